/*
 * Shows a list dialog with two choices and passes the tap on to the DialogListener as camera or
 * gallery.
 */
package uk.co.galvibex.core.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks where a new profile picture comes from: the camera or the gallery.
 */
public class AccountProfilePictureDialogManager {

    public interface DialogListener {
        void onCameraTapped();

        void onGalleryTapped();
    }

    /**
     * AlertDialog needs a context that can show windows, such as an Activity.
     */
    private final Context mContext;

    public AccountProfilePictureDialogManager(Context context) {
        mContext = context;
    }

    public void displayProfilePictureDialog(DialogListener listener) {
        new AlertDialog.Builder(mContext)
                .setTitle("Profile picture")
                .setItems(new CharSequence[]{"Take a photo", "Choose from gallery"}, (dialog, which) -> {
                    // Index 0 is the first item, the photo choice, and any other index goes to the
                    // gallery, so the item order and this check must change together.
                    if (which == 0) {
                        listener.onCameraTapped();
                    } else {
                        listener.onGalleryTapped();
                    }
                })
                .show();
    }
}
