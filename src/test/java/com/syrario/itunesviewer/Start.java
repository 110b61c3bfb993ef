package com.syrario.itunesviewer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import store.StoreServer;

/**
 * The start: launches the app against the stand-in store as a phone would, waits for the first
 * feed and its thumbnails, prints the breadcrumb and the rows, and saves the screen to
 * target/start.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StoreServer store = StoreServer.start();
		try {
			ITunesViewerActivity activity = Robolectric.buildActivity(ITunesViewerActivity.class).setup().get();
			ListView list = activity.listView;
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end && !(list.getCount() > 0 && thumbnailsSet(list))) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("Breadcrumb: " + activity.TextView_Menu_CurrentlySellected_Country.getText()
					+ activity.TextView_Menu_CurrentlySellected_Media.getText()
					+ activity.TextView_Menu_CurrentlySellected_SubVertical.getText()
					+ activity.TextView_Menu_CurrentlySellected_SubHorizontal.getText());
			for (int i = 0; i < list.getCount(); i++) {
				iTunesTrackListItem item = (iTunesTrackListItem) list.getItemAtPosition(i);
				System.out.println((i + 1) + ". " + item.trackName + " | " + item.artistName + " | " + item.releaseDate
						+ " | " + item.collectionName + " | thumbnail " + (item.image != null ? "set" : "not set"));
			}
			View screen = activity.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new android.graphics.Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen saved to target/start.png");
		} finally {
			store.stop();
		}
	}

	static boolean thumbnailsSet(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((iTunesTrackListItem) list.getItemAtPosition(i)).image == null) return false;
		}
		return true;
	}
}
