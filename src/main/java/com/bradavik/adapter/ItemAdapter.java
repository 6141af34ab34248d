/*
 * Binds one grid of sub-channels, showing a name, an avatar loaded by Picasso and a subscribe icon
 * chosen by tagList. A subscribe click asks the OnSubscribeListener to toggle the id. Its answer
 * decides between unfollow (10031) and follow (10030), and the click updates tagList and swaps the
 * icon before the reply. Replies reach onResultHandler, which closes the progress dialog. When a
 * follow fails with code 1700001, it resets the flag and calls the listener again to toggle the id
 * back out. tagList is the very list object the caller passed in, so its writes are seen by
 * whoever else holds it.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.SecondChannelBean;
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.bradavik.activity.StartInterestActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemAdapter extends LBaseAdapter<SecondChannelBean> {

    private Context context;
    private List<SecondChannelBean> list;
    private LayoutInflater inflate;
    /**
     * Per-position flags, where 0 means not subscribed. May be null; then icons are not set and
     * clicks record no flags.
     */
    private List<Integer> tagList;
    private StartInterestActivity activity = null;
    private FollowMediaHandler followMediaHandler;//关注媒体mediaHandler
    /**
     * Position of the latest subscribe click, read by the failure path of a follow reply.
     */
    private int mPosition = 0;

    public ItemAdapter(Context context, List<SecondChannelBean> list, List<Integer> tagList) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.tagList = tagList;

        if (context instanceof StartInterestActivity) {
            activity = (StartInterestActivity) context;
        }

        inflate = LayoutInflater.from(context);
        followMediaHandler = new FollowMediaHandler(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_grid_layout, null);
            holder = new ViewHolder();
            holder.photo = (CircleImageView) convertView.findViewById(R.id.photo);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subscribe = (ImageView) convertView.findViewById(R.id.subscribe);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final SecondChannelBean channelBean = list.get(position);
        holder.title.setText(channelBean.getName());
        // Shows wode_touxiang while the image loads and when it fails to load.
        Picasso.with(context)
                .load(channelBean.getImage())
                .error(R.drawable.wode_touxiang)
                .placeholder(R.drawable.wode_touxiang)
                .into(holder.photo);
        // With a null tagList the icon keeps whatever image the inflated or recycled view already
        // had.
        if (tagList != null) {
            if (tagList.get(position) == 0) {
                holder.subscribe.setImageResource(R.drawable.ic_dingyue_deselect);
            } else {
                holder.subscribe.setImageResource(R.drawable.ic_dingyue_selected);
            }
        }

        final ViewHolder finalHolder = holder;
        holder.subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                // Nothing happens without a listener, because the subscribed state is read from
                // the listener's answer.
                if (subscribeListener != null) {
                    // True means the id was already recorded and has just been removed, so this
                    // click unsubscribes. False means the id was just added.
                    boolean isSelected = subscribeListener.onSubscribe(channelBean.getId());
                    if (isSelected) {
                        followHttp(channelBean.getId(), "unfollow", 10031);
                        if (tagList != null) tagList.set(position, 0);
                        finalHolder.subscribe.setImageResource(R.drawable.ic_dingyue_deselect);
                    } else {
                        followHttp(channelBean.getId(), "follow", 10030);
                        // The flag and icon change at once; only a follow rejected with code
                        // 1700001 reverts them.
                        if (tagList != null) tagList.set(position, 1);
                        finalHolder.subscribe.setImageResource(R.drawable.ic_dingyue_selected);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Set by the parent after construction; InterestAdapter passes its initSubscribe here.
     */
    OnSubscribeListener subscribeListener;

    public void setOnSubscribeListener(OnSubscribeListener listener) {
        this.subscribeListener = listener;
    }

    public interface OnSubscribeListener {
        public boolean onSubscribe(String mid);
    }

    /**
     * Builds the same request as the parent's followHttp but sends it through this adapter's own
     * handler, so the reply reaches this onResultHandler.
     */
    public void followHttp(String id, String statue, int requesCode) {
        if (activity != null) {
            activity.showProgressDialog("正在操作");
        }
        FollowMediaReq mediaReq = new FollowMediaReq(id, statue);
        String json = JsonUtils.toJson(mediaReq);
        followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, null, json), requesCode);
    }

    @Override
    public void onResultHandler(LMessage msg, int nRequest) {
        super.onResultHandler(msg, nRequest);

        if (activity != null) {
            activity.dismissProgressDialog();
        }
        switch (nRequest) {
            case 10030://关注
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else if (msg != null) {
                    if ("1700001".equals(msg.getCode())) {
                        Toast.makeText(context,msg.getStr(),Toast.LENGTH_SHORT).show();
                        // Sets the flag back to 0 and redraws. The listener call then toggles the
                        // id again, and since the click added it, this removes it. Example: a
                        // click on id x adds x and sends follow; a 1700001 reply calls
                        // onSubscribe(x), which finds x and removes it.
                        if (tagList != null) tagList.set(mPosition, 0);
                        notifyDataSetChanged();
                        if (subscribeListener != null) {
                            subscribeListener.onSubscribe(list.get(mPosition).getId());
                        }
                    }else{
                        Toast.makeText(context,msg.getStr(),Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 10031://取消关注
                // Unfollow replies only show the text; flags are not restored.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }


    class ViewHolder {
        CircleImageView photo;
        TextView title;
        ImageView subscribe;
    }
}
