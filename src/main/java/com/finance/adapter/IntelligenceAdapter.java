/*
 * Binds news entities to a large-image list in which each row has a picture, an HTML-rendered
 * title, and comment and praise counts. getView reuses recycled rows through a holder kept in the
 * view tag. It loads the first image with Picasso when the item's image mode is non-zero and
 * clears the picture otherwise. updateView recolours the title of one visible row, and Click
 * removes an item from the cache and the adapter data.
 */
package com.finance.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.net.ILNetwork;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntelligenceAdapter extends LBaseAdapter<NewsEntity> {

    private LayoutInflater inflater = null;
    int lineCount = 0;

    private Context context;

    private int showType;
    private XListView mListView;

    private FinalBitmap finalBitmap;


    private ImageLoader imageLoader = getAdapter().getImageLoader();
    private DisplayImageOptions options = getAdapter().getImageOptions(R.drawable.img_loading);

    private NewsCacheManager newsCacheManager;

    public IntelligenceAdapter(Context context, List<NewsEntity> data, XListView listView) {
        super(context, data, true);
        inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        this.mListView = listView;
        this.context = context;

        finalBitmap = MApplication.get().getFinalBitmap();
        // Three equal columns of the display width less 40dp. For example, 960px of usable width
        // gives 320px, and 320 / 1.336 truncates to a height of 239px.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(40)) / 3;
        imageHeight = (int) (imageWidth / imgScale);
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

        // Inflates only when no recycled view is given. Every field is rebound below because a
        // reused row still shows its previous item.
        if (view == null) {
            view = inflater.inflate(R.layout.news_big_item, parent, false);
            viewHolder = initViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewsEntity newsEntity = getItem(position);
        changeColor(viewHolder, newsEntity);

        // A non-zero image mode requires at least one entry in the image list, since index 0 is
        // read. The picture is scaled to the view's size and cropped from the centre.
        if (newsEntity.getImageMode() != 0) {
            Picasso.with(context).load(newsEntity.getImages().get(0)).placeholder(R.drawable.big_empty).error(R.drawable.big_empty).fit().centerCrop().into(viewHolder.imageNews);
        } else {
            // Cancelling matters for recycled rows: a load started for the previous item could
            // otherwise still finish and put its picture on a row that should be blank.
            Picasso.with(context).cancelRequest(viewHolder.imageNews);
            viewHolder.imageNews.setImageDrawable(null);
        }
        // Html.fromHtml turns any markup in the title into styled text before display.
        viewHolder.tvTitle.setText(Html.fromHtml(newsEntity.getTitle()));

        // Both branches set a colour, so a reused row never keeps the read state of its earlier
        // item.
        if (!newsEntity.isRead()) {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
        } else {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
        }

        // Joined to an empty string so setText receives text; an int would be taken as a resource
        // id.
        viewHolder.tvComment.setText(newsEntity.getCommentCnt() + "");
        viewHolder.tvParse.setText(newsEntity.getPraiseCnt() + "");
        return view;
    }


    private void changeColor(ViewHolder viewHolder, NewsEntity newsEntity) {

    }


    /**
     * Finds each child view of a row by id once; the date view is looked up but not filled by
     * getView.
     */
    private ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageNews = (ImageView) view.findViewById(R.id.image_news);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
        viewHolder.tvCrate = (TextView) view.findViewById(R.id.date_time);
        viewHolder.tvParse = (TextView) view.findViewById(R.id.parse_count);
        viewHolder.tvComment = (TextView) view.findViewById(R.id.comment_count);
        return viewHolder;
    }


    /**
     * Recolours one row without a full rebind, and only if it is on screen.
     */
    public void updateView(int position) {
        int fistPos = mListView.getFirstVisiblePosition();
        int lastPos = mListView.getLastVisiblePosition();

        if (position < fistPos || position > lastPos) {
            return;
        }
        // The child index is an offset from the first visible position. For example, adapter
        // position 7 with first visible 5 gives child 2.
        View convertView = mListView.getChildAt(position - fistPos);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ViewHolder newViewholder = initViewHolder(convertView);
        int newcolor = context.getResources().getColor(R.color.item_title_disabled);
        //修改为已经点击过
        newViewholder.tvTitle.setTextColor(newcolor);
        changeColor(newViewholder, getItem(position - 2));

    }

    private int imageWidth;
    private int imageHeight;
    /**
     * Width-to-height ratio used to derive the image height from its width.
     */
    private float imgScale = 1.336f;

    public void setShowType(int showType) {
        this.showType = showType;
    }

    static class ViewHolder {
        ImageView imageNews;
        TextView tvTitle;

        TextView tvCrate;
        TextView tvParse;
        TextView tvComment;
    }

    /**
     * Ids 1, 2 and 5 map to mark drawables. Any other id returns -1, which must be checked before
     * being used as a resource.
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
     * Captures a position when created. On click it deletes the cached copy by the item's id,
     * removes that position from the adapter data and refreshes. Earlier removals shift positions,
     * so the stored one must still match the intended item.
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
