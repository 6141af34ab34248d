/*
 * Binds a list of FinUserBean entries to RecyclerView rows built from item_ulist_layout and held
 * by UserHolder. A null entry becomes a "more" tile showing only moreTv and an icon, and tapping
 * it calls goFollowMore on the hosting InsuranceMainActivity. Any other entry shows a nickname, an
 * avatar and a subscribe icon chosen by its follow count, and tapping it opens UserInfoActivity.
 * Taps on the subscribe icon change no state here; they are forwarded, with values captured at
 * bind time, to the OnItemClickListener registered through setOnItemClickListener.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.finance.finbean.FinUserBean;
import com.bradavik.activity.InsuranceMainActivity;
import com.bradavik.activity.UserInfoActivity;
import com.bradavik.holder.UserHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.util.TextUtils;

public class UserHadapter extends RecyclerView.Adapter<UserHolder> {

    /**
     * Read on every bind and count; null entries are allowed and stand for the "more" tile.
     */
    private List<FinUserBean> userLists;
    private Context context;


    public UserHadapter(Context context, List<FinUserBean> userLists) {
        this.context = context;
        this.userLists = userLists;
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ulist_layout, parent, false);
        return new UserHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, final int position) {
        // Any exception thrown while binding is logged and swallowed, which can leave the holder
        // only partly bound; the click lambda runs later and so is outside this try.
        try {
            final FinUserBean bean = userLists.get(position);
            if (bean == null) {
                Picasso.with(context).load(R.drawable.icon_follow_more).into(holder.photo);
                // Visibility is set in both branches because a recycled holder may last have shown
                // the other kind of row.
                holder.title.setVisibility(View.GONE);
                holder.subscribe.setVisibility(View.GONE);
                holder.moreTv .setVisibility(View.VISIBLE);
            } else {
                holder.title.setText(bean.getNickname());
                // A follow count of 0 picks the deselected icon; any other value, for example 3,
                // picks the selected one.
                if (bean.getFollowCnt() == 0) {
                    holder.subscribe.setImageResource(R.drawable.ic_dingyue_deselect);
                } else {
                    holder.subscribe.setImageResource(R.drawable.ic_dingyue_selected);
                }
                // A new listener replaces the recycled holder's old one, so the callback receives
                // this row's position, follow count and uid as they were at this bind.
                holder.subscribe.setOnClickListener(new MyOnClickListener(position, bean.getFollowCnt(),bean.getUid()));
                holder.title.setVisibility(View.VISIBLE);
                holder.subscribe.setVisibility(View.VISIBLE);
                holder.moreTv .setVisibility(View.GONE);
                // With an empty avatar the photo view shows the default launcher image.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    Picasso.with(context).load(bean.getAvatar()).error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher).into(holder.photo);
                } else {
                    Picasso.with(context).load(R.drawable.ic_launcher).into(holder.photo);
                }
            }

            holder.itemLayout.setOnClickListener(v -> {
                // This cast needs the adapter to be built with an InsuranceMainActivity context
                // whenever the list holds a null entry.
                if (bean==null){
                    ((InsuranceMainActivity)context).goFollowMore();
                }else {
                    startUserInfoActivity(bean.getUid(), position);
                }
            });

        } catch (Exception e) {
            Log.e("tag", UserHadapter.class.getName() + ": " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return userLists.size();
    }

    private void startUserInfoActivity(String id, int position) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        // The uid is sent under the key tipoffUid, together with the adapter position.
        intent.putExtra("tipoffUid", id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    class MyOnClickListener implements View.OnClickListener {
        private int position;
        private int follow;
        private String uid;

        public MyOnClickListener(int position, int follow, String uid) {
            this.position = position;
            this.follow = follow;
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, a tap on the subscribe icon does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, follow, uid);
            }
        }
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int follow, String uid);
    }
}
