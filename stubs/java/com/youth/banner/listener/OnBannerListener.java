/* Stand-in for the Banner library (com.youth.banner:banner), which no registry serves. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
