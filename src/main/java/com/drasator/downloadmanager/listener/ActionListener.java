/*
 * Callbacks for per-item download actions, each naming the item by its list position.
 */
package com.drasator.downloadmanager.listener;

public interface ActionListener {
    public void onResumeDownload(int position);
    public void onPauseDownload(int position);
    public void onRemoveDownload(int position);
    public void onPlayDownload(int position);
    public void onViewDownload(int position);
}
