package com.syrario.itunesviewer;

/**
 * One country of the store: its code, its name and the media it offers.
 */
class CountryMedia {
	
	public String CountryCode;
	public String CountryName;
	public MediaType[] MediaTypes;
	
	/**
	 * The array passed in is kept, not copied, so later changes to it show up here.
	 */
	CountryMedia(String countrycode,
				 String countryname,
				 MediaType[] mediatypes
				 ) {
	
		CountryCode = countrycode;
		CountryName = countryname;
		MediaTypes = mediatypes;
	}
	
}
