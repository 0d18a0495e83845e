/*
 * Lists Galvibex venues offering the started action's service and refetches them each time the
 * activity comes to the foreground. onResume calls subscribe, which runs an ordered-location
 * update, then a location search, filters the results by service class and optional radius off the
 * main thread, and passes the mapped items to handleLocationsUpdate on the main thread. onPause
 * cancels that subscription. The items shown live in the companion's shared list, which the
 * adapter edits in place and which outlives any one activity instance until a different action is
 * started.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeHolder
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils
import io.reactivex.disposables.Disposable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import uk.co.galvibex.bartabs.models.response.BarTabsServiceData
import uk.co.galvibex.core.business.managers.BusinessInteractor
import uk.co.galvibex.core.business.models.local.LatLng
import uk.co.galvibex.core.business.models.persistance.LocationEntity
import uk.co.galvibex.core.business.utils.LocationUtils
import uk.co.galvibex.core.core.api.subscriber.GalvibexSubscriber
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable
import uk.co.galvibex.payattable.models.response.PayAtTableServiceData

/**
 * Shows Galvibex venues offering the service for the action passed in the start intent, optionally
 * limited to a radius around a location. With exactly one match it opens that venue straight away.
 */
class GalvibexLocationActivity : AppCompatActivity() {

    /**
     * Set by subscribe and cancelled in onPause, so no results arrive while the activity is
     * paused.
     */
    private var subscription: Subscription? = null
    /**
     * Disposed in onStop only if it is still live.
     */
    var disposable: Disposable? = null

    lateinit var adapter: GalvibexLocationsAdapter

    /**
     * Compared directly with LocationUtils.distanceTo; the -1 sentinel turns the distance check
     * off.
     */
    var radius: Int = RADIUS_FILTERING_DISABLED

    var progressBar: ProgressBar? = null

    /**
     * Each resume refetches, so without this flag a single result would reopen its venue every
     * time the user came back here.
     */
    private var singleVenueOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.list)
        progressBar = findViewById(R.id.progressBar)

        // Requires the action extra that startIntent writes; if it is missing or of another type,
        // this cast throws.
        val localAction = intent.getSerializableExtra(ACTION_KEY) as GalvibexIntegrator.Action
        radius = intent.getIntExtra(RADIUS_KEY, RADIUS_FILTERING_DISABLED)



        // The shared list keeps earlier results so a reopened screen shows them at once. It is
        // cleared only when the action changes, so venues for one service never appear under
        // another.
        if (currentAction != null && currentAction != localAction) {
            list.clear()
        }
        currentAction = localAction

        // The adapter wraps the shared list, so it must be built after the clear above.
        setupRecyclerView(localAction)

        val helper = ActionBarHelper(this)
        helper.setToggle(findViewById<View>(R.id.toolbar) as? Toolbar, true)
        (findViewById<View>(R.id.toolbar) as? Toolbar)?.setNavigationOnClickListener { finish() }

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        ViewUtils.applyWindowBackground(this)
        window?.statusBarColor = ThemeHolder.get(this).color(ThemeHolder.ThemeColor.primary)
    }

    private fun setupRecyclerView(localAction: GalvibexIntegrator.Action) {
        // The adapter receives the companion list by reference, and updateAll rewrites that same
        // list.
        adapter = GalvibexLocationsAdapter(this, localAction, list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
    }

    override fun onPause() {
        // Cancelled before super so no callback reaches views while the activity is pausing.
        unsubscribe()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground starts a fresh fetch.
        subscribe()
    }

    override fun onStop() {
        super.onStop()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    private fun unsubscribe() {
        if (subscription?.isUnsubscribed == false) {
            subscription?.unsubscribe()
        }
    }

    /**
     * A null list is treated as empty. With one item the venue opens directly, only once for this
     * activity, and the list shows that item.
     */
    fun handleLocationsUpdate(items: List<GalvibexLocationsAdapter.Item>?, action: GalvibexIntegrator.Action) {
        val its: List<GalvibexLocationsAdapter.Item> = items ?: listOf()
        val noResults = findViewById<ViewGroup>(R.id.no_locations_found)
        if (its.isEmpty()) {
            noResults.visibility = View.VISIBLE
            adapter.updateAll(its)
        } else if (its.size == 1) {
            noResults.visibility = View.GONE
            adapter.updateAll(its)
            if (!singleVenueOpened) {
                singleVenueOpened = true
                val item = its.first()
                // The venue opens with this activity as context and the action passed in from
                // subscribe.
                GalvibexIntegrator.getInstance().onClickListener(this, item.locationId, action)
            }
        } else {
            noResults.visibility = View.GONE
            adapter.updateAll(its)
        }
    }

    fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }

    fun subscribe() {
        // The spinner shows only when nothing is cached, so results kept in the shared list stay
        // visible without it during a refresh.
        if (adapter.itemCount == 0){
            showProgressBar()
        }
        // The location is optional; without one the LatLng stays null and is passed on to the
        // search as null.
        val l: Location? = intent.getParcelableExtra(LOCATION_KEY)
        var galvibexLatLng: LatLng? = null
        if (l != null) {
            galvibexLatLng = LatLng.create(l)
        }
        // Catches exceptions thrown while the chain is built, such as a failed action cast. Errors
        // that happen after the chain starts go to onThrowableError instead.
        try {
            val interactor = BusinessInteractor()


            val action = intent.getSerializableExtra(ACTION_KEY) as GalvibexIntegrator.Action
            // Pay-at-the-table maps to PayAtTableServiceData and every other action maps to
            // BarTabsServiceData; the filter's hasService check uses that class.
            val clazz = if (action == GalvibexIntegrator.Action.PAY_AT_THE_TABLE) {
                PayAtTableServiceData::class.java
            } else {
                BarTabsServiceData::class.java
            }

            // The update completes first, then the search runs, and its list is flattened to
            // single venues, filtered and collected back into one list. For example, radius 500
            // drops a venue at distance 700, while radius -1 keeps every venue. The radius
            // overload of startIntent takes a non-null Location.
            subscription = interactor.requestOrderedLocationUpdate()
                    .observeOn(
                            Schedulers.io()
                    )
                    .andThen(
                            interactor.searchLocations("%", galvibexLatLng, 10000)
                    )
                    .toObservable()
                    .flatMapIterable({ it })
                    .filter { galvibexLocation -> LocationUtils.hasService(galvibexLocation, clazz) && (radius == RADIUS_FILTERING_DISABLED || LocationUtils.distanceTo(galvibexLocation, l) <= radius) }
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : GalvibexSubscriber<List<LocationEntity>>() {
                        override fun onThrowableError(e: GalvibexThrowable?) {
                            Timber.e(e, "Galvibex locations fetch failed, got error")
                            // On error the list keeps whatever it already showed.
                            hideProgressBar()
                        }

                        override fun onNext(venues: List<LocationEntity>?) {
                            // A venue with no address line shows an empty string.
                            val list: List<GalvibexLocationsAdapter.Item>? = venues?.map { GalvibexLocationsAdapter.Item(it.name, it.address?.line1 ?: "", it.id) }
                            Timber.d("Updating with galvibex locations, count: %s", list?.size)
                            handleLocationsUpdate(list, action)
                            hideProgressBar()
                        }
                    })

        } catch (e: Exception) {
            Timber.e(e, "Failed to subscribe to galvibex services")
            hideProgressBar()
        }

    }

    companion object {

        private val ACTION_KEY = "ACTION_KEY"
        private val LOCATION_KEY = "LOCATION_KEY"
        private val RADIUS_KEY = "LOCATION_RADIUS"
        private val RADIUS_FILTERING_DISABLED = -1
        /**
         * This list is shared by every instance of the activity and backs each adapter.
         */
        val list = mutableListOf<GalvibexLocationsAdapter.Item>()
        /**
         * Records the last action shown so onCreate can tell when the cached list belongs to
         * another service.
         */
        var currentAction: GalvibexIntegrator.Action? = null

        private fun createStartIntent(ctx: Context, action: GalvibexIntegrator.Action, l: Location?, radius: Int): Intent {
            val intent = Intent(ctx, GalvibexLocationActivity::class.java)
            intent.putExtra(ACTION_KEY, action)
            // The location extra is written even when it is null.
            intent.putExtra(LOCATION_KEY, l)
            intent.putExtra(RADIUS_KEY, radius)
            return intent
        }

        fun startIntent(ctx: Context, action: GalvibexIntegrator.Action, l: Location?): Intent {
            // Without a radius, every venue offering the service is listed.
            return createStartIntent(ctx, action, l, RADIUS_FILTERING_DISABLED)
        }

        fun startIntent(ctx: Context, action: GalvibexIntegrator.Action, l: Location, radius: Int): Intent {
            return createStartIntent(ctx, action, l, radius)
        }
    }

}
