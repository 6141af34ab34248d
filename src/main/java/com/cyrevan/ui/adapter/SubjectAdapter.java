/*
 * Binds news entries into list rows that show a title, a source, a combined count, a keyword
 * header, thumbnails and a mark icon. getView reuses rows through a tag holder built by
 * initViewHolder, which also sets the size of all four image views once per inflated row. Each
 * bind first applies day or night colors from the saved theme_mode preference, then fills the
 * text, then chooses between no image, a single thumbnail or the three-image strip, and finally
 * picks the mark from getAltMarkResID. A row's keyword header depends on the item before it, so
 * consecutive entries that share a keyword form one group.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.Html;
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
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;

import java.util.List;

/**
 *
 * Description: 闭环新闻适配器
 */
public class SubjectAdapter extends LBaseAdapter<NewsEntity> {

    private LayoutInflater inflater = null;

    private FinalBitmap finalBitmap;
    private int count = 0;
    private Context context;
    private int num = 1;
    private float imgScale = 1.336f; // 单张图的宽高比例
    /**
     * Computed once in the constructor; every thumbnail gets this width and this height less 10
     * dp.
     */
    private int imageWidth;
    private int imageHeight;

    public SubjectAdapter(Context context, List<NewsEntity> list, int count) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.count = count;
        list.size();
        finalBitmap = MApplication.get().getFinalBitmap();
        // Three thumbnails share the width left after 40 dp. If getDisWidth() returns 1080 and
        // dp2px(40) returns 120, each is (1080 - 120) / 3 = 320 px wide and (int)(320 / 1.336) =
        // 239 px high, with the cast truncating the fraction.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(40)) / 3;
        imageHeight = (int)(imageWidth / imgScale) ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is built only for newly inflated rows; reused rows take it from their tag, so
        // the size setup in initViewHolder runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_list_item, null);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 信息item内容
        NewsEntity bean = getItem(position);

        // Colors are applied on each bind because a reused row may have been drawn under the other
        // theme or for an item with a different read state.
        changeColor(holder, bean);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text. An
        // empty or null title clears any text left from a reused row.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.item_title.setText(Html.fromHtml(bean.getTitle()));
        } else {
            holder.item_title.setText("");
        }

        String keyword = bean.getKeyword();
        // The header compares this keyword with the one above it. For the first item sTop stays a
        // single space, so the header shows unless that keyword is itself a space. Keywords A, A,
        // B show headers on rows 0 and 2 only, and TextUtils.equals treats two nulls as equal,
        // which hides the header.
        int top = position - 1;
        String sTop = " ";
        if (top >= 0) {
            sTop = this.getAdapter().getList().get(top).getKeyword();
        }

        if (TextUtils.equals(sTop, keyword)) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(keyword);
        }

        holder.news_from.setText(bean.getFrom());

        // The parentheses combine the three counts before the prefix is prepended.
        holder.comment_count.setText("围观" + (bean.getCommentCnt() + bean.getPraiseCnt() + bean.getTrampleCnt()));

        //图片处理
        List<String> imgs = bean.getImages();

        // No images: the split line is shown and both image areas are hidden. One image: only the
        // left thumbnail is shown. More than one: the three-image strip is shown with up to three
        // URLs; with two, the third slot is left empty.
        CommonUtil.setMargins(holder.info_layout, 0, 0, 0, 0);
        // The info_layout margins were reset to zero just above, so a reused row that last showed
        // the image strip does not keep its 5 dp top gap.
        if (imgs != null && !imgs.isEmpty()) {
            holder.item_split.setVisibility(View.GONE);
            if (imgs.size() == 1) {
                holder.images_layout.setVisibility(View.GONE);
                holder.left_image.setVisibility(View.VISIBLE);
                finalBitmap.display(holder.left_image, imgs.get(0));
            } else {
                holder.left_image.setVisibility(View.GONE);
                holder.images_layout.setVisibility(View.VISIBLE);
                finalBitmap.display(holder.item_image_0, imgs.get(0));
                finalBitmap.display(holder.item_image_1, imgs.get(1));
                if (imgs.size() > 2) {
                    finalBitmap.display(holder.item_image_2, imgs.get(2));
                } else {
                    // Clears the third slot so that a reused row does not keep the picture of an
                    // earlier item.
                    holder.item_image_2.setImageDrawable(null);
                }

                // Only the multi-image layout pushes the info block down by 5 dp.
                CommonUtil.setMargins(holder.info_layout, 0, CommonUtil.dp2px(5), 0, 0);
            }
        } else {
            holder.left_image.setVisibility(View.GONE);
            holder.images_layout.setVisibility(View.GONE);
            holder.item_split.setVisibility(View.VISIBLE);
        }

        // A result of -1 means no mark, and in that case the mark view is hidden.
        int resID = getAltMarkResID(bean.getType(), bean.getCollectStatus());
        if (resID != -1) {
            holder.alt_mark.setVisibility(View.VISIBLE);
            holder.alt_mark.setImageResource(resID);
        } else {
            holder.alt_mark.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void changeColor(ViewHolder holder, NewsEntity bean) {
        // Read on every bind, with 0 as the default when the preference is unset. A value other
        // than 0 or 1 leaves the colors as they were.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // 0为白天模式,1为夜间模式
        switch (mode) {
            case 0:
                if (!bean.isRead())
                    holder.item_title.setTextColor(context.getResources().getColor(
                            R.color.item_title_normal));
                else
                    holder.item_title.setTextColor(context.getResources().getColor(
                            R.color.item_title_normal_readed));
                holder.item_layout.setBackgroundResource(R.drawable.newsbg_listpage);
                holder.tv_title.setTextColor(context.getResources().getColor(
                        R.color.item_title_normal));
                holder.tv_title.setBackgroundResource(R.color.normal_line);

                break;
            // In night mode, unread titles use item_title_normal_readed and read titles use the
            // night variant, so read and unread titles still look different.
            case 1:
                if (!bean.isRead())
                    holder.item_title.setTextColor(context.getResources().getColor(
                            R.color.item_title_normal_readed));
                else
                    holder.item_title.setTextColor(context.getResources().getColor(
                            R.color.item_title_normal_readed_night));

                holder.tv_title.setTextColor(context.getResources().getColor(
                        R.color.item_title_normal_night));
                holder.tv_title.setBackgroundResource(R.color.boom_tipoff_view_bg);
                holder.item_layout.setBackgroundResource(R.drawable.newsbg_listpage_night);

                break;
        }
    }

    // holder值加载
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_sub_item);
        holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.news_layout);
        holder.info_layout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
        holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
        holder.item_split = convertView.findViewById(R.id.item_split);
        holder.news_from = (TextView) convertView.findViewById(R.id.news_from);
        holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
        holder.alt_mark = (ImageView) convertView.findViewById(R.id.alt_mark);
        holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
        holder.images_layout = (LinearLayout) convertView.findViewById(R.id.images_layout);
        holder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
        holder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
        holder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
        holder.delNews = (ImageView) convertView.findViewById(R.id.del_news);
        holder.mNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
        holder.mItemLine = convertView.findViewById(R.id.item_divider);
        // All four image views get the same size: imageWidth wide and imageHeight minus 10 dp
        // high. For example, that is 320 by 239 - 30 = 209 px when dp2px(10) returns 30.
        ViewGroup.LayoutParams params = holder.left_image.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight - CommonUtil.dp2px(10);
        holder.left_image.setLayoutParams(params);
        params = holder.item_image_0.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight - CommonUtil.dp2px(10);
        holder.item_image_0.setLayoutParams(params);
        params = holder.item_image_1.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight - CommonUtil.dp2px(10);
        holder.item_image_1.setLayoutParams(params);
        params = holder.item_image_2.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight - CommonUtil.dp2px(10);
        holder.item_image_2.setLayoutParams(params);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 新闻标记
     */
    public int getAltMarkResID(int type, boolean collectStatus) {
        // Type 2 maps to the hot mark, 1 maps to the recommend mark, and any other type maps to
        // -1.
        switch (type) {
            case 2:
                return R.drawable.ic_mark_hot;
            case 1:
                return R.drawable.ic_mark_recommend;
            default:
                return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Child views of one row, found once when the row is inflated and kept in its tag.
     */
    public class ViewHolder {
        TextView tv_title;
        RelativeLayout item_layout;
        RelativeLayout info_layout;
        TextView item_title;
        View item_split;
        TextView news_from;
        TextView comment_count;
        ImageView alt_mark;
        ImageView left_image;
        LinearLayout images_layout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        ImageView delNews;
        TextView mNewsTime;
        View mItemLine;

    }

}
