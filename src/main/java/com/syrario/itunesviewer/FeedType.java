package com.syrario.itunesviewer;

/**
 * One feed type of a media: the name put in the feed URL, its label and its genres.
 */
class FeedType {
	
	public String FeedType;
	public String FeedName;
	public Genre[] Genres;
	
	/**
	 * The genres array passed in is kept, not copied, so later changes to it show here.
	 */
	FeedType(String feedtype,
			 String feedname,
			 Genre[] genres
			 ) {
	
		FeedType = feedtype;
		FeedName = feedname;
		Genres = genres;
	}
	
}
