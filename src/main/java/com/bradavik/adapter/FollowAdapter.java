/*
 * Lists users in a RecyclerView, with a round avatar, a nickname and a follow-state button on each
 * row. Tapping the row opens UserInfoActivity for that user. Tapping the button passes the user
 * and the row position to an optional follow listener. The button icon is set from followCnt only
 * during bind, so it changes only when the row is bound again.
 */
package com.bradavik.adapter;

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
import com.finance.finbean.FinUserBean;
import com.bradavik.activity.UserInfoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.util.TextUtils;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {
    private List<FinUserBean> mediaBeans;
    private Context context;
    /**
     * Null until setOnItemFollowListener is called; until then, taps on the follow button do
     * nothing.
     */
    private onItemFollowListener onItemFollowListener;

    public FollowAdapter(List<FinUserBean> mediaBeans, Context context) {
        this.mediaBeans = mediaBeans;
        this.context = context;
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FollowViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_follow_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final FollowViewHolder holder,  int i) {
        // Reads the holder's adapter position, which equals the bind index during a normal bind.
        final FinUserBean mediaBean = mediaBeans.get(holder.getAdapterPosition());
        // Picasso is skipped for a null or empty avatar URL, and the image view is reset to the
        // placeholder in that case.
        if(!TextUtils.isEmpty(mediaBean.getAvatar())){
            Picasso.with(context).load(mediaBean.getAvatar())
                    .placeholder(R.drawable.ic_launcher1)
                    .error(R.drawable.ic_launcher1)
                    .fit()
                    .into(holder.avatarIv);

        } else {
            // Cancelling first stops a still-pending Picasso load, started for an earlier user of
            // this recycled holder, from replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.avatarIv);
            holder.avatarIv.setImageResource(R.drawable.ic_launcher1);
        }
        holder.name.setText(mediaBean.getNickname());
        //是否关注自媒体
        if (mediaBean.getFollowCnt() == 0) {
            // Only a count of exactly 0 shows the not-followed icon; any other value, negative
            // included, shows the followed icon.
            holder.ib_care.setImageResource(R.drawable.icon_no_follow);
        } else {
            holder.ib_care.setImageResource(R.drawable.icon_followed);
        }
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are "tipoffUid" with the user's uid and "position" with the adapter
                // position read at tap time.
                Intent intent2 = new Intent(context, UserInfoActivity.class);
                intent2.putExtra("tipoffUid", mediaBean.getUid());
                intent2.putExtra("position", holder.getAdapterPosition());
                context.startActivity(intent2);
            }
        });
        holder.ib_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemFollowListener != null) {
                    // Position is taken at tap time, so it matches the row's current place in the
                    // list, or NO_POSITION (-1) during removal.
                    onItemFollowListener.onItemFollowClick(mediaBean, holder.getAdapterPosition());
                }
            }
        });

    }
    public void setOnItemFollowListener(onItemFollowListener listener) {
        onItemFollowListener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaBeans.size();
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarIv;
        RelativeLayout item_layout;
        TextView name;
        TextView  label,tv_care;
        ImageButton ib_care;
        public FollowViewHolder(View itemView) {
            super(itemView);
            avatarIv = (CircleImageView) itemView.findViewById(R.id.avatarIv);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
            tv_care = itemView.findViewById(R.id.tv_care);
            ib_care = itemView.findViewById(R.id.ib_care);
        }
    }

    /**
     * Receives the tapped user's bean and the row's adapter position from the follow button.
     */
    public interface onItemFollowListener {
        void onItemFollowClick(FinUserBean name, int position);
    }
}
