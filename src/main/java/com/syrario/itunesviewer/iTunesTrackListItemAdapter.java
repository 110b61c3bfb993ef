package com.syrario.itunesviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter that builds one row per track item from the itunestrack_listview layout.
 */
public class iTunesTrackListItemAdapter extends ArrayAdapter<iTunesTrackListItem> {
    private LayoutInflater mInflater;

    public iTunesTrackListItemAdapter(Context context, int textViewResourceId,List<iTunesTrackListItem> objects) {
        super(context, textViewResourceId, objects);
        mInflater = (LayoutInflater)context.getSystemService(
                           Context.LAYOUT_INFLATER_SERVICE);
    }

	/**
	 * A fresh row is inflated on every call and the recycled view is ignored, so a long list pays
	 * an inflate per visible row.
	 */
	@Override
	    public View getView(int position, View view, ViewGroup parent) {

	        // Get the data item for this position
		iTunesTrackListItem item = getItem(position);    

		  
		// Always inflate a new row view
		final View v = mInflater.inflate(R.layout.itunestrack_listview, null);    

		ImageView iTunesTrack_Thumbnail_image = v.findViewById(R.id.iTunesTrack_Thumbnail_image);
		// A null image leaves the thumbnail empty rather than failing.
		iTunesTrack_Thumbnail_image.setImageBitmap(item.image);

		// trackName
		TextView iTunesTrack_trackName = v.findViewById(R.id.iTunesTrack_trackName);
		iTunesTrack_trackName.setText(item.trackName);
		
		TextView iTunesTrack_artistName = v.findViewById(R.id.iTunesTrack_artistName);
		iTunesTrack_artistName.setText(item.artistName);

		TextView iTunesTrack_releaseDate = v.findViewById(R.id.iTunesTrack_releaseDate);
		iTunesTrack_releaseDate.setText(item.releaseDate);

		// Only song rows ("song" from the lookup, "Track" from the feeds) fill the collection name;
		// other kinds keep whatever the layout holds by default.
		if ("song".equals(item.kind) || "Track".equals(item.kind)){
			TextView iTunesTrack_collectionName = v.findViewById(R.id.iTunesTrack_collectionName);
			iTunesTrack_collectionName.setText(item.collectionName);
		}

		// Music videos get no extra fields; the branch does nothing.
		if ("music-video".equals(item.kind)){
		}

	        // Return the completed view to render on screen
	return v;
	
	}

}
