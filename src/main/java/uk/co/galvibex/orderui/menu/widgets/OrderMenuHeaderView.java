/*
 * Inflates a header layout into this vertical LinearLayout, keeps its two text views, and fills
 * them from a LocationEntity in setUpViews.
 */
package uk.co.galvibex.orderui.menu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.galvibex.core.business.models.persistance.BusinessEntity;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.orderui.R;

/**
 * The venue heading above the menu: business and location names.
 */
public class OrderMenuHeaderView extends LinearLayout {

    private TextView mBusinessName;
    private TextView mLocationName;

    public OrderMenuHeaderView(Context context) {
        this(context, null);
    }

    public OrderMenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as the root puts the layout's views under it, which is why
        // findViewById below can find them.
        View.inflate(context, R.layout.fp_orderui_menu_header_view, this);
        mBusinessName = findViewById(R.id.order_menu_header_business_name);
        mLocationName = findViewById(R.id.order_menu_header_location_name);
    }

    /**
     * The business entity is optional; the location carries its business's name as well.
     */
    public void setUpViews(LocationEntity location, BusinessEntity business) {
        // The location must be non-null, since both texts are read from it. The business argument
        // is never read.
        mBusinessName.setText(location.getBusinessName());
        mLocationName.setText(location.getName());
    }
}
