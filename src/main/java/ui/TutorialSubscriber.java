/*
 * Receives the tutorial list call. Subscribing keeps the call's disposable with the activity and
 * shows a please-wait dialog. A successful body fills the pager with one list fragment per
 * category and links the tabs to it. Completion dismisses the dialog, and errors go to the
 * activity's handleError.
 */
package ui;

import app.ui.TutorialListFragment;
import app.ui.TutorialPagerAdapter;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.garlarix.api_models.TutorialRes;
import com.garlarix.main.R;
import com.garlarix.main.TutorialActivity;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * Handles the tutorial call: one tab and one page of cards per category.
 */
public final class TutorialSubscriber implements Observer<Response<TutorialRes>> {
    public final TutorialActivity activity;

    public TutorialSubscriber(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        activity.disposables.add(d);
        synchronized (activity) {
            activity.progressDialog = ProgressDialog.show(activity, "",
                    activity.getString(R.string.strPleaseWait));
        }
    }

    @Override
    public final void onNext(Response<TutorialRes> response) {
        TutorialRes res = response.body();
        // When the check fails or the list is null, the pager is left as it was.
        if (activity.checkResponseSuccess(res) && res.getData() != null) {
            ArrayList<TutorialRes.CategoryData> categories = res.getData();
            // The array is replaced on each response and sized to the list, so an empty list gives
            // a pager with no pages.
            activity.fragments = new Fragment[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                activity.fragments[i] = TutorialListFragment.newInstance(categories.get(i));
            }
            // Fragments and categories go in the same order, so page i shows category i.
            activity.binding.viewPager.setAdapter(new TutorialPagerAdapter(
                    activity.getSupportFragmentManager(), activity.fragments, categories));
            // The tabs take their titles from the pager adapter.
            activity.binding.tabLayout.setupWithViewPager(activity.binding.viewPager);
        }
    }

    @Override
    public final void onError(Throwable e) {
        activity.handleError(e);
    }

    @Override
    public final void onComplete() {
        activity.dismissProgressDialog();
    }
}
