/*
 * Binds a list of channels. Each row shows a title, a follow icon and a nested grid of
 * sub-channels run by an ItemAdapter. A per-row flag in tags picks the icon and decides whether a
 * title click sends a follow or an unfollow request, while tagMap supplies each grid's per-item
 * flags. Title clicks and grid clicks both toggle ids in one shared subscribeList through
 * initSubscribe, which getSubscribeList exposes. Requests go out through a FollowMediaHandler
 * built on this adapter. onResultHandler closes the progress dialog and, for a rejected follow,
 * reverts the row remembered in mPosition.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.InterestEntity;
import com.cyrevan.bean.SecondChannelBean;
import com.cyrevan.common.Common;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.bradavik.activity.StartInterestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterestAdapter extends LBaseAdapter<InterestEntity> {

    private Context context;
    private List<InterestEntity> list;
    /**
     * Maps a row position to the per-item flag list given to that row's ItemAdapter. ItemAdapter
     * writes into these same list objects, so grid flags survive a rebind of the row.
     */
    private Map<Integer, List<Integer>> tagMap;
    /**
     * Holds one flag per row. 0 shows ic_qidongye_yiguanzhu and makes the next title click a
     * follow; any other value shows ic_qidongye_guanzhu and makes it an unfollow. Every row index
     * needs a non-null entry, because the value is unboxed.
     */
    private List<Integer> tags;
    private LayoutInflater inflate;
    /**
     * This field and itemAdapter are overwritten on every getView call, so they only hold the
     * values of the last row bound.
     */
    private List<Integer> positionList;
    private ItemAdapter itemAdapter;
    private StartInterestActivity activity = null;
    private List<String> subscribeList; // 订阅媒体id列表
    private FollowMediaHandler followMediaHandler;//关注媒体mediaHandler
    /**
     * Row of the latest title click, used when a follow reply must be reverted. A second click
     * before the reply arrives replaces it.
     */
    private int mPosition = 0;

    public InterestAdapter(Context context, List<InterestEntity> list, Map<Integer, List<Integer>> tagMap, List<Integer> tags) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.tagMap = tagMap;
        this.tags = tags;

        // Progress dialogs are shown only when the context is a StartInterestActivity.
        if (context instanceof StartInterestActivity) {
            activity = (StartInterestActivity) context;
        }

        subscribeList = new ArrayList<>();
        inflate = LayoutInflater.from(context);
        followMediaHandler = new FollowMediaHandler(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_interest_layout, null);
            holder = new ViewHolder();
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.gridView = (GridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InterestEntity interestEntity = list.get(position);
        holder.title.setText(interestEntity.getChannelName());
        final List<SecondChannelBean> secondChannel = interestEntity.getSecondChannel();

        // Null when tagMap has no entry for this row; ItemAdapter then leaves its icons as they
        // are.
        positionList = tagMap.get(position);
        // A new grid adapter is built on every bind, so the flags and listener always belong to
        // the row now shown in this possibly recycled view.
        itemAdapter = new ItemAdapter(context, secondChannel, positionList);
        holder.gridView.setAdapter(itemAdapter);

        if (tags.get(position) == 0) {
            holder.ivTag.setImageResource(R.drawable.ic_qidongye_yiguanzhu);
        } else {
            holder.ivTag.setImageResource(R.drawable.ic_qidongye_guanzhu);
        }

        final ViewHolder finalHolder = holder;
        // The listener is set again on each bind, so a recycled view acts on its current row and
        // entity.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The return value is ignored, so the id is toggled in subscribeList on every
                // click, whatever the row's flag is.
                initSubscribe(interestEntity.getId());

                mPosition = position;

                //频道
                if (tags.get(position) == 0) {
                    // Flag 0 sends follow with code 10030, sets the flag to 1 and swaps the icon
                    // right away, before any reply arrives.
                    followHttp(interestEntity.getId(), "follow", 10030);
                    tags.set(position, 1);
                    finalHolder.ivTag.setImageResource(R.drawable.ic_qidongye_guanzhu);
                } else {
                    followHttp(interestEntity.getId(), "unfollow", 10031);
                    tags.set(position, 0);
                    finalHolder.ivTag.setImageResource(R.drawable.ic_qidongye_yiguanzhu);
                }
            }
        });

        // Grid clicks toggle ids in this adapter's subscribeList, so the parent and every child
        // grid share one subscription record.
        itemAdapter.setOnSubscribeListener(new ItemAdapter.OnSubscribeListener() {
            @Override
            public boolean onSubscribe(String id) {
                return initSubscribe(id);
            }
        });


        return convertView;
    }

    /**
     * Description:
     * 订阅媒体：已在列表中则移除并返回true，否则加入并返回false
     */
    public boolean initSubscribe(String mid) {

        // Does a linear search for mid. Example: with the list holding a, mid a is found at index
        // 0, removed, and true is returned; mid b is appended and false is returned. A null or
        // empty mid changes nothing and returns false.
        boolean isSub = false;
        if (!TextUtils.isEmpty(mid)) {
            if (subscribeList.size() != 0) {
                int position = 0;
                for (int i = 0; i < subscribeList.size(); i++) {
                    if (mid.equals(subscribeList.get(i))) {
                        position = i;
                        isSub = true;
                        break;
                    }
                }
                if (isSub) {
                    subscribeList.remove(position);
                } else {
                    subscribeList.add(mid);
                }
            } else {
                subscribeList.add(mid);
            }
        }
        return isSub;
    }

    /**
     * 获取订阅的媒体ID集合
     */
    public List<String> getSubscribeList() {
        // Returns the live list, so callers see later toggles and can change it.
        return subscribeList;
    }

    /**
     * Serializes a FollowMediaReq of id and statue to JSON and posts it to
     * Common.URL_ADD_DEL_MEDIA. The requesCode comes back as nRequest in onResultHandler and
     * selects the branch there.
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

        // The dialog is closed for every reply, success or failure, before the request code is
        // checked.
        if (activity != null) {
            activity.dismissProgressDialog();
        }
        switch (nRequest) {
            case 10030://关注
                // Success needs a non-null message with a payload and an arg1 of 0; only then is
                // the server text shown through T.ss.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else if (msg != null) {
                    // Code 1700001 sets the remembered row's tag back to 0 and redraws. The id
                    // added to subscribeList on click is removed as well.
                    if ("1700001".equals(msg.getCode())) {
                        Toast.makeText(context,msg.getStr(),Toast.LENGTH_SHORT).show();
                        tags.set(mPosition, 0);
                        subscribeList.remove(list.get(mPosition).getId());
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(context,msg.getStr(),Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case 10031://取消关注
                // Unfollow replies only show the server text; the flag set on click is not
                // reverted.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }


    class ViewHolder {
        LinearLayout titleLayout;
        ImageView ivTag;
        TextView title;
        GridView gridView;
    }
}
