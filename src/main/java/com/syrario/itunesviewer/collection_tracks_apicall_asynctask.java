/*
 * Looks up the songs of one iTunes collection on a background thread. The request URL is built
 * from a collection id, a country and an optional limit. The response is fetched over HTTP, its
 * "results" array parsed, and only entries of kind "song" are kept, up to 200, each copied into an
 * iTunesTrackListItem with a chosen thumbnail link. onPreExecute shows a progress dialog.
 * onPostExecute dismisses it and hands the list, wrapped in an adapter, to the activity's
 * setResult together with ErrorCount. Cancelling dismisses the dialog and delivers nothing.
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class collection_tracks_apicall_asynctask extends
		AsyncTask<String, Void, Void> {
	private CollectionTracksSearchActivity mActivity;
	/**
	 * Set to null once dismissed, so a null value also marks that results can no longer be
	 * delivered.
	 */
	private ProgressDialog mDialog;
	/**
	 * "0" until a request or parse error below sets it to "1".
	 */
	String ErrorCount = "0";

	/**
	 * The query parameters are appended to this base in doInBackground.
	 */
	private String API_Uri = "http://itunes.apple.com/lookup?"; //WITHOUT QUERY PARM
	/**
	 * This list collects the parsed songs in response order and is what the activity finally
	 * receives; it stays empty when nothing matches or the request fails.
	 */
	List<iTunesTrackListItem> list;

	/**
	 * The progress dialog is built here, against the activity, so that onPreExecute only has to
	 * show it.
	 */
	public collection_tracks_apicall_asynctask(CollectionTracksSearchActivity activity) {
		mActivity = activity;
		mDialog = new ProgressDialog(activity);
		mDialog.setIndeterminate(true);
		mDialog.setTitle("internet access...");
		mDialog.setMessage("Please Wait");
		list = new ArrayList<iTunesTrackListItem>();
	}

	Bitmap downloadImage(String str) {
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		int ListNum = 0;
		// A fixed array of 200 slots caps how many songs are kept; the same items are also added
		// to list.
		iTunesTrackListItem[] list_item = new iTunesTrackListItem[200];

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();

		try {

			//0: collectionId
			String collectionId = params[0];
			String Country = params[1];
			String Limits = params[2]; //Limits

			String RestURL = API_Uri												
					+ "id="
					+ URLEncoder.encode(collectionId)
					+ "&country=" + Country
					+ "&media=music"
					+ "&entity=song"
					;

			//limits
		    if (Limits != null){
	            RestURL = RestURL + "&limit=" + Limits;
		    }


			httpGet.setURI(new URI(RestURL));
	

			HttpResponse httpRes;
			httpRes = httpclient.execute(httpGet);

			// A status other than 200 skips parsing and leaves ErrorCount at "0", so the activity
			// receives an empty list with no error.
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String jsonresult = EntityUtils.toString(httpRes.getEntity());

				JSONObject jsonObj = new JSONObject(jsonresult);

				// The value is discarded, but getString throws JSONException when "resultCount" is
				// missing. That sets ErrorCount to "1" before any result is parsed.
				jsonObj.getString("resultCount");

				
				// JSONArrayが含まれていないと正しく読み込めないためチェック

				if (jsonObj.optJSONArray("results") instanceof JSONArray) {
					// optJSONArray returns null when "results" is absent or not an array, and
					// instanceof is false for null, so this branch only runs on a real array.
					JSONArray jsonObjResultArray = jsonObj.getJSONArray("results");

					JSONObject jsonObjResult;
					for (int ct = 0; ct < jsonObjResultArray.length(); ct++) {

						jsonObjResult = jsonObjResultArray.getJSONObject(ct);

						//KindがsongAND 上で最大200件までをジャッジ
						if("song".equals(jsonObjResult.optString("kind"))) {
							
							// When a 201st song arrives, the method returns with the first 200
							// already in list; the finally block still shuts the client down.
							if (ListNum >= list_item.length) {
								return null;
							}

							// Entries whose kind is not "song" never reach this point, so they
							// neither fill a slot nor count toward the cap.
							list_item[ListNum] = new iTunesTrackListItem();

							//wrapperType
                            if (!jsonObjResult.isNull("wrapperType")) {
                                list_item[ListNum].wrapperType = jsonObjResult.getString("wrapperType");
                            }
                            
							//kind
                            if (!jsonObjResult.isNull("kind")) {
                                list_item[ListNum].kind = jsonObjResult.getString("kind");
                            }
                            
							//artistId
                            if (!jsonObjResult.isNull("artistId")) {
                                list_item[ListNum].artistId = jsonObjResult.getString("artistId");
                            }
                            
							//collectionId
                            if (!jsonObjResult.isNull("collectionId")) {
                                list_item[ListNum].collectionId = jsonObjResult.getString("collectionId");
                            }
							//trackId
                            if (!jsonObjResult.isNull("trackId")) {
                                list_item[ListNum].trackId = jsonObjResult.getString("trackId");
                            }
							//ArtistName
                            if (!jsonObjResult.isNull("artistName")) {
                                list_item[ListNum].artistName = jsonObjResult.getString("artistName");
                            }

							//collectionName
                            if (!jsonObjResult.isNull("collectionName")) {
                                list_item[ListNum].collectionName = jsonObjResult.getString("collectionName");
                            }
							//trackName
                            if (!jsonObjResult.isNull("trackName")) {
                                list_item[ListNum].trackName = jsonObjResult.getString("trackName");
                            }
							//collectionCensoredName
                            if (!jsonObjResult.isNull("collectionCensoredName")) {
                                list_item[ListNum].collectionCensoredName = jsonObjResult.getString("collectionCensoredName");
                            }
							//trackCensoredName
                            if (!jsonObjResult.isNull("trackCensoredName")) {
                                list_item[ListNum].trackCensoredName = jsonObjResult.getString("trackCensoredName");
                            }

							//artistViewUrl
                            if (!jsonObjResult.isNull("artistViewUrl")) {
                                list_item[ListNum].artistViewUrl = jsonObjResult.getString("artistViewUrl");
                            }
							//collectionViewUrl
                            if (!jsonObjResult.isNull("collectionViewUrl")) {
                                list_item[ListNum].collectionViewUrl = jsonObjResult.getString("collectionViewUrl");
                            }
							//trackViewUrl
                            if (!jsonObjResult.isNull("trackViewUrl")) {
                                list_item[ListNum].trackViewUrl = jsonObjResult.getString("trackViewUrl");
                            }

							//previewUrl
                            if (!jsonObjResult.isNull("previewUrl")) {
                                list_item[ListNum].previewUrl = jsonObjResult.getString("previewUrl");
                            }
                            
							//artworkUrl30
                            if (!jsonObjResult.isNull("artworkUrl30")) {
                                list_item[ListNum].artworkUrl30 = jsonObjResult.getString("artworkUrl30");
                            }
							//artworkUrl60
                            if (!jsonObjResult.isNull("artworkUrl60")) {
                                list_item[ListNum].artworkUrl60 = jsonObjResult.getString("artworkUrl60");
                            }
							//artworkUrl100
                            if (!jsonObjResult.isNull("artworkUrl100")) {
                                list_item[ListNum].artworkUrl100 = jsonObjResult.getString("artworkUrl100");
                            }

							//collectionPrice
                            if (!jsonObjResult.isNull("collectionPrice")) {
                                list_item[ListNum].collectionPrice = jsonObjResult.getString("collectionPrice");
                            }
							//trackPrice
                            if (!jsonObjResult.isNull("trackPrice")) {
                                list_item[ListNum].trackPrice = jsonObjResult.getString("trackPrice");
                            }

							//releaseDate
                            if (!jsonObjResult.isNull("releaseDate")) {
                                list_item[ListNum].releaseDate = jsonObjResult.getString("releaseDate");
                            }

							//collectionExplicitness
                            if (!jsonObjResult.isNull("collectionExplicitness")) {
                                list_item[ListNum].collectionExplicitness = jsonObjResult.getString("collectionExplicitness");
                            }

							//trackExplicitness
                            if (!jsonObjResult.isNull("trackExplicitness")) {
                                list_item[ListNum].trackExplicitness = jsonObjResult.getString("trackExplicitness");
                            }

							//discCount
                            if (!jsonObjResult.isNull("discCount")) {
                                list_item[ListNum].discCount = jsonObjResult.getString("discCount");
                            }

							//discNumber
                            if (!jsonObjResult.isNull("discNumber")) {
                                list_item[ListNum].discNumber = jsonObjResult.getString("discNumber");
                            }

							//trackCount
                            if (!jsonObjResult.isNull("trackCount")) {
                                list_item[ListNum].trackCount = jsonObjResult.getString("trackCount");
                            }

							//trackNumber
                            if (!jsonObjResult.isNull("trackNumber")) {
                                list_item[ListNum].trackNumber = jsonObjResult.getString("trackNumber");
                            }

							//trackTimeMillis
                            if (!jsonObjResult.isNull("trackTimeMillis")) {
                                list_item[ListNum].trackTimeMillis = jsonObjResult.getString("trackTimeMillis");
                            }

							//country
                            if (!jsonObjResult.isNull("country")) {
                                list_item[ListNum].country = jsonObjResult.getString("country");
                            }

							//currency
                            if (!jsonObjResult.isNull("currency")) {
                                list_item[ListNum].currency = jsonObjResult.getString("currency");
                            }

							//primaryGenreName
                            if (!jsonObjResult.isNull("primaryGenreName")) {
                                list_item[ListNum].primaryGenreName = jsonObjResult.getString("primaryGenreName");
                            }

							//contentAdvisoryRating
                            if (!jsonObjResult.isNull("contentAdvisoryRating")) {
                                list_item[ListNum].contentAdvisoryRating = jsonObjResult.getString("contentAdvisoryRating");
                            }

							//shortDescription
                            if (!jsonObjResult.isNull("shortDescription")) {
                                list_item[ListNum].shortDescription = jsonObjResult.getString("shortDescription");
                            }

							//longDescription
                            if (!jsonObjResult.isNull("longDescription")) {
                                list_item[ListNum].longDescription = jsonObjResult.getString("longDescription");
                            }
                            
							//Thumbnail_URL
							if (!"".equals(list_item[ListNum].artworkUrl100)
									&& list_item[ListNum].artworkUrl100 != null) {
								//100
								list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl100;
							} else if (!"".equals(list_item[ListNum].artworkUrl60)
									&& list_item[ListNum].artworkUrl60 != null) {
								//60
								list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl60;
							} else if (!"".equals(list_item[ListNum].artworkUrl30)
									&& list_item[ListNum].artworkUrl30 != null) {
								//30
								list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl30;
							} else {
								list_item[ListNum].Thumbnail_URL = null;
							}

							list.add(list_item[ListNum]);

							ListNum++;
						}
					}
				}
			}
		} catch (URISyntaxException e) {
			// Each of these four failures prints its stack trace and flags ErrorCount as "1",
			// keeping any songs already added to list.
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
			// The shutdown runs on every path, including the early return at the 200 cap, so the
			// connections are always released.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog appears on the UI thread before doInBackground starts.
		mDialog.show();
	}

	@Override
	protected void onCancelled() {
		// Dismissing and clearing the dialog here makes onPostExecute's showing-check fail, so a
		// cancelled task never calls setResult.
		Log.d("", "onCancel");
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
		Log.d("", "onPostExecute");
		super.onPostExecute(result);
		// Results are handed over only while the dialog is still showing. A dialog already
		// dismissed or cleared means nothing is delivered.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;

			iTunesTrackListItemAdapter listitem_adapter = new iTunesTrackListItemAdapter(
					mActivity, 0, list);
			// The list is wrapped in a fresh adapter on the activity. ErrorCount lets the activity
			// tell a failed request apart from an empty result.
			mActivity.setResult(listitem_adapter, ErrorCount);
		}
	}
}
