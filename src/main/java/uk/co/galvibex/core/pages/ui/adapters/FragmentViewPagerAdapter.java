/*
 * Feeds a pager a list of fragments with titles, appended in order by addItem; getCount, getItem
 * and getPageTitle all read the same public list by position, so the order of addItem calls is the
 * order of the pages.
 */
package uk.co.galvibex.core.pages.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentViewPagerAdapter  extends FragmentStatePagerAdapter {

    //Creating arraylist to hold Fragments and Strings
    public ArrayList<Page> mPages = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only appends to the list; after the pager is attached, the caller must call
     * notifyDataSetChanged for a new page to appear.
     */
    public void addItem(Fragment fragment, String name) {
        mPages.add(new Page(fragment,name));
    }

    //Overriding method getCount
    @Override
    public int getCount() {
        return mPages.size();
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from the list.
        return mPages.get(position).fragment;
    }

    //Overriding method getPageTitle
    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).name;
    }

    /**
     * Page is an inner class, not a static one, so each instance holds a reference to its
     * enclosing adapter.
     */
    public class Page
    {
        public int id;
        public Fragment fragment;
        public String name;

        public Page(Fragment fragment, String name) {
            this.fragment = fragment;
            this.name = name;
        }
    }
}
