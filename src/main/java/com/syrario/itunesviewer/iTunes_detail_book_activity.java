/*
 * Shows a book's details from the launching intent's extras: artist, title, an HTML summary
 * rendered as styled text, and the cover loaded into a WebView from its thumbnail URL, under an ad
 * banner. A button opens trackViewUrl through an ACTION_VIEW intent, or shows a toast when no such
 * URL was passed.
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

public class iTunes_detail_book_activity extends Activity {

	private ProgressDialog mProgressDialog;
    MediaPlayer mp;  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.itunes_detail_book);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        String artistName = bundle.getString("artistName");
        String collectionName = bundle.getString("collectionName");
        String trackName = bundle.getString("trackName");
        String previewUrl = bundle.getString("previewUrl");
        String summary = bundle.getString("summary");
        String thumbnail_url =bundle.getString("thumbnail_url");
        // Final so the button's anonymous listener can read it.
        final String trackViewUrl=bundle.getString("trackViewUrl");
        Bitmap image = (Bitmap)bundle.get("image");

        // create the view            
        AdView adView = new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);

        //setting ad layout view
        LinearLayout layout = findViewById(R.id.AdMainLayout);
        layout.addView(adView);

        // create adRequest
        adView.loadAd(new AdRequest());

        TextView TextView_artistName = findViewById(R.id.iTunes_Track_Preview__Artist_Name);
        TextView_artistName.setText(artistName);

        TextView TextView_trackName = findViewById(R.id.iTunes_Track_Preview_Title);
        TextView_trackName.setText(trackName);

        TextView TextView_summary = findViewById(R.id.iTunes_Track_Preview_summary);
        // Html.fromHtml turns tags in the summary into spans, so markup such as <b> shows as bold
        // text rather than as raw tags.
        Spanned spn=Html.fromHtml(summary); 
        TextView_summary.setText(spn);
        
        WebView webview = findViewById(R.id.webView_image);
        webview.setWebViewClient(new WebViewClient() {});
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginsEnabled(true);
        // The URL is HTML-escaped before going into the src attribute, so a query such as a=1&b=2
        // is written as a=1&amp;b=2 and a quote cannot end the attribute; a null URL becomes the
        // text "null" through String.valueOf.
        String html = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(thumbnail_url)) + "\"/>";
        webview.loadData(html, "text/html", "utf8");

        Button Button_ViewIniTunes = findViewById(R.id.Button_ViewIniTunes);
        Button_ViewIniTunes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// Both empty and null count as missing; any other value is parsed as a URI and
				// handed to whichever app handles ACTION_VIEW.
				if( ! ( "".equals(trackViewUrl) || trackViewUrl == null)){
					Intent intent_trackViewUrl = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(trackViewUrl)); 
					startActivity(intent_trackViewUrl);
				}else{
		    		Toast.makeText(iTunes_detail_book_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				}
			}
        		
        });
    }

}
