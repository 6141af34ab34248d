/*
 * Shows one news channel as a pull-to-refresh list whose header depends on the channel's type: a
 * rotating banner pager for type 0 and a local weather card for type 1. Data comes first from a
 * local news cache and saved preferences, then from network requests sent through NewsHandler by
 * numeric action code. Replies return in onResultHandler, which caches and merges them and posts
 * to the handler field that rebinds the adapter. The newsAction field picks between refresh (new
 * items in front) and load more (items appended), so it must be set before getCache or refresh
 * runs. Per-channel timestamps in preferences throttle the cached-load path, and a broadcast
 * receiver reloads the weather channel when the city changes.
 */
package com.cyrevan.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.AdvBean;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.bean.WeatherEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.request.QueryNewsListReq;
import com.cyrevan.http.request.QueryWeatherReq;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.http.response.WeatherResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.ChooseCityActivity;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.SubjectActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.adapter.AdViewPagerAdapter;
import com.cyrevan.ui.adapter.NewsAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.cyrevan.utils.DateTools;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own pull listener, click listener and NewsHandler error listener, so list gestures,
 * the reload icon and failed requests all come back into this class.
 */
public class NewsFragment extends LFragment implements View.OnClickListener,
        XListView.IXListViewListener, MHandler.OnErroListener {

    /**
     * Banner entries for type 0 channels; null until a saved list or a banner reply arrives, and
     * clickHandler and the dot logic index into it by pager position.
     */
    private List<AdvBean> advList;

    /**
     * Items currently shown. A refresh reply replaces this reference with a new list holding the
     * fresh items in front, so no older reference should be kept.
     */
    private List<NewsEntity> newsList = new LinkedList<NewsEntity>();

    private AutoScrollViewPager viewPager;
    /**
     * Last dot drawn as selected, remembered so the page listener can reset it to the normal icon
     * before selecting the next one.
     */
    private ImageView mCurSelectedImgView;

    /**
     * One image view per banner, rebuilt by initAdViewPage and handed to the pager adapter.
     */
    private List<View> advImgs = new ArrayList<View>();
    private TextView notify_view;
    private LinearLayout adv_layout;
    private TextView advPageTitle;

    private XListView mListView;

    /**
     * Header row added to mListView; header rows are why list positions are offset by
     * getHeaderViewsCount elsewhere.
     */
    private View mListHeaderView;
    private LinearLayout mViewDotLayout;
    private NewsAdapter newsAdapter;

    private ProgressBar news_loading;
    private ImageView mNewsReload;

    private NewsHandler newsHandler;
    private LSharePreference sp;

    /**
     * Action of the broadcast the weather channel listens for; on receipt the list is cleared and
     * both news and weather are fetched again.
     */
    public static final String BROADCAST_CHANGE_CITY = "BROADCAST_CHANGE_CITY";
    private BroadcastReceiver mReceiver;

    private Button btReRequestWeather;

    private NewsCacheManager newsCacheManager;
    private ChannelItem channel;
    /**
     * Set once views and header exist, so lazyLoad does nothing if visibility is reported earlier.
     */
    private boolean isPrepared;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; without a strong
     * reference the background load could be dropped before it completes.
     */
    private mTarget weatherBgTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the required "channel" argument; every later step branches on that channel's type
        // and uses its id in request, cache and preference keys.
        initData();
        newsCacheManager = NewsCacheManager.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.news_fragment, null);
        mListView = (XListView) rootView.findViewById(R.id.mListView);
        notify_view = (TextView) rootView.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) rootView.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) rootView.findViewById(R.id.iv_news_reload);
        // The reload icon retries through getCache(true) in onClick.
        mNewsReload.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables both pull gestures and routes them to onRefresh and onLoadMore.
        addPullLoad2XListView(mListView);

        // The header is added here, before the handler first sets the list adapter.
        initChannelStyle();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Runs only after onActivityCreated has set isPrepared and the base class has flagged the
        // fragment visible; newsAction 1 sends getCache down its refresh path, which can show
        // cached items at once.
        if (isPrepared && isVisible) {
            newsAction = 1;
            getCache(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Leaving the screen cancels any list request still running for this channel.
        stopRefrsh();
    }

    private void initChannelStyle() {
        // Type 0 gets the banner header, type 1 the weather header plus a city-change receiver;
        // other types get no header from here.
        int type4Int = channel.getType4Int();
        if (type4Int == 0) {
            initAdHeadView();
        }
        else if (type4Int == 1) {
            registerBroadcast();
            initWeatherHeadView();
        }
    }

    private void initWeatherHeadView() {
        // Inflated against mListView with attachToRoot false so list layout parameters apply, then
        // added as a list header.
        mListHeaderView = ((LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_h_news_weather, mListView, false);
        mListView.addHeaderView(mListHeaderView);
        btReRequestWeather = (Button) mListHeaderView.findViewById(R.id.btReRequestWeather);
        Button btChangeCity = (Button) mListHeaderView.findViewById(R.id.btChangeCity);
        btChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ChooseCityActivity.class));
            }
        });
        // The retry button only appears after a weather request fails (see work4Error); it shows
        // the spinner and repeats the request.
        btReRequestWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news_loading.setVisibility(View.VISIBLE);
                doHttp(12007);
            }
        });

        // Weather is requested as soon as the header exists; the reply fills it through
        // updateWeatherData.
        doHttp(12007);
    }

    /**
     * Fills the weather header from a server reply; a null entity leaves it untouched. Views are
     * looked up on each call, so repeated replies overwrite the same header.
     */
    private void updateWeatherData(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return;
        }
        TextView tvDate = (TextView) mListHeaderView.findViewById(R.id.tv_left_menu_date);
        TextView tvPosition = (TextView) mListHeaderView.findViewById(R.id.tv_left_menu_position);
        TextView tvCurrentTem = (TextView) mListHeaderView.findViewById(R.id.tv_left_menu_current_tem);
        TextView tvTem = (TextView) mListHeaderView.findViewById(R.id.tv_left_menu_tem);
        TextView tvWeather = (TextView) mListHeaderView.findViewById(R.id.tv_left_menu_weather);
        TextView tvTemptureMark = (TextView) mListHeaderView.findViewById(R.id.tvTemptureMark);
        ImageView tvBigIcon = (ImageView) mListHeaderView.findViewById(R.id.tv_weather_big);
        final RelativeLayout backLayout = (RelativeLayout) mListHeaderView
                .findViewById(R.id.rlyt_weather_bg);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city comes from the saved "location_city" preference with a fixed default;
                // the web page opens only when that city has a weather code in the bundled XML
                // resource.
                String cityName = LSharePreference.getInstance(MApplication.get()).getString("location_city", "合肥");
                String stringCode = geyCityList(cityName);
                if (!TextUtils.isEmpty(stringCode)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "http://cdn.moji.com/html5/moji_weather/weather/index.html");
                    intent.putExtra("isShare", "0");
                    intent.putExtra("title", "天气");
                    startActivity(intent);
                }
            }
        });

        // Each image loads only when its URL is non-empty, otherwise the layout's default stays.
        if (!TextUtils.isEmpty(weatherEntity.getBigImage())) {
            // The large image becomes the background of the whole header layout rather than an
            // ImageView's content, hence the custom Target.
            weatherBgTarget = new mTarget(backLayout);
            Picasso.with(getActivity())
                    .load(weatherEntity.getBigImage())
                    .into(weatherBgTarget);
        }
        if (!TextUtils.isEmpty(weatherEntity.getLittleImage())) {
            Picasso.with(getActivity())
                    .load(weatherEntity.getLittleImage())
                    .into(tvBigIcon);
        }

        // The update time is parsed with the pattern yyyy-MM-dd HH:mm into milliseconds, divided
        // by 1000 and passed to DateTools.getSection as a seconds string; for example
        // 1,700,000,000,000 ms becomes "1700000000".
        tvDate.setText(DateTools.getSection(DateUtil.getLongTimeByDate(weatherEntity.getUpdateTime(),
                "yyyy-MM-dd HH:mm") / 1000 + ""));
        tvPosition.setText("当前城市：" + LSharePreference.getInstance(MApplication.get()).getString("location_city", "合肥"
        ));
        tvCurrentTem.setText(weatherEntity.getTemperature());
        tvWeather.setText(weatherEntity.getDescription());
        // Shown as min~max followed by the degree sign, so 3 and 11 give "3~11°C".
        tvTem.setText(weatherEntity.getMin() + "~" + weatherEntity.getMax() + "°C");
        tvTemptureMark.setText("°C");
    }

    /**
     * Picasso Target that sets the decoded bitmap as a view's background; a failure or the
     * placeholder stage leaves the background as it was.
     */
    private class mTarget implements Target {
        private View mView;

        mTarget(View view) {
            mView = view;
        }

        @Override
        public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom loadedFrom) {
            mView.setBackgroundDrawable(new BitmapDrawable(b));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawabl) {
        }
    }

    /**
     * Only finds and stores the banner views; the pager gets its pages later from initAdViewPage
     * once a banner list exists.
     */
    private void initAdHeadView() {
        mListHeaderView = ((LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_h_news_ad, mListView, false);
        adv_layout = (LinearLayout) mListHeaderView.findViewById(R.id.adv_layout);
        mListView.addHeaderView(mListHeaderView);
        viewPager = (AutoScrollViewPager) mListHeaderView.findViewById(R.id.adv_view_page);
        mViewDotLayout = (LinearLayout) mListHeaderView.findViewById(R.id.adv_page_dot_layout);
        advPageTitle = (TextView) mListHeaderView.findViewById(R.id.adv_page_title);
    }

    /**
     * Rebuilds dots and pages from advList, which must be non-null here. Old dots are removed
     * first so repeated banner replies do not stack extra dots.
     */
    private void initAdViewPage() {
        mViewDotLayout.removeAllViews();
        advImgs = new ArrayList<View>();

        // Each banner adds one unselected dot and one page, so dot index and page index match.
        for (AdvBean item : advList) {

            ImageView dotImgView = new ImageView(mActivity);
            dotImgView.setPadding(4, 4, 4, 4);
            dotImgView.setImageResource(R.drawable.icon_dot_nor);
            mViewDotLayout.addView(dotImgView);
            advImgs.add(createImageViewWithUrl(item.getImageUrl()));
        }

        AdViewPagerAdapter pagerAdapter = new AdViewPagerAdapter(advImgs,
                clickHandler);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        viewPager.setCurrentItem(0);
        // Auto-scroll every 3 seconds starts only with two or more banners; a single banner stays
        // still.
        if (advList.size() > 1) {
            viewPager.setInterval(3000);
            viewPager.startAutoScroll();
        }
        // Marks the first dot and shows the first title to match page 0.
        setViewDotSelected(0);
    }

    /**
     * Full-size page view whose image Picasso loads in the background, showing the loading
     * drawable until then and stretching the result to fill the page.
     */
    private ImageView createImageViewWithUrl(String url) {
        ImageView view = new ImageView(mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mActivity)
                .load(url)
                .placeholder(R.drawable.detail_loading)
                .into(view);

        return view;
    }

    /**
     * Highlights the dot at index and shows the matching banner title. Nothing happens while the
     * banner layout is missing or gone, and an index past the end of advList changes only the dot.
     */
    private void setViewDotSelected(int index) {
        if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
            return;
        }
        ImageView currentImg = (ImageView) mViewDotLayout.getChildAt(index);
        if (currentImg != null) {
            currentImg.setImageResource(R.drawable.icon_dot_sel);
            mCurSelectedImgView = currentImg;
        }
        if (advList.size() > index) {
            advPageTitle.setText(advList.get(index).getTitle());
        }
    }

    /**
     * Receives banner clicks from AdViewPagerAdapter as what 0 with the banner's position in arg1,
     * and opens a web page for type 0 or a news detail for type 1; other types do nothing.
     */
    private final Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int position = msg.arg1;
                AdvBean bean = advList.get(position);
                int type = bean.type;
                switch (type) {
                    case 0:
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", bean.getLinkUrl());
                        intent.putExtra("isShare","1");
                        String title = bean.getTitle();
                        intent.putExtra("allTitle", title);
                        // Titles longer than 15 characters are cut to their first 14 plus "...",
                        // so a 20-character title becomes 17 characters; the full title travels in
                        // "allTitle".
                        title = title.length() > 15 ? title.substring(0, 14) + "..." : title;
                        intent.putExtra("title", title);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(mActivity, NewsDetailActivity.class);
                        // A minimal NewsEntity carrying only the id and link, with the link used
                        // for both the display and news URLs.
                        NewsEntity entity = new NewsEntity();
                        entity.setNewsId(bean.getNewsId());
                        entity.setDisplayUrl(bean.getLinkUrl());
                        entity.setNewsUrl(bean.getLinkUrl());
                        intent1.putExtra("news", entity);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Runs on the main thread after list data changes, whether from the cache or a reply. It
     * chooses between the list and the reload icon, binds newsList to the adapter and ends any
     * pull refresh or load more in progress.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The list stays visible whenever banners exist, since the banner header is content on
            // its own; only with no banners and no items does the reload icon replace it.
            if (advList == null || advList.size() == 0) {
                if (newsList == null || newsList.size() == 0) {
                    mNewsReload.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mNewsReload.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            // The adapter is created once per view; afterwards the current list reference is
            // passed in, which matters because a refresh reply replaces newsList.
            if (newsAdapter == null) {
                newsAdapter = new NewsAdapter(mActivity, newsList, mListView);
                mListView.setAdapter(newsAdapter);
            } else {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }

            // The listener is set again on every message, each one replacing the last.
            mListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent detailIntent = new Intent(mActivity,
                                    NewsDetailActivity.class);

                            // Taken from the parent's adapter with the raw position, which counts
                            // header rows, so no offset is applied here.
                            NewsEntity newsEntity = (NewsEntity) parent
                                    .getAdapter().getItem(position);
                            if (newsEntity != null) {
                                // Marked read in memory and, when the item has a database id, in
                                // the cache as well, so it stays read after a reload.
                                newsEntity.setRead(true);
                                if (newsEntity.getId() != null){
                                    newsCacheManager.updateNewsReadStatus(newsEntity.getId());
                                }
                                // type 3 is a subject (special topic) entry
                                if (newsEntity.getType().intValue() != 3) {
                                    detailIntent.putExtra("news", newsEntity);
                                    detailIntent.putExtra("position", position);
                                    // Request code 1 and the header-inclusive position go to the
                                    // detail screen so onActivityResult can find and update this
                                    // row.
                                    startActivityForResult(detailIntent, 1);
                                } else {
                                    Intent subjectIntent = new Intent(mActivity, SubjectActivity.class);
                                    subjectIntent.putExtra("newsId", newsEntity.getId());
                                    startActivity(subjectIntent);
                                }
                            }

                        }
                    });

            // Both footers are stopped whichever gesture started the load.
            mListView.stopLoadMore();
            mListView.stopRefresh();

            isRefreshing = false;
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };

    /**
     * Must run before any request: it creates the NewsHandler that delivers replies and errors
     * back here and reads the channel passed in the arguments.
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);

        sp = LSharePreference.getInstance(mActivity);
        channel = (ChannelItem)getArguments().getSerializable("channel");

    }

    /**
     * True from a pull refresh until the handler or work4Error finishes; refreshNewsList checks it
     * to avoid starting a second refresh.
     */
    private boolean isRefreshing = false;

    /**
     * Sends the list request (action 5003) for channel types 0, 1, 9 and 10, which all use the
     * same request; whether results are prepended or appended depends on newsAction set by the
     * caller. For other types only the flag is set.
     */
    public void refresh() {
        isRefreshing = true;
        int type4Int = channel.getType4Int();
        if (type4Int == 0) {
            doHttp(5003);

        } else if (type4Int == 1) {
            doHttp(5003);

        } else if ( type4Int == 9 || type4Int == 10 ){

            doHttp(5003);
        }
    }

    /**
     * Clears the banner image list when the pager exists and cancels a running list request for
     * the four supported channel types.
     */
    public void stopRefrsh() {
        if (viewPager != null) {
            advImgs = new ArrayList<>();
        }
        if (newsHandler != null) {
            int type4Int = channel.getType4Int();
            if (type4Int == 0) {
                newsHandler.stopRequestThread(5003);

            } else if (type4Int == 1) {
                newsHandler.stopRequestThread(5003);
            } else if (type4Int == 9) {
                newsHandler.stopRequestThread(5003);
            } else if (type4Int == 10) {
                newsHandler.stopRequestThread(5003);
            }
        }
    }

    /**
     * Builds a JSON request for an action code and sends it through NewsHandler with the matching
     * reply id: 5002 banners, 5003 news list, 12007 local weather; any other code is ignored.
     */
    private void doHttp(int action) {
        switch (action) {
            case 5002:
                // The banner request always uses action 0 and offset 0, with the saved city code
                // falling back to a default.
                QueryNewsListReq adReq = new QueryNewsListReq(0, 0L,
                        sp.getString("city_code", "0551"), channel.getId(), "", channel.getType(),0);
                String adReqParam = JsonUtils.toJson(adReq);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, adReqParam), NewsHandler.QUERY_BANNER);
                break;
            case 5003:
                // The list request carries newsAction and the number of items already shown, so a
                // load more with 20 items on screen sends 0 and 20.
                QueryNewsListReq newsReq = new QueryNewsListReq(newsAction,
                        0L, sp.getString("city_code", "0551"), channel.getId(),
                        channel.getChannelName(), channel.getType(),newsList.size());
                String param = JsonUtils.toJson(newsReq);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, param),
                        NewsHandler.QUERY_NEWS_LIST);
                break;

            case 12007:
                QueryWeatherReq weatherReq = new QueryWeatherReq();
                String weatherParam = JsonUtils.toJson(weatherReq).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_WEATHER, null, weatherParam),
                        NewsHandler.QUERY_LOCAL_WEATHER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int reqId) {
        super.onResultHandler(msg, reqId);
        switch (reqId) {
            case NewsHandler.QUERY_BANNER:
                if (msg != null && msg.getObj() != null
                        && msg.getArg1() == 0) {
                    AdvListResp advListResp = (AdvListResp) msg.getObj();
                    // An empty banner reply stores an empty string so getAdvInfo finds nothing on
                    // the next load; the current pager stays as it is.
                    if (advListResp.data == null || advListResp.data.isEmpty()){
                        sp.setString("sp_channel_banner" + channel.id, "");

                    }else {
                        // Old page views are dropped before the list is replaced; the new list is
                        // then saved as JSON for the next start and the pager rebuilt.
                        if(advList != null){
                            advImgs.clear();
                        }

                        advList = advListResp.data;
                        sp.setString("sp_channel_banner" + channel.id, JsonUtils.toJson(advListResp.data));
                        initAdViewPage();
                    }
                }
                // The banner timestamp is stored even after a failed or empty reply, so getCache
                // waits its three minutes before trying again.
                saveRefreshTime("sp_channel_banner_time");
                break;
            case NewsHandler.QUERY_NEWS_LIST:
                if (msg != null && msg.getObj() != null
                        && msg.getArg1() == 0) {
                    NewsListResp newsListResp = (NewsListResp) msg.getObj();
                    List<NewsEntity> newslist = newsListResp.data;
                    if (newslist == null || newslist.isEmpty()) {
                        // An empty reply only shows the no-more-records notice; newsList and the
                        // cache are left unchanged.
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    }else {
                        for (NewsEntity news : newslist
                                ) {
                            // Every item gets the current time plus one millisecond as its created
                            // time; onLoadMore later uses the last item's value as its cache
                            // cursor.
                            news.setCreatedTime(System.currentTimeMillis()+1);
                        }
                        // Starts at the reply size and drops once per duplicate in
                        // removeNewsExisted, giving the count initNotify reports.
                        notifNum = newslist.size();

                        int type4Int = channel.getType4Int();
                        // Weather channel items are cached under the channel id joined with the
                        // city code, the same key isCachedNewsExist reads, so each city keeps its
                        // own cache.
                        if ( type4Int == 1 ){
                            newsCacheManager.saveNews(newslist, channel.getId()+sp.getString("city_code"));
                        }else {
                            newsCacheManager.saveNews(newslist, channel.getId());
                        }

                        // Duplicates are removed before merging so items already shown do not
                        // appear twice.
                        removeNewsExisted(newslist);

                        // Load more appends the new items. A refresh puts them in front by adding
                        // the old list to the reply list and taking the reply list as newsList;
                        // old [A,B] and reply [C] give [C,A,B].
                        if (newsAction == 0) {
                            newsList.addAll(newslist);
                        } else {
                            newslist.addAll(newsList);
                            newsList = newslist;
                            initNotify(null);
                        }
                    }

                    saveRefreshTime("sp_channel_data_time");
                    // Posting to the handler rebinds the adapter and stops the pull indicators; a
                    // failed reply skips this and only shows the server message.
                    handler.obtainMessage(0, channel).sendToTarget();
                } else {
                    initNotify(msg.getStr());
                }

                break;
            case NewsHandler.QUERY_LOCAL_WEATHER:
                // The spinner is hidden for every weather reply; on success the retry button is
                // hidden and the entity saved as JSON under "sp_local_weather".
                news_loading.setVisibility(View.GONE);
                if (msg != null && msg.getObj() != null
                        && msg.getArg1() == 0) {
                    WeatherResp resp = (WeatherResp)msg.getObj();

                    if (resp.data != null){
                        WeatherEntity entity = resp.data;
                        btReRequestWeather.setVisibility(View.GONE);
                        updateWeatherData(entity);
                        sp.setString("sp_local_weather", JsonUtils.toJson(entity));
                    }
                }

                break;

            default:
                break;

        }
    }

    /**
     * Drops items present in both lists, compared by id. For load more the duplicate leaves the
     * incoming list so the shown copy stays; for a refresh the shown copy is removed so the fresh
     * one takes the front. Loops run backwards so a removal does not shift indexes still to visit,
     * and each match lowers notifNum, so 10 incoming with 3 already shown leave 7.
     */
    private void removeNewsExisted(List<NewsEntity> newslist) {
        if (newsAction == 0){
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = newslist.size() - 1; j >= 0; j--) {
                    if (newslist.get(j).getId().equals(newsList.get(i).getId())) {
                        newslist.remove(j);
                        notifNum--;
                        break;
                    }
                }
            }
        }else {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = newslist.size() - 1; j >= 0; j--) {
                    if (newslist.get(j).getId().equals(newsList.get(i).getId())) {
                        newsList.remove(i);
                        notifNum--;
                        break;
                    }
                }
            }
        }

    }

    /**
     * 0 means load more (append); any other value means refresh (prepend). It is sent with list
     * requests and read by getCache and the reply handler.
     */
    private int newsAction = 0;
    private int notifNum = 0;

    /**
     * Switches to refresh mode and stores the first item's sequence as the cursor before
     * requesting.
     */
    @Override
    public void onRefresh() {
        newsAction = 1;
        if (!newsList.isEmpty()) {
            seqence = String.valueOf(newsList.get(0).getSeqence());
        }
        refresh();
    }

    /**
     * Switches to append mode and takes the last item's created time as the cursor. Offline,
     * getCache(false) with newsAction 0 sends no list request (it may still refresh banners for
     * type 0), so the footer is stopped here.
     */
    @Override
    public void onLoadMore() {
        newsAction = 0;
        if (newsList != null && !newsList.isEmpty()){
            seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
        }

        if (NetWorkUtil.isNetworkConnected(mActivity)){
            refresh();
        }else {
            if (!newsList.isEmpty()) {
                seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
            }
            getCache(false);
            mListView.stopLoadMore();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        int index = data.getIntExtra("position", 0);

        if (newsList == null){
            return;
        }
        // The position returned by the detail screen includes the list's header rows, so the
        // matching list entry sits that many places lower.
        if (index - mListView.getHeaderViewsCount() >= newsList.size()){
            return;
        }

        NewsEntity newsEntity = newsList.get(index - mListView.getHeaderViewsCount());

        int action = data.getIntExtra("action", 0);
        // Missing extras fall back to the row's current values, so a reply without "praiseCnt"
        // keeps the old praise count.
        int cnt = data.getIntExtra("commentCnt", newsEntity.getCommentCnt());
        int gCnt = data.getIntExtra("praiseCnt", newsEntity.getPraiseCnt());

        if (resultCode == Activity.RESULT_OK) {
            // Channel types 3, 4 and 5 adjust counts by the reported action, and a reply with
            // action 0 and cnt 0 changes nothing; other types copy the returned star, comment and
            // praise values.
            if (channel.getType4Int() == 5
                    || channel.getType4Int() == 4
                    || channel.getType4Int() == 3) {
                if (cnt == 0 && action == 0) {
                    return;
                } else {
                    notifyAdaptToChangeUI(index, newsEntity, action, cnt);
                }
            } else {
                changeUIofNewsList(data, index, cnt, gCnt);
            }
        }
    }

    /**
     * Called through the base class; passes the current newsList to the adapter so a replaced list
     * is picked up.
     */
    @Override
    protected void listviewNotifyDataSetChanged(boolean isFavorite) {
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Overwrites the row's star, comment and praise values, converting the header-inclusive index
     * to a newsList index, then asks the adapter to redraw that row using the raw index.
     */
    private void changeUIofNewsList(Intent data, int index, int cnt, int gCnt) {
        int isStar = data.getIntExtra("isStar", 0);
        newsList.get(index - mListView.getHeaderViewsCount()).isStar = isStar == 1;
        newsList.get(index - mListView.getHeaderViewsCount()).commentCnt = cnt;
        newsList.get(index - mListView.getHeaderViewsCount()).praiseCnt = gCnt;
        newsAdapter.updateView(index);
    }

    /**
     * Action 1 marks the item liked and adds one praise, action 2 marks it disliked and adds one
     * trample, and cnt is added to the comment count, so 4 comments and cnt 2 give 6. The adapter
     * is not notified here.
     */
    private void notifyAdaptToChangeUI(int index, NewsEntity newsEntity,
                                       int action, int cnt) {

        if (action == 1) {
            newsEntity.isGood = true;

            Integer praiseCnt = newsEntity.praiseCnt;
            newsEntity.praiseCnt = praiseCnt + 1;
        } else if (action == 2) {
            newsEntity.isBad = true;

            Integer trampleCnt = newsEntity.trampleCnt;
            newsEntity.trampleCnt = trampleCnt + 1;
        }
        Integer commentCnt = newsEntity.getCommentCnt();
        newsEntity.setCommentCnt(commentCnt + cnt);
    }

    /**
     * Shows a notice above the list 500 ms later and hides it 2 seconds after that. A null or
     * empty msg shows either the no-more message when notifNum is 0 or the update count; any other
     * msg is shown as is.
     */
    private void initNotify(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                    }
                } else {
                    notify_view.setText(msg);
                }
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);

    }

    /**
     * The adapter is dropped so the handler builds a fresh one for the next view, and the city
     * receiver is unregistered; initChannelStyle registers it again when the view is rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        newsAdapter = null;
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @SuppressWarnings("unchecked")
    public void getCache(boolean needRequest) {
        int type4Int = channel.getType4Int();
        if (type4Int == 0 || type4Int == 1 || type4Int == 9 || type4Int == 10) {
            int action;
            // Only the channels of type 0 have the banner header. A saved banner list is shown
            // first, then refetched once its own timer expires.
            if (channel.getType4Int() == 0){
                if (advList == null || advList.size() == 0){
                    getAdvInfo();
                }
                if (isNeedRefresh("sp_channel_banner_time")) {
                    int requestBanner = 5002;
                    doHttp(requestBanner);
                }
            }

            // This is the refresh path. With nothing shown, up to 9 cached items are rendered at
            // once and the network request still follows. With items shown and the last data load
            // less than 3 minutes ago, they are drawn again and it returns before any request,
            // even when needRequest is true.
            if (newsAction != 0) {
                action = 5003;
                if (newsList.size() == 0) {

                    if (isCachedNewsExist(9)){
                        handler.obtainMessage(0, channel).sendToTarget();
                    }
                } else {
                    if (!isNeedRefresh("sp_channel_data_time")) {
                        handler.obtainMessage(0, channel).sendToTarget();
                        return;
                    }
                }
            } else {
                // Load more draws no cached items here; it only requests when needRequest is true.
                action = 5003;
            }

            if (needRequest) {
                // The spinner stays visible and the reload icon hidden until the reply or error
                // arrives.
                news_loading.setVisibility(View.VISIBLE);
                mNewsReload.setVisibility(View.GONE);
                doHttp(action);
            }
        }

    }

    /**
     * Restores banners saved by the last successful banner reply; an empty or missing entry leaves
     * advList unchanged.
     */
    private void getAdvInfo() {
        String json = sp.getString("sp_channel_banner" + channel.id);
        if (!TextUtils.isEmpty(json)) {
            advList = new Gson().fromJson(json,new TypeToken<List<AdvBean>>() {}.getType());
            initAdViewPage();
        }
    }

    /**
     * Cursor into the local cache, set from the first item's sequence on refresh or the last
     * item's created time on load more.
     */
    private String seqence = "0";

    /**
     * Appends up to showCnt cached items for this channel starting from the cache position in
     * seqence, and reports whether any were found. The text "null" is treated as "0" so
     * Long.valueOf does not fail.
     */
    private boolean isCachedNewsExist(int showCnt) {
        seqence = seqence.equals("null") ? "0" : seqence;
        String id = channel.getId();
        int type4Int = channel.getType4Int();
        if ( type4Int == 1 ){
            // Weather channel caches are keyed by channel id plus city code, the same key saveNews
            // used.
            id = id + sp.getString("city_code");
        }
        List<NewsEntity> newsByChannelId = newsCacheManager.getNewsByChannelId(showCnt,id, Long.valueOf(seqence));
        if (newsByChannelId == null || newsByChannelId.isEmpty()){
            return false;
        }else {
            newsList.addAll(newsByChannelId);
            return true;
        }
    }

    /**
     * Registers one receiver on the host activity; a call while one is registered does nothing. On
     * a city change for the weather channel it empties the list and adapter, shows the spinner and
     * reloads news and weather.
     */
    public void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BROADCAST_CHANGE_CITY.equals(intent.getAction())
                            && channel.getType4Int() == 1) {
                        newsList.clear();
                        if (newsAdapter != null){
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }

                        news_loading.setVisibility(View.VISIBLE);
                        mNewsReload.setVisibility(View.GONE);
                        // getCache runs in whatever mode newsAction holds; in refresh mode with
                        // the list now empty it first shows cached items for the new city.
                        getCache(true);
                        doHttp(12007);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_CHANGE_CITY);
            mActivity.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Shows the pull header and refreshes, skipped while a refresh is already running.
     */
    public void refreshNewsList() {
        if (!isRefreshing) {
            mListView.showHeader();
            onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_news_reload:
                getCache(true);
                break;

            default:
                break;
        }
    }

    /**
     * Error callback from NewsHandler: a weather failure reveals the retry button; any other
     * failure shows the reload icon when nothing is listed and ends the pull indicators so another
     * pull can start.
     */
    @Override
    public void work4Error(int reqId) {
        news_loading.setVisibility(View.GONE);
        if (reqId == NewsHandler.QUERY_LOCAL_WEATHER){
            btReRequestWeather.setVisibility(View.VISIBLE);
        }else {
            if (newsList == null || newsList.size() == 0){
                mNewsReload.setVisibility(View.VISIBLE);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
            isRefreshing = false;
        }

    }

    /**
     * Unlike refreshNewsList, refreshes even while isRefreshing is set.
     */
    @Override
    public void reloadData() {
        mListView.showHeader();
        onRefresh();

    }

    protected void addPullLoad2XListView(XListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * Timestamps are stored per channel by appending the channel id to the key.
     */
    private void saveRefreshTime(String key) {
        sp.setLong(key + channel.getId(), System.currentTimeMillis());
    }

    private long getRefreshTime(String key) {
        return sp.getLong(key + channel.getId());
    }

    /**
     * True once at least three whole minutes have passed since the stored time. Division
     * truncates, so 179,999 ms gives 2 and false, while 180,000 ms gives 3 and true.
     */
    private boolean isNeedRefresh(String key) {
        long nowCalendar = System.currentTimeMillis();
        long refreshTime = getRefreshTime(key);
        long mins = (nowCalendar - refreshTime) / (60 * 1000);
        long minutes = Math.round(mins);

        return minutes > 2 ? true : false;
    }

    /**
     * Keeps the dots and title in step with the pager and handles drags that end at either end of
     * it.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        public MyOnPageChangeListener() {
            super();
        }

        @Override
        public void onPageSelected(int position) {
            if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
                return;
            }
            if (mCurSelectedImgView != null){
                mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
            }
            if(advList.size() > 0) {
                // The position is reduced modulo the banner count, so position 7 with 3 banners
                // selects dot 1.
                setViewDotSelected(position % advList.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // ViewPager scroll states are 1 dragging, 2 settling and 0 idle. isAutoPlay becomes
            // true once settling is seen; when a drag ends idle without settling on the last page
            // scrollOnce is called, and on the first page scrollToLast.
            switch (arg0) {
                case 1:
                    isAutoPlay = false;
                    break;

                case 2:
                    isAutoPlay = true;
                    break;

                case 0:
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                            && !isAutoPlay) {
                        viewPager.scrollOnce();
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.scrollToLast();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    // Looks up the weather code of the given city in res/xml/weatercity
    private String geyCityList(String city) {

        // Reads the bundled city XML and returns the weather code for city, or null when it is not
        // found or parsing fails.
        XmlResourceParser xmlResourceParser = getActivity().getResources().getXml(R.xml.weatercity);
        int eventType;
        String tag = null;
        String cityName = null;
        String weathercode = null;
        try {
            eventType = xmlResourceParser.getEventType();

            parsing:
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tag = xmlResourceParser.getName();

                        // The text of the latest name element is remembered, and a later
                        // weathercode element is taken only when that name equals city, so each
                        // entry must list its name before its code.
                        if (tag.equals("name")) {
                            xmlResourceParser.next();
                            cityName = xmlResourceParser.getText();
                        } else if (tag.equals("weathercode")) {
                            xmlResourceParser.next();
                            if (city.equals(cityName)) {
                                weathercode = xmlResourceParser.getText();
                                // The labeled break leaves the loop at the first match.
                                break parsing;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        break;

                    default:
                        break;
                }

                eventType = xmlResourceParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            // a broken resource just means no code is found
        }

        // Reached after a match, the end of the document or a caught parse error.
        xmlResourceParser.close();
        return weathercode;
    }

}
