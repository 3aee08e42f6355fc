/*
 * Receives per-item download progress, a request to close the progress dialog, and the finished
 * list of media.
 */
package com.drasator.downloadmanager.listener;

import com.drasator.downloadmanager.helper.DownloadingMediaInfo;

import java.util.List;

public interface DownloadingListener {
	public void onProgress(DownloadingMediaInfo mediaInfo);
	public void dismissProgressDialog();
	public void onComplete(List<DownloadingMediaInfo> mediaInfos);
}
