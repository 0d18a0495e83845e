/*
 * Compound row that pairs a tappable card label with a numeric, masked CVC field. setSelectedCard
 * and setAddCardText decide the label text. Hiding the field also empties it, so getPinCode
 * returns an empty string once the CVC is hidden.
 */
package uk.co.galvibex.walletui.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.galvibex.core.classes.CreditCard;

/**
 * The card a payment will use and the CVC typed for it. Tapping the card asks to change it; with no
 * card it shows the "add card" text instead.
 */
public class CvcView extends LinearLayout {

    /**
     * Upper bound enforced by the LengthFilter on the CVC field; extra digits typed or pasted are
     * cut off.
     */
    private static final int MAX_CVC_LENGTH = 4;

    private final TextView mCardText;
    private final EditText mCvc;
    /**
     * Label shown when no card is selected, kept here so setSelectedCard(null) can restore it;
     * setAddCardText never stores null.
     */
    private String mAddCardText = "";

    public CvcView(Context context) {
        this(context, null);
    }

    public CvcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCardText = new TextView(context);
        // Zero width with weight 1 lets the label take all the space the CVC field leaves over.
        mCardText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mCvc = new EditText(context);
        mCvc.setHint("CVC");
        mCvc.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mCvc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CVC_LENGTH)});
        addView(mCardText);
        addView(mCvc);
    }

    public String getPinCode() {
        return mCvc.getText().toString();
    }

    public void clearPinNumber() {
        mCvc.setText("");
    }

    public void setAddCardText(String addCardText) {
        // Only replaces the label when it is empty, so a card already shown keeps its text; the
        // value is still stored for a later setSelectedCard(null).
        mAddCardText = addCardText == null ? "" : addCardText;
        if (mCardText.getText().length() == 0) {
            mCardText.setText(mAddCardText);
        }
    }

    public void setOnChangeCardListener(View.OnClickListener listener) {
        mCardText.setOnClickListener(listener);
    }

    public void setSelectedCard(CreditCard card) {
        if (card == null) {
            mCardText.setText(mAddCardText);
        } else {
            // The nickname gets a trailing space only when present: nickname Work with last digits
            // 1234 gives Work **** 1234, and a null nickname gives **** 1234.
            String nickname = card.getNickname() == null ? "" : card.getNickname() + " ";
            mCardText.setText(nickname + "**** " + card.getLast4Digits());
        }
    }

    public void setVisibleCVC(boolean visible) {
        mCvc.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            clearPinNumber();
        }
    }
}
