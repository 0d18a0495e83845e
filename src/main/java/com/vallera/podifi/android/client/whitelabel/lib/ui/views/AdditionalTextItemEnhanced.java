/*
 * Builds one form row for an AdditionalText model: a header above an EditText, inflated and added
 * to this FrameLayout. init() copies the model's label, hint text and name into the views once.
 * After that, the row is driven only through the AdditionalTextItem methods, which pass text,
 * errors, enabled state and change callbacks to the EditText.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;

public class AdditionalTextItemEnhanced extends FrameLayout implements AdditionalTextItem {

    private final AdditionalText mAdditionaText;
    private EditText mText;
    private TextWatcher mTextWatcher;

    public AdditionalTextItemEnhanced(@NonNull final Context context, final AdditionalText additionalText) {
        super(context);
        mAdditionaText = additionalText;
        init();
    }

    private void init() {
        // Inflating with this as parent but attachToRoot false lets the layout root's params be
        // resolved against the FrameLayout before the explicit addView below.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.additonal_text_new_item, this, false);
        final TextView header = (TextView) view.findViewById(R.id.additional_text_header);
        mText = (EditText) view.findViewById(R.id.additional_text_text);
        addView(view);
        header.setText(mAdditionaText.label);

        // A mandatory field gets the theme's required string appended to the hint after a space,
        // and the hint is tinted with the theme's primary color; an optional field shows the plain
        // text in the default hint color.
        if (mAdditionaText.mandatory) {
            mText.setHint(mAdditionaText.text + " " + TextUtils.getThemeString(getContext(), R.string.EE_REGISTER_REQUIRED));
            mText.setHintTextColor(ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.primary));
        } else {
            mText.setHint(mAdditionaText.text);
        }
        // The model's name becomes the view tag, which findViewWithTag can match.
        setTag(mAdditionaText.name);
    }

    @Override
    public String getText() {
        return mText.getText().toString();
    }

    public boolean isEditable() {
        return mAdditionaText.editable;
    }

    @Override
    public void setChangeListener(final ChangeListener changeListener) {
        // A non-null listener is wrapped in a watcher that calls changed() on every text change,
        // including those made by setText; null removes the watcher stored by the last non-null
        // call.
        if (changeListener != null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    changeListener.changed();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            mText.addTextChangedListener(mTextWatcher);
        } else {
            mText.removeTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void setError(final String errorMessage) {
        mText.setError(errorMessage);
    }

    @Override
    public void setText(final String text) {
        mText.setText(text);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Disabling a ViewGroup does not disable its children, so the EditText is switched as
        // well.
        super.setEnabled(enabled);
        mText.setEnabled(enabled);
    }
}
