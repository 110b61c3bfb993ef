/*
 * Lists the tracks read from an item's iTunes page and lets the user act on each one. onCreate
 * reads the item's details from the intent extras, shows its name and icon, binds an empty list
 * adapter and starts itunesu_read_html_asynctask on the item's trackViewUrl; setResult appends
 * whatever rows it is handed. Tapping a row opens a dialog that can share the preview URL, open an
 * audio or video preview screen, or start DownloadiTunesUPreviewFileAsyncTask, and
 * SaveImageFinished shows any error message it is given.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.AlertDialog;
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

public class iTunesU_HTMLActivity extends Activity {

    String iTunesCountry="US";
    String iTunesResultCount="200";

    /**
     * Bound to the ListView for the activity's whole life; setResult adds into it rather than
     * swapping adapters, so rows already shown stay in place.
     */
    private iTunesTrackListItemAdapter current_adapter;
    SharedPreferences sp;

    TextView TextView_CollectionName;
    ImageView ImageView_ICON;
    
    private itunesu_read_html_asynctask mApiCallAsyncTask;
    private DownloadiTunesUPreviewFileAsyncTask mDownloadAsyncTask;

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(R.style.CustomTheme_Black); // XML文でしていするTheme名
		// requestWindowFeature throws if it comes after setContentView, while setFeatureInt must
		// follow it to install the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.collection_tracks);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_collection_tracks);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        String artistName = bundle.getString("artistName");
        String collectionName = bundle.getString("collectionName");
        String trackName = bundle.getString("trackName");
        String previewUrl = bundle.getString("previewUrl");
        String summary = bundle.getString("summary");
        String thumbnail_url =bundle.getString("thumbnail_url");
        String trackViewUrl=bundle.getString("trackViewUrl");
        String collectionId=bundle.getString("collectionId"); 
        Bitmap image = (Bitmap)bundle.get("image");
        
        String feedUrl=bundle.getString("feedUrl");

        // create the view            
        AdView adView = new AdView(this, AdSize.BANNER, ITunesViewerActivity.ADMOBID);

        //setting ad layout view
        LinearLayout layout = findViewById(R.id.AdMainLayout);
        layout.addView(adView);

        // create adRequest
        adView.loadAd(new AdRequest());
        
        TextView_CollectionName = findViewById(R.id.TextView_CollectionName);
        // Joined with " / ", so a track "A" by artist "B" reads "A / B".
        TextView_CollectionName.setText(trackName + " / "+ artistName);

        ImageView_ICON=findViewById(R.id.ImageView_ICON);
        ImageView_ICON.setScaleType(ImageView.ScaleType.FIT_START);
    	ImageView_ICON.setImageBitmap(image);
    	
        listView = findViewById(R.id.ListView_iTunesSearch);
        // Show the action dialog for the tapped track
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  
         @Override
         public void onItemClick( AdapterView<?> parent, View view, int position,  long id ) {
        	 
        	// The item is final so the dialog button callbacks created below can read it.
        	final iTunesTrackListItem item = (iTunesTrackListItem) parent.getItemAtPosition(position);
    		
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( iTunesU_HTMLActivity.this);
        	 
        	final String collectionViewUrl = item.collectionViewUrl; 
        	final String trackViewUrl = item.trackViewUrl; 
        	final String previewUrl =item.previewUrl; 
        	final String collectionId =item.collectionId; 
        	final String trackName= item.trackName;

        	final View dialog_view = 
         	    	((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
     		            .inflate(R.layout.itunesu_tracks_item_select_dialog, null); 
           
            final Button Button_TrackURL = dialog_view.findViewById(R.id.Button_TrackURL);
    		// This button lives inside the dialog's custom view, so tapping it shares without
    		// closing the dialog, unlike the three built-in dialog buttons.
    		Button_TrackURL.setOnClickListener(new View.OnClickListener() { 
    			public void onClick(View v) { 
    				// Both the empty string and null count as no preview and show a toast; the
    				// equals call on the literal comes first, which still works when previewUrl is
    				// null.
    				if( ! ( "".equals(previewUrl) || previewUrl == null)){
    					try { 
    		            Intent intent = new Intent(); 
    		            intent.setAction(android.content.Intent.ACTION_SEND); 
    		            intent.setType("text/plain"); 
    		            // The shared text is the artist, the track name and the preview URL on
    		            // CRLF-separated lines, with STR_SENTVIA appended directly after the URL;
    		            // any exception from startActivity, such as no app handling ACTION_SEND,
    		            // is swallowed silently.
    		            intent.putExtra(android.content.Intent.EXTRA_TEXT, item.artistName + "\r\n" + trackName+ "\r\n" + previewUrl  + ITunesViewerActivity.STR_SENTVIA);
    		            startActivity(intent);
    					} catch (Exception e) {
    					}
    				}else{
        		    	Toast.makeText(iTunesU_HTMLActivity.this, "preview URL is empry", Toast.LENGTH_SHORT).show();
    				}
    			} 
    		});
	        alertDialogBuilder.setTitle("Item Selected");
	        alertDialogBuilder
	                .setPositiveButton("Preview",
	                  new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,int id) {

	        				if( ! ( "".equals(previewUrl) || previewUrl == null)){

	        					// The kind is matched by substring with audio tested first: a kind
	        					// containing both words opens the audio screen, and a kind
	        					// containing neither does nothing at all, with no toast.
	        					if (item.kind.indexOf("audio")>=0){
		        					//preview activity start
		        					Intent intent = new Intent(iTunesU_HTMLActivity.this, iTunesTrack_preview_activity.class);
		        					intent.putExtra("artistName" , item.artistName);
		        					intent.putExtra("collectionName" , item.collectionName);
		        					intent.putExtra("trackName" , item.trackName);
		        					// The Bitmap travels as a Parcelable extra; no summary extra
		        					// is passed, so the preview screen receives no summary.
		        					intent.putExtra("image" , item.image);
		        					intent.putExtra("previewUrl" , item.previewUrl);
		        					startActivity(intent);

	        					}else if (item.kind.indexOf("video")>=0){
		        					//preview activity start
	        						Intent intent = new Intent(iTunesU_HTMLActivity.this, iTunesMusicVideo_preview_activity.class);
		        					intent.putExtra("artistName" , item.artistName);
		        					intent.putExtra("collectionName" , item.collectionName);
		        					intent.putExtra("trackName" , item.trackName);
		        					intent.putExtra("image" , item.image);
		        					intent.putExtra("previewUrl" , item.previewUrl);
		        					startActivity(intent);
	        					}
	        				}else{
	        		    		Toast.makeText(iTunesU_HTMLActivity.this, "preview URL is empry", Toast.LENGTH_SHORT).show();
	        				}

	                    } }) 
	                    .setNeutralButton("Download preview", 
	                          new DialogInterface.OnClickListener() { 
	                            public void onClick(DialogInterface dialog, int id) { 
	                            	
	                            	// A new task is made on each tap because an AsyncTask instance
	                            	// can be executed only once.
	                            	mDownloadAsyncTask = new DownloadiTunesUPreviewFileAsyncTask(iTunesU_HTMLActivity.this);
	                            	
	            					// Besides empty and null, this check also rejects the literal
	            					// text "null", which the Preview button accepts; the four
	            					// strings go in the order URL, artist, track, collection.
	            					if(! ( "".equals(item.previewUrl) || item.previewUrl == null || "null".equals(item.previewUrl))){
	            						mDownloadAsyncTask.execute(new String[]{item.previewUrl , item.artistName , item.trackName , item.collectionName});
	            					}

	                            }
	                          }) 
	                    .setNegativeButton("Cancel", 
	                          new DialogInterface.OnClickListener() { 
	                            public void onClick(DialogInterface dialog, int id) { 
	                            } 
	                          }); 
	                 // The custom view holding the share button is attached before create, so it
	                 // becomes part of the built dialog.
	                 alertDialogBuilder.setView(dialog_view); 
	                 alertDialogBuilder.setCancelable(true); 
	                 AlertDialog  alertDialog = alertDialogBuilder.create();
	                 alertDialog.show();
             }

         });

        // List
        current_adapter = new iTunesTrackListItemAdapter(
	        		   iTunesU_HTMLActivity.this,
	        		  0,
	        		  new ArrayList<iTunesTrackListItem>());
	      listView.setAdapter(current_adapter);

        
        // Load the track list from the iTunes page
        mApiCallAsyncTask = new itunesu_read_html_asynctask(this);
        // Only the first array slot is filled; the task is started once from onCreate, so the list
        // loads once per activity instance.
        mApiCallAsyncTask.execute( new String[]{trackViewUrl , null, null } );

    }


    /**
     * Appends the given adapter's items in order to the list's own adapter and refreshes the list;
     * a null adapter is ignored, and repeated calls add rows rather than replace them.
     */
    public void setResult(iTunesTrackListItemAdapter adapter) {
        if( adapter!= null){
            for(int i = 0; i < adapter.getCount(); i++) {
            	current_adapter.add( adapter.getItem(i));
            }
            current_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the error message, if any, after a download has finished.
     */
    public void SaveImageFinished(String ErrorMessage) {
    	if (!"".equals(ErrorMessage)){	Toast.makeText(this, ErrorMessage,Toast.LENGTH_SHORT).show();}
    }

}
