/*
 * App-level helpers: the version name, opening this package's store page, and a country check that
 * reads the SIM country first and the locale second.
 */
package com.ralnonor.purecleaner.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    /**
     * Countries where the app store is not served.
     */
    private static final List<String> BAD_COUNTRIES = Arrays.asList("cn");

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package cannot be looked up.
            return "";
        }
    }

    /**
     * Opens this package's page in the store app, or the store's web page when no app handles it.
     */
    public static void RateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity gives null when no installed app handles the market scheme, and the same
        // intent is then retargeted to the web page.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        context.startActivity(intent);
    }

    /**
     * The SIM's country, else the locale's, is one where the store is not served.
     */
    public static boolean isBadCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getSimCountryIso();
        // ComUtil.isEmpty treats both null and "" as missing, so a device without a SIM falls back
        // to the locale.
        if (ComUtil.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Example: a SIM country "CN" becomes "cn" and matches. An empty locale country matches
        // nothing and gives false.
        return BAD_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
    }
}
