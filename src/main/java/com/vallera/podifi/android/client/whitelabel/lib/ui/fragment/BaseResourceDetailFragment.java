/*
 * Shows the detail screen for one resource. It inflates a shared layout that holds a backdrop
 * image, a list of sections, a footer and a bottom bar of action buttons, and it colours them from
 * the theme. Subclasses supply the adapter, item decorations, backdrop URL, transition name and
 * section list. handlePopulateSections asks the subclass for fresh sections and hands them to the
 * adapter on the UI thread; this happens on resume, on refresh and after a save or delete
 * succeeds. Views are bound in onCreateView and onViewCreated and released in onDestroyView. The
 * nested adapter raises screen brightness while a barcode row is attached.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.vallera.podifi.android.client.whitelabel.lib.DisplayableCache;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AnalyticsHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUrl;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ImageUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Site;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public abstract class BaseResourceDetailFragment<T> extends BaseApiHandlingFragment {

    public static final int SITE_BACKGROUND_ALPHA = 26; //10% * 255 alpha

    //views
    private ImageButton shareButton;
    /**
     * Placeholder in the bottom bar: setUpSaveButton makes it invisible, so it still takes space,
     * and makes it gone for sites, so it takes none.
     */
    private ImageButton dummyButton;
    private ThemedCloseImageButton closeImageButton;
    private RelativeLayout saveContainer;
    /**
     * Kept in a field so that onDestroyView removes the same instance it added to the app bar.
     */
    private AppBarLayoutChangedListener appBarLayoutChangedListener;
    public ConfigurableScrollRecyclerView recyclerView;
    private View footer;
    public ImageView backdropImage;
    /**
     * Captured in onAttach and used only to size the app bar; stays null if no WindowManager is
     * found and is cleared in onDetach.
     */
    private Display display;
    private Button button1;
    private Button button2;
    private ViewGroup mainContent;
    /**
     * Replaced on every onViewCreated by a new getAdapter() result; onDestroyView detaches it from
     * the list but does not clear this field.
     */
    private ResourceDetailRecyclerViewAdapter<T> adapter;

    /**
     * Created in onCreate; onPause ends every animator in it that is still alive and running. Weak
     * references let finished animators be collected.
     */
    public List<WeakReference<ValueAnimator>> valueAnimators;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // getSystemService can return null, hence the check before reading the default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        valueAnimators = new ArrayList<>();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflatedView = inflater.inflate(R.layout.fragment_detail, container, false);
        backdropImage = (ImageView) inflatedView.findViewById(R.id.backdrop);

        saveContainer = (RelativeLayout) inflatedView.findViewById(R.id.save_button_container);
        saveContainer.setBackgroundColor(ThemeHolder.Companion.get(saveContainer.getContext()).color(ThemeHolder.ThemeColor.button));

        button1 = (Button)saveContainer.findViewById(R.id.bottom_button_1);
        button1.setTextColor(ThemeHolder.Companion.get(button1.getContext()).color(ThemeHolder.ThemeColor.buttonText));

        dummyButton = (ImageButton) saveContainer.findViewById(R.id.dummy_button1);

        button2 = (Button)saveContainer.findViewById(R.id.bottom_button_2);
        button2.setTextColor(ThemeHolder.Companion.get(button2.getContext()).color(ThemeHolder.ThemeColor.buttonText));

        shareButton = (ImageButton) saveContainer.findViewById(R.id.share_bottom_button);

        // Must run after backdropImage is assigned: the setter skips a null image, so the
        // shared-element name would silently be lost. The subclass's transition name must already
        // be available at this point.
        setBackdropImageTransitionName(getBackdropTransitionName());

        closeImageButton = (ThemedCloseImageButton) inflatedView.findViewById(R.id.close_btn);
        // Moves the close button to the end of its parent's child order, so it draws above its
        // siblings such as the backdrop.
        closeImageButton.bringToFront();


        // Close takes the same path as the back key, including removing a DetailFragment parent.
        closeImageButton.setOnClickListener( view -> {
                onBackPressed();
            }
        );
        return inflatedView;
    }

    /**
     * Picks the main button's title. Checks run in order: an unsaved offer, then a loyalty scheme,
     * then a site. A point scheme gets "add card", or "show card" once saved. Any other scheme
     * gets "get stamp card" only while unsaved, so a saved stamp card, a saved offer that is no
     * scheme or site, and any other type all return an empty string.
     */
    public String buttonTitleForDisplayable(PodifiResourceDisplayable podifiResourceDisplayable) {
        String text = "";
        if(podifiResourceDisplayable.isOffer() && !podifiResourceDisplayable.isSaved()){
            text = TextUtils.getThemeString(getContext(), R.string.EE_GET_OFFER);
        } else if(podifiResourceDisplayable.isLoyaltyScheme()){
            LoyaltyScheme loyaltyScheme = podifiResourceDisplayable.getObject(LoyaltyScheme.class);
            if(loyaltyScheme.getType() == LoyaltyScheme.Type.POINT){
                text = TextUtils.getThemeString(getContext(), R.string.EE_POINTS_CARD_ADD_CARD);
                if(podifiResourceDisplayable.isSaved()){
                    text = TextUtils.getThemeString(getContext(), R.string.EE_POINTS_CARD_SHOW_CARD);
                }
            }
            else if(!podifiResourceDisplayable.isSaved()) {
                text = TextUtils.getThemeString(getContext(), R.string.EE_GET_STAMPCARD);
            }
        } else if(podifiResourceDisplayable.isSite() ) {
            text = TextUtils.getThemeString(getContext(), R.string.EE_ACTION_TITLE_NAVIGATE);
        }

        return text;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View contentContainer = view.findViewById(R.id.content_container);
        contentContainer.setBackgroundColor(ThemeHolder.Companion.get(contentContainer.getContext()).color(ThemeHolder.ThemeColor.cardBase));

        recyclerView = (ConfigurableScrollRecyclerView) view.findViewById(R.id.main_listview);
        footer = view.findViewById(R.id.footer);
        // The activity serves as the layout manager's context; it must still be attached at this
        // point.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getAct());
        recyclerView.setLayoutManager(mLayoutManager);

        // Decorations go onto the list view that was just inflated, so they are not stacked across
        // view recreation.
        for (RecyclerView.ItemDecoration itemDecoration : getItemDecorations()) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        adapter = getAdapter();

        recyclerView.setAdapter(adapter);


        // A null or empty URL skips loading, and the backdrop keeps whatever the layout gives it.
        if (getBackdropImageUrl() != null && !"".equals(getBackdropImageUrl())) {
            ImageUtils.loadImage(this,
                                 ImageUtils.urlWithHeader(getApp().getDeviceUserAgent(),
                                 ImageUrl.scaleFullWidth(getBackdropImageUrl())),
                                 backdropImage);
        }

        mainContent = (ViewGroup) view.findViewById(R.id.main_content);

        // appbar is inherited and may be absent, in which case the height and offset listener are
        // skipped.
        if(appbar != null){
            //Calculate AppBarLayout height
            ViewGroup.LayoutParams params = appbar.getLayoutParams();
            // Height is derived from the configured aspect ratio and the display captured in
            // onAttach.
            params.height = (int) ViewUtils.aspectHeightForRatio(getApp().getDisplayableCache().getConfiguration().getAspectRatio(), display);
            //Offset changed listener
            appBarLayoutChangedListener = new AppBarLayoutChangedListener(this);
            appbar.addOnOffsetChangedListener(appBarLayoutChangedListener);
        }

        // One shared listener instance is installed on the main content of every such fragment.
        ViewCompat.setOnApplyWindowInsetsListener(mainContent, BaseResourceDetailFragmentInsetsListener.INSTANCE);

        //Set footer height and bottom padding once the views have been laid out
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {


                        setFooterHeight();
                        if (saveContainer != null && saveContainer.getVisibility() == View.VISIBLE) {
                            // bottom padding if save button visible should be equal to save button height
                            View fragment = getView();
                            //getView may return null when the fragment is being left, so we check for it
                            if(fragment != null) {
                                // The bottom padding equals the bar's height, so the last section
                                // can scroll clear of the overlaid save bar.
                                int paddingRequired = saveContainer.getHeight();
                                fragment.findViewById(R.id.nested_scroll).setPadding(0, 0, 0, paddingRequired);
                            }
                        }

                        if (recyclerView != null) {
                            // Removed after its first run, so later layout passes do not resize
                            // the footer or padding again.
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        // The close button is hidden only when display attributes exist and explicitly say there
        // is none; without attributes it stays visible.
        if (displayAttributes != null && !displayAttributes.getHasCloseButton()) {
            closeImageButton.setVisibility(View.GONE);
        }

    }

    public boolean shouldAdjustAppBarTopMargins(){
        return true;
    }

    /**
     * Rebuilds the sections and then posts a scroll of the main content back to the top.
     */
    public void refresh() {
        handlePopulateSections();
        ViewUtils.runOnUiThread(() -> mainContent.scrollTo(0, 0));
    }

    public void refreshBarcode(){
        // Needs the adapter created in onViewCreated.
        adapter.onBarcodeRefresh();
    }

    private void handlePopulateSections() {

        // populateSections runs on the calling thread, and only the adapter update is posted to
        // the UI thread. The result must not be null, because its size is logged right away.
        List<T> sections = populateSections();
        Timber.d("NUmber of populated sections:%s", sections.size());
        if (adapter != null) {
            Timber.d("Notifying dataset changed!");
            ViewUtils.runOnUiThread(
                    () -> {
                        // Reads the field again when the posted task runs, because the adapter may
                        // have changed or been replaced after posting.
                        ResourceDetailRecyclerViewAdapter<T> currentAdapter = adapter;
                        if (currentAdapter != null) {
                            // update itself posts another notifyDataSetChanged, so the adapter
                            // gets notified twice for one rebuild.
                            currentAdapter.update(sections);
                            currentAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Stretches the footer so short content still fills the screen. Example: a 1920 px tall screen
     * with a 1200 px list whose scroll range is 1200 gives a 720 px footer. With no activity the
     * metrics stay zero and the footer is set to 0.
     */
    public void setFooterHeight() {
        DisplayMetrics displayMetric = new DisplayMetrics();
        Activity baseActivity = getAct();

        if (baseActivity != null) {
            baseActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
        }

        if(footer != null){
            ViewGroup.LayoutParams footerParams;
            if(baseActivity != null && recyclerView != null && recyclerView.getHeight() < displayMetric.heightPixels) {
                //content is smaller than the screen, fill the rest with the footer
                int footerHeight = displayMetric.heightPixels - recyclerView.computeVerticalScrollRange();
                footerParams = footer.getLayoutParams();
                footerParams.height = footerHeight;
                footer.setLayoutParams(footerParams);

            } else {
                footerParams = footer.getLayoutParams();
                footerParams.height = 0;
                footer.setLayoutParams(footerParams);
            }
        }
    }

    /**
     * setTransitionName exists only from API 21, hence the version check; the annotation only
     * silences lint.
     */
    @TargetApi(21)
    private void setBackdropImageTransitionName(String name) {
        if (AppUtils.hasAndroid5()) {

            Timber.d("AppUtils has lollipop, checking if we can find backdrop!");

            if (backdropImage != null) {
                backdropImage.setTransitionName(name);
            }
        }
    }

    public abstract String getBackdropTransitionName();

    public abstract String getBackdropImageUrl();

    /**
     * Called once per onViewCreated; the result becomes the list's adapter and the target of every
     * section update.
     */
    public abstract ResourceDetailRecyclerViewAdapter<T> getAdapter();

    /**
     * Called from onResume, refresh and the save and delete callbacks; must return a non-null
     * list.
     */
    public abstract List<T> populateSections();

    /**
     * Requires onViewCreated to have run, because the adapter field is set there.
     */
    public List<T> getSections() {
        return adapter.getSections();
    }

    /**
     * Iterated in onViewCreated, so it must return a non-null list.
     */
    public abstract List<RecyclerView.ItemDecoration> getItemDecorations();


    /**
     * A parent counts only if its runtime class is exactly DetailFragment, not a subclass. In that
     * case the parent is removed, the back stack popped, and the parent's own answer returned.
     * Otherwise this pops the stack, leaves full-window mode and reports the back press as
     * handled.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getAct().getSupportFragmentManager();
        DetailFragment parent = getParentFragment() != null
                && DetailFragment.class == getParentFragment().getClass()
                ? (DetailFragment) getParentFragment() : null;
        if (parent != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(parent);
            ft.commit();
            fm.popBackStack();
            return parent.onBackPressed();
        } else {
            fm.popBackStack();
            ViewUtils.disableFullWindow(getAct());
            return true;
        }
    }

    /**
     * Adverts get no bottom bar and no padding reserved for it. Other resources show the bar with
     * a titled main button; sites trade the share button for an optional call button, shown only
     * when the site has a contact phone.
     */
    public void setUpSaveButton(PodifiResourceDisplayable displayable) {

        // hide buttons for adverts
        if (displayable.isAdvert()) {
            saveContainer.setVisibility(View.GONE);

            View fragment = getView();
            //getView may return null when the fragment is being left, so we check for it
            if(fragment != null) {
                fragment.findViewById(R.id.nested_scroll).setPadding(0, 0, 0, 0);
            }

        } else {
            saveContainer.setVisibility(View.VISIBLE);
            saveContainer.bringToFront();

            button1.setText(buttonTitleForDisplayable(displayable));
            dummyButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            if(displayable.isSite()) {
                final Site site = displayable.getObject(Site.class);
                button1.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                dummyButton.setVisibility(View.GONE);

                if(!TextUtils.isEmptyOrNull(site.getContactPhone())){
                    button2.setText(TextUtils.getThemeString(getContext(), R.string.EE_ACTION_TITLE_CALL));
                    button2.setVisibility(View.VISIBLE);
                }
            }
            // button2 is never hidden here, so its starting visibility comes from the layout or an
            // earlier call. When it is gone, the main button's weight is raised so it takes the
            // row.
            if(button2.getVisibility() == View.GONE){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button1.getLayoutParams();
                params.weight = 100;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rebuild is posted, so the immediate notify below only refreshes the current contents
        // until the new sections arrive.
        handlePopulateSections();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (displayAttributes != null && displayAttributes.isFullScreen()) {
            ViewUtils.enableFullWindow(getAct());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("OnPause()");

        // end() jumps each running animator to its final values, so views are not left
        // mid-animation while paused.
        for (WeakReference<ValueAnimator> holder : valueAnimators) {
            final ValueAnimator animator = holder.get();
            if (animator != null) {
                if (animator.isRunning()) {
                    animator.end();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removal happens before the recycler view is nulled below, because the offset listener
        // dereferences it.
        if(appbar != null){
            appbar.removeOnOffsetChangedListener(appBarLayoutChangedListener);
        }
        super.onDestroyView();
        appBarLayoutChangedListener = null;
        mainContent = null;
        backdropImage = null;
        closeImageButton = null;
        footer = null;
        saveContainer = null;
        button1 = null;
        button2 = null;
        shareButton = null;
        dummyButton = null;
        if (recyclerView != null) {
            // Detaching the adapter lets the list let go of it before the view reference is
            // dropped.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        display = null;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The analytics screen key comes from the runtime subclass's simple name. Failures are
        // only logged.
        try {
            // report to firebase
            getApp().getAnalyticsHelper().screen(AnalyticsHelper.Screen.get(getClass().getSimpleName()), getArguments());
            getApp().getAnalyticsHelper().setScreen(getActivity(), AnalyticsHelper.Screen.get(getClass().getSimpleName()));
        } catch (Exception e) {
            Timber.e(e, "failed to report firebase screen");
        }

        try {
            // When brightness adjustment is allowed, the adapter is marked as showing and its
            // barcode refreshed. onDestroyOptionsMenu clears the flag again.
            if (getApp().getPreferences().getScreenBrightnessAdjustmentAllowed() && adapter != null) {
                adapter.isShowing = true;
                adapter.onBarcodeRefresh();
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to refresh barcode on readjustment");
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        try{
            if (getApp().getPreferences().getScreenBrightnessAdjustmentAllowed() && adapter != null) {
                adapter.isShowing = false;
            }
        } catch(Exception e){
            Timber.e("Failed to refresh barcode on readjustment");
        }
    }

    public Button getButton1(){
        return button1;
    }

    public Button getButton2(){
        return button2;
    }

    public ThemedCloseImageButton getCloseImageButton() {
        return closeImageButton;
    }

    public View getFooter() {
        return footer;
    }

    /**
     * Turns off fitsSystemWindows on the view receiving insets; the insets go on unconsumed.
     */
    static void onViewCreatedInsetsApplied(View view, WindowInsetsCompat insets) {
        view.setFitsSystemWindows(false);
    }

    public ConfigurableScrollRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * After a save the sections are rebuilt, so the page shows the saved state.
     */
    @Override
    public void onIssueSuccess(PodifiResourceDisplayable resource) {
        // Only rebuilds while a list with an adapter exists, that is, between onViewCreated and
        // onDestroyView.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            handlePopulateSections();
        }
    }

    /**
     * After a delete the sections are rebuilt, so the page shows the unsaved state.
     */
    @Override
    public void onDeleteSuccess(PodifiResourceDisplayable resource) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            handlePopulateSections();
        }
    }

    public void disableScroll() {
        if (recyclerView != null) {
            recyclerView.disableScroll();
        }
    }

    public void enableScroll() {
        if (recyclerView != null) {
            recyclerView.enableScroll();
        }
    }

    /**
     * Once the terms are fully shown and their "more" button is gone, the terms text takes the
     * card's whole width.
     */
    public void setTermsWidthWithoutMore() {
        if (recyclerView != null) {
            // Searches only rows currently bound in the list; if the terms row is not bound,
            // nothing changes.
            View terms = recyclerView.findViewById(R.id.card_resource_tv_content_support);
            if (terms != null) {
                ViewGroup.LayoutParams params = terms.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                terms.setLayoutParams(params);
            }
        }
    }

    public RelativeLayout getSaveContainer() {
        return saveContainer;
    }

    public ImageButton getShareButton() {
        return shareButton;
    }

    /**
     * Listener for offset changes on the appbar layout.
     * Resets the top padding of the recycler view.
     */
    public static class AppBarLayoutChangedListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Weak, so the app bar's listener list does not keep a destroyed fragment alive.
         */
        private final WeakReference<BaseResourceDetailFragment> fragmentWeakRef;

        public AppBarLayoutChangedListener(BaseResourceDetailFragment fragment){
            this.fragmentWeakRef = new WeakReference<>(fragment);
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                BaseResourceDetailFragment fragment = fragmentWeakRef.get();
                if(fragment != null){
                    int defaultPaddingTop = 0;
                    // Each offset change resets only the top padding to 0 and keeps the left,
                    // right and bottom padding.
                    fragment.recyclerView.setPadding(fragment.recyclerView.getPaddingLeft(),
                            defaultPaddingTop, fragment.recyclerView.getPaddingRight(),
                            fragment.recyclerView.getPaddingBottom());
                }
        }
    }

    @Override
    public Integer getStatusBarColor(){
        // requireContext throws if the fragment is not attached.
        return ThemeHolder.Companion.get(requireContext()).color(ThemeHolder.ThemeColor.statusBarColor);
    }

    /**
     * Base adapter for the sections of a resource detail screen.
     * Adjusts the screen brightness while a barcode is shown.
     */
    public static abstract class ResourceDetailRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final WhiteLabelApplication application;
        public final DisplayableCache displayableCache;
        public final Resources resources;
        /**
         * Copy-on-write, so iteration sees a snapshot. update clears and then refills it in two
         * steps, and a count read between them sees 0.
         */
        public List<T> sections = new CopyOnWriteArrayList<>();
        public final WeakReference<BaseResourceDetailFragment> fragmentRef;

        /**
         * Set true in the fragment's onCreateOptionsMenu and false in onDestroyOptionsMenu, when
         * brightness adjustment is allowed.
         */
        public boolean isShowing;




        /**
         * Must be built while the fragment is attached, because getResources fails otherwise.
         */
        public ResourceDetailRecyclerViewAdapter(BaseResourceDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.application = fragment.getApp();
            this.resources = fragment.getResources();
            this.displayableCache = application.getDisplayableCache();
        }

        public abstract void onBarcodeRefresh();

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            try {
                // isAssignableFrom also matches subclasses of the barcode holder.
                if (ViewHolders.BarcodeViewHolder.class.isAssignableFrom(holder.getClass())) {
                    final BaseResourceDetailFragment fragment = fragmentRef.get();
                    if (fragment != null && fragment.getAct() != null) {
                        // Full brightness only while the fragment is visible to the user; the
                        // matching restore on detach has no such check.
                        if(fragment.getUserVisibleHint()) {
                            fragment.getAct().screenBrightnessFull();
                        }
                    }
                }
            } catch (Exception e) {
                Timber.w("Was not able to set screen brightness to full");
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            try {
                if (ViewHolders.BarcodeViewHolder.class.isAssignableFrom(holder.getClass())) {
                    final BaseResourceDetailFragment fragment = fragmentRef.get();
                    if (fragment != null && fragment.getAct() != null) {
                        fragment.getAct().screenBrightnessRestore();
                    }
                }
            } catch (Exception e) {
                Timber.w("Was not able to restore screen brightness");
            }
        }

        /**
         * Replaces the contents in place, so lists already returned by getSections see the new
         * data.
         */
        public void update(List<T> newData) {
            sections.clear();
            sections.addAll(newData);

            ViewUtils.runOnUiThread(this::notifyDataSetChanged);
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public List<T> getSections() {
            return sections;
        }
    }


}
