/*
 * Robolectric tests of the More screen's preferences; start and tap are shared with KRendererTest,
 * which sets renderer options through them.
 */
package com.privolix.mother.mary.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private static final String[] LINKS = { "more", "cross3d", "jesus4d", "cross4d", "jesus3d",
			"mary3dPaid" };

	static MoreActivity start() {
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		// Idling the main looper runs work posted during setup, so the preferences are in place
		// before lookup.
		shadowOf(more.getMainLooper()).idle();
		return more;
	}

	/** Taps the preference with this key in the screen's list. */
	@SuppressWarnings("deprecation")
	static void tap(MoreActivity more, String key) {
		ListView list = more.getListView();
		ListAdapter adapter = list.getAdapter();
		// Every matching position is clicked, and a key absent from the list clicks nothing.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
			}
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void eachLinkCarriesItsIntentAndTappingStartsIt() {
		MoreActivity more = start();
		assertEquals("com.android.vending", more.findPreference("more").getIntent().getPackage());
		for (String key : LINKS) {
			Intent intent = more.findPreference(key).getIntent();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			tap(more, key);
			// filterEquals compares action, data, type, package, component and categories, not
			// extras.
			assertTrue(key, intent.filterEquals(shadowOf(more).getNextStartedActivity()));
		}
	}
}
