/*
 * Reports whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means false, any other outcome true.
 */
package com.lanvorix.free.model;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {


    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();

        boolean installed = true;

        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

}
