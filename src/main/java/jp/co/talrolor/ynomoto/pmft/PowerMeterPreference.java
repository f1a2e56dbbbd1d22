/*
 * Settings screen whose preferences come from the preferences XML resource.
 */
package jp.co.talrolor.ynomoto.pmft;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PowerMeterPreference extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
