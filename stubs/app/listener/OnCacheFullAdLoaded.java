package app.listener;

/** Stand-in for the maker's engine SDK (not served by any registry): a full ad was cached. */
public interface OnCacheFullAdLoaded {
    void onCacheFullAd();
}
