package com.syrario.itunesviewer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceSettingActivity extends PreferenceActivity{

	/**
	 * Loads the preference screen from res/xml/pref.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.pref);
		// The caller always sees success when this screen closes.
		this.setResult(RESULT_OK);
	}	
}
