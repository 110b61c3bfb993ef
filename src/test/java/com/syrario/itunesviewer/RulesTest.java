package com.syrario.itunesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppDriver {

	@Test
	public void savedCountryIsMatchedAndAnUnknownOneFallsBackToTheUnitedStates() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("country", "JP").commit();
		ITunesViewerActivity japan = launch();
		assertEquals("Japan", japan.TextView_Menu_CurrentlySellected_Country.getText().toString());
		assertEquals("/JP/rss/topalbums/limit=20/json", store.requests.get(0));

		PreferenceManager.getDefaultSharedPreferences(japan).edit().putString("country", "XX").commit();
		ITunesViewerActivity fallback = launch();
		assertEquals("United States", fallback.TextView_Menu_CurrentlySellected_Country.getText().toString());
		assertEquals("US", PreferenceManager.getDefaultSharedPreferences(japan).getString("country", ""));
	}

	static String lastFeed() {
		String feed = null;
		for (String request : store.requests) if (request.contains("rss")) feed = request;
		return feed;
	}

	@Test
	public void feedUrlLeavesAllGenresOutAndTheOldFeedServesOnlyItsOwnSelections() {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_sub_menu_vertical, "Rock");
		tapLabel(activity.LinearLayout_sub_menu_vertical, "All Genres");
		assertEquals("/US/rss/topsongs/limit=20/json", lastFeed());

		tapLabel(activity.LinearLayout_Menu_Media, "Music");
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Top Albums");
		assertEquals("/US/rss/topalbums/limit=20/json", lastFeed());
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Just Added");
		tapLabel(activity.LinearLayout_sub_menu_vertical, "Rock");
		assertEquals("/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143441/limit=20/genre=21/rss.xml", lastFeed());
		assertEquals(Collections.singletonList("Granite Hours"), names(activity.listView));
	}

	@Test
	public void sharedThumbnailIsFetchedOnceAndSetOnEachRow() {
		ITunesViewerActivity activity = launch();

		assertEquals(1, Collections.frequency(store.requests, "/image/2001/170.png"));
		assertEquals("Low Tide", rows(activity.listView).get(2).trackName);
		assertSame(rows(activity.listView).get(0).image, rows(activity.listView).get(2).image);
	}

	/** Replaces the stand-in with a server that gives every request the same odd answer. */
	static void withOwnStore(int status, String body, Runnable steps) throws Exception {
		store.stop();
		HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		own.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		own.start();
		try {
			steps.run();
		} finally {
			own.stop(0);
			store = StoreServer.start();
		}
	}

	@Test
	public void lookupAnsweredWithAnErrorGivesAnEmptyAlbum() throws Exception {
		withOwnStore(500, "{\"resultCount\":1,\"results\":[{\"kind\":\"song\",\"trackName\":\"x\"}]}", () -> {
			Intent intent = new Intent().putExtra("collectionId", "2001").putExtra("collectionName", "Night Ferry");
			CollectionTracksSearchActivity album = Robolectric.buildActivity(CollectionTracksSearchActivity.class, intent).setup().get();
			idle();
			assertEquals(0, album.listView.getCount());
		});
	}

	@Test
	public void feedWhoseEntryIsOneObjectGivesItsRow() throws Exception {
		withOwnStore(200, "{\"feed\":{\"entry\":{\"im:name\":{\"label\":\"Only\"},\"link\":{\"attributes\":{\"rel\":\"alternate\",\"href\":\"h\"}}}}}",
				() -> assertEquals(Collections.singletonList("Only"), names(launch().listView)));
	}

	@Test
	public void oldFeedStopsAtTheEndOfTheChannel() throws Exception {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_Menu_Media, "Music");
		withOwnStore(200, "<rss><channel><item><title>Inside</title></item></channel><item><title>Outside</title></item></rss>", () -> {
			tapLabel(activity.LinearLayout_sub_menu_horizontal, "Just Added");
			assertEquals(Collections.singletonList("Inside"), names(activity.listView));
		});
	}

	static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void itemDialogsToastEmptyUrlsAndIds() {
		ITunesViewerActivity activity = launch();
		iTunesTrackListItem empty = new iTunesTrackListItem();
		empty.kind = "Track";

		activity.DialogOnItemSelected(empty);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, R.id.Button_TracksInThisAlbum);
		assertToast("no collection for this track");
		click(dialog, R.id.Button_AlbumURL);
		assertToast("collection URL is empry");
		click(dialog, R.id.Button_TrackURL);
		assertToast("track URL is empry");
		clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
		assertToast("preview URL is empry");
		activity.DialogOnItemSelected(empty);
		clickButton(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertToast("track URL is empry");

		iTunesTrackListItem album = new iTunesTrackListItem();
		album.kind = "Album";
		album.DRM = true;
		((iTunesTrackListItemAdapter) activity.listView.getAdapter()).add(album);
		shadowOf(activity.listView).performItemClick(activity.listView.getCount() - 1);
		assertToast("unknown collection");
	}

	/** Opens a screen with these extras (name, value, ...), an empty summary and unknown ids. */
	static <T extends Activity> T detail(Class<T> cls, String... extras) {
		Intent intent = new Intent().putExtra("summary", "").putExtra("collectionId", "0");
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void detailScreensToastAnEmptyStoreUrlTitleOrFeed() {
		click(detail(iTunes_detail_book_activity.class), R.id.Button_ViewIniTunes);
		assertToast("trackViewUrl is empry");

		iTunes_detail_movie_activity movie = detail(iTunes_detail_movie_activity.class, "trackName", "");
		click(movie, R.id.Button_ViewIniTunes);
		assertToast("trackViewUrl is empry");
		click(movie, R.id.Button_TrailersInYoutube);
		assertToast("trackName is empry");

		iTunes_detail_itunesu_activity collection = detail(iTunes_detail_itunesu_activity.class);
		ShadowToast.reset();
		click(collection, R.id.Button_Preview);
		assertToast("trackViewUrl is empry");

		iTunes_detail_podcast_activity podcast = detail(iTunes_detail_podcast_activity.class);
		assertEquals("", ((EditText) podcast.findViewById(R.id.EditText_feedurl)).getText().toString());
		click(podcast, R.id.Button_Preview);
		assertToast("trackViewUrl is empry");
		assertEquals(null, started(podcast));
	}

	@Test
	public void episodeAndCourseItemDialogsToastEmptyUrls() {
		PodcastRSSActivity episodes = detail(PodcastRSSActivity.class, "feedUrl", "http://itunes.apple.com/feeds/0.xml");
		((iTunesTrackListItemAdapter) episodes.listView.getAdapter()).add(new iTunesTrackListItem());
		AlertDialog dialog = tapRow(episodes.listView, 0);
		click(dialog, R.id.Button_AlbumURL);
		assertToast("collection URL is empry");
		click(dialog, R.id.Button_TrackURL);
		assertToast("track URL is empry");
		clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
		assertToast("preview URL is empry");

		iTunesU_HTMLActivity items = detail(iTunesU_HTMLActivity.class, "trackViewUrl", "http://itunes.apple.com/us/itunes-u/none/id0");
		((iTunesTrackListItemAdapter) items.listView.getAdapter()).add(new iTunesTrackListItem());
		ShadowToast.reset();
		click(tapRow(items.listView, 0), R.id.Button_TrackURL);
		assertToast("preview URL is empry");
		ShadowToast.reset();
		clickButton(tapRow(items.listView, 0), AlertDialog.BUTTON_POSITIVE);
		assertToast("preview URL is empry");
	}
}
