/*
 * Shows three swipeable pages under a tab strip and picks the starting page from the "POS" string
 * argument: "0" gives page 0, "1" gives page 1, and anything else, including a missing key, gives
 * page 2. About 100 ms after the view is built, that tab is selected and the action bar title is
 * set. The ViewPager gets its pages from MyAdapter, which builds a new fragment for each position.
 * tabLayout, viewPager, selectedtab and currentFragment are static, so every instance of this
 * fragment shares them. The page-change listener keeps selectedtab in step with swipes and records
 * the page-1 fragment in currentFragment.
 */
package com.plugin.apps.andhrapradeshtemples;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabFragment extends Fragment {
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * MyAdapter.getCount returns this value, and getItem and getPageTitle only handle positions 0
     * to 2, so it must stay at 3 for every page to get a fragment and a title.
     */
    public static int int_items = 3;

    /**
     * Only setCurrentFragment and a selection of page 1 in the page-change listener assign this,
     * so it stays null until one of them runs.
     */
    public static Fragment currentFragment;
    ArrayList<Fragment> fr_list = new ArrayList<>();
    public AllListFragment currentListfragment;
    public FavouriteFragment currentFavfragment;
    public MyAdapter adp;
    /**
     * Static and shared, starting at 1; onCreateView overwrites it from the arguments, and every
     * page selection overwrites it again.
     */
    public static int selectedtab = 1;

    public static Fragment getCurrentFragment() {
        return currentFragment;
    }

    public static void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Nullable
    public void TabFragment(int pos) {
        selectedtab = pos;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate tab_layout and setup Views.
        final View view = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // getArguments() must not be null here or this line throws. Example: "POS" = "0" selects
        // tab 0, while "7" or a missing key (null) falls through to tab 2.
        String pos = getArguments().getString("POS");

        if("0".equals(pos)){
            selectedtab =0;
        }
        else if ("1".equals(pos)){
            selectedtab =1;
        }
        else {
            selectedtab =2;
        }
        // The 100 ms delay runs after the tabLayout.post below has normally called
        // setupWithViewPager, so tabs exist by then; with no tabs, only the title is set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (tabLayout.getTabCount() > 0) {
                    tabLayout.getTabAt( selectedtab).select();
                    }
                    // All three branches set the same APPNAME title, so the title does not depend
                    // on which tab starts selected.
                    if(selectedtab == 1) {
                        if (getActivity() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(WebAggConstants.APPNAME);
                        }

                    }else if (selectedtab == 0) {
                        if (getActivity() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(WebAggConstants.APPNAME);
                        }
                    }
                    else {
                        if (getActivity() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(WebAggConstants.APPNAME);
                        }
                    }
            }
        }, 100);

        // The child fragment manager keeps the page fragments nested inside this fragment rather
        // than in the activity.
        adp = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adp);
        // Posting defers the setup until the tab strip has been attached; setupWithViewPager then
        // builds one tab per adapter page, titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // On post be sure to setup with the ViewPager.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 1 updates currentFragment. instantiateItem returns the fragment the
                // adapter already holds for that position, or creates one.
                selectedtab = position;
                if (position == 1) {
                    currentFragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);

                }
                }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * FragmentStatePagerAdapter calls getItem when a page needs a fragment and may destroy
     * off-screen pages, keeping only their saved state, so pages can be rebuilt several times.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> fr_list = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Example: position 0 builds an AllListFragment, 1 an AllAppsFragment, 2 a
            // FavouriteFragment. Any other position returns null.
            switch (position) {
                case 0:

                    fragment = new AllListFragment();
                    break;

                case 1:

                    fragment = new AllAppsFragment();
                    break;
                case 2:

                    fragment = new FavouriteFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            String title = null;
            // Positions 0, 1 and 2 map to TITLE_TAB1, TITLE_TAB2 and TITLE_TAB3; any other
            // position yields a null title.
            switch (position) {
                case 0:
                    title = WebAggConstants.TITLE_TAB1;
                    break;
                case 1:
                    title = WebAggConstants.TITLE_TAB2;
                    break;
                case 2:
                    title = WebAggConstants.TITLE_TAB3;
                    break;
            }
            return title;
        }
    }
}
