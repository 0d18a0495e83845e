/*
 * Shows the first step of an upsell: a title, a description, an optional image, and confirm and
 * reject buttons taken from an UpsellResponse. The confirm button, the image and the "something
 * missing" text all open UpsellsDetailDialog with the same arguments and then close this dialog.
 * Reject and close report to the host through UpsellsCallback and then dismiss. The host context
 * must implement UpsellsCallback, because onAttach casts it.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import uk.co.galvibex.core.views.GalvibexActionbarView;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.orderui.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link UpsellsDialog#getInstance} factory method to
 * create an instance of this fragment.
 */
public class UpsellsDialog extends DialogFragment {

    private SimpleDraweeView image;
    private TextView description, somethingMissingTv;
    private ProgressButtonView confirmBtn;
    private ProgressButtonView rejectBtn;
    private GalvibexActionbarView mGalvibexActionbar;
    private ScrollView mScrollView;
    private UpsellsCallback mCallback;

    public UpsellsDialog() {
        // Required empty public constructor
    }

    /**
     * Uses the same argument keys as UpsellsDetailDialog, so onViewCreated can forward both
     * parcelables unchanged.
     */
    public static UpsellsDialog getInstance(BasketModel basket, UpsellResponse upsells) {
        UpsellsDialog fp = new UpsellsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("basket", basket);
        bundle.putParcelable("upsells", upsells);
        fp.setArguments(bundle);
        return fp;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement UpsellsCallback.
        mCallback = (UpsellsCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fp_orderui_upsells_dialog, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        image = v.findViewById(R.id.image);
        mGalvibexActionbar = v.findViewById(R.id.actionbarView);
        description = v.findViewById(R.id.description);
        confirmBtn = v.findViewById(R.id.confirmBtn);
        rejectBtn = v.findViewById(R.id.rejectBtn);
        somethingMissingTv = v.findViewById(R.id.something_missing_textview);
        mScrollView = v.findViewById(R.id.content_layout);
        // Hidden at first and made visible again by showAvailableUpsell, which runs at the end of
        // this method.
        mScrollView.setVisibility(View.GONE);
        // A single listener serves the image, the text and the confirm button. It shows the detail
        // dialog first and then dismisses this one.
        View.OnClickListener l = (View.OnClickListener) view -> {
            UpsellsDetailDialog.getInstance(getArguments().getParcelable("basket"), getArguments().getParcelable("upsells")).show(getFragmentManager(), "UpsellsDetailDialog");
            dismiss();
        };
        mGalvibexActionbar.setCloseImageOnClick(l2 -> {
            mCallback.onUpsellDismissed();
            dismiss();
        });
        // Rejecting is reported separately from closing via the action bar, so the host can tell
        // the two apart.
        rejectBtn.setOnClick(l2 -> {
            mCallback.onUpsellRejected();
            dismiss();
        });
        image.setOnClickListener(l);
        somethingMissingTv.setOnClickListener(l);
        confirmBtn.setOnClick(l);
        // Fills the views from the "upsells" argument, so both getInstance arguments must be
        // present.
        showAvailableUpsell(getArguments().getParcelable("upsells"));
    }

    public void showAvailableUpsell(UpsellResponse upsellResponse) {
        mScrollView.setVisibility(View.VISIBLE);
        mGalvibexActionbar.setTitle(upsellResponse.title());
        description.setText(upsellResponse.description());
        // The image is loaded and shown only when the gallery is non-empty, and the "something
        // missing" text is hidden in that case. With an empty gallery, both keep their layout
        // visibility.
        if ((upsellResponse.gallery().size())>0) {
            image.setVisibility(View.GONE);
            // Loads the URI of the first image in the gallery.
            image.setImageURI(upsellResponse.gallery().getFirstImage().getFirst().getUri());
            somethingMissingTv.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
        // An empty confirm text hides the button. Otherwise it is shown at rest with upper-cased
        // text.
        if (!upsellResponse.confirmText().isEmpty()) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setBtnMode(ProgressButtonView.BTN_MODE.REST);
            confirmBtn.setButtonText(upsellResponse.confirmText().toUpperCase(Locale.getDefault()));
        } else {
            confirmBtn.setVisibility(View.GONE);
        }

        // The reject button follows the same rule, using rejectText.
        if (!upsellResponse.rejectText().isEmpty()) {
            rejectBtn.setVisibility(View.VISIBLE);
            rejectBtn.setBtnMode(ProgressButtonView.BTN_MODE.REST);
            rejectBtn.setButtonText(upsellResponse.rejectText().toUpperCase(Locale.getDefault()));
        } else {
            rejectBtn.setVisibility(View.GONE);
        }
    }
}
