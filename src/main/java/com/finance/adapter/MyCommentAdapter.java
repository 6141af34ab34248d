/*
 * Displays MyCommentBean rows that show a title and content in an XListView. The constructor takes
 * the image loader and display options from the base adapter helper and works out a thumbnail size
 * from the screen width. getView reuses holders stored in row tags. updateView repaints one row
 * only if that row is on screen. The inner Click listener deletes an entry from the news cache and
 * from the adapter data, then redraws.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.finance.finbean.MyCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentAdapter extends LBaseAdapter<MyCommentBean> {
    private LayoutInflater inflater = null;
    private NewsCacheManager newsCacheManager;
    private XListView mListView;
    private Context context;

    int lineCount = 0;

    private int showType;
    private float imgScale = 1.336f;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private FinalBitmap finalBitmap;
    private int imageWidth;
    private int imageHeight;

    public MyCommentAdapter(Context context, List<MyCommentBean> list,
                           XListView listView) {
        super(context, list, true);
        this.imageLoader = getAdapter().getImageLoader();
        this.options = getAdapter().getImageOptions(R.drawable.img_loading);
        inflater = LayoutInflater.from(context);
        newsCacheManager = NewsCacheManager.getInstance();
        this.mListView = listView;
        this.context = context;
        finalBitmap = MApplication.get().getFinalBitmap();
        // A third of the screen width after 40dp is subtracted, e.g. a 1080px screen at density 3
        // gives (1080 - 120) / 3 = 320px.
        imageWidth = (CommonUtil.getDisWidth()-CommonUtil.dp2px(40))/3;
        // The height keeps a 1.336 width-to-height ratio and is truncated, so 320 / 1.336 = 239.5
        // becomes 239px.
        imageHeight = (int) (imageWidth/imgScale);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycomment_item, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCommentBean newsEntity = getItem(position);

        changeColor(holder, newsEntity);

        holder.newsHead.setText(newsEntity.getTitle());
        holder.newsContent.setText(newsEntity.getContent());

        return convertView;
    }
    /**
     * Looks up the row's three TextViews by id. getView and updateView both use it, so both see
     * the same fields.
     */
    private ViewHolder initViewHolder(View parent) {
        ViewHolder holder = new ViewHolder();

        holder.newsHead = (TextView) parent.findViewById(R.id.news_head);
        holder.newsTime= (TextView) parent
                .findViewById(R.id.crate_time);
        holder.newsContent= (TextView) parent
                .findViewById(R.id.news_content);

        return holder;
    }
    /**
     * 根据位置刷新数据
     * @param position
     */
    public void updateView(int position) {
        // Only rows on screen have a child view. The child index is the position minus the first
        // visible position, e.g. first visible 5 and position 7 give child 2.
        int visibleFirstPosi = mListView.getFirstVisiblePosition();
        int visibleLastPosi = mListView.getLastVisiblePosition();

        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            // 得到要更新的item的view
            View view = mListView.getChildAt(position - visibleFirstPosi);

            // 从view中取得holder
            ViewHolder holder = (ViewHolder) view.getTag();
            // The holder is rebuilt from the view by id lookups, so the result does not depend on
            // what the tag holds.
            holder = initViewHolder(view);
            // The title of the on-screen row is repainted in the item_title_disabled color.
            int color = context.getResources().getColor(
                    R.color.item_title_disabled);
            holder.newsHead.setTextColor(color);

            // 加载数据
            changeColor(holder,
                    getItem(position - 2));
        }
    }

    private void changeColor(ViewHolder holder, MyCommentBean entity) {
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }



    static class ViewHolder {
        TextView newsTime;
        TextView newsHead;
        TextView newsContent;


    }

    @Override
    public void onException(ILNetwork.LReqResultState requestResultState,
                            int requestCode) {
    }

    /**
     * Maps type codes 1, 2 and 5 to the recommend, hot and promote mark drawables. Any other code
     * returns -1, which is not a drawable id, so callers need to check for it.
     */
    public int getAltMarkResID(int type) {
        switch (type) {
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
     * 点击后移除该条新闻
     *
     */
    class Click implements View.OnClickListener {
        /**
         * The position is fixed when the listener is built and is used as an index into the
         * adapter data at click time.
         */
        int position;

        public Click(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            // The entity is read before delData, because after removal the same position refers to
            // the next item.
            MyCommentBean newsEntity = getItem(position);// 获取data中实例
            newsCacheManager.deleteCachedNewsById(newsEntity.getId());
            getAdapter().delData(position);
            // A redraw after removal lets the list drop the row and shift the rows below it up.
            MyCommentAdapter.this.notifyDataSetChanged();
        }
    }
}
