/*
 * Holds one record pairing a country, media type, feed and genre with a URL, all set once through
 * the constructor.
 */
package com.syrario.itunesviewer;

class Selection_Vs_RSSFeedURL {
	
	public String Country;
	public String Media;
	public String Feed;
	public String Genre;
	public String URL;
	
	Selection_Vs_RSSFeedURL(String country,
							String mediatype,
							String feed,
							String genre,
							String url
							) {
	
		Country = country;
		Media = mediatype;
		Feed = feed;
		Genre = genre;
		URL = url;
	}
	
}
