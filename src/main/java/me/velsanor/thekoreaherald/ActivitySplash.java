/*
 * Shows the app version, then after 1000 milliseconds runs OpenRssRunnable through a Handler on
 * the creating thread. If the version lookup fails, the label keeps its layout text and the delay
 * still starts.
 */
package me.velsanor.thekoreaherald;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class ActivitySplash extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		TextView versionNumber = (TextView) findViewById(R.id.versionNumber);

		try {
			String versionName = "version "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			versionNumber.setText(versionName);
		} catch (Exception e) {
		}

		new Handler().postDelayed(new OpenRssRunnable(this), 1000);
	}
}
