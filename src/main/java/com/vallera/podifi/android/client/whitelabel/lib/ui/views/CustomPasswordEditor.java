/*
 * Masks input as a password and re-scores the text after every edit. When the label or the meter
 * is switched on, the score's word becomes the content description; with the label on, it also
 * becomes the tooltip text on API 26 and above. score is static and works on a plain string, so it
 * can be called without a view. Switching either option on scores the current text at once instead
 * of waiting for the next edit.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A password field that scores the password's strength from 0 (very weak) to 4 (very strong): one
 * point each for a length of 8 or more, mixed case, a digit and a symbol, with a password shorter
 * than 6 scoring 0. It can show the strength as a label under the text.
 */
public class CustomPasswordEditor extends AppCompatEditText {

    /**
     * Indexed by score: index 0 holds the word for a score of 0 and index 4 the word for 4.
     */
    private static final String[] STRENGTHS = {"very weak", "weak", "fair", "strong", "very strong"};

    /**
     * Both flags start false, so by default no strength is shown or described.
     */
    private boolean showStrengthLabel;
    private boolean showStrengthMeter;

    public CustomPasswordEditor(Context context) {
        super(context);
        init();
    }

    public CustomPasswordEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPasswordEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Plain text with the password variation, so the characters are masked.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change to the text, so the description follows every keystroke.
                updateStrength();
            }
        });
    }

    /**
     * The strength of the current text, 0 to 4.
     */
    public int getPasswordScore() {
        // A null Editable is scored as the empty string, which gives 0.
        return score(getText() != null ? getText().toString() : "");
    }

    /**
     * Example: "abcDEF1!" is 8 long (+1), has mixed case (+1), a digit (+1) and a symbol (+1), for
     * 4. "abcdefg" is 7 long with none of these, for 0. A 6- or 7-character password can still
     * score up to 3.
     */
    static int score(String password) {
        if (password.length() < 6) {
            return 0;
        }
        int score = 0;
        if (password.length() >= 8) {
            score++;
        }
        // Text that differs from both its lower-case and upper-case forms has at least one letter
        // of each case. A password with no letters fails both tests.
        if (!password.equals(password.toLowerCase()) && !password.equals(password.toUpperCase())) {
            score++;
        }
        if (password.matches(".*\\d.*")) {
            score++;
        }
        // Anything outside ASCII letters and digits counts as a symbol, including spaces and
        // accented letters.
        if (password.matches(".*[^A-Za-z0-9].*")) {
            score++;
        }
        return score;
    }

    public String getStrengthStringForScore(int score) {
        // Scores outside 0 to 4 are clamped: -1 gives the word for 0, and 7 the word for 4.
        return STRENGTHS[Math.max(0, Math.min(STRENGTHS.length - 1, score))];
    }

    public void setHintTextColour(int colour) {
        setHintTextColor(colour);
    }

    public void showStrengthLabel() {
        showStrengthLabel(true);
    }

    /**
     * Calling updateStrength here applies the new setting to text that is already typed.
     */
    public void showStrengthLabel(boolean show) {
        showStrengthLabel = show;
        updateStrength();
    }

    public void showStrengthMeter() {
        showStrengthMeter(true);
    }

    public void showStrengthMeter(boolean show) {
        showStrengthMeter = show;
        updateStrength();
    }

    private void updateStrength() {
        // Nothing changes while both options are off or the text is empty.
        if ((showStrengthLabel || showStrengthMeter) && getText() != null && getText().length() > 0) {
            // Clears any error shown on the field once a strength is computed.
            setError(null);
            setContentDescription(getStrengthStringForScore(getPasswordScore()));
            if (showStrengthLabel) {
                setHelperText(getStrengthStringForScore(getPasswordScore()));
            }
        }
    }

    private void setHelperText(String text) {
        setTooltipTextCompat(text);
    }

    private void setTooltipTextCompat(String text) {
        // Tooltip text exists only from API 26, so on older devices the label is not shown.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            setTooltipText(text);
        }
    }
}
