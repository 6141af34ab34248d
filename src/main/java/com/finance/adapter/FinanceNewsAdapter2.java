/*
 * Binds news entities to a list, one recycled row per item showing title, location, channel,
 * publish date, up to three key-phrase tags and an optional budget amount. getView inflates a row
 * only when no recycled view is given. It caches the row's child views in a ViewHolder stored as
 * the view's tag, then rebinds every field from the item at that position. Row clicks go by
 * position to a listener set from outside, while tag clicks open the news list screen with the tag
 * text as an extra. updateView recolours the title of one visible row in place, and Click removes
 * an item from the cache and from the adapter data.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class FinanceNewsAdapter2 extends LBaseAdapter<NewsEntity> {

    private LayoutInflater inflater = null;
    int lineCount = 0;
    private Context context;
    HeadNewsFragment fragment;

    private int showType;
    private XListView mListView;

    private FinalBitmap finalBitmap;


    /**
     * Field initialisers run after the super constructor returns and before the constructor body,
     * so getAdapter() is already usable here.
     */
    private ImageLoader imageLoader = getAdapter().getImageLoader();
    private DisplayImageOptions options = getAdapter().getImageOptions(R.drawable.img_loading);

    private NewsCacheManager newsCacheManager;
    private LSharePreference sp;
    /**
     * 存储like 本地已经存储的点赞Bean
     */
    private List<NewsLikeBean> likeListData;
    /**
     * Keeps the list reference given to the constructor, alongside whatever the base adapter
     * holds.
     */
    private List<NewsEntity> mList;


    public FinanceNewsAdapter2(Context context, List<NewsEntity> data, XListView listView, HeadNewsFragment fragment) {
        super(context, data, true);
        inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        sp = LSharePreference.getInstance(context);
        this.mListView = listView;
        this.mList = data;
        this.context = context;
        finalBitmap = MApplication.get().getFinalBitmap();
        // Splits the display width, less 40dp of spacing, into three equal columns. For example, a
        // 1080px display where 40dp is 120px gives (1080 - 120) / 3 = 320px wide, and 320 / 1.336
        // = 239.5 truncates to a height of 239px. imgScale is declared further down, but its
        // initialiser has already run when the constructor body reads it.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(40)) / 3;
        imageHeight = (int) (imageWidth / imgScale);
        this.fragment = fragment;
    }


    /**
     * Network failures reported to this adapter are ignored.
     */
    @Override
    public void onException(ILNetwork.LReqResultState resultState, int eCode) {

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated only when the list offers no recycled view; otherwise the cached
        // holder is reused. Because of that reuse, every field below must be set on each call, or
        // values from a previously shown item would remain.
        if (view == null) {
            view = inflater.inflate(R.layout.class_item2, parent, false);
            viewHolder = initViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewsEntity newsEntity = getItem(position);
        changeColor(viewHolder, newsEntity);
        String title = newsEntity.getTitle();

        // A null or empty title is replaced by an empty string, so the title utility always gets
        // non-null text together with the article status.
        if (!TextUtils.isEmpty(title)) {
            TitleTipUtils.titleTipUtils(context, viewHolder.tvTitle, newsEntity.getArticlestatus(), title, 14f, 17, 8);
        } else {
            TitleTipUtils.titleTipUtils(context, viewHolder.tvTitle, newsEntity.getArticlestatus(), "", 14f, 17, 8);
        }

        // Location prefers the city, falls back to the region, and is hidden when both are empty
        // or "00". For example, city "00" with a non-empty region shows the region.
        String city = newsEntity.getCity();
        if (!TextUtils.isEmpty(city) && !"00".equals(city)) {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(city);
        } else {
            String region = newsEntity.getRegion();
            if (!TextUtils.isEmpty(region) && !"00".equals(region)) {
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(region);
            } else {
                viewHolder.tvContent.setVisibility(View.GONE);
            }
        }
        viewHolder.tvChannel.setText(newsEntity.getChannelName());
        // The source sequence is turned into a string and formatted as a year-month-day date after
        // the fixed label.
        viewHolder.tvTime.setText("发布时间：" + DateTools.getStrTime_ymd(newsEntity.getSourceSequence() + ""));
        // The tag icon shows for any non-zero highlight value and hides for zero.
        if (newsEntity.getHightlight() == 0) {
            viewHolder.ivTag.setVisibility(View.GONE);
        } else {
            viewHolder.ivTag.setVisibility(View.VISIBLE);
        }

        // One to three key phrases fill the tags in order, and more than three show the first
        // three. Zero phrases or a null list hide all three tags. Unused tags are also cleared, so their click handler sees
        // empty text and does nothing.
        if (newsEntity.getKeyPhases() != null) {
            switch (Math.min(newsEntity.getKeyPhases().size(), 3)) {
                case 3:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.VISIBLE);
                    viewHolder.tvTag3.setVisibility(View.VISIBLE);
                    viewHolder.tvTag1.setText(newsEntity.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText(newsEntity.getKeyPhases().get(1));
                    viewHolder.tvTag3.setText(newsEntity.getKeyPhases().get(2));
                    break;
                case 2:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.VISIBLE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText(newsEntity.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText(newsEntity.getKeyPhases().get(1));
                    viewHolder.tvTag3.setText("");
                    break;
                case 1:
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag2.setVisibility(View.GONE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText(newsEntity.getKeyPhases().get(0));
                    viewHolder.tvTag2.setText("");
                    viewHolder.tvTag3.setText("");
                    break;
                default:
                    viewHolder.tvTag1.setVisibility(View.GONE);
                    viewHolder.tvTag2.setVisibility(View.GONE);
                    viewHolder.tvTag3.setVisibility(View.GONE);

                    viewHolder.tvTag1.setText("");
                    viewHolder.tvTag2.setText("");
                    viewHolder.tvTag3.setText("");
            }

        } else {
            viewHolder.tvTag1.setVisibility(View.GONE);
            viewHolder.tvTag2.setVisibility(View.GONE);
            viewHolder.tvTag3.setVisibility(View.GONE);

            viewHolder.tvTag1.setText("");
            viewHolder.tvTag2.setText("");
            viewHolder.tvTag3.setText("");
        }

        //预算金额判断是否显示
        String budgetAmount = newsEntity.getBudgetAmount();
        // Hidden when the amount is null, empty or exactly the string "0.0"; only that exact
        // spelling counts as zero here.
        if (!TextUtils.isEmpty(budgetAmount) && !"0.0".equals(budgetAmount)) {
            viewHolder.budgetAmountLayout.setVisibility(View.VISIBLE);
            viewHolder.tvBudgetAmount.setText(budgetAmount);
        }
        else {
            viewHolder.budgetAmountLayout.setVisibility(View.GONE);
        }

        // Both branches set a colour, so a recycled row never keeps the read state of the item it
        // showed before.
        if (!newsEntity.isRead()) {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
        }
        else {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
        }

        // A new listener is attached on every bind and captures this call's position. If no item
        // listener has been set yet, the click does nothing.
        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });

        // All three tags share one handler that reads the tag's own text at click time, so the
        // label opened is whatever this bind last wrote into it.
        viewHolder.tvTag1.setOnClickListener((view1) -> {
            onStartLabeActivity(view1);
        });
        viewHolder.tvTag2.setOnClickListener((view1) -> {
            onStartLabeActivity(view1);
        });
        viewHolder.tvTag3.setOnClickListener((view1) -> {
            onStartLabeActivity(view1);
        });

        return view;
    }

    /**
     * Trims the clicked TextView's text and starts NewsListActivity with it under the "lable" key.
     * Empty text, which hidden tags are given, starts nothing.
     */
    private void onStartLabeActivity(View view) {
        String lable = ((TextView) view).getText().toString().trim();
        if (!TextUtils.isEmpty(lable)) {
            Intent intent = new Intent(context, NewsListActivity.class);
            intent.putExtra("lable", lable);
            context.startActivity(intent);
        }
    }


    /**
     * Set through setOnMyItemClickListener and null until then; row clicks check for null before
     * calling it.
     */
    private OnMyItemClickListener listener;

    public interface OnMyItemClickListener {
        public void onItemClick(int p);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    private void changeColor(ViewHolder viewHolder, NewsEntity newsEntity) {


        LSharePreference.getInstance(context).getInt("theme_mode", 0);

    }


    /**
     * Looks up each child view of a row by id once, so recycled rows skip repeated searches; an id
     * absent from the layout leaves that field null.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.clickLayout = (RelativeLayout) view.findViewById(R.id.click_layout);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.budgetAmountLayout = (LinearLayout)view.findViewById(R.id.budgetAmountLayout);
        viewHolder.tvBudgetAmount = (TextView)view.findViewById(R.id.tvBudgetAmount);
        viewHolder.tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        viewHolder.tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        viewHolder.tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);
        viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_location);
        viewHolder.tvChannel = (TextView) view.findViewById(R.id.tv_channel);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);

        viewHolder.ivTag = (ImageView) view.findViewById(R.id.iv_tag);
        return viewHolder;
    }


    /**
     * Recolours one row without a full rebind, and only if that row is currently on screen.
     */
    public void updateView(int position) {
        int fistPos = mListView.getFirstVisiblePosition();
        int lastPos = mListView.getLastVisiblePosition();

        if (position < fistPos || position > lastPos) {
            return;
        }
        // getChildAt takes an offset from the first visible row, not an adapter position. For
        // example, position 7 with first visible position 5 reads child 2.
        View convertView = mListView.getChildAt(position - fistPos);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Builds a fresh holder from the child view instead of reading the tag, then sets the
        // title straight to the disabled colour.
        ViewHolder newViewholder = initViewHolder(convertView);
        int newcolor = context.getResources().getColor(R.color.item_title_disabled);
        //修改为已经点击过
        newViewholder.tvTitle.setTextColor(newcolor);
        changeColor(newViewholder, getItem(position));

    }

    private int imageWidth;
    private int imageHeight;
    /**
     * Width-to-height ratio used to derive the thumbnail height from the column width.
     */
    private float imgScale = 1.336f;

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Caches a row's child views; tvContent is bound to the location view.
     */
    static class ViewHolder {
        RelativeLayout clickLayout;
        TextView tvTitle;

        LinearLayout budgetAmountLayout;
        TextView tvBudgetAmount;

        TextView tvContent;
        TextView tvChannel;
        TextView tvTime;
        TextView tvTag1;
        TextView tvTag2;
        TextView tvTag3;
        ImageView ivTag;
    }

    /**
     * Maps mark ids 1, 2 and 5 to drawables. Any other id returns -1, which a caller must check
     * before using the result as a resource.
     */
    public int getAltMarkResID(int markId) {
        switch (markId) {
            case 1:
                return R.drawable.mark_recom;
            case 2:
                return R.drawable.mark_hot;
            case 5:
                return R.drawable.mark_promote;
            default:
                return -1;
        }

    }

    /**
     * Removes the item at the position captured when the listener was created: it deletes the
     * cached copy by id, drops the position from the adapter data and refreshes the list. Earlier
     * removals shift later positions, so the stored position must still point at the intended item
     * when clicked.
     */
    class Click implements View.OnClickListener {

        int position;

        public Click(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NewsEntity removed = getItem(position);
            newsCacheManager.deleteCachedNewsById(removed.getId());
            getAdapter().delData(position);
            notifyDataSetChanged();
        }

    }

}
