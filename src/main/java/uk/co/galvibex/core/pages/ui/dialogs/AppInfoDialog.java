/*
 * Shows an app-info alert whose title, message and libraries file path are passed through the
 * fragment's argument Bundle rather than fields, so the values survive the fragment being
 * recreated. The static show builds the fragment, stores the three strings and shows it under an
 * empty tag. onCreateDialog later reads the same keys back. It builds a view with the message and
 * two text buttons that open the terms and privacy HTML dialogs, plus OK and LIBRARIES buttons; OK
 * dismisses, and LIBRARIES opens a web view of the stored file.
 */
package uk.co.galvibex.core.pages.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import uk.co.galvibex.core.R;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.views.ViewStyleableTextView;

public class AppInfoDialog extends DialogFragment {

    /**
     * These keys are shared by show and onCreateDialog; if one side is renamed, the lookup returns
     * null instead of the value.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String LIBRARIES = "libraries";

    public static void show(FragmentActivity activity, String title, String message, String file) {
        final AppInfoDialog dialog = new AppInfoDialog();
        final Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        bundle.putString(LIBRARIES, file);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //inflate view here
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog supplies the container, so layout
        // parameters on the layout's root are not applied.
        final View view = inflater.inflate(R.layout.activity_app_info_dialog, null);
        // The views are cast to ViewStyleableTextView, so a plain TextView at these ids would
        // throw ClassCastException.
        final TextView messageTextView = (ViewStyleableTextView) view.findViewById(R.id.info_message);
        final TextView tc = (ViewStyleableTextView) view.findViewById(R.id.terms_button);
        final TextView pp = (ViewStyleableTextView) view.findViewById(R.id.privacy_button);

        //set data here
        messageTextView.setText(getArguments().getString(MESSAGE));

        tc.setOnClickListener(v -> UtilDialogs.createTermsHTMLDialog(getActivity()));
        pp.setOnClickListener(v -> UtilDialogs.createPrivacyHTMLDialog(getActivity()));

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(getArguments().getString(TITLE))
                .setPositiveButton(android.R.string.ok, (di, i) -> dismiss())
                .setNegativeButton("LIBRARIES", (di, i) -> UtilDialogs.createWebviewDialogWithLocalFile(getActivity(), getArguments().getString(LIBRARIES)).show())
                .create();
    }
}
