/*
 * Shows a podcast's detail screen from the intent extras (text views, a WebView thumbnail and an
 * ad banner) and also looks up the feed URL for the podcast's collection. onCreate starts a lookup
 * task with the collection id and a country taken from the default shared preferences. setResult
 * takes the lookup's adapter and fills the feed URL field from its first item. The Preview button
 * forwards every received extra plus the feed URL text to PodcastRSSActivity, so the user can also
 * type or edit the URL before pressing it.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class iTunes_detail_podcast_activity extends Activity {
	MediaPlayer mp;
	private ProgressDialog mProgressDialog;
	private lookup_podcast_apicall_asynctask mApiCallAsyncTask;
	SharedPreferences sp;
	
	/**
	 * Default store country, replaced in onCreate by a non-empty "country" preference and then
	 * passed to the lookup.
	 */
	String iTunesCountry = "US";
	String iTunesResultCount = "200";
	
	EditText EditText_feedurl;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itunes_detail_podcast);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		final String artistName = bundle.getString("artistName");
		final String collectionName = bundle.getString("collectionName");
		final String trackName = bundle.getString("trackName");
		final String previewUrl = bundle.getString("previewUrl");
		final String summary = bundle.getString("summary");
		final String thumbnail_url = bundle.getString("thumbnail_url");
		final String trackViewUrl = bundle.getString("trackViewUrl");
		final String collectionId = bundle.getString("collectionId");
		final Bitmap image = (Bitmap) bundle.get("image");
		
		AdView adView = new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);
		LinearLayout layout = findViewById(R.id.AdMainLayout);
		layout.addView(adView);
	    adView.loadAd(new AdRequest());
		
		TextView TextView_artistName = findViewById(R.id.iTunes_Track_Preview__Artist_Name);
		TextView_artistName.setText(artistName);
		TextView TextView_trackName = findViewById(R.id.iTunes_Track_Preview_Title);
		TextView_trackName.setText(trackName);
		TextView TextView_summary = findViewById(R.id.iTunes_Track_Preview_summary);
		Spanned spn = Html.fromHtml(summary);
		TextView_summary.setText(spn);
		
		WebView myWebView =findViewById(R.id.webView_image);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setPluginsEnabled(true);
		// htmlEncode keeps the URL inside the src attribute; a missing URL becomes the text "null"
		// through String.valueOf.
		String html = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(thumbnail_url)) + "\"/>";
		myWebView.loadData(html, "text/html", "utf8");
		
		Button Button_ViewIniTunes = findViewById(R.id.Button_ViewIniTunes); 
		Button_ViewIniTunes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Null fails the equals test and is then caught by the null check, so null and ""
				// both end at the toast.
				if( "".equals(trackViewUrl) || trackViewUrl == null ) {
					Toast.makeText(iTunes_detail_podcast_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent_trackViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(trackViewUrl));
					startActivity(intent_trackViewUrl);
				}
			}
		});
		
		
		Button Button_Preview = findViewById(R.id.Button_Preview); 
		Button_Preview.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// EditText_feedurl is only assigned further down in onCreate, but this runs on a
				// click, after onCreate has finished, so the field is set by then.
				if( "".equals(EditText_feedurl.getText().toString().trim()) || EditText_feedurl.getText().toString().trim() == null ) {
					Toast.makeText(iTunes_detail_podcast_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				} else {
					// Every extra read above is passed on under the same key, with the trimmed
					// field text added as "feedUrl".
					Intent intent = new Intent(iTunes_detail_podcast_activity.this, PodcastRSSActivity.class);
					intent.putExtra("artistName", artistName);
					intent.putExtra("collectionName", collectionName);
					intent.putExtra("trackName", trackName);
					intent.putExtra("image", image);
					intent.putExtra("previewUrl", previewUrl);
					intent.putExtra("summary", summary);
					intent.putExtra("thumbnail_url", thumbnail_url);
					intent.putExtra("trackViewUrl", trackViewUrl);
					intent.putExtra("collectionId", collectionId);
					intent.putExtra("feedUrl", EditText_feedurl.getText().toString().trim());
					
					startActivity(intent);
				}
			}
		});
		
		
		
		
		EditText_feedurl = findViewById(R.id.EditText_feedurl);
		
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// With no saved country the default "" comes back and "US" is kept; a stored "JP" would
		// replace it.
		String Country = sp.getString("country", "");
		if( !"".equals(Country) ) {
			iTunesCountry = Country;
		}
		
		// The task is built with this activity and run with the collection id and country, plus
		// null as a third argument.
		mApiCallAsyncTask = new lookup_podcast_apicall_asynctask(this);
		mApiCallAsyncTask.execute(collectionId, iTunesCountry, null);		
	}
	
/**
 * Called with the lookup result; a null or empty adapter leaves the feed URL field as it was, and
 * a failed lookup is told.
 */
public void setResult(iTunesTrackListItemAdapter adapter, String ErrorCount) {
    // Any count other than "0", null included, shows the toast, and the adapter is still read
    // afterwards.
    if (!"0".equals(ErrorCount)) Toast.makeText(this, "internet access failed", Toast.LENGTH_SHORT).show();
    if (adapter != null && adapter.getCount() > 0) {
        // Only the first item is read.
        iTunesTrackListItem item = adapter.getItem(0);
        // "".endsWith(x) is true only when x is empty, so the negation keeps any non-empty feed
        // URL; an empty or null one leaves whatever the user typed.
        if (item.feedUrl != null && !"".endsWith(item.feedUrl)) {
        	EditText_feedurl.setText(item.feedUrl);
        }
    }
}	
	
}
