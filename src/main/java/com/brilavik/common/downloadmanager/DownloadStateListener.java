/*
 * Callback that receives the end state of one download.
 */
package com.brilavik.common.downloadmanager;

/**
 * State of one download: DownloadThread.DOWNLOAD.SUCCESS or FAIL.
 */
public interface DownloadStateListener {
	public void downloadState(int state);
}
