/*
 * Shows a list of one user's comments as rows, each pairing the user name and avatar given at
 * construction with an entry's date, text, title and optional image. getView inflates a row only
 * when no recycled view is passed in, keeps its looked-up child views in a ViewHolder stored as
 * the view's tag, applies night colors from a saved theme setting, then fills in the entry's data.
 * Images are loaded through the application's shared FinalBitmap.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.PersonalUserCommentEntity;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.CircleImageView;

import java.util.List;

/**
 * @desc 个人中心模块，评论信息的适配器
 * 
 */
public class PersonalCenterCommentAdapter extends LBaseAdapter<PersonalUserCommentEntity> {

    private LayoutInflater inflater = null;
    /**
     * Holds the holder for the row being bound; getView resets it on each call, so its value is
     * only meaningful during that call.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private String userName;
    private String userImage;
    private FinalBitmap finalBitmap;
    
    public PersonalCenterCommentAdapter(Context context, List<PersonalUserCommentEntity> data, String userName, String userImage) {
        super(context, data);
        this.mContext = context;
        this.userName = userName;
        this.userImage = userImage;
        this.inflater = LayoutInflater.from(context);
        finalBitmap = MApplication.get().getFinalBitmap();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHolder = null;
        // A new row is inflated and its child views looked up only once; a recycled row gets its
        // cached holder back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_pc_comment, null);
            mHolder = new ViewHolder();
            initHolder(position, convertView, mHolder);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Colors are applied before the data, and on recycled rows too, so every bound row follows
        // the stored theme.
        changeColor(mHolder);
        PersonalUserCommentEntity entity = getItem(position);
        if (entity != null) {
            //设置头像
            MApplication.get().getFinalBitmap().display(mHolder.head, this.userImage,  -1);
            // A recycled row may still show the previous entry's image, so it is cleared when this
            // entry has no image object.
            if (entity.getObjectImage() != null) {
                MApplication.get().getFinalBitmap().display(mHolder.commentIv, entity.getObjectImage().getUrl(),  -1);
            } else {
                mHolder.commentIv.setImageDrawable(null);
            }
            mHolder.name.setText(this.userName);
            mHolder.date.setText(entity.getCreatedTime());
            mHolder.comment.setText(entity.getComment());
            mHolder.commentTitle.setText(entity.getObjectTitle());
            
        }
        return convertView;
    }
    
    /**
     * @desc 切换主题样式，夜间模式时使用夜间颜色
     * @param mholder 当前条目的视图持有者
     */
    private void changeColor(ViewHolder mholder) {
        // The preference is read on each call, so rows bound after the setting changes use the new
        // value. Only the value 1 switches to night colors; any other value, including the default
        // 0 when nothing is stored, leaves the colors from the inflated layout.
        int currentMode = LSharePreference.getInstance(mContext)
                .getInt("theme_mode", 0);
        if (currentMode == 1) {
            mholder.name.setTextColor(mContext.getResources().getColor(
                    R.color.edt_textcolor_night));
            mholder.date.setTextColor(mContext.getResources().getColor(
                    R.color.edt_textcolor_night));
            mholder.comment.setTextColor(mContext.getResources().getColor(
                    R.color.edt_textcolor_night));
            mholder.commentTitle.setTextColor(mContext.getResources().getColor(
                    R.color.edt_textcolor_night));
            mholder.line.setBackgroundResource(R.color.divider_night);
            mholder.llyt.setBackgroundResource(R.color.comment_layout_bg_night);
        }
    }
    
    /**
     * Runs once per inflated row, caching each child view and setting the comment image to center
     * crop so later bindings need no further lookups.
     */
    private void initHolder(int position, View convertView, ViewHolder holder) {
        holder.head = (CircleImageView) convertView.findViewById(R.id.comment_head);
        holder.name = (TextView) convertView.findViewById(R.id.comment_name);
        holder.date = (TextView) convertView.findViewById(R.id.comment_date);
        holder.comment = (TextView) convertView.findViewById(R.id.comment_comment);
        holder.commentIv = (ImageView) convertView.findViewById(R.id.comment_iv);
        holder.commentTitle = (TextView) convertView.findViewById(R.id.comment_title);
        holder.llyt = (LinearLayout) convertView.findViewById(R.id.comment_llyt);
        holder.commentIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.line = convertView.findViewById(R.id.line);
        
    }
    
    /**
     * Static, so it holds no reference to the adapter; it lives as the row view's tag and is
     * reused whenever that view is recycled.
     */
    static class ViewHolder {
        private CircleImageView head;
        private TextView name;
        private TextView date;
        private TextView comment;
        private TextView commentTitle;
        private ImageView commentIv;
        private LinearLayout llyt;
        private View line;
    }
}
