package com.syrario.itunesviewer;

import android.graphics.Bitmap;

/**
 * Plain holder for one search result or one track row; every text field starts as "" so rendering
 * code can set it on a view without a null check.
 */
public class iTunesTrackListItem{

	/**
	 * Left null until assigned, unlike the text fields below.
	 */
	public String Thumbnail_URL;
	public String wrapperType="";
	public String kind=""; // song
		public String artistId=""; // 909253
		public String collectionId=""; // 718711835
		public String trackId=""; // 718712093
		public String artistName=""; // Weezer
		public String collectionName=""; // Greatest Hits
		public String trackName=""; // Buddy Holly
		public String collectionCensoredName=""; // Greatest Hits
		public String trackCensoredName=""; // Buddy Holly
		public String artistViewUrl=""; // http://itunes.apple.com/us/artist/weezer/id909253?uo=4
		public String collectionViewUrl=""; // http://itunes.apple.com/us/album/buddy-holly/id718711835?i=718712093&uo=4
		public String trackViewUrl=""; // http://itunes.apple.com/us/album/buddy-holly/id718711835?i=718712093&uo=4
		public String previewUrl=""; // http://a1223.phobos.apple.com/us/r1000/096/Music/f3/12/6c/mzm.mghqpxmm.aac.p.m4a
		public String artworkUrl30=""; // http://a924.phobos.apple.com/us/r1000/128/Features/source/30x30bb.jpg
		public String artworkUrl60=""; // http://a1073.phobos.apple.com/us/r1000/117/Music/a5/f7/81/mzi.oglycvlh.60x60-50.jpg
		public String artworkUrl100=""; // http://a1102.phobos.apple.com/us/r1000/125/Music/80/f8/cc/mzi.mqevmmlj.100x100-75.jpg
		public String collectionPrice=""; // 9.99
		public String trackPrice=""; // 0.99
		public String releaseDate=""; // 1994-02-15T08:00:00Z
		public String collectionExplicitness=""; // notExplicit
		public String trackExplicitness=""; // notExplicit

		public String discCount=""; // 1
		public String discNumber=""; // 1
		public String trackCount=""; // 13
		public String trackNumber=""; // 2
		/**
		 * Kept as text like every other number here; parse before any arithmetic, e.g. 161923 ms
		 * is about 2 minutes 42 seconds.
		 */
		public String trackTimeMillis=""; // 161923
		public String country=""; // USA
		public String currency=""; // USD
		public String primaryGenreName=""; // Rock
		public String contentAdvisoryRating=""; // Explicit/Clean

	//iTunesU podcast
	public String shortDescription="";
	public String longDescription="";
	public String feedUrl="";
	public String title="";
	public String rights="";
	public String summary="";
	
	/**
	 * Starts false; the chart tasks set it true for items that open their own screen, not a dialog.
	 */
	public boolean DRM=false;

	//artwork
    public Bitmap image;

}
