/*
 * Runs the ordering menu screen as the passive view of an MVP pair. It builds the presenter from
 * intent extras and saved state, and the presenter then calls back through OrderMenuView to switch
 * between loading, no-data, no-menus and content modes, fill the menu list and category drawer,
 * and refresh the basket panel. Basket changes arrive in two phases: showFetchingBasket shows
 * spinners and the new item count, then updateBasket or showFetchBasketError puts the total back.
 * User actions go to the presenter, or back to an open dialog found by its fragment tag when they
 * refine a choice that dialog still holds. A Handler and a running counter merge quick item
 * additions into one snackbar.
 */
package uk.co.galvibex.orderui.menu.mvp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.business.models.persistance.BusinessEntity;
import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.mvp.MvpBaseActivity;
import uk.co.galvibex.core.pages.BaseActionBarActivity;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.core.utils.IntentUtils;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.coreui.widgets.GalvibexSnackbar;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.managers.BasketInteractor;
import uk.co.galvibex.order.managers.OrderMenuInteractor;
import uk.co.galvibex.order.managers.UpsellsInteractor;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;
import uk.co.galvibex.order.models.local.BasketModifierImmutable;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;
import uk.co.galvibex.order.models.response.OrderItemResponse;
import uk.co.galvibex.order.models.response.UpsellResponse;
import uk.co.galvibex.order.utils.OrderErrorStringUtil;
import uk.co.galvibex.orderui.R;
import uk.co.galvibex.orderui.confirmation.mvp.acitivities.OrderConfirmationActivity;
import uk.co.galvibex.orderui.menu.dialogs.AllergyInfoDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketCustomiseStepByStepDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketItemCustomiseDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketRequiredSelectionDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketSetMenuDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketSetMenuItemCustomiseDialog;
import uk.co.galvibex.orderui.menu.dialogs.BasketSetMenuRequiredSelectionDialog;
import uk.co.galvibex.orderui.menu.dialogs.UpsellsCallback;
import uk.co.galvibex.orderui.menu.dialogs.UpsellsDialog;
import uk.co.galvibex.orderui.menu.mvp.adapters.BasketAdapter;
import uk.co.galvibex.orderui.menu.mvp.adapters.MenuCategoryAdapter;
import uk.co.galvibex.orderui.menu.mvp.adapters.OrderMenuAdapter;
import uk.co.galvibex.orderui.menu.mvp.adapters.OrderMenuHeadersAdapter;
import uk.co.galvibex.orderui.menu.mvp.presenters.OrderMenuPresenter;
import uk.co.galvibex.orderui.menu.mvp.presenters.OrderMenuPresenterImpl;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.BasketStatusViewModel;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.ChangeBasketAction;
import uk.co.galvibex.orderui.menu.mvp.viewmodels.OrderMenuViewModel;
import uk.co.galvibex.orderui.menu.mvp.views.OrderMenuView;
import uk.co.galvibex.orderui.menu.widgets.LinearLayoutManagerWithSmoothScroller;
import uk.co.galvibex.orderui.menu.widgets.OrderMenuHeaderView;
import uk.co.galvibex.orderui.menu.widgets.SlidingUpPanelLegacyLayout;
import uk.co.galvibex.orderui.menu.widgets.stickyheaders.StickyRecyclerHeadersDecoration;

public class OrderMenuActivity extends MvpBaseActivity<OrderMenuView, OrderMenuPresenter>
        implements OrderMenuView,
            BasketRequiredSelectionDialog.Callback,
            BasketItemCustomiseDialog.Callback,
            BasketCustomiseStepByStepDialog.Callback,
            BasketSetMenuDialog.Callback,
            BasketSetMenuItemCustomiseDialog.Callback,
            BasketSetMenuRequiredSelectionDialog.Callback,
            BasketAdapter.Callback,
            UpsellsCallback  {

    /**
     * Extra key for a parcelable BasketModel. createExistingBasketIntent writes it and
     * createPresenter reads it. Intents from the other two factories leave it unset, so the
     * presenter gets a null basket.
     */
    public static final String BASKET_INTENT_KEY = "basket";
    /**
     * Fragment tags used to show dialogs. The required-selection, set-menu modifier and set-menu
     * tags are also used to find the open dialog again when a nested dialog returns its result.
     */
    private static final String REQUIRED_SELECTION_DIALOG_FRAGMENT_KEY = "REQUIRED_SELECTION_DIALOG";
    private static final String CUSTOMISE_SET_MENU_MODIFIER_DIALOG_FRAGMENT_KEY = "CUSTOMISE_SET_MENU_MODIFIER_DIALOG";
    /**
     * Shared by the simple, step-by-step and set-menu modifier customise dialogs. It is only
     * passed to show and is never used to look a fragment up.
     */
    private static final String CUSTOMISE_ITEM_DIALOG_FRAGMENT_KEY = "CUSTOMISE_ITEM_DIALOG";
    private static final String SET_MENU_ITEM_DIALOG_FRAGMENT_KEY = "SET_MENU_ITEM_DIALOG";
    private static final String UPSELLS_DIALOG_FRAGMENT_KEY = "UPSELLS_DIALOG_FRAGMENT_KEY";

    /**
     * The snackbar handler dismisses the snackbar only for messages carrying this code.
     */
    private final int SNACKBAR_HANDLER_MSG_ID = 10;

    /**
     * Stays null until the first updateMenu call builds it in initAdapters. showFetchingBasket
     * checks for null to stop before touching the lists.
     */
    private OrderMenuHeadersAdapter mHeadersAdapter;
    private BasketAdapter mBasketAdapter;

    private RelativeLayout mNoDataLayout;
    private RelativeLayout mNoMenusLayout;
    private FrameLayout mContentLayout;
    private RelativeLayout mLoadingLayout;
    private SlidingUpPanelLegacyLayout mSlidingUpPanelLayout;
    private RelativeLayout mCollapsedLayout;
    private RelativeLayout mExpandedLayout;
    private LinearLayout mDrawerContainer;
    private DrawerLayout mDrawerLayout;
    /**
     * Null means the menu has not been built yet. updateMenu uses this to choose between a first
     * build and a data refresh.
     */
    private MenuCategoryAdapter mMenuCategoryAdapter;
    public TextView mTotalFooter, mTotalBasket;
    private ProgressBar mProgressBarFooter, mProgressBarBasket;
    private RecyclerView mBasketRecyclerView;
    private Button mPlaceOrderButton;
    private OrderMenuHeaderView mOrderMenuHeaderView;
    private RecyclerView mMenuRecyclerView, mCategoryList;
    private TextView mItemCountFooter, mItemCountBasket;
    private RelativeLayout mBasketView, mEmptyBasketView;

    /**
     * Latest basket pushed by the presenter. The header adapter callback reads it for per-item
     * counts and falls back to 0 while it is still null.
     */
    private BasketModel mBasketModel;
    private GalvibexSnackbar mGalvibexSnackbar;

    /**
     * Set by showAllergyInfoButton and never cleared here. onCreateOptionsMenu adds the allergy
     * action only while it is true.
     */
    private boolean mShowAllergyInfo = false;

    /**
     * The intent has no target component, so the caller must set one. Location id and order type
     * id are the values createPresenter reads back through IntentUtils: 1 here and 2 for the table
     * factory.
     */
    public static Intent createOrderAndCollectIntent(int locationId) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra("orderTypeId", 1);
        return intent;
    }

    public static Intent createOrderAtTableIntent(int locationId, String tableNumber) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra("tableNumber", tableNumber);
        intent.putExtra("orderTypeId", 2);
        return intent;
    }

    /**
     * Only the basket is stored, so the location, order type and table extras that createPresenter
     * also reads are absent from this intent.
     */
    public static Intent createExistingBasketIntent(BasketModel basketModel) {
        Intent intent = new Intent();
        intent.putExtra(BASKET_INTENT_KEY, basketModel);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        BaseActionBarActivity.setActionBarTitle(getSupportActionBar(), getString(R.string.fp_orderui_order_menu_acitvity_title));
        mLoadingLayout = (RelativeLayout) this.findViewById(R.id.order_menu_loading_layout);
        mContentLayout = (FrameLayout) this.findViewById(R.id.order_menu_content_layout);
        mNoDataLayout = (RelativeLayout) this.findViewById(R.id.order_menu_no_data_layout);
        mNoMenusLayout = (RelativeLayout) this.findViewById(R.id.order_menu_no_menus_layout);
        mSlidingUpPanelLayout = (SlidingUpPanelLegacyLayout) this.findViewById(R.id.sliding_layout);
        mCollapsedLayout = this.findViewById(R.id.sliding_panel_collapsed_layout);
        mExpandedLayout= this.findViewById(R.id.sliding_panel_expanded_layout);
        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        mDrawerContainer = (LinearLayout) this.findViewById(R.id.right_drawer);

        mBasketView = this.findViewById(R.id.basket_layout);
        mEmptyBasketView = this.findViewById(R.id.empty_basket_layout);

        mTotalFooter = this.findViewById(R.id.sliding_layout_price);
        mItemCountFooter = this.findViewById(R.id.sliding_layout_item_quantity);
        mItemCountBasket = this.findViewById(R.id.sliding_layout_item_quantity_basket);
        mTotalBasket = this.findViewById(R.id.sliding_layout_price_basket);
        mProgressBarFooter = this.findViewById(R.id.price_progress_footer);
        mProgressBarBasket = this.findViewById(R.id.price_progress_basket);

        mBasketRecyclerView = this.findViewById(R.id.order_basket_recyclerview);
        mPlaceOrderButton = this.findViewById(R.id.place_order_button);
        mOrderMenuHeaderView = this.findViewById(R.id.order_menu_header_view);
        mMenuRecyclerView = this.findViewById(R.id.recyclerview_menu);
        mCategoryList = this.findViewById(R.id.menu_category_recyclerview);

        // Opens the category drawer, which sits on the right edge.
        findViewById(R.id.menu_button).setOnClickListener(view -> mDrawerLayout.openDrawer(Gravity.RIGHT));

        // Asks the presenter to reload. The result comes back through one of the setMode
        // callbacks.
        findViewById(R.id.retry_button).setOnClickListener(view -> getPresenter().refreshMenu());

        // initUi runs first so the basket list exists before any basket callback. The screen then
        // stays in loading mode until the presenter reports.
        initUi();
        setModeLoading();
    }

    /**
     * Returns a new adapter on each call. initUi calls it once and keeps the result, and only that
     * instance is attached to the basket list.
     */
    @NonNull
    public BasketAdapter getBasketAdapter() {
        return new BasketAdapter(this);
    }

    @Override
    public OrderMenuPresenter createPresenter(Bundle savedInstanceState) {
        // Table number is read whatever the order type, and createPresenter passes it on even when
        // it is absent.
        BasketModel basket = getIntent().getParcelableExtra(BASKET_INTENT_KEY);
        int locationId = IntentUtils.getLocationIdFromIntent(getIntent());
        int orderTypeId = IntentUtils.getOrderTypeIdFromIntent(getIntent());
        String tableNumber = IntentUtils.getTableNumberFromIntent(getIntent());
        // True on a fresh start or when the saved bundle lacks the key. Otherwise the saved value
        // is used, so dismissed upsells are not offered again after a rotation.
        boolean upsellsPending = (savedInstanceState == null || savedInstanceState.getBoolean("upsellsPending", true));

        // Reads back the basket status that onSaveInstanceState stored under "result", or null on
        // a fresh start.
        BasketStatusViewModel basketStatus = savedInstanceState != null ? savedInstanceState.getParcelable("result") : null;

        return new OrderMenuPresenterImpl(locationId, orderTypeId, tableNumber, upsellsPending, basketStatus, basket, new OrderMenuInteractor(), new BasketInteractor(), new BusinessInteractor(), new UpsellsInteractor(), new OrderErrorStringUtil(), new UserInteractor());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fp_orderui_menu_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt whenever supportInvalidateOptionsMenu is called, which happens in
        // every mode setter and in showAllergyInfoButton. Until the flag is set, no item is added.
        if(mShowAllergyInfo){
            MenuItem customView = menu.add(R.string.fp_orderui_order_menu_menu_info_name);
            MenuItemCompat.setShowAsAction(customView, MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // Inflated without a parent because the view only becomes the item's action view.
            View allergyInfo = getLayoutInflater().inflate(R.layout.fp_orderui_order_menu_actionbar_info_menu, null);
            MenuItemCompat.setActionView(customView, allergyInfo);
            // The click goes to the presenter, which answers with showAllergyInfo.
            MenuItemCompat.getActionView(customView).setOnClickListener(v -> getPresenter().onShowAllergyInfoClicked());
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void showAllergyInfoButton() {
        mShowAllergyInfo = true;
        supportInvalidateOptionsMenu();
    }

    /**
     * Runs once, on the first updateMenu. The header adapter reads per-item counts from
     * mBasketModel and sends add taps to the presenter.
     */
    private void initAdapters(OrderMenuViewModel viewModel){
        mHeadersAdapter = new OrderMenuHeadersAdapter(this, viewModel.menu(), new OrderMenuHeadersAdapter.Callback() {
            @Override
            public int getCountOfItem(int itemId) {
                if(mBasketModel == null) return 0;
                return mBasketModel.getCountOfItem(itemId);
            }

            @Override
            public void onMenuItemAddClicked(OrderItemResponse itemResponse) {
                getPresenter().addOrderItem(itemResponse);
            }
        });

        // A category tap closes the drawer, then looks through the menu rows for the first one
        // whose header id matches and smooth-scrolls to it. For example, with header ids [3, 3, 5,
        // 5], tapping 5 scrolls to position 2. If nothing matches, the drawer still closes but the
        // list does not move.
        mMenuCategoryAdapter = new MenuCategoryAdapter(viewModel.categories(), headerId -> {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);

            for (int i = 0; i < mHeadersAdapter.aViewItems.size(); i++) {
                // The cast assumes every entry in aViewItems is an OrderMenuAdapter.OrderItemView.
                if (((OrderMenuAdapter.OrderItemView) mHeadersAdapter.aViewItems.get(i)).getHeaderId() == headerId) {
                    mMenuRecyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
        });

        mMenuRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this));
        mMenuRecyclerView.setAdapter(mHeadersAdapter);
        // Sticky headers are drawn from the same adapter. The decoration is added only once
        // because this method runs only once.
        mMenuRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mHeadersAdapter));

        mCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCategoryList.setAdapter(mMenuCategoryAdapter);
    }

    /**
     * Sets up the basket list and the sliding panel before any data arrives. The empty-basket view
     * starts visible and the filled view hidden until the first showFetchingBasket call.
     */
    private void initUi() {
        mBasketAdapter = getBasketAdapter();
        mBasketRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turns off item animations, so each basket rebuild redraws rows in place.
        mBasketRecyclerView.setItemAnimator(null);
        mBasketRecyclerView.setAdapter(mBasketAdapter);

        // Only the expanded toolbar works as a drag handle for the panel.
        mSlidingUpPanelLayout.setDragView(findViewById(R.id.expanded_layout_toolbar));
        mSlidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLegacyLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Cross-fades the two panel states. At an offset of 0.25, the collapsed layout has
                // alpha 0.25 and the expanded layout 0.75.
                mCollapsedLayout.setAlpha(slideOffset);
                mExpandedLayout.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelCollapsed(View view) {
                if(mDrawerContainer != null) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }

            @Override
            public void onPanelExpanded(View view) {
                // Locks the category drawer closed while the basket panel is expanded.
                // onPanelCollapsed unlocks it again.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onPanelAnchored(View view) {}
        });

        mEmptyBasketView.setVisibility(View.VISIBLE);
        mBasketView.setVisibility(View.GONE);

        // Tints the image with the theme text colour.
        ImageView ghost = findViewById(R.id.ghost);
        ghost.setColorFilter(getResources().getColor(R.color.fp_theme_text_color));
    }

    /**
     * Each mode setter makes exactly one of the four layouts visible. Each one also rebuilds the
     * options menu so the allergy action is checked again.
     */
    @Override
    public void setModeLoading() {
        mContentLayout.setVisibility(View.INVISIBLE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.INVISIBLE);
        mNoMenusLayout.setVisibility(View.INVISIBLE);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setModeNoData() {
        mContentLayout.setVisibility(View.INVISIBLE);
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mNoDataLayout.setVisibility(View.VISIBLE);
        mNoMenusLayout.setVisibility(View.INVISIBLE);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setModeNoMenus() {
        mContentLayout.setVisibility(View.INVISIBLE);
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mNoDataLayout.setVisibility(View.INVISIBLE);
        mNoMenusLayout.setVisibility(View.VISIBLE);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setModeContent() {
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mNoDataLayout.setVisibility(View.INVISIBLE);
        mNoMenusLayout.setVisibility(View.INVISIBLE);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void setLocation(LocationEntity locationEntity, BusinessEntity businessEntity) {
        mOrderMenuHeaderView.setUpViews(locationEntity, businessEntity);
    }

    @Override
    public void updateMenu(OrderMenuViewModel viewModel) {
        // A null category adapter means nothing has been built yet. Later calls swap in new data
        // and keep the existing adapters, layout managers and decoration.
        if(mMenuCategoryAdapter == null){
            initAdapters(viewModel);
        } else {
            mMenuCategoryAdapter.updateData(viewModel.categories());
            mHeadersAdapter.updateData(viewModel.menu());
        }
    }

    /**
     * Starts a basket change. It chooses the empty or filled view, hides both totals behind
     * spinners, and stores the basket. Totals stay hidden until updateBasket or
     * showFetchBasketError.
     */
    @Override
    public void showFetchingBasket(ChangeBasketAction control, BasketModel basketModel, FetchBasketPriceResponse response) {
        // The basket counts as empty only when it has neither items nor rewards, so a basket
        // holding just a reward shows the filled view.
        if(basketModel.items().isEmpty() && basketModel.rewards().isEmpty()) {
            mEmptyBasketView.setVisibility(View.VISIBLE);
            mBasketView.setVisibility(View.GONE);
        } else {
            mEmptyBasketView.setVisibility(View.GONE);
            mBasketView.setVisibility(View.VISIBLE);
        }

        mProgressBarBasket.setVisibility(View.VISIBLE);
        mProgressBarFooter.setVisibility(View.VISIBLE);
        mTotalBasket.setVisibility(View.GONE);
        mTotalFooter.setVisibility(View.GONE);
        // Stored before the early return, so the menu's count callback sees the new basket even
        // when the adapters are not built yet.
        mBasketModel = basketModel;

        // Before the menu is built, this returns here and skips the counts, the basket list
        // refresh and the snackbar.
        if(mHeadersAdapter == null) return;
        mHeadersAdapter.notifyDataSetChanged();

        // Counts basket entries, not summed quantities. Both footer and basket labels use the same
        // plural string.
        int itemCount = basketModel.items().size();
        String quantityText = getResources().getQuantityString(R.plurals.fp_orderui_order_menu_item_count_footer, itemCount, itemCount);
        mItemCountFooter.setText(quantityText);
        mItemCountBasket.setText(quantityText);

        // A null response passes a null order to the basket adapter.
        mBasketAdapter.updateBasket(basketModel, response != null ? response.order() : null);

        // Only additions show the snackbar. The first one creates it, and later ones update its
        // text with the running count and restart the 2750 ms dismissal timer. With three
        // additions about one second apart, the text shows the count 3 and the snackbar closes
        // 2750 ms after the third.
        if(control.addItem()) {
            Message snackbarMessage = new Message();
            snackbarMessage.what = SNACKBAR_HANDLER_MSG_ID;
            itemAddedCount++;

            if(mGalvibexSnackbar == null) {
                // -2: shown until dismissed by the handler
                mGalvibexSnackbar = GalvibexSnackbar.make(findViewById(R.id.coordinator_layout), getString(R.string.fp_orderui_order_menu_one_item_added_snackbar), -2);
                mGalvibexSnackbar.setTextColor(Color.WHITE);
                mGalvibexSnackbar.show();

                mSnackbarHandler.sendMessageDelayed(snackbarMessage, 2750);
                // On dismissal the counter resets and the field is cleared, so the next addition
                // creates a new snackbar.
                mGalvibexSnackbar.addOnDismissListener(() -> {
                    itemAddedCount = 0;
                    mGalvibexSnackbar = null;
                });
            } else {
                mGalvibexSnackbar.setText(getString(R.string.fp_orderui_order_menu_multiple_item_added_snackbar, itemAddedCount));
                // Removes the pending dismissal so that only the newly scheduled one runs.
                mSnackbarHandler.removeCallbacksAndMessages(null);
                mSnackbarHandler.sendMessageDelayed(snackbarMessage, 2750);
            }
        }
    }

    /**
     * Additions counted since the current snackbar was created. It is reset by the dismiss
     * listener.
     */
    private int itemAddedCount = 0;
    /**
     * Clears any other queued messages, then dismisses the snackbar if one is still showing.
     */
    public final Handler mSnackbarHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mSnackbarHandler.removeCallbacksAndMessages(null);
            if(msg.what == SNACKBAR_HANDLER_MSG_ID){
                if(mGalvibexSnackbar != null) {
                    mGalvibexSnackbar.dismiss();
                }
            }
            return true;
        }
    });

    /**
     * Ends a basket change by hiding the spinners and showing the total. The response and its
     * order must be non-null, because the total is read from them directly.
     */
    @Override
    public void updateBasket(BasketModel basketModel, FetchBasketPriceResponse response) {
        mProgressBarBasket.setVisibility(View.GONE);
        mProgressBarFooter.setVisibility(View.GONE);
        mTotalBasket.setVisibility(View.VISIBLE);
        mTotalFooter.setVisibility(View.VISIBLE);
        // The total is converted to a double and formatted once through ClassMoney. The same
        // string goes to both the footer and the basket header.
        ClassMoney price = new ClassMoney(response.order().total().doubleValue());
        mTotalFooter.setText(price.getPriceAsStringCurrency());
        mTotalBasket.setText(price.getPriceAsStringCurrency());

        mBasketAdapter.updateBasket(basketModel, response.order());
        this.mBasketModel = basketModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onViewReady();
    }

    @Override
    public void onStop() {
        // The presenter is notified before super.onStop, while the view is still stopping.
        getPresenter().onViewPaused();
        super.onStop();
    }

    /**
     * Back closes the drawer first, then collapses an expanded basket panel. Only when neither is
     * open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if(mDrawerLayout.isDrawerOpen(mDrawerContainer)){
            mDrawerLayout.closeDrawer(mDrawerContainer);
            return;
        }

        if(mSlidingUpPanelLayout.isExpanded()){
            mSlidingUpPanelLayout.collapsePane();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Saves the two values createPresenter reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("result", getPresenter().getBasketParcelable());
        outState.putBoolean("upsellsPending", getPresenter().getUpsellsPending());
    }

    @Override
    public void showBasketChangedDialog() {
        // Shown when the presenter reports that items were removed from the basket.
        UtilDialogs.showMessage(this, getString(R.string.fp_orderui_items_removed_from_basked_title), getString(R.string.fp_orderui_items_removed_from_basked_msg));
    }

    /**
     * Disabling changes the background and removes the listener, so taps do nothing. The button
     * itself stays enabled.
     */
    @Override
    public void disablePlaceOrderBtn() {
        mPlaceOrderButton.setBackgroundResource(R.color.fp_orderui_order_menu_place_order_btn_disabled);
        mPlaceOrderButton.setOnClickListener(null);
    }

    @Override
    public void enablePlaceOrderBtn() {
        mPlaceOrderButton.setBackgroundResource(R.drawable.fp_orderui_order_menu_place_order_btn_enabled);
        mPlaceOrderButton.setOnClickListener(view -> getPresenter().placeOrder());
    }

    /**
     * Builds the same extras the entry intents use and adds the page to return to. It then asks
     * the route controller to pop this page and start the NO_USER_DIALOG page.
     */
    @Override
    public void onUserNeedsToLogin(int locationId, int orderTypeId, String tableNumber) {
        Intent intent = new Intent();
        intent.putExtra("locationId", locationId);
        intent.putExtra("tableNumber", tableNumber);
        intent.putExtra("orderTypeId", orderTypeId);
        intent.putExtra("authorisation needed_to_page", "ORDER_REST_MENU");

        RouteControllerManager.getRouteControllerInstance().popPageAndStartPage(this, "NO_USER_DIALOG", intent);
    }

    @Override
    public void showMessage(String title, String message){
        UtilDialogs.showMessage(this, title, message);
    }

    /**
     * Shows the totals again without new text, so the last known total stays on screen under the
     * error dialog.
     */
    @Override
    public void showFetchBasketError(String title, String message) {
        mProgressBarBasket.setVisibility(View.GONE);
        mProgressBarFooter.setVisibility(View.GONE);
        mTotalBasket.setVisibility(View.VISIBLE);
        mTotalFooter.setVisibility(View.VISIBLE);
        UtilDialogs.showMessage(this, title, message);
    }

    /**
     * The item position is passed to the dialog and returned in its callback, so the presenter can
     * replace that basket entry.
     */
    @Override
    public void showSimpleCustomizationDialog(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer itemPosition) {
        BasketItemCustomiseDialog dialog = BasketItemCustomiseDialog.newInstance(basketItem, fromRequiredSelection, itemPosition);
        dialog.show(getSupportFragmentManager(), CUSTOMISE_ITEM_DIALOG_FRAGMENT_KEY);
    }

    @Override
    public void showFlowCustomizationDialog(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer position) {
        BasketCustomiseStepByStepDialog dialog = BasketCustomiseStepByStepDialog.newInstance(basketItem, fromRequiredSelection, position);
        dialog.show(getSupportFragmentManager(), CUSTOMISE_ITEM_DIALOG_FRAGMENT_KEY);
    }

    /**
     * Shown under a tag that onAddCustomiseClicked later uses to find this dialog.
     */
    @Override
    public void showSetMenuCustomizationDialog(BasketItemImmutable setMenuItem, boolean fromRequiredSelection, Integer position) {
        BasketSetMenuDialog dialog = BasketSetMenuDialog.newInstance(setMenuItem, fromRequiredSelection, position);
        dialog.show(getSupportFragmentManager(), SET_MENU_ITEM_DIALOG_FRAGMENT_KEY);
    }

    /**
     * Shown under a tag that onAddCustomisedItem later uses to find this dialog.
     */
    @Override
    public void showRequiredSelectionDialog(BasketItemImmutable menuItem){
        BasketRequiredSelectionDialog dialog = BasketRequiredSelectionDialog.getInstance(menuItem);
        dialog.show(getSupportFragmentManager(), REQUIRED_SELECTION_DIALOG_FRAGMENT_KEY);
    }

    /**
     * Shown under a tag that onAddSetMenuCustomisedItem later uses to find this dialog.
     */
    @Override
    public void showRequiredModifierDialog(BasketModifierImmutable modifier) {
        BasketSetMenuRequiredSelectionDialog dialog = BasketSetMenuRequiredSelectionDialog.getInstance(modifier);
        dialog.show(getSupportFragmentManager(), CUSTOMISE_SET_MENU_MODIFIER_DIALOG_FRAGMENT_KEY);
    }

    @Override
    public void showAllergyInfo(String allergyInfo) {
        new AllergyInfoDialog(this, allergyInfo).show();
    }

    @Override
    public void goToOrderConfirmation(BasketModel basketModel, BasketResponse orderResponse) {
        RouteControllerManager.getRouteControllerInstance().moveToPage("ORDER_CONFIRMATION", this,
                OrderConfirmationActivity.createIntent(basketModel, orderResponse));
    }

    @Override
    public void showExceededOrderSize() {
        UtilDialogs.showMessage(this, getString(R.string.fp_orderui_exceeded_max_order_size_title), getString(R.string.fp_orderui_exceeded_max_order_size_text));
    }

    @Override
    public void showUpsellsDialog(BasketModel model, UpsellResponse upsellResponse) {
        UpsellsDialog upsellsDialog = UpsellsDialog.getInstance(model, upsellResponse);
        upsellsDialog.show(getSupportFragmentManager(), UPSELLS_DIALOG_FRAGMENT_KEY);
    }

    @Override
    public void addBasketItem(BasketItemImmutable basketItem) {
        getPresenter().addBasketItem(basketItem);
    }

    @Override
    public OrderMenuView getMvpView() {
        return this;
    }

    /**
     * A customisation started from the required-selection dialog goes back to that dialog, which
     * must still be attached under its tag. Otherwise the presenter replaces the basket item at
     * the given position.
     */
    @Override
    public void onAddCustomisedItem(BasketItemImmutable basketItem, boolean fromRequiredSelection, int itemPosition) {
        if(fromRequiredSelection){
            BasketRequiredSelectionDialog dialog = (BasketRequiredSelectionDialog) getSupportFragmentManager().findFragmentByTag(REQUIRED_SELECTION_DIALOG_FRAGMENT_KEY);
            dialog.updateBasketItem(basketItem);
        } else {
            getPresenter().updateBasketItem(basketItem, itemPosition);
        }
    }

    @Override
    public void onCustomiseClicked(BasketModifierImmutable basketModifier) {
        BasketSetMenuItemCustomiseDialog dialog = BasketSetMenuItemCustomiseDialog.newInstance(basketModifier);
        dialog.show(getSupportFragmentManager(), CUSTOMISE_ITEM_DIALOG_FRAGMENT_KEY);
    }

    /**
     * Unlike the simple dialog, a step-by-step result from required selection is added straight to
     * the basket through the presenter.
     */
    @Override
    public void onAddCustomiseStepByStepItem(BasketItemImmutable basketItem, boolean fromRequiredSelection, Integer itemPosition) {
        if(fromRequiredSelection){
            getPresenter().addBasketItem(basketItem);
        } else {
            getPresenter().updateBasketItem(basketItem, itemPosition);
        }
    }

    @Override
    public void onCustomiseClicked(BasketItemImmutable basketItem) {
        getPresenter().onCustomiseClicked(basketItem);
    }

    /**
     * Returns the customised modifier to the set-menu required-selection dialog, which must still
     * be attached under its tag.
     */
    @Override
    public void onAddSetMenuCustomisedItem(BasketModifierImmutable basketModifier) {
        BasketSetMenuRequiredSelectionDialog dialog = (BasketSetMenuRequiredSelectionDialog) getSupportFragmentManager().findFragmentByTag(CUSTOMISE_SET_MENU_MODIFIER_DIALOG_FRAGMENT_KEY);
        dialog.updateBasketModifier(basketModifier);
    }

    /**
     * Returns the modifier to the open set-menu dialog found by its tag.
     */
    @Override
    public void onAddCustomiseClicked(BasketModifierImmutable basketModifier) {
        BasketSetMenuDialog dialog = (BasketSetMenuDialog) getSupportFragmentManager().findFragmentByTag(SET_MENU_ITEM_DIALOG_FRAGMENT_KEY);
        dialog.updateBasketModifier(basketModifier);
    }

    /**
     * A new set-menu item is added. An edited one replaces the basket entry at itemPosition.
     */
    @Override
    public void addSetMenuItem(BasketItemImmutable basketItem, boolean newItem, int itemPosition) {
        if(newItem){
            getPresenter().addBasketItem(basketItem);
        } else {
            getPresenter().updateBasketItem(basketItem, itemPosition);
        }
    }

    @Override
    public void onBasketEditSelected(BasketItem item, int itemPosition) {
        // The cast assumes the basket adapter hands out BasketItemImmutable instances.
        getPresenter().editBasketItem((BasketItemImmutable) item, itemPosition);
    }

    /**
     * The item is removed only after the positive button is pressed. Cancelling or closing the
     * dialog leaves the basket unchanged.
     */
    @Override
    public void onFromBasketRemoved(BasketItem basketItem) {
        UtilDialogs.showMessageWithListener(this,
                getString(R.string.fp_orderui_order_menu_remove_item_title),
                getString(R.string.fp_orderui_order_menu_remove_item_msg, basketItem.name()),
                getString(R.string.fp_orderui_order_menu_remove_item_ok_btn),
                getString(R.string.fp_orderui_order_menu_remove_item_cancel_btn),
                null, (dialog, which) -> {
                    if(which == DialogInterface.BUTTON_POSITIVE)
                        getPresenter().removeBasketItem(basketItem);
                }
        );


    }

    /**
     * Same confirm-then-remove flow as for items, keyed by the extra's string.
     */
    @Override
    public void onFromBasketExtraRemoved(String extra) {
        UtilDialogs.showMessageWithListener(this,
                getString(R.string.fp_orderui_order_menu_remove_extra_title),
                getString(R.string.fp_orderui_order_menu_remove_extra_msg),
                getString(R.string.fp_orderui_order_menu_remove_extra_ok_btn),
                getString(R.string.fp_orderui_order_menu_remove_extra_cancel_btn),
                null, (dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE)
                getPresenter().removeExtra(extra);
        });
    }

    /**
     * Rewards are removed at once, with no confirmation.
     */
    @Override
    public void onFromBasketRewardRemoved(UserRewardResponse reward) {
        getPresenter().removeReward(reward);
    }

    /**
     * The upsell dialog's three outcomes (dismissed, items added, rejected) are each passed to the
     * presenter, which decides what upsellsPending becomes.
     */
    @Override
    public void onUpsellDismissed() {
        getPresenter().upsellsDismissed();
    }

    @Override
    public void onAddUpsellItems(List<BasketItem> basketItems) {
        getPresenter().addBasketItems(basketItems);
    }

    @Override
    public void onUpsellRejected() {
        getPresenter().upsellsRejected();
    }
}
