/*
 * Pages a list of views, one view per page, and can report a tap on a page to a Handler given at
 * construction. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the
 * pager rebuild every page, which is what lets a list swapped in by setmListViews show up.
 */
package com.cyrevan.ui.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AdViewPagerAdapter extends PagerAdapter{

    private List<View> mListViews;
    private Handler handler=null;
    public AdViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    public AdViewPagerAdapter(List<View> mListViews,Handler handler) {
        this.mListViews = mListViews;
        this.handler = handler;
    }
    public void setmListViews(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The index wraps around the list: with 3 views, position 4 maps to 1 and -1 becomes 2. An
        // empty list makes the modulo divide by zero.
        int p=position%mListViews.size();
        if(p<0)
            p+=mListViews.size();
        View view = mListViews.get(p);
        if(handler!=null)
            this.clickMethod(view,p);;
        // The same View object may still sit in the container, and a view can have only one
        // parent, so it is detached before addView.
        container.removeView(view);
        container.addView(mListViews.get(p));
        return mListViews.get(p);
    }

    private void clickMethod(View view, final int position)
    {
        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                // arg1 is the tapped view's list index; what is always 0.
                msg.arg1=position;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
