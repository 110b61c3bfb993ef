/*
 * Checks the item dialog on the charts screen for songs, audiobooks and music videos, and the
 * album screen reached from a top album. Each dialog test taps a row and uses the share buttons,
 * Preview (the positive button) and download (the neutral button). It then checks the shared text,
 * what the preview screen plays and the content of the saved file. The song test also stops the
 * store to see a download failure, restarting it in finally.
 */
package com.syrario.itunesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** Songs, audiobooks, music videos and albums from the charts. */
public class ItemsTest extends AppDriver {

	@Test
	public void songDialogSharesPreviewsAndDownloads() throws Exception {
		ITunesViewerActivity activity = launch();
		iTunesTrackListItem song = rows(activity.listView).get(0);

		AlertDialog dialog = tapRow(activity.listView, 0);
		assertEquals("Item Selected", shadowOf(dialog).getTitle().toString());
		click(dialog, R.id.Button_TrackURL);
		// On the charts screen the track button shares the bare URL, while the album screen's
		// Share adds the artist, the name and the STR_SENTVIA suffix.
		assertEquals("http://itunes.apple.com/us/album/night-ferry/id2001?i=1001", sharedText(activity));
		click(dialog, R.id.Button_AlbumURL);
		assertEquals("The Harbour Lights\r\nNight Ferry\r\nhttp://itunes.apple.com/us/album/night-ferry/id2001"
				+ ITunesViewerActivity.STR_SENTVIA, sharedText(activity));
		// "Tracks in this album" starts CollectionTracksSearchActivity with the song's
		// collectionId as an extra.
		click(dialog, R.id.Button_TracksInThisAlbum);
		Intent album = started(activity);
		assertEquals(CollectionTracksSearchActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("2001", album.getStringExtra("collectionId"));

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_POSITIVE);
		assertPlays(activity, song.previewUrl);

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_NEUTRAL);
		// For a song the saved name includes the album name and ends in .m4a taken from the
		// preview URL, as in "artist - track - album.m4a".
		assertEquals("preview of Paper Lanterns\n", saved("The Harbour Lights - Paper Lanterns - Night Ferry.m4a"));

		store.stop();
		try {
			// With the store stopped, the download task returns a message starting with "download
			// failed", and the screen shows it as a toast.
			clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_NEUTRAL);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("download failed"));
		} finally {
			store = StoreServer.start();
		}
	}

	@Test
	public void audiobookDialogSharesPreviewsAndDownloads() throws Exception {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_Menu_Media, "Audiobook");

		AlertDialog dialog = tapRow(activity.listView, 0);
		// Audiobook dialogs have no album button, so findViewById returns null.
		assertNull(dialog.findViewById(R.id.Button_AlbumURL));
		click(dialog, R.id.Button_TrackURL);
		assertEquals("http://itunes.apple.com/us/audiobook/the-glass-orchard-unabridged/id7001", sharedText(activity));

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_POSITIVE);
		assertPlays(activity, "http://itunes.apple.com/preview/7001.m4a");

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("preview of The Glass Orchard (Unabridged)\n", saved("Iris Penhale - The Glass Orchard (Unabridged) - .m4a"));
	}

	@Test
	public void musicVideoDialogPlaysTheVideoAndDownloads() throws Exception {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_Menu_Media, "Music Video");

		click(tapRow(activity.listView, 0), R.id.Button_TrackURL);
		assertEquals("http://itunes.apple.com/us/music-video/paper-lanterns-video/id3001", sharedText(activity));

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_POSITIVE);
		// Music video previews open the VideoView screen, which assertPlays checks through its URI
		// and start state.
		assertPlays(activity, "http://itunes.apple.com/preview/3001.m4v");

		clickButton(tapRow(activity.listView, 0), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("preview of Paper Lanterns (Video)\n", saved("The Harbour Lights - Paper Lanterns (Video) - .m4v"));
	}

	@Test
	public void albumListsItsSongsToShareAndPreview() throws Exception {
		ITunesViewerActivity activity = launch();
		tapLabel(activity.LinearLayout_sub_menu_horizontal, "Top Albums");

		// Tapping a top album starts the album screen directly, so the dialog returned by tapRow
		// is ignored.
		tapRow(activity.listView, 0);
		CollectionTracksSearchActivity album = follow(activity);
		// The header joins collectionName and artistName with " / "; this row's collectionName
		// already reads "album - artist", so the artist appears twice.
		assertEquals("Night Ferry - The Harbour Lights / The Harbour Lights",
				((TextView) album.findViewById(R.id.TextView_CollectionName)).getText().toString());
		// The album screen's lookup asks for album 2001 in country US, with media music and entity
		// song.
		assertTrue(store.requests.contains("/lookup?id=2001&country=US&media=music&entity=song"));
		assertEquals(Arrays.asList("Paper Lanterns", "Low Tide", "Signal Fires", "Deck Chairs", "Harbour Wall", "Last Crossing"),
				names(album.listView));

		// Row 1 is the second song, and its track share carries artist and name lines plus
		// STR_SENTVIA, as built by Share.
		click(tapRow(album.listView, 1), R.id.Button_TrackURL);
		assertEquals("The Harbour Lights\r\nLow Tide\r\nhttp://itunes.apple.com/us/album/night-ferry/id2001?i=1002"
				+ ITunesViewerActivity.STR_SENTVIA, sharedText(album));
		click(tapRow(album.listView, 1), R.id.Button_AlbumURL);
		assertEquals("The Harbour Lights\r\nNight Ferry\r\nhttp://itunes.apple.com/us/album/night-ferry/id2001"
				+ ITunesViewerActivity.STR_SENTVIA, sharedText(album));

		clickButton(tapRow(album.listView, 1), AlertDialog.BUTTON_POSITIVE);
		assertPlays(album, "http://itunes.apple.com/preview/1002.m4a");
	}
}
