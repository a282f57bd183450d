/*
 * Reports whether an accessibility service from this app's package is enabled, and opens the
 * system accessibility settings so the user can enable one. NotificationsServicesProxyHelper uses
 * both on SDK levels below 18.
 */
package com.lanvorix.free.notifications;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class AccesibilityServiceHelper {

	public static boolean isProcessingNotifications(Context ctx) {
		boolean retVal = false;
		try {
			String packageName = ctx.getPackageName();
			AccessibilityManager manager = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
			List<AccessibilityServiceInfo> runningServices = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
			for (AccessibilityServiceInfo service : runningServices) {
				String servideId = service.getId();
				// Service ids are matched by substring against the package name, and a null id is
				// skipped; any exception, such as a missing manager, leaves the result false.
				if ((servideId != null) && (servideId.contains(packageName))) {
					retVal = true;
					break;
				}
			}
		} catch (Exception ex) { ;}
		return retVal;
	}
	
	public static void launchSettingsActivity(Context ctx) {
		ctx.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}

}
