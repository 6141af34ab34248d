/*
 * Shows a grid of local photo paths plus "add" tiles for publishing. An empty string in the list
 * is drawn as an add tile, and any other string is loaded as a file path. The adapter never
 * changes mLists itself. Taps are passed to the registered onClickListener, which must edit the
 * list and notify the adapter.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PublishAddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> mLists;
    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder chooses the layout by
     * them.
     */
    private final int PHOTO_ITEM = 0x0;
    private final int ADD_ITEM = 0x1;
    private PublishAddPhotoAdapter.onClickListener onClickListener;

    public PublishAddPhotoAdapter(Context context, List<String> mLists) {
        this.context = context;
        this.mLists = mLists;
    }

    /**
     * 重写方法来决定每个item使用的layout id
     */
    @Override
    public int getItemViewType(int position) {
        // Entries must not be null, because isEmpty is called on each one.
        if (mLists.get(position).isEmpty()) {
            return ADD_ITEM;
        } else {
            return PHOTO_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 根据viewType来判断使用之前定义的两种布局中的哪一种
        if (viewType == PHOTO_ITEM) {
            return new PublishAddPhotoItemViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_add_photo_item, parent, false));
        } else {
            return new PublishAddPhotoAddViewHolder(LayoutInflater.from(context).inflate(R.layout.gridview_add_photo_add, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PublishAddPhotoItemViewHolder) {
            PublishAddPhotoItemViewHolder itemHolder = (PublishAddPhotoItemViewHolder) viewHolder;
            Picasso.with(context).load("file://" + mLists.get(position)).into(itemHolder.photoIv);
            itemHolder.closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps on the close and add icons are ignored.
                    if (onClickListener != null) {
                        // The position is read when the tap happens, not at bind time, so it
                        // follows items that have moved since then.
                        onClickListener.onRemove(viewHolder.getAdapterPosition());
                    }
                }
            });
        } else {
            PublishAddPhotoAddViewHolder addHolder = (PublishAddPhotoAddViewHolder) viewHolder;
            addHolder.addIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onAdd();
                    }
                }
            });
        }
    }

    public void setOnClickListener(onClickListener mlistener) {
        this.onClickListener = mlistener;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class PublishAddPhotoItemViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        ImageView closeIv;

        public PublishAddPhotoItemViewHolder(View view) {
            super(view);
            photoIv = (ImageView) view.findViewById(R.id.photoIv);
            closeIv = (ImageView) view.findViewById(R.id.closeIv);
        }
    }

    class PublishAddPhotoAddViewHolder extends RecyclerView.ViewHolder {
        ImageView addIv;

        public PublishAddPhotoAddViewHolder(View view) {
            super(view);
            addIv = (ImageView) view.findViewById(R.id.addIv);
        }
    }

    /**
     * Callbacks for the two tile kinds. onRemove gets the tapped photo's current adapter position.
     */
    public interface onClickListener {
        void onAdd();
        void onRemove(int adapterPosition);
    }
}
