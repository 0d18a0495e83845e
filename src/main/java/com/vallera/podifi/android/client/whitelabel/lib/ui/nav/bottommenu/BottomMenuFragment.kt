/*
 * Builds a row of bottom menu items from hero images, tracks the selected one, and routes clicks
 * through registered listeners. onAttach makes the fragment the host activity's bottom-menu
 * delegate and onDetach clears it. update can only take effect once the view has been created,
 * because it rebuilds the items inside the inflated LinearLayout. Taps and performClick both go to
 * handleMenuClick, which asks listeners newest-first and selects the item only when none of them
 * consumes the click. menuItems and currentSelectedKey are shared state, and several accessors are
 * @Synchronized on the fragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.nav.bottommenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelActivity
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment
import com.vallera.podifi.android.sdk.model.HeroImage
import com.vallera.podifi.android.sdk.model.HeroImageScreen

import java.util.concurrent.CopyOnWriteArrayList

import timber.log.Timber

@Suppress("KDocMissingDocumentation", "RedundantLambdaArrow", "RedundantLambdaOrAnonymousObject")
open class BottomMenuFragment : BaseFragment(), BottomMenuDelegate {

    private val menuItems = CopyOnWriteArrayList<HeroBottomMenuItem>()
    /**
     * Nullable entries are accepted, but handleMenuClick dereferences them with !!, so a null
     * entry throws inside its try, which logs the exception and ends click handling.
     */
    private val clickListeners = CopyOnWriteArrayList<MenuItemOnClickListener?>()

    /**
     * Stays null until something is selected, and is reset to null when a key matches no item.
     */
    private var currentSelectedKey: String? = null

    private lateinit var rootView: LinearLayout

    //region Public/Internal functions

    fun interface MenuItemOnClickListener {
        /**
         * Returning true consumes the click, so no older listener is asked and the default
         * selection is skipped.
         */
        fun onMenuClick(menuItem: HeroImage): Boolean
    }

    //endregion

    //region Private functions

    private fun handleMenuClick(menuItem: HeroBottomMenuItem) {
        val menuHero = menuItem.heroImage
        // With no listeners the item is selected directly, and the wallet badge is not reset on
        // this path.
        when (clickListeners.isEmpty()) {
            true -> setSelected(menuItem.key)
            else -> {
                // Newest first: if A is added before B, B is asked first, and B returning true
                // means A is never called.
                for (listener in clickListeners.reversed()) {
                    try {
                        val ret = listener!!.onMenuClick(menuHero)
                        if (ret) return
                        else continue
                    } catch (e: Exception) {
                        // A throwing listener ends handling, and no selection follows.
                        Timber.e(e, "Exception thrown by listener when handling menu click, stopping menu click handling")
                        return
                    }
                }
                setSelected(menuItem.key)
                // The wallet badge is cleared only when no listener consumed the click.
                if (menuHero.screen == HeroImageScreen.WALLET) {
                    updateBadge(0)
                }
            }
        }
    }

    //endregion

    //region Public/Internal companion functions

    companion object {
        @JvmStatic
        fun newInstance(): BottomMenuFragment {
            return BottomMenuFragment()
        }
    }

    //endregion

    //region Fragment functions

    override fun onAttach(ctx: Context) {
        // Only a WhiteLabelActivity host gets this fragment as its delegate; any other host is
        // ignored.
        super.onAttach(ctx)
        (ctx as? WhiteLabelActivity)?.let { it.setBottomMenuDelegate(this) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast requires the layout root to be a LinearLayout.
        return inflater.inflate(R.layout.fragment_b_menu, container, false) as LinearLayout
    }

    override fun onDetach() {
        // Clears the delegate so the activity stops routing menu calls to a detached fragment.
        super.onDetach()
        (activity as? WhiteLabelActivity)?.let { it.setBottomMenuDelegate(null) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view as LinearLayout
    }

    //endregion

    //region BottomMenuDelegate functions

    override fun addListener(listener: MenuItemOnClickListener?) {
        // Duplicates are kept, so the same listener added twice is asked twice, and remove drops
        // only the first occurrence.
        clickListeners.add(listener)
    }

    @Synchronized
    override fun first(): HeroImage? {
        // After update this is the item with the lowest order.
        return menuItems.firstOrNull()?.heroImage
    }

    /**
     * Without a view the getter reports AUTO and the setter does nothing.
     */
    override var importantForAccessibility: Int
        get() = view?.importantForAccessibility ?: View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        set(value) {
            view?.importantForAccessibility = value
        }

    @Synchronized
    override fun isSelected(hero: HeroImage): Boolean {
        // Items are matched by heroImageKey, so an image that is not in the menu reports false.
        return menuItems.firstOrNull { it.heroImage.heroImageKey == hero.heroImageKey }?.isSelected ?: false
    }

    /**
     * Runs the same path as a tap, listeners included.
     */
    override fun performClick(hero: HeroImage) {
        menuItems.firstOrNull { it.heroImage.heroImageKey == hero.heroImageKey }?.let { menuItem ->
            handleMenuClick(menuItem)
        }
    }

    override fun removeListener(listener: MenuItemOnClickListener?) {
        clickListeners.remove(listener)
    }

    @Synchronized
    override fun setSelected(screen: HeroImageScreen) {
        // Uses the first item whose screen matches, and does nothing when none matches.
        menuItems.firstOrNull { it.heroImage.screen == screen }?.heroImage?.heroImageKey?.let { key ->
            setSelected(key)
        }
    }

    @Synchronized
    override fun update(heroImages: List<HeroImage>) {
        // rootView is lateinit and is set in onViewCreated. This guard also requires the current
        // view, and rootView is refreshed from it.
        val currentView = view as? LinearLayout
        if (!isAdded || currentView == null) {
            Timber.w("Ignoring update as %s is not attached", BottomMenuFragment::class.java.toString())
            return
        }
        rootView = currentView

        // Remove any existing menu items
        rootView.removeAllViews()
        menuItems.clear()

        // Ascending order; sortedBy is stable, so ties keep their input order.
        for (menuHero in heroImages.sortedBy { it.order }) {
            // Declared before assignment so the click listener can refer to the item it is
            // attached to.
            lateinit var menuItem: HeroBottomMenuItem
            menuItem = HeroBottomMenuItem.newInstance(rootView.context, menuHero).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        handleMenuClick(menuItem)
                    }
                })
            }
            menuItems.add(menuItem)
            rootView.addView(menuItem)
        }
        rootView.requestLayout()
        // Zero width with weight 1 splits the row evenly; four items each get a quarter.
        menuItems.forEach {
            it.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        }
        // On the first build with items, the first item is selected and passed through
        // handleMenuClick so listeners see it. Later builds reapply the saved key, and if that key
        // is gone (for example a,b with b selected, rebuilt as a,c), nothing is selected,
        // currentSelectedKey becomes null, and the next update selects the first item.
        when (currentSelectedKey == null && menuItems.isNotEmpty()) {
            true -> {
                menuItems.first().apply {
                    currentSelectedKey = this.heroImage.heroImageKey
                    setSelected(currentSelectedKey)
                    handleMenuClick(this)
                }
            }
            else -> {
                setSelected(currentSelectedKey)
            }
        }
    }

    @Synchronized
    override fun updateBadge(count: Int): Boolean {
        // Only the first wallet item gets the count; returns false when the menu has no wallet
        // item.
        return menuItems.filter { it.heroImage.screen == HeroImageScreen.WALLET }.firstOrNull()?.let { walletItem ->
            walletItem.badgeCount = count
            true
        } ?: run { false }
    }

    // ---------------------------------------------------------------------------------------------

    @Synchronized
    override fun setSelected(key: String?) {
        // A null key leaves the selection unchanged.
        key?.let { selectedKey ->
            var newSelectedKey: String? = null
            menuItems.forEach { menuItem ->
                menuItem.isSelected = (menuItem.key == selectedKey)
                if (menuItem.isSelected) newSelectedKey = selectedKey
            }
            // A key that matches no item deselects all items and stores null.
            currentSelectedKey = newSelectedKey
        }
    }

    //endregion
}
