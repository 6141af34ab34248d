/*
 * Binds a list of UserCardBean entries to RecyclerView rows that show an avatar, a nickname, a
 * follower count and a follow button. onCreateViewHolder inflates the row layout, and the view
 * holder finds its child views once. onBindViewHolder fills those views and sets two click
 * handlers. A row tap opens UserInfoActivity. A follow-button tap goes to the optional
 * onItemFollowListener. The adapter reads the list it was given directly, so that list must not be
 * null, and its size is the item count.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.ui.custom.CircleImageView;
import com.finance.finbean.UserCardBean;
import com.bradavik.activity.UserInfoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.util.TextUtils;

public class TibetanFriendsAdapter extends RecyclerView.Adapter<TibetanFriendsAdapter.TibetanFriendsViewHolder>{

    private Context context;
    private List<UserCardBean> mediaBeans;
    /**
     * Null until setOnItemFollowListener is called; while it is null, follow-button taps do
     * nothing.
     */
    private onItemFollowListener onItemFollowListener;

    /**
     * Keeps the caller's list reference, so later changes to that list are what binding and
     * getItemCount see.
     */
    public TibetanFriendsAdapter(List<UserCardBean> mediaBeans, Context context) {
        this.mediaBeans = mediaBeans;
        this.context = context;
    }

    /**
     * Receives the bean and its adapter position at the moment the follow button is tapped; the
     * adapter does not change the follow icon itself, so updating it is left to whoever handles
     * this call.
     */
    public interface onItemFollowListener{
        void onItemFollowClick(UserCardBean mediaBean,int position);
    }

    public void setOnItemFollowListener(TibetanFriendsAdapter.onItemFollowListener onItemFollowListener) {
        this.onItemFollowListener = onItemFollowListener;
    }

    @Override
    public TibetanFriendsAdapter.TibetanFriendsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_tibetan_friends_item, parent, false);
        return new TibetanFriendsAdapter.TibetanFriendsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TibetanFriendsAdapter.TibetanFriendsViewHolder holder, int position) {
        // Reads the item through the holder's current adapter position rather than the position
        // argument.
        final UserCardBean bean = mediaBeans.get(holder.getAdapterPosition());
        // A null or empty avatar skips loading and shows ic_launcher1. Placeholder and error both
        // use ic_launcher1.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Picasso.with(context).load(bean.getAvatar())
                    .placeholder(R.drawable.ic_launcher1)
                    .error(R.drawable.ic_launcher1)
                    .fit().into(holder.avatarIv);
        } else {
            // Cancels any load still pending for this recycled view, so an image requested for an
            // earlier row cannot later replace the default icon.
            Picasso.with(context).cancelRequest(holder.avatarIv);
            holder.avatarIv.setImageResource(R.drawable.ic_launcher1);
        }
        holder.name.setText(bean.getNickname());
        // A followCnt of 0 shows the not-followed icon; any other value, including a negative one,
        // shows the followed icon.
        if (bean.getFollowCnt() == 0) {
            holder.ib_care.setImageResource(R.drawable.icon_no_follow);
        } else {
            holder.ib_care.setImageResource(R.drawable.icon_followed);
        }
        // The follower count is joined to a fixed suffix; for example, 12 gives "12" followed by
        // that suffix.
        String data =  bean.getFollowAmount() + "位粉丝";
        holder.label.setText(data);

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("tipoffUid",bean.getUid());
                // The position is read when the tap happens, so it reflects moves made after
                // binding, while the uid comes from the bean captured at bind time.
                intent.putExtra("position",holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });

        holder.ib_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != onItemFollowListener){
                    onItemFollowListener.onItemFollowClick(bean,holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaBeans.size();
    }


    /**
     * Finds the row's views once when the row is created, so each bind only sets values on the
     * stored references.
     */
    class TibetanFriendsViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarIv;//头像
        RelativeLayout item_layout;
        TextView name;//名字
        TextView  label;//粉丝
        TextView tv_care;//关心/未关心
        ImageButton ib_care;//关心按钮

        public TibetanFriendsViewHolder(View view) {
            super(view);
            avatarIv = (CircleImageView) view.findViewById(R.id.avatarIv);
            item_layout = (RelativeLayout)view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.name);
            label = (TextView) view.findViewById(R.id.label);
            tv_care = (TextView) view.findViewById(R.id.tv_care);
            ib_care = (ImageButton) view.findViewById(R.id.ib_care);
        }
    }

}
