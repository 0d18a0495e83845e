/*
 * Stateless UI helpers: dp-to-pixel conversion, hiding the keyboard, setting backgrounds,
 * bitmap-to-Base64 conversion and adding a calling code to phone numbers.
 */
package uk.co.galvibex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;

import uk.co.galvibex.core.classes.CountryCode;

/**
 * UI helpers.
 */
public class UtilTools {

    private UtilTools() {
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system display metrics instead of a context, so it works anywhere. At density
        // 2.0, 24 dp gives 48 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static void hideKeyboard(Context context, View view) {
        // A null context or view does nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token selects the window whose keyboard is closed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setBackground(Drawable drawable, View view) {
        view.setBackground(drawable);
    }

    public static String bitmapToBase64String(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        // NO_WRAP keeps the string on one line. Lossless formats such as PNG ignore quality.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * "+44 7700900123" from the number and the country's calling code.
     */
    public static String getFormattedPhoneNumberWithAreaCode(String phoneNumber, CountryCode countryCode) {
        // A null country passes a null code, which returns the number unchanged.
        return getFormattedPhoneNumberWithAreaCode(phoneNumber, countryCode == null ? null : countryCode.getCountryCode());
    }

    public static String getFormattedPhoneNumberWithAreaCode(String phoneNumber, String countryCode) {
        if (phoneNumber == null) {
            return "";
        }
        if (countryCode == null || countryCode.isEmpty()) {
            return phoneNumber;
        }
        // A code given with or without "+" ends up with exactly one.
        String code = countryCode.startsWith("+") ? countryCode : "+" + countryCode;
        // One leading 0 is dropped: "07700900123" with "44" gives "+44 7700900123". A number
        // without a leading 0 is kept as it is.
        String number = phoneNumber.startsWith("0") ? phoneNumber.substring(1) : phoneNumber;
        return code + " " + number;
    }
}
