/*
 * Holds the back image, tab layout and view pager of the tutorial screen as final fields that a
 * concrete binding fills once in its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class ActivityTutorialBinding extends ViewDataBinding {

    public final ImageView imgBack;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivityTutorialBinding(Object bindingComponent, View root,
                                     ImageView imgBack, TabLayout tabLayout,
                                     ViewPager viewPager) {
        // 0 tells ViewDataBinding there are no observable local fields to watch.
        super(bindingComponent, root, 0);
        this.imgBack = imgBack;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
