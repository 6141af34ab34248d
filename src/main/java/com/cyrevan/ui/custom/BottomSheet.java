/*
 * A Dialog shown as a full-width sheet pinned to the bottom of the screen. It slides up and fades
 * in on show, and slides down and fades out before it really closes. Builder gathers BaseItem
 * entries, inflates dialog_bottom_sheet, fills its RecyclerView through SimpleRecyclerAdapter and
 * sets that view as content. The animations run on that stored view, so setContentView must be
 * called before show or dismiss. dismiss starts the exit animation, and the real Dialog.dismiss
 * runs only when that animation ends. Item taps go to an OnSheetItemClickListener together with
 * the dialog, so the listener decides whether to close it.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aiBidding.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    private View mView;
    /**
     * True only while the dismiss animation runs; the show animation does not set it.
     */
    private boolean mIsAnimating = false;

    public BottomSheet(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set here, once the window exists, to pin the sheet to the bottom
        // at full screen width with a height that wraps its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = QMUIDisplayHelper.getScreenWidth(getContext());
        getWindow().setAttributes(params);
        // An outside touch cancels the dialog, which goes through dismiss and so also animates
        // out.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        mView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(mView);
    }

    @Override
    public void setContentView(View view) {
        mView = view;
        super.setContentView(mView);
    }

    @Override
    public void show() {
        // super.show() runs first so the window is attached before the enter animation starts on
        // mView.
        super.show();
        animShow();
    }

    @Override
    public void dismiss() {
        // Dismiss calls made while the exit animation plays are dropped, so the animation is not
        // restarted.
        if(mIsAnimating){
            return;
        }
        animDismiss();
    }

    private void animDismiss() {
        // RELATIVE_TO_SELF 0 to 1 on Y moves the view down by its own height, e.g. 0 to 400 px for
        // a 400 px tall sheet, while alpha goes from 1 to 0 over 200 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(mHiddenAction);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        // Fill-after keeps the view at its hidden end state until the window is removed, so it
        // does not flash back before the dismiss.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The real dismiss is posted to run after the animation callback returns; any
                // exception from it is printed rather than thrown.
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BottomSheet.super.dismiss();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mView.startAnimation(set);
    }

    private void animShow() {
        // Reverse of the dismiss motion: it starts one height below and fully transparent, and
        // ends in place and opaque.
        TranslateAnimation animationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animationDown);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        mView.startAnimation(set);
    }


    public interface OnSheetItemClickListener{
        /**
         * position is the index captured at bind time, and item is the BaseItem at that index.
         */
        void onClick(BottomSheet dialog, int position, BaseItem item);
    }

    public static class SimpleRecyclerAdapter extends RecyclerView.Adapter<SimpleRecyclerAdapter.SimpleViewHolder> {
        private Context mContext;
        private List<BaseItem> baseItems;
        private OnSheetItemClickListener listener;
        private BottomSheet bottomSheet;
        public SimpleRecyclerAdapter(List<BaseItem> baseItems, Context context, BottomSheet bottomSheet,OnSheetItemClickListener listener) {
            this.baseItems = baseItems;
            this.mContext = context;
            this.listener = listener;
            this.bottomSheet = bottomSheet;
        }

        @NonNull
        @Override
        public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_bottom_sheet_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull SimpleViewHolder holder, final int position) {
            holder.value.setText(baseItems.get(position).getLabel());
            String img = baseItems.get(position).getImg();
            Picasso.with(mContext).load(TextUtils.isEmpty(img) ? null : img).into(holder.image);
            // The click listener captures this bind's position, so the callback gets that index
            // and baseItems.get(position).
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null)
                    listener.onClick(bottomSheet,position,baseItems.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return baseItems.size();
        }

        private class SimpleViewHolder extends RecyclerView.ViewHolder{
            private ImageView image;
            private TextView value;
            private RelativeLayout layout;
            public SimpleViewHolder(View view){
              super(view);
              image = view.findViewById(R.id.image);
              layout = view.findViewById(R.id.layout);
              value = view.findViewById(R.id.value);
            }
        }
    }

    public static class Builder{

        private Context mContext;
        private BottomSheet mDialog;

        private List<BaseItem> mItems;

        private RecyclerView mRecyclerView;
        private SimpleRecyclerAdapter mAdapter;
        private OnSheetItemClickListener mOnSheetItemClickListener;

        public Builder(Context context){
            mContext = context;
            mItems = new ArrayList<>();
        }
        public Builder addItem(BaseItem item){
            mItems.add(item);
            return this;
        }
        public Builder addItems(List<BaseItem> items){
            mItems.addAll(items);
            return this;
        }
        public Builder setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener){
            mOnSheetItemClickListener = onSheetItemClickListener;
            return this;
        }
        /**
         * Each call creates a new dialog, and the adapter keeps a reference to the builder's own
         * item list rather than a copy.
         */
        public BottomSheet build(){
            mDialog = new BottomSheet(mContext);
            View view = View.inflate(mContext, R.layout.dialog_bottom_sheet,null);
            mRecyclerView = view.findViewById(R.id.recyclerView);
            mAdapter = new SimpleRecyclerAdapter(mItems,mContext,mDialog,mOnSheetItemClickListener);
            // RecyclerView lays out no rows without a LayoutManager; this one stacks them
            // vertically.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
            mDialog.setContentView(view);
            return mDialog;
        }
    }

    /**
     * One sheet row: label is its text and img an image path or URL loaded with Picasso, or empty
     * for none.
     */
    public static class BaseItem{
        private String label;
        private String img;

        public BaseItem(String label, String img) {
            this.label = label;
            this.img = img;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
