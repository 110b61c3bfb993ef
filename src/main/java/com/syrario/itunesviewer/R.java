package com.syrario.itunesviewer;

public final class R {
    public static final class array {
        public static final int itunes_rss_media_type_entries=0x7f050004;
        public static final int itunes_rss_media_type_values=0x7f050005;
        public static final int list_entity_entries=0x7f050002;
        public static final int list_entity_values=0x7f050003;
        public static final int list_itunes_country_entries=0x7f050000;
        public static final int list_itunes_country_values=0x7f050001;
        public static final int list_itunes_result_count_entries=0x7f050006;
        public static final int list_itunes_result_count_values=0x7f050007;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int device_access_storage=0x7f020000;
        public static final int hardware_phone=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int location_map=0x7f020003;
        public static final int location_map_dark=0x7f020004;
        public static final int social_forward=0x7f020005;
    }
    public static final class id {
        public static final int AdMainLayout=0x7f080001;
        public static final int Button_AlbumURL=0x7f080003;
        public static final int Button_Home=0x7f080007;
        public static final int Button_Preview=0x7f080013;
        public static final int Button_TrackURL=0x7f080002;
        public static final int Button_TracksInThisAlbum=0x7f080020;
        public static final int Button_TrailersInYoutube=0x7f080014;
        public static final int Button_ViewIniTunes=0x7f08000f;
        public static final int EditText_feedurl=0x7f080015;
        public static final int ImageView_ICON=0x7f080004;
        public static final int LinearLayout_Left=0x7f08001e;
        public static final int LinearLayout_Main=0x7f08001d;
        public static final int LinearLayout_Menu=0x7f080009;
        public static final int LinearLayout_Menu_Media=0x7f080008;
        public static final int LinearLayout_Menu_SearchBox=0x7f080006;
        public static final int LinearLayout_Right=0x7f08001f;
        public static final int LinearLayout_sub_menu_horizontal=0x7f080021;
        public static final int LinearLayout_sub_menu_vertical=0x7f080023;
        public static final int ListView_iTunesItem=0x7f080022;
        public static final int ListView_iTunesSearch=0x7f080000;
        public static final int TextView_CollectionName=0x7f080005;
        public static final int TextView_Menu_CurrentlySellected_Country=0x7f08000a;
        public static final int TextView_Menu_CurrentlySellected_Media=0x7f08000b;
        public static final int TextView_Menu_CurrentlySellected_SubHorizontal=0x7f08000c;
        public static final int TextView_Menu_CurrentlySellected_SubVertical=0x7f08000d;
        public static final int iTunesTrack_Thumbnail_image=0x7f080018;
        public static final int iTunesTrack_artistName=0x7f08001a;
        public static final int iTunesTrack_collectionName=0x7f08001b;
        public static final int iTunesTrack_releaseDate=0x7f08001c;
        public static final int iTunesTrack_trackName=0x7f080019;
        public static final int iTunes_Track_Preview_Thumbnail_image=0x7f080016;
        public static final int iTunes_Track_Preview_Title=0x7f080010;
        public static final int iTunes_Track_Preview__Artist_Name=0x7f080011;
        public static final int iTunes_Track_Preview_collectionName=0x7f080017;
        public static final int iTunes_Track_Preview_summary=0x7f080012;
        public static final int video=0x7f080024;
        public static final int webView_image=0x7f08000e;
    }
    public static final class layout {
        public static final int collection_tracks=0x7f030000;
        public static final int collection_tracks_item_select_dialog=0x7f030001;
        public static final int custom_title_collection_tracks=0x7f030002;
        public static final int custom_title_menu=0x7f030003;
        public static final int itunes_detail_book=0x7f030004;
        public static final int itunes_detail_itunesu=0x7f030005;
        public static final int itunes_detail_movie=0x7f030006;
        public static final int itunes_detail_podcast=0x7f030007;
        public static final int itunes_track_preview=0x7f030008;
        public static final int itunestrack_listview=0x7f030009;
        public static final int itunesu_tracks_item_select_dialog=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int rss_onclick_dialog=0x7f03000c;
        public static final int rss_onclick_dialog_audiobook=0x7f03000d;
        public static final int rss_onclick_dialog_musicvideo=0x7f03000e;
        public static final int sub_menu_horizontal=0x7f03000f;
        public static final int sub_menu_vertical=0x7f030010;
        public static final int video_preview=0x7f030011;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int CustomTheme_Black=0x7f070000;
        public static final int WindowTitle=0x7f070001;
    }
    public static final class xml {
        public static final int pref=0x7f040000;
    }
}
