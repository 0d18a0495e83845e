package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener;

import timber.log.Timber;

/**
 * Shows a dialog either from a caller-supplied Dialog or from title, text and button labels kept
 * in the arguments Bundle. The fragment holds the listener while the dialog is shown.
 */
public class AlertDialogFragment extends DialogFragment implements BackPressHandler {
    private static final String KEY_NEGB_LABEL = "negButton";
    private static final String KEY_POSB_LABEL = "posButton";
    private static final String KEY_STYLE = "style";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TITLE = "title";

    private Dialog dialog;
    private DialogMultipleChoiceListener listener;

    @Override
    public boolean onBackPressed() {
        // Returns true, meaning the back press is consumed, only when the dialog is not
        // cancelable.
        return !isCancelable();
    }

    public static DialogFragment newInstance(DialogMultipleChoiceListener listener, int style, String title, String text, String positiveButtonLabel, String negativeButtonLabel) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        // The listener is kept in a field, not in the Bundle, so a fragment recreated from its
        // arguments has a null listener and its buttons do nothing.
        fragment.listener = listener;
        Bundle params = new Bundle();
        params.putString(KEY_TITLE, title);
        params.putString(KEY_TEXT, text);
        params.putString(KEY_POSB_LABEL, positiveButtonLabel);
        params.putString(KEY_NEGB_LABEL, negativeButtonLabel);
        params.putInt(KEY_STYLE, style);
        fragment.setArguments(params);
        return fragment;
    }

    public static DialogFragment newInstance(DialogMultipleChoiceListener listener, int style, String title, String text, String positiveButtonLabel) {
        return newInstance(listener, style, title, text, positiveButtonLabel, null);
    }

    /**
     * A dialog passed here lives only in a field, so onCreate skips setStyle and onCreateDialog
     * returns it unchanged.
     */
    public static DialogFragment newInstance(Dialog dialog) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.dialog = dialog;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (dialog == null && getArguments() == null) {
            // A dialog passed to the factory is not kept when the fragment is recreated, so there
            // is nothing left to show: the fragment shows no dialog and removes itself.
            setShowsDialog(false);
            dismiss();
        } else if (dialog == null) {
            int style = getArguments().getInt(KEY_STYLE);
            // the style argument is 1-based and wraps around every 6 values
            int styleIndex = (style - 1) % 6;
            int dialogStyle = STYLE_NO_TITLE;
            switch (styleIndex) {
                // Indexes 6 and up are never reached because the remainder is at most 5. Index 1
                // keeps STYLE_NO_TITLE.
                case 1: case 6: break;
                case 2: case 7: dialogStyle = STYLE_NO_FRAME; break;
                case 3: dialogStyle = STYLE_NO_INPUT; break;
                default: dialogStyle = STYLE_NORMAL; break;
            }
            int theme = android.R.style.Theme_Holo_Light;
            switch (styleIndex) {
                case 4: theme = android.R.style.Theme_Holo; break;
                case 5: theme = android.R.style.Theme_Holo_Light_Dialog; break;
                case 6: case 8: break;
                case 7: theme = android.R.style.Theme_Holo_Light_Panel; break;
                // Index 0, 1, 2 and 3 and any negative index fall here, so only indexes 4 and 5
                // set a theme.
                default: theme = 0; break;
            }
            Timber.d("Setting style to:" + dialogStyle + " theme:" + theme);
            setStyle(dialogStyle, theme);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog()");
        if (dialog != null) {
            Timber.d("Dialog already exists, returning existing!");
            return dialog;
        }

        String title = getArguments().getString(KEY_TITLE);
        String body = getArguments().getString(KEY_TEXT);
        String posLabel = getArguments().getString(KEY_POSB_LABEL);
        String negLabel = getArguments().getString(KEY_NEGB_LABEL);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(body);
        // The positive button is always added, even when its label is null.
        builder.setPositiveButton(posLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onRightButtonClicked();
                }
            }
        });
        // A null negative label, as passed by the five-argument factory, leaves the dialog with
        // only the positive button.
        if (negLabel != null) {
            builder.setNegativeButton(negLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (listener != null) {
                        listener.onLeftButtonClicked();
                    }
                }
            });
        }
        return builder.create();
    }
}
