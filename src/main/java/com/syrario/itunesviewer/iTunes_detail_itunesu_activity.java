/*
 * Shows an item's details from the launching intent's extras, with its summary rendered from HTML
 * and its artwork in a WebView, under an ad banner. One button opens the item's trackViewUrl
 * through ACTION_VIEW; the other forwards every extra it read to iTunesU_HTMLActivity, which lists
 * the item's tracks from that same URL. Both buttons refuse with a toast when trackViewUrl is
 * empty or null.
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

public class iTunes_detail_itunesu_activity extends Activity {

	private lookup_podcast_apicall_asynctask mApiCallAsyncTask;
	private ProgressDialog mProgressDialog;
    MediaPlayer mp;
    
    String iTunesCountry="US";
    String iTunesResultCount="200";

    SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.itunes_detail_itunesu);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        // These values are final so the two click listeners can capture them and forward them
        // unchanged.
        final String artistName = bundle.getString("artistName");
        final String collectionName = bundle.getString("collectionName");
        final String trackName = bundle.getString("trackName");
        final String previewUrl = bundle.getString("previewUrl");
        final String summary = bundle.getString("summary");
        final String thumbnail_url =bundle.getString("thumbnail_url");
        final String trackViewUrl=bundle.getString("trackViewUrl");
        final String collectionId=bundle.getString("collectionId");
        // The image is final so the click listener below can pass it on.
        final Bitmap image = (Bitmap)bundle.get("image");
        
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
        // The summary may hold markup; fromHtml converts tags to spans, so a <br> becomes a line
        // break instead of showing as text.
        Spanned spn=Html.fromHtml(summary); 
        TextView_summary.setText(spn);
        
        WebView webview = findViewById(R.id.webView_image);
        webview.setWebViewClient(new WebViewClient() {});
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginsEnabled(true);
        // The thumbnail URL is escaped with htmlEncode before it goes into the img tag, so
        // characters such as & or a quote stay inside the src attribute; a null URL is written as
        // "null".
        String html = "<img src=\"" + TextUtils.htmlEncode(String.valueOf(thumbnail_url)) + "\"/>";
        webview.loadData(html, "text/html", "utf8");

        
        Button Button_ViewIniTunes = findViewById(R.id.Button_ViewIniTunes);
        Button_ViewIniTunes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// An empty or null trackViewUrl shows a toast; otherwise the URL is parsed and
				// opened by whichever app handles ACTION_VIEW.
				if( ! ( "".equals(trackViewUrl) || trackViewUrl == null)){
					Intent intent_trackViewUrl = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(trackViewUrl)); 
					startActivity(intent_trackViewUrl);
					
				}else{
		    		Toast.makeText(iTunes_detail_itunesu_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				}
			}
        		
        });
        
        Button Button_Preview = findViewById(R.id.Button_Preview);
        Button_Preview.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// Gated on trackViewUrl rather than previewUrl because iTunesU_HTMLActivity loads
				// its track list from trackViewUrl.
				if( ! ( "".equals(trackViewUrl) || trackViewUrl == null)){
					
					Intent intent = new Intent(iTunes_detail_itunesu_activity.this, iTunesU_HTMLActivity.class);
					intent.putExtra("artistName" , artistName);
					intent.putExtra("collectionName" , collectionName);
					intent.putExtra("trackName" , trackName);
					// The Bitmap is passed as a Parcelable extra and is read back on the other
					// side with bundle.get and a cast.
					intent.putExtra("image" , image);
					intent.putExtra("previewUrl" , previewUrl);
					intent.putExtra("summary" , summary);
					intent.putExtra("thumbnail_url" , thumbnail_url);
					intent.putExtra("trackViewUrl" , trackViewUrl);
					intent.putExtra("collectionId" , collectionId);
					startActivity(intent);

				}else{
		    		Toast.makeText(iTunes_detail_itunesu_activity.this, "trackViewUrl is empry", Toast.LENGTH_SHORT).show();
				}
			}
        		
        });
    }

  /**
   * Reads only the first item, so a non-null adapter must hold at least one item, since getItem(0)
   * on an empty ArrayAdapter throws IndexOutOfBoundsException; a null adapter is ignored.
   */
  public void setResult(iTunesTrackListItemAdapter adapter, String ErrorCount) {
      if( adapter!= null){
              iTunesTrackListItem item=adapter.getItem(0);
      }
  }

}
