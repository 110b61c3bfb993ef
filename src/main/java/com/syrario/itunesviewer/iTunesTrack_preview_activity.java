/*
 * Plays a track's preview audio from its URL while showing the artist, collection, track name,
 * summary and artwork taken from the launching intent's extras, under an ad banner. onCreate fills
 * the views, then prepares a MediaPlayer asynchronously; the prepared callback hides the title-bar
 * spinner and starts playback. onResume keeps the screen on, and onPause releases the player and
 * clears that flag, so the player lives only from onCreate to the first pause.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class iTunesTrack_preview_activity extends Activity{

	private ProgressDialog mProgressDialog;
    MediaPlayer mp;  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the framework throws; this
		// one gives the title bar the spinner shown while the preview buffers.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
        setContentView(R.layout.itunes_track_preview);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        String artistName = bundle.getString("artistName");
        String collectionName = bundle.getString("collectionName");
        String trackName = bundle.getString("trackName");
        String previewUrl = bundle.getString("previewUrl");
        String summary = bundle.getString("summary");
        // Read with get and a cast because callers put the Bitmap in as a Parcelable extra; a
        // missing extra yields null and the ImageView then shows nothing.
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

        TextView TextView_collectionName = findViewById(R.id.iTunes_Track_Preview_collectionName);
        TextView_collectionName.setText(collectionName);

        TextView TextView_trackName = findViewById(R.id.iTunes_Track_Preview_Title);
        TextView_trackName.setText(trackName);

        TextView TextView_summary = findViewById(R.id.iTunes_Track_Preview_summary);
        TextView_summary.setText(summary);

        
        ImageView image_view = findViewById(R.id.iTunes_Track_Preview_Thumbnail_image);
        image_view.setImageBitmap(image);

        mp=new MediaPlayer();  
        try {
			mp.setDataSource(previewUrl);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				//音楽再生準備完了時に呼び出される
				@Override
				public void onPrepared(MediaPlayer mp) {
					setProgressBarIndeterminate(false);
					setProgressBarIndeterminateVisibility(false);
					mp.start();//準備完了と同時に再生を開始します
				}
			});
			// The spinner is turned on only after the data source and listener are set, so a URL
			// that makes setDataSource throw never shows it.
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
			mp.prepareAsync();//非同期の準備開始。バッファリング中はプログレスを表示する
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void onResume() {
	    super.onResume();
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}

	@Override
    protected void onPause() {
		// Releasing here, not in onDestroy, stops playback as soon as the screen leaves the
		// foreground; since only onCreate makes a player, playback does not start again on resume,
		// and the null check keeps a second pause from releasing twice.
		if (mp!=null) {
			mp.release();
			mp = null;
		}
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
    	super.onPause();
    }

}
