/*
 * Feeds a list with one row per bill item, showing the item's menu name and its price as currency.
 * onNewItems swaps in the new list and asks the list to redraw. getView reuses recycled rows and
 * picks the price that includes modifiers when there is one.
 */
package uk.co.galvibex.payattableui.bill.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.payattableui.R;

/**
 * The bill's items with their prices, for a bill not split by item.
 */
public class BillDefaultAdapter extends BaseAdapter {

    private List<Item> mItems = new ArrayList<>();

    public void onNewItems(List<Item> items) {
        // A null list becomes an empty one, so getCount and getItem never touch null. A non-null
        // list is kept by reference, not copied.
        mItems = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever items are added or removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; a recycled row gets both texts
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_bill_default_item, parent, false);
        }
        Item item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.listview_bill_item)).setText(item.menuItem().name());
        // Prefers the modifier-inclusive price, falls back to the sold price, and shows zero when
        // both are null. For example, priceSold 4.5 with no modifier price shows 4.5 formatted as
        // currency.
        Double price = item.priceSoldIncludingModifiers() != null ? item.priceSoldIncludingModifiers() : item.priceSold();
        ((TextView) convertView.findViewById(R.id.listview_bill_price))
                .setText(new ClassMoney(price == null ? 0 : price).getPriceAsStringCurrency());
        return convertView;
    }
}
