/*
 * Stand-in for TextBannerView's item click listener (the library is only on JitPack), written from the
 * app's caller HomeFragment, which passes a lambda (data, position) -> ...
 */
package com.superluo.textbannerlibrary.interfaces;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
