/*
 * Shows a movie's detail screen from the values in the launching intent's extras. Artist, title
 * and an HTML summary go into text views, the thumbnail URL is wrapped in an img tag and loaded
 * into a WebView, and an ad banner is added to the layout. Two buttons hand off to other apps
 * through ACTION_VIEW intents: one opens the track's store page URL and one opens a YouTube search
 * built from the track name. Each button shows a toast instead when its value is null or empty.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class iTunes_detail_movie_activity extends Activity {
	MediaPlayer mp;
	private ProgressDialog mProgressDialog;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itunes_detail_movie);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		final String artistName = bundle.getString("artistName");
		final String collectionName = bundle.getString("collectionName");
		final String trackName = bundle.getString("trackName");
		final String previewUrl = bundle.getString("previewUrl");
		final String summary = bundle.getString("summary");
		final String thumbnail_url = bundle.getString("thumbnail_url");
		final String trackViewUrl = bundle.getString("trackViewUrl");
		final Bitmap image = (Bitmap) bundle.get("image");
		
		// The banner is created in code with the app-wide id from ITunesViewerActivity and
		// appended to the AdMainLayout container before the request is sent.
		AdView adView = new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);
		LinearLayout layout = findViewById(R.id.AdMainLayout);
		layout.addView(adView);
	    adView.loadAd(new AdRequest());
		
		TextView TextView_artistName = findViewById(R.id.iTunes_Track_Preview__Artist_Name);
		TextView_artistName.setText(artistName);
		TextView TextView_trackName = findViewById(R.id.iTunes_Track_Preview_Title);
		TextView_trackName.setText(trackName);
		TextView TextView_summary = findViewById(R.id.iTunes_Track_Preview_summary);
		// The summary can carry markup, so it is parsed into styled text rather than shown raw.
		Spanned spn = Html.fromHtml(summary);
		TextView_summary.setText(spn);
		
		WebView myWebView =findViewById(R.id.webView_image);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setPluginsEnabled(true);
		// htmlEncode escapes quotes and angle brackets so the URL stays inside the src attribute;
		// String.valueOf turns a missing URL into the text "null" rather than throwing.
		String html = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(thumbnail_url)) + "\"/>";
		myWebView.loadData(html, "text/html", "utf8");
		
		Button Button_ViewIniTunes = findViewById(R.id.Button_ViewIniTunes); 
		Button_ViewIniTunes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A null value makes the equals test false and is then caught by the null check,
				// so both null and "" end at the toast.
				if( "".equals(trackViewUrl) || trackViewUrl == null ) {
					Toast.makeText(iTunes_detail_movie_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent_trackViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(trackViewUrl));
					startActivity(intent_trackViewUrl);
				}
			}
		});
		
		Button Button_TrailersInYoutube = findViewById(R.id.Button_TrailersInYoutube); 
		Button_TrailersInYoutube.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if( "".equals(trackName) || trackName == null ) {
					Toast.makeText(iTunes_detail_movie_activity.this, "trackName is empry", Toast.LENGTH_SHORT).show();
				} else {
					// For a track name "Alien" the URL ends with "search_query=Alien movie"; the
					// name is put in as given.
					Intent intent_trackViewUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query=" + trackName + " movie"));
					startActivity(intent_trackViewUrl);
				}
			}
		});
	}
}
