/*
 * Checks, requests and records Android runtime permissions for an activity or a fragment. On API
 * 23 (M) and above, the request methods drop permissions that are already granted. They show a
 * rationale through the caller's PermissionsCallback for each missing permission that needs one,
 * and request the remaining array with REQUEST_PERMISSIONS. Below that level the checks report
 * granted and the requests do nothing. The host must forward its results to
 * onRequestPermissionsResults, which adds each denied permission to a JSON set in shared
 * preferences that getIfPermissionIgnored later reads.
 */
package uk.co.galvibex.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import uk.co.galvibex.core.core.GalvibexFramework;

public class PermissionsHelper
{
    /**
     * Request code passed to every permission request made here; onRequestPermissionsResults
     * ignores results that carry any other code.
     */
    public static final int REQUEST_PERMISSIONS = 0xff;
    /**
     * Together these two keys locate, through SharedPrefsUtil, the JSON-encoded set of denied
     * permissions.
     */
    private static final String KEY_PERMISSIONS_HELPER = "permissions_helper";
    private static final String KEY_IGNORED_PERMISSIONS = "ignored_permissions";
    /**
     * Shared by every caller; set only when a requested permission needs a rationale, so it can
     * still point at an earlier activity or fragment.
     */
    private static PermissionsCallback sPermissionsCallback;

    /**
     * Implemented by the requesting activity or fragment. showRationale gets one permission and
     * must call rationaleDismissed on the given callback once the user closes the explanation,
     * because that call is what issues the request.
     */
    public interface PermissionsCallback
    {
        void showRationale(String permission, RationaleCallback callback);
    }

    public interface RationaleCallback
    {
        void rationaleDismissed();
    }

    /**
     * Runtime permissions start at API 23; below it permissions are granted at install, so the
     * checks here return true.
     */
    public static boolean getIfMarshmallowOrHigher()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array or below API
     * 23.
     */
    public static boolean getIfMultiplePermissionsGranted(Activity activity, String[] permissions)
    {
        if (getIfMarshmallowOrHigher())
        {
            for (String permission : permissions)
            {
                boolean permissionGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

                if (!permissionGranted)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True only if the permission was denied in a result earlier passed to
     * onRequestPermissionsResults; the stored set is read from preferences again on each call.
     */
    public static boolean getIfPermissionIgnored(String permission)
    {
        return getIgnoredPermissions() != null && getIgnoredPermissions().contains(permission);
    }

    public static boolean getIfSinglePermissionGranted(Activity activity, String permission)
    {
        if (getIfMarshmallowOrHigher())
        {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    @Nullable
    private static HashSet<String> getIgnoredPermissions()
    {
        // Gson parses the saved string as a set; a null result, when Gson finds no value, is
        // treated as an empty set by the callers.
        String savedData = SharedPrefsUtil.loadString(GalvibexFramework.getApplicationContext(), KEY_PERMISSIONS_HELPER, KEY_IGNORED_PERMISSIONS);

        return GsonUtil.getGSON().fromJson(savedData, HashSet.class);
    }

    @SuppressLint("NewApi")
    public static void onRequestPermissionsResults(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results from requests made with another code are left alone.
        if (requestCode == REQUEST_PERMISSIONS)
        {
            // permissions and grantResults are parallel arrays: for {CAMERA, RECORD_AUDIO} with
            // results {GRANTED, DENIED}, only RECORD_AUDIO is added to the ignored set.
            for (int x = 0; x < grantResults.length; x++)
            {
                boolean permissionGranted = grantResults[x] == PackageManager.PERMISSION_GRANTED;

                if (!permissionGranted)
                {
                    saveIgnoredPermission(permissions[x]);
                }
            }
        }
    }

    /**
     * Does nothing when params is empty.
     */
    @SuppressLint("NewApi")
    public static void requestPermissionsFromActivity(final Activity activity, final String[] params)
    {
        if (getIfMarshmallowOrHigher())
        {
            ArrayList<String> paramsList = new ArrayList<>();

            // The activity itself must implement PermissionsCallback to show a rationale
            WeakReference<Activity> weakTarget = new WeakReference<>(activity);

            // The cast is tried only when a requested permission needs a rationale; otherwise no
            // callback is used.
            boolean rationaleNeeded = false;

            for (String permission : params)
            {
                // One permission needing a rationale is enough to make the activity's callback
                // required.
                rationaleNeeded |= activity.shouldShowRequestPermissionRationale(permission);
            }

            if (rationaleNeeded)
            {
                try
                {
                    // An activity that does not implement the interface fails the cast, which is
                    // rethrown with guidance; otherwise the static field keeps this activity until
                    // a later cast replaces it.
                    sPermissionsCallback = (PermissionsCallback) weakTarget.get();
                }
                catch (ClassCastException e)
                {
                    throw new RuntimeException("Activity could not be cast to Callback, ensure that the activity implements PermissionsHelper.PermissionsCallback");
                }
            }

            for (String permission : params)
            {
                // Only permissions not yet granted are requested, so the requested array can be
                // shorter than params.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                {
                    paramsList.add(permission);
                }
            }

            if (!paramsList.isEmpty())
            {
                final String[] remainingPermissions = paramsList.toArray(new String[paramsList.size()]);

                // The loop shows one rationale per missing permission that needs one, and makes at
                // most one direct request for the array.
                boolean permissionsRequested = false;

                for (String permission : paramsList)
                {
                    // Example: remaining {A, B} where only A needs a rationale. A's rationale is
                    // shown, B's pass requests {A, B} at once, and dismissing A's rationale
                    // requests {A, B} again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                    {
                        if (sPermissionsCallback != null)
                        {
                            sPermissionsCallback.showRationale(permission, new RationaleCallback()
                            {
                                @Override
                                public void rationaleDismissed()
                                {
                                    // The rationale can be dismissed after the activity has
                                    // started closing, so no request is made then.
                                    if (!activity.isFinishing())
                                    {
                                        ActivityCompat.requestPermissions(activity, remainingPermissions, REQUEST_PERMISSIONS);
                                    }
                                }
                            });
                        }
                    }
                    else if (!permissionsRequested)
                    {
                        permissionsRequested = true;
                        // The whole remaining array is requested, including permissions whose
                        // rationale is also being shown.
                        ActivityCompat.requestPermissions(activity, remainingPermissions, REQUEST_PERMISSIONS);
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as requestPermissionsFromActivity, but rationale checks and requests
     * go through the fragment, so results reach the fragment's onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    public static void requestPermissionsFromFragment(final Fragment fragment, String[] params)
    {
        if (getIfMarshmallowOrHigher())
        {
            final ArrayList<String> paramsList = new ArrayList<>();

            // The fragment itself must implement PermissionsCallback to show a rationale
            WeakReference<Fragment> weakTarget = new WeakReference<>(fragment);

            boolean rationaleNeeded = false;

            for (String permission : params)
            {
                rationaleNeeded |= fragment.shouldShowRequestPermissionRationale(permission);
            }

            if (rationaleNeeded)
            {
                try
                {
                    // The fragment itself, not its activity, must implement the interface for this
                    // cast.
                    sPermissionsCallback = (PermissionsCallback) weakTarget.get();
                }
                catch (ClassCastException e)
                {
                    throw new RuntimeException("Fragment could not be cast to Callback, ensure that the fragment implements PermissionsHelper.PermissionsCallback");
                }
            }

            for (String permission : params)
            {
                // getContext is null on a detached fragment, so the fragment must be attached when
                // this method is called.
                if (fragment.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                {
                    paramsList.add(permission);
                }
            }

            if (!paramsList.isEmpty())
            {
                final String[] remainingPermissions = paramsList.toArray(new String[paramsList.size()]);

                boolean permissionsRequested = false;

                for (String permission : paramsList)
                {
                    if (fragment.shouldShowRequestPermissionRationale(permission))
                    {
                        if (sPermissionsCallback != null)
                        {
                            sPermissionsCallback.showRationale(permission, new RationaleCallback()
                            {
                                @Override
                                public void rationaleDismissed()
                                {
                                    // isAdded is tested first so getActivity is not null when
                                    // isFinishing is called on it.
                                    if (fragment.isAdded() && !fragment.getActivity().isFinishing())
                                    {
                                        fragment.requestPermissions(remainingPermissions, REQUEST_PERMISSIONS);
                                    }
                                }
                            });
                        }
                    }
                    else if (!permissionsRequested)
                    {
                        permissionsRequested = true;
                        fragment.requestPermissions(remainingPermissions, REQUEST_PERMISSIONS);
                    }
                }
            }
        }
    }

    /**
     * Reads, extends and rewrites the stored set; adding a permission that is already present
     * leaves the set unchanged.
     */
    private static void saveIgnoredPermission(String permission)
    {
        HashSet<String> ignoredPermissions = getIgnoredPermissions();

        if (ignoredPermissions == null)
        {
            ignoredPermissions = new HashSet<>();
        }

        ignoredPermissions.add(permission);

        // Encodes the whole set as JSON and overwrites the previous value.
        SharedPrefsUtil.saveString(GalvibexFramework.getApplicationContext(), KEY_PERMISSIONS_HELPER, KEY_IGNORED_PERMISSIONS, GsonUtil.getGSON().toJson(ignoredPermissions));
    }
}
