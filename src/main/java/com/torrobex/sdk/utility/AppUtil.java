/*
 * Asks PackageManager whether the app named by a link is installed.
 */
package com.torrobex.sdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtil {

    /**
     * The package is the link's "id" query parameter (as in a market link) where it has one,
     * else the link itself. False for a null or empty link and for a package that is not
     * installed.
     */
    public static boolean isInstalled(Context context, String link) {
        if (link == null || link.length() == 0) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String packageName = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        if (packageName == null) {
            packageName = link;
        }
        try {
            // Flags 0: only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
