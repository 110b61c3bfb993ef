/*
 * Fetches an image over HTTP on a background thread and passes the decoded bitmap, along with its
 * URL, to the activity's setThumbnail on the main thread. doInBackground keeps the URL in a field
 * so that onPostExecute can pair it with the bitmap. A status other than 200, a bad URI, an I/O
 * error or data that cannot be decoded all give null, and a null result is dropped.
 */
package com.syrario.itunesviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the thumbnail at Params[0] and gives it to the activity's setThumbnail with its URL.
 * A failed download sets nothing.
 */
public class DownloadiTunesRSSThumbnailAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private ITunesViewerActivity mActivity;
	/**
	 * Written in doInBackground and read in onPostExecute, so each task instance serves a single
	 * URL.
	 */
	private String Thumbnail_Url;

	public DownloadiTunesRSSThumbnailAsyncTask(ITunesViewerActivity activity) {
		super();
		mActivity = activity;
	}

	@Override
	protected Bitmap doInBackground(String... Params) {
		Thumbnail_Url = Params[0];
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpRes = httpclient.execute(new HttpGet(new URI(Thumbnail_Url)));
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = EntityUtils.toByteArray(httpRes.getEntity());
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap ThumbnailBitmap) {
		if (ThumbnailBitmap != null) {
			mActivity.setThumbnail(Thumbnail_Url, ThumbnailBitmap);
		}
	}
}
