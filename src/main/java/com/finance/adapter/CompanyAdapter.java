/*
 * Lists the companies the user tracks and lets each row be removed. getView binds the name, update
 * count and source time, and wires a row tap to the optional OnItemClickListener. The delete icon
 * opens a confirm dialog, and confirming sends a removal request through CompanyHandler.
 * onResultHandler then removes the row at mPosition, the index saved when the dialog opened, and
 * broadcasts when the list becomes empty.
 */
package com.finance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.cyrevan.common.Common;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.CompanyBean;
import com.finance.finhttp.handler.CompanyHandler;
import com.finance.finhttp.request.DelCompanyReq;

import java.util.List;

/**
 * 我的公司列表适配器
 */

public class CompanyAdapter extends LBaseAdapter<CompanyBean> {
    /**
     * The same list given to the superclass; rows are removed from it directly.
     */
    public List<CompanyBean> mList;
    private Context mContext;
    private CompanyHandler companyHandler;
    OnItemClickListener mOnItemClickListener;
    private XListView mListView;
    /**
     * Index of the row whose delete dialog was opened last; it is read when the removal result
     * arrives.
     */
    private int mPosition;

    public CompanyAdapter(Context context, List<CompanyBean> list, XListView mListView) {
        super(context, list, true);
        this.mContext = context;
        this.mList = list;
        this.mListView = mListView;
        // The handler is built with this adapter, which overrides onResultHandler to receive the
        // removal result.
        companyHandler = new CompanyHandler(this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is its position, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.company_item, parent, false);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.tvName = (TextView) convertView.findViewById(R.id.comTitle);
            holder.btnDel = (ImageView) convertView.findViewById(R.id.imgLeft);
            holder.updateMsg = (TextView) convertView.findViewById(R.id.update_msg);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompanyBean companyBean = mList.get(position);
        holder.tvName.setText(companyBean.getCompany());

        // The count is wrapped in a blue font tag and parsed by Html.fromHtml; for example, amount
        // 5 renders with "5" in #1b82d2.
        holder.updateMsg.setText(Html.fromHtml("共<font color='#1b82d2'>"+companyBean.getAmount()+"</font>"+"条更新消息"));
        holder.time.setText(companyBean.getSourceTime());
        // Both listeners are reassigned on every bind, so a recycled row captures the current
        // position and bean.
        holder.btnDel.setOnClickListener(view -> showDelDialog(companyBean, position));
        holder.itemLayout.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    public void doHttp(String id) {
        DelCompanyReq delCompanyReq = new DelCompanyReq(id);
        String reqJson = JsonUtils.toJson(delCompanyReq);
        companyHandler.request(
                new LReqEntity(Common.REMOVETRACKINGCOMPANY, null, reqJson), CompanyHandler.REMOVETRACKINGCOMPANY);
    }

    @Override
    public void onResultHandler(LMessage msg, int id) {
        super.onResultHandler(msg, id);
        switch (id) {
            case CompanyHandler.REMOVETRACKINGCOMPANY:
            // arg1 == 0 means success: the row at mPosition is dropped and the list refreshed, and
            // broadcast_start_fragment_trace is sent once no rows remain. The server message is
            // shown on success and on failure. A null msg shows nothing.
            if(msg!=null&&msg.getArg1()==0){
                mList.remove(mPosition);
                notifyDataSetChanged();
                if (mList != null && mList.size() <= 0) {
                    mContext.sendBroadcast(new Intent("broadcast_start_fragment_trace"));
                }
                T.ss(msg.getStr());
            }else if (msg != null) {
                T.ss(msg.getStr());
            }

                break;

        }
    }

    private void showDelDialog(final CompanyBean companyBean, int position) {
        // The position is saved before the dialog so the result handler knows which row to drop.
        // Button2 confirms and sends the request; button1 only closes the dialog.
        mPosition = position;
        new PromptDialog.Builder(mContext)
                .setTitle("确定删除对该公司的追踪吗")
                .setTitleSize(17)
                .setButton2("确定", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        doHttp(companyBean.getId());
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {

                        dialog.dismiss();

                    }
                }).show();
    }

    class ViewHolder {
        LinearLayout itemLayout;
        TextView tvName;
        ImageView btnDel;
        TextView updateMsg;
        TextView time;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
