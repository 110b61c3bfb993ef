/*
 * Shows the songs of one album and lets the user share or preview each one. onCreate reads the
 * album id, name and artist from the intent extras and binds an empty list. It then starts a
 * lookup task with the album id and the country, and the task later calls setResult, which appends
 * the songs it found. Tapping a song opens a dialog: two buttons share the song or album link
 * through Share, and Preview starts the preview screen with the song's fields. The country comes
 * from the "country" preference and falls back to US when that value is empty or unset.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * Screen that lists the songs of one album, passed in as the "collectionId" extra, and offers
 * share and preview actions for each song.
 */
public class CollectionTracksSearchActivity extends Activity {
	/**
	 * Default shared preferences, read once in onCreate for the country code.
	 */
	SharedPreferences sp;

	/**
	 * Country code sent with the lookup; it stays US unless the "country" preference holds a
	 * non-empty value.
	 */
	String iTunesCountry = "US";

	/**
	 * Started once at the end of onCreate; it reports back through setResult.
	 */
	private collection_tracks_apicall_asynctask mApiCallAsyncTask;

	/**
	 * The list view stays bound to this one adapter, and setResult adds the songs it receives to
	 * it rather than swapping adapters.
	 */
	private iTunesTrackListItemAdapter current_adapter;

	ListView listView;

	TextView TextView_CollectionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.CustomTheme_Black);
		// A custom title must be requested before setContentView and its layout set after it, so
		// these three calls have to stay in this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.collection_tracks);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_collection_tracks);

		// The screen needs its extras: getExtras returns null for an intent without any, and the
		// next line would then throw.
		Bundle extras = getIntent().getExtras();

		String collectionId = extras.getString("collectionId");
		String collectionName = extras.getString("collectionName");
		String artistName = extras.getString("artistName");

		AdView adview=new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);
		LinearLayout layout=findViewById(R.id.AdMainLayout);
		layout.addView(adview);
		adview.loadAd(new AdRequest());

		TextView_CollectionName = findViewById(R.id.TextView_CollectionName);
		// The header reads "name / artist", so album "A" by "B" shows "A / B".
		TextView_CollectionName.setText(collectionName + " / " + artistName);

		listView = findViewById(R.id.ListView_iTunesSearch);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Declared final so the button and dialog listeners below can still read the
				// tapped song after onItemClick returns.
				final iTunesTrackListItem item = (iTunesTrackListItem) parent
						.getItemAtPosition(position);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						CollectionTracksSearchActivity.this);

				LayoutInflater inflater = (LayoutInflater) CollectionTracksSearchActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent because the builder attaches the view through setView
				// further down.
				View dialog_view = inflater.inflate(
						R.layout.collection_tracks_item_select_dialog,
						null);

				Button Button_TrackURL = dialog_view
						.findViewById(R.id.Button_TrackURL);
				Button Button_AlbumURL = dialog_view
						.findViewById(R.id.Button_AlbumURL);

				Button_AlbumURL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The album button shares the collection link under the album name; the
						// track button below shares the song link under the track name.
						Share(item.artistName, item.collectionName, item.collectionViewUrl, "collection URL is empry");
					}
				});
				Button_TrackURL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Share(item.artistName, item.trackName, item.trackViewUrl, "track URL is empry");
					}
				});

				alertDialogBuilder.setTitle("Item Selected");
				alertDialogBuilder.setPositiveButton("Preview",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The preview screen starts only when there is a preview URL; an empty
							// or null URL shows a toast instead.
							if ("".equals(item.previewUrl) || item.previewUrl == null) {
								Toast.makeText(CollectionTracksSearchActivity.this,
										"preview URL is empry", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(CollectionTracksSearchActivity.this, iTunesTrack_preview_activity.class);
								intent.putExtra("artistName", item.artistName);
								intent.putExtra("collectionName", item.collectionName);
								intent.putExtra("trackName", item.trackName);
								intent.putExtra("image", item.image);
								intent.putExtra("previewUrl", item.previewUrl);
								startActivity(intent);
							}
						}
					});
				alertDialogBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

				alertDialogBuilder.setView(dialog_view);
				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.create();
				alertDialogBuilder.show();
			}
		});

		// Starts empty; the songs arrive through setResult when the lookup task finishes.
		current_adapter = new iTunesTrackListItemAdapter(CollectionTracksSearchActivity.this, 0,
				new ArrayList<iTunesTrackListItem>());
		listView.setAdapter(current_adapter);

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Both a missing key and a stored empty string give "", and either one leaves
		// iTunesCountry at US.
		String Country = sp.getString("country", "");
		if (!"".equals(Country)) {
			iTunesCountry = Country;
		}

		mApiCallAsyncTask = new collection_tracks_apicall_asynctask(this);
		// With collectionId 2001 and no country preference, the store receives a lookup for
		// id=2001 with country=US.
		mApiCallAsyncTask.execute(collectionId, iTunesCountry, null);
	}

	/**
	 * Shares artist, name and URL in the same format as PodcastRSSActivity, or toasts EmptyMessage when
	 * the URL is empty.
	 */
	void Share(String artist, String name, String url, String EmptyMessage) {
		// An empty or null url shows the caller's message instead of sharing.
		if ("".equals(url) || url == null) {
			Toast.makeText(this, EmptyMessage, Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The shared text puts artist, name and url on separate CRLF lines and then
				// appends the suffix: artist A, name B and url U give "A\r\nB\r\nU" followed by
				// STR_SENTVIA.
				intent.putExtra(Intent.EXTRA_TEXT, artist + "\r\n" + name + "\r\n" + url + ITunesViewerActivity.STR_SENTVIA);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Called back by the lookup task; the songs are appended to the list, and a failed lookup is
	 * told.
	 */
	public void setResult(iTunesTrackListItemAdapter listitem_adapter, String ErrorCount) {
		// Any ErrorCount other than "0", including null, shows the failure toast; songs that did
		// arrive are still added below.
		if (!"0".equals(ErrorCount)) Toast.makeText(this, "internet access failed", Toast.LENGTH_SHORT).show();
		if (listitem_adapter != null) {
			// The items are copied one at a time into current_adapter because the list view stays
			// bound to that adapter.
			for (int i = 0; i < listitem_adapter.getCount(); i++) {
				current_adapter.add(listitem_adapter.getItem(i));
			}
			// The list redraws once, after all the songs have been added.
			current_adapter.notifyDataSetChanged();
		}
	}
}
