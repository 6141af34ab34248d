/*
 * Lists media categories and highlights the single row whose type id equals the stored classId.
 * setClassId and setClassName store the current selection and call notifyDataSetChanged, which
 * redraws the rows against it. The getters return whatever was last set, or the defaults given
 * here.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.finance.finbean.MediaTypeBean;

import java.util.List;

public class MediaClassAdapter extends LBaseAdapter<MediaTypeBean> {

    Context context;
    LayoutInflater inflater;
    /**
     * Until setClassId is called, the row whose typeId is "0" is drawn as selected.
     */
    String classId="0";
    String className="信息通信";
    public MediaClassAdapter(Context context, List<MediaTypeBean> data) {
        super(context, data, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setClassId(String classId){
        this.classId=classId;
        // A full redraw is needed because both the old and the new selected rows change their
        // look.
        notifyDataSetChanged();
    }

    public String getClassId(){
        return classId;
    }

    public void setClassName(String className){
        this.className=className;
        notifyDataSetChanged();
    }

    public String getClassName(){
        return className;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.media_class_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.v_left = convertView.findViewById(R.id.v_left);
            holder.v_right = convertView.findViewById(R.id.v_right);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MediaTypeBean bean = getItem(position);
        holder.text.setText(bean.getTypeName());
        // Matching is by string equality on the bean's type id, called on getTypeId(), so a null
        // type id throws. A selected row gets blue text, a white background and a hidden right
        // view; any other row gets dark gray text, a light gray background and a visible right
        // view.
        if(bean.getTypeId().equals(classId)){
            holder.text.setTextColor(0xFF4C82FF);
            holder.item.setBackgroundColor(0xFFFFFFFF);
            holder.v_right.setVisibility(View.GONE);
        }else{
            holder.text.setTextColor(0xFF333333);
            holder.item.setBackgroundColor(0xFFF8F8F8);
            holder.v_right.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView text;
        LinearLayout item;
        View v_right;
        View v_left;

    }
}
