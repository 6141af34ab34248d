/*
 * Renders search-result rows for news entities, reusing row views through a holder kept in each
 * row's tag. Each row shows the title and a content excerpt drawn by helper utilities, with the
 * excerpt using the string from setAdapterTag. It also shows a location, an optional budget
 * amount, up to three keyword tags, the channel, a relative publish time and a title colour for
 * read or unread. A tap on the row sends its position to the listener from
 * setOnMyItemClickListener. A tap on a tag opens NewsListActivity with that tag's text.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.RelativeDateFormat;
import com.cyrevan.utils.SerachContentUtils;
import com.cyrevan.utils.TitleTipUtils;
import com.finance.activity.NewsListActivity;
import com.finance.adapter.FinanceNewsAdapter1;

import java.util.List;

public class SerachContentAdapter  extends LBaseAdapter<NewsEntity> {
    private LayoutInflater inflater = null;
    /**
     * Starts empty and is passed to the excerpt helper on every bind, so a change shows on the
     * next redraw.
     */
    private String tag = "";
    private Context context;

    private int mLength;
    private List<NewsEntity> mList;
    private FinanceNewsAdapter1.OnMyItemClickListener listener;

    static class ViewHolder {
        TextView tvTitle;
        TextView tvContentLabe;
        TextView tvTag;
        TextView tvChannel;
        TextView tvTime;
        TextView tvContent;
        //预算金额
        LinearLayout budgetAmountLayout;
        TextView tvBudgetAmount;
        LinearLayout clickLayout;
        TextView tvTag1;
        TextView tvTag2;
        TextView tvTag3;
    }

    public SerachContentAdapter(Context context, List<NewsEntity> infos) {
        super(context, infos,true);
        inflater = LayoutInflater.from(context);
        this.mList = infos;
        this.context = context;
        // The number of 17sp characters that fit in the window width minus 100dp. For example, a
        // 1080px window at density 3 gives (1080 - 300) / 51 = 15 after integer division.
        mLength = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dp2px(context, 100)) / DisplayUtil.sp2px(context, 17);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.class_content_serach_item, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while binding is logged and the row is returned partly bound, so it may
        // still show a recycled item's values.
        try {
            NewsEntity entity = getItem(position);
            String title = entity.getTitle();

            // A null or empty title is passed as "", so the helper never receives null; the
            // excerpt below follows the same rule.
            if (!TextUtils.isEmpty(title)) {
                TitleTipUtils.titleTipUtils(context, holder.tvTitle,
                        entity.getArticlestatus(), title, 14, 17, 8);
            } else {
                TitleTipUtils.titleTipUtils(context, holder.tvTitle,entity.getArticlestatus(), "", 14, 17, 8);
            }
            String contentCut = entity.getContentCut();
            if (!TextUtils.isEmpty(contentCut)) {
                SerachContentUtils.titleTipUtils(context, holder.tvContentLabe, contentCut, tag, 14, 17, 8);
            } else {
                SerachContentUtils.titleTipUtils(context, holder.tvContentLabe, "", tag, 14, 17, 8);
            }

            String city = entity.getCity();
            // City is preferred over region, and "00" counts as absent. A city of "00" with region
            // "X" shows X, and when both are absent the location view is hidden.
            if (TextUtils.isEmpty(city) || "00".equals(city)) {
                String region = entity.getRegion();
                if (TextUtils.isEmpty(region) || "00".equals(region)) {
                    holder.tvContent.setVisibility(View.GONE);
                } else {
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(region);
                }
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(city);
            }
            try {
                String budgetAmount = entity.getBudgetAmount();
                // This is a string comparison, so only an empty value or exactly "0.0" hides the
                // amount; "0" or "0.00" is still shown.
                if (!TextUtils.isEmpty(budgetAmount)&&!"0.0".equals(budgetAmount)) {
                    holder.budgetAmountLayout.setVisibility(View.VISIBLE);
                    holder.tvBudgetAmount.setText(budgetAmount);
                } else {
                    holder.budgetAmountLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.budgetAmountLayout.setVisibility(View.GONE);
                Log.e("tag", "金额异常:" + e.toString());
            }
            //关键字标签
            if (entity.getKeyPhases() != null) {
                int size = entity.getKeyPhases().size();
                // One to three phrases fill the tags in order, and more than three show the first
                // three. Zero hides all three.
                switch (Math.min(size, 3)) {
                    // Math.min caps the value at 3 and a list size is never negative, so this
                    // branch runs only for an empty list. Texts are cleared so a hidden, recycled
                    // tag holds nothing that onStartLabeActivity could act on.
                    default:
                        holder.tvTag1.setVisibility(View.GONE);
                        holder.tvTag2.setVisibility(View.GONE);
                        holder.tvTag3.setVisibility(View.GONE);
                        holder.tvTag1.setText("");
                        holder.tvTag2.setText("");
                        holder.tvTag3.setText("");
                        break;
                    case 1:
                        holder.tvTag1.setVisibility(View.VISIBLE);
                        holder.tvTag2.setVisibility(View.GONE);
                        holder.tvTag3.setVisibility(View.GONE);
                        holder.tvTag1.setText(entity.getKeyPhases().get(0));
                        holder.tvTag2.setText("");
                        holder.tvTag3.setText("");
                        break;
                    case 2:
                        holder.tvTag1.setVisibility(View.VISIBLE);
                        holder.tvTag2.setVisibility(View.VISIBLE);
                        holder.tvTag3.setVisibility(View.GONE);
                        holder.tvTag1.setText(entity.getKeyPhases().get(0));
                        holder.tvTag2.setText(entity.getKeyPhases().get(1));
                        holder.tvTag3.setText("");
                        break;
                    case 3:
                        holder.tvTag1.setVisibility(View.VISIBLE);
                        holder.tvTag2.setVisibility(View.VISIBLE);
                        holder.tvTag3.setVisibility(View.VISIBLE);
                        holder.tvTag1.setText(entity.getKeyPhases().get(0));
                        holder.tvTag2.setText(entity.getKeyPhases().get(1));
                        holder.tvTag3.setText(entity.getKeyPhases().get(2));
                        break;
                }
            } else {
                // A null phrase list is treated the same as an empty one.
                holder.tvTag1.setVisibility(View.GONE);
                holder.tvTag2.setVisibility(View.GONE);
                holder.tvTag3.setVisibility(View.GONE);
                holder.tvTag1.setText("");
                holder.tvTag2.setText("");
                holder.tvTag3.setText("");
            }
            // The channel name is parsed as HTML, so markup in it shows as styled text.
            holder.tvChannel.setText(TextUtils.isEmpty(entity.getChannelName()) ? "" : Html.fromHtml(entity.getChannelName()));
            holder.tvTime.setText("发布时间：" + RelativeDateFormat.format(entity.getSourceSequence()));
            if (!entity.isRead()) {
                //未读
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            } else {
                //已读
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));

            }
            // A new listener is set on every bind and captures this bind's position, replacing the
            // one left on a recycled row. The listener field is checked only at click time, so
            // setting it after binding still works.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
            // The tag listeners read the TextView's current text when clicked, not the value
            // captured at bind time.
            holder.tvTag1.setOnClickListener((v)->{
                onStartLabeActivity(v);
            });
            holder.tvTag2.setOnClickListener((v)->{
                onStartLabeActivity(v);
            });
            holder.tvTag3.setOnClickListener((v)->{
                onStartLabeActivity(v);
            });
        } catch (Exception e) {
            Log.e("tag", SerachContentAdapter.class.getName() + ": " + e.toString());
        }
        return convertView;
    }
    //跳转标签
    private void onStartLabeActivity(View view){
        // Trimmed text that is empty launches nothing; otherwise the text goes to NewsListActivity
        // under the "lable" extra.
        String s = ((TextView) view).getText().toString().trim();
        if (!TextUtils.isEmpty(s)){
            Intent intent = new Intent(context, NewsListActivity.class);
            intent.putExtra("lable", s);
            context.startActivity(intent);
        }
    }

    private ViewHolder initViewHolder(View rootView) {
        ViewHolder holder = new ViewHolder();
        holder.clickLayout = (LinearLayout) rootView.findViewById(R.id.click_layout);
        holder.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        holder.tvContentLabe = (TextView) rootView.findViewById(R.id.tv_content_labe);
        // tvTag and tvTag1 are both looked up from tv_tag1, so they refer to the same view.
        holder.tvTag = (TextView) rootView.findViewById(R.id.tv_tag1);
        holder.tvChannel = (TextView) rootView.findViewById(R.id.tv_channel);
        holder.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        holder.tvContent = (TextView) rootView.findViewById(R.id.tv_location);
        holder.budgetAmountLayout = (LinearLayout) rootView.findViewById(R.id.budgetAmountLayout);
        holder.tvBudgetAmount = (TextView) rootView.findViewById(R.id.tvBudgetAmount);


        //关键字标签
        holder.tvTag1 = (TextView) rootView.findViewById(R.id.tv_tag1);
        holder.tvTag2 = (TextView) rootView.findViewById(R.id.tv_tag2);
        holder.tvTag3 = (TextView) rootView.findViewById(R.id.tv_tag3);
        return holder;
    }

    public void setAdapterTag(String tag) {
        this.tag = tag;
    }

    /**
     * The listener field and its setter use FinanceNewsAdapter1.OnMyItemClickListener, not this
     * nested interface.
     */
    public interface OnMyItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnMyItemClickListener(FinanceNewsAdapter1.OnMyItemClickListener listener) {
        this.listener = listener;
    }
}
