/*
 * Shows one category's tutorials as a vertical list. newInstance stores the category in the
 * arguments bundle, and onCreateView reads it back. It then sets a TutorialCardAdapter over the
 * category's tutorials and makes this fragment the pull-to-refresh listener.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlarix.api_models.TutorialRes;
import com.garlarix.main.R;

import app.databinding.FragmentTutorialsBinding;

/**
 * One page of the tutorial screen: the cards of one category.
 */
public final class TutorialListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept so onRefresh can reach the swipe layout; it is set in onCreateView.
     */
    public FragmentTutorialsBinding binding;

    public static TutorialListFragment newInstance(TutorialRes.CategoryData category) {
        Bundle args = new Bundle();
        // Passing the category through the arguments lets the system rebuild the fragment with it
        // after recreation; CategoryData must be Serializable.
        args.putSerializable("category", category);
        TutorialListFragment fragment = new TutorialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorials, container, false);
        // requireArguments throws when the fragment was created without newInstance, because no
        // arguments bundle exists then.
        TutorialRes.CategoryData category = (TutorialRes.CategoryData) requireArguments().getSerializable("category");
        binding.rvVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvVideos.setAdapter(new TutorialCardAdapter(category.getTutorials()));
        binding.swipeToRefresh.setOnRefreshListener(this);
        return binding.getRoot();
    }

    @Override
    public void onRefresh() {
        // The cards come with the screen's one tutorial call, so a pull only ends the spinner.
        binding.swipeToRefresh.setRefreshing(false);
    }
}
