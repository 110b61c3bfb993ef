package com.syrario.itunesviewer;

/**
 * Saves a preview file for PodcastRSSActivity and reports the outcome to its SaveImageFinished.
 */
public class DownloadPodcastRSSPreviewFileAsyncTask extends DownloadPreviewFileAsyncTask {

	private PodcastRSSActivity mActivity;

	public DownloadPodcastRSSPreviewFileAsyncTask(PodcastRSSActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPostExecute(String ErrorMessage) {
		// This runs on the main thread. An empty message means the file was saved.
		mActivity.SaveImageFinished(ErrorMessage);
	}
}
