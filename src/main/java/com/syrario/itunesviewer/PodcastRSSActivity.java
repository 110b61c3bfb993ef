/*
 * Shows the episodes of one podcast feed and lets the user act on each one. onCreate reads the
 * launching intent's extras, fills the custom title and icon, and adds an ad banner. It then gives
 * the list an empty adapter and starts podcast_read_feed_asynctask on the feed URL. Items reach
 * the screen through setResult, which appends them to that adapter. Tapping an episode opens a
 * dialog with these actions: share the track or collection link, open an audio or video preview
 * screen, or download the preview through DownloadPodcastRSSPreviewFileAsyncTask.
 * SaveImageFinished shows any error message that comes back as a toast.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

public class PodcastRSSActivity extends Activity {
	SharedPreferences sp;

	String iTunesCountry = "US";
	String iTunesResultCount = "200";

	private podcast_read_feed_asynctask mApiCallAsyncTask;
	private DownloadPodcastRSSPreviewFileAsyncTask mDownloadAsyncTask;

    /**
     * Starts empty in onCreate and is the adapter the list view shows; setResult appends to it.
     */
    private iTunesTrackListItemAdapter current_adapter;

	ListView listView;
	ImageView ImageView_ICON;

	TextView TextView_CollectionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so that the inflated views pick it up.
		this.setTheme(R.style.CustomTheme_Black);
		// Android only accepts a window feature request before content is added, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.collection_tracks);
		// This installs the custom title layout, which only works after the feature was requested
		// and the content view set.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_collection_tracks);

		// The intent must carry extras, because the reads below call methods on the returned
		// Bundle directly.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		String artistName = extras.getString("artistName");
		String collectionName = extras.getString("collectionName");

		String trackName = extras.getString("trackName");
		String previewUrl = extras.getString("previewUrl");
		String summary = extras.getString("summary");

		String thumbnail_url = extras.getString("thumbnail_url");
		String trackViewUrl = extras.getString("trackViewUrl");
		String collectionId = extras.getString("collectionId");


		String feedUrl = extras.getString("feedUrl");
		// The "image" extra is read untyped and cast, so the caller must store a Bitmap under that
		// key or the cast throws.
		Bitmap icon = (Bitmap) extras.get("image");


		// The banner is created in code and appended to AdMainLayout, and each onCreate sends a
		// new ad request.
		AdView adview=new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);
		LinearLayout layout=findViewById(R.id.AdMainLayout);
		layout.addView(adview);
		adview.loadAd(new AdRequest());


		TextView_CollectionName = findViewById(R.id.TextView_CollectionName);
		// The title reads "trackName / artistName"; for example, track "Ep 1" by "Host" shows "Ep
		// 1 / Host".
		TextView_CollectionName.setText(trackName + " / " + artistName);

		ImageView_ICON = findViewById(R.id.ImageView_ICON);
		// FIT_START scales the icon while keeping its aspect ratio and aligns it to the top-left
		// of the view.
		ImageView_ICON.setScaleType(ImageView.ScaleType.FIT_START);
		ImageView_ICON.setImageBitmap(icon);


		// select item onitem clicklistener
		listView = findViewById(R.id.ListView_iTunesSearch);
		// Each tap builds and shows a new dialog for the tapped episode.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final iTunesTrackListItem item = (iTunesTrackListItem) parent
						.getItemAtPosition(position);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PodcastRSSActivity.this);
				// The item's fields are copied into final locals so the anonymous button and
				// dialog listeners below can read them.
				final String collectionViewUrl = item.collectionViewUrl;
				final String trackViewUrl = item.trackViewUrl;
				final String previewUrl = item.previewUrl;
				final String collectionId = item.collectionId;
				final String trackName = item.trackName;

				LayoutInflater inflater = (LayoutInflater) PodcastRSSActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The layout is inflated with a null parent because the dialog supplies the
				// container when setView is called.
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
						// A null or empty collection link shows a toast instead of opening the
						// share sheet.
						if ("".equals(collectionViewUrl)
								|| collectionViewUrl == null) {
							Toast.makeText(PodcastRSSActivity.this,
									"collection URL is empry",
									Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("text/plain");
								// The shared text is three CRLF-separated lines followed by
								// STR_SENTVIA: artist, collection name, and the collection link.
								intent.putExtra(
										Intent.EXTRA_TEXT,
										item.artistName
										+ "\r\n"
										+ item.collectionName
										+ "\r\n"
										+ collectionViewUrl
										+ ITunesViewerActivity.STR_SENTVIA
										);
								// Any exception from startActivity, such as no app handling
								// ACTION_SEND, is caught and ignored.
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				});
				Button_TrackURL.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This mirrors the album button, but shares the track name and the track
						// link.
						if ("".equals(trackViewUrl) || trackViewUrl == null) {
							Toast.makeText(PodcastRSSActivity.this,
											"track URL is empry",
											Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(
										Intent.EXTRA_TEXT,
										item.artistName
										+ "\r\n"
										+ trackName
										+ "\r\n"
										+ trackViewUrl
										+ ITunesViewerActivity.STR_SENTVIA
										);
								startActivity(intent);
							} catch (Exception e) {
							}

		
						}
					}
				});



				alertDialogBuilder.setTitle("Item Selected");

				// preview playback
				alertDialogBuilder.setPositiveButton("Preview",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// A null or empty preview link shows a toast and opens no screen.
							if ("".equals(previewUrl)
									|| previewUrl == null) {
								Toast.makeText(PodcastRSSActivity.this,
												"preview URL is empry",
												Toast.LENGTH_SHORT)
										.show();
							} else {

								// The item's kind picks the screen: a kind containing "audio"
								// opens the audio preview and one containing "video" opens the
								// video preview. Both screens get the same five extras, and any
								// other kind does nothing.
								if (item.kind.indexOf("audio") >= 0) {
									Intent intent = new Intent(PodcastRSSActivity.this, iTunesTrack_preview_activity.class);
									intent.putExtra("artistName", item.artistName);
									intent.putExtra("collectionName", item.collectionName);
									intent.putExtra("trackName", item.trackName);
									intent.putExtra("image", item.image);
									intent.putExtra("previewUrl", item.previewUrl);
									startActivity(intent);
								} else {
									if (item.kind.indexOf("video") >= 0) {
										Intent intent = new Intent(PodcastRSSActivity.this, iTunesMusicVideo_preview_activity.class);
										intent.putExtra("artistName", item.artistName);
										intent.putExtra("collectionName", item.collectionName);
										intent.putExtra("trackName", item.trackName);
										intent.putExtra("image", item.image);
										intent.putExtra("previewUrl", item.previewUrl);
										startActivity(intent);
									}
								}
							}

						}
					});

				// download the preview file
				alertDialogBuilder
						.setNeutralButton(
								"Download preview",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {

										// A new task is built on every press because an AsyncTask
										// instance can be executed only once.
										mDownloadAsyncTask = new DownloadPodcastRSSPreviewFileAsyncTask(
												PodcastRSSActivity.this);
										// The download is skipped without any message when the
										// preview link is empty, null, or the literal text "null".
										// Otherwise the task receives previewUrl, artistName,
										// trackName and collectionName in that order.
										if ("".equals(item.previewUrl)
												|| item.previewUrl == null
												|| "null".equals(item.previewUrl)) {
										} else {
											mDownloadAsyncTask.execute(
													item.previewUrl,
													item.artistName,
													item.trackName,
													item.collectionName);
										}


									}


								});

				// Cancel only relies on the dialog's default dismissal.
				alertDialogBuilder.setNegativeButton(
						"Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
	
							}
						});

				alertDialogBuilder.setView(dialog_view);
				// Cancelable lets the back key close the dialog without choosing a button.
				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.create();
				alertDialogBuilder.show();

			}
		});


		// The adapter starts empty so the list is bound before the feed task delivers anything.
		current_adapter = new iTunesTrackListItemAdapter(PodcastRSSActivity.this, 0,
				new ArrayList<iTunesTrackListItem>());
		listView.setAdapter(current_adapter);

		mApiCallAsyncTask = new podcast_read_feed_asynctask(PodcastRSSActivity.this);
		// The feed URL goes in as the first task parameter, followed by two nulls.
		mApiCallAsyncTask.execute(feedUrl, null,null);
	}

	/**
	 * This overloads Activity.setResult by parameter type. Items are copied from the given adapter
	 * in index order, and a null adapter changes nothing.
	 */
	public void setResult(iTunesTrackListItemAdapter listitem_adapter) {

		if (listitem_adapter != null) {

			for (int i = 0; i < listitem_adapter.getCount(); i++) {
				current_adapter.add(listitem_adapter.getItem(i));
			}

			// The adapter is notified once, after all items are appended, so the list redraws a
			// single time.
			current_adapter.notifyDataSetChanged();
		}
	}


	/**
	 * An empty message means the save succeeded and nothing is shown; any other message is
	 * displayed as a short toast.
	 */
	public void SaveImageFinished(String ErrorMessage){
		if("".equals(ErrorMessage))  { 
		} else {

			Toast.makeText(PodcastRSSActivity.this, ErrorMessage, Toast.LENGTH_SHORT).show();
		}
	}



}
