/*
 * Draws each pop-up menu row from a DrawableTextMenuObject, putting its drawable into the icon
 * view and its text into the label.
 */
package uk.co.galvibex.payattableui.bill.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.models.DrawableTextMenuObject;

/**
 * Rows of the bill toolbar's pop-up menu: an icon and a label.
 */
public class PopupMenuDrawableStringAdapter extends ArrayAdapter<DrawableTextMenuObject> {

    public PopupMenuDrawableStringAdapter(Context context, int resource, List<DrawableTextMenuObject> objects) {
        // The resource id goes to ArrayAdapter, but getView below inflates its own row layout
        // instead of using it.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so the icon and text are reset from the current item
        // every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_drawable_string_item, parent, false);
        }
        DrawableTextMenuObject item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.popup_menu_icon)).setImageDrawable(item.getDrawable());
        ((TextView) convertView.findViewById(R.id.popup_menu_text)).setText(item.getText());
        return convertView;
    }
}
