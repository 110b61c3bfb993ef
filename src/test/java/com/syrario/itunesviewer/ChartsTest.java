/*
 * Checks the charts screen against the local store. It covers the default country, the media, feed
 * and genre menus and the first list, and how picking a media resets the feed and genre. It also
 * covers the exact feed and genre request paths, country selection and its saved preference, and
 * settings that change the result limit and the country used at the next start. Each test launches
 * a fresh screen and reads both the list rows and store.requests, which holds the paths the store
 * received.
 */
package com.syrario.itunesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The charts screen, its menus and its settings. */
public class ChartsTest extends AppDriver {

	@Test
	public void startShowsTheUnitedStatesTopSongs() {
		ITunesViewerActivity activity = launch();

		assertEquals("United States", activity.TextView_Menu_CurrentlySellected_Country.getText().toString());
		assertEquals(Arrays.asList("Music", "Music Video", "Movie", "Podcast", "Book", "Audiobook", "iTunesU"),
				labels(activity.LinearLayout_Menu_Media));
		assertEquals(Arrays.asList("Top Songs", "Top Albums", "Just Added", "Featured Albums"),
				labels(activity.LinearLayout_sub_menu_horizontal));
		assertEquals("All Genres", labels(activity.LinearLayout_sub_menu_vertical).get(0));
		// The default feed lists 11 songs, the number the store returns for it.
		assertEquals(11, activity.listView.getCount());
		iTunesTrackListItem first = rows(activity.listView).get(0);
		assertEquals("Paper Lanterns", first.trackName);
		assertEquals("The Harbour Lights", first.artistName);
		assertEquals("2026-11-06T00:00:00-07:00", first.releaseDate);
		assertEquals("Night Ferry", first.collectionName);
		// Every row must carry an image; the track name serves as the failure message.
		for (iTunesTrackListItem item : rows(activity.listView)) assertNotNull(item.trackName, item.image);
		// Builds an actual row view from the adapter to check that the album name is bound to its
		// TextView.
		android.view.View row = activity.listView.getAdapter().getView(0, null, activity.listView);
		assertEquals("Night Ferry", ((android.widget.TextView) row.findViewById(R.id.iTunesTrack_collectionName)).getText().toString());
	}

	@Test
	public void mediaResetsFeedTypeAndGenre() {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_sub_menu_vertical, "Rock");
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Top Albums");

		// Picking a media after a genre and a feed clears both selections and rebuilds the feed
		// and genre menus for that media.
		tapLabel(activity.LinearLayout_Menu_Media, "Movie");

		assertEquals(" > Movie", activity.TextView_Menu_CurrentlySellected_Media.getText().toString());
		assertEquals("", activity.TextView_Menu_CurrentlySellected_SubVertical.getText().toString());
		assertEquals("", activity.TextView_Menu_CurrentlySellected_SubHorizontal.getText().toString());
		assertEquals(Arrays.asList("Top Movies", "Top Video Rentals"), labels(activity.LinearLayout_sub_menu_horizontal));
		assertEquals(17, activity.LinearLayout_sub_menu_vertical.getChildCount());
		assertEquals(Arrays.asList("The Long Weekend", "Northern Signal"), names(activity.listView));
	}

	@Test
	public void feedTypeListsThatFeedAndJustAddedReadsTheOldFeed() {
		ITunesViewerActivity activity = launch();

		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Top Albums");
		assertEquals(" > Top Albums", activity.TextView_Menu_CurrentlySellected_SubHorizontal.getText().toString());
		assertEquals(Arrays.asList("Night Ferry - The Harbour Lights", "Granite Hours - Slow Quarry", "Blue Lantern Sessions - Ada Morrow Trio"),
				Arrays.asList(rows(activity.listView).get(0).collectionName, rows(activity.listView).get(1).collectionName,
						rows(activity.listView).get(2).collectionName));

		tapLabel(activity.LinearLayout_Menu_Media, "Music");
		// Cleared after switching back to Music so that get(0) is the request made by Just Added.
		store.requests.clear();
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Just Added");
		// Just Added reads an RSS path with its limit in the path, not the JSON feed path used by
		// Top Songs, and the first request must match that path exactly.
		assertEquals("/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143441/limit=20/rss.xml", store.requests.get(0));
		assertEquals(Arrays.asList("Night Ferry", "Granite Hours"), names(activity.listView));
		// Rows from this feed are albums, each carrying a collectionId and the kind "Album".
		assertEquals("2001", rows(activity.listView).get(0).collectionId);
		assertEquals("Album", rows(activity.listView).get(0).kind);
	}

	@Test
	public void genreListsThatGenreOnly() {
		ITunesViewerActivity activity = launch();

		tapLabel(activity.LinearLayout_sub_menu_vertical, "Rock");

		assertEquals(" > Rock", activity.TextView_Menu_CurrentlySellected_SubVertical.getText().toString());
		assertEquals(Arrays.asList("Stone Steps", "Gravel Road", "Open Pit", "Basalt"), names(activity.listView));
		// The genre id appears as a genre= segment after the limit in the feed path.
		assertTrue(store.requests.contains("/US/rss/topsongs/limit=20/genre=21/json"));

		// a genre tapped while the last one still loads lists that genre alone
		List<Runnable> queued = new ArrayList<Runnable>();
		// Queuing the tasks instead of running them lets both of the next taps start their loads
		// before either one finishes.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		tapLabel(activity.LinearLayout_sub_menu_vertical, "Jazz");
		tapLabel(activity.LinearLayout_sub_menu_vertical, "Rock");
		// The Jazz task runs first and the Rock task last; the list must end with Rock's songs
		// alone, not both sets appended.
		for (Runnable task : queued) task.run();
		idle();
		assertEquals(Arrays.asList("Stone Steps", "Gravel Road", "Open Pit", "Basalt"), names(activity.listView));
	}

	@Test
	public void countryListThenChosenCountry() {
		ITunesViewerActivity activity = launch();

		// Tapping the country label turns the vertical menu into the country list and empties the
		// feed menu.
		activity.TextView_Menu_CurrentlySellected_Country.performClick();
		assertEquals(Arrays.asList("Australia", "Canada", "France", "Germany", "Italy", "Japan", "Spain", "United Kingdom", "United States"),
				labels(activity.LinearLayout_sub_menu_vertical));
		assertEquals(0, activity.LinearLayout_sub_menu_horizontal.getChildCount());

		tapLabel(activity.LinearLayout_sub_menu_vertical, "United Kingdom");
		assertEquals("United Kingdom", activity.TextView_Menu_CurrentlySellected_Country.getText().toString());
		// The media labels follow the chosen country: for GB the third entry is Films.
		assertEquals("Films", labels(activity.LinearLayout_Menu_Media).get(2));
		// The choice is saved under the "country" key as its code.
		assertEquals("GB", PreferenceManager.getDefaultSharedPreferences(activity).getString("country", ""));
	}

	@Test
	public void settingsLimitTheNextFeedAndChooseTheNextStartsCountry() throws Exception {
		ITunesViewerActivity activity = launch();
		// Menu.FIRST + 1 starts the settings screen, which follow then builds from the started
		// intent.
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1);
		PreferenceActivity settings = follow(activity);

		((ListPreference) settings.findPreference("result_count")).setValue("10");
		((ListPreference) settings.findPreference("country")).setValue("GB");
		// Tapping Top Songs again reloads with the new result_count of 10; the path still says US
		// because the country preference is only read when the screen starts.
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Top Songs");
		assertEquals(10, activity.listView.getCount());
		assertTrue(store.requests.contains("/US/rss/topsongs/limit=10/json"));

		// The second launch reads the saved GB preference, so both the country label and the list
		// change.
		ITunesViewerActivity next = launch();
		assertEquals("United Kingdom", next.TextView_Menu_CurrentlySellected_Country.getText().toString());
		assertEquals(Arrays.asList("Paper Lanterns", "Stone Steps", "Moonlit Quay"), names(next.listView));
	}

	@Test
	public void tellAFriendAndMoreApps() {
		ITunesViewerActivity activity = launch();

		// Menu.FIRST + 4 shares STR_TELLAFRIEND as plain text; Menu.FIRST + 3 starts an
		// ACTION_VIEW intent for the more-apps page.
		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 4);
		assertEquals(ITunesViewerActivity.STR_TELLAFRIEND, sharedText(activity));

		shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3);
		Intent view = started(activity);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://more-apps.example/", view.getDataString());
	}
}
