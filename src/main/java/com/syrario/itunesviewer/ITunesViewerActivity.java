/*
 * Drives a one-screen browser for iTunes store chart feeds. In-code tables map each country to its
 * media types, each media type to its feed types, and each feed type to its genres, and the user
 * picks a path through them in three tappable columns. Index and name fields hold the current
 * pick. Each tap updates them, redraws the breadcrumb, rebuilds the dependent columns and calls
 * RetrieveRSSData, which builds a JSON or MRSS feed URL and starts a background task. Results
 * arrive through setResult, which queues thumbnail downloads that come back through setThumbnail;
 * tapping a row opens a dialog or a detail screen chosen by its DRM flag and kind.
 */
package com.syrario.itunesviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
 * Keeps the catalogue tables as instance fields and the UI state in plain fields, so every click
 * listener and callback below reads and writes the same selection fields directly; the tables are
 * built during construction, before onCreate runs.
 */
public class ITunesViewerActivity extends Activity {
	

	//Setting Menu ID
	/// onCreateOptionMenu
	private final static int MENU_ID_HELP 				= Menu.FIRST;	
	/**
	 * Each id is Menu.FIRST plus a distinct offset, so the switch in onOptionsItemSelected can
	 * tell the added items apart.
	 */
	private final static int MENU_ID_SETTING 			= Menu.FIRST + 1;
	private final static int MENU_ID_CHARTS 			= Menu.FIRST + 2;
	private final static int MENU_ID_MORE_APPS 			= Menu.FIRST + 3;
	private final static int MENU_ID_TELL_A_FRIEND_THIS_APP 		= Menu.FIRST + 4;
	

	//Request Code
	private final static int REQUEST_CODE 				= 0;
	/**
	 * Passed to startActivityForResult when the settings screen opens; with a zero offset it
	 * equals REQUEST_CODE.
	 */
	private final static int REQUEST_CODE_SETTING 		= REQUEST_CODE + 0;	//設定ページ
	
	//Tell A Friend Text
	public static String STR_TELLAFRIEND="iTunes Viewer is now on Goole play.\nhttp://share.example/app";
	/**
	 * Appended after the album share text in DialogOnItemSelected; the leading CR-LF puts it on
	 * its own line below the collection URL.
	 */
	public static String STR_SENTVIA= "\r\nsent via iTunes Search http://share.example/app";
	
	/**
	 * Publisher id handed to the banner AdView that onCreate adds to AdMainLayout.
	 */
	public static String ADMOBID = "YOUR_ADMOB_PUBLISHER_ID";
	
		//////////////////////////////////////////////////
		
		//Music
		
		Genre[] US_Music_Genres	= {
				new Genre("", 	"All Genres"),			// We do not need to put anything if it is all "All Genres".
				new Genre("20", "Alternative"),			
				new Genre("2", 	"Blues"),			
				new Genre("4", 	"Children's Music"),		
				new Genre("22", "Christian\n & Gospel"),			
				new Genre("5", 	"Classical"),			
				new Genre("3", 	"Comedy"),			
				new Genre("6", 	"Country"), 			
				new Genre("17", "Dance"),			
				new Genre("7", 	"Electronic"),			
				new Genre("50", "Fitness\n & Workout"),	// &amp;can be written without using	
				new Genre("18", "Hip-Hop/Rap"),			
				new Genre("8", "Holiday"),			
				new Genre("11", "Jazz"),			
				new Genre("12", "Latino"),			
				new Genre("14", "Pop"),			
				new Genre("15", "R&B/Soul"),			
				new Genre("24", "Reggae"),	
				new Genre("21", "Rock"),			
				new Genre("10",	"Singer\n /Songwriter"),	
				new Genre("16", "Soundtrack"),			
				new Genre("50000061", "Spoken Word"),			
				new Genre("19", "World")
		};
		
		/**
		 * Must stay below US_Music_Genres, because Java rejects a field initializer that reads a
		 * later field by its simple name. All four feeds share one genre array, so the genre
		 * column built for one feed stays correct after switching to another.
		 */
		FeedType[] US_Music_FeedTypes = {
				new FeedType("topsongs"		,"Top Songs"	, US_Music_Genres),
				new FeedType("topalbums"	,"Top Albums"	, US_Music_Genres),
				new FeedType("justadded"	,"Just Added"	, US_Music_Genres),
				new FeedType("featuredalbums"	,"Featured Albums"	, US_Music_Genres)
		};
		
		//Music Video
		
		Genre[] US_MusicVideo_Genres	= 
		{
				new Genre("", 	"All Genres"),			
				new Genre("1620", "Alternative"),			
				new Genre("1602", "Blues"),			
				new Genre("1604", 	"Children's Music"),		
				new Genre("1622", "Christian\n & Gospel"),			
				new Genre("1605", 	"Classical"),			
				new Genre("1603", 	"Comedy"),			
				new Genre("1606", 	"Country"), 			
				new Genre("1617", "Dance"),			
				new Genre("1607", 	"Electronic"),			
				new Genre("1618", "Hip-Hop/Rap"),			
				new Genre("1608", "Holiday"),			
				new Genre("1611", "Jazz"),			
				new Genre("1612", "Latino"),			
				new Genre("1614", "Pop"),			
				new Genre("1615", "R&B/Soul"),			
				new Genre("1624", "Reggae"),	
				new Genre("1621", "Rock"),			
				new Genre("1610",	"Singer\n /Songwriter"),	
				new Genre("1616", "Soundtrack"),			
				new Genre("1619", "World")
		};
		
		/**
		 * Same genre labels as US music but with music-video codes, so picking Jazz here sends
		 * 1611 rather than 11 in the genre segment.
		 */
		FeedType[] US_MusicVideo_FeedTypes =	{
				new FeedType("topmusicvideos"	,"Top Music Videos"	, US_MusicVideo_Genres)
		};
		
		//Audiobooks
		
		Genre[] US_Audiobooks_Genres	= {
				new Genre("", 	"All Genres"),			
				new Genre("50000041", "Arts\n & Entertainment"),			
				new Genre("50000070", "Audiobooks Latino"),			
				new Genre("50000042", "Biography\n & Memoir"),		
				new Genre("50000043", "Business"),			
				new Genre("50000045",	"Classics"),			
				new Genre("50000046",	"Comedy"),			
				new Genre("50000047",	"Drama\n & Poetry"), 			
				new Genre("50000040", "Fiction"),			
				new Genre("50000049", "History"),			
				new Genre("50000044", "Kids\n & Young Adults"),			
				new Genre("50000050", "Languages"),			
				new Genre("50000051", "Mystery"),			
				new Genre("74", "News"),			
				new Genre("50000052", "Nonfiction"),			
				new Genre("75",	"Shows\n & Periodicals"),	
				new Genre("50000053", "Religion\n & Spirituality"),		
				new Genre("50000069", "Romance"),	
				new Genre("50000055", "Sci-Fi\n & Fantasy"),			
				new Genre("50000054",	"Science"),	
				new Genre("50000056", "Self Development"),			
				new Genre("50000048", "Speakers\n & Storytellers"),			
				new Genre("50000057", "Sports"),			
				new Genre("50000059", "Travel\n & Adventure")
		};
		
		/**
		 * Audiobook genre codes mix eight-digit values with two short ones; RetrieveRSSData copies
		 * either form into the URL unchanged.
		 */
		FeedType[] US_Audiobooks_FeedTypes =	{
				new FeedType("topaudiobooks"	,"Top Audiobooks"	, US_Audiobooks_Genres)
		};
		
		//Books
		
		Genre[] US_Books_Genres	= {
				new Genre("", 	"All Genres"),			
				new Genre("9007", "Arts\n & Entertainment"),			
				new Genre("9008", "Biographies\n & Memoir"),			
				new Genre("9009", 	"Business\n & Personal Finance"),		
				new Genre("9010", 	"Children\n & Teens"),			
				new Genre("9026",	"Comics\n & Graphics"),			
				new Genre("9027",	"Computers\n & Internet"),			
				new Genre("9028",	"Cookbooks,Food\n & Wine"), 			
				new Genre("9031", "Fiction\n & Literature"),			
				new Genre("9025", "Health,Mind\n & Body"),			
				new Genre("9015", "History"),			
				new Genre("9012", "Humor"),			
				new Genre("9024", "Lifestyle\n & Home"),		
				new Genre("9032", "Mysteries\n & Thrillers"),	
				new Genre("9002", "Nonfiction"),			
				new Genre("9030", "Parenting"),			
				new Genre("9034",	"Politics\n & Current Events"),			
				new Genre("9029", "Professional\n & Technical"),		
				new Genre("9033", "Reference"),			
				new Genre("9018",	"Religion\n & Spirituality"),	
				new Genre("9003", "Romance"),			
				new Genre("9020", "Sci-Fi\n & Fantasy"),			
				new Genre("9019", "Science\n & Nature"),			
				new Genre("9035", "Sports\n & Outdoors"),			
				new Genre("9004", "Travel\n & Adventure")
		};
		
		/**
		 * Two feeds over the same book genres; switching between them changes only the feed
		 * segment, e.g. .../rss/toppaidebooks/limit=20/json versus
		 * .../rss/topfreeebooks/limit=20/json.
		 */
		FeedType[] US_Books_FeedTypes =	{
				new FeedType("toppaidebooks"	,"Top Paid Books"	, US_Books_Genres),
				new FeedType("topfreeebooks"	,"Top Free Books"	, US_Books_Genres)
		};
		
		//Movies
		
		Genre[] US_Movies_Genres	= {
				new Genre("", 	"All Genres"),			
				new Genre("4401", "Action & Adventure"),			
				new Genre("4403", "Classics"),			
				new Genre("4404", "Comedy"),		
				new Genre("4405", "Documentary"),			
				new Genre("4406",  "Drama"),			
				new Genre("4407",	"Foreign"), 			
				new Genre("4408", "Horror"),			
				new Genre("4409", "Independent"),			
				new Genre("4410", "Kids & Family"),			
				new Genre("4412", "Romance"),			
				new Genre("4413", "Sci-Fi & Fantasy"),			
				new Genre("4414", "Short Films"),			
				new Genre("4417", "Sports"),		
				new Genre("4416", "Thriller"),	
				new Genre("4419", "Urban"),			
				new Genre("4418",  "Western")
		};
		
		/**
		 * This movie feed array is reused by the GB, JP and FR media tables, so editing it changes
		 * those countries as well.
		 */
		FeedType[] US_Movies_FeedTypes	=	{
				new FeedType("topmovies"	,"Top Movies"	, US_Movies_Genres),
				new FeedType("topvideorentals"	,"Top Video Rentals"	, US_Movies_Genres)
		};
		
		//Podcasts
		
		Genre[] US_Podcasts_Genres	= {
				new Genre("", 	"All Genres"),		
				new Genre("1301", "Arts"), 
				new Genre("1321", "Business"),
				new Genre("1303", "Comedy"), 
				new Genre("1304", "Education"), 
				new Genre("1323", "Games\n & Hobbies"),
				new Genre("1325", "Government\n & Organizations"), 
				new Genre("1307", "Health"), 
				new Genre("1305", "Kids\n & Family"), 
				new Genre("1310", "Music"),
				new Genre("1311", "News\n & Politics"),
				new Genre("1314", "Religion\n & Spirituality"), 
				new Genre("1315", "Science\n & Medicine"),
				new Genre("1324", "Society\n & Culture"), 
				new Genre("1316", "Sports\n & Recreation"),
				new Genre("1318", "Technology"), 
				new Genre("1309", "TV & Film")
		};
		
		/**
		 * Also used directly by the GB, JP and FR media tables; a single feed means the feed
		 * column shows one entry for podcasts.
		 */
		FeedType[] US_Podcasts_FeedTypes =	{
				new FeedType("toppodcasts"	,"Top Podcasts"	, US_Podcasts_Genres)
		};

		//iTunesU	
		Genre[] US_iTunesU_Genres	= {
				new Genre("", 	"All Genres"),		

				new Genre("40000016", "Art\n & Architecture"), 
				new Genre("40000001", "Business"),
				new Genre("40000053", "Communications\n & Media"),
				new Genre("40000009", "Engineering"), 
				new Genre("40000026", "Health\n & Medicine"), 
				new Genre("40000041", "History"),
				new Genre("40000056", "Language"), 
				new Genre("40000140", "Law\n & Politics"), 
				new Genre("40000070", "Literature"),
				new Genre("40000077", "Mathematics"), 
				new Genre("40000054", "Philosophy"),
				new Genre("40000094", "Psychology\n & Social Science"), 
				new Genre("40000055", "Religion\n & Spirituality"), 
				new Genre("40000084", "Science"),
				new Genre("40000101", "Society"), 
				new Genre("40000109", "Teaching\n & Learning")
		};
		
		/**
		 * Two iTunes U feeds sharing one genre array, reused by GB, JP and FR; list items of kind
		 * Course open the iTunes U detail screen in onCreate's click handler.
		 */
		FeedType[] US_iTunesU_FeedTypes =	{
				new FeedType("topitunesucollections"	,"Top iTunesU Collections"	, US_iTunesU_Genres),
				new FeedType("topitunesucourses"	,"Top iTunesU Courses"	, US_iTunesU_Genres)
		};
		
		//Media
			
			MediaType[] US_MediaType = 
			{
				new MediaType("music"		,"Music"		, US_Music_FeedTypes),
				new MediaType("musicVideo"	,"Music Video"	, US_MusicVideo_FeedTypes),
				new MediaType("movie"		,"Movie"		, US_Movies_FeedTypes),
				new MediaType("podcast"		,"Podcast"		, US_Podcasts_FeedTypes),
				new MediaType("book"		,"Book"			, US_Books_FeedTypes),
				new MediaType("audiobook"	, "Audiobook"	, US_Audiobooks_FeedTypes),
				new MediaType("itunesu"		, "iTunesU"		, US_iTunesU_FeedTypes)
			};	
			
	//////////////////////////////////////////////////
		
		//Music
		
		Genre[] GB_Music_Genres= {
				new Genre("", 	"All Genres"),			// We do not need to put anything if it is all "All Genres".
				new Genre("20", "Alternative"),			
				new Genre("2", 	"Blues"),			
				new Genre("4", "Children's Music"),		
				new Genre("22", "Christian & Gospel"),			
				new Genre("5", 	"Classical"),			
				new Genre("3", 	"Comedy"),			
				new Genre("6", 	"Country"), 			
				new Genre("17", "Dance"),			
				new Genre("7", 	"Electronic"),			
				new Genre("50",	"Fitness & Workout"),	// &amp;can be written without using	
				new Genre("18", 	"Hip-Hop/Rap"),			
				new Genre("8", 	"Holiday"),			
				new Genre("11", 	"Jazz"),			
				new Genre("12", "Latino"),			
				new Genre("14", "Pop"),			
				new Genre("15", "R&B/Soul"),			
				new Genre("24",	"Reggae"),	
				new Genre("21", "Rock"),			
				new Genre("10",	"Singer/Songwriter"),	
				new Genre("16",	"Soundtrack"),			
				new Genre("50000061", "Spoken Word"),			
				new Genre("23", "Vocal"),			
				new Genre("19", "World"),
				new Genre("27", "J-Pop"), 
				new Genre("29", "Animation"),
				new Genre("30", "Kayokyoku")
		};
		
		/**
		 * GB music feeds use GB_Music_Genres, which adds entries at the end of the US list; every
		 * other GB media type reuses the US feed arrays.
		 */
		FeedType[] GB_Music_FeedTypes = {
				new FeedType("topsongs"		,"Top Songs"	, GB_Music_Genres),
				new FeedType("topalbums"	,"Top Albums"	, GB_Music_Genres),
				new FeedType("justadded"	,"Just Added"	, GB_Music_Genres),
				new FeedType("featuredalbums"	,"Featured Albums"	, GB_Music_Genres)
		};
		
		//////////////////////////////////////////////////
		//Media

		MediaType[] GB_MediaType = 
		{
			new MediaType("music"		,"Music"		, GB_Music_FeedTypes),
			new MediaType("musicVideo"	,"Music Video"	, US_MusicVideo_FeedTypes),
			new MediaType("films"		,"Films"		, US_Movies_FeedTypes),
			new MediaType("podcast"		,"Podcast"		, US_Podcasts_FeedTypes),
			new MediaType("book"		,"Book"		, US_Books_FeedTypes),
			new MediaType("audiobook"	, "Audiobook"	, US_Audiobooks_FeedTypes),
			new MediaType("itunesu"		, "iTunesU"	, US_iTunesU_FeedTypes)
			
		};	
		

	//////////////////////////////////////////////////
		
		//Music
		
		Genre[] JP_Music_Genres= {
				new Genre("", 	"All Genres"),			// We do not need to put anything if it is all "All Genres".
				new Genre("27", "J-Pop"), 
				new Genre("15", "R&B/ソウル"),  
				new Genre("29", "アニメ"), 
				new Genre("30", "歌謡曲"), 
				new Genre("20", "Alternative"),			
				new Genre("2", 	"Blues"),			
				new Genre("4", "Children's Music"),		
				new Genre("22", "Christian & Gospel"),			
				new Genre("5", 	"Classical"),			
				new Genre("3", 	"Comedy"),			
				new Genre("6", 	"Country"), 			
				new Genre("17", "Dance"),			
				new Genre("7", 	"Electronic"),			
				new Genre("50",	"Fitness & Workout"),	// &amp;can be written without using	
				new Genre("18", 	"Hip-Hop/Rap"),			
				new Genre("8", 	"Holiday"),			
				new Genre("11", 	"Jazz"),			
				new Genre("12", "Latino"),			
				new Genre("14", "Pop"),			
				new Genre("24",	"Reggae"),	
				new Genre("21", "Rock"),			
				new Genre("10",	"Singer/Songwriter"),	
				new Genre("16",	"Soundtrack"),			
				new Genre("50000061", "Spoken Word"),			
				new Genre("23", "Vocal"),			
				new Genre("19", "World")
		};
		
		/**
		 * Unlike the other music lists, Top Albums comes first, so a fresh Japanese music pick
		 * (feed index 0) fetches topalbums rather than topsongs.
		 */
		FeedType[] JP_Music_FeedTypes = {
				new FeedType("topalbums"	,"Top Albums"	, JP_Music_Genres),
				new FeedType("topsongs"		,"Top Songs"	, JP_Music_Genres),
				new FeedType("justadded"	,"Just Added"	, JP_Music_Genres),
				new FeedType("featuredalbums"	,"Featured Albums"	, JP_Music_Genres)
		};
		
		//Music  Video
		
		Genre[] JP_MusicVideo_Genres= {
				new Genre("", 	"All Genres"),			// We do not need to put anything if it is all "All Genres".
				new Genre("1627", "J-Pop"), 
				new Genre("1629", "アニメ"), 
				new Genre("1630", "歌謡曲"), 
				new Genre("1620", "Alternative"),			
				new Genre("1602", "Blues"),			
				new Genre("1604", 	"Children's Music"),		
				new Genre("1622", "Christian\n & Gospel"),			
				new Genre("1605", 	"Classical"),			
				new Genre("1603", 	"Comedy"),			
				new Genre("1606", 	"Country"), 			
				new Genre("1617", "Dance"),			
				new Genre("1607", 	"Electronic"),			
				new Genre("1618", "Hip-Hop/Rap"),			
				new Genre("1608", "Holiday"),			
				new Genre("1611", "Jazz"),			
				new Genre("1612", "Latino"),			
				new Genre("1614", "Pop"),			
				new Genre("1615", "R&B/Soul"),			
				new Genre("1624", "Reggae"),	
				new Genre("1621", "Rock"),			
				new Genre("1610",	"Singer\n /Songwriter"),	
				new Genre("1616", "Soundtrack"),			
				new Genre("1619",	"World")
		};
		
		/**
		 * Japanese music-video feed over a genre list with three extra entries at the top;
		 * JP_MediaType below has six media types and no book entry.
		 */
		FeedType[] JP_MusicVideo_FeedTypes = {
				new FeedType("topmusicvideos"		,"Top Music Videos"	, JP_MusicVideo_Genres)
		};
		
		//////////////////////////////////////////////////
		//Media

		MediaType[] JP_MediaType = 
		{
			new MediaType("music"		,"Music"		, JP_Music_FeedTypes),
			new MediaType("musicVideo"	,"Music Video"	, JP_MusicVideo_FeedTypes),
			new MediaType("films"	,"Movie"		, US_Movies_FeedTypes),
			new MediaType("podcast"	,"Podcast"		, US_Podcasts_FeedTypes),
			new MediaType("audiobook"	, "Audiobook"	, US_Audiobooks_FeedTypes),
			new MediaType("itunesu"	, "iTunesU"	, US_iTunesU_FeedTypes)
		};
		

	//////////////////////////////////////////////////
		
		//Music
		
		Genre[] FR_Music_Genres= {
				new Genre("", 	"All Genres"),			// We do not need to put anything if it is all "All Genres".
				new Genre("50000064", "French Pop"), 
				new Genre("20", "Alternative"),			
				new Genre("2", 	"Blues"),			
				new Genre("4", "Children's Music"),		
				new Genre("22", "Christian & Gospel"),			
				new Genre("5", 	"Classical"),			
				new Genre("3", 	"Comedy"),			
				new Genre("6", 	"Country"), 			
				new Genre("15", "R&B/Soul"),  	
				new Genre("17", "Dance"),			
				new Genre("7", 	"Electronic"),			
				new Genre("50",	"Fitness & Workout"),	// &amp;can be written without using	
				new Genre("18", 	"Hip-Hop/Rap"),			
				new Genre("8", 	"Holiday"),			
				new Genre("11", 	"Jazz"),			
				new Genre("12", "Latino"),			
				new Genre("14", "Pop"),			
				new Genre("24",	"Reggae"),	
				new Genre("21", "Rock"),			
				new Genre("10",	"Singer/Songwriter"),	
				new Genre("16",	"Soundtrack"),			
				new Genre("50000061", "Spoken Word"),			
				new Genre("23", "Vocal"),			
				new Genre("19", "World")
		};
		
		/**
		 * French music feeds over a genre list that places one extra entry directly after All
		 * Genres.
		 */
		FeedType[] FR_Music_FeedTypes = {
				new FeedType("topsongs"		,"Top Songs"	, FR_Music_Genres),
				new FeedType("topalbums"	,"Top Albums"	, FR_Music_Genres),
				new FeedType("justadded"	,"Just Added"	, FR_Music_Genres),
				new FeedType("featuredalbums"	,"Featured Albums"	, FR_Music_Genres)
		};
		
		//////////////////////////////////////////////////
		///FR Music Video
		
		Genre[] FR_MusicVideo_Genres	= 
		{
				new Genre("", 	"All Genres"),			
				new Genre("1620", "Alternative"),			
				new Genre("1602", "Blues"),			
				new Genre("1604", 	"Children's Music"),		
				new Genre("1622", "Christian\n & Gospel"),			
				new Genre("1605", 	"Classical"),			
				new Genre("1603", 	"Comedy"),			
				new Genre("1606", 	"Country"), 			
				new Genre("1617", "Dance"),			
				new Genre("1607", 	"Electronic"),			
				new Genre("1618", "Hip-Hop/Rap"),			
				new Genre("1608", "Holiday"),			
				new Genre("1611", "Jazz"),			
				new Genre("1612", "Latino"),			
				new Genre("1614", "Pop"),			
				new Genre("1615", "R&B/Soul"),			
				new Genre("1624", "Reggae"),	
				new Genre("1621", "Rock"),			
				new Genre("1610",	"Singer\n /Songwriter"),	
				new Genre("1616", "Soundtrack"),			
				new Genre("1619", "World")
		};
		
		/**
		 * A separate array with the same entries as US_MusicVideo_Genres, so edits here affect
		 * France only.
		 */
		FeedType[] FR_MusicVideo_FeedTypes =	{
				new FeedType("topmusicvideos"	,"Top Music Videos"	, FR_MusicVideo_Genres)
		};
		
		//Media
		
		MediaType[] FR_MediaType = 
		{
			new MediaType("music"		,"Music"		, FR_Music_FeedTypes),
			new MediaType("musicVideo"	,"Music Video"	, FR_MusicVideo_FeedTypes),
			new MediaType("films"	,"Films"		, US_Movies_FeedTypes),
			new MediaType("podcast"	,"Podcast"		, US_Podcasts_FeedTypes),
			new MediaType("book"	,"Book"		, US_Books_FeedTypes),
			new MediaType("audiobook"	, "Audiobook"	, US_Audiobooks_FeedTypes),
			new MediaType("itunesu"	, "iTunesU"	, US_iTunesU_FeedTypes)
		};
		

	////////////////////////////////////			
		FeedType[] OTHER_Music_FeedTypes = {
				new FeedType("topsongs"		,"Top Songs"	, US_Music_Genres),
				new FeedType("topalbums"	,"Top Albums"	, US_Music_Genres)
		};
		
		//Music Video
		
		FeedType[] OTHER_MusicVideo_FeedTypes =	{
				new FeedType("topmusicvideos"	,"Top Music Videos"	, US_MusicVideo_Genres)
		};
		
		//Audiobooks
		
		FeedType[] OTHER_Audiobooks_FeedTypes =	{
				new FeedType("topaudiobooks"	,"Top Audiobooks"	, US_Audiobooks_Genres)
		};
		
		//Books
		
		FeedType[] OTHER_Books_FeedTypes =	{
				new FeedType("toppaidebooks"	,"Top Paid Books"	, US_Books_Genres),
				new FeedType("topfreeebooks"	,"Top Free Books"	, US_Books_Genres)
		};
		
		//Movies
		
		FeedType[] OTHER_Movies_FeedTypes	=	{
				new FeedType("topmovies"	,"Top Movies"	, US_Movies_Genres),
				new FeedType("topvideorentals"	,"Top Video Rentals"	, US_Movies_Genres)
		};
		
		//Podcasts
		
		FeedType[] OTHER_Podcasts_FeedTypes =	{
				new FeedType("toppodcasts"	,"Top Podcasts"	, US_Podcasts_Genres)
		};
		
		//iTunesU	
		FeedType[] OTHER_iTunesU_FeedTypes =	{
				new FeedType("topitunesucollections"	,"Top iTunesU Collections"	, US_iTunesU_Genres),
				new FeedType("topitunesucourses"	,"Top iTunesU Courses"	, US_iTunesU_Genres)
		};
		
		//Media
		
		MediaType[] OTHER_MediaType = 
		{
		new MediaType("podcast"		,"Podcast"		, OTHER_Podcasts_FeedTypes),
		};	

	//////////////////////////////////////////////////
		
		CountryMedia[] country_vs_media_archive	= {
				new CountryMedia ("AU", 		"Australia",		US_MediaType),
				new CountryMedia ("CA",			"Canada", 			US_MediaType),
				new CountryMedia ("FR", 		"France", 			FR_MediaType),
				new CountryMedia ("DE", 		"Germany",			US_MediaType),
				new CountryMedia ("IT", 		"Italy",			US_MediaType),
				new CountryMedia ("JP", 		"Japan", 			JP_MediaType),
				new CountryMedia ("ES", 		"Spain",			US_MediaType),
				new CountryMedia ("GB", 		"United Kingdom",	GB_MediaType),
				new CountryMedia ("US", 		"United States", 	US_MediaType)

				
		}	;
		
		/**
		 * Selections listed here are fetched from the older MRSS feed instead of the JSON one.
		 * RetrieveRSSData matches Country, Media and Feed against the selected names with ==,
		 * which holds because both sides are the same interned string literals; a name built at
		 * run time would never match. The URL gets the result count, an optional genre segment,
		 * then rss.xml appended.
		 */
		Selection_Vs_RSSFeedURL[] oldtype_rssfeed={
				new Selection_Vs_RSSFeedURL("United States","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143441/limit="),
				new Selection_Vs_RSSFeedURL("United States","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143441/limit="),
				new Selection_Vs_RSSFeedURL("United States","Music", "Featured Albums",  null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143441/limit="),
				new Selection_Vs_RSSFeedURL("United Kingdom","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143444/limit="),
				new Selection_Vs_RSSFeedURL("United Kingdom","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143444/limit="),
				new Selection_Vs_RSSFeedURL("United Kingdom","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143444/limit="),
				new Selection_Vs_RSSFeedURL("Japan","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143462/limit="),
				new Selection_Vs_RSSFeedURL("Japan","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143462/limit="),
				new Selection_Vs_RSSFeedURL("Japan","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143462/limit="),
				new Selection_Vs_RSSFeedURL("Italy","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143450/limit="),
				new Selection_Vs_RSSFeedURL("Italy","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143450/limit="),
				new Selection_Vs_RSSFeedURL("Italy","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143450/limit="),
				new Selection_Vs_RSSFeedURL("France","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143442/limit="),
				new Selection_Vs_RSSFeedURL("France","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143442/limit="),
				new Selection_Vs_RSSFeedURL("France","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143442/limit="),
				new Selection_Vs_RSSFeedURL("Australia","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143460/limit="),
				new Selection_Vs_RSSFeedURL("Australia","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143460/limit="),
				new Selection_Vs_RSSFeedURL("Australia","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143460/limit="),
				new Selection_Vs_RSSFeedURL("Canada","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143455/limit="),
				new Selection_Vs_RSSFeedURL("Canada","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143455/limit="),
				new Selection_Vs_RSSFeedURL("Canada","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143455/limit="),
				new Selection_Vs_RSSFeedURL("Spain","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143454/limit="),
				new Selection_Vs_RSSFeedURL("Spain","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143454/limit="),
				new Selection_Vs_RSSFeedURL("Spain","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143454/limit="),
				new Selection_Vs_RSSFeedURL("Germany","Music", "New Releases",		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/newreleases/sf=143443/limit="),
				new Selection_Vs_RSSFeedURL("Germany","Music", "Just Added", 		null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/justadded/sf=143443/limit="),
				new Selection_Vs_RSSFeedURL("Germany","Music", "Featured Albums", 	null, "http://itunes.apple.com/WebObjects/MZStore.woa/wpa/MRSS/featuredalbums/sf=143443/limit="),
				};

	//////////////////////////////////////////
	
	String CurrentlySelected_Country;
	/**
	 * Together with CurrentlySelected_Country these hold the display names of the current pick; an
	 * empty string means no pick at that level and makes UpdateMenuPath drop the ' > ' separator
	 * for it.
	 */
	String CurrentlySelected_Media;
	String CurrentlySelected_SubVertical;
	String CurrentlySelected_SubHorizontal;

	/**
	 * Inflaters obtained in onCreate for the two sub-menu layouts.
	 */
	LayoutInflater mInflater_sub_menu_horizontal;
	LayoutInflater mInflater_sub_menu_vertical;
	
	/**
	 * Row that UpdateMedia fills with one TextView per media type of the selected country.
	 */
	LinearLayout LinearLayout_Menu_Media;
	/**
	 * Left column, holding genre entries, or the country list while OnClick_Country is showing it.
	 */
	LinearLayout LinearLayout_sub_menu_vertical;
	/**
	 * Right column for feed-type entries; it lives in the same inflated layout as the result
	 * ListView.
	 */
	LinearLayout LinearLayout_sub_menu_horizontal;

	/**
	 * Inflated once in onCreate and attached to LinearLayout_Right and LinearLayout_Left
	 * respectively.
	 */
	View SubMenu_horizontal;
	View SubMenu_vertical;
	
	/**
	 * Result list found inside SubMenu_horizontal; RetrieveRSSData gives it a new empty adapter on
	 * every fetch.
	 */
	ListView listView;
	
	/**
	 * Breadcrumb views, one per selection level, written only by UpdateMenuPath.
	 */
	TextView TextView_Menu_CurrentlySellected_Country;
	TextView TextView_Menu_CurrentlySellected_Media;
	TextView TextView_Menu_CurrentlySellected_SubHorizontal;
	TextView TextView_Menu_CurrentlySellected_SubVertical;
	
	LinearLayout LinearLayout_Left;
	LinearLayout LinearLayout_Right;
	/**
	 * Roboto face loaded in onCreate before any menu is built; every generated menu and country
	 * TextView uses it.
	 */
	Typeface typeface;
	
	/**
	 * At most one of these two is started per RetrieveRSSData call, and each call cancels
	 * whichever ones exist before starting.
	 */
	private itunes_rss_music_asynctask mApiCallAsyncTask;
	private itunes_rss_old_music_asynctask mApiCallAsyncTask_OldFeed;
	
	/**
	 * Adapter attached to listView at the moment; setResult appends to it and setThumbnail scans
	 * it, so both act on whatever list was set last.
	 */
	private iTunesTrackListItemAdapter current_adapter;
	
	/**
	 * Indexes into country_vs_media_archive, its MediaTypes, that media's FeedTypes and that
	 * feed's Genres. Callers must keep each within the array it addresses; media taps reset the
	 * two feed-level indexes to 0, which every shown table has.
	 */
	int SelectedCountry_Index=0;
	int SelectedMedia_Index = 0;
	int SelectedSubMenuHorizontal_Index = 0;
	int SelectedSubMenuVertical_Index	= 0;
	
	/**
	 * Default SharedPreferences, fetched again before each read or write.
	 */
	SharedPreferences sp;	

	/**
	 * One slot per thumbnail download started by setResult; the length of 20 caps how many
	 * distinct image URLs one result batch fetches.
	 */
	private DownloadiTunesRSSThumbnailAsyncTask[] mDownloadThumbnailAsyncTask = new DownloadiTunesRSSThumbnailAsyncTask[20];

	/**
	 * Rebuilds the breadcrumb from the four name fields. The country is shown bare and each later
	 * level gets a ' > ' prefix only when non-empty; with country Japan, media Music and the rest
	 * empty, the views read 'Japan', ' > Music', '' and ''.
	 */
	public void UpdateMenuPath()
	{
		TextView_Menu_CurrentlySellected_Country.setText(CurrentlySelected_Country);

		if(!"".equals(CurrentlySelected_Media))	{
		TextView_Menu_CurrentlySellected_Media.setText(" > "+CurrentlySelected_Media);}
		else
		{TextView_Menu_CurrentlySellected_Media.setText(CurrentlySelected_Media);
		}
		
		if(!"".equals(CurrentlySelected_SubVertical))	{
		TextView_Menu_CurrentlySellected_SubVertical.setText(" > "+CurrentlySelected_SubVertical)	;}
			else
			{
				TextView_Menu_CurrentlySellected_SubVertical.setText(CurrentlySelected_SubVertical);
			}
		TextView_Menu_CurrentlySellected_SubHorizontal.setText(CurrentlySelected_SubHorizontal);
		if(!"".equals(CurrentlySelected_SubHorizontal))	{
		TextView_Menu_CurrentlySellected_SubHorizontal.setText(" > "+CurrentlySelected_SubHorizontal)	;}
		else
		{
			TextView_Menu_CurrentlySellected_SubHorizontal.setText(CurrentlySelected_SubHorizontal);
		}
	}
		
	/**
	 * Rebuilds the media row for the selected country. A tap clears both sub-columns, records the
	 * media, blanks the feed and genre names, resets both feed-level indexes to 0, rebuilds the
	 * feed and genre columns, then fetches. With zero indexes the fetch uses the first feed and
	 * the first genre, which in every shown table is All Genres with an empty code.
	 */
	public void UpdateMedia()
	{

		// Cleared first so repeated calls, one per country tap, do not stack duplicate entries.
		LinearLayout_Menu_Media.removeAllViews();
		
		// A country without a media table leaves the row empty rather than failing on the length
		// below.
		if(country_vs_media_archive[SelectedCountry_Index].MediaTypes!=null  	)
		{
		for(int m=0;m<country_vs_media_archive[SelectedCountry_Index].MediaTypes.length;m++)			
		{
			final TextView TextView_MediaName = new TextView(this);
			TextView_MediaName.setTypeface(typeface);
			TextView_MediaName.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			TextView_MediaName.setTextColor(Color.WHITE);
			
			TextView_MediaName.setPadding(18,0,18,0);
			
			TextView_MediaName.setGravity(Gravity.LEFT);

			TextView_MediaName.setText(country_vs_media_archive[SelectedCountry_Index].MediaTypes[m].MediaName);
			
			// Copied into finals so each listener keeps its own index and name; the loop variable
			// m changes and cannot be captured by the anonymous class.
			final int ThisMediaIndex = m;
			final String MediaName = country_vs_media_archive[SelectedCountry_Index].MediaTypes[m].MediaName;
			
			TextView_MediaName.setOnClickListener(
					new Button.OnClickListener() {
			            
						@Override
						public void onClick(View v) {
							LinearLayout_sub_menu_horizontal.removeAllViews();
							LinearLayout_sub_menu_vertical.removeAllViews()	;
							SelectedMedia_Index = ThisMediaIndex;
							CurrentlySelected_Media=MediaName;
							CurrentlySelected_SubVertical = "";
							CurrentlySelected_SubHorizontal="";
							UpdateMenuPath();
							// Indexes are reset before the two rebuild calls because both read
							// them; UpdateSubMenuVertical would otherwise index the new media's
							// feeds with the old feed position.
							SelectedSubMenuHorizontal_Index=0;
							SelectedSubMenuVertical_Index=0;
							UpdateSubMenuHorizontal();
							UpdateSubMenuVertical();
							RetrieveRSSData();
						    }
			         }
			);
			TextView_MediaName.setClickable(true);
			LinearLayout_Menu_Media.addView(TextView_MediaName);
		}
		}
		
	}
	/**
	 * Lists the feed types of the selected media in the right column. A tap records the feed's
	 * index and name, redraws the breadcrumb and fetches; the genre column and genre index are
	 * left as they were, which stays consistent because the feeds of one media share one genre
	 * array.
	 */
	public void UpdateSubMenuHorizontal()
	{

		LinearLayout_sub_menu_horizontal.removeAllViews();
		
		// The MediaTypes test comes first and && short-circuits, so the FeedTypes test never
		// dereferences a null table.
		if(country_vs_media_archive[SelectedCountry_Index].MediaTypes!=null  	
			&&country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes!=null)
			{
				for(int m=0;m<country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes.length;m++)			
			{
				final TextView TextView_SubMenuText = new TextView(this);
				TextView_SubMenuText.setTypeface(typeface);
				TextView_SubMenuText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				TextView_SubMenuText.setTextColor(Color.WHITE);
				TextView_SubMenuText.setPadding(16,10,16,10);
				
				TextView_SubMenuText.setGravity(Gravity.LEFT);
				
				TextView_SubMenuText.setText(country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[m].FeedName);
				final String FeedName =country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[m].FeedName;
				
				// Final copy of m, captured by the listener so each entry reports its own feed
				// position.
				final int ThisHorizontalIndex = m;
				TextView_SubMenuText.setOnClickListener(
						new Button.OnClickListener() {
				            
							@Override
							public void onClick(View v) {
								SelectedSubMenuHorizontal_Index=ThisHorizontalIndex;
								CurrentlySelected_SubHorizontal = FeedName;
								UpdateMenuPath();
								RetrieveRSSData();
								
							    }
				         }
				);
				TextView_SubMenuText.setClickable(true);
				
				LinearLayout_sub_menu_horizontal.addView(TextView_SubMenuText);
			}
			}

	}

	/**
	 * Lists the genres of the selected feed in the left column; a tap stores the genre index and
	 * name, redraws the breadcrumb and fetches. For US Music, Top Songs this yields 23 entries
	 * starting with All Genres.
	 */
	public void UpdateSubMenuVertical()
	{
		LinearLayout_sub_menu_vertical.removeAllViews();
		
		// Three chained null tests, each guarding the next dereference;
		// SelectedSubMenuHorizontal_Index must already be within the feed array for the third.
		if(country_vs_media_archive[SelectedCountry_Index].MediaTypes!=null  	
		&&country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes!=null
		&&country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres!=null)
			{
				for(int m=0;m<country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres.length;m++)			
			{
				final TextView TextView_SubMenuText = new TextView(this);
				TextView_SubMenuText.setTypeface(typeface);
				// Smaller text and narrow side padding than the other columns; the '\n' in many
				// genre names splits them over two lines in this column.
				TextView_SubMenuText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				TextView_SubMenuText.setTextColor(Color.WHITE);
				TextView_SubMenuText.setPadding(4,16,4,16);
				
				TextView_SubMenuText.setGravity(Gravity.LEFT);
				
				TextView_SubMenuText.setText(country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[m].GenreName);
				
				final String GenreName = country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[m].GenreName;
				final int ThisVerticalIndex = m;
				
				
				
				TextView_SubMenuText.setOnClickListener(
						new Button.OnClickListener() {
				            
							@Override
							public void onClick(View v) {
								SelectedSubMenuVertical_Index=ThisVerticalIndex;
								CurrentlySelected_SubVertical = GenreName;
								
								UpdateMenuPath();
								RetrieveRSSData();
							    }
				         }
				);
				TextView_SubMenuText.setClickable(true);
				
				LinearLayout_sub_menu_vertical.addView(TextView_SubMenuText)	;}
			}

	}

	/**
	 * Builds the feed URL for the current country, media, feed type and genre, then loads it into
	 * a fresh empty adapter. Results come back through setResult, which appends to whichever
	 * adapter is current at that moment, so a feed task still running is cancelled first.
	 */
	public void RetrieveRSSData()
	{
		if (mApiCallAsyncTask != null) mApiCallAsyncTask.cancel(true);
		if (mApiCallAsyncTask_OldFeed != null) mApiCallAsyncTask_OldFeed.cancel(true);
		// Missing or empty result_count falls back to 20; any other stored text is pasted into the
		// URL as is.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		String ResultCount = sp.getString("result_count","");
		
		if ("".equals(ResultCount)||ResultCount==null){ResultCount="20";}
		// selections with an old-style MRSS feed use it instead of the JSON feed
		for(int i=0;i<oldtype_rssfeed.length;i++)
		{
			// On first load CurrentlySelected_SubHorizontal is still empty, so no entry matches
			// and the JSON branch below runs.
			if ((oldtype_rssfeed[i].Country==CurrentlySelected_Country)
			&&(oldtype_rssfeed[i].Media==CurrentlySelected_Media)
			&&(oldtype_rssfeed[i].Feed==CurrentlySelected_SubHorizontal))
			{
				// Example: United Kingdom, Music, Just Added with the default count gives the
				// table URL followed by 20/rss.xml; with genre Jazz it ends 20/genre=11/rss.xml
				// instead.
				String targetURL =oldtype_rssfeed[i].URL+ResultCount+"/";
				
				// The genre is read from the current feed's Genres at
				// SelectedSubMenuVertical_Index; an empty GenreType, as at index 0, omits the
				// genre segment.
				if (country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres!=null
						&& !"".equals(country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[SelectedSubMenuVertical_Index].GenreType)	)
				{
					targetURL =targetURL +"genre="+country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[SelectedSubMenuVertical_Index].GenreType;
					targetURL =targetURL+"/";
				}
								
				targetURL=targetURL+"rss.xml";
				// The adapter is swapped before the task starts, so the list is empty while
				// loading and setResult fills this new one.
				current_adapter = new iTunesTrackListItemAdapter(this, 0, new ArrayList<iTunesTrackListItem>());
				listView.setAdapter(current_adapter);
				mApiCallAsyncTask_OldFeed = new itunes_rss_old_music_asynctask(this);
				mApiCallAsyncTask_OldFeed.execute(targetURL,null,null);
				// Returning here keeps the JSON branch from starting a second fetch for the same
				// tap.
				return;
			}
		}
		
		if(country_vs_media_archive[SelectedCountry_Index].MediaTypes!=null  	
		)
			{
				String targetURL = "http://itunes.apple.com/"+country_vs_media_archive[SelectedCountry_Index].CountryCode+"/rss/";
				if (country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes!= null)
				{
					// The feed segment is the FeedType code of the selected feed, e.g. topsongs,
					// followed by /limit=<count>/.
					targetURL = targetURL + country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].FeedType;
					targetURL = targetURL+"/limit="+ResultCount+"/";
					
					if (country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres!=null
							&& !"".equals(country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[SelectedSubMenuVertical_Index].GenreType)	)
					{
						targetURL =targetURL +"genre="+country_vs_media_archive[SelectedCountry_Index].MediaTypes[SelectedMedia_Index].FeedTypes[SelectedSubMenuHorizontal_Index].Genres[SelectedSubMenuVertical_Index].GenreType;
						targetURL =targetURL+"/";
					}
									
					targetURL=targetURL+"json";
				}
				else return;
				
				// Reached only when a feed URL was built; when FeedTypes is null the method
				// returns earlier and the old list and adapter stay in place.
				current_adapter = new iTunesTrackListItemAdapter(this, 0, new ArrayList<iTunesTrackListItem>());
				listView.setAdapter(current_adapter);
				mApiCallAsyncTask = new itunes_rss_music_asynctask(this);
				mApiCallAsyncTask.execute(targetURL,null,null);
			}
		
		
		
	}
	/**
	 * Holds the last preview download started from any of the three item dialogs; a new tap
	 * replaces the reference without cancelling an earlier task.
	 */
	private DownloadRSSPreviewFileAsyncTask mDownloadAsyncTask;

	/**
	 * Dialog for items whose DRM flag is false and whose kind is neither Audiobook nor Music
	 * Video. Its custom view has three buttons: tracks in this album, share album link and share
	 * track link; the dialog's own buttons preview, download the preview, or close. Item fields
	 * are copied into finals for the listeners, which also read item itself.
	 */
	public void DialogOnItemSelected(final iTunesTrackListItem item)	{


			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			final String  collectionId= item.collectionId;
			final String  collectionViewUrl = item.collectionViewUrl;
			final String  trackViewUrl = item.trackViewUrl;
			final String  previewUrl = item.previewUrl;

			///////////////////////////////////////////////////
			LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			
			View dialog_view=layoutInflater.inflate(R.layout.rss_onclick_dialog, null);
			Button Button_TrackURL = dialog_view.findViewById(R.id.Button_TrackURL);
			Button Button_AlbumURL  = dialog_view.findViewById(R.id.Button_AlbumURL );
			Button Button_TracksInThisAlbum=dialog_view.findViewById(R.id.Button_TracksInThisAlbum);
			
			Button_TracksInThisAlbum.setOnClickListener(
					new Button.OnClickListener() {
			            
						@Override
						public void onClick(View v) 
						{
							// "".equals runs first and is false for null, so the null test still
							// catches a missing id; either case shows a toast instead of opening
							// the collection search.
							if("".equals(collectionId)||collectionId==null){
								Toast.makeText(ITunesViewerActivity.this, "no collection for this track", Toast.LENGTH_SHORT).show();
							
							}
							else {
								// Sends id, name, artist name and artist id, the same four extras
								// the Album branch of the list handler in onCreate sends.
								Intent intent_collection = new Intent(ITunesViewerActivity.this, CollectionTracksSearchActivity.class);
							 					
								intent_collection.putExtra("collectionId",collectionId);
								intent_collection.putExtra("collectionName",item.collectionName);
								intent_collection.putExtra("artistName",item.artistName);
								intent_collection.putExtra("artistId",item.artistId);
								
								startActivity(intent_collection);
							}
						}
					});
			
			Button_AlbumURL.setOnClickListener(
					new Button.OnClickListener() {
			            
						@Override
						public void onClick(View v) 
						{
							if("".equals(collectionViewUrl)||collectionViewUrl==null){
								Toast.makeText(ITunesViewerActivity.this, "collection URL is empry", Toast.LENGTH_SHORT).show();
							
							}
							else {
								
								// Any exception from startActivity, such as no app accepting the
								// share intent, is caught and ignored, so the tap just does
								// nothing.
								try{
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_SEND);
									intent.setType("text/plain");
									// Shared text is artist, collection and URL on separate CR-LF
									// lines, followed by STR_SENTVIA.
									intent.putExtra(Intent.EXTRA_TEXT,item.artistName+"\r\n"+item.collectionName+"\r\n"+collectionViewUrl+STR_SENTVIA);
									startActivity(intent);	}
								catch(Exception e){}
								
							}
						}
					});
			
			Button_TrackURL.setOnClickListener(
					new Button.OnClickListener() {
			            
						@Override
						public void onClick(View v) 
						{
							if("".equals(trackViewUrl)||trackViewUrl==null){
								Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
							
							}
							else {
								try{
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_SEND);
									intent.setType("text/plain");
									// Shares only the bare track URL, without artist or title
									// lines.
									intent.putExtra(Intent.EXTRA_TEXT, trackViewUrl);
									startActivity(intent);	}
								catch(Exception e){}
								
							}
						}
					});
			//////////////////////////////////////////
			alertDialogBuilder.setTitle("Item Selected");
	        alertDialogBuilder.setPositiveButton("Preview", new DialogInterface.OnClickListener() {
	        	
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Only an empty previewUrl shows the toast; a null one goes on to the kind
					// checks. Kinds other than Track and Music Video fall through with no action.
					if("".equals(previewUrl)){
						Toast.makeText(ITunesViewerActivity.this, "preview URL is empry", Toast.LENGTH_SHORT).show();
					}
					else if("Track".equals(item.kind))
					{
							// Track items open the audio preview screen with the thumbnail bitmap
							// and summary; the music-video branch below sends the same extras
							// except summary.
							Intent intent = new Intent(ITunesViewerActivity.this, iTunesTrack_preview_activity.class);							
							
							intent.putExtra("artistName",item.artistName);
							intent.putExtra("collectionName",item.collectionName);
							intent.putExtra("trackName",item.trackName);
							intent.putExtra("image",item.image);
							intent.putExtra("previewUrl",item.previewUrl);
							intent.putExtra("summary",item.summary);
							
							startActivity(intent);							
					}
					else if("Music Video".equals(item.kind))
					{
						Intent intent = new Intent(ITunesViewerActivity.this, iTunesMusicVideo_preview_activity.class);							
						
						intent.putExtra("artistName",item.artistName);
						intent.putExtra("collectionName",item.collectionName);
						intent.putExtra("trackName",item.trackName);
						intent.putExtra("image",item.image);
						intent.putExtra("previewUrl",item.previewUrl);
						startActivity(intent);		
					}
				}
			} );
	        
			alertDialogBuilder.setNeutralButton("Download preview", new DialogInterface.OnClickListener() {
        	
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				
					// Checked twice: this outer test shows a toast for empty or null, and the
					// inner test also skips the literal text null, which starts nothing and shows
					// no toast.
					if("".equals(previewUrl)||previewUrl==null){
						Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
					}
					else {
						mDownloadAsyncTask = new DownloadRSSPreviewFileAsyncTask(ITunesViewerActivity.this);
						 if (! "".equals(item.previewUrl)							 
								 && null != item.previewUrl						 
								 && !"null".equals(item.previewUrl)) 
						 {
							// Task arguments are URL, artist, track and collection in that order.
							mDownloadAsyncTask.execute(item.previewUrl, item.artistName, item.trackName, item.collectionName);
						 }						
						
					}
				}
			}			
			);
			// Cancel adds nothing to the builder's default dismissal.
			alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		
			// The custom button view sits above the three dialog buttons; setCancelable(true) lets
			// the back key close the dialog too.
			alertDialogBuilder.setView(dialog_view);
			
		    // setup a dialog window
			alertDialogBuilder.setCancelable(true);
		
			alertDialogBuilder.create();
			alertDialogBuilder.show();
		}
	
	/**
	 * Same flow as DialogOnItemSelected with the audiobook layout, which has only a share-track
	 * button. onCreate routes items of kind Audiobook here, so Preview takes the Audiobook branch
	 * and opens the audio preview with the summary extra.
	 */
	public void DialogOnItemSelected_AudioBook(final iTunesTrackListItem item)	{


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		final String  collectionId= item.collectionId;
		final String  collectionViewUrl = item.collectionViewUrl;
		final String  trackViewUrl = item.trackViewUrl;
		final String  previewUrl = item.previewUrl;

		///////////////////////////////////////////////////
		LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View dialog_view=layoutInflater.inflate(R.layout.rss_onclick_dialog_audiobook, null);
		Button Button_TrackURL = dialog_view.findViewById(R.id.Button_TrackURL);
		
		
		
		// Same empty-or-null guard and ignored exceptions as the main dialog's track button.
		Button_TrackURL.setOnClickListener(
				new Button.OnClickListener() {
		            
					@Override
					public void onClick(View v) 
					{
						if("".equals(trackViewUrl)||trackViewUrl==null){
							Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
						
						}
						else {
							try{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, trackViewUrl);
								startActivity(intent);	}
							catch(Exception e){}
							
						}
					}
				});
		//////////////////////////////////////////
		alertDialogBuilder.setTitle("Item Selected");
        alertDialogBuilder.setPositiveButton("Preview", new DialogInterface.OnClickListener() {
        	
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if("".equals(previewUrl)){
					Toast.makeText(ITunesViewerActivity.this, "preview URL is empry", Toast.LENGTH_SHORT).show();
				}
				else if("Audiobook".equals(item.kind))
				{
						Intent intent = new Intent(ITunesViewerActivity.this, iTunesTrack_preview_activity.class);							
						
						intent.putExtra("artistName",item.artistName);
						intent.putExtra("collectionName",item.collectionName);
						intent.putExtra("trackName",item.trackName);
						intent.putExtra("image",item.image);
						intent.putExtra("previewUrl",item.previewUrl);
						intent.putExtra("summary",item.summary);
						startActivity(intent);							
				}
				else if("Music Video".equals(item.kind))
				{
					Intent intent = new Intent(ITunesViewerActivity.this, iTunesMusicVideo_preview_activity.class);							
					
					intent.putExtra("artistName",item.artistName);
					intent.putExtra("collectionName",item.collectionName);
					intent.putExtra("trackName",item.trackName);
					intent.putExtra("image",item.image);
					intent.putExtra("previewUrl",item.previewUrl);
					startActivity(intent);		
				}
			}
		} );
        
		alertDialogBuilder.setNeutralButton("Download preview", new DialogInterface.OnClickListener() {
    	
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			
				// Same two-stage check as in DialogOnItemSelected: toast for empty or null, silent
				// skip for the text null.
				if("".equals(previewUrl)||previewUrl==null){
					Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
				}
				else {
					mDownloadAsyncTask = new DownloadRSSPreviewFileAsyncTask(ITunesViewerActivity.this);
					 if (! "".equals(item.previewUrl)							 
							 && null != item.previewUrl						 
							 && !"null".equals(item.previewUrl)) 
					 {
						mDownloadAsyncTask.execute(item.previewUrl, item.artistName, item.trackName, item.collectionName);
					 }						
					
				}
			}
		}			
		);
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	
		alertDialogBuilder.setView(dialog_view);
		
	    // setup a dialog window
		alertDialogBuilder.setCancelable(true);
	
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}	

	/**
	 * Reached for items whose DRM flag is false and whose kind is Music Video, so Preview takes
	 * the Music Video branch and opens the video preview without a summary extra; only a
	 * share-track button is in the custom view.
	 */
	public void DialogOnItemSelected_MusicVideo(final iTunesTrackListItem item)	{


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		final String  collectionId= item.collectionId;
		final String  collectionViewUrl = item.collectionViewUrl;
		final String  trackViewUrl = item.trackViewUrl;
		final String  previewUrl = item.previewUrl;

		///////////////////////////////////////////////////
		LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View dialog_view=layoutInflater.inflate(R.layout.rss_onclick_dialog_musicvideo, null);
		Button Button_TrackURL = dialog_view.findViewById(R.id.Button_TrackURL);
		Button_TrackURL.setOnClickListener(
				new Button.OnClickListener() {
		            
					@Override
					public void onClick(View v) 
					{
						// Shares only trackViewUrl; exceptions from startActivity are ignored as
						// in the other dialogs.
						if("".equals(trackViewUrl)||trackViewUrl==null){
							Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
						
						}
						else {
							try{
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, trackViewUrl);
								startActivity(intent);	}
							catch(Exception e){}
							
						}
					}
				});
		//////////////////////////////////////////
		alertDialogBuilder.setTitle("Item Selected");
        alertDialogBuilder.setPositiveButton("Preview", new DialogInterface.OnClickListener() {
        	
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if("".equals(previewUrl)){
					Toast.makeText(ITunesViewerActivity.this, "preview URL is empry", Toast.LENGTH_SHORT).show();
				}
				else if("Audiobook".equals(item.kind))
				{
						Intent intent = new Intent(ITunesViewerActivity.this, iTunesTrack_preview_activity.class);							
						
						intent.putExtra("artistName",item.artistName);
						intent.putExtra("collectionName",item.collectionName);
						intent.putExtra("trackName",item.trackName);
						intent.putExtra("image",item.image);
						intent.putExtra("previewUrl",item.previewUrl);
						intent.putExtra("summary",item.summary);
						startActivity(intent);							
				}
				else if("Music Video".equals(item.kind))
				{
					Intent intent = new Intent(ITunesViewerActivity.this, iTunesMusicVideo_preview_activity.class);							
					
					intent.putExtra("artistName",item.artistName);
					intent.putExtra("collectionName",item.collectionName);
					intent.putExtra("trackName",item.trackName);
					intent.putExtra("image",item.image);
					intent.putExtra("previewUrl",item.previewUrl);
					startActivity(intent);		
				}
			}
		} );
        
		alertDialogBuilder.setNeutralButton("Download preview", new DialogInterface.OnClickListener() {
    	
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			
				// Same guards as the other dialogs before starting a
				// DownloadRSSPreviewFileAsyncTask with URL, artist, track and collection.
				if("".equals(previewUrl)||previewUrl==null){
					Toast.makeText(ITunesViewerActivity.this, "track URL is empry", Toast.LENGTH_SHORT).show();
				}
				else {
					mDownloadAsyncTask = new DownloadRSSPreviewFileAsyncTask(ITunesViewerActivity.this);
					 if (! "".equals(item.previewUrl)							 
							 && null != item.previewUrl						 
							 && !"null".equals(item.previewUrl)) 
					 {
						mDownloadAsyncTask.execute(item.previewUrl, item.artistName, item.trackName, item.collectionName);
					 }						
					
				}
			}
		}			
		);
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	
		alertDialogBuilder.setView(dialog_view);
		
	    // setup a dialog window
		alertDialogBuilder.setCancelable(true);
	
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}	
	
	
	/**
	 * Sets up the window, ad and columns, restores the saved country, then builds the menus and
	 * fetches the first feed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before setContentView so the inflated layout uses it.
		super.onCreate(savedInstanceState);
		
		//Theme : CustomTheme_Black
		setTheme(R.style.CustomTheme_Black);
		
		// The custom title feature must be requested before setContentView, and its layout can be
		// set with setFeatureInt only after it; Android throws if the request comes after content
		// is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.main);
				
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_menu);
		
		 // Create the adView
	        AdView adView = new AdView(this, AdSize.BANNER, ADMOBID);
	        // The banner goes into AdMainLayout from the main layout and is loaded with a default
	        // request.
	        LinearLayout layout = findViewById(R.id.AdMainLayout);
	        layout.addView(adView);

	          // Initiate a generic request to load it with an ad
	          adView.loadAd(new AdRequest());
		 
		LinearLayout_Left 	= findViewById(R.id.LinearLayout_Left );
		LinearLayout_Right 	= findViewById(R.id.LinearLayout_Right);
				
		LinearLayout_Menu_Media = findViewById(R.id.LinearLayout_Menu_Media);
		
		TextView_Menu_CurrentlySellected_Country 		= findViewById(R.id.TextView_Menu_CurrentlySellected_Country);
		TextView_Menu_CurrentlySellected_Media 			= findViewById(R.id.TextView_Menu_CurrentlySellected_Media);
		TextView_Menu_CurrentlySellected_SubHorizontal 		= findViewById(R.id.TextView_Menu_CurrentlySellected_SubHorizontal);
		TextView_Menu_CurrentlySellected_SubVertical 		= findViewById(R.id.TextView_Menu_CurrentlySellected_SubVertical);
		
		mInflater_sub_menu_horizontal = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SubMenu_horizontal = mInflater_sub_menu_horizontal.inflate(R.layout.sub_menu_horizontal, null);
		// The feed column and the result list both come from sub_menu_horizontal, so listView
		// exists only after this inflation.
		LinearLayout_sub_menu_horizontal = SubMenu_horizontal.findViewById(R.id.LinearLayout_sub_menu_horizontal);
		//////////////
		listView=SubMenu_horizontal.findViewById(R.id.ListView_iTunesItem);
		
		// An empty adapter is attached so the list is valid before the first RetrieveRSSData and
		// setResult has a target.
		current_adapter = new iTunesTrackListItemAdapter(this, 0, new ArrayList<iTunesTrackListItem>());
		listView.setAdapter(current_adapter);
		
		/////////////////////////////////////////////
		
		 listView.setOnItemClickListener(new ListView.OnItemClickListener() {	

				@Override
	             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                 // Items whose DRM flag is false get a dialog chosen by kind; the others open
	                 // a screen chosen by kind, and kinds matching no branch do nothing.
	                 final iTunesTrackListItem item = (iTunesTrackListItem) parent.getItemAtPosition(position);
						if (item.DRM==false)
						{ 
								if ("Audiobook".equals(item.kind))   
								{ 
									DialogOnItemSelected_AudioBook(item);
								} 
								else if ("Music Video".equals(item.kind))   
								{ 
									DialogOnItemSelected_MusicVideo(item);
								} 
								else 	DialogOnItemSelected(item);
						}
						else{ 
						if ("Album".equals(item.kind))   
						{ 
								// Same empty-or-null guard on collectionId as the dialog's album
								// button, with a different toast.
								if("".equals(item.collectionId)||item.collectionId==null){
									Toast.makeText(ITunesViewerActivity.this, "unknown collection", Toast.LENGTH_SHORT).show();
								
								}
								else {
									Intent intent_collection = new Intent(ITunesViewerActivity.this, CollectionTracksSearchActivity.class);
								 					
									intent_collection.putExtra("collectionId",item.collectionId);
									intent_collection.putExtra("collectionName",item.collectionName);
									intent_collection.putExtra("artistName",item.artistName);
									intent_collection.putExtra("artistId",item.artistId);
									
									startActivity(intent_collection);
								}
						}
						else if ("MZRssItemTypeIdentifier.Book".equals(item.kind))
						{
							Intent intent = new Intent(ITunesViewerActivity.this, iTunes_detail_book_activity.class);													
							intent.putExtra("artistName",item.artistName);
							intent.putExtra("collectionName",item.collectionName);
							intent.putExtra("trackName",item.trackName);
							intent.putExtra("image",item.image);
							intent.putExtra("previewUrl",item.previewUrl);
							intent.putExtra("summary",item.summary);
							intent.putExtra("thumbnail_url",item.Thumbnail_URL);
							intent.putExtra("trackViewUrl",item.trackViewUrl);
							
							startActivity(intent);	
						}
						else if ("Movie".equals(item.kind))
						{
							Intent intent = new Intent(ITunesViewerActivity.this, iTunes_detail_movie_activity.class);													
							intent.putExtra("artistName",item.artistName);
							intent.putExtra("collectionName",item.collectionName);
							intent.putExtra("trackName",item.trackName);
							intent.putExtra("image",item.image);
							intent.putExtra("previewUrl",item.previewUrl);
							intent.putExtra("summary",item.summary);
							intent.putExtra("thumbnail_url",item.Thumbnail_URL);
							intent.putExtra("trackViewUrl",item.trackViewUrl);
							
							startActivity(intent);	
						}
						else if ("Podcast".equals(item.kind))
						{
							// Podcasts whose trackViewUrl contains /itunes-u/ go to the iTunes U
							// screen and the rest to the podcast screen; trackViewUrl must be
							// non-null here, since indexOf is called on it.
							if(item.trackViewUrl.indexOf("/itunes-u/")>=0)
							{
								Intent intent = new Intent(ITunesViewerActivity.this, iTunes_detail_itunesu_activity.class);													
								intent.putExtra("artistName",item.artistName);
								intent.putExtra("collectionName",item.collectionName);
								intent.putExtra("trackName",item.trackName);
								intent.putExtra("image",item.image);
								intent.putExtra("previewUrl",item.previewUrl);
								intent.putExtra("summary",item.summary);
								intent.putExtra("thumbnail_url",item.Thumbnail_URL);
								intent.putExtra("trackViewUrl",item.trackViewUrl);
								intent.putExtra("collectionId",item.collectionId);
								
								startActivity(intent);	
							}
							else
							{
								Intent intent = new Intent(ITunesViewerActivity.this, iTunes_detail_podcast_activity.class);													
								intent.putExtra("artistName",item.artistName);
								intent.putExtra("collectionName",item.collectionName);
								intent.putExtra("trackName",item.trackName);
								intent.putExtra("image",item.image);
								intent.putExtra("previewUrl",item.previewUrl);
								intent.putExtra("summary",item.summary);
								intent.putExtra("thumbnail_url",item.Thumbnail_URL);
								intent.putExtra("trackViewUrl",item.trackViewUrl);
								intent.putExtra("collectionId",item.collectionId);
								
								startActivity(intent);	
							}
						}
						
						// A separate if rather than another else-if, but kind can equal only one
						// string, so a Course item reaches only this branch.
						if ("Course".equals(item.kind))
						{
							Intent intent = new Intent(ITunesViewerActivity.this, iTunes_detail_itunesu_activity.class);													
							intent.putExtra("artistName",item.artistName);
							intent.putExtra("collectionName",item.collectionName);
							intent.putExtra("trackName",item.trackName);
							intent.putExtra("image",item.image);
							intent.putExtra("previewUrl",item.previewUrl);
							intent.putExtra("summary",item.summary);
							intent.putExtra("thumbnail_url",item.Thumbnail_URL);
							intent.putExtra("trackViewUrl",item.trackViewUrl);
							intent.putExtra("collectionId",item.collectionId);
							
							startActivity(intent);	
						}
						
						}
	             }
	    });
		 
		// The right pane now holds the feed column together with the result list.
		LinearLayout_Right.addView(SubMenu_horizontal);

		mInflater_sub_menu_vertical = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SubMenu_vertical = mInflater_sub_menu_vertical.inflate(R.layout.sub_menu_vertical, null);
		LinearLayout_sub_menu_vertical = SubMenu_vertical.findViewById(R.id.LinearLayout_sub_menu_vertical);
		
		LinearLayout_Left.addView(SubMenu_vertical);
		
		// Must load before UpdateMedia and the sub-menu builders below, which apply it to every
		// TextView they create.
		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
		// Names start empty so the checks below can tell whether a saved code matched.
		CurrentlySelected_Country 		= "";
		CurrentlySelected_Media 			= "";
		CurrentlySelected_SubVertical		= "";
		CurrentlySelected_SubHorizontal 	= "";
		
		int ThisCountryIndex=0;
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved value is matched with endsWith against each country code and the first hit
		// wins; for example JP selects index 5, Japan.
		String Country = sp.getString("country", "");
		
		if (!"".equals(Country) && null != Country)
		{
			for(int i=0;i<country_vs_media_archive.length;i++)
			{
				if(Country.endsWith(country_vs_media_archive[i].CountryCode))
				{
					ThisCountryIndex=i;
					CurrentlySelected_Country = country_vs_media_archive[i].CountryName;
					break;
				}
			}			
		}
		
		SelectedCountry_Index=ThisCountryIndex;

		// fall back to the United States when no saved country matched
		if("".equals(CurrentlySelected_Country))
		{
			for(int i=0;i<country_vs_media_archive.length;i++)
			{
				// True for the code US, index 8 in the shown table, which becomes the default
				// country.
				if("US".endsWith(country_vs_media_archive[i].CountryCode))
				{
					ThisCountryIndex=i;
					CurrentlySelected_Country = country_vs_media_archive[i].CountryName;
					break;
				}
			}			
		}
		
		SelectedCountry_Index=ThisCountryIndex;

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The resolved code is written back, so an unmatched or empty preference becomes US for
		// later launches.
		SharedPreferences.Editor editor = sp.edit();
		//Refresh iTunes URL by Country
		editor.putString("country", country_vs_media_archive[SelectedCountry_Index].CountryCode);
		editor.commit();

	
		
		//Initialized Information
		
		UpdateMenuPath();
		UpdateMedia();
		UpdateSubMenuHorizontal();
		UpdateSubMenuVertical();
		RetrieveRSSData();
		
	}

	/**
	 * Turns the left column into a country list and empties the feed column. A country tap stores
	 * its index and name, clears the lower names, rebuilds the media row and saves the code; it
	 * neither rebuilds the feed and genre columns nor fetches, so the list keeps old results until
	 * a media entry is tapped. The View argument is not read.
	 */
	public void OnClick_Country(View v)	{
		LinearLayout_sub_menu_vertical.removeAllViews();
		LinearLayout_sub_menu_horizontal.removeAllViews();

		for(int i=0;i<country_vs_media_archive.length;i++)			
				{
					final TextView TextView_CountryName;
					// Only countries with a media table are listed; every entry in the shown
					// archive has one, so all nine appear.
					if(country_vs_media_archive[i].MediaTypes!=null  	)
					{
						TextView_CountryName=new TextView(this);
						TextView_CountryName.setTypeface(typeface);
						TextView_CountryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
						TextView_CountryName.setTextColor(Color.WHITE);
						TextView_CountryName.setPadding(0,20,20,20);
						TextView_CountryName.setGravity(Gravity.LEFT);
						TextView_CountryName.setText(country_vs_media_archive[i].CountryName);
						
						final String SelectedCountry =country_vs_media_archive[i].CountryName;
						final int ThisCountryIndex=i;
						
						TextView_CountryName.setOnClickListener(
								new Button.OnClickListener() {
						            
									@Override
									public void onClick(View v) {
										SelectedCountry_Index=ThisCountryIndex;
										CurrentlySelected_Country=SelectedCountry;
										CurrentlySelected_Media="";
										CurrentlySelected_SubVertical="";
										CurrentlySelected_SubHorizontal="";
										UpdateMenuPath();
										UpdateMedia();
										
										sp = PreferenceManager.getDefaultSharedPreferences(ITunesViewerActivity.this);
										SharedPreferences.Editor editor = sp.edit();
										//Refresh iTunes URL by Country
										editor.putString("country", country_vs_media_archive[SelectedCountry_Index].CountryCode);
										editor.commit();
										}
						         }
						);
						TextView_CountryName.setClickable(true);
						LinearLayout_sub_menu_vertical.addView(TextView_CountryName);
	
					}
		  
		}

		
		// The breadcrumb is blanked while the picker is open, though SelectedCountry_Index keeps
		// the old country until a tap.
		CurrentlySelected_Country		="";
		CurrentlySelected_Media 			="";
		CurrentlySelected_SubVertical	="";
		CurrentlySelected_SubHorizontal 	="";
		
		UpdateMenuPath();
		
		return ;
	}

    /**
     * Copies every item from the task's adapter into current_adapter, then starts thumbnail
     * downloads for up to 20 distinct non-empty image URLs, with UrlList holding queued URLs in
     * slot order. Example: thumbnails A, B, A, C start three tasks for A, B and C and leave
     * ImageCounter at 3. A null adapter is ignored.
     */
    public void setResult(iTunesTrackListItemAdapter listitem_adapter) {
    	
    	String[] UrlList = new String[20];		
		
    	
		if (null != listitem_adapter) {


			
			for (int i = 0; i < listitem_adapter.getCount(); i++) {
				current_adapter.add(listitem_adapter.getItem(i));
			}
			// One notify after the whole batch rather than one per item.
			current_adapter.notifyDataSetChanged();

			int k;
			//ImageCache Download 

			int ImageCounter=0;
			// Stops once all 20 slots are used; later items get an image only if their URL was
			// already queued.
			for (int i = 0; i < listitem_adapter.getCount() &&ImageCounter<mDownloadThumbnailAsyncTask.length; i++)
			{
				if (! ""	.equals (	listitem_adapter.getItem(i).Thumbnail_URL)							 
					&&null		!= 	listitem_adapter.getItem(i).Thumbnail_URL) 
			 {
				
				// Linear scan of the URLs queued so far; breaking early leaves k below
				// ImageCounter, which marks a duplicate.
				for(k=0;k<ImageCounter;k++)
				{
					//skip URLs already queued for download
					if(listitem_adapter.getItem(i).Thumbnail_URL.equals(UrlList[k]))break;
				}
				if (k>=ImageCounter)
				{
					
				//add Thumbnail Image from iTunes Search list url
				UrlList[ImageCounter] = listitem_adapter.getItem(i).Thumbnail_URL;
				// Slots are refilled from 0 on every call, so a new batch overwrites the
				// references to earlier tasks.
				mDownloadThumbnailAsyncTask[ImageCounter] = new DownloadiTunesRSSThumbnailAsyncTask(this);
				mDownloadThumbnailAsyncTask[ImageCounter].execute(listitem_adapter.getItem(i).Thumbnail_URL,null,null);
				
				ImageCounter++;
				}
			 }				
		}// end for	
			
		}
	}

	/**
	 * Assigns the bitmap to every row whose Thumbnail_URL equals the given URL, which is how one
	 * download serves duplicate rows. Thumbnail_Url must be non-null. If the list was replaced
	 * since the download began and no row matches, the bitmap is dropped.
	 */
	public void setThumbnail(String Thumbnail_Url, Bitmap ThumbnailBitmap){

		for (int i = 0; i < current_adapter.getCount(); i++) {
			if(Thumbnail_Url.equals(current_adapter.getItem(i).Thumbnail_URL))
			{current_adapter.getItem(i).image = ThumbnailBitmap;}
		} // end for
		current_adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a toast for any non-empty message; an empty string shows nothing.
	 */
	public void SaveImageFinished(String ErrorMessage) {

		if (!"".equals(ErrorMessage)) 
		{
			Toast.makeText(ITunesViewerActivity.this, ErrorMessage, Toast.LENGTH_SHORT).show();
			
		} 
	}
	
	
	/**
	 * Adds three items, all with order 0, and returns true so the menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(0						,
				 MENU_ID_SETTING ,
				 0,
				
				 "Setting").setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0						,
				 MENU_ID_MORE_APPS ,
				 0,
				
				 "More Apps").setIcon(android.R.drawable.ic_menu_more);
		
		menu.add(0						,
				 MENU_ID_TELL_A_FRIEND_THIS_APP ,
				 0,
				
				 "Tell a friend").setIcon(R.drawable.social_forward);
		
		return true;	

	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned as is, also for items handled in the switch.
		boolean ret = super.onOptionsItemSelected(item);
		
		switch(item.getItemId())
		{
			case MENU_ID_SETTING :					
				Intent intent_preference = new Intent(this, PreferenceSettingActivity.class);
				// Opens the preference screen with REQUEST_CODE_SETTING as the request code.
				startActivityForResult(intent_preference,REQUEST_CODE_SETTING );
				break;

			case MENU_ID_MORE_APPS :					
				// Opens a web page with ACTION_VIEW.
				Intent intent_more_app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://more-apps.example/"));
				startActivity(intent_more_app);
				break;	
				
			case MENU_ID_TELL_A_FRIEND_THIS_APP :				
				
				// Shares STR_TELLAFRIEND as plain text; any exception from starting the share is
				// ignored.
				try{
						Intent intent_tell_a_friend_this_app = new Intent();
						intent_tell_a_friend_this_app.setAction(Intent.ACTION_SEND);
						intent_tell_a_friend_this_app.setType("text/plain");
						intent_tell_a_friend_this_app.putExtra(Intent.EXTRA_TEXT, STR_TELLAFRIEND);
						startActivity(intent_tell_a_friend_this_app);
					}
				catch(Exception e)
					{}
				break;	
				
				
			default:
				
			break;
		}


		
		return ret;

	}
}
