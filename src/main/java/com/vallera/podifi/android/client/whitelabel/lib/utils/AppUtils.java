package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.security.MessageDigest;
import java.util.List;

import timber.log.Timber;

public class AppUtils {

    private static int currentSdkInt = Build.VERSION.SDK_INT;

    /**
     * A null or unparsable version on either side counts as meeting the minimum, so missing
     * configuration never blocks the app. Only a successful parse of both sides can return false.
     */
    private static boolean appVersionAtLeast(String cVer, WhiteLabelApplication app) {
        // cVer will be null in a case of where we do not have successfully received configuration.
        Timber.d("Version: %s", cVer);
        boolean meetsMinimum = true;

        if(cVer != null) {
            try {
                String numericVersion = TextUtils.extractVersionString(AppUtils.getVersionCode(app));
                Version current = Version.get(numericVersion);
                Version minimum = Version.get(cVer);

                if (current != null && minimum != null) {
                    meetsMinimum = (current.compareTo(minimum) >= 0);
                }

                Timber.d("Compared %s >= %s = %s", current, minimum, meetsMinimum);
            } catch (Exception e) {
                // Failure in comparison means we have a version incompatibility which will be treated as a 'no' newer versions available.
                Timber.e(e, "failed to check if has minimum version");
            }
        }
        return meetsMinimum;
    }

    public static WhiteLabelApplication getApp(Activity activity) {
        return (WhiteLabelApplication) activity.getApplication();
    }

    /**
     * Returns null for a null context. The cast throws if the application object is not a
     * WhiteLabelApplication.
     */
    public static WhiteLabelApplication getApp(Context context) {
        WhiteLabelApplication rval = null;
        if(context != null) {
            Context appContext = context.getApplicationContext();
            rval = (WhiteLabelApplication) appContext;
        }
        return rval;
    }

    /**
     * If the package has several signatures, only the last one's hash is kept. Returns "" on any
     * failure. Flag 0 is Base64.DEFAULT, so the result ends with a newline.
     */
    public static String getKeyHashForFacebook(Application app) {
        String rval = "";

        try {
            PackageInfo info;
            String applicationPackageName = app.getPackageName();
            info = app.getPackageManager().getPackageInfo(applicationPackageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = new String(Base64.encode(md.digest(), 0));
                rval = something;
            }
        } catch (Exception e) {
            Timber.e(e, "Could not get facebook hash");
        }

        return rval;
    }

    /**
     * Gets a numeric version from a version code string, sanitizing it so we can compare versions
     *
     * @param app The application to get version information from
     * @return a numeric version, only following the major.minor.patch format
     */
    public static String getNumericVersion(WhiteLabelApplication app) {
        String versionString = TextUtils.extractVersionString(AppUtils.getVersionCode(app));
        return versionString;
    }

    // Method used to fetch the version name of the application.
    public static String getVersionCode(Application app) {
        String rval = null;

        try {
            // fetch the version name for the application. we do not need anything else for this.
            rval = String.valueOf(
                    app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Timber.w(nnfe, "Could not find name for appid");
        }

        // if the info could not be fetched, we return "0.x" instead.
        if (rval == null) {
            rval = "0.x";
        }

        return rval;
    }

    public static boolean hasAndroid10() {
        return currentSdkInt >= Build.VERSION_CODES.Q;
    }
    
    public static boolean hasAndroid11() {
        return currentSdkInt >= Build.VERSION_CODES.R;
    }

    public static boolean hasAndroid5() {
        return currentSdkInt >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasAndroid6() {
        return currentSdkInt >= Build.VERSION_CODES.M;
    }

    /**
     * Will check if the application in question has a version that is equal to or greater than, the minimum version required.
     *
     * @param app the application to get current version information from
     * @return true if comply minimum version, false if not
     */
    public static boolean hasMinimumVersion(WhiteLabelApplication app) {
        String cVer = app.getDisplayableCache().getConfiguration().getAppVersionMinimum();
        return appVersionAtLeast(cVer, app);
    }

    /**
     * Exact match, unlike the hasAndroidN checks, which are "at least".
     */
    public static boolean isAndroid10() {
        return currentSdkInt == Build.VERSION_CODES.Q;
    }

    /**
     * Will only check if the application in question has a version that is equal to or greater than, the most current version required.
     *
     * @param app the application to get current version information from
     * @return true if are up to date, false if not
     */
    public static boolean isUpToDate(WhiteLabelApplication app) {
        String cVer = app.getDisplayableCache().getConfiguration().getAppVersionCurrent();
        return appVersionAtLeast(cVer, app);
    }

    public static Intent launchInFacebookApp(Application app, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.facebook.katana");

        // check if the package manager knows how to handle katana, if not, lets try facebook lite.
        if(!app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            return intent;
        }

        intent.setPackage("com.facebook.lite");
        if(!app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            return intent;
        }

        // so facebook lite wasn't found, and neither was facebook, so lets create a intent for facebook.
        try {
            PackageInfo packageInfo = app.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            ApplicationInfo applicationInfo = app.getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);

            if(packageInfo.versionCode >= 3002850 && applicationInfo.enabled){
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://facewebmodal/f?href=" + url));
                intent.setPackage("com.facebook.katana");
            }

            if(app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return null;
            }

        } catch (Exception e) {
            Timber.e(e, "Was not able to create valid facebook start intent");
        }
        return intent;
    }

    public static Intent launchInInstagramApp(String url) {
        Intent rval = null;

        try {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                Uri u = Uri.parse(url);
                List<String> segments = u.getPathSegments();
                if(!segments.isEmpty()) {
                    String name = segments.get(0);
                    String baseUrl = "https://www.instagram.com/";
                    u = Uri.parse(baseUrl + name);
                    rval = new Intent(Intent.ACTION_VIEW, u);
                    rval.setPackage("com.instagram.android");
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Was not able to launch in instagram");
        }

        return rval;
    }

    public static Intent launchInTwitterApp(Application app, String url) {
        Intent rval = null;

        try {
            if (url.startsWith("https://") || url.startsWith("http://")) {
                Uri u = Uri.parse(url);
                List<String> segments = u.getPathSegments();
                Timber.d("Twitter uri path segments:" + segments);
                if(!segments.isEmpty()) {
                    String baseUrl;
                    if(segments.size() == 3) {
                        String id = segments.get(2);
                        baseUrl = "twitter://status?status_id=";
                        baseUrl += id;
                    } else {
                        String name = segments.get(0);
                        baseUrl = "twitter://user?screen_name=";
                        baseUrl += name;
                    }

                    u = Uri.parse(baseUrl);
                    rval = new Intent(Intent.ACTION_VIEW, u);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Was not able to launch in facebook");
        }

        return rval;
    }

    public static class Version implements Comparable<Version> {
        private final int major;
        private final int minor;
        private final int patch;

        public static Version get(String fullVersionString) {
            Version rval = null;

            if(fullVersionString != null) {
                String[] pieces = fullVersionString.split("\\.");

                if(pieces.length != 3) {
                    Timber.e("Version creation failed for: %s as it is not conforming to major.minor.patch format", fullVersionString);
                }
                else {
                    try {
                        rval = new Version(
                                Integer.parseInt(pieces[0]),
                                Integer.parseInt(pieces[1]),
                                Integer.parseInt(pieces[2]));
                    } catch (Exception e) {
                        Timber.e(e, "Version creation failed for: %s", fullVersionString);
                    }
                }
            }

            return rval;
        }

        private Version(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        @Override
        public String toString() {
            return String.format("Version: %s.%s.%s", major, minor, patch);
        }

        /**
         * Compares major, then minor, then patch, so 1.10.0 is greater than 1.9.5.
         */
        @Override
        public int compareTo(@NonNull Version o) {
            int rval = 0;

            if(this.major != o.major) {
                rval = Integer.compare(major, o.major);
            } else if(this.minor != o.minor) {
                rval = Integer.compare(minor, o.minor);
            } else if(this.patch != o.patch) {
                rval = Integer.compare(patch, o.patch);
            }

            return rval;
        }
    }
}
