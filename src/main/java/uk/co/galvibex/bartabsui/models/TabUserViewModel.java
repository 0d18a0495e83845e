/*
 * Turns a TabUser into display values, with fallbacks for a missing name or colour. It draws a
 * fresh placeholder bitmap on demand from that colour and the name's first letter.
 */
package uk.co.galvibex.bartabsui.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.local.TabUser;

/**
 * A user chip on the tab home: name, colour and, when there is no picture, a placeholder disc in
 * the user's colour with the initial.
 */
public abstract class TabUserViewModel {

    /**
     * Placeholder width and height in pixels. The disc fills the whole square, so its centre and
     * radius are both 48.
     */
    private static final int PLACEHOLDER_SIZE = 96;

    public static TabUserViewModel create(TabUser user) {
        return new AutoValue_TabUserViewModel(
                user.name() != null ? user.name() : "",
                user.isCurrentUser(),
                null,
                user.userId(),
                user.billTabUserId(),
                user.color() != null ? user.color() : "#888888");
    }

    public abstract String name();

    public abstract Boolean isCurrentUser();

    @Nullable
    public abstract Uri pictureUri();

    public abstract Integer userId();

    public abstract Integer billTabUserId();

    public abstract String color();

    public boolean hasPicture() {
        return pictureUri() != null;
    }

    /**
     * Makes a new bitmap on every call, and the caller owns it.
     */
    public Bitmap placeholderPicture() {
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colour;
        try {
            // Accepts colours with or without the leading hash, so "ff8800" becomes "#ff8800".
            // Anything parseColor rejects falls back to grey instead of throwing.
            colour = Color.parseColor(color().startsWith("#") ? color() : "#" + color());
        } catch (IllegalArgumentException e) {
            colour = Color.GRAY;
        }
        paint.setColor(colour);
        canvas.drawCircle(PLACEHOLDER_SIZE / 2f, PLACEHOLDER_SIZE / 2f, PLACEHOLDER_SIZE / 2f, paint);
        // Guards the substring below, which would throw on an empty name.
        if (!name().isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(PLACEHOLDER_SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits at the centre minus half of descent plus ascent. Ascent is
            // negative, so this lowers the baseline and centres the letter vertically.
            canvas.drawText(name().substring(0, 1).toUpperCase(), PLACEHOLDER_SIZE / 2f,
                    PLACEHOLDER_SIZE / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return bitmap;
    }
}
