/*
 * Checks which items the display cache and a browse list keep. Nearby search results go through
 * the application's own search handler and are read back by tag name. Later pages are merged
 * straight into a fresh cache, and the fragment's append step runs on a plain list. The nearby
 * tests need the stub servers and wait for the app's start-up search first, so their result is the
 * last one handled; the page and append tests build their own cache or list. Items are compared
 * only by their keys, in order.
 */
package com.vallera.podifi.android.client.whitelabel.lib;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.nav.BrowseTagSwipingModel;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;
import com.vallera.podifi.android.lib.common.util.ResourceUtils;
import com.vallera.podifi.android.lib.resource.core.SearchResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StubServers;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that decide which items a tag's browse list keeps: a search's nearby items grouped per
 * tag name, later pages merged into a tag's list, and items appended to a browse list.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

    /**
     * The cast holds only while the application under Robolectric is a WhiteLabelApplication; any
     * other application class throws ClassCastException here.
     */
    private static WhiteLabelApplication app() {
        return (WhiteLabelApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The key doubles as the name. A null site leaves the whole "site" object out of the JSON, so
     * offer("o-a", null) yields an item whose site the tests expect to be null.
     */
    private static PodifiResourceDisplayable offer(String key, String site) {
        String json = "{\"offerKey\":\"" + key + "\",\"name\":\"" + key + "\",\"type\":\"MONETARY\""
                + (site != null ? ",\"site\":{\"siteKey\":\"" + site + "\"}" : "") + "}";
        return PodifiResourceDisplayable.newInstance(ResourceUtils.convertToOffer(
                ResourceUtils.deserialize(json.getBytes(StandardCharsets.UTF_8), OfferResource.class)));
    }

    /**
     * Keeps the items' order and any repeats, so assertEquals on the result checks order and
     * duplicates as well as membership.
     */
    private static List<String> keys(List<PodifiResourceDisplayable> items) {
        List<String> keys = new ArrayList<>();
        for (PodifiResourceDisplayable item : items) keys.add(item.getKey());
        return keys;
    }

    // ---- a search's nearby items, grouped under each of their tags' names

    private static void handleNearby(String nearbyJson) throws InterruptedException {
        // The app's own start-up search is over before this result is handled.
        StubServers.startAll();
        assertTrue(waitFor(() -> app().hasHandledSearch()));
        // The result carries only a "nearby" array, and the search built next names only the
        // nearby type to match it.
        SearchResultResource result = ResourceUtils.deserialize(
                ("{\"nearby\":" + nearbyJson + "}").getBytes(StandardCharsets.UTF_8), SearchResultResource.class);
        Search search = new Search.Builder().addType(SearchResourceTypes.nearbyType()).build();
        app().handleSearchResults(new SearchResultMessage(SearchResultMessage.Type.SUCCESS, search,
                new SearchResultClientAdapter(result)));
    }

    @Test
    public void anItemWithTwoTagsIsListedUnderEachTagName() throws Exception {
        // Tea carries the tags Hot and Drink, and Cola carries only Drink. Drink should therefore
        // list both, in result order, and Hot only Tea.
        handleNearby("[{\"type\":\"MONETARY\",\"offerKey\":\"o-tea\",\"name\":\"Tea\",\"tags\":["
                + "{\"tagKey\":\"t-hot\",\"name\":\"Hot\"},{\"tagKey\":\"t-drink\",\"name\":\"Drink\"}]},"
                + "{\"type\":\"MONETARY\",\"offerKey\":\"o-cola\",\"name\":\"Cola\",\"tags\":[{\"tagKey\":\"t-drink\",\"name\":\"Drink\"}]}]");
        DisplayableCache cache = app().getDisplayableCache();
        assertEquals(Arrays.asList("o-tea"), keys(cache.getSearchDisplayables("Hot")));
        assertEquals(Arrays.asList("o-tea", "o-cola"), keys(cache.getSearchDisplayables("Drink")));
        // Lists are kept by tag name, not by tag key.
        assertTrue(cache.getSearchDisplayables("t-drink").isEmpty());
    }

    @Test
    public void anUntaggedItemIsOnlyInTheListOfAllItems() throws Exception {
        // The stamp card has no tags and is keyed by its loyaltySchemeKey, which is why "ls-bare"
        // shows up among the keys.
        handleNearby("[{\"type\":\"STAMP\",\"loyaltySchemeKey\":\"ls-bare\",\"name\":\"Bare card\"},"
                + "{\"type\":\"MONETARY\",\"offerKey\":\"o-pie\",\"name\":\"Pie\",\"tags\":[{\"tagKey\":\"t-pie\",\"name\":\"Pies\"}]}]");
        DisplayableCache cache = app().getDisplayableCache();
        // The list of all items keeps the untagged card before the offer, in result order, while
        // the Pies list holds only the tagged offer.
        assertEquals(Arrays.asList("ls-bare", "o-pie"), keys(cache.getSearchDisplayables()));
        assertEquals(Arrays.asList("o-pie"), keys(cache.getSearchDisplayables("Pies")));
    }

    @Test
    public void theBrowseModelOfAllItemsFollowsALaterSearch() throws Exception {
        handleNearby("[{\"type\":\"MONETARY\",\"offerKey\":\"o-tea\",\"name\":\"Tea\"}]");
        // A null tag makes this the model of all items, built while only o-tea is known. The
        // assertion after the second search checks that this same model now yields o-pie too,
        // without being rebuilt.
        BrowseTagSwipingModel all = new BrowseTagSwipingModel(app(), null, "o-tea");
        handleNearby("[{\"type\":\"MONETARY\",\"offerKey\":\"o-tea\",\"name\":\"Tea\"},"
                + "{\"type\":\"MONETARY\",\"offerKey\":\"o-pie\",\"name\":\"Pie\"}]");
        assertEquals(Arrays.asList("o-tea", "o-pie"), keys(all.getItems()));
    }

    // ---- a later page of a tag merged into that tag's list

    @Test
    public void aPageWithoutTagIsNotKept() {
        DisplayableCache cache = new DisplayableCache(app());
        // With a null tag name the page is dropped entirely: even the list of all items stays
        // empty.
        cache.addSearchDisplayables(null, Arrays.asList(offer("o-a", null)));
        assertTrue(cache.getSearchDisplayables().isEmpty());
    }

    @Test
    public void aLaterPageReplacesItemsByKeyAndAppendsNewOnes() {
        DisplayableCache cache = new DisplayableCache(app());
        // First page: o-a, o-b. The second page brings o-b again, now with site s-1, plus the new
        // o-c. So o-b keeps index 1 but takes the newer copy's site, and o-c goes on the end.
        cache.addSearchDisplayables("Food", Arrays.asList(offer("o-a", null), offer("o-b", null)));
        cache.addSearchDisplayables("Food", Arrays.asList(offer("o-b", "s-1"), offer("o-c", null)));
        List<PodifiResourceDisplayable> food = cache.getSearchDisplayables("Food");
        assertEquals(Arrays.asList("o-a", "o-b", "o-c"), keys(food));
        assertEquals("s-1", food.get(1).getSite().getSiteKey());
    }

    @Test
    public void anItemWithoutSiteDoesNotReplaceTheSameItemWithASite() {
        DisplayableCache cache = new DisplayableCache(app());
        cache.addSearchDisplayables("Food", Arrays.asList(offer("o-a", "s-1")));
        // The later copy has no site, so the earlier copy with s-1 stays; replacement by key is
        // not unconditional.
        cache.addSearchDisplayables("Food", Arrays.asList(offer("o-a", null)));
        PodifiResourceDisplayable kept = cache.getSearchDisplayables("Food").get(0);
        assertNotNull(kept.getSite());
        assertEquals("s-1", kept.getSite().getSiteKey());
    }

    // ---- items appended to a browse list

    @Test
    public void appendingSkipsKeysTheListHasButKeepsRepeatsWithinTheNewItems() {
        List<PodifiResourceDisplayable> list = new ArrayList<>(Arrays.asList(offer("a", null), offer("b", null)));
        // The list already holds b, so the new b (with site s-1) is skipped and index 1 keeps the
        // siteless original. Both c items are appended, which shows that duplicates are checked
        // only against the keys the list had before this call.
        new BrowseTabFragment().appendToList(list, Arrays.asList(offer("b", "s-1"), offer("c", null), offer("c", null)));
        assertEquals(Arrays.asList("a", "b", "c", "c"), keys(list));
        assertNull(list.get(1).getSite());
    }
}
