package com.syrario.itunesviewer;

/**
 * One genre of a feed type: the id put in the feed URL ("" for "All Genres") and its label.
 */
class Genre {
	
	public String GenreType;
	public String GenreName;
	
	/**
	 * Nothing is checked, so a null id or label is stored as it is.
	 */
	Genre(String genretype,
		  String genrename
		  ) {
	
		GenreType = genretype;
		GenreName = genrename;
	}
	
}
