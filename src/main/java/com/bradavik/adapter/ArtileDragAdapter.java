/*
 * Backs a DragGrid of ArticleBean names. Edits to the list and a handful of flags change how
 * getView draws cells: the selected cell, a blanked drop target after a drag, a blanked last cell,
 * a cell pending removal, and the delete icons. exchange, addItem and remove change the list, set
 * isListChanged and refresh; setRemove and setDeletVis only change state and refresh.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.ArticleBean;
import com.cyrevan.ui.custom.DragGrid;

import java.util.List;

public class ArtileDragAdapter extends BaseAdapter{
    private static final String TAG = "DragAdapter";
    /** 是否显示放下的ITEM */
    private boolean isItemShow = false;
    /**  是否可见 */
    boolean isVisible = true;
    /** 可拖动的GridView　*/
    private DragGrid dragGrid;
    private boolean isSetting = false;
    public int remove_position = -1;
    private int clickItemPosition=-1;
    public List<ArticleBean> articleBeanList;
    /**
     * One holder instance is shared by every getView call and overwritten each time, so it never
     * belongs to a single cell.
     */
    final  ViewHolder holder = new ViewHolder();
    private boolean isChanged=false;
    private boolean isListChanged=false;
    private int holdPosition;
    private Context context;

    public ArtileDragAdapter(Context context,List<ArticleBean> articleBeanList, DragGrid dragGrid) {
        this.context = context;
        this.articleBeanList = articleBeanList;
        this.dragGrid = dragGrid;
    }

    @Override
    public int getCount() {
        return articleBeanList == null ? 0 : articleBeanList.size();
    }

    @Override
    public ArticleBean getItem(int position) {
        if(articleBeanList==null||articleBeanList.size()==0){
            return null;
        }
        return articleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is never reused.
        View v=LayoutInflater.from(context).inflate(R.layout.fin_channel_item, null);
        holder.icon_new = (ImageView) v.findViewById(R.id.icon_new);
        holder.item_text = (TextView) v.findViewById(R.id.text_item);
        // getItem returns null for an empty list, but getCount is 0 then, so this call is not
        // reached.
        ArticleBean articleBean = getItem(position);
        holder.item_text.setText(articleBean.getName());
        holder.item_text.setTextColor(context.getResources().getColor(R.color.subscribe_item_selected_stroke));
        holder.item_text.setEnabled(false);
        if(clickItemPosition==position){
            holder.item_text.setTextColor(context.getResources().getColor(R.color.shou_ye_guanzhu));
            holder.item_text.setBackgroundResource(R.drawable.shape_sx1_bg);
        }else {
            holder.item_text.setTextColor(context.getResources().getColor(R.color.color_a0));
            holder.item_text.setBackgroundResource(R.drawable.shape_sx2_bg);
        }
        // After exchange, the drop cell is drawn blank and enabled once, unless
        // setShowDropItem(true) was called. isChanged is cleared on that first draw, so later
        // redraws show the name again.
        if (isChanged&&(position ==holdPosition)&&!isItemShow) {
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
            isChanged = false;
        }
        // When setVisible(false) is in effect, the last cell is drawn blank and selected.
        if(!isVisible&&(position == articleBeanList.size() -1)){
            holder.item_text.setText("");
            holder.item_text.setSelected(true);
            holder.item_text.setEnabled(true);
        }

        // The cell marked by setRemove is blanked until remove() deletes it.
        if(remove_position == position){
            holder.item_text.setText("");
        }


        // The delete icon visibility follows isSetting, which setDeletVis toggles.
        holder.icon_new.setVisibility(isSetting?View.VISIBLE:View.GONE);

        return v;
    }
    /** 设置选中的位置 */
    public void setSelectPosition(int position){
        // Only stores the index; the caller must refresh the grid for the highlight to move.
        clickItemPosition=position;
    }
    public void setDeletVis(){
        isSetting=!isSetting;
        //切换删除按钮的显示
        notifyDataSetChanged();
    }
    /** 添加频道列表 */
    public void addItem(ArticleBean articleBean) {
        if (articleBean == null) {
            return;
        }
        articleBeanList.add(articleBean);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 拖动变更频道排序 */
    public void exchange(int dragPostion, int dropPostion) {
        // The item is inserted past the drop point before the old slot is removed. Example with
        // [A,B,C,D], dragging from 1 to 3: inserting at 4 gives [A,B,C,D,B], and removing index 1
        // gives [A,C,D,B]. Dragging from 3 to 1: inserting at 1 gives [A,D,B,C,D], and removing
        // index 4 gives [A,D,B,C].
        holdPosition = dropPostion;
        ArticleBean dragItem = getItem(dragPostion);
        if (dragPostion < dropPostion) {
            articleBeanList.add(dropPostion + 1, dragItem);
            articleBeanList.remove(dragPostion);
        }
        else {
            articleBeanList.add(dropPostion, dragItem);
            articleBeanList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 获取频道列表 */
    public List<ArticleBean> getChannnelLst() {
        return articleBeanList;
    }
    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }
    /** 删除频道列表 */
    public void remove() {
        // setRemove must first have set a valid index. The index is then reset to -1 so that no
        // cell stays blanked.
        articleBeanList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }
    /** 设置频道列表 */
    public void setListDate(List<ArticleBean> list) {
        // Only swaps the list reference; nothing is refreshed and isListChanged is left unchanged.
        articleBeanList = list;
    }

    /** 获取是否可见 */
    public boolean isVisible(){
        return isVisible;
    }

    /** 获取频道列表是否改变 */
    public boolean isListChanged(){
        return isListChanged;
    }
    /** 设置是否可见 */
    public void setVisible(boolean visible){
        isVisible = visible;
    }
    class ViewHolder {
        ImageView icon_new;
        TextView item_text;
    }
    /** 显示放下的ITEM */
    public void setShowDropItem(boolean show){
        isItemShow = show;
    }
    private void changeColor(TextView item_text) {
    }
}
