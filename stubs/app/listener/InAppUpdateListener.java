package app.listener;

/** Stand-in for the maker's engine SDK (not served by any registry): in-app update results. */
public interface InAppUpdateListener {
    void onUpdateNotAvailable();

    void onUpdateAvailable();
}
