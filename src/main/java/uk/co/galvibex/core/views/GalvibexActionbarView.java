/*
 * Horizontal bar built entirely in code: a fixed-size close image on the left and a title that
 * takes all remaining width. The bar closes nothing by itself; the host supplies the close
 * behaviour through setCloseImageOnClick and the text through setTitle.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action bar of the framework's full-screen dialogs: a close image and a title.
 */
public class GalvibexActionbarView extends LinearLayout {

    private ImageView mCloseImage;
    private TextView mTitle;

    public GalvibexActionbarView(Context context) {
        super(context);
        init(context);
    }

    public GalvibexActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCloseImage = new ImageView(context);
        mCloseImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseImage.setContentDescription("Close");
        // 48dp is converted to pixels so the close target keeps the same physical size on every
        // screen density.
        addView(mCloseImage, new LayoutParams((int) uk.co.galvibex.core.utils.UtilTools.convertDpToPixel(48),
                (int) uk.co.galvibex.core.utils.UtilTools.convertDpToPixel(48)));
        mTitle = new TextView(context);
        // Width 0 with weight 1 makes the title fill whatever space the close image leaves.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setCloseImageOnClick(View.OnClickListener listener) {
        mCloseImage.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }
}
