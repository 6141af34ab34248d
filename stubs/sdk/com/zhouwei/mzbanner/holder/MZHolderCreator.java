/*
 * Stand-in for MZBannerView's MZHolderCreator (the library is only on JitPack), written from the app's
 * callers, which pass it as a lambda or an anonymous class to MZBannerView.setPages.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
