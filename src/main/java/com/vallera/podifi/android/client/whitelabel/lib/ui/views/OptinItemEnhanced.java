/*
 * Builds one opt-in row that shows either a yes/no radio pair or a single checkbox, picked by
 * whether the Optin's type equals "radio"; any other type gets the checkbox. init() inflates the
 * layout, hides the unused half and wires listeners that recolor the required marker and call the
 * optional ChangeListener. getValue, isChecked, setValue, setEnabled and setError each repeat the
 * same type test, so they always act on the visible control. The row is tagged with the opt-in's
 * name.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;

public class OptinItemEnhanced extends FrameLayout implements OptinItem
{
    private RadioGroup mRadioGroup;
    private CheckBox mCheckbox;
    private TextView mRequired;
    private ChangeListener mChangeListener;
    private final Optin mOptin;
    private RadioButton mRadioYes;
    private RadioButton mRadioNo;
    /**
     * Stays false until the checkbox listener first runs, which happens only on a real state
     * change, including one caused by setValue.
     */
    private boolean mIsCheckChanged;

    public OptinItemEnhanced(@NonNull Context context, Optin optin)
    {
        super(context);
        mOptin = optin;
        init();
    }

    private void init()
    {
        // Inflated without attaching so that addView below attaches it once, with layout params
        // from this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.optin_item_new, this, false);
        TextView header = (TextView) view.findViewById(R.id.optin_item_header);
        mRequired = (TextView) view.findViewById(R.id.optin_item_required);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.optin_item_radio);
        mRadioYes = (RadioButton) view.findViewById(R.id.optin_yes);
        mRadioNo = (RadioButton) view.findViewById(R.id.optin_no);
        TextView text = (TextView) view.findViewById(R.id.optin_item_text);
        mCheckbox = (CheckBox) view.findViewById(R.id.optin_item_checkbox);

        addView(view);

        header.setText(mOptin.label);
        setTag(mOptin.name);

        final int primaryColor = ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.primary);

        if (mOptin.type.equals("radio")) {
            view.findViewById(R.id.optin_item_layout_checkbox).setVisibility(GONE);
            if (mOptin.mandatory) {
                mRequired.setVisibility(VISIBLE);
                mRequired.setText(TextUtils.getThemeString(view.getContext(), R.string.EE_REGISTER_REQUIRED));
                mRequired.setTextColor(primaryColor);
            }
            // The id is -1 when the selection is cleared, as setValue does with check(-1), so only
            // a real yes or no choice dims the marker back to the hint color.
            mRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                if (i != -1) {
                    mRequired.setTextColor(getResources().getColor(R.color.reg_field_text_color_hint));
                }
                if (mChangeListener != null) {
                    mChangeListener.changed();
                }
            });
        }
        else {
            view.findViewById(R.id.optin_item_layout_radio).setVisibility(GONE);
            text.setText(mOptin.text);
            if (mOptin.mandatory) {
                mCheckbox.setHint(TextUtils.getThemeString(mCheckbox.getContext(), R.string.EE_REGISTER_REQUIRED));
                mCheckbox.setHintTextColor(primaryColor);
            }
            // Checking dims the hint; unchecking restores the primary color, so a mandatory box
            // that is cleared again shows as required.
            mCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                mIsCheckChanged = true;
                if (isChecked) {
                    mCheckbox.setHintTextColor(getResources().getColor(R.color.reg_field_text_color_hint));
                }
                else {
                    mCheckbox.setHintTextColor(primaryColor);
                }
                if (mChangeListener != null) {
                    mChangeListener.changed();
                }
            });
        }
    }

    @Override
    public String getValue()
    {
        String value;
        // Radio maps to "" with nothing chosen, "true" for yes and "false" for no. A checkbox that
        // never changed reports "" even though it is unchecked, so an untouched box gives no
        // answer rather than "false".
        if (mOptin.type.equals("radio")) {
            int checkId = mRadioGroup.getCheckedRadioButtonId();
            if (checkId == -1) {
                value = "";
            }
            else {
                if (checkId == R.id.optin_yes) {
                    value = "true";
                }
                else {
                    value = "false";
                }
            }
        }
        else {
            if (mIsCheckChanged) {
                if (mCheckbox.isChecked()) {
                    value = "true";
                }
                else {
                    value = "false";
                }
            }
            else {
                value = "";
            }
        }
        return value;
    }

    @Override
    public boolean isChecked()
    {
        // For radio, choosing "No" still counts as checked, since only "no selection" gives false.
        boolean checked = true;
        if (mOptin.type.equals("radio")) {
            int checkId = mRadioGroup.getCheckedRadioButtonId();
            if (checkId == -1) {
                checked = false;
            }
        }
        else {
            checked = mCheckbox.isChecked();
        }
        return checked;
    }

    public boolean isEditable()
    {
        return mOptin.editable;
    }

    @Override
    public void setChangeListener(ChangeListener changeListener)
    {
        mChangeListener = changeListener;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Enabling the FrameLayout does not reach its children, so the active controls are set one
        // by one.
        super.setEnabled(enabled);
        if (mOptin.type.equals("radio")) {
            mRadioGroup.setEnabled(enabled);
            mRadioYes.setEnabled(enabled);
            mRadioNo.setEnabled(enabled);
        }
        else {
            mCheckbox.setEnabled(enabled);
        }
    }

    @Override
    public void setError()
    {
        if (mOptin.type.equals("radio")) {
            // The red stays until the next selection or toggle, whose listener sets the color
            // again.
            mRequired.setTextColor(Color.RED);
        }
        else {
            mCheckbox.setHintTextColor(Color.RED);
        }
    }

    @Override
    public void setValue(String value)
    {
        if (mOptin.type.equals("radio")) {
            // Clearing first leaves no stale choice behind; "true" or "1" selects yes, while any
            // other non-empty text, such as "0" or "yes", selects no.
            mRadioGroup.check(-1);
            if ((value == null) || (value.length() == 0)) {
                mRadioGroup.check(-1);
            }
            else {
                if ("true".equals(value) || "1".equals(value)) {
                    mRadioGroup.check(R.id.optin_yes);
                }
                else {
                    mRadioGroup.check(R.id.optin_no);
                }
            }
        }
        else {
            // Null, empty or any text besides "true" and "1" leaves the box unchecked; a change
            // here also sets mIsCheckChanged through the listener.
            mCheckbox.setChecked("true".equals(value) || "1".equals(value));
        }
    }
}
