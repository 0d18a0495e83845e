/*
 * Shows a tip picker whose slider positions map one-to-one onto the indices of the supplied tip
 * options. Both the initial setup and every slider move run resolveTipAmount, which stores the
 * chosen option's API body and updates the amount label. The action button hands the last stored
 * body to the listener without dismissing, so the caller has to close the dialog. Cancel just
 * dismisses.
 */
package uk.co.galvibex.bartabsui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.bartabs.models.body.AddTipBody;
import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.models.TipOptionsViewModel;
import uk.co.galvibex.bartabsui.models.TipSelectionViewModel;
import uk.co.galvibex.core.views.ViewStyleableTextView;

public class TipDialog extends Dialog {
    private List<TipSelectionViewModel> mTipOptions = new ArrayList<>();
    private AppCompatSeekBar            mSlider;
    private ViewStyleableTextView       mTipAmountText;
    private AddTipBody                  mSelectedTipAmount;
    private final OnTipSelectedListener mTipSelectedListener;
    private Context                     mContext;

    /**
     * Views are wired here rather than in onCreate, so setContentView has to come before the
     * findViewById calls.
     */
    public TipDialog(Context context, TipOptionsViewModel model, OnTipSelectedListener tipSelectedListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        setCancelable(true);
        mContext = context;
        mTipOptions = model.tipOptions();
        mTipSelectedListener = tipSelectedListener;

        mTipAmountText = findViewById(R.id.tip_amount_text);
        mSlider = findViewById(R.id.tip_slider);
        mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress alike, since fromUser is
                // ignored.
                resolveTipAmount(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.action).setOnClickListener(view -> {
            if(mTipSelectedListener != null) {
                // The body may be null if no in-range position was ever resolved.
                mTipSelectedListener.OnTipSelected(mSelectedTipAmount);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(view -> {
            this.dismiss();
        });

        setupSlider(model.index());
        // Called directly because SeekBar fires no change callback when setProgress keeps the
        // current value, for example index 0 on a fresh slider.
        resolveTipAmount(model.index());
    }

    private void resolveTipAmount(int progress) {
        // A position outside the option list leaves the previous selection and label untouched.
        if(progress >= 0 && progress < mTipOptions.size()) {
            mSelectedTipAmount = mTipOptions.get(progress).getApiTipBody();
            mTipAmountText.setText(mContext.getString(R.string.tip_dialog_tip_amount, mTipOptions.get(progress).getText()));
        }
    }

    private void setupSlider(int tipOptionSelected) {
        // Each slider position corresponds to one tip option index
        double[] tipValues = new double[mTipOptions.size()];
        for(int i = 0; i < tipValues.length; i++){
            tipValues[i] = i;
        }
        // With 4 options the max becomes 3, giving positions 0 to 3, and position 2 picks the
        // third option.
        mSlider.setMax(tipValues.length-1);
        mSlider.setProgress((int) tipValues[tipOptionSelected]);
    }

    public interface OnTipSelectedListener {
        void OnTipSelected(AddTipBody tipBody);
    }
}
