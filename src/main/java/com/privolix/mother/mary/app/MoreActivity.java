/*
 * Builds a preference screen from XML and gives six entries, looked up by key, intents that open
 * store pages when tapped. Each key must exist in the XML resource.
 */
package com.privolix.mother.mary.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MoreActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.more);
		// Only this entry is tied to one store app through setPackage. The others use the market
		// scheme and no package.
		findPreference("more").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"))
				.setPackage("com.android.vending"));
		findPreference("cross3d").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.justharinama.cross")));
		findPreference("jesus4d").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.jesus_4d")));
		findPreference("cross4d").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.collage.cross")));
		findPreference("jesus3d").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.justharinama.jesus.christ")));
		findPreference("mary3dPaid").setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.privolix.mother.mary")));

	}

}
