/*
 * Feeds a ListView-style adapter with FinUserBean rows from item_user_list_layout, each showing a
 * nickname, an avatar and a follow toggle. The toggle is optimistic: a tap flips the bean's follow
 * count between 0 and 1 and restyles the button at once, then sends a follow or unfollow request
 * through CommentHandler with request code 6009. The reply arrives in onResultHandler, which
 * closes the progress dialog opened before the request and shows the server's message. The stored
 * user_id, read once in the constructor, hides the toggle on the current user's own row.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.util.TextUtils;

public class UserListAdapter extends LBaseAdapter<FinUserBean> {
    private Context context;
    private List<FinUserBean> userList;
    private String userId;
    private LSharePreference sp;
    private CommentHandler commentHandler;

    public UserListAdapter(Context context, List<FinUserBean> data) {
        super(context, data);
        this.context = context;
        this.userList = data;
        // The handler is given this adapter so that request results come back to onResultHandler.
        commentHandler = new CommentHandler(this);
        sp = LSharePreference.getInstance(context);
        // Read only once, so a change of the stored user_id after construction does not reach this
        // adapter instance.
        userId = sp.getString("user_id");
    }


    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public FinUserBean getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled convertView brings
        // its ViewHolder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list_layout, parent, false);
            holder.userHead = (CircleImageView) convertView.findViewById(R.id.user_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.care = (TextView) convertView.findViewById(R.id.tv_care);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FinUserBean userBean = userList.get(position);
        holder.name.setText(userBean.getNickname());
        // A follow count of 0 means not followed and shows the add label on shape_bg23; any other
        // count shows the followed label on shape_bg27.
        if (userBean.getFollowCnt()==0) {
            holder.care.setText("+ 关注");
            holder.care.setBackgroundResource(R.drawable.shape_bg23);
        }else {
            holder.care.setText("已关注");
            holder.care.setBackgroundResource(R.drawable.shape_bg27);
        }

        // The current user's own row never offers a follow button.
        if (userId.equals(userBean.getUid())){
            holder.care.setVisibility(View.GONE);
        }else {
            holder.care.setVisibility(View.VISIBLE);
        }
        // With an empty avatar the image is reset to the placeholder.
        if (!TextUtils.isEmpty(userBean.getAvatar())){
            Picasso.with(context).load(userBean.getAvatar()).placeholder(R.drawable.ic_launcher1).error(R.drawable.ic_launcher1).into(holder.userHead);
        } else {
            // Cancelling any pending load for the row's previous user stops that load from
            // finishing later and replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.userHead);
            holder.userHead.setImageResource(R.drawable.ic_launcher1);
        }
        final ViewHolder finalHolder = holder;
        holder.care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean and the button change before the request returns and stay as set
                // whatever the reply; for example, a count of 5 becomes 0 after an unfollow tap.
                if (userBean.getFollowCnt()==0) {
                    doFollowHttp(userBean.getUid(), "follow");
                    userBean.setFollowCnt(1);
                    finalHolder.care.setText("已关注");
                    finalHolder.care.setBackgroundResource(R.drawable.shape_bg27);
                }else {
                    doFollowHttp(userBean.getUid(), "unfollow");
                    userBean.setFollowCnt(0);
                    finalHolder.care.setText("+ 关注");
                    finalHolder.care.setBackgroundResource(R.drawable.shape_bg23);
                }
            }
        });
        return convertView;
    }

    private void doFollowHttp(String uid, String follow) {
        // The progress dialog is shown only when the context is an LActivity, matching the
        // dismissal in onResultHandler.
        if (context instanceof LActivity) {
            ((LActivity) context).showProgressDialog("操作中");
        }
        UserFollowReq req = new UserFollowReq(uid, follow);
        String reqStr = JsonUtils.toJson(req);
        // Request code 6009 is the value onResultHandler switches on to recognise this reply.
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, reqStr), 6009);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (context instanceof LActivity) {
            ((LActivity) context).dismissProgressDialog();
        }
        switch (requestCode) {
            case 6009:
                // Both branches show the message text, so arg1 does not change what the user sees;
                // a null message shows nothing.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;

        }
    }


    class ViewHolder {
        TextView name;
        TextView care;
        CircleImageView userHead;
    }


}
