package com.syrario.itunesviewer;

/**
 * Saves a preview file for iTunesU_HTMLActivity and reports the outcome to its SaveImageFinished.
 */
public class DownloadiTunesUPreviewFileAsyncTask extends DownloadPreviewFileAsyncTask {

	private iTunesU_HTMLActivity mActivity;

	public DownloadiTunesUPreviewFileAsyncTask(iTunesU_HTMLActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected void onPostExecute(String ErrorMessage) {
		// This runs on the main thread. An empty message means the file was saved.
		mActivity.SaveImageFinished(ErrorMessage);
	}
}
