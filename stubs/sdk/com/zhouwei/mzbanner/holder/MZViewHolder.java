/*
 * Stand-in for MZBannerView's MZViewHolder (the library is only on JitPack), written from the app's
 * implementor com.finance.adapter.BannerAdapter: createView builds one page, onBind fills it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
