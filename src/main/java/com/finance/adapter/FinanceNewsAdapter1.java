/*
 * Binds a list of NewsEntity items into rows of the class_item layout. Each row shows a title with
 * a status tip, a location, the channel, the publish date, up to three key-phrase tags and an
 * optional budget amount. getView inflates only when no recycled view is given, caches the child
 * views in a ViewHolder kept as the row's tag, and resets every shown field on each bind. A tap on
 * a row's click layout is passed to the OnMyItemClickListener registered through
 * setOnMyItemClickListener, and a tap on a tag opens NewsListActivity for that tag. updateView
 * recolors a visible row in place, and Click deletes an item from the cache and from the list.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.DateTools;
import com.cyrevan.utils.TitleTipUtils;
import com.finance.activity.NewsListActivity;
import com.finance.finbean.NewsLikeBean;
import com.finance.fragment.HeadNewsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表适配器
 *
 */
public class FinanceNewsAdapter1 extends LBaseAdapter<NewsEntity> {
    private List<NewsEntity> mList;
    private Context context;
    private NewsCacheManager newsCacheManager;
    private LayoutInflater inflater = null;
    int lineCount = 0;
    private XListView mListView;
    private int showType;
    private float imgScale = 1.336f;
    private FinalBitmap finalBitmap;
    private int imageWidth;
    private int imageHeight;
    private LSharePreference sp;
    private List<NewsLikeBean> likeListData;
    HeadNewsFragment fragment;
    /**
     * This stays null until setOnMyItemClickListener is called, and row taps are dropped while it
     * is null.
     */
    private OnMyItemClickListener listener;

    /**
     * Receives the adapter position of the row whose click layout was tapped.
     */
    public interface OnMyItemClickListener {
        void onItemClick(int position);
    }

    /* 指定分类主页，图片加载统一对象 */
    private ImageLoader imageLoader = getAdapter().getImageLoader();
    /**
     * This initializer, like the imageLoader one above it, runs after the super constructor
     * returns, so getAdapter() is called on an already constructed base. img_loading is the
     * placeholder drawable passed for these options.
     */
    private DisplayImageOptions options = getAdapter().getImageOptions(R.drawable.img_loading);

    /**
     * listView is kept so updateView can reach the rows currently on screen.
     */
    public FinanceNewsAdapter1(Context context, List<NewsEntity> list, XListView listView, HeadNewsFragment fragment) {
        super(context, list, true);
        this.inflater = LayoutInflater.from(context);
        this.newsCacheManager = NewsCacheManager.getInstance();
        sp = LSharePreference.getInstance(context);
        this.mListView = listView;
        this.mList = list;
        this.context = context;
        finalBitmap = MApplication.get().getFinalBitmap();
        // Splits the display width, less dp2px(40) of spacing, into three equal widths. For
        // example, on a 1080 px display where dp2px(40) returns 120, this gives (1080 - 120) / 3 =
        // 320. The next line then gives 320 / 1.336 = 239.5, truncated to 239.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(10 * 4) / 1) / 3;
        imageHeight = (int) (imageWidth / imgScale);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // Only a freshly inflated row builds a ViewHolder. A recycled convertView already has one
        // in its tag, so the findViewById lookups run once per row view.
        if (null == convertView) {
            view = inflater.inflate(R.layout.class_item, parent, false);
            viewHolder = initViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final NewsEntity item = getItem(position);

        //换颜色
        changeColor(viewHolder, item);
        String title = item.getTitle();
        // A null or empty title is passed to TitleTipUtils as "", so the utility never receives
        // null.
        if (!TextUtils.isEmpty(title)) {
            TitleTipUtils.titleTipUtils(context, viewHolder.tvTitle, item.getArticlestatus(), title,
                    14, 17, 8);
        } else
            TitleTipUtils.titleTipUtils(context, viewHolder.tvTitle, item.getArticlestatus(), "",
                    14, 17, 8);

        // 复用的条目可能之前被隐藏
        viewHolder.tvContent.setVisibility(View.VISIBLE);
        // The city is preferred, then the region, and each is skipped when it is empty or "00".
        // For example, city "00" with a non-empty region shows the region, and when neither is
        // usable the location view is hidden.
        String city = item.getCity();
        if (!TextUtils.isEmpty(city) && !"00".equals(city)) {
            viewHolder.tvContent.setText(city);
        } else {
            String region = item.getRegion();
            if (!TextUtils.isEmpty(region) && !"00".equals(region)) {
                viewHolder.tvContent.setText(region);
            } else {
                viewHolder.tvContent.setVisibility(View.GONE);
            }
        }

        viewHolder.tvChannel.setText(item.getChannelName());
        // sourceSequence is turned into a String by concatenation with "" before DateTools formats
        // it, and the publish-time label is put in front.
        viewHolder.tvTime.setText("发布时间：" + DateTools.getStrTime_ymd(item.getSourceSequence() + ""));

        // Every path sets both visibility and text on all three tags, so a recycled row keeps none
        // of the previous item's tags. More than 3 shows the first three, and a size of 0 falls
        // to default and hides all three. Each element is cast to CharSequence; any other
        // type throws ClassCastException.
        if (item.getKeyPhases() != null) {
            int size = item.getKeyPhases().size();
            switch (Math.min(size, 3)) {
                default:

                    viewHolder.tvTag1.setVisibility(View.GONE);
                    viewHolder.tvTag2.setVisibility(View.GONE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText("");
                    viewHolder.tvTag2.setText("");
                    viewHolder.tvTag3.setText("");


                    break;
                case 1:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.GONE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText((CharSequence) item.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText("");
                    viewHolder.tvTag3.setText("");
                    break;
                case 2:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.VISIBLE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText((CharSequence) item.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText((CharSequence) item.getKeyPhases().get(1));
                    viewHolder.tvTag3.setText("");
                    break;
                case 3:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.VISIBLE);
                    viewHolder.tvTag3.setVisibility(View.VISIBLE);

                    viewHolder.tvTag1.setText((CharSequence) item.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText((CharSequence) item.getKeyPhases().get(1));
                    viewHolder.tvTag3.setText((CharSequence) item.getKeyPhases().get(2));
                    break;
            }
        } else {

            viewHolder.tvTag1.setVisibility(View.GONE);
            viewHolder.tvTag2.setVisibility(View.GONE);
            viewHolder.tvTag3.setVisibility(View.GONE);

            viewHolder.tvTag1.setText("");
            viewHolder.tvTag2.setText("");
            viewHolder.tvTag3.setText("");
        }


        // Only the exact string "0.0" counts as a zero budget, so "0" or "0.00" would still show
        // the layout. Both branches set visibility, so a recycled row never keeps a stale amount.
        String budgetAmount = item.getBudgetAmount();
        if (TextUtils.isEmpty(budgetAmount) || "0.0".equals(budgetAmount)) {
            viewHolder.budgetAmountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.budgetAmountLayout.setVisibility(View.VISIBLE);
            viewHolder.tvBudgetAmount.setText(budgetAmount);
        }
        // The title color is set on every bind, so a recycled row never keeps the previous item's
        // color, including the disabled color that updateView may have set.
        if (!item.isRead()) {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
        } else {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
        }

        // A new listener is set on every bind and captures this call's position, so a recycled row
        // reports its current position, not the one it had before.
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The handler reads the tag's text at click time, so it matches what the recycled row
        // currently shows.
        viewHolder.tvTag1.setOnClickListener(v -> {
            onStartLabeActivity(v);
        });
        viewHolder.tvTag2.setOnClickListener(v -> {
            onStartLabeActivity(v);
        });
        viewHolder.tvTag3.setOnClickListener(v -> {
            onStartLabeActivity(v);
        });
        return view;
    }

    private void onStartLabeActivity(View view) {
        // Hidden tags were given empty text, so the check after trim stops a blank tag from
        // starting the activity. The text is passed under the extra key "lable".
        String toString = ((TextView) view).getText().toString().trim();
        if (!TextUtils.isEmpty(toString)) {
            Intent intent = new Intent(context, NewsListActivity.class);
            intent.putExtra("lable", toString);//标签
            context.startActivity(intent);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    private void changeColor(ViewHolder viewHolder, NewsEntity newsEntity) {
        LSharePreference.getInstance(context).getInt(
                "theme_mode", 0);
    }

    /**
     * Looks up each child view once by id. Each cast must match the widget type in class_item, or
     * a ClassCastException is thrown.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.clickLayout = (LinearLayout) view.findViewById(R.id.click_layout);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.budgetAmountLayout = (LinearLayout) view.findViewById(R.id.budgetAmountLayout);
        viewHolder.tvBudgetAmount = (TextView) view.findViewById(R.id.tvBudgetAmount);
        viewHolder.tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        viewHolder.tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        viewHolder.tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);
        viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_location);
        viewHolder.tvChannel = (TextView) view.findViewById(R.id.tv_channel);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
        return viewHolder;
    }

    /**
     * Holds a row's child views so getView can rebind them without searching the view tree again.
     */
    static class ViewHolder {
        LinearLayout clickLayout;
        TextView tvTitle;
        LinearLayout budgetAmountLayout;
        TextView tvBudgetAmount;
        TextView tvTag1;
        TextView tvTag2;
        TextView tvTag3;
        TextView tvContent;
        TextView tvChannel;
        TextView tvTime;
    }

    /**
     * Changes the title color of one row without a full refresh. A position outside the visible
     * range is ignored and gets its read or unread color at its next getView.
     */
    public void updateView(int position) {
        // 获取当前可以看到的item的第一个
        int visibleFirst = mListView.getFirstVisiblePosition();
        // 获取当前可以看到的item的最后一个
        int visibleLast = mListView.getLastVisiblePosition();
        // 加入position 的范围是当前可以看到的item的范围的话就修改当前项
        if (position >= visibleFirst && position <= visibleLast) {
            // 从当前屏幕中可见的item中得到该次点击的item.
            View view = mListView.getChildAt(position - visibleFirst);
            // The child index above counts from the first visible row: with visibleFirst 5 and
            // position 7, the child at index 2 is used.
            ViewHolder holder = (ViewHolder) view.getTag();
            // The holder is rebuilt by id lookup on the row view, replacing the one just read from
            // its tag.
            holder = initViewHolder(view);
            int color = context.getResources().getColor(R.color.item_title_disabled);
            holder.tvTitle.setTextColor(color);

            changeColor(holder, getItem(position));
        }
    }

    /**
     * Network failures that the base adapter reports here are ignored.
     */
    @Override
    public void onException(ILNetwork.LReqResultState state, int errorCode) {

    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * 根据消息类型 应该标记标签 不同标签
     */
    public int getAltMarkResID(int atlMark) {

        // Any mark other than 1, 2 or 5 returns -1; for example, atlMark 3 gives -1. A caller must
        // check for -1 before using the result as a drawable id.
        int res = -1;

        switch (atlMark) {
            case 1:
                //推荐
                res = R.drawable.mark_recom;
                break;
            case 2:
                //热点
                res = R.drawable.mark_hot;
                break;
            case 5:
                //置顶
                res = R.drawable.mark_promote;
                break;
            default:
                break;
        }

        return res;
    }

    /**
     * 收藏点击事件
     *
     */
    class Click implements View.OnClickListener {
        /**
         * The position is fixed when the listener is built. If rows shift after that, the listener
         * acts on whatever item now sits at that index.
         */
        int position;

        public Click(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            //获取 position
            NewsEntity item = getItem(position);
            // The item is read before delData runs, because afterwards the same position would
            // refer to the next item. The cached copy is removed by id, then the entry in the
            // adapter's data, and then the list is told to redraw.
            newsCacheManager.deleteCachedNewsById(item.getId());
            //删除集合中的对应的item项
            getAdapter().delData(position);
            //刷新UI
            notifyDataSetChanged();
        }
    }
}
