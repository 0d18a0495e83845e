/*
 * Holds the app's shared data in one in-memory LruCache under fixed string keys: the
 * configuration, hero, welcome and menu images, sites, tags, "my stuff" items and per-tag search
 * displayables. Observers are told of changes on the UI thread. Writers copy the current list,
 * merge or replace entries, and pass the result to addValue. addValue stores non-empty lists,
 * drops the key for empty or null ones, and picks the notification from the base key. Readers get
 * a fresh ArrayList copy, or an immutable empty list when the key is absent. The configuration
 * also falls back to, and is written through to, the application's preferences.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import androidx.collection.LruCache;

import com.vallera.podifi.android.client.whitelabel.lib.model.AppConfiguration;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SiteUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.TextUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Add to this cache to store data.
 */
public class DisplayableCache {

	/**
	 * Callbacks fired after cache contents change; ObserverNotifier always invokes them on the UI
	 * thread. onSearchDispayablesUpdated receives the query tag, which is null for the untagged
	 * search list.
	 */
	public static interface DisplayableCacheObserver {

		void onConfigurationUpdated();

		void onHeroImagesUpdated();

		void onMenuImagesUpdated();

		void onMyStuffUpdateFailed();

		void onMyStuffUpdated();

		void onSearchDispayablesUpdated(String tag);

		void onSitesUpdated();

		void onWelcomeImagesUpdated();
	}

	/**
	 * Empty implementations so an observer can override only the events it cares about.
	 */
	public static  abstract class DisplayableCacheObserverAdapter implements DisplayableCacheObserver {

		@Override
		public void onConfigurationUpdated() {

		}

		@Override
		public void onHeroImagesUpdated() {

		}

		@Override
		public void onMenuImagesUpdated() {

		}

		@Override
		public void onMyStuffUpdateFailed() {

		}

		@Override
		public void onMyStuffUpdated() {

		}

		@Override
		public void onSearchDispayablesUpdated(String tag) {

		}

		@Override
		public void onSitesUpdated() {

		}

		@Override
		public void onWelcomeImagesUpdated() {

		}

	}

	/**
	 * Each notify method builds an anonymous subclass whose onNotify calls one callback.
	 * notifyObservers then posts a single Runnable to the UI thread that walks the shared observer
	 * list.
	 */
	public static abstract class ObserverNotifier {

		private final List<WeakReference<DisplayableCacheObserver>> observerRefs;

		public abstract void onNotify(DisplayableCacheObserver observer);

		public ObserverNotifier(List<WeakReference<DisplayableCacheObserver>> observerRefs) {
			this.observerRefs = observerRefs;
		}

		public void notifyObservers() {
			ViewUtils.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// observerRefs is the cache's CopyOnWriteArrayList, so this loop reads a
					// snapshot and observers may add or remove themselves during a callback.
					// References already cleared by GC are skipped, not removed.
					for (WeakReference<DisplayableCacheObserver> weakRef : observerRefs) {
						DisplayableCacheObserver ref = weakRef.get();
						if (ref != null) {
							// An exception from one observer is logged and the loop continues, so
							// later observers are still notified.
							try {
								onNotify(ref);
							} catch (Exception e) {
								Timber.w(e, "Cannot notify observer");
							}
						}
					}

				}
			});
		}
	}

	private static final String KEY_CONFIGURATION = "list.configuration";
	private static final String KEY_HERO_IMAGES = "list.heroimages";
	private static final String KEY_MY_STUFF = "list.mystuff";
	private static final String KEY_SITES = "list.sites";
	private static final String KEY_TAGS = "list.tags";
	private static final String KEY_WELCOME_IMAGES = "list.welcomeimages";
	/**
	 * Used as a prefix: the query tag is appended to form each list's key, so tag "food" is stored
	 * under "list.searchdisp.food". A null tag uses the bare prefix.
	 */
	private static final String KEY_SEARCH_DISPLAYABLES = "list.searchdisp.";
	private static final String KEY_MENU_IMAGES = "list.menuimages";
	private final WhiteLabelApplication application;
	/**
	 * sizeOf is not overridden, so every entry counts as 1 and the bound is 2,097,152 entries, not
	 * bytes.
	 */
	private final LruCache<String, Object> cache = new LruCache<String, Object>(2048 * 1024) {
		@Override
		public void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			Timber.d("Entry removed: " + key);
		}
	};
	/**
	 * Weak references let a registered observer be garbage collected without calling
	 * removeObserver.
	 */
	private final List<WeakReference<DisplayableCacheObserver>> observerRefs = new CopyOnWriteArrayList<WeakReference<DisplayableCacheObserver>>();

	public DisplayableCache(WhiteLabelApplication application) {
		this.application = application;
	}

	/**
	 * Overload for keys that have no query-tag suffix.
	 */
	private synchronized void addValue(String key, List<?> list) {
		addValue(key, null, list);
	}

	/**
	 * On a cache miss this reloads from preferences and calls putConfiguration. A read can
	 * therefore re-persist the configuration and fire onConfigurationUpdated. Returns null only
	 * when neither the cache nor the preferences hold one.
	 */
	private AppConfiguration getConfigurationPriv() {
		Object object = cache.get(KEY_CONFIGURATION);
		AppConfiguration configuration = null;
		if (object == null) {
			Timber.d("Configuration is NULL! looking into preferences!");
			configuration = application.getPreferences().getAppConfiguration();
			if (configuration == null) {
				return null;
			} else {
				Timber.d("Got configuration from preferences!");
				putConfiguration(configuration);
			}
			return configuration;
		} else {
			configuration = (AppConfiguration) object;
			return configuration;
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> getValue(String key) {
		Object object = cache.get(key);
		List<T> ret;
		if (object != null) {
			ret = new ArrayList<T>();
			ret.addAll((List<T>) object);
			Timber.d("Got " + ret.size() + " for key:" + key);
		} else {
			Timber.d("Got 0 for key:" + key);
			ret = Collections.emptyList();
		}
		return ret;
	}

	private static boolean listHasElements(List<?> list) {
		return (list != null && !list.isEmpty());
	}

	private void notifyOnConfigurationUpdated() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onConfigurationUpdated();
			}
		}.notifyObservers();
	}

	private void notifyOnHeroImagesUpdated() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onHeroImagesUpdated();

			}
		}.notifyObservers();
	}
	
	private void notifyOnMenuImagesUpdated() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onMenuImagesUpdated();

			}
		}.notifyObservers();
	}

	private void notifyOnMyStuffUpdateFailed() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onMyStuffUpdateFailed();

			}
		}.notifyObservers();
	}

	private void notifyOnMyStuffUpdated() {

		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onMyStuffUpdated();

			}
		}.notifyObservers();
	}

	private void notifyOnSearchDisplayblesUpdated(final String tag) {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onSearchDispayablesUpdated(tag);

			}
		}.notifyObservers();
	}

	private void notifyOnSitesUpdated() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onSitesUpdated();

			}
		}.notifyObservers();
	}

	private void notifyOnWelcomeImagesUpdated() {
		new ObserverNotifier(observerRefs) {

			@Override
			public void onNotify(DisplayableCacheObserver observer) {
				observer.onWelcomeImagesUpdated();

			}
		}.notifyObservers();

	}

	public void addObserver(DisplayableCacheObserver observer) {
		WeakReference<DisplayableCacheObserver> ref = new WeakReference<DisplayableCacheObserver>(observer);
		observerRefs.add(ref);
	}

	/**
	 * Drops the first entry that isSame as the new one and appends the new one at the end.
	 * Breaking right after the remove keeps the for-each from reaching its next iteration, which
	 * would throw ConcurrentModificationException.
	 */
	public synchronized void addSearchDisplayable(String tag, PodifiResourceDisplayable displayable) {
		ArrayList<PodifiResourceDisplayable> newKeys = new ArrayList<PodifiResourceDisplayable>(
				getSearchDisplayables(tag));
		for (PodifiResourceDisplayable disp : newKeys) {
			if (disp.isSame(displayable)) {
				newKeys.remove(disp);
				break;
			}
		}
		newKeys.add(displayable);
		putSearchDisplayables(tag, newKeys);
	}

	/**
	 * Merges by getKey rather than isSame, and returns without change for a null tag. Example:
	 * stored [A with site, B], incoming [A without site, C] gives [A with site, B, C]. Incoming
	 * items that are new are appended without indexing, so two new items with the same key are
	 * both appended.
	 */
	public synchronized void addSearchDisplayables(String tag, List<PodifiResourceDisplayable> displayables) {
		if (tag == null) {
			return;
		}
		ArrayList<PodifiResourceDisplayable> onTag = new ArrayList<PodifiResourceDisplayable>(
				getSearchDisplayables(tag));
		Map<String, Integer> indices = new HashMap<String, Integer>();
		int index = 0;
		for (PodifiResourceDisplayable disp : onTag) {
			indices.put(disp.getKey(), index);
			index++;
		}
		// now, put found items from the list over onTag
		// or add new ones
		for (PodifiResourceDisplayable disp : displayables) {
			if (!indices.containsKey(disp.getKey())) {
				onTag.add(disp);
			} else {
				int ind = indices.get(disp.getKey());
				// avoid replacing site-enabled items with ones without
				if (disp.getSite() != null || onTag.get(ind).getSite() == null) {
					onTag.set(ind, disp);
				}
			}
		}
		putSearchDisplayables(tag, onTag);
	}

	/**
	 * Every stored site whose non-null siteKey equals the new one is removed, then the new site is
	 * appended. Looping over a copy allows several removals. The starting list is getSites(), the
	 * SiteUtils.visibleSites subset, not getAllSites().
	 */
	public synchronized void addSite(Site site) {
		if (site != null) {
			List<Site> sites = new ArrayList<Site>(getSites());
			for (Site site2 : new ArrayList<Site>(sites)) {
				if (site2.getSiteKey() != null && site2.getSiteKey().equals(site.getSiteKey())) {
					sites.remove(site2);
				}
			}
			sites.add(site);
			putSites(sites);
		}
	}

	/**
	 * Same replace-by-key pattern as addSite. Each cached tag's getTagKey() is dereferenced
	 * without a null check.
	 */
	public synchronized void addTag(Tag tag) {
		if (tag != null) {
			List<Tag> newTags = new ArrayList<Tag>(getTags());
			for (Tag t : new ArrayList<Tag>(newTags)) {
				if (t.getTagKey().equals(tag.getTagKey())) {
					newTags.remove(t);
				}
			}
			newTags.add(tag);
			putTags(newTags);
		}
	}

	/**
	 * Evicts every entry, including the configuration, without notifying observers. A later
	 * configuration read reloads it from preferences.
	 */
	public void clear() {
		Timber.d("Clearing displayable cache now");
		cache.evictAll();
	}

	/**
	 * Direct removes bypass addValue, so the hero and welcome notifications are sent explicitly.
	 * Only the bare, untagged search key is removed here; per-tag lists stay until
	 * clearSearchDisplayables.
	 */
	public void clearAfterLogout() {
		cache.remove(KEY_MY_STUFF);
		cache.remove(KEY_HERO_IMAGES);
		cache.remove(KEY_WELCOME_IMAGES);
		cache.remove(KEY_SEARCH_DISPLAYABLES);
		BrowseTabFragment.setForceLoadMoreFlag();
		notifyOnHeroImagesUpdated();
		notifyOnWelcomeImagesUpdated();
	}

	public void clearOnLogin() {
		cache.remove(KEY_HERO_IMAGES);
		cache.remove(KEY_WELCOME_IMAGES);
		notifyOnHeroImagesUpdated();
		notifyOnWelcomeImagesUpdated();
	}

	/**
	 * snapshot() returns a copy, so removing inside the loop is allowed. The prefix match removes
	 * both the bare key and every tagged key, and no observer is notified.
	 */
	public synchronized void clearSearchDisplayables() {
		Set<String> keys = cache.snapshot().keySet();
		for (String str : keys) {
			if (str.startsWith(KEY_SEARCH_DISPLAYABLES)) {
				cache.remove(str);
			}
		}
	}

	public List<Site> getAllSites() {
		return getValue(KEY_SITES);
	}

	/**
	 * Never returns null: without a stored configuration it builds one from an empty map, and that
	 * result is not cached or persisted.
	 */
	public AppConfiguration getConfiguration() {
		AppConfiguration appConfig = getConfigurationPriv();
		if (appConfig != null) {
			return appConfig;
		} else {
			return AppConfiguration.get(application, Collections.emptyMap());
		}

	}

	public List<HeroImage> getHeroImages() {
		return getValue(KEY_HERO_IMAGES);
	}

	/**
	 * Searches my stuff first, then the search lists of every cached tag.
	 */
	public LoyaltyScheme getLoyaltyForKey(String key) {
		return getLoyaltyForKey(key, true);
	}

	public List<HeroImage> getMenuImages() {
		return getValue(KEY_MENU_IMAGES);
	}
	
	public List<PodifiResourceDisplayable> getMyStuff() {
		return getValue(KEY_MY_STUFF);
	}

	public List<PodifiResourceDisplayable> getSearchDisplayables() {
		return getSearchDisplayables(null);
	}

	/**
	 * The key is built the same way as in addValue, so reads and writes for a tag share one entry.
	 * The loop only logs each item's site state.
	 */
	public List<PodifiResourceDisplayable> getSearchDisplayables(String tag) {
		List<PodifiResourceDisplayable> displayables;
		String key = KEY_SEARCH_DISPLAYABLES + (tag != null ? tag : "");
		displayables = getValue(key);
		Timber.d("Search displayables START for tag:" + tag);
		for (PodifiResourceDisplayable disp : displayables) {
			Timber.d(disp.getName() + " site is null:" + (disp.getSite() == null) + " display site is null:"
					+ (disp.getDisplaySite() == null));
		}
		Timber.d("Search displayables END for tag:" + tag);
		return displayables;
	}

	/**
	 * Searches only visible sites and returns the first match or null. Cached sites are expected
	 * to have non-null keys.
	 */
	public Site getSiteForKey(String siteKey) {
		for (Site site : new ArrayList<Site>(getSites())) {
			if (site.getSiteKey().equals(siteKey)) {
				return site;
			}
		}
		return null;
	}

	public List<Site> getSites() {
		return SiteUtils.visibleSites(getAllSites());
	}

	public Tag getTagForKey(String tagKey) {
		for (Tag tag : new ArrayList<Tag>(getTags())) {
			Timber.d("disp tag key:" + tag.getTagKey());
			if (tag.getTagKey() != null && tag.getTagKey().equals(tagKey)) {
				return tag;
			}
		}
		return null;
	}

	/**
	 * Synchronized like the writers, so addTag sees a consistent tag list while merging.
	 */
	public synchronized List<Tag> getTags() {
		return getValue(KEY_TAGS);
	}

	public List<HeroImage> getWelcomeImages() {
		return getValue(KEY_WELCOME_IMAGES);
	}

	/**
	 * Looks in my stuff first, then in each tag's search list, looked up by tag.getName() rather
	 * than tag key. The first match wins. offer is reset to null on each miss, so an unsuccessful
	 * first loop leaves null and triggers the tag search.
	 */
	public Offer gettOfferForKey(String offerKey) {
		Offer offer = null;
		for (PodifiResourceDisplayable displayable : new ArrayList<PodifiResourceDisplayable>(getMyStuff())) {
			offer = displayable.isOffer() ? (Offer) displayable.getObject() : null;
			if (offer != null && offer.getOfferKey().equals(offerKey)) {
				break;
			} else {
				offer = null;
			}
		}
		if (offer == null) {
			boolean found = false;
			for (Tag tag : new ArrayList<Tag>(getTags())) {
				for (PodifiResourceDisplayable displayable : new ArrayList<PodifiResourceDisplayable>(
						getSearchDisplayables(tag.getName()))) {
					Offer candidate = displayable.isOffer() ? (Offer) displayable.getObject() : null;
					if (candidate != null && candidate.getOfferKey().equals(offerKey)) {
						offer = candidate;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		return offer;
	}

	/**
	 * May load the configuration from preferences and notify observers as a side effect.
	 */
	public boolean hasConfiguration() {
		return getConfigurationPriv() != null;
	}

	/**
	 * Converts the SDK configuration, then caches, persists and notifies through the overload
	 * below.
	 */
	public synchronized void putConfiguration(Configuration configuration) {
		AppConfiguration appConfig = AppConfiguration.get(application, configuration);
		putConfiguration(appConfig);
	}

	public synchronized void putHeroImages(List<? extends HeroImage> images) {
		addValue(KEY_HERO_IMAGES, images);
	}

	public synchronized void putMenuImages(List<? extends HeroImage> images) {
		addValue(KEY_MENU_IMAGES, images);
	}

	public synchronized void putMyStuff(List<PodifiResourceDisplayable> myStuff) {
		addValue(KEY_MY_STUFF, myStuff);
	}

	/**
	 * Moves an existing isSame item to the front, or inserts a new one there. Example: [X, Y, Z]
	 * with an updated Y gives [Y, X, Z].
	 */
	public synchronized void putMystuffItem(PodifiResourceDisplayable item) {
		List<PodifiResourceDisplayable> newItems = new ArrayList<PodifiResourceDisplayable>(getMyStuff());
		for (PodifiResourceDisplayable disp : newItems) {
			if (disp.isSame(item)) {
				newItems.remove(disp);
				break;
			}
		}
		newItems.add(0, item);
		addValue(KEY_MY_STUFF, newItems);
	}

	/**
	 * The tag becomes the key suffix in addValue, and the notification carries the same tag.
	 */
	public synchronized void putSearchDisplayables(String tag, List<PodifiResourceDisplayable> displayables) {
		addValue(KEY_SEARCH_DISPLAYABLES, tag, displayables);
	}

	public synchronized void putSites(List<? extends Site> sites) {
		addValue(KEY_SITES, sites);
	}

	public synchronized void putTags(List<? extends Tag> tags) {
		addValue(KEY_TAGS, tags);
	}

	public synchronized void putWelcomeImages(List<? extends HeroImage> images) {
		addValue(KEY_WELCOME_IMAGES, images);
	}

	/**
	 * Removes only the first isSame match. The list is rewritten and onMyStuffUpdated fires even
	 * when nothing matched, and an emptied list removes the key.
	 */
	public synchronized void removeMystuffItem(PodifiResourceDisplayable item) {
		Timber.d("Trying to remove mystuff item: " + item);
		List<PodifiResourceDisplayable> newItems = new ArrayList<PodifiResourceDisplayable>(getMyStuff());
		Timber.d("After removing mystuff size:" + newItems.size());
		for (PodifiResourceDisplayable disp : new ArrayList<PodifiResourceDisplayable>(newItems)) {
			boolean isSame = disp.isSame(item);
			Timber.d("Comparison: " + disp + " isSame:" + isSame);
			if (isSame) {
				newItems.remove(disp);
				break;
			}
		}
		Timber.d("After removing mystuff size:" + newItems.size());
		addValue(KEY_MY_STUFF, newItems);
	}

	/**
	 * Compares by identity and removes the first matching reference only. Cleared references
	 * remain in the list.
	 */
	public void removeObserver(DisplayableCacheObserver observer) {
		WeakReference<DisplayableCacheObserver> observerRef = null;
		for (WeakReference<DisplayableCacheObserver> ref : observerRefs) {
			if (ref.get() == observer) {
				observerRef = ref;
				break;
			}
		}
		if (observerRef != null) {
			observerRefs.remove(observerRef);
		}
	}

	/**
	 * Only notifies; cached my stuff is left as it was.
	 */
	public synchronized void setMyStuffUpdateFailed() {
		notifyOnMyStuffUpdateFailed();
	}

	/**
	 * The notification is chosen by the base key, so every tagged search list reaches the
	 * KEY_SEARCH_DISPLAYABLES case. KEY_TAGS has no case, so putTags and addTag notify nobody.
	 */
	private synchronized void addValue(String key, String queryTag, List<?> list) {
		String internalKey = queryTag != null ? key + queryTag : key;
		Timber.d("Adding value for key:" + key + " size:" + (list != null ? list.size() : 0));
		// Removing the key for an empty list gives readers the same result as storing it, because
		// getValue maps an absent key to an empty list.
		if (listHasElements(list)) {
			cache.put(internalKey, list);
		} else // it's important to not add null values
		{
			cache.remove(internalKey);
		}
		switch (key) {
		case KEY_MY_STUFF:
			Timber.d("Notifying onmystuff updated");
			notifyOnMyStuffUpdated();
			break;
		case KEY_HERO_IMAGES:
			Timber.d("Notifying hero images updated");
			notifyOnHeroImagesUpdated();
			break;
		case KEY_WELCOME_IMAGES:
			Timber.d("Notifying hero images updated");
			notifyOnWelcomeImagesUpdated();
			break;
		case KEY_SITES:
			Timber.d("Notifying sites updated");
			notifyOnSitesUpdated();
			break;
		case KEY_SEARCH_DISPLAYABLES:
			Timber.d("Notifying search displayables updated");
			notifyOnSearchDisplayblesUpdated(queryTag);
			break;
		case KEY_MENU_IMAGES:
			Timber.d("Notifying menu images updated");
			notifyOnMenuImagesUpdated();
			break;
		}
	}

	/**
	 * androidx LruCache.put rejects null values, so configuration must be non-null. It is cached,
	 * saved to preferences, then observers are notified.
	 */
	public synchronized void putConfiguration(AppConfiguration configuration) {
		Timber.d("Setting value for configuration:" + configuration);
		cache.put(KEY_CONFIGURATION, configuration);
		application.getPreferences().setAppConfiguration(configuration);
		notifyOnConfigurationUpdated();
	}

	/**
	 * Same two-phase search as gettOfferForKey; searchInTags false limits it to my stuff. Schemes
	 * with an empty or null key are skipped, and loyaltyKey must be non-null because equals is
	 * called on it.
	 */
	public LoyaltyScheme getLoyaltyForKey(String loyaltyKey, boolean searchInTags) {
		LoyaltyScheme ls = null;
		for (PodifiResourceDisplayable disp : new ArrayList<PodifiResourceDisplayable>(getMyStuff())) {
			ls = disp.isLoyaltyScheme() ? (LoyaltyScheme) disp.getObject() : null;
			if (ls != null && !TextUtils.isEmptyOrNull(ls.getLoyaltySchemeKey())
					&& loyaltyKey.equals(ls.getLoyaltySchemeKey())) {
				break;
			} else {
				ls = null;
			}
		}
		if (ls == null && searchInTags) {
			boolean found = false;
			for (Tag tag : new ArrayList<Tag>(getTags())) {
				for (PodifiResourceDisplayable displayable : new ArrayList<PodifiResourceDisplayable>(
						getSearchDisplayables(tag.getName()))) {
					LoyaltyScheme candidate = displayable.isLoyaltyScheme() ? (LoyaltyScheme) displayable.getObject() : null;
					if (candidate != null && !TextUtils.isEmptyOrNull(candidate.getLoyaltySchemeKey())
							&& loyaltyKey.equals(candidate.getLoyaltySchemeKey())) {
						ls = candidate;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		return ls;
	}
}
