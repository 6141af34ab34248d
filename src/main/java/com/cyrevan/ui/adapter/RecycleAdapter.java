/*
 * Shows a mixed list of RecycleEntity rows, where each entity's getType() is its view type. Type 0
 * inflates a title row that shows only the name. Any other value inflates a content row that also
 * shows getAmountAppend(). onCreateViewHolder and onBindViewHolder branch on the same type, so the
 * casts to TitleHolder or ItemHolder match the holder that was created for that position.
 */
package com.cyrevan.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.cyrevan.bean.RecycleEntity;
import com.cyrevan.ui.holder.ItemHolder;
import com.cyrevan.ui.holder.TitleHolder;

import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecycleEntity> recycleEntityLists;

    public RecycleAdapter(List<RecycleEntity> recycleEntityLists) {
        this.recycleEntityLists = recycleEntityLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_title_layout, parent, false));
        } else {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_content_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleEntity recycleEntity = recycleEntityLists.get(position);
        // Branches on the same type used in onCreateViewHolder, so the cast below matches the
        // holder created for this position.
        if (getItemViewType(position) == 0) {
            ((TitleHolder) holder).itemTitle.setText(recycleEntity.getName());
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.itemName.setText(recycleEntity.getName());
            // Concatenating with "" yields a String, so the text overload of setText is called
            // rather than the one taking a resource id.
            itemHolder.itemCount.setText(recycleEntity.getAmountAppend() + "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the entity's type straight through; any nonzero value gets a content row.
        return recycleEntityLists.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return recycleEntityLists.size();
    }
}
