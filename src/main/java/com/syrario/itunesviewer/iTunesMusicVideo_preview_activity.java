/*
 * Plays a video preview straight away: onCreate reads the "previewUrl" extra, gives it to the
 * layout's VideoView as a URI and starts playback.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video preview given as the "previewUrl" extra.
 */
public class iTunesMusicVideo_preview_activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_preview);

		String previewUrl = getIntent().getExtras().getString("previewUrl");

		VideoView video = findViewById(R.id.video);
		video.setVideoURI(Uri.parse(previewUrl));
		video.start();
	}
}
