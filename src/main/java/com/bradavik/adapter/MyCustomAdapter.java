/*
 * Binds the user's custom subscriptions as rows, turning each bean's mode, keywords, article
 * states, channels, regions and match count into text. Each row has three actions. Delete asks for
 * confirmation and then sends a cancel request, modify opens AddCustomActivity with the bean, and
 * a click on the body passes the position to OnMyItemClickListener. The cancel request records its
 * bean in mPendingBean. On success, onResultHandler removes that bean, redraws and sends a
 * broadcast.
 */
package com.bradavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.MyCustomHandler;
import com.cyrevan.http.request.CancelCustomReq;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.ChannelDtoBean;
import com.bradavik.activity.AddCustomActivity;
import com.bradavik.activity.TrackCustomActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCustomAdapter extends LBaseAdapter<MyCustomBean> {

    private LayoutInflater inflater = null;
    private XListView mListView;
    private Context context;
    /**
     * Must be set through setOnMyItemClickListener before any row body is clicked, because the
     * click calls it without a null check.
     */
    private OnMyItemClickListener listener;
    private List<MyCustomBean> list;
    private MyCustomHandler myCustomHandler;
    /**
     * Sent with every cancel request. The local tag inside getView is the bean's own value and
     * does not change this field.
     */
    private int tag;
    /**
     * Row of the most recent delete click.
     */
    private int mposition;
    /**
     * Bean of the most recently sent cancel request. It is removed from list when the cancel succeeds.
     */
    private MyCustomBean mPendingBean;

    public interface OnMyItemClickListener {
        public void onItemClick(int position);
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvType;
        TextView tvKey;
        TextView tvCoent;
        TextView tvCity;
        TextView tvBz;
        TextView tvCount;
        TextView tvRefrsh;
        ImageView imageDel;
        ImageView imageModify;

        LinearLayout clickLayout;

    }

    public MyCustomAdapter(Context context, List<MyCustomBean> list,
                           XListView mListView, int tag) {
        super(context, list, true);
        this.inflater = LayoutInflater.from(context);
        this.mListView = mListView;
        this.context = context;
        this.list = list;
        this.tag = tag;
        myCustomHandler = new MyCustomHandler(this);
    }
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the row gets the list's layout
            // parameters.
            convertView = inflater.inflate(R.layout.my_custom_item,
                    parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyCustomBean myCustomBean = getItem(position);
        int tag = myCustomBean.getTag();
        // Values 1, 2 and 3 map to the three mode labels; any other value leaves tvBz as it was.
        switch (tag) {
            case 1:
                holder.tvBz.setText("标题");
                break;
            case 2:
                holder.tvBz.setText("正文");
                break;
            case 3:
                holder.tvBz.setText("标题+正文");
                break;
            default:
                break;
        }
        String customTitle = myCustomBean.getCustomTitle();
        if(TextUtils.isEmpty(customTitle)){
            holder.tvTitle.setText("关键字订阅");
        }else {
            holder.tvTitle.setText(customTitle);
        }

        List<String> keyPhases = myCustomBean.getKeyPhases();
        if(keyPhases != null && keyPhases.size()>0){
            // Strips the brackets from List.toString, so [a, b] becomes "a, b". The lists below
            // use the same trim.
            holder.tvKey.setText(keyPhases.toString().substring(1, keyPhases.toString().length() - 1));
        }else{
            holder.tvKey.setText("无");
        }

        List<String> articlestatus = myCustomBean.getArticlestatus();
        if(articlestatus != null && articlestatus.size()>0){
            holder.tvType.setText(articlestatus.toString().substring(1, articlestatus.toString().length() - 1));
        }else{
            holder.tvType.setText("不限");
        }

        List<ChannelDtoBean> channelDto = myCustomBean.getChannelDto();
        if(channelDto != null && channelDto.size()>0){
            // Collects the channel names first so the same bracket trim applies; a null name
            // appears as null in the text.
            List<String> obsList = new ArrayList<String>();
            for (int i = 0;i<channelDto.size();i++){
                String channelName = channelDto.get(i).getChannelName();
                obsList.add(channelName);
            }
            holder.tvCoent.setText(obsList.toString().substring(1, obsList.toString().length() - 1));
        }else{
            holder.tvCoent.setText("不限");
        }
        List<String> region = myCustomBean.getRegion();
        if(region != null && region.size()>0){
            holder.tvCity.setText(region.toString().substring(1, region.toString().length() - 1));
        }else{
            holder.tvCity.setText("不限");
        }
        // An amount of 0 shows a zero count and a placeholder instead of the latest news title.
        if(myCustomBean.getAmount() == 0){
            holder.tvCount.setText("0"+"条");
            holder.tvRefrsh.setText("暂无");
        }else{
            holder.tvCount.setText(myCustomBean.getAmount()+"条");
            holder.tvRefrsh.setText(myCustomBean.getNewsTitle());
        }
        holder.imageDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position of the row whose delete was clicked.
                mposition = position;
                // Only shows the confirmation dialog; the request goes out after the confirm
                // button is pressed.
                delNotify(myCustomBean);

            }
        });

        holder.imageModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddCustomActivity.class);
                intent.putExtra("modify_make",1);
                intent.putExtra("mycustom",myCustomBean);
                context.startActivity(intent);
            }
        });

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        return convertView;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 取消订阅数据通知提示框
     *
     * @param bean
     */
    protected void delNotify(final MyCustomBean bean) {

        // Button2 confirms and sends request 80003; button1 only closes the dialog.
        new PromptDialog.Builder(context).setTitle("确定删除吗")
                .setTitleSize(17).setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                dohttp(80003, bean);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only code 80003 is handled; any other code does nothing.
     */
    public void dohttp(int nRequest, MyCustomBean bean) {
        switch (nRequest) {
            case 80003:
                // Stored before the request so the reply knows which bean to drop. A second delete
                // sent before the reply replaces it.
                mPendingBean = bean;
                // Uses the adapter's tag field fixed at construction, not the bean's tag.
                CancelCustomReq cancleCustomReq = new CancelCustomReq(bean.getCustomId(), tag);
                String json = JsonUtils.toJson(cancleCustomReq);
                myCustomHandler.request(new LReqEntity(Common.URL_CANCEL_CUSTOM, null, json), MyCustomHandler.CANCEL_CUSTOM);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int nRequest) {
        super.onResultHandler(msg, nRequest);
        switch (nRequest) {
            case MyCustomHandler.CANCEL_CUSTOM:

                // Success needs a non-null message with a payload and an arg1 of 0. Anything else
                // only shows the failure toast and keeps the row.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

                    // Removes the bean of the sent request, not a stored position.
                    list.remove(mPendingBean);
                    notifyDataSetChanged();
                    if(list != null && list.size() <= 0){//删除完后，如果没有数据，则刷新订阅页面，显示无数据
                        if(context instanceof TrackCustomActivity){
                            ((TrackCustomActivity)context).refrsh();
                        }
                    }
                    // Sent after every successful delete, whether or not any rows remain.
                    context.sendBroadcast(new Intent("broadcast_start_fragment_custom"));
                    T.ss("删除成功");
                } else {
                    T.ss("删除失败");
                }

                break;
            default:
                break;
        }
    }
    /**
     * Looks up every row view once, when the row is inflated; getView then reuses the holder
     * through the view's tag.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.clickLayout = (LinearLayout) convertView
                .findViewById(R.id.click_layout);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.custom_title);
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        holder.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
        holder.tvCoent = (TextView) convertView.findViewById(R.id.tv_content);
        holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
        holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
        holder.tvRefrsh = (TextView) convertView.findViewById(R.id.tv_refresh);
        holder.imageDel = (ImageView) convertView.findViewById(R.id.image_del);
        holder.imageModify = (ImageView) convertView.findViewById(R.id.image_modify);

        holder.tvBz = (TextView) convertView.findViewById(R.id.tv_bz);
        return holder;
    }
}
