/*
 * Static helpers for showing centered toasts and for building category list URLs from a feed base
 * URL and a category id, with an optional page number.
 */
package me.velsanor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class AppUtils {

	/**
	 * Long-duration toast centered on screen.
	 */
	public static void showToast(Context context, String message) {

		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	public static void showToast(Context context, String message, boolean isShortShowing) {
		Toast toast;
		// isShortShowing true gives LENGTH_SHORT, otherwise LENGTH_LONG.
		if (isShortShowing) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * Returns its argument unchanged.
	 */
	public static String identity(String data) {
		return data;
	}

	public static String buildCategoryUrl(String feedUrl, String categoryId, String rssName) {

		// For base "host" and category "7" the result is "host/list.php?ct=7".
		String ajaxUrl = feedUrl + "/list.php?ct=" + categoryId;
		return ajaxUrl;
	}

	public static String buildCategoryPageUrl(String feedUrl, String categoryId, String rssName, int pageNo) {
		// For base "host", category "7", page 2 the result is "host/list.php?ct=7&np=2".
		String ajaxUrl = feedUrl + "/list.php?ct=" + categoryId + "&np=" + pageNo;
		return ajaxUrl;
	}
	
	public static void noOp(String data) {
		
	}

}
