/*
 * Shows a push message as a dialog made of this view: a title, subtitle and picture over a
 * transparent background. show() wraps the view in an AlertDialog, stores that dialog with the
 * caller's listener, fills the text from the PushHolder and hands the picture URL to ImageUtils,
 * choosing the GIF loader when TextUtils matches the URL as a GIF. A tap on the inflated layout
 * closes the dialog and reports the single choice.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogSingleChoiceListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;

import timber.log.Timber;

public class BigPictureNotificationView extends FrameLayout {
    private View root;
    private AlertDialog dialog;
    private DialogSingleChoiceListener listener;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private ImageView imageView;

    public BigPictureNotificationView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        root = LayoutInflater.from(getContext()).inflate(R.layout.big_picture_notification, this, false);
        // Taps do nothing until show() has stored both the listener and the dialog.
        root.setOnClickListener(view -> {
            if (listener != null && dialog != null) {
                if (dialog.isShowing()) dialog.dismiss();
                listener.onSingleButtonClicked();
            }
        });
        titleTextView = root.findViewById(R.id.notification_big_picture_title);
        subtitleTextView = root.findViewById(R.id.notification_big_picture_subtitle);
        imageView = root.findViewById(R.id.notification_big_picture_image);
        Timber.d("Adding view root");
        addView(root);
    }

    /**
     * This runs after dialog.show() has placed this view in the dialog's layout, so getParent() is
     * the dialog container rather than null.
     */
    private void setImage(String url) {
        if (TextUtils.urlContainsGif(url)) {
            ImageUtils.loadAsGif(getContext(), url, root, (View) getParent(), imageView);
        } else {
            ImageUtils.loadAsBitmap(getContext(), url, root, (View) getParent(), imageView);
        }
    }

    private void setOnTapListener(DialogSingleChoiceListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    private void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    private void setTitle(String title) {
        titleTextView.setText(title);
    }

    public BigPictureNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void show(PushHolder push, DialogSingleChoiceListener listener) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
        // The layout starts hidden; nothing in this class shows it again, so that is left to the
        // ImageUtils call that receives root.
        root.setVisibility(INVISIBLE);
        ab.setView(this);
        setOnTapListener(listener, ab.create());
        dialog.show();
        // Clearing the window background leaves only the inflated layout visible, without the
        // default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setTitle(push.getTitle());
        setSubtitle(push.getMessage());
        setImage(push.getBigPictureUrl());
    }
}
