/*
 * Downloads a JSON feed from the URL given as the first task parameter, turns each entry under
 * "feed" into an iTunesTrackListItem, and hands the results to the activity as a list adapter.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground then does the HTTP request
 * and parsing off that thread and fills the shared list field. onPostExecute or onCancelled closes
 * the dialog. ErrorCount is set in the background and read in onPostExecute to decide whether a
 * failure toast appears. Many entry fields are accepted either as a single object or as an array.
 */
package com.syrario.itunesviewer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class itunes_rss_music_asynctask extends AsyncTask<String , Void , Void> {

	/**
	 * Receives the adapter in onPostExecute and serves as the context for the dialog and the
	 * toast.
	 */
	private ITunesViewerActivity mActivity;
	/**
	 * Created in the constructor and set to null once dismissed, so the dismiss and the result
	 * handover happen at most once.
	 */
	private ProgressDialog mDialog;
	/**
	 * Filled only by doInBackground and read by onPostExecute after it; AsyncTask orders these two
	 * calls, so no locking is used.
	 */
	List<iTunesTrackListItem> list;
	/**
	 * Stays "0" on success and becomes "1" when any caught exception occurs; a non-200 response
	 * leaves it at "0", so that case shows an empty list with no toast.
	 */
	String ErrorCount = "0";
	
	public itunes_rss_music_asynctask(ITunesViewerActivity activity){
		super();
		mActivity = activity;
		
		// Progressダイアログを生成.
       	mDialog = new ProgressDialog(activity);
       	// Indeterminate because the number of entries is not known until the response has been
       	// parsed.
       	mDialog.setIndeterminate(true);
        mDialog.setTitle("internet access...");
        mDialog.setMessage("Please Wait");

        list = new ArrayList<iTunesTrackListItem>();
	}

	Bitmap downloadImage(String uri) {
       return null;
	}
	@Override
	protected Void doInBackground(String... Params) {

        // Only the first parameter is used; if it is not a valid URI, the URISyntaxException
        // handler marks the run as failed.
        String RSS_URL = Params[0];

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet =new HttpGet();
        try {
			httpGet.setURI(new URI(RSS_URL));
			 
            // Execute HTTP Get Request
            HttpResponse httpRes = httpclient.execute(httpGet);
            // Any status other than 200 skips parsing entirely and leaves the list empty.
            if(httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // JSONパスのルートとなるアプリケーション(直下のJSONオブジェクト)を取得
                JSONObject jsonObj = new JSONObject(EntityUtils.toString(httpRes.getEntity(), HTTP.UTF_8));
                // getJSONObject throws JSONException when there is no "feed" object, and the catch
                // below turns that into the error flag.
                JSONObject jsonObjFeed = jsonObj.getJSONObject("feed");
                // A feed with a single entry gives "entry" as one object; it is wrapped in an
                // array so that the check below handles it like any other feed.
                if(jsonObjFeed.optJSONObject("entry") != null) jsonObjFeed.put("entry", new JSONArray().put(jsonObjFeed.getJSONObject("entry")));
                // When "entry" is missing, or is still not an array after the wrapping above, no
                // items are added.
                if(jsonObjFeed.optJSONArray("entry") instanceof JSONArray){
                	JSONArray jsonObjResultArray = jsonObjFeed.getJSONArray("entry");

                	// The fixed array caps one run at 200 entries; list holds references to these
                	// same item objects.
                	iTunesTrackListItem[] list_item = new iTunesTrackListItem[200];
        			int ListNum = 0;
                	for(int ct =0; ct < jsonObjResultArray.length();ct++){
                    	//エントリ抽出ループ
                		JSONObject jsonObjResult = jsonObjResultArray.optJSONObject(ct);
        				// Reaching the cap returns at once; the finally block still shuts the
        				// connection down, and the 200 items already added are still shown.
        				if( ListNum >= list_item.length ){
        					return null;
        				}

                		// For EntityObject
        				list_item[ListNum] = new iTunesTrackListItem();
                		//im:name
        				JSONObject jsonObj_im_name = jsonObjResult.optJSONObject("im:name");
        				// The same name label fills both trackName and title.
        				list_item[ListNum].trackName = jsonObj_im_name.optString("label");
        				list_item[ListNum].title = jsonObj_im_name.optString("label");

        				if(jsonObjResult.optJSONArray("im:image") instanceof JSONArray){
        					JSONArray jsonObj_im_image_array = jsonObjResult.optJSONArray("im:image");
            				// Every image overwrites the one before it, so the last element of the
            				// array supplies the URL for all three sizes; with three images, the
            				// third label wins.
            				for(int imgcount = 0;imgcount < jsonObj_im_image_array.length(); imgcount++){
            					JSONObject jsonObj_image = jsonObj_im_image_array.optJSONObject(imgcount);
            					list_item[ListNum].artworkUrl30 = jsonObj_image.optString("label");
            					list_item[ListNum].artworkUrl60 = list_item[ListNum].artworkUrl30;
            					list_item[ListNum].artworkUrl100= list_item[ListNum].artworkUrl30;
            				}
        				}
        				else {
            				// A single image object is handled the same way; when there is none,
            				// the artwork fields keep their initial values.
            				JSONObject jsonObj_im_image = jsonObjResult.optJSONObject("im:image");
            				if(jsonObj_im_image != null){
            					list_item[ListNum].artworkUrl30 = jsonObj_im_image.optString("label");
            					list_item[ListNum].artworkUrl60 = list_item[ListNum].artworkUrl30;
            					list_item[ListNum].artworkUrl100= list_item[ListNum].artworkUrl30;
            				}
        				}
        				// The thumbnail always follows the 100-size URL, whichever branch set it.
        				list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl100;
        				
        				// The nested im:contentType.im:contentType term separates albums from
        				// other entries; an entry without it goes straight to the top-level checks
        				// below.
        				if((jsonObjResult.optJSONObject("im:contentType") != null) &&
        						(jsonObjResult.optJSONObject("im:contentType").optJSONObject("im:contentType") != null)){
            				// Albums take their name from the entry title and their id directly
            				// from id.attributes.im:id, with no URL parsing.
            				if("Album".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
                				list_item[ListNum].collectionName=jsonObjResult.optJSONObject("title").optString("label");
                				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
                				if(jsonObjResult.optJSONObject("rights") != null){
                					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
                				}
                				list_item[ListNum].DRM = true;
                				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
            				}
            				else {
                				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
                					
	            				// Non-album entries take the collection name from im:collection
	            				// and the view URL from its link whose rel is "alternate"; if
	            				// several links match, the last one wins.
	            				list_item[ListNum].collectionName = jsonObjResult.optJSONObject("im:collection").optJSONObject("im:name").optString("label");
	            				list_item[ListNum].collectionCensoredName = list_item[ListNum].collectionName;
	            				if(jsonObjResult.optJSONObject("im:collection").opt("link") != null){
			            			// "link" is either an array of links or a single object.
			            			if(jsonObjResult.optJSONObject("im:collection").optJSONArray("link") instanceof JSONArray) {
				        				JSONArray jsonObj_im_link_array = jsonObjResult.optJSONObject("im:collection").optJSONArray("link");
				        				for(int linkcount = 0;linkcount < jsonObj_im_link_array.length(); linkcount++){
				        					JSONObject jsonObj_link = jsonObj_im_link_array.optJSONObject(linkcount);
				        					if("alternate".equals(jsonObj_link.optJSONObject("attributes").optString("rel")))
				        						list_item[ListNum].collectionViewUrl = jsonObj_link.optJSONObject("attributes").optString("href");
				        				}
			            				
			    			}
			    			else {
			    				if("alternate".equals(jsonObjResult.optJSONObject("im:collection").optJSONObject("link").optJSONObject("attributes").optString("rel")))
			    					list_item[ListNum].collectionViewUrl = jsonObjResult.optJSONObject("im:collection").optJSONObject("link").optJSONObject("attributes").optString("href");
			    				}
	            				}
	            				// The id is the text after the last "/id" up to any query. For
	            				// example, ".../album/x/id123?i=4" gives "123". If the URL has no
	            				// "/id", collectionId is left as it was.
	            				if(!("".equals(list_item[ListNum].collectionViewUrl))){
	            					int start_offset =list_item[ListNum].collectionViewUrl.lastIndexOf("/id");
	    	                        String IdWithQuery = list_item[ListNum].collectionViewUrl.substring(start_offset+"/id".length());
	    	                        int end_offset = IdWithQuery.indexOf("?");
	    	                        // クエリがない場合は末尾まで
	    	                        if(start_offset >= 0) list_item[ListNum].collectionId = end_offset >= 0 ? IdWithQuery.substring(0,end_offset) : IdWithQuery;
	            				}
	
	        				}
            				// kind is set again here from the nested term for both branches, so it
            				// holds that term unless a top-level check below replaces it.
            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
        				}
            			
        				// A second layout keeps the term directly in im:contentType.attributes.
        				// These checks run after the nested ones, so their kind, DRM and
        				// collectionId win when both layouts are present.
        				if((jsonObjResult.optJSONObject("im:contentType") != null) && (jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes") != null)){
	        				// Movie, Podcast, Course, the book term and Audiobook each clear the
	        				// collection name, copy rights and summary when present, and read
	        				// collectionId from id.attributes.im:id; only Audiobook sets DRM to
	        				// false.
	        				if("Movie".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].collectionName="";
	            				list_item[ListNum].collectionId = "";
	            				if(jsonObjResult.optJSONObject("rights") != null){
	            					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
	            				}
	            				if(jsonObjResult.optJSONObject("summary") != null){
	            					list_item[ListNum].summary = jsonObjResult.optJSONObject("summary").optString("label");
	            				}
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	            				list_item[ListNum].DRM = true;
	            				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
	    			    	}
	        				if("Podcast".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].collectionName="";
	            				list_item[ListNum].collectionId = "";
	            				if(jsonObjResult.optJSONObject("rights") != null){
	            					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
	            				}
	            				if(jsonObjResult.optJSONObject("summary") != null){
	            					list_item[ListNum].summary = jsonObjResult.optJSONObject("summary").optString("label");
	            				}
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	            				list_item[ListNum].DRM = true;
	            				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
	    			    	}
	        				if("Course".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].collectionName="";
	            				list_item[ListNum].collectionId = "";
	            				if(jsonObjResult.optJSONObject("rights") != null){
	            					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
	            				}
	            				if(jsonObjResult.optJSONObject("summary") != null){
	            					list_item[ListNum].summary = jsonObjResult.optJSONObject("summary").optString("label");
	            				}
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	            				list_item[ListNum].DRM = true;
	            				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
	    			    	}
	        				if("MZRssItemTypeIdentifier.Book".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].collectionName="";
	            				list_item[ListNum].collectionId = "";
	            				if(jsonObjResult.optJSONObject("rights") != null){
	            					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
	            				}
	            				if(jsonObjResult.optJSONObject("summary") != null){
	            					list_item[ListNum].summary = jsonObjResult.optJSONObject("summary").optString("label");
	            				}
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	            				list_item[ListNum].DRM = true;
	            				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
	    			    	}
	        				if("Audiobook".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].collectionName="";
	            				list_item[ListNum].collectionId = "";
	            				if(jsonObjResult.optJSONObject("rights") != null){
	            					list_item[ListNum].rights = jsonObjResult.optJSONObject("rights").optString("label");
	            				}
	            				if(jsonObjResult.optJSONObject("summary") != null){
	            					list_item[ListNum].summary = jsonObjResult.optJSONObject("summary").optString("label");
	            				}
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	            				list_item[ListNum].DRM = false;
	            				list_item[ListNum].collectionId=jsonObjResult.optJSONObject("id").optJSONObject("attributes").optString("im:id");
	    			    	}
	        				// Music Video only updates kind; every other field keeps what the
	        				// earlier steps set.
	        				if("Music Video".equals(jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term"))){
	            				list_item[ListNum].kind = jsonObjResult.optJSONObject("im:contentType").optJSONObject("attributes").optString("term");
	        				}
        				}
        				
        					
        				// In an array of links, rel "enclosure" gives the preview URL, and rel
        				// "alternate" gives trackViewUrl unless the link type is audio/x-m4a or
        				// video/x-m4v; the last matching link wins.
        				if(jsonObjResult.optJSONArray("link") instanceof JSONArray) {
		    				JSONArray jsonObj_im_link_array = jsonObjResult.optJSONArray("link");
		    				for(int linkcount = 0;linkcount < jsonObj_im_link_array.length(); linkcount++){
		    					JSONObject jsonObj_link = jsonObj_im_link_array.optJSONObject(linkcount);
		    					if("enclosure".equals(jsonObj_link.optJSONObject("attributes").optString("rel")))
	    							list_item[ListNum].previewUrl = jsonObj_link.optJSONObject("attributes").optString("href");
		                        if("audio/x-m4a".equals(jsonObj_link.optJSONObject("attributes").optString("type"))
		                        		|| "video/x-m4v".equals(jsonObj_link.optJSONObject("attributes").optString("type"))){
		    		    		}
		                        else{
			    					if("alternate".equals(jsonObj_link.optJSONObject("attributes").optString("rel")))
			    						list_item[ListNum].trackViewUrl = jsonObj_link.optJSONObject("attributes").optString("href");
		                        }
		    				}
		    			}
		    			else {
		    				// A single link object is checked for both rels without the type
		    				// filter.
		    				JSONObject jsonObj_link = jsonObjResult.optJSONObject("link");
	    					if("enclosure".equals(jsonObj_link.optJSONObject("attributes").optString("rel")))
    							list_item[ListNum].previewUrl = jsonObj_link.optJSONObject("attributes").optString("href");
	    					if("alternate".equals(jsonObj_link.optJSONObject("attributes").optString("rel")))
	    						list_item[ListNum].trackViewUrl = jsonObj_link.optJSONObject("attributes").optString("href");
		    			}
        				

	    				// Artist and release date are optional and are left untouched when absent.
	    				if (jsonObjResult.optJSONObject("im:artist") != null) {
	    					list_item[ListNum].artistName = jsonObjResult.optJSONObject("im:artist").optString("label");
	    				}
	    				if (jsonObjResult.optJSONObject("im:releaseDate") != null) {
	    					list_item[ListNum].releaseDate = jsonObjResult.optJSONObject("im:releaseDate").optString("label");
	    				}

        				// Only a fully processed entry is added and counted, so ListNum stays
        				// equal to the list size.
        				list.add(list_item[ListNum]);
        				ListNum++;
	    				
                	}
                }
			}
        	
		} catch (URISyntaxException e) {
			// Each caught failure only sets the flag and prints the trace; items added before the
			// failure stay in the list and are still shown.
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
			// Runs on every exit, including the early return at the cap, to release the client's
			// connections.
			httpclient.getConnectionManager().shutdown();
		}
		
		// The parsed data is carried in list rather than returned, so the Void result is always
		// null.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts, so the dialog is visible while the
		// request runs.
		mDialog.show();
	}
	
	@Override
	protected void onCancelled() {
		Log.d("", "onCancel");
		// ダイアログが表示の場合のみ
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
        // ダイアログが表示の場合のみ
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
            //リスト用のアダプター生成
    		iTunesTrackListItemAdapter listitem_adapter = new iTunesTrackListItemAdapter(mActivity, 0,list);
    		
    		// The activity receives an adapter over whatever list holds, so items parsed before an
    		// error still appear.
    		mActivity.setResult(listitem_adapter);
    		// The toast appears alongside any partial results whenever the flag holds a value
    		// other than "0".
    		if(!"0".equals(ErrorCount)) Toast.makeText(mActivity, "internet access failed", Toast.LENGTH_SHORT).show();
        }
	 }
}
