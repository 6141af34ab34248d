/*
 * Lists past search words, each row with a delete icon, reusing rows through a cached holder.
 * Tapping delete passes the row's text to the callback. The adapter never changes its own list, so
 * the caller removes the entry and then calls notifyDataSetChanged. The list reference is kept as
 * given, so its changes show on the next refresh.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aiBidding.R;

import java.util.List;

/**
 * 搜索历史列表：每行一个历史词和一个删除按钮。删除只回调，列表由调用方修改后再刷新。
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * May be null; a tap on delete then does nothing.
     */
    private IDeleteCallBack callBack;

    public SearchHistoryAdapter(Context context, List<String> list, IDeleteCallBack callBack) {
        this.context = context;
        this.list = list;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder();
            holder.tvHistory = (TextView) convertView.findViewById(R.id.tv_history);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so that the click listener reports the text this row showed when it
        // was bound.
        final String text = getItem(position);
        holder.tvHistory.setText(text);
        // A new listener replaces the old one on each bind, so a recycled row never reports the
        // text of the entry it showed before.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The text is passed rather than the position, so two equal history strings
                    // reach the callback in the same form.
                    callBack.delete(text);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvHistory;
        ImageView ivDelete;
    }

    /**
     * 删除某条历史记录的回调，参数为该条记录的文字。
     */
    public interface IDeleteCallBack {
        void delete(String text);
    }
}
