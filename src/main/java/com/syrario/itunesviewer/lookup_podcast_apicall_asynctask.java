/*
 * Queries the iTunes lookup service for one collection id on a background thread, keeps the
 * results whose kind is "podcast" as track items, and passes them to the activity through a list
 * adapter. The request URL is built from three params (id, country, optional limit), and the JSON
 * body is parsed only on HTTP 200. Each kept result has its fields copied and a thumbnail URL
 * chosen. Any URI, protocol, I/O or JSON exception sets ErrorCount to "1", which onPostExecute
 * forwards to the activity together with the adapter. The dialog shown in onPreExecute is
 * dismissed on cancel or completion, and results are delivered only while it is still showing.
 */
package com.syrario.itunesviewer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lookup_podcast_apicall_asynctask extends AsyncTask<String, Void, Void>{
	private ProgressDialog mDialog;
	private iTunes_detail_podcast_activity mActivity;
	String ErrorCount = "0";
	List<iTunesTrackListItem> list;
    /**
     * Base of the lookup request; doInBackground appends the id, country and limit query
     * parameters to it.
     */
    private String API_Uri = "http://itunes.apple.com/lookup?"; 


	public lookup_podcast_apicall_asynctask(iTunes_detail_podcast_activity activity){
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

		// Params must come in this order: collection id, country code, limit. The limit may be
		// null to leave it out, but all three positions must exist or the array access throws.
		String collectionId = params[0];
		String Country = params[1];
		String Limits = params[2];
		iTunesTrackListItem list_item[] = new iTunesTrackListItem[200];
		int ListNum = 0;

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		try {
			String RestURL = this.API_Uri;
			RestURL += "id=";
			
			// Only the id is URL-encoded; country and limit are appended as given. With id 12345,
			// country US and limit 10, the query becomes id=12345&country=US&limit=10.
			RestURL += URLEncoder.encode(collectionId);
			RestURL += "&country=";
			RestURL += Country;
			if(Limits != null){
				RestURL += "&limit=";
				RestURL += Limits;
			}
			httpGet.setURI(new URI(RestURL));
			HttpResponse httpRes = httpclient.execute(httpGet);
			// A status other than 200 is not treated as an error: the list stays empty and
			// ErrorCount stays "0".
			if (httpRes.getStatusLine().getStatusCode() == 200) {
				String entity = EntityUtils.toString(httpRes.getEntity());
				JSONObject jsonObjRoot = new JSONObject(entity);
				// The value is discarded. getString throws JSONException when resultCount is
				// absent, so a reply without that key is reported as a failure.
				jsonObjRoot.getString("resultCount");
				// optJSONArray gives null when results is missing or not an array, and null fails
				// instanceof, so such a reply yields an empty list without an error.
				if(jsonObjRoot.optJSONArray("results") instanceof JSONArray){
					JSONArray jsonObjResultArray = jsonObjRoot.getJSONArray("results");
					for (int ct = 0; ct < jsonObjResultArray.length(); ct++) {
						JSONObject jsonObjResult = jsonObjResultArray.getJSONObject(ct);
						// optString gives "" for a missing kind, so only results whose kind is
						// exactly "podcast" are kept.
						if("podcast".equals(jsonObjResult.optString("kind"))){
							// At most 200 podcast results are kept; the rest of the array is
							// skipped.
							if(ListNum >= list_item.length)break;
							list_item[ListNum] = new iTunesTrackListItem();
							// A field is copied only when the key is present and not JSON null,
							// since isNull is true in both cases; otherwise the item's field is
							// left untouched. getString turns numeric values such as ids and
							// prices into their string form.
							if(!jsonObjResult.isNull("wrapperType")) list_item[ListNum].wrapperType = jsonObjResult.getString("wrapperType");
							if(!jsonObjResult.isNull("kind")) list_item[ListNum].kind = jsonObjResult.getString("kind");
							if(!jsonObjResult.isNull("artistId")) list_item[ListNum].artistId = jsonObjResult.getString("artistId");
							if(!jsonObjResult.isNull("collectionId")) list_item[ListNum].collectionId = jsonObjResult.getString("collectionId");
							if(!jsonObjResult.isNull("trackId")) list_item[ListNum].trackId = jsonObjResult.getString("trackId");
							if(!jsonObjResult.isNull("artistName")) list_item[ListNum].artistName = jsonObjResult.getString("artistName");
							if(!jsonObjResult.isNull("collectionName")) list_item[ListNum].collectionName = jsonObjResult.getString("collectionName");
							if(!jsonObjResult.isNull("trackName")) list_item[ListNum].trackName = jsonObjResult.getString("trackName");
							if(!jsonObjResult.isNull("collectionCensoredName")) list_item[ListNum].collectionCensoredName = jsonObjResult.getString("collectionCensoredName");
							if(!jsonObjResult.isNull("trackCensoredName")) list_item[ListNum].trackCensoredName = jsonObjResult.getString("trackCensoredName");
							if(!jsonObjResult.isNull("artistViewUrl")) list_item[ListNum].artistViewUrl = jsonObjResult.getString("artistViewUrl");
							if(!jsonObjResult.isNull("collectionViewUrl")) list_item[ListNum].collectionViewUrl = jsonObjResult.getString("collectionViewUrl");
							if(!jsonObjResult.isNull("feedUrl")) list_item[ListNum].feedUrl = jsonObjResult.getString("feedUrl");
							if(!jsonObjResult.isNull("trackViewUrl")) list_item[ListNum].trackViewUrl = jsonObjResult.getString("trackViewUrl");
							if(!jsonObjResult.isNull("previewUrl")) list_item[ListNum].previewUrl = jsonObjResult.getString("previewUrl");
							if(!jsonObjResult.isNull("artworkUrl30")) list_item[ListNum].artworkUrl30 = jsonObjResult.getString("artworkUrl30");
							if(!jsonObjResult.isNull("artworkUrl60")) list_item[ListNum].artworkUrl60 = jsonObjResult.getString("artworkUrl60");
							if(!jsonObjResult.isNull("artworkUrl100")) list_item[ListNum].artworkUrl100 = jsonObjResult.getString("artworkUrl100");
							if(!jsonObjResult.isNull("collectionPrice")) list_item[ListNum].collectionPrice = jsonObjResult.getString("collectionPrice");
							if(!jsonObjResult.isNull("trackPrice")) list_item[ListNum].trackPrice = jsonObjResult.getString("trackPrice");
							if(!jsonObjResult.isNull("releaseDate")) list_item[ListNum].releaseDate = jsonObjResult.getString("releaseDate");
							if(!jsonObjResult.isNull("collectionExplicitness")) list_item[ListNum].collectionExplicitness = jsonObjResult.getString("collectionExplicitness");
							if(!jsonObjResult.isNull("trackExplicitness")) list_item[ListNum].trackExplicitness = jsonObjResult.getString("trackExplicitness");
							if(!jsonObjResult.isNull("discCount")) list_item[ListNum].discCount = jsonObjResult.getString("discCount");
							if(!jsonObjResult.isNull("discNumber")) list_item[ListNum].discNumber = jsonObjResult.getString("discNumber");
							if(!jsonObjResult.isNull("trackCount")) list_item[ListNum].trackCount = jsonObjResult.getString("trackCount");
							if(!jsonObjResult.isNull("trackNumber")) list_item[ListNum].trackNumber = jsonObjResult.getString("trackNumber");
							if(!jsonObjResult.isNull("trackTimeMillis")) list_item[ListNum].trackTimeMillis = jsonObjResult.getString("trackTimeMillis");
							if(!jsonObjResult.isNull("country")) list_item[ListNum].country = jsonObjResult.getString("country");
							if(!jsonObjResult.isNull("currency")) list_item[ListNum].currency = jsonObjResult.getString("currency");
							if(!jsonObjResult.isNull("primaryGenreName")) list_item[ListNum].primaryGenreName = jsonObjResult.getString("primaryGenreName");
							if(!jsonObjResult.isNull("contentAdvisoryRating")) list_item[ListNum].contentAdvisoryRating = jsonObjResult.getString("contentAdvisoryRating");
							if(!jsonObjResult.isNull("shortDescription")) list_item[ListNum].shortDescription = jsonObjResult.getString("shortDescription");
							if(!jsonObjResult.isNull("longDescription")) list_item[ListNum].longDescription = jsonObjResult.getString("longDescription");
							
							// Picks the largest available artwork, trying 100, then 60, then 30,
							// and treats an empty string like a missing one. If only artworkUrl60
							// is set, Thumbnail_URL gets that URL; if none are set, it is null.
							if("".equals(list_item[ListNum].artworkUrl100) || list_item[ListNum].artworkUrl100 == null){
								if("".equals(list_item[ListNum].artworkUrl60) || list_item[ListNum].artworkUrl60 == null){
									if("".equals(list_item[ListNum].artworkUrl30) || list_item[ListNum].artworkUrl30 == null){
										list_item[ListNum].Thumbnail_URL = null;
									}else{
										list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl30;
									}
								}else{
									list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl60;
								}
							}else{
								list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl100;
							}

							list.add(list_item[ListNum]);
							ListNum++;
						}
					}
				}
			}
		} catch (URISyntaxException e) {
			// Each failure path records "1"; items parsed before a JSONException remain in the
			// list and are still delivered.
			e.printStackTrace();
			ErrorCount = "1";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			ErrorCount = "1";
		} catch (IOException e) {
			e.printStackTrace();
			ErrorCount = "1";
		} catch (JSONException e) {
			e.printStackTrace();
			ErrorCount = "1";
		} finally {
			// Runs after success and failure alike, so the client's connections are released after
			// every request.
			httpclient.getConnectionManager().shutdown();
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
		// If the dialog was already dismissed, neither the adapter nor the error flag reaches the
		// activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;

			iTunesTrackListItemAdapter listitem_adapter = new iTunesTrackListItemAdapter(
							mActivity,
							0,
							list);

			// ErrorCount is "1" when the lookup failed and "0" otherwise.
			mActivity.setResult(listitem_adapter, ErrorCount);
		}
	}


}
