/*
 * Downloads an RSS feed over HTTP on a background thread and walks it with a pull parser, turning
 * each item element into a track item that is then shown through a list adapter. The parser loop
 * works as a small state machine. START_TAG records the current tag name, opens a new item, and
 * reads the url and type attributes of content or enclosure tags. TEXT fills title, author, link
 * and date from the current tag while inside an item, and the END_TAG of an item appends it to the
 * list. Parsing stops at the end of the channel, at the end of the document, or after 200 items,
 * and any error makes onPostExecute show a toast after delivering the adapter.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class podcast_read_feed_asynctask extends AsyncTask<String, Void, Void>{
	private ProgressDialog mDialog;
	private PodcastRSSActivity mActivity;
	String ErrorCount = "0";
	List<iTunesTrackListItem> list;

	public podcast_read_feed_asynctask(PodcastRSSActivity activity){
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
		// Name of the most recent start tag; text events use it to decide which field they fill.
		String tag = "";
		iTunesTrackListItem list_item[] = new iTunesTrackListItem[200];
		int eventType;
		int ListNum = 0;
		// True from an item start tag to its end tag; text outside items, such as the channel's
		// own title, is ignored.
		boolean item_start = false;

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		try {
			httpGet.setURI(new URI(RSS_URL));
			HttpResponse httpResponse = httpclient.execute(httpGet);
			InputStream in = httpResponse.getEntity().getContent();
		    XmlPullParser parser = Xml.newPullParser();
		    // The response stream is decoded as UTF-8.
		    parser.setInput(in, "UTF-8");

		    eventType = parser.getEventType();
		    boolean ParseEndFlag = false;
			// Besides these two exits, the check after parser.next() leaves the loop once 200
			// items are stored.
			while( (eventType != XmlPullParser.END_DOCUMENT) && !ParseEndFlag){
				// These flags are reset for every event and only used within the current case.
				boolean isChannel = false;
				boolean isItem = false;
				boolean isTitle = false;
				boolean isContent = false;
				boolean isAuthor = false;
				boolean isPubDate = false;
				boolean isReleaseDate = false;
				boolean isLink = false;

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// 開始タグ
					isChannel = "channel".equals(tag);

					isItem = "item".equals(tag);
					if(isItem){
						item_start = true;
						if(ListNum >= list_item.length)break;
						list_item[ListNum] = new iTunesTrackListItem();
						list_item[ListNum].DRM = true;
					}

					isTitle = "title".equals(tag);

					isContent = ("content".equals(tag)
								|| "enclosure".equals(tag)
								);
					// The url attribute becomes previewUrl and the type attribute becomes kind; a
					// later content or enclosure tag in the same item overwrites both.
					if(isContent){
						int count = parser.getAttributeCount();
						for(int i = 0; i < count; i++){
							String name = parser.getAttributeName(i);
							if("url".equals(name))
							{
								String value = parser.getAttributeValue(i);
								list_item[ListNum].previewUrl = value;
							}
							if("type".equals(name))
							{
								list_item[ListNum].kind = parser.getAttributeValue(i);
							}
						}
					}
					break;

				case XmlPullParser.TEXT:
					if(!"".equals(tag) && item_start){
						isTitle = "title".equals(tag);
						if(isTitle){
							// Text is stored only while the field equals the empty string, so the
							// first text for a tag within an item wins.
							if("".equals(list_item[ListNum].title)){
								list_item[ListNum].trackName = parser.getText();
								list_item[ListNum].title = parser.getText();
							}
						}
						isAuthor = "author".equals(tag);
						if(isAuthor){
							if("".equals(list_item[ListNum].artistName)){
								list_item[ListNum].artistName = parser.getText();
							}
						}
						isLink = "link".equals(tag);
						if(isLink){
							if("".equals(list_item[ListNum].collectionViewUrl)){
								list_item[ListNum].collectionViewUrl = parser.getText();
								list_item[ListNum].trackViewUrl = parser.getText();
							}
						}
						isPubDate = "pubDate".equals(tag);
						isReleaseDate = "releasedate".equals(tag);
						// Either pubDate or releasedate fills releaseDate, whichever appears first
						// in the item.
						if(isReleaseDate || isPubDate){
							if("".equals(list_item[ListNum].releaseDate)){
								list_item[ListNum].releaseDate = parser.getText();
							}
						}
					}
				break;
				
				case XmlPullParser.END_TAG:
					String end_tag = parser.getName();
					isItem = "item".equals(end_tag);
					if(isItem){
						// Only an item whose start tag was seen is appended, and ListNum then
						// moves on to the next slot.
						if(item_start){
							list.add(list_item[ListNum]);
							ListNum++;
						}
						item_start = false;
					}
					isChannel = "channel".equals(end_tag);

					if(isChannel){
						// Parsing stops at the first closing channel tag, even if the document
						// continues.
						ParseEndFlag = true;
					}
				break;
				
				case XmlPullParser.END_DOCUMENT:
				break;
				}

				eventType = parser.next();
				// Enforces the 200-item cap; this break leaves the while loop, not just the
				// switch.
				if(ListNum >= list_item.length)break;
			}
		} catch (URISyntaxException e) {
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
			// Releases the client's connections whether parsing finished or failed.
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
		// Nothing is delivered once the dialog has been dismissed, for example by onCancelled.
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
