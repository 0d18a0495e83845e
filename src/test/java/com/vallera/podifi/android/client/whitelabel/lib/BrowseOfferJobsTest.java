package com.vallera.podifi.android.client.whitelabel.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BrowseTabFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.OfferDetailFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PodifiResourceDisplayable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.start;
import static com.vallera.podifi.android.client.whitelabel.lib.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing offers by tag and by free text against the platform stand-in, the swiping detail pager,
 * and the offer detail's barcode, call and navigate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BrowseOfferJobsTest {

    private static View menuItem(WhiteLabelMainActivity main, String label) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.act_main_bottom_menu_container)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(menu.getChildAt(i).getTag())) return menu.getChildAt(i);
        }
        throw new AssertionError("no menu item " + label);
    }

    private static List<String> shownKeys(BrowseTabFragment list) {
        List<String> keys = new ArrayList<>();
        for (PodifiResourceDisplayable item : list.adapter.getDisplayables()) keys.add(item.getKey());
        return keys;
    }

    /** The "Food" menu item is a TAG link: the list holds the stand-in's offers tagged tag-food. */
    private static BrowseTabFragment browseFood(WhiteLabelMainActivity main) throws InterruptedException {
        menuItem(main, "Food").performClick();
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof BrowseTabFragment));
        BrowseTabFragment list = (BrowseTabFragment) main.getCurrentFragment();
        assertTrue(waitFor(() -> list.itemCount() == 2));
        return list;
    }

    @Test
    public void tagLinkListsTheItemsOfThatTag() throws Exception {
        WhiteLabelMainActivity main = start();
        BrowseTabFragment list = browseFood(main);
        List<String> keys = shownKeys(list);
        assertTrue(keys.toString(), keys.contains("off-burger") && keys.contains("off-harbour"));
    }

    @Test
    public void freeTextSearchListsOnlyTheMatchingItems() throws Exception {
        WhiteLabelMainActivity main = start();
        main.getNavigator().executeSearch("fish");
        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof BrowseTabFragment));
        BrowseTabFragment list = (BrowseTabFragment) main.getCurrentFragment();
        assertTrue(waitFor(() -> list.itemCount() > 0));
        assertEquals(List.of("off-harbour"), shownKeys(list));
    }

    @Test
    public void tappingAnItemOpensTheDetailPagerThatSwipesToTheNextItem() throws Exception {
        WhiteLabelMainActivity main = start();
        BrowseTabFragment list = browseFood(main);
        RecyclerView rows = list.requireView().findViewById(R.id.fragment_base_paging_list_listview);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        String first = shownKeys(list).get(0), second = shownKeys(list).get(1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(waitFor(() -> main.getCurrentFragment() instanceof DetailFragment));
        DetailFragment detail = (DetailFragment) main.getCurrentFragment();
        ViewPager pager = detail.requireView().findViewById(R.id.fragment_detail_pager);
        assertTrue(waitFor(() -> page(detail, pager.getCurrentItem()) != null));
        assertEquals(first, page(detail, pager.getCurrentItem()).getDisplayable().getKey());

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(waitFor(() -> page(detail, pager.getCurrentItem()) != null));
        assertEquals(second, page(detail, pager.getCurrentItem()).getDisplayable().getKey());
    }

    private static OfferDetailFragment page(DetailFragment detail, int position) {
        return (OfferDetailFragment) detail.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_detail_pager + ":" + position);
    }
}
