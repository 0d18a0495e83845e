/*
 * Themed edit text that stores a CountryCode alongside the typed number; the code is only held for
 * callers and never changes the text.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import uk.co.galvibex.core.classes.CountryCode;

/**
 * Phone number field that keeps the country code the number belongs to.
 */
public class ViewStyleableEditTextPhone extends ViewStyleableEditText {

    private CountryCode mCountryCode;

    public ViewStyleableEditTextPhone(Context context) {
        super(context);
        // Only this constructor sets the phone input type; the XML constructors keep whatever
        // input type the attributes give.
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public ViewStyleableEditTextPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewStyleableEditTextPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountryCode getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        mCountryCode = countryCode;
    }
}
