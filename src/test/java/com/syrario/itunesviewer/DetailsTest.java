/*
 * Checks the detail screens reached from the charts for books, movies, podcasts and iTunesU, and
 * the episode and item lists they lead to. open launches the charts, picks a media and an optional
 * feed, taps a row and follows the screen that starts. The tests then check the shown text and the
 * ACTION_VIEW links the buttons start. The podcast and iTunesU tests also share, preview and
 * download list items, then stop the store to check the failure toast, starting it again in
 * finally.
 */
package com.syrario.itunesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The book, movie, podcast and iTunes U screens. */
public class DetailsTest extends AppDriver {

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * row is a position in the list shown after the media and optional feed are picked; follow
	 * needs that tap to have started a screen.
	 */
	static <T extends Activity> T open(String media, String feed, int row) throws Exception {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_Menu_Media, media);
		if (feed != null) tapLabel(activity.LinearLayout_sub_menu_horizontal, feed);
		tapRow(activity.listView, row);
		return follow(activity);
	}

	/**
	 * Clicks the button and returns the data URI of the ACTION_VIEW intent it started.
	 */
	static String viewed(Activity activity, int buttonId) {
		click(activity, buttonId);
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void bookShowsItsDetailsAndStorePage() throws Exception {
		iTunes_detail_book_activity book = open("Book", null, 0);

		assertEquals("The Glass Orchard", text(book, R.id.iTunes_Track_Preview_Title));
		assertEquals("Iris Penhale", text(book, R.id.iTunes_Track_Preview__Artist_Name));
		assertEquals("A novel of three sisters and a failing orchard.", text(book, R.id.iTunes_Track_Preview_summary));
		// The cover is drawn by HTML loaded into a WebView, so the check looks for the image URL
		// inside that HTML.
		assertTrue(shadowOf((WebView) book.findViewById(R.id.webView_image)).getLastLoadData().data
				.contains("http://itunes.apple.com/image/6001/170.png"));
		assertEquals("http://itunes.apple.com/us/book/the-glass-orchard/id6001", viewed(book, R.id.Button_ViewIniTunes));
	}

	@Test
	public void movieOpensStorePageAndTrailerSearch() throws Exception {
		iTunes_detail_movie_activity movie = open("Movie", null, 0);

		assertEquals("The Long Weekend", text(movie, R.id.iTunes_Track_Preview_Title));
		assertEquals("Four friends, one cabin and a lost key.", text(movie, R.id.iTunes_Track_Preview_summary));
		assertEquals("http://itunes.apple.com/us/movie/the-long-weekend/id4001", viewed(movie, R.id.Button_ViewIniTunes));
		// The trailer search URL contains the title with its spaces left as they are, followed by
		// " movie".
		assertEquals("http://www.youtube.com/results?search_query=The Long Weekend movie", viewed(movie, R.id.Button_TrailersInYoutube));
	}

	@Test
	public void podcastLooksUpItsFeedAndListsEpisodes() throws Exception {
		iTunes_detail_podcast_activity podcast = open("Podcast", null, 0);
		// The feed URL field is filled from the podcast lookup done when the detail screen opens.
		assertEquals("http://itunes.apple.com/feeds/5001.xml", ((EditText) podcast.findViewById(R.id.EditText_feedurl)).getText().toString());

		click(podcast, R.id.Button_Preview);
		PodcastRSSActivity episodes = follow(podcast);
		assertEquals(Arrays.asList("Episode 12: Tiny Computers", "Episode 11: Soldering Live"), names(episodes.listView));

		click(tapRow(episodes.listView, 0), R.id.Button_TrackURL);
		assertEquals("Open Wire Media\r\nEpisode 12: Tiny Computers\r\nhttp://itunes.apple.com/us/podcast/byte-sized/id5001?i=5101"
				+ ITunesViewerActivity.STR_SENTVIA, sharedText(episodes));
		clickButton(tapRow(episodes.listView, 0), AlertDialog.BUTTON_POSITIVE);
		assertPlays(episodes, "http://itunes.apple.com/preview/5101.mp3");
		clickButton(tapRow(episodes.listView, 1), AlertDialog.BUTTON_POSITIVE);
		assertPlays(episodes, "http://itunes.apple.com/preview/5102.mp4");
		clickButton(tapRow(episodes.listView, 0), AlertDialog.BUTTON_NEUTRAL);
		// The file name is artist, title and an empty collection joined by " - ", with ':'
		// replaced by '_' and the extension taken from the preview URL, so "Episode 12: Tiny
		// Computers" is saved as "... - Episode 12_ Tiny Computers - .mp3".
		assertEquals("preview of Episode 12: Tiny Computers\n", saved("Open Wire Media - Episode 12_ Tiny Computers - .mp3"));

		// with no network, the failed lookup and the failed feed are told
		store.stop();
		try {
			// A fresh detail screen built from the same intent does its lookup while the store is
			// down, so the lookup failure toast appears.
			Robolectric.buildActivity(iTunes_detail_podcast_activity.class, podcast.getIntent()).setup();
			idle();
			assertEquals("internet access failed", ShadowToast.getTextOfLatestToast());
			// Reset so that the next check can only see the toast from the failed feed load.
			ShadowToast.reset();
			click(podcast, R.id.Button_Preview);
			follow(podcast);
			assertEquals("internet access failed", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarted in finally so that later tests, which share the static store, still have a
			// server.
			store = StoreServer.start();
		}
	}

	@Test
	public void iTunesUCollectionListsItsItems() throws Exception {
		iTunes_detail_itunesu_activity collection = open("iTunesU", null, 0);
		assertEquals("http://itunes.apple.com/us/itunes-u/introduction-to-astronomy/id8001", viewed(collection, R.id.Button_ViewIniTunes));

		click(collection, R.id.Button_Preview);
		iTunesU_HTMLActivity items = follow(collection);
		assertEquals(Arrays.asList("Lecture 1: The Moon", "Lecture 2: The Planets"), names(items.listView));

		click(tapRow(items.listView, 0), R.id.Button_TrackURL);
		assertEquals("Northfield University\r\nLecture 1: The Moon\r\nhttp://itunes.apple.com/preview/8101.mp4"
				+ ITunesViewerActivity.STR_SENTVIA, sharedText(items));
		clickButton(tapRow(items.listView, 0), AlertDialog.BUTTON_POSITIVE);
		assertPlays(items, "http://itunes.apple.com/preview/8101.mp4");
		clickButton(tapRow(items.listView, 1), AlertDialog.BUTTON_POSITIVE);
		assertPlays(items, "http://itunes.apple.com/preview/8102.mp3");
		clickButton(tapRow(items.listView, 1), AlertDialog.BUTTON_NEUTRAL);
		// The preview URL ends in .mp3, so the saved file takes .mp3 even though the first item
		// was a .mp4.
		assertEquals("preview of Lecture 2: The Planets\n", saved("Northfield University - Lecture 2_ The Planets - .mp3"));

		// with no network, the failed page is told
		store.stop();
		try {
			// Opening the items screen while the store is down must show the failure toast.
			click(collection, R.id.Button_Preview);
			follow(collection);
			assertEquals("internet access failed", ShadowToast.getTextOfLatestToast());
		} finally {
			store = StoreServer.start();
		}
	}

	@Test
	public void iTunesUCourseOpensTheSameScreen() throws Exception {
		// A course from the "Top iTunesU Courses" feed opens the same detail screen type as a
		// collection does.
		iTunes_detail_itunesu_activity course = open("iTunesU", "Top iTunesU Courses", 0);
		assertEquals("Medieval Europe", text(course, R.id.iTunes_Track_Preview_Title));

		click(course, R.id.Button_Preview);
		iTunesU_HTMLActivity items = follow(course);
		assertEquals(Arrays.asList("Week 1: After Rome", "Week 2: Castles"), names(items.listView));
	}
}
