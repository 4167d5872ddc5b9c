/*
 * Holds the fragment's RecyclerView and SwipeRefreshLayout as final fields that a concrete binding
 * sets once. Passing 0 to ViewDataBinding means no observable fields are tracked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentTutorialsBinding extends ViewDataBinding {

  public final RecyclerView rvVideos;

  public final SwipeRefreshLayout swipeToRefresh;

  public FragmentTutorialsBinding(Object _bindingComponent, View _root, RecyclerView rvVideos,
      SwipeRefreshLayout swipeToRefresh) {
    super(_bindingComponent, _root, 0);
    this.rvVideos = rvVideos;
    this.swipeToRefresh = swipeToRefresh;
  }

  
  
}
