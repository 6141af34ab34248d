/*
 * Lists subscribed media, each row showing a logo, a name, an update count, an introduction and a
 * delete button. A delete click asks for confirmation in a PromptDialog; confirming sends an
 * unfollow request through FollowMediaHandler with request code 10031, and the request carries the
 * MediaBean. On success, onResultHandler finds that bean in the adapter's current list, passes its
 * id to setJpushAlias, removes it and redraws. When the list becomes empty, it also sends a
 * broadcast_start_fragment broadcast. In both the success and failure branches, result.getStr() is
 * passed to T.ss.
 */
package com.finance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.FollowMediaHandler;
import com.finance.finhttp.request.FollowMediaReq;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class MyMediaAdapter extends LBaseAdapter<MediaBean>{

    private Context context;
    private LayoutInflater inflater;
    private List<MediaBean> list;
    private FollowMediaHandler followMediaHandler;
    /**
     * Position, in the list shown when the unfollow result arrives, of the row that the request
     * was sent for.
     */
    private int mPosition;

    public MyMediaAdapter(Context context, List<MediaBean> data) {
        super(context, data, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = data;
        // The handler is built with this adapter. onResultHandler below reacts only to code 10031,
        // the code doHttp sends.
        followMediaHandler = new FollowMediaHandler(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mymedia_item, null);
            holder = new ViewHolder();
            holder.iconStart = (ImageView) convertView.findViewById(R.id.companyLogo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.companyName);
            holder.tvIntroduce= (TextView) convertView.findViewById(R.id.company_introduction);
            holder.dian = convertView.findViewById(R.id.view_id);
            holder.tvcount= (TextView) convertView.findViewById(R.id.tv_amount);
            holder.btnDel= (ImageView) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final MediaBean bean = getItem(position);

        holder.tvTitle.setText(bean.getName());
        // The count is shown with the "条" suffix. A zero count replaces the introduction with
        // "暂无更新".
        holder.tvcount.setText(bean.getAmount()+"条");
        if(bean.getAmount()==0){
            holder.tvIntroduce.setText("暂无更新");
        }else{
            holder.tvIntroduce.setText(bean.getIntroduce());
        }
        // The dot view is hidden on every bind, so recycled rows never show it.
        holder.dian.setVisibility(View.GONE);
        Picasso.with(context).load(bean.getImage())
                .placeholder(R.drawable.fin_user_icon)
                .error(R.drawable.fin_user_icon)
                .fit()
                .into(holder.iconStart);
        // The listener is replaced on each bind, so bean and position always belong to the row's
        // current item.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal happens later, in the asynchronous result callback, which finds the
                // row again by the media the request carries.
                mPosition=position;
                // Only button2 goes on to the request; button1 just dismisses the dialog.
                new PromptDialog.Builder(context)
                        .setTitle("确定删除该订阅吗")
                        .setTitleSize(17)
                        .setButton2("确定", new PromptDialog.OnClickListener() {

                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                                // The dialog is closed before the request is sent, and no row
                                // changes until the result arrives.
                                doHttp(bean);
                            }
                        })
                        .setButton1("取消", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        return convertView;
    }

    private void doHttp(MediaBean media) {

        // The request names the media id and the "unfollow" action and is serialized to JSON as
        // the request body.
        FollowMediaReq entity = new FollowMediaReq(media.getId(), "unfollow");

        String params = JsonUtils.toJson(entity);

        // The bean is stored under the key "media" in the request's map, and onResultHandler reads
        // it back from result.getMap(). Collections.singletonMap produces an immutable one-entry
        // map.
        followMediaHandler.request(new LReqEntity(Common.URL_ADD_DEL_MEDIA, params, Collections.<String, Object>singletonMap("media", media)), 10031);
    }

    @Override
    public void onResultHandler(LMessage result, int requestCode) {
        // The base class handles the result first; the code below only adds handling for the
        // unfollow code.
        super.onResultHandler(result, requestCode);
        if (requestCode == 10031) {
            // Success needs a non-null result with a non-null object and arg1 equal to 0; anything
            // else takes the else branch.
            if (result != null
                    && result.getObj() != null
                    && result.getArg1() == 0) {

                // The row is looked up in the list shown now (a refresh hands the adapter a new
                // one), and its id is read before remove().
                list = getAdapter().getList();
                // indexOf compares with equals, so the match is the bean the request carried. For
                // example, with [A, B, C] and a request for B, index 1 is removed, leaving [A, C].
                mPosition = list.indexOf(result.getMap().get("media"));
                // The id passed to setJpushAlias is that of the media being removed.
                MApplication.get().setJpushAlias(list.get(mPosition).getId());
                list.remove(mPosition);

                notifyDataSetChanged();
                // The broadcast is sent only when the removal leaves the list empty.
                if (list!=null && list.size()<=0){
                    Intent Intent = new Intent("broadcast_start_fragment");
                    context.sendBroadcast(Intent);
                }
                T.ss(result.getStr());
            } else {
                T.ss(result.getStr());
            }
        }
    }

    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
        TextView tvcount; //详细内容数量
        View dian;// 红点
        ImageView btnDel;// 删除
    }
}
