/*
 * Shows blocked users with their avatar, nickname and an unblock button. A tap sends a cancel
 * request under code 6006 through a CommentHandler that reports back to this adapter. The tap also
 * drops the person from the shared list at once, refreshes the rows, reports the remaining count
 * to the OnDeleteListener and posts an EventBus event (3, "OK"). The server reply arrives later in
 * onResultHandler, which only shows a toast.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.PersonBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.CancelTipoffUserReq;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.utils.JsonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockedPersonAdapter extends LBaseAdapter<PersonBean> {

    private Context context;
    private List<PersonBean> mList;
    private CommentHandler commentHandler;

    public BlockedPersonAdapter(Context context, List<PersonBean> list) {
        super(context, list);
        this.context = context;
        this.mList = list;
        // The adapter itself is the result target, so the replies to 6006 land in onResultHandler
        // below.
        commentHandler = new CommentHandler(this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new view gets a holder stored in its tag, and a reused view reads
        // that holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_layout, null);
            holder = new ViewHolder();
            holder.userPhoto = (CircleCornerImageView) convertView.findViewById(R.id.user_photo);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.btnBlock = (TextView) convertView.findViewById(R.id.btn_block);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final PersonBean personBean = mList.get(position);
            holder.userName.setText(personBean.getNickname());
            holder.btnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  取消屏蔽
                    doHttp(personBean.getId());
                    // The person is removed without waiting for the server reply, so the row
                    // disappears even if the request later fails.
                    mList.remove(personBean);
                    notifyDataSetChanged();
                    // The listener is called with no null check, so setOnDeleteListener must be
                    // called before any tap.
                    listener.onDelete(mList.size());
                    EventBus.getDefault().post(new EventBusEntity(3, "OK"));
                }
            });
            // Picasso loads the avatar into the round image and falls back to the launcher icon
            // when loading fails.
            Picasso.with(context).load(personBean.getAvatar()).error(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(holder.userPhoto);
        } catch (Exception e) {
            // Any exception while binding is only logged, which can leave the row partly filled.
            Log.e("tag", "BlockedPersonAdapter:" + e);
        }
        return convertView;
    }

    /* 取消屏蔽*/
    public void doHttp(String id) {
        CancelTipoffUserReq cancelTipoffUserReq = new CancelTipoffUserReq(id);
        String param = JsonUtils.toJson(cancelTipoffUserReq);
        LReqEntity reqEntity = new LReqEntity(Common.URL_CANCELTIPOFFUSER, null, param);
        commentHandler.request(reqEntity, 6006);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 6006:
                // A toast is shown only when arg1 is 0, using the message text carried by the
                // reply.
                if (null != msg && msg.getArg1() == 0) {
                    com.LBase.widget.T.ss(msg.getStr());
                }
                break;
        }
    }

    class ViewHolder {
        CircleCornerImageView userPhoto;
        TextView userName;
        TextView btnBlock;
    }

    OnDeleteListener listener;

    public interface OnDeleteListener {
        public void onDelete(int size);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }
}
