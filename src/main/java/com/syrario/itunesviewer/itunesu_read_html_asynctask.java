/*
 * Fetches a web page with Jsoup on a background thread, turns each table row that carries a
 * preview-duration attribute into a track item, and hands the collected items to the activity as a
 * list adapter. The constructor prepares a progress dialog that onPreExecute shows. doInBackground
 * fills the shared list field and sets ErrorCount to "1" on an IOException. onPostExecute then
 * runs on the UI thread: it dismisses the dialog, builds the adapter and shows a toast when
 * ErrorCount is not "0". Results are delivered only while the dialog is still showing.
 */
package com.syrario.itunesviewer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class itunesu_read_html_asynctask extends AsyncTask<String, Void, Void>{
	private ProgressDialog mDialog;
	private iTunesU_HTMLActivity mActivity;
	/**
	 * Read by onPostExecute: stays "0" after a successful fetch and becomes "1" when the page
	 * could not be loaded.
	 */
	String ErrorCount = "0";
	/**
	 * Filled by doInBackground and wrapped in the adapter by onPostExecute, which AsyncTask runs
	 * only after the background work returns.
	 */
	List<iTunesTrackListItem> list;
	class AttributesStore{
		String key;
		String val;
	}
	public itunesu_read_html_asynctask(iTunesU_HTMLActivity activity){
		mActivity = activity;
		mDialog = new ProgressDialog(activity);
		mDialog.setIndeterminate(true);
		mDialog.setTitle("internet access...");
		mDialog.setMessage("Please Wait");

		list = new ArrayList<iTunesTrackListItem>();

	}

	Bitmap downloadImage(String uri){
		return null;
	}
	//非同期処理（バックグラウンド）
	@Override
	protected Void doInBackground(String... params) {

		String RSS_URL = params[0];
		// Holds at most 200 rows; each item is also appended to list, so the array mainly bounds
		// the count.
		iTunesTrackListItem list_item[] = new iTunesTrackListItem[200];

		Document doc;
		try {
			doc = Jsoup.connect(RSS_URL).get();
			int ListNum = 0;
			
			// Matches any element with a preview-duration attribute; only tr elements among them
			// become items.
			Elements tr_s = doc.select("[preview-duration]");
			for(Element src : tr_s) {
				if(src.tagName().equals("tr")){
					if(ListNum >= list_item.length)break;
					list_item[ListNum] = new iTunesTrackListItem();
					list_item[ListNum].DRM = false;
					list_item[ListNum].trackName = src.attr("preview-title");
					list_item[ListNum].title = list_item[ListNum].trackName;

					list_item[ListNum].artistName = src.attr("preview-artist");
					list_item[ListNum].previewUrl = src.attr("video-preview-url");
					// Jsoup's attr returns "" for a missing attribute, so a row without a video
					// URL falls back to its audio URL with kind "audio"; otherwise kind is
					// "video".
					if("".equals(list_item[ListNum].previewUrl) || list_item[ListNum].previewUrl == null){
						list_item[ListNum].previewUrl = src.attr("audio-preview-url");
						list_item[ListNum].kind = "audio";
					}else{
						list_item[ListNum].kind = "video";
					}
					list.add(list_item[ListNum]);
					ListNum++;
				}
			} 
		} catch (IOException e) {
			e.printStackTrace();
			// The fetch fails before any row is read, so onPostExecute delivers an empty adapter
			// along with the failure toast.
			ErrorCount = "1";
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog.show();
	}

	// キャンセル時の処理。
	@Override
	protected void onCancelled() {
		Log.d("", "onCancel");
		// プログレスバーが出ていたら消す
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.d("", "onPostExecute");
		// Activityからのコンストラクタ引数をもとにリストビューにデータを表示する。
		// このonPostExecuteはUIスレッドで実行されるので、
		// UIに変更を与えるActivityの公開メソッドの呼び出しを行う。
		super.onPostExecute(result);
		// If the dialog was already dismissed, for example by onCancelled, nothing is passed to
		// the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;

			iTunesTrackListItemAdapter listitem_adapter = new iTunesTrackListItemAdapter(
							mActivity,
							0,
							list);

			mActivity.setResult(listitem_adapter);
			if(!"0".equals(ErrorCount)) Toast.makeText(mActivity, "internet access failed", Toast.LENGTH_SHORT).show();
		}
	}


}
