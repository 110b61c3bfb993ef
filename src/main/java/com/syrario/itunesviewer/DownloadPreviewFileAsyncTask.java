package com.syrario.itunesviewer;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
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
 * Downloads a preview file to external storage. Parameters: preview URL, artist, track,
 * collection. The result is "" on success, or a message saying what failed; each subclass hands
 * it to its own activity's SaveImageFinished.
 */
public abstract class DownloadPreviewFileAsyncTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		String previewUrl = params[0];
		// The file is named "artist - track - collection" plus the extension of the URL.
		String FileName = params[1] + " - " + params[2] + " - " + params[3];
		// The query and fragment are cut off first, so ".../1001.m4a?x=1" yields the extension
		// ".m4a".
		String Path = previewUrl.replaceAll("[?#].*$", "");
		int dot = Path.lastIndexOf(".");
		// A dot only counts after the last slash, so a dotted host with a bare path adds no
		// extension. With no dot, -1 fails this test.
		if (dot > Path.lastIndexOf("/")) {
			FileName = FileName + Path.substring(dot);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "iTunesViewer");
		// Characters that are not allowed in file names become "_", so "Episode 12: Tiny
		// Computers" becomes "Episode 12_ Tiny Computers".
		File file = new File(dir, FileName.replaceAll("[\\\\/:*?\"<>|]", "_"));

		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpRes = httpclient.execute(new HttpGet(new URI(previewUrl)));
			if (httpRes.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return "download failed: " + httpRes.getStatusLine();
			}
			byte[] data = EntityUtils.toByteArray(httpRes.getEntity());
			// The folder is made only after a 200 response, so a non-200 status creates neither
			// the folder nor the file.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// If the write fails, close still runs, and the IOException becomes the returned
			// message.
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (URISyntaxException e) {
			return "download failed: " + e.getMessage();
		} catch (IOException e) {
			return "download failed: " + e.getMessage();
		}
		return "";
	}
}
