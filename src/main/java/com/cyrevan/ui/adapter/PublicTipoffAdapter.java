/*
 * Shows chosen image paths in a grid of square thumbnails, each CommonUtil.getPx(70) on a side,
 * followed by one extra "add" tile while fewer than 9 paths are held. getCount adds that extra
 * slot, and getView draws the add icon there and loads every other slot from its stored path
 * through ImageLoader. Every tap, whether on a thumbnail or on the add tile, reports only its
 * position to OnImageClickListener. The caller tells the two apart by comparing the position with
 * the list size. A listener must be set before the first tap, since onClick calls it directly.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.ui.custom.choosePic.ImageLoader;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.ViewHolder_U;

import java.util.List;

public class PublicTipoffAdapter extends LBaseAdapter<String> {

    private OnImageClickListener listener;

    /**
     * The thumbnail height is set from this width, so every tile is square.
     */
    private final int imagewidth = CommonUtil.getPx(70);
    private final int imagehight = imagewidth;

    private Context context;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public PublicTipoffAdapter(Context cnt, List<String> list) {
        super(cnt, list);
        this.context = cnt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_tip_grid_item, null);
        }
        ImageView image = ViewHolder_U.get(convertView, R.id.id_item_image);
        // The size is set on every bind so that recycled views always get the fixed thumbnail
        // size.
        image.getLayoutParams().height = imagehight;
        image.getLayoutParams().width = imagewidth;
        CommonUtil.setMargins(image, 5, 5, 5, 5);

        // the slot after the last image is the "add" button while fewer than 9 are chosen
        if (getAdapter().getList().size() < 9 && position == getAdapter().getList().size()) {
            image.setImageResource(R.drawable.ic_tipoff_add);
        } else {
            // Real slots hold the stored string for their position and pass it to the loader
            // together with the target ImageView.
            ImageLoader.getInstance(4, ImageLoader.Type.LIFO).loadImage(getItem(position), image);
        }

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The add tile reports position == list size; for example, with 3 images a tap on
                // the add tile reports 3.
                listener.imageClick(position);
            }
        });

        return convertView;
    }

    public static interface OnImageClickListener {
        public void imageClick(int position);
    }

    @Override
    public int getCount() {
        // At exactly 9 images no add slot is shown; with 3 images the count is 4, and slot 3 is
        // the add tile.
        if (getAdapter().getList().size() == 9) {
            return getAdapter().getList().size();
        } else {
            return getAdapter().getList().size() + 1;
        }

    }
}
