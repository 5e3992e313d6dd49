package com.privolix.mother.mary.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class MoreActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.more);
		// findPreference returns null when the key is not in R.xml.more, and setIntent then
		// throws. Every key below must exist in that resource.
		Preference myPref = (Preference) findPreference("more");
		myPref.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"))
				.setPackage("com.android.vending"));
		Preference myPref2 = (Preference) findPreference("cross3d");
		myPref2.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.justharinama.cross")));
		Preference myPref3 = (Preference) findPreference("jesus4d");
		myPref3.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.jesus_4d")));
		Preference myPref4 = (Preference) findPreference("cross4d");
		myPref4.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.collage.cross")));
		Preference myPref5 = (Preference) findPreference("jesus3d");
		myPref5.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.justharinama.jesus.christ")));
		Preference myPref6 = (Preference) findPreference("mary3dPaid");
		myPref6.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.mother.mary")));

	}

}
