/*
 * Shows the confirmation screen after an order is placed. It reads the order and a back-button
 * flag from the launching intent, builds a presenter around them, and fills the screen with a
 * styled receipt, a location card and either a pick-up or a table-order fragment. createPresenter
 * is the only place mOrderMade and mShowBackButton are set, so it must run before onCreate reads
 * them. For order-and-collect orders the map fragment is loaded asynchronously; onMapReady stores
 * the map and tells the presenter. setLocation and updateMap are the view callbacks that fill the
 * location card and map, and the presenter is started in onStart and paused in onStop.
 */
package uk.co.galvibex.orderui.completed.mvp.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.business.utils.AddressUtils;
import uk.co.galvibex.core.business.utils.LocationUtils;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.devicelocation.managers.DeviceLocationInteractor;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.utils.Utils;
import uk.co.galvibex.core.views.ProgressButtonView;
import uk.co.galvibex.core.views.UtilSpannableFontHelper;
import uk.co.galvibex.core.views.ViewStyleableTextView;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.local.OrderMadeModel;
import uk.co.galvibex.order.models.response.IngredientModifierResponse;
import uk.co.galvibex.order.models.response.IngredientResponse;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.completed.mvp.dialogs.PickUpFragment;
import uk.co.galvibex.orderui.completed.mvp.dialogs.TableOrderCompletedFragment;
import uk.co.galvibex.orderui.completed.mvp.presenters.OrderCompletedPresenter;
import uk.co.galvibex.orderui.completed.mvp.presenters.OrderCompletedPresenterImpl;
import uk.co.galvibex.orderui.completed.mvp.views.OrderCompletedView;

public class OrderCompletedActivity extends MvpBaseActivity<OrderCompletedView, OrderCompletedPresenter>
        implements OrderCompletedView, OnMapReadyCallback {

    private ProgressButtonView mCloseBtn;
    private ViewStyleableTextView mLocationName;
    private ViewStyleableTextView mLocationDistanceValue;
    private ViewStyleableTextView mLocationPhoneNumber;
    private Button mLocationDirectionsBtn;
    private Button mLocationPhoneBtn;
    /**
     * Parcelled order read from the intent in createPresenter; it feeds the presenter, the
     * fragments, the receipt and the counts in numberOfSelectedItems.
     */
    private OrderMadeModel mOrderMade;
    private ViewStyleableTextView mOrderItemsList;
    private RelativeLayout mOrderItemsLayout;
    private LinearLayout mPickupInfo;
    private RelativeLayout mPhoneNumberLayout;
    private PickUpFragment mPickUpFragment;
    private TableOrderCompletedFragment mTableOrderFragment;
    /**
     * Set from the SHOW_BACK_BUTTON extra; it decides whether back behaves normally or restarts
     * the home screen, and which label the close button shows.
     */
    private boolean mShowBackButton = false;
    private boolean mIsFreeOrder = false;
    /**
     * True when the order is of type 1; it selects the pick-up fragment and map instead of the
     * table-order fragment.
     */
    private boolean mIsOrderAndCollect = false;

    private SupportMapFragment mMapFragment;
    /**
     * Null until onMapReady delivers the map; updateMap dereferences it directly.
     */
    private GoogleMap mMap;

    /**
     * Defaults the back-button flag to false, so back and the close button lead to the home
     * screen.
     */
    public static Intent createIntent(OrderMadeModel orderMade) {
        return createIntent(orderMade, false);
    }

    /**
     * The intent holds only the two extras, under the same keys createPresenter reads back; no
     * target component is set here.
     */
    public static Intent createIntent(OrderMadeModel orderMade, Boolean fromBasket) {
        Intent intent = new Intent();
        intent.putExtra("orderMade", orderMade);
        intent.putExtra("SHOW_BACK_BUTTON", fromBasket);
        return intent;
    }

    /**
     * Iterates through the basket items and builds the order receipt text.
     * The excluded and included ingredients text is also built here per item.
     *
     * @return a SpannableStringBuilder object that make up the complete receipt
     */
    private SpannableStringBuilder getBasketFormattedString(BasketModel basketModel) {
        // Customised items are appended straight to finalBasketText, while choice-free items
        // gather in multiItemsText, which is appended after the loop. Collated rows therefore
        // always come after the customised ones.
        SpannableStringBuilder finalBasketText = new SpannableStringBuilder();
        SpannableStringBuilder multiItemsText = new SpannableStringBuilder();
        String multipleItemDelimiter = getString(R.string.fp_orderui_completed_multiple_item_delimiter);
        String includePrefix = getString(R.string.fp_orderui_completed_include_prefix);
        String choicesDelimiter = getString(R.string.fp_orderui_completed_choices_delimiter);
        int itemNameColor = getResources().getColor(R.color.fp_orderui_completed_name);
        // An alpha of 127 out of 255 draws modifier text at roughly half opacity.
        int ingredientColor = ColorUtils.setAlphaComponent(getResources().getColor(R.color.fp_orderui_completed_modifiers), 127);
        int delimiterColor = getResources().getColor(R.color.fp_orderui_completed_delimiter);

        /**
         * Main loop. Iterates through each ordered items and converts the data into correctly formatted text.
         */
        List<String> alreadyAddedItems = new ArrayList<>();
        for (BasketItem orderItem : basketModel.items()) {
            // Items with no choices are collated. The first item with a given name writes one row
            // carrying the count of all matching items, and later items with that name are skipped
            // through alreadyAddedItems. For example, three plain items sharing a name and id
            // produce one row with count 3.
            if (orderItem.allChoices().isEmpty()) {
                // Collate singular cases
                if (!alreadyAddedItems.contains(orderItem.name())) {
                    SpannableStringBuilder itemRowText = new SpannableStringBuilder();
                    itemRowText.append(getString(R.string.fp_orderui_order_completed_multiple_item_name,
                                                 numberOfSelectedItems(mOrderMade, orderItem),
                                                 orderItem.name()));
                    int bodyFont = R.string.fp_theme_body_font;
                    itemRowText.setSpan(new UtilSpannableFontHelper.TypefaceSpan(getResources().getString(R.string.fp_theme_body_font), itemNameColor), 0, itemRowText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemRowText.append(multipleItemDelimiter);
                    // This span runs from the delimiter's first character to one before the end of
                    // the text, so the delimiter's last character gets no span.
                    itemRowText.setSpan(new UtilSpannableFontHelper.TypefaceSpan(getResources().getString(bodyFont), delimiterColor), itemRowText.length() - multipleItemDelimiter.length(), itemRowText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    multiItemsText.append(itemRowText);
                }
                alreadyAddedItems.add(orderItem.name());
            } else {
                // Deal with multi items and customised items in the basket
                SpannableStringBuilder singleItemText = new SpannableStringBuilder();
                // A customised item always gets its own row with a count of 1, even when an
                // identical customisation appears elsewhere in the basket.
                singleItemText.append(getString(R.string.fp_orderui_order_completed_multiple_item_name,
                                                1,
                                                orderItem.name()));
                singleItemText.setSpan(new UtilSpannableFontHelper.TypefaceSpan(getResources().getString(R.string.fp_theme_body_font), itemNameColor), 0, singleItemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                singleItemText.append("\n");
                // Each written choice is followed by choicesDelimiter, so the text ends with one
                // extra delimiter whenever at least one choice was written.
                for (BasketModifier modifier : orderItem.allChoices()) {
                    // Included choices get the include prefix, the others are listed by name only.
                    if (modifier.modifier().isOfInclusionType(IngredientModifierResponse.INCLUSION_TYPE.INCLUDE)) {
                        for (IngredientResponse include : modifier.choices()) {
                            singleItemText.append(includePrefix);
                            singleItemText.append(include.name());
                            singleItemText.append(choicesDelimiter);
                        }
                    } else {
                        for (IngredientResponse exclude : modifier.choices()) {
                            singleItemText.append(exclude.name());
                            singleItemText.append(choicesDelimiter);
                        }
                    }
                }
                // This is to remove the redundant trailing delimiter and newline
                if (singleItemText.length() >= choicesDelimiter.length()) {
                    if (singleItemText.charAt(singleItemText.length() - choicesDelimiter.length()) == ',') {
                        singleItemText.replace(singleItemText.length() - choicesDelimiter.length(), singleItemText.length(), "");
                    }
                    if (singleItemText.charAt(singleItemText.length() - 1) == '\n') {
                        singleItemText.replace(singleItemText.length() - 1, singleItemText.length(), "");
                    }
                }
                singleItemText.append("\n");
                // The start offset is the item name's length plus five, so it is tied to the
                // layout of the formatted row string. Changing that string resource shifts where
                // the ingredient colour begins.
                singleItemText.setSpan(new UtilSpannableFontHelper.TypefaceSpan(getResources().getString(R.string.fp_theme_body_font), ingredientColor), (orderItem.name().length() + 5), singleItemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalBasketText.append(singleItemText);
            }
        }

        // Remove the redundant trailing delimiter and newline after the multiItem loop ends
        if (multiItemsText.length() >= 2) {
            multiItemsText.replace(multiItemsText.length() - 2, multiItemsText.length(), "");
        }
        // Append the multiItems list to the receipt
        finalBasketText.append(multiItemsText);

        // This is to remove the redundant trailing newline when all items are collated.
        if (finalBasketText.length() >= 2 && finalBasketText.charAt(finalBasketText.length() - 1) == '\n') {
            finalBasketText.replace(finalBasketText.length() - 1, finalBasketText.length(), "");
        }

        return finalBasketText;
    }

    /**
     * Counts the basket items whose order item id matches the given item's order item id.
     *
     * @param orderMade current orderMade object that is being iterated upon.
     * @param item the orderItem object that is being iterated upon.
     */
    private int numberOfSelectedItems(OrderMadeModel orderMade, BasketItem item) {
        // Matching uses the order item id, not the name, and only choice-free items count, so
        // customised copies of the same item do not raise the collated row's number. It scans
        // mOrderMade's basket rather than the basket being formatted; onCreate passes that same
        // basket, so the two agree.
        int count = 0;
        for (BasketItem qualifyingItem : orderMade.basket().items()) {
            if (qualifyingItem.allChoices().isEmpty() && qualifyingItem.orderItem().id().equals(item.orderItem().id())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        // When opened with the back-button flag, back behaves normally. Otherwise the home
        // activity from the route controller is started with FLAG_ACTIVITY_CLEAR_TOP, which
        // removes activities above an existing home instance in the task.
        if (mShowBackButton) {
            super.onBackPressed();
        } else {
            Class<?> home = RouteControllerManager.getRouteControllerInstance().getActivityClass("HOME");
            Intent homeIntent = new Intent(this, home);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fp_orderui_order_completed_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mOrderMade is only assigned in createPresenter, so these reads depend on that having run
        // already.
        mIsFreeOrder = mOrderMade.isFreeOrder();
        mIsOrderAndCollect = mOrderMade.isOfOrderType(1);

        mCloseBtn = (ProgressButtonView) findViewById(R.id.close_btn);
        mLocationName = (ViewStyleableTextView) findViewById(R.id.successAddressValue);
        mLocationDistanceValue = (ViewStyleableTextView) findViewById(R.id.successAddressDistance);
        mLocationPhoneNumber = (ViewStyleableTextView) findViewById(R.id.successPhoneValue);
        mPhoneNumberLayout = (RelativeLayout) findViewById(R.id.phone_number_layout);
        mPickupInfo = (LinearLayout) findViewById(R.id.linear_layout_pickup_info);
        mOrderItemsLayout = (RelativeLayout) findViewById(R.id.order_success_items);
        mOrderItemsList = (ViewStyleableTextView) findViewById(R.id.order_items);
        mLocationPhoneBtn = (Button) findViewById(R.id.successPhoneCallButton);
        mLocationDirectionsBtn = (Button) findViewById(R.id.successAddressNavigateButton);
        // Both buttons hand this activity to the presenter, which performs the call or navigation
        // action.
        mLocationPhoneBtn.setOnClickListener(view -> getPresenter().onLocationPhoneClicked(OrderCompletedActivity.this));
        mLocationDirectionsBtn.setOnClickListener(view -> getPresenter().onLocationAddressClicked(OrderCompletedActivity.this));

        // The action bar title depends only on whether the order was free.
        if (mIsFreeOrder) {
            BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_orderui_completed_free_title));
        } else {
            BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_orderui_completed_paid_title));
        }

        // Configure back / action bar
        if (mShowBackButton) {
            // Back-capable launches show the close label. Otherwise the finish label is shown, and
            // the up indicator is replaced with a placeholder and the home button disabled.
            mCloseBtn.setButtonText(getString(R.string.fp_orderui_close));
        } else {
            mCloseBtn.setButtonText(getString(R.string.fp_orderui_finish));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_placeholder);
            // Disable the home button
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        getSupportActionBar().setElevation(0);
        // Configure Pick Up Location Fragment
        if (mIsOrderAndCollect) {
            // Both branches replace the same container under the tag pickupFragment, so only one
            // of the two fragments is shown. Only the pick-up branch loads the map; the table
            // branch hides the pick-up info instead.
            mPickUpFragment = PickUpFragment.newInstance(mOrderMade);
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.pickup_dialog_container, mPickUpFragment, "pickupFragment")
                                       .commit();

            setUpMapIfNeeded();
        } else {
            mTableOrderFragment = TableOrderCompletedFragment.newInstance(mOrderMade);
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.pickup_dialog_container, mTableOrderFragment, "pickupFragment")
                                       .commit();
            mPickupInfo.setVisibility(View.GONE);
        }

        // The close button goes through onBackPressed, so it follows the same back-flag rule as
        // the system back key.
        mCloseBtn.setOnClick(view -> onBackPressed());

        // The receipt is built once here from the order's basket, and its layout is made visible
        // afterwards.
        mOrderItemsList.setText(getBasketFormattedString(mOrderMade.basket()));
        mOrderItemsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept only once the map fragment has been looked up; after that the presenter
        // is told the map can be drawn.
        if (googleMap != null && mMapFragment != null) {
            mMap = googleMap;
            getPresenter().onMapReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is told the view is ready on every start, not only the first.
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        // The presenter is paused before the framework's stop handling runs.
        getPresenter().onViewPaused();
        super.onStop();
    }

    @Override
    public void setLocation(Location deviceLocation, LocationEntity location) {
        // The address is always shown as a single line, even when no device location is known.
        mLocationName.setText(AddressUtils.getFormattedAddressSingleLine(location.getAddress()));

        // The distance is shown only when a device location is known, and it is converted from
        // meters to miles. Without a device location, the distance view keeps whatever text it
        // already had.
        if (deviceLocation != null) {
            double distance = Utils.convertMetersToMiles(LocationUtils.distanceTo(location, deviceLocation));
            mLocationDistanceValue.setText(getString(R.string.fp_orderui_completed_distance, distance));
        }

        // An empty contact number hides the whole phone number layout instead of showing blank
        // text.
        if (!location.getContactNumber().isEmpty()) {
            mLocationPhoneNumber.setText(LocationUtils.getFormattedPhoneNumber(location));
        } else {
            mPhoneNumberLayout.setVisibility(View.GONE);
        }
    }

    private void setUpMapIfNeeded() {
        // The null guard makes the fragment lookup and getMapAsync request happen once; the result
        // arrives in onMapReady on this activity.
        if (mMapFragment == null) {
            mMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void updateMap(LocationEntity location) {
        // mMap is set only in onMapReady, so this must run after it. Earlier markers are cleared,
        // the camera is centred on the location at zoom 14, and one marker is drawn there; the
        // 0.5, 0.5 anchor centres the icon on the point.
        mMap.clear();
        LatLng locationAddress = new LatLng(location.getAddress().getLatLng().getLat(), location.getAddress().getLatLng().getLng());
        LatLng moveCameraView = new LatLng(location.getAddress().getLatLng().getLat(), location.getAddress().getLatLng().getLng());
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(moveCameraView, 14f));
        mMap.addMarker(new MarkerOptions().anchor(.5f, .5f)
                                          .position(locationAddress)
                                          .icon(BitmapDescriptorFactory.fromBitmap(Utils.getFlyconsAsBitmap(this,
                                                                                                            getString(R.string.fp_orderui_completed_map_icon_svg),
                                                                                                            getResources().getColor(R.color.fp_orderui_completed_map_icon_svg)))));
        // All gestures and map controls are switched off, leaving a fixed preview of the location.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    @Override
    public OrderCompletedPresenter createPresenter(Bundle savedInstanceState) {
        // Both extras written by createIntent are read here, and the back flag defaults to false
        // when it is absent. The same order instance is given to the presenter.
        mOrderMade = getIntent().getParcelableExtra("orderMade");
        mShowBackButton = getIntent().getBooleanExtra("SHOW_BACK_BUTTON", false);
        return new OrderCompletedPresenterImpl(mOrderMade, new BusinessInteractor(), new DeviceLocationInteractor());
    }

    @Override
    public Activity getActivity() {
        // Returns this activity, which serves as the presenter's view and context.
        return OrderCompletedActivity.this;
    }

    @Override
    public OrderCompletedView getMvpView() {
        return OrderCompletedActivity.this;
    }
}
