/*
 * Builds the same form row as the FrameLayout variant, but on a LinearLayout whose inflated layout
 * also carries a separator view. init() copies the model's label, hint text and name into the
 * views once. The AdditionalTextItem methods then forward text, errors, enabled state and change
 * callbacks to the EditText.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.AdditionalText;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;

public class AdditionalTextItemStandard extends LinearLayout implements AdditionalTextItem {

    private final AdditionalText mAdditionaText;
    private EditText mText;
    private View mSeparator;
    private TextWatcher mTextWatcher;

    public AdditionalTextItemStandard(@NonNull final Context context, final AdditionalText additionalText) {
        super(context);
        mAdditionaText = additionalText;
        init();
    }

    private void init() {
        // attachToRoot is false so the layout root's params are resolved against this
        // LinearLayout; the view is then added explicitly.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.additional_text_item, this, false);
        final TextView header = (TextView) view.findViewById(R.id.additional_text_header);
        mText = (EditText) view.findViewById(R.id.additional_text_text);
        mSeparator = view.findViewById(R.id.additional_text_separator);
        addView(view);
        header.setText(mAdditionaText.label);

        // For a mandatory field the hint reads the model text, a space, then the theme's required
        // string, tinted with the theme's primary color; otherwise the bare text keeps the default
        // hint color.
        if (mAdditionaText.mandatory) {
            mText.setHint(mAdditionaText.text + " " + TextUtils.getThemeString(getContext(), R.string.EE_REGISTER_REQUIRED));
            mText.setHintTextColor(ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.primary));
        } else {
            mText.setHint(mAdditionaText.text);
        }
        setTag(mAdditionaText.name);
    }

    @Override
    public String getText() {
        return mText.getText().toString();
    }

    /**
     * Reports the model flag only; the EditText's enabled state is set through setEnabled instead.
     */
    public boolean isEditable() {
        return mAdditionaText.editable;
    }

    /**
     * GONE, unlike INVISIBLE, frees the separator's space in the layout.
     */
    public void removeSeparator() {
        mSeparator.setVisibility(GONE);
    }

    @Override
    public void setChangeListener(final ChangeListener changeListener) {
        // Each non-null listener gets a fresh watcher that calls changed() on every edit, setText
        // included; null removes only the watcher from the last non-null call.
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
        super.setEnabled(enabled);
        mText.setEnabled(enabled);
    }
}
