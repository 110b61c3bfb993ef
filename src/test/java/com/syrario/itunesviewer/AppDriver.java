/*
 * Base class for the app's Robolectric tests. It starts a local store server once per test class.
 * Before each test it makes background tasks run on the calling thread, gives every media source a
 * 30-second length and clears the recorded requests. The helpers launch screens, follow started
 * intents and tap menu labels, list rows and dialog buttons; each helper that acts idles the main
 * looper, so posted results have arrived before it returns. Other helpers read back shared text,
 * saved preview files and what a preview screen is playing.
 */
package com.syrario.itunesviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import store.StoreServer;

/**
 * Drives the app as a user does, with the stand-in store running. Background tasks run on the
 * calling thread, so each step has finished when the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	/**
	 * Shared by every test in the class; a test that stops it starts a new one and assigns it back
	 * here.
	 */
	static StoreServer store;

	@BeforeClass
	public static void startStore() throws Exception {
		store = StoreServer.start();
	}

	@AfterClass
	public static void stopStore() {
		store.stop();
	}

	@Before
	public void runTasksInline() {
		// Running tasks inline means that both doInBackground and onPostExecute have finished once
		// the looper idles after a tap; ChartsTest swaps in a queue when it needs to control that
		// order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every data source gets a 30000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// Cleared for each test so that checks on store.requests see only that test's calls.
		store.requests.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ITunesViewerActivity launch() {
		ITunesViewerActivity activity = Robolectric.buildActivity(ITunesViewerActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the given one started last, from the intent it built. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The target class comes from the intent's component name, and the cast to T lets callers
		// assign the result to the concrete screen type; a wrong T fails with a ClassCastException
		// at the call site.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Building the screen with that same intent gives it the extras its starter put in.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Follows the started preview screen and checks that it plays previewUrl. */
	static void assertPlays(Activity from, String previewUrl) throws Exception {
		Activity preview = follow(from);
		if (preview instanceof iTunesMusicVideo_preview_activity) {
			// Video previews are checked through the VideoView's URI and state; audio previews
			// through the mp player field of the track preview screen.
			ShadowVideoView video = shadowOf((VideoView) preview.findViewById(R.id.video));
			assertEquals(previewUrl, video.getVideoURIString());
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		} else {
			MediaPlayer player = ((iTunesTrack_preview_activity) preview).mp;
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
			assertEquals(DataSource.toDataSource(previewUrl), shadowOf(player).getDataSource());
		}
	}

	/** The content of a downloaded preview file. */
	static String saved(String name) throws Exception {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "iTunesViewer"), name);
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static String sharedText(Activity from) {
		Intent intent = started(from);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		return intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Taps the label with this text among the children of a menu row. */
	static void tapLabel(ViewGroup row, String text) {
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every child must be a TextView; the first one whose text matches exactly gets the
			// click.
			if (((TextView) row.getChildAt(i)).getText().toString().equals(text)) {
				row.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		// The message lists every label found, so a missing "Jazz" reports something like: no
		// label Jazz in [Music, Movie].
		throw new AssertionError("no label " + text + " in " + labels(row));
	}

	static List<String> labels(ViewGroup row) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) list.add(((TextView) row.getChildAt(i)).getText().toString());
		return list;
	}

	static List<iTunesTrackListItem> rows(ListView list) {
		List<iTunesTrackListItem> items = new ArrayList<iTunesTrackListItem>();
		for (int i = 0; i < list.getCount(); i++) items.add((iTunesTrackListItem) list.getItemAtPosition(i));
		return items;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (iTunesTrackListItem item : rows(list)) names.add(item.trackName);
		return names;
	}

	/** Taps a row and returns the dialog it opened. */
	static AlertDialog tapRow(ListView list, int position) {
		// performItemClick goes through the list's item click listener, as a real tap does.
		shadowOf(list).performItemClick(position);
		idle();
		// Because idle has already run the click, the latest dialog is the one this tap opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int viewId) {
		dialog.findViewById(viewId).performClick();
		idle();
	}

	static void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static void click(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		view.performClick();
		idle();
	}
}
