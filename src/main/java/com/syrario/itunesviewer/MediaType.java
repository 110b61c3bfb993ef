package com.syrario.itunesviewer;

/**
 * One media of a country: its id, its label and its feed types.
 */
class MediaType {
	
	public String MediaType;
	public String MediaName;
	public FeedType[] FeedTypes;
	
	/**
	 * The feed types array passed in is kept, not copied, so changes to it show here.
	 */
	MediaType(String mediatype,
			  String medianame,
			  FeedType[] feedtypes
			  ) {
	
		MediaType = mediatype;
		MediaName = medianame;
		FeedTypes = feedtypes;
	}
	
}
