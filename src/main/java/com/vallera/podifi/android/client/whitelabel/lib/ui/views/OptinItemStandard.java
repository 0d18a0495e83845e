/*
 * Shows one opt-in entry either as a yes/no radio pair, when its type is "radio", or as a checkbox
 * with text for any other type. It inflates a shared layout and hides the half that is not used.
 * That type test steers every later method, so getValue, isChecked, setEnabled, setError and
 * setValue each branch the same way. Both widgets' change handlers recolour the required marker
 * and then notify the listener from setChangeListener. The listener is read at event time, so it
 * can be set after construction.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.Optin;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;

public class OptinItemStandard extends RelativeLayout implements OptinItem {

    /**
     * Its type is compared with "radio" by calling equals on it, so type must not be null.
     */
    private final Optin mOptin;
    private ChangeListener mChangeListener;

    private TextView mRequired;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioYes;
    private RadioButton mRadioNo;
    private CheckBox mCheckbox;

    private View mSeparator;

    /**
     * Set on the first checkbox toggle so that getValue can report "" for a checkbox the user
     * never answered.
     */
    private boolean mIsCheckChanged;

    public OptinItemStandard(Context context, Optin opt) {
        super(context);
        mOptin = opt;
        init();
    }

    private void init() {
        // Inflated without attaching so its children can be looked up before addView makes it this
        // view's only child.
        View rlFields = LayoutInflater.from(getContext()).inflate(R.layout.optin_item, this, false);

        TextView header = rlFields.findViewById(R.id.optin_item_header);
        mRequired = rlFields.findViewById(R.id.optin_item_required);
        mRadioGroup = rlFields.findViewById(R.id.optin_item_radio);
        mRadioYes = rlFields.findViewById(R.id.optin_yes);
        mRadioNo = rlFields.findViewById(R.id.optin_no);
        TextView text = rlFields.findViewById(R.id.optin_item_text);
        mCheckbox = rlFields.findViewById(R.id.optin_item_checkbox);
        mSeparator = rlFields.findViewById(R.id.optin_separator);

        this.addView(rlFields);

        header.setText(mOptin.label);
        // The opt-in name becomes the tag, so a parent can locate this item with findViewWithTag.
        setTag(mOptin.name);

        // Holds a resolved colour value, not a resource id; it is passed straight to setTextColor
        // and setHintTextColor.
        int mandatoryColorId = ThemeHolder.Companion.get(getContext()).color(ThemeHolder.ThemeColor.primary);

        if (mOptin.type.equals("radio")) {
           rlFields.findViewById(R.id.optin_item_layout_checkbox).setVisibility(GONE);
           setSeparatorBelow(R.id.optin_item_layout_radio);

            mRequired.setTextColor(mandatoryColorId);
            if (!mOptin.mandatory) {
                mRequired.setVisibility(GONE);
            }

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // An id of -1 means the selection was cleared; any real answer turns the
                    // marker to the hint colour. Clearing does not restore the primary colour.
                    if (id != -1) {
                        mRequired.setTextColor(getResources().getColor(R.color.reg_field_text_color_hint));
                    }

                    if (mChangeListener != null) {
                        mChangeListener.changed();
                    }
                }
            });
        }
        else {
            rlFields.findViewById(R.id.optin_item_layout_radio).setVisibility(GONE);
            setSeparatorBelow(R.id.optin_item_layout_checkbox);

            text.setText(mOptin.text);
            if (mOptin.mandatory) {
                mCheckbox.setHint(TextUtils.getThemeString(mCheckbox.getContext(), R.string.EE_REGISTER_REQUIRED));
                mCheckbox.setHintTextColor(mandatoryColorId);
            }

            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mIsCheckChanged = true;

                    // Checking greys the hint and unchecking restores the primary colour. For
                    // optional items no hint text is set, so this has no visible effect.
                    if (b) {
                        mCheckbox.setHintTextColor(getResources().getColor(R.color.reg_field_text_color_hint));
                    }
                    else {
                        mCheckbox.setHintTextColor(mandatoryColorId);
                    }

                    if (mChangeListener != null) {
                        mChangeListener.changed();
                    }
                }
            });
        }
    }

    /**
     * Adds a BELOW rule to the separator's existing params; setting them again makes the layout
     * take the change.
     */
    private void setSeparatorBelow(int id) {
        LayoutParams params = (LayoutParams) mSeparator.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, id);

        mSeparator.setLayoutParams(params);
    }

    @Override
    public String getValue() {
        if (mOptin.type.equals("radio")) {
            int checkedRadio = mRadioGroup.getCheckedRadioButtonId();
            // No button selected gives ""; the yes button gives "true", and any other checked id
            // gives "false".
            if (checkedRadio == -1) return "";

            return (checkedRadio == R.id.optin_yes) ? "true" : "false";
        }

        // For example, setValue("false") on an unchecked box does not fire the listener, so the
        // flag stays false and this still returns "".
        if (!mIsCheckChanged) return "";

        return mCheckbox.isChecked() ? "true" : "false";
    }

    @Override
    public boolean isChecked() {
        if (mOptin.type.equals("radio")) {
            // For radio items "checked" means answered at all, so choosing "no" also counts as
            // checked.
            return mRadioGroup.getCheckedRadioButtonId() != -1;
        }

        return mCheckbox.isChecked();
    }

    public boolean isEditable() {
        return mOptin.editable;
    }

    public void removeSeparator() {
        mSeparator.setVisibility(GONE);
    }

    @Override
    public void setChangeListener(ChangeListener cl) {
        mChangeListener = cl;
    }

    @Override
    public void setEnabled(boolean enabled) {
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
    public void setError() {
        if (mOptin.type.equals("radio")) {
            mRequired.setTextColor(Color.RED);
        }
        else {
            mCheckbox.setHintTextColor(Color.RED);
        }
    }

    @Override
    public void setValue(String value) {
        if (mOptin.type.equals("radio")) {
            mRadioGroup.check(-1);

            // Null or empty leaves the group cleared; "true" or "1" selects yes; any other string,
            // such as "false" or "0", selects no.
            if ((value == null) || (value.length() == 0)) {
                mRadioGroup.check(-1);
            }
            else if ("true".equals(value) || "1".equals(value)) {
                mRadioGroup.check(R.id.optin_yes);
            }
            else {
                mRadioGroup.check(R.id.optin_no);
            }
        }
        else {
            // Only "true" or "1" checks the box; null or any other string unchecks it.
            mCheckbox.setChecked("true".equals(value) || "1".equals(value));
        }
    }
}
