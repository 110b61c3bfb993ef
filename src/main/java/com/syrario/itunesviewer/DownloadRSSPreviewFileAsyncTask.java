package com.syrario.itunesviewer;

/**
 * Saves a preview file for ITunesViewerActivity and reports the outcome to its SaveImageFinished.
 */
public class DownloadRSSPreviewFileAsyncTask extends DownloadPreviewFileAsyncTask {

	private ITunesViewerActivity mActivity;

	public DownloadRSSPreviewFileAsyncTask(ITunesViewerActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPostExecute(String ErrorMessage) {
		// This runs on the main thread. An empty message means the file was saved.
		mActivity.SaveImageFinished(ErrorMessage);
	}
}
