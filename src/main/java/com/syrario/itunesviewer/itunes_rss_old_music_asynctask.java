/*
 * Downloads an RSS XML feed from the URL given as the first task parameter, reads each item
 * element into an iTunesTrackListItem with a pull parser, and passes the list to the activity as
 * an adapter. The task steps match the JSON task: a progress dialog wraps the background work,
 * doInBackground fills the shared list, and ErrorCount decides the failure toast in onPostExecute.
 * The parser remembers the name of the last start tag and uses the text events under it to fill
 * item fields.
 */
package com.syrario.itunesviewer;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class itunes_rss_old_music_asynctask extends AsyncTask<String, Void, Void> {

	private ITunesViewerActivity mActivity;
	private ProgressDialog mDialog;
	List<iTunesTrackListItem> list;
	String GoogleApiURL = "http://ajax.googleapis.com/ajax/services/feed/load?v=1.1&q=";
	/**
	 * Stays "0" on success and becomes "1" when any caught exception occurs.
	 */
	String ErrorCount = "0";

	public itunes_rss_old_music_asynctask(ITunesViewerActivity activity){
		super();
		mActivity = activity;

		// Progressダイアログを生成.
       	mDialog = new ProgressDialog(activity);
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

        String RSS_URL = Params[0];
        // Holds the last start tag name and is not reset at end tags, so text events between
        // elements are still matched against it.
        String tag = "";
        String end_tag_localname = "";

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet =new HttpGet();
        // True between an item's start and end tags; text outside an item is ignored.
        boolean item_start = false;

        String channelStartTag = "channel";
        String channelEndTag = "channel";
        String itemStartTag = "item";
        String itemEndTag = "item";
        String titleTag = "title";
        String artistTag = "artist";
        String artistLinkTag = "artistLink";
        String albumTag = "album";
        String albumLinkTag = "albumLink";
        String coverArtTag = "coverArt";
        String releasedateTag = "releasedate";


        try {
			httpGet.setURI(new URI(RSS_URL));

            // Execute HTTP Get Request and get XML Stream
            InputStream in = httpclient.execute(httpGet).getEntity().getContent();

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();

	        iTunesTrackListItem[] list_item = new iTunesTrackListItem[200];
			int ListNum = 0;
			boolean ParseEndFlag = false;
            // The loop stops at the end of the document, after the closing channel tag, or once
            // 200 items are stored, whichever comes first.
            while(eventType != XmlPullParser.END_DOCUMENT && ParseEndFlag == false && ListNum < list_item.length ){
            	switch(eventType){
                case XmlPullParser.START_TAG:
            	    tag = parser.getName();

            	    if( channelStartTag.equals(tag) ) {
            	    }

            	    // <item>の開始で新しい項目を生成
                	if( itemStartTag.equals(tag) ) {
                		item_start = true;
            	        if( ListNum < list_item.length ){
            	        	list_item[ListNum] = new iTunesTrackListItem();
            	        	// Every item from this feed is marked with DRM set to true.
            	        	list_item[ListNum].DRM = true;
            	        }
                    }

                    if( titleTag.equals(tag) ) {
                    }

            		break;

                case XmlPullParser.END_TAG:
            		end_tag_localname = parser.getName();
                	if( itemEndTag.equals(end_tag_localname) ) {
                		// The item_start check keeps an unmatched end tag from adding an item that
                		// was never created.
                		if( item_start == true ) {
                			list.add(list_item[ListNum]);
                			ListNum++;
                		}
                		item_start = false;
                    }

                    if( channelEndTag.equals(end_tag_localname) ) {
                    	ParseEndFlag = true;
                    }
                    break;

                case XmlPullParser.TEXT:
                	if ("".equals(tag)) {
                    }
                	else{
	                	if( item_start == true ){
	                		if( titleTag.equals(tag) ) {
	                			// Each field is taken only while it still equals "", so the first
	                			// text wins. The same check stops whitespace text after a closing
	                			// tag, which still matches the stale tag, from overwriting the
	                			// value.
	                			if( "".equals(list_item[ListNum].title) ) {
	                				list_item[ListNum].trackName = parser.getText();
	                				list_item[ListNum].title = parser.getText();
	                			}
	    	                }
	                		if( artistTag.equals(tag) ) {
	                			if( "".equals(list_item[ListNum].artistName) ) {
	    	                		list_item[ListNum].artistName = parser.getText();
	                			}
	    	                }
	                		if( artistLinkTag.equals(tag) ) {
	                			if( "".equals(list_item[ListNum].artistViewUrl) ) {
	    	                		list_item[ListNum].artistViewUrl = parser.getText();
	                			}
	    	                }
	                		if( albumTag.equals(tag) ) {
	                			if( "".equals(list_item[ListNum].collectionCensoredName) ) {
	    	                		list_item[ListNum].collectionCensoredName = parser.getText();
	    	                		list_item[ListNum].collectionName = parser.getText();
	                			}
	    	                }
	                		if( albumLinkTag.equals(tag) ) {
	                			if( "".equals(list_item[ListNum].collectionViewUrl) ) {
	                				list_item[ListNum].collectionViewUrl = parser.getText();
	                				// The collection id is the part after the last "/id" with any
	                				// query removed. For example, ".../id456?uo=4" gives "456"; a link
	                				// with no "/id" leaves it as it was. An album link also sets kind
	                				// to "Album".
	                				int start_offset =list_item[ListNum].collectionViewUrl.lastIndexOf("/id");
	    	                        String IdWithQuery = list_item[ListNum].collectionViewUrl.substring(start_offset+"/id".length());
	    	                        int end_offset = IdWithQuery.indexOf("?");
	    	                        // クエリがない場合は末尾まで
	    	                        if(start_offset >= 0) list_item[ListNum].collectionId = end_offset >= 0 ? IdWithQuery.substring(0,end_offset) : IdWithQuery;
	    	                        list_item[ListNum].kind = "Album";
	                			}
	    	                }
	                		if( coverArtTag.equals(tag) ) {
	                			// Successive coverArt texts fill the 30, 60 and 100 slots in that
	                			// order, and the third also sets the thumbnail. trim lets a slot
	                			// holding only whitespace be filled again, and a fourth coverArt
	                			// is ignored.
	                			if( "".equals(list_item[ListNum].artworkUrl30.trim()) ) {
		    	                	list_item[ListNum].artworkUrl30 = parser.getText();
	                			}
	                			else if( "".equals(list_item[ListNum].artworkUrl60.trim()) ) {
	    	                		list_item[ListNum].artworkUrl60 = parser.getText();
	                			}
	                			else if( "".equals(list_item[ListNum].artworkUrl100.trim()) ) {
		    	                	list_item[ListNum].artworkUrl100 = parser.getText();
		    	                	list_item[ListNum].Thumbnail_URL = list_item[ListNum].artworkUrl100;
	                			}
	    	                }
	                		if( releasedateTag.equals(tag) ) {
	                			if( "".equals(list_item[ListNum].releaseDate) ) {
	    	                		list_item[ListNum].releaseDate = parser.getText();
	    	                	}
	    	                }
	                	}
                	}
                    break;

            	default :
            	    break;
            	}
            	//次のイベントを取得
                eventType = parser.next();
            }

		} catch (URISyntaxException e) {
			// Each caught failure only sets the flag and prints the trace; items added before it
			// are still shown.
			e.printStackTrace();
			ErrorCount = "1";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			ErrorCount = "1";
		} catch (IOException e) {
			e.printStackTrace();
			ErrorCount = "1";
        } catch (XmlPullParserException e) {
			e.printStackTrace();
			ErrorCount = "1";
		} finally {
			// Runs on every exit path to release the client's connections.
			httpclient.getConnectionManager().shutdown();
		}

		// The parsed data is carried in list rather than returned, so the Void result is always
		// null.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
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

    		mActivity.setResult(listitem_adapter);
    		if(!"0".equals(ErrorCount)) Toast.makeText(mActivity, "internet access failed", Toast.LENGTH_SHORT).show();
        }
	 }
}
