/*
 * Shows one news channel as a pull-to-refresh, load-more list with an auto-scrolling banner
 * header. Loading starts in lazyLoad once the view is built and the fragment is visible. getCache
 * fills newsList from the local news cache and decides whether to go to the network. doHttp sends
 * the list and banner requests through newsHandler, and onResultHandler merges the results into
 * newsList before posting to handler, which binds the adapter and ends the list's loading states.
 * The shared field newsAction (1 refresh, 0 load-more) steers the request body, duplicate removal
 * and the merge direction; detail screens send counts back through onActivityResult.
 */
package com.finance.fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.response.AdvListResp;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.ui.activity.NewsDetailActivity;
import com.cyrevan.ui.activity.SubjectActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.adapter.AdViewPagerAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.NetWorkUtil;
import com.finance.activity.TabNewsActivity;
import com.finance.adapter.IndexGrideAdapter;
import com.finance.adapter.OtherNewsAdapter;
import com.finance.adapter.SelfGrideAdapter;
import com.finance.finbean.IndexListBean;
import com.finance.finbean.NewsLikeBean;
import com.finance.finbean.NewsListBean;
import com.finance.finhttp.handler.NewsLikeHandler;
import com.finance.finhttp.handler.ShareNewsHandler;
import com.finance.finhttp.request.BannerNewsReq;
import com.finance.finhttp.request.NewsListReq;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

public class OtherFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener,
        MHandler.OnErroListener {

    private XListView mListView;
    private ProgressBar news_loading;
    private ImageView mNewsReload;
    private TextView notify_view;
    private RelativeLayout listHead;

    private View mListHeaderView;

    private String channelId;
    private String channelName;
    /**
     * Backing list for the adapter. A refresh merge replaces this reference, so handler and
     * listviewNotifyDataSetChanged hand it to the adapter again with setList rather than relying
     * on the old reference.
     */
    private List<NewsEntity> newsList = new LinkedList<NewsEntity>();
    private OtherNewsAdapter newsAdapter;
    private IndexGrideAdapter indexGrideAdapter;
    private List<NewsLikeBean> likeList;
    private SelfGrideAdapter selfGrideAdapter;
    private List<IndexListBean> indexListBeen;
    private List<NewsListBean> shareNewsList;
    private int mLastFirstPostion;
    private int mLastFirstTop;
    private MyTimerTask task;
    Timer timer = null;


    //广告栏
    private RelativeLayout adv_layout;
    private List<AdvBean> advList;
    private List<View> advImgs = new ArrayList<>();
    private AutoScrollViewPager viewPager;
    private LinearLayout mViewDotLayout;
    private ImageView mCurSelectedImgView;
    private TextView advPageTitle;

    private NewsHandler newsHandler;
    private NewsLikeHandler newsLikeHandler;
    private ShareNewsHandler shareNewsHandler;
    private LSharePreference sp;
    private NewsCacheManager newsCacheManager;
    /**
     * Cursor for cache lookups. onRefresh sets it from the first item's seqence and onLoadMore
     * from the last item's created time; isCachedNewsExist parses it with Long.valueOf after
     * mapping the text "null" to "0".
     */
    private String seqence = "0";
    /**
     * Mode of the current load: 1 prepends fresh items (refresh, first load, city change) and 0
     * appends older ones (load more). It is sent in the list request and read again when the
     * response arrives.
     */
    private int newsAction = 0;
    private BroadcastReceiver mReceiver;
    /**
     * Count of new items in the last list response after duplicates are subtracted; initNotify
     * shows it only when called with an empty message.
     */
    private int notifNum = 0;
    /**
     * Set only after the header and list listeners exist, so lazyLoad cannot touch views that are
     * not built yet.
     */
    private boolean isPrepared;
    public static final String BROADCAST_CHANGE_CITY = "BROADCAST_CHANGE_CITY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the fragment arguments, so the fragment must be created with a Bundle
        // holding ChannelID and ChannelName.
        initData();
        newsCacheManager = NewsCacheManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the container.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (XListView) root.findViewById(R.id.mListView);
        notify_view = (TextView) root.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) root.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) root.findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        exitTime1 = System.currentTimeMillis();
        // The banner header is added here, before lazyLoad can post to handler and set the
        // adapter. Header rows count toward list positions, which is why onActivityResult
        // subtracts 2 from the returned position.
        addPullLoad2XListView(mListView);
        initChannelStyle();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view is prepared and LFragment reports the fragment visible;
        // after that it starts a refresh-mode load that also fires the network requests.
        if (!isPrepared || !isVisible) {
            return;
        }
        newsAction = 1;
        getCache(true);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Leaving view cancels any pending news list request so its result does not arrive for a
        // hidden page.
        stopRefrsh();

    }

    private void initChannelStyle() {
        initAdHeadView();
    }

    /**
     * 广告栏头部广告
     */
    private void initAdHeadView() {
        // Inflated against mListView without attaching, so the header gets list layout params;
        // addHeaderView then attaches it.
        mListHeaderView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_fragment_head, mListView, false);

        // listHead and adv_layout point to the same view; adv_layout's visibility decides whether
        // dot and title updates run.
        listHead = (RelativeLayout) mListHeaderView.findViewById(R.id.adv_layout);

        adv_layout = (RelativeLayout) mListHeaderView.findViewById(R.id.adv_layout);
        mListView.addHeaderView(mListHeaderView);

        viewPager = (AutoScrollViewPager) mListHeaderView.findViewById(R.id.adv_view_page);
        mViewDotLayout = (LinearLayout) mListHeaderView.findViewById(R.id.adv_page_dot_layout);
        advPageTitle = (TextView) mListHeaderView.findViewById(R.id.adv_page_title);
    }

    /**
     * 初始化广告栏视图数据
     */
    private void initAdViewPage() {
        mViewDotLayout.removeAllViews();
        advImgs = new ArrayList<>();
        for (AdvBean adv : advList) {
            ImageView dot = new ImageView(mActivity);
            dot.setPadding(4, 4, 4, 4);
            dot.setImageDrawable(getResources().getDrawable(R.drawable.fin_banner));
            mViewDotLayout.addView(dot);
            advImgs.add(createImageViewWithUrl(adv.getImageUrl()));
        }
        AdViewPagerAdapter viewPageAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        if (advList.size() > 1) {
            viewPager.setInterval(3 * 1000);
            viewPager.startAutoScroll();
        }
        setViewDotSelected(0);
    }

    /**
     * Picasso fills the view asynchronously and shows the big_empty placeholder until the image
     * arrives; the view is returned at once.
     */
    private ImageView createImageViewWithUrl(String imgUrl) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 从网络加载
        Picasso.with(mActivity).load(imgUrl).placeholder(R.drawable.big_empty).into(imageView);

        return imageView;
    }

    /**
     * Picasso target that sets the loaded bitmap as the given view's background and ignores
     * failure and prepare events.
     */
    private class mTarget implements Target {

        private View mView;

        mTarget(View view) {
            mView = view;
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
        }

        @Override
        public void onPrepareLoad(Drawable arg0) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBitmapLoaded(Bitmap arg0, Picasso.LoadedFrom arg1) {
            mView.setBackgroundDrawable(new BitmapDrawable(arg0));

        }

    }

    /**
     * 广告页面pager的滑动监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束，恢复时或者滑动到最后一页
                    // 当前为最后一张，此时从右向左滑，则切换到第一页
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        viewPager.scrollOnce();
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {// 当前为第一张，此时从左向右滑，则切换到最后一页
                        viewPager.scrollToLast();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the previously selected dot to the normal image before marking the new one.
            // The modulo keeps the dot index in range: with 3 banners, position 4 selects dot 1.
            if (adv_layout != null && adv_layout.getVisibility() != View.GONE) {
                if (mCurSelectedImgView != null) {
                    try {
                        mCurSelectedImgView.setImageDrawable(getResources().getDrawable(R.drawable.fin_banner));
                    } catch (Exception e) {
                    }
                }

                if (advList.size() > 0) {
                    setViewDotSelected(position % advList.size());
                }
            }
        }
    }

    /**
     * 广告页面点击事件
     */
    private final Handler clickHandler = new Handler() {
        public void handleMessage(Message paramMessage) {
            if (paramMessage.what == 0) {
                int advListIndex = paramMessage.arg1;
                AdvBean advInfo = advList.get(advListIndex);
                switch (advInfo.type) {
                    case 0:
                        Intent it_diy = new Intent(mActivity, WebViewActivity.class);
                        it_diy.putExtra("url", advInfo.getLinkUrl());
                        it_diy.putExtra("isShare", "1");
                        String title = advInfo.getTitle();
                        it_diy.putExtra("allTitle", title);
                        // The full title goes out as allTitle and a short one as title: a
                        // 20-character title becomes its first 14 characters plus "...", 17 in
                        // all.
                        if (title.length() > 15) {
                            title = title.substring(0, 14) + "...";
                        }
                        it_diy.putExtra("title", title);
                        startActivity(it_diy);
                        break;

                    case 1:
                        Intent intent = new Intent(mActivity,
                                NewsDetailActivity.class);
                        NewsEntity paramNews = new NewsEntity();
                        paramNews.setId(advInfo.getNewsId());
                        paramNews.setDisplayUrl(advInfo.getLinkUrl());
                        paramNews.setNewsUrl(advInfo.getLinkUrl());
                        intent.putExtra("news", paramNews);
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 刷新新闻列表视图
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((advList != null && advList.size() != 0) || (newsList != null && newsList.size() != 0)) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            if (newsAdapter == null) {
                newsAdapter = new OtherNewsAdapter(mActivity, newsList, mListView);
                mListView.setAdapter(newsAdapter);
            } else {
                newsAdapter.getAdapter().setList(newsList);
                newsAdapter.notifyDataSetChanged();
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    // The adapter item is read through parent.getAdapter() so header rows resolve
                    // correctly. The read flag is set in memory and in the cache; type 3 opens the
                    // subject screen, other types open the detail for result with the list
                    // position.
                    NewsEntity news = (NewsEntity) parent.getAdapter().getItem(position);
                    if (news != null) {
                        news.setRead(true);
                        if (news.getId() != null) {
                            newsCacheManager.updateNewsReadStatus(news.getId());
                        }
                        if (news.getType().intValue() != 3) {
                            intent.putExtra("news", news);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 1);
                        } else {
                            Intent subjectIntent = new Intent(mActivity, SubjectActivity.class);
                            subjectIntent.putExtra("newsId", news.getId());
                            startActivity(subjectIntent);
                        }
                    }
                }
            });
            // Every successful load ends both pull states and clears isRefreshing, which lets
            // refreshNewsList start the next refresh.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            news_loading.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };
    private long exitTime1 = 0;

    /**
     * Runs on the timer thread, so it only posts what 10 to handlertitle, which then touches the
     * UI on the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 10;
            handlertitle.sendMessage(message);
        }
    }

    Handler handlertitle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                Log.e("111wxyzl", "wxyzl");
                ((TabNewsActivity)getActivity()).changHeadTitle(100);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 显示当前选中图片的page,并更新页面标题
     *
     * @param selectItems
     */
    private void setViewDotSelected(int selectItems) {

        // Does nothing while the banner area is missing or gone. A dot index with no child view or
        // no advList entry is skipped instead of failing.
        if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
            return;
        }
        ImageView dotImg = (ImageView) mViewDotLayout.getChildAt(selectItems);
        if (dotImg != null) {
            try {
                Drawable draw = getResources().getDrawable(R.drawable.fin_banner_press);
                dotImg.setImageDrawable(draw);
                mCurSelectedImgView = dotImg;
            } catch (Exception e) {
            }
        }
        if (advList.size() > selectItems) {
            advPageTitle.setText(advList.get(selectItems).getTitle());
        }
    }

    private void initData() {
        // Each request handler reports failures back to this fragment through work4Error.
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);
        newsLikeHandler = new NewsLikeHandler(this);
        newsLikeHandler.setOnErroListener(this);
        shareNewsHandler = new ShareNewsHandler(this);
        shareNewsHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
        Bundle bundle = this.getArguments();
        channelId = bundle.getString("ChannelID");
        channelName = bundle.getString("ChannelName");
        Log.e("chaneId+++",channelId);
    }

    public void refresh() {
        // sixType stays "2" while the list request is in flight; onResultHandler sets it back to
        // "1".
        sp.setString("sixType", "2");
        isRefreshing = true;
        doHttp(QUERY_NEWS_LIST);
    }

    public void stopRefrsh() {
        // Dropping the banner image list here gives the next banner build a fresh list; the
        // adapter keeps the one it was given.
        if (viewPager != null) {
            advImgs = new ArrayList<>();
        }
        if (newsHandler != null) {
            newsHandler.stopRequestThread(QUERY_NEWS_LIST);
        }
    }


    /**
     * Request codes passed to newsHandler; the same code comes back as paramInt in
     * onResultHandler.
     */
    private static final int QUERY_BANNER = 5002;
    private static final int QUERY_NEWS_LIST = 5003;
    ArrayList<HashMap<String, Object>> headList = new ArrayList<>();

    private void doHttp(int requestType) {
        String jsonString;
        switch (requestType) {
            case QUERY_NEWS_LIST:
                showProgressDialog("正在加载");
                // The current newsAction, channel id and channel name go into the request body, so
                // the server learns whether newer or older items are wanted.
                jsonString = JsonUtils.toJson(new NewsListReq(newsAction, channelId, channelName,"9", 5));
                Log.e("jsonString ++++=", jsonString);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, jsonString), QUERY_NEWS_LIST);
                break;
            case QUERY_BANNER:
                jsonString = JsonUtils.toJson(new BannerNewsReq(channelId));
                Log.e("jsonString", jsonString.toString());
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, jsonString), QUERY_BANNER);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int paramInt) {
        super.onResultHandler(msg, paramInt);
        NewsListResp resp = null;
        switch (paramInt) {
            case QUERY_NEWS_LIST:
                dismissProgressDialog();
                sp.setString("sixType", "1");
                // Success needs a result object and arg1 equal to 0; anything else shows the
                // message text from msg.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    Log.e("QUERY_NEWS_LIST", msg.getObj() + "");
                    resp = (NewsListResp) msg.getObj();
                    if (resp.data == null || resp.data.isEmpty()) {
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        List<NewsEntity> paramNewsList = resp.data;
                        for (NewsEntity news : paramNewsList) {
                            // Each item is stamped with the current time plus one millisecond as
                            // its created time; onLoadMore later uses the last item's stamp as the
                            // seqence cursor.
                            news.setCreatedTime(System.currentTimeMillis() + 1);
                        }
                        notifNum = paramNewsList.size();
                        // Items are cached under a key made of a fixed prefix and the current city
                        // code before duplicates are removed, so the cache gets the full response.
                        newsCacheManager.saveNews(paramNewsList, "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code"));
                        removeNewsExisted(paramNewsList);
                        // Example: with newsList [A,B] a refresh returning [C,A] first drops A
                        // from newsList, then gives [C,A,B]; a load-more returning [B,D] drops B
                        // from the response, giving [A,B,D].
                        if (newsAction == 0) {
                            newsList.addAll(paramNewsList);
                        } else if (newsAction == 1) {
                            paramNewsList.addAll(newsList);
                            newsList = paramNewsList;
                        }
                    }
                    // The refresh time is saved whether or not data came back, which restarts the
                    // window that getCache checks.
                    saveRefreshTime("sp_channel_data_time");
                    handler.obtainMessage(0, "channel").sendToTarget();
                } else {
                    initNotify(msg.getStr());

                }
                break;
            case QUERY_BANNER:
                if (msg != null) {
                    if (msg.getObj() != null && msg.getArg1() == 0) {
                        AdvListResp resp1 = (AdvListResp) msg.getObj();
                        // An empty banner response keeps the current banners; only a non-empty one
                        // replaces advList and rebuilds the pager.
                        if (resp1.data != null && !resp1.data.isEmpty()) {
                            if (advList != null) {
                                advImgs.clear();
                            }
                            advList = resp1.data;
                            initAdViewPage();
                        }
                    }
                }
                saveRefreshTime("sp_channel_banner_time");
                break;
        }
    }

    // 遍历当前新闻列表，找出新拉取来的列表中的重复项并移除掉
    private void removeNewsExisted(List<NewsEntity> paramNewsList) {
        if (newsAction == 0) {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = paramNewsList.size() - 1; j >= 0; j--) {
                    if (paramNewsList.get(j).getId().equals(newsList.get(i).getId())) {
                        paramNewsList.remove(j);
                        notifNum--;
                        break;
                    }
                }
            }
        } else {
            for (int i = newsList.size() - 1; i >= 0; i--) {
                for (int j = paramNewsList.size() - 1; j >= 0; j--) {
                    if (paramNewsList.get(j).getId().equals(newsList.get(i).getId())) {
                        newsList.remove(i);
                        notifNum--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * True from refresh until handler or work4Error runs; refreshNewsList ignores calls while it
     * is set.
     */
    private boolean isRefreshing = false;

    private void saveRefreshTime(String timeString) {
        // Keys are the given name plus a fixed suffix, with no channel id or city code, so every
        // instance of this fragment reads and writes the same timestamps.
        sp.setLong(timeString + "a446f3dfad4c4d1e8dbc31d479d2d294", System.currentTimeMillis());
    }

    private long getRefreshTime(String timeString) {
        return sp.getLong(timeString + "a446f3dfad4c4d1e8dbc31d479d2d294");
    }

    private boolean isNeedRefresh(String timeString) {
        // Integer division truncates before Math.round, so only whole minutes count. After 179 s
        // minutes is 2 and no refresh is needed; after 180 s it is 3 and a refresh is due.
        long minutes = Math.round((System.currentTimeMillis() - getRefreshTime(timeString)) / 60000);
        if (2 < minutes) {
            return true;
        }
        return false;
    }

    protected void addPullLoad2XListView(XListView surveyListView) {
        // Turns on both pull-to-refresh and load-more, with this fragment receiving onRefresh and
        // onLoadMore.
        surveyListView.setPullLoadEnable(true);
        surveyListView.setPullRefreshEnable(true);
        surveyListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh always goes to the network, even without a connection; failures come back
        // through work4Error.
        newsAction = 1;
        if (!newsList.isEmpty()) {
            seqence = String.valueOf(newsList.get(0).getSeqence());
        }
        refresh();
    }

    public void setTop() {
        mListView.setSelectionFromTop(0, 0);
    }

    @Override
    public void onLoadMore() {
        // The cursor is the created time stamped on the last item when it was received.
        newsAction = 0;
        if (newsList != null && !newsList.isEmpty()) {
            seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
        }
        // Without a network no request is sent, so the load-more state is ended here instead of by
        // handler.
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        } else {
            if (!newsList.isEmpty()) {
                seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
            }
            getCache(false);
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int resultCode, Intent data) {
        super.onActivityResult(paramInt1, resultCode, data);
        if (data == null) {
            return;
        }
        // The returned position is a list-view position that includes the header rows, and
        // newsList index equals position minus 2. Example: position 5 updates newsList item 3.
        // Positions past the end of the list are ignored.
        int position = data.getIntExtra("position", 0);
        if (newsList == null) {
            return;
        } else if (position - 2 >= newsList.size()) {
            return;
        }
        NewsEntity news = newsList.get(position - 2);
        int action = data.getIntExtra("action", 0);
        // Missing extras fall back to the item's current counts, so a result without them leaves
        // the counts as they were.
        int totalCommentCount = data.getIntExtra("commentCnt", news.getCommentCnt());
        int praiseCount = data.getIntExtra("praiseCnt", news.getPraiseCnt());
        if (resultCode == Activity.RESULT_OK) {
            changeUIofNewsList(data, position, totalCommentCount, praiseCount);
            // Changes apply only on RESULT_OK. The like or dislike and the comment total are
            // applied only when there is a comment count or an action.
            if (totalCommentCount != 0 || action != 0) {
                notifyAdaptToChangeUI(position, news, action, totalCommentCount);
            }
        }
    }

    private void changeUIofNewsList(Intent data, int position, int commentCnt, int praiseCnt) {
        int isStar = data.getIntExtra("isStar", 0);
        // isStar 1 means starred and any other value clears it; updateView is given the list-view
        // position, not the newsList index.
        newsList.get(position - 2).isStar = (isStar == 1) ? true : false;
        newsList.get(position - 2).commentCnt = commentCnt;
        newsList.get(position - 2).praiseCnt = praiseCnt;
        newsAdapter.updateView(position);
    }

    private void notifyAdaptToChangeUI(int position, NewsEntity news, int action, int commentCnt) {
        // Action 1 counts a like and action 2 a dislike. The returned comment count is the item's
        // total and replaces the stored one.
        if (action == 1) {
            news.isGood = true;
            news.praiseCnt += 1;
        } else if (action == 2) {
            news.isBad = true;
            news.trampleCnt += 1;
        }
        news.setCommentCnt(commentCnt);
    }

    private void initNotify(final String msg) {
        // The text appears after 500 ms and hides 2000 ms later. An empty msg falls back to the
        // update count or the no-more-records text.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
                Handler postDelay = new Handler();
                postDelay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }

        }, 500);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next handler message build a new one for the new list
        // view after the view is recreated.
        newsAdapter = null;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registerBroadcast installed a receiver, and nulls it so a later
        // registerBroadcast can register again.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    public void getCache(boolean needReload) {
        // On the refresh path an empty list is first filled from the cache and drawn at once,
        // before any network request. A non-empty list refreshed within the last three minutes
        // is drawn again and returns early with no request. Load-more (newsAction 0) skips both
        // checks.
        if (newsAction != 0) {
            if (newsList.size() == 0) {
                if (isCachedNewsExist(9)) {
                    handler.obtainMessage(0, "chanel").sendToTarget();
                }
            } else if (!isNeedRefresh("sp_channel_data_time")) {
                handler.obtainMessage(0, "chanel").sendToTarget();
                return;
            }
        }
        // When needReload is false the network step is skipped. Both the list and the banner
        // requests go out together, and each result is handled separately in onResultHandler.
        if (needReload) {
            news_loading.setVisibility(View.VISIBLE);
            mNewsReload.setVisibility(View.GONE);
            doHttp(QUERY_NEWS_LIST);
            doHttp(QUERY_BANNER);
        }
    }

    private void getAdvInfo() {
        // Reads a banner list saved as JSON in shared preferences; the TypeToken keeps the generic
        // element type so Gson builds AdvBean objects. An empty or missing string leaves the
        // banners as they are.
        String jsonStr = sp.getString("sp_channel_bannera446f3dfad4c4d1e8dbc31d479d2d294");
        if (!TextUtils.isEmpty(jsonStr)) {
            advList = new Gson().fromJson(jsonStr, new TypeToken<List<AdvBean>>() {
            }.getType());
            initAdViewPage();
        }
    }

    private boolean isCachedNewsExist(int Value) {
        // String.valueOf of a null seqence gives the text "null", which is mapped to "0" so
        // Long.valueOf can parse it.
        seqence = seqence.equals("null") ? "0" : seqence;
        String sharePrefs = "a446f3dfad4c4d1e8dbc31d479d2d294" + sp.getString("city_code");
        List<NewsEntity> newsLists = newsCacheManager.getNewsByChannelId(Value, sharePrefs, Long.valueOf(seqence));
        boolean newsExisted = false;
        if (newsLists != null && !newsLists.isEmpty()) {
            // Cached items are appended to newsList as they come, and true is returned only when
            // at least one was found.
            newsList.addAll(newsLists);
            newsExisted = true;
        }
        return newsExisted;
    }

    public void registerBroadcast() {
        // Registers at most once. On a city change the list is emptied and shown empty, then
        // reloaded in the current newsAction mode with a network request.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BROADCAST_CHANGE_CITY.equals(intent.getAction())) {
                        newsList.clear();
                        if (newsAdapter != null) {
                            newsAdapter.getAdapter().setList(newsList);
                            newsAdapter.notifyDataSetChanged();
                        }
                        news_loading.setVisibility(View.VISIBLE);
                        mNewsReload.setVisibility(View.GONE);
                        getCache(true);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_CHANGE_CITY);
            mActivity.registerReceiver(mReceiver, intentFilter);
        }
    }

    public void refreshNewsList() {
        // Shows the pull header and starts a refresh unless one is already running.
        if (!isRefreshing) {
            mListView.showHeader();
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_news_reload:
                // The reload image runs the same cache check and network load as the first visible
                // load.
                getCache(true);
                break;

            default:
                break;
        }

    }

    private boolean headFlag = false;
    private boolean chooseBoolen = true;

    @Override
    public void work4Error(int Value) {
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0) {
            mNewsReload.setVisibility(View.VISIBLE);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        isRefreshing = false;
    }

    @Override
    public void reloadData() {
        // Same as a user pull: shows the header and refreshes in refresh mode.
        mListView.showHeader();
        onRefresh();
    }

    private int touchSlop = 100;
    @Override
    protected void listviewNotifyDataSetChanged(boolean isLogin) {
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the XML resource once. Each name tag records the current city name, and the next
     * weathercode tag is taken only if that name equals city, so a name must come before its code
     * in each entry. Returns null if no entry matches or parsing fails.
     */
    private String geyCityList(String city) {
        XmlResourceParser xrp = getActivity().getResources().getXml(R.xml.weatercity);
        String cityName = null;
        String cityCode = null;
        try {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if (xrp.getName().equals("name")) {
                        //拿到标签的值
                        xrp.next();
                        cityName = xrp.getText();
                    } else if (xrp.getName().equals("weathercode")) {
                        xrp.next();
                        if (city.equals(cityName)) {
                            cityCode = xrp.getText();
                            // This break leaves the while loop, so parsing stops at the first
                            // match.
                            break;
                        }
                    }
                }
                xrp.next();
            }
        } catch (XmlPullParserException | IOException e) {
        }
        // The parser is closed on every path, including after a caught parse error.
        xrp.close();
        return cityCode;
    }

}
