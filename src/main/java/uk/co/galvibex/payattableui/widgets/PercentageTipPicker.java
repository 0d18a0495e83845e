/*
 * Lets the user pick a tip from a list of percentage options in a TipPicker, or type a custom
 * amount into an edit text that keeps a "+£" prefix. Picker changes go through
 * updateSelectedAmountWithIndex. That method writes the option's amount into the field and reports
 * the option and its index to the two listeners. Typing goes through the text watcher into
 * checkInputAndSetTip, which parses the field into a new option and reports it. Touching the field
 * swaps the picker for a cancel button and sets customTipShowing, and the cancel button swaps them
 * back; that flag decides which source updateSelectedTipAmount and draw use.
 * setUpPercentageTipPicker must run before picker selections can resolve to options.
 */
package uk.co.galvibex.payattableui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.classes.ClassTipOption;
import uk.co.galvibex.core.views.ViewStyleableButton;
import uk.co.galvibex.core.views.ViewStyleableEditText;
import uk.co.galvibex.payattableui.R;

public class PercentageTipPicker extends FrameLayout {
    private static final int mLayoutId = R.layout.view_galvibex_tip_picker;
    private static final int ANIMATION_DURATION = 300;

    /**
     * Last option handed to the tip listener. It stays null until an option is chosen or parsed,
     * and setOnTipSelectedListener reports it straight away.
     */
    private ClassTipOption mSelectedTipOption = null;

    /**
     * Options in picker order, so a picker index indexes this list. It stays null until
     * setUpPercentageTipPicker receives a non-empty list.
     */
    private List<ClassTipOption> mTipOptions;


    private TipPicker mTipPicker;
    private CustomTipAmountEditText amountDisplay;
    private ViewStyleableButton cancelCustomTip;
    /**
     * True while the custom amount field is the tip source and the cancel button is shown in place
     * of the picker.
     */
    private boolean customTipShowing = false;
    private TipAndWaiterMessageView.OnTipSelectedListener mOnTipSelectedView;
    private TipAndWaiterMessageView.OnPercentageTipIndexUpdateListener mOnPercentageTipIndexUpdate;
    private Boolean userTouchedView = false;

    public PercentageTipPicker(Context context) {
        super(context);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(mLayoutId, null, false);
        addView(inflatedView);

        mTipPicker = findViewById(R.id.tip_picker);
        amountDisplay = findViewById(R.id.amount_including_tip);

        cancelCustomTip = findViewById(R.id.cancel_custom_tip_button);
        cancelCustomTip.setOnClickListener(view -> {
            hideCustomTip();
        });

        // Every edit re-parses the text and reports a fresh custom option, including the rewrites
        // the field makes to itself.
        amountDisplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputAndSetTip();
            }
        });

        amountDisplay.setOnTouchListener(new PercentageTipPickerOnTouchListener(this));

        // When the field loses focus with nothing typed after the prefix, it is reset to the
        // currency text of an empty ClassMoney. A zero tip option is then reported, replacing
        // whatever custom option was reported last.
        amountDisplay.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String editViewValue = ((CustomTipAmountEditText)v).getText().toString();
                if (editViewValue.equals("+"+"\u00a3")) {
                    amountDisplay.setText(new ClassMoney().getPriceAsStringCurrency());

                    if (mOnTipSelectedView != null) {
                        mOnTipSelectedView.OnTipSelected(new ClassTipOption("", "", 0.00, new ClassTip(new ClassMoney(), 1)));
                    }
                }
            }
        });

        mTipPicker.setListener(new TipPicker.TipPickerListener() {
            @Override
            public void onSelectedValueChanged(int index) {
                updateSelectedAmountWithIndex(index);
            }
        });
    }

    /**
     * A touch on the amount field: the press starts custom entry. The listener returns false, so
     * the edit text still handles the touch, takes focus and places the cursor.
     */
    void onAmountDisplayTouch(View v, MotionEvent event) {
        userTouchedView = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showCustomTip();
        }
    }

    /**
     * While custom entry is showing, every draw pass re-parses the field and reports the option
     * again, so the listener gets repeated calls with the same amount.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (customTipShowing) {
            checkInputAndSetTip();
        }
    }

    /**
     * Empty text is skipped. Otherwise the parsed amount becomes a new option built from empty
     * strings, the amount's currency string, 0.0 and a ClassTip built with 2, where the focus
     * handler uses 1.
     */
    private void checkInputAndSetTip() {
        if (amountDisplay.getText().length() > 0) {
            ClassMoney mTipAmount = new ClassMoney(getTipAmount().getPriceAsDouble());
            mSelectedTipOption = new ClassTipOption("", mTipAmount.getPriceAsStringCurrency(), 0.0, new ClassTip(mTipAmount, 2));

            if (mOnTipSelectedView != null) {
                mOnTipSelectedView.OnTipSelected(mSelectedTipOption);
            }
        }
    }

    /**
     * Cap on a typed tip. The string form has no "+", which the field's own watcher adds back, so
     * clamped text ends up as "+£250.00".
     */
    private static final Double MAXIMUM_TIP_AMOUNT = 250.00;
    private static final String MAXIMUM_TIP_AMOUNT_STRING = "\u00a3250.00";

    /**
     * Strips spaces, drops the first two characters as the "+£" prefix and parses the rest, so "+£
     * 12.50" gives "12.50" and then 12.5. Unparseable text, such as the bare prefix leaving "",
     * and zero or negative values give an empty ClassMoney. Values above the cap are clamped and
     * written back to the field; that setText fires the text watchers, which re-enter
     * checkInputAndSetTip with the clamped text.
     */
    private ClassMoney getTipAmount() {
        double amount;

        String userInputRaw = amountDisplay.getText().toString();
        userInputRaw = userInputRaw.replace(" ", "");
        userInputRaw = userInputRaw.subSequence(2,userInputRaw.length()).toString();

        try {
            amount = Double.parseDouble(userInputRaw);
        } catch(NumberFormatException e) {
            return new ClassMoney();
        }

        if (amount > MAXIMUM_TIP_AMOUNT) {
            amountDisplay.setText(MAXIMUM_TIP_AMOUNT_STRING);
            amount = MAXIMUM_TIP_AMOUNT;
        }

        if (amount > 0.00) {
            return new ClassMoney(amount);
        } else {
            return new ClassMoney();
        }
    }

    private ArrayList<String> getTipAmounts() {
        return new ArrayList<>();
    }

    /**
     * Hides the cancel button, brings the picker back and clears focus from the field. With the
     * flag now false, it re-reports the picker's current option so the listener no longer holds
     * the custom amount. fadeIn still requests focus for the field once its animation ends.
     */
    private void hideCustomTip() {
        if (customTipShowing) {
            fadeout(cancelCustomTip);
            fadeIn(mTipPicker);
            customTipShowing = false;

            amountDisplay.clearFocus();
            updateSelectedTipAmount();
        }
    }

    /**
     * The field still holds whatever was last written to it, such as the picker option's amount,
     * and that is reported at once as a custom option.
     */
    private void showCustomTip() {
        if (!customTipShowing) {
            fadeIn(cancelCustomTip);
            fadeout(mTipPicker);
            customTipShowing = true;

            checkInputAndSetTip();
        }
    }

    /**
     * A negative index or a missing option list clears the selection to null, but both listeners
     * are still called, with null and with the raw index. For a valid index, writing the field
     * first fires its text watcher, which reports a parsed custom option. mSelectedTipOption is
     * set after that, so the picker's option is the one stored and reported last.
     */
    private void updateSelectedAmountWithIndex(int index) {

        if (mTipOptions != null && index >= 0) {
            ClassTipOption option = mTipOptions.get(index);
            amountDisplay.setText(option.getTip().getAmount().getPriceAsStringCurrency());
            mSelectedTipOption = option;
        } else {
            mSelectedTipOption = null;
        }

        if (mOnTipSelectedView != null) {
            mOnTipSelectedView.OnTipSelected(mSelectedTipOption);
        }

        if (mOnPercentageTipIndexUpdate != null) {
            mOnPercentageTipIndexUpdate.OnPercentageTipIndexUpdate(index);
        }
    }

    /**
     * Amount field that keeps a "+£" prefix and at most two decimal places, and treats the first
     * back key while focused as a Done action.
     */
    public static class CustomTipAmountEditText extends ViewStyleableEditText {
        /**
         * Set after the first back key so a second back key reaches the default handling; it is
         * reset each time the field gains focus.
         */
        private boolean clickedBack = false;

        public CustomTipAmountEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            setMaxLines(1);

            this.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                // Empty text becomes the bare prefix. Text without the prefix gets a "+" in front
                // if it has none, then a "£" at position 1 if it has none, so "5" becomes "+5" and
                // then "+£5". Digits past two decimals are cut: in "+£12.345" the point is at 4,
                // and 4 + 3 = 7 < 8, so the text becomes "+£12.34". Each setText fires this
                // watcher again, which stops once the text is unchanged, and the cursor moves to
                // the end.
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        String amount = "+"+"\u00a3";
                        CustomTipAmountEditText.this.setText(amount);
                        return;
                    }

                    String afterText = s.toString();
                    if (!afterText.startsWith("+"+"\u00a3")) {
                        if (!afterText.contains("+")) {
                            afterText = "+" + afterText;
                        }

                        if (!afterText.contains("\u00a3")) {
                            StringBuilder sb = new StringBuilder(afterText);
                            sb.insert(1, "\u00a3");
                            afterText = sb.toString();
                        }
                    }

                    if (afterText.contains(".")) {
                        if (afterText.indexOf(".") + 3 < afterText.length()) {
                            afterText = afterText.substring(0, afterText.indexOf(".") + 3);
                        }
                    }

                    if (!afterText.equals(s.toString())) {
                        CustomTipAmountEditText.this.setText(afterText);
                        CustomTipAmountEditText.this.setSelection(afterText.length());
                    }
                }
            });
        }

        @Override
        public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);

            if (focused) {
                clickedBack = false;
            }
        }

        /**
         * The first back key is consumed and turned into a Done action; later back keys get the
         * default handling until the field gains focus again.
         */
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (!clickedBack) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    onEditorAction(EditorInfo.IME_ACTION_DONE);
                    clickedBack = true;

                    return true;
                }
            }
            return super.onKeyPreIme(keyCode, event);
        }

        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            super.onSelectionChanged(selStart, selEnd);
            CharSequence text = getText();
            if (text.length() > 0) {
                // Keeps the cursor after the "+£" prefix so typing cannot land in front of it or
                // between its two characters.
                int minStart = Math.min(2, text.length());
                if (selStart < minStart) {
                    setSelection(minStart);
                    return;
                }
            }
        }

        @Override
        public void setText(final CharSequence text, BufferType type) {
            super.setText(text, type);
        }
    }


    /**
     * Enables the view, sets it INVISIBLE when the alpha animation starts and VISIBLE when it
     * ends, then gives focus to the amount field. Both hideCustomTip and showCustomTip call it, so
     * the field requests focus at the end of either swap.
     */
    public void fadeIn(final View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(INVISIBLE);
                view.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(VISIBLE);
                amountDisplay.requestFocus();
            }
        });
        anim.setDuration(ANIMATION_DURATION);
        view.startAnimation(anim);
    }


    /**
     * When the animation ends, the picker becomes INVISIBLE and keeps its layout space, while any
     * other view becomes GONE.
     */
    public void fadeout(final View view) {

        final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                view.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (view == mTipPicker) {
                    view.setVisibility(INVISIBLE);
                } else {
                    view.setVisibility(GONE);
                }
            }
        });
        anim.setDuration(ANIMATION_DURATION);
        view.startAnimation(anim);
    }

    /**
     * Only the amount field is switched; the picker is unaffected.
     */
    public void setEnableCustomTip(boolean enable) {
        amountDisplay.setEnabled(enable);
        amountDisplay.setClickable(enable);
    }

    /**
     * Starts on the first option.
     */
    public void setUpPercentageTipPicker(List<ClassTipOption> tipOptions) {
        setUpPercentageTipPicker(tipOptions, 0); // base index
    }

    /**
     * The new listener is called at once with the current selection, which is null before any
     * option is chosen.
     */
    public void setOnTipSelectedListener(TipAndWaiterMessageView.OnTipSelectedListener onTipSelectedView) {
        mOnTipSelectedView = onTipSelectedView;
        mOnTipSelectedView.OnTipSelected(mSelectedTipOption);
    }

    /**
     * A picker value of -1 means nothing is selected, and then nothing is reported.
     */
    public void updateSelectedTipAmount() {
        if (customTipShowing) {
            checkInputAndSetTip();
        } else {
            if (mTipOptions != null && mTipPicker.getSelected() != -1) {
                updateSelectedAmountWithIndex(mTipPicker.getSelected());
            }
        }
    }

    /**
     * The options' display strings become the picker's values with index selected, and that option
     * is reported. An empty list hides the amount field and leaves earlier options and any
     * selection in place.
     */
    public void setUpPercentageTipPicker(List<ClassTipOption> tipOptions, int index) {
        if (!tipOptions.isEmpty()) {
            ArrayList<String> percentageStrings = new ArrayList<>();

            for (ClassTipOption tipOption : tipOptions) {
                percentageStrings.add(tipOption.getPercentageDisplayString());
            }

            String[] percentageStringsArray = new String[percentageStrings.size()];
            percentageStringsArray = percentageStrings.toArray(percentageStringsArray);
            mTipPicker.setDisplayedValues(percentageStringsArray, index);
            mTipOptions = tipOptions;

            // Update Percentage View!
            updateSelectedAmountWithIndex(index);
        } else {
            amountDisplay.setVisibility(GONE);
        }
    }

    public void setOnPercentageTipIndexUpdate(TipAndWaiterMessageView.OnPercentageTipIndexUpdateListener onPercentageTipIndexUpdate) {
        mOnPercentageTipIndexUpdate = onPercentageTipIndexUpdate;
    }

    public int getSelectedIndex() {
        return mTipPicker.getSelected();
    }

    public TipAndWaiterMessageView.OnPercentageTipIndexUpdateListener getOnPercentageTipIndexUpdate() {
        return mOnPercentageTipIndexUpdate;
    }
}
