/*
 * Adapts a list of tab users to chip views, inflating new ones or reusing recycled ones, and lets
 * the whole list be replaced with a single change notice.
 */
package uk.co.galvibex.bartabsui.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.bartabsui.R;
import uk.co.galvibex.bartabsui.models.TabUserViewModel;

/**
 * One chip (picture or placeholder, and name) per tab user for VerticalChipStackingLayout; each
 * chip carries its holder as tag so the layout can read the user back.
 */
public class StackedChipViewAdapter extends ArrayAdapter<TabUserViewModel> {

    public static class ChipViewViewHolder {
        private final TabUserViewModel mUser;

        ChipViewViewHolder(TabUserViewModel user) {
            mUser = user;
        }

        public TabUserViewModel getUser() {
            return mUser;
        }
    }

    public StackedChipViewAdapter(Context context, int resource, List<TabUserViewModel> users) {
        // Copying the list means clear() and addAll() later change only the adapter's own list,
        // never the caller's, and they also work when the caller's list is fixed-size.
        super(context, resource, new ArrayList<>(users));
    }

    public void updateDataSet(List<TabUserViewModel> users) {
        // Notifying is paused so clear and addAll do not each notify; the single
        // notifyDataSetChanged at the end reports the new list and, in ArrayAdapter, turns
        // notifying back on.
        setNotifyOnChange(false);
        clear();
        addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabUserViewModel user = getItem(position);
        View chip = convertView != null
                ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_bar_tabs_user_chip, parent, false);
        ImageView picture = chip.findViewById(R.id.chip_picture);
        TextView name = chip.findViewById(R.id.chip_name);
        // One branch always sets the image, so a recycled chip never keeps the previous user's
        // picture.
        if (user.hasPicture()) {
            picture.setImageURI(user.pictureUri());
        } else {
            picture.setImageBitmap(user.placeholderPicture());
        }
        name.setText(user.name());
        // A new holder is set on every bind, so a recycled chip's tag always names the user it now
        // shows.
        chip.setTag(new ChipViewViewHolder(user));
        return chip;
    }
}
