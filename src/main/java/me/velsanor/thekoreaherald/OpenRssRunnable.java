/*
 * Starts ActivityRss and finishes the splash screen so back does not return to it.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;

class OpenRssRunnable implements Runnable {

    final ActivitySplash splash;

    OpenRssRunnable(ActivitySplash activitySplash) {
        splash = activitySplash;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splash, ActivityRss.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
