/*
 * Serves prebuilt fragments by index and titles each tab from the category at the same index, so
 * the fragment array and the category list must line up one to one.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garlarix.api_models.TutorialRes;

import java.util.ArrayList;

/**
 * The tutorial screen's pages, one per category, titled with the category's name.
 */
public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] fragments;
    public final ArrayList<TutorialRes.CategoryData> categories;

    public TutorialPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments,
                                ArrayList<TutorialRes.CategoryData> categories) {
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned on every call.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategory_name();
    }
}
