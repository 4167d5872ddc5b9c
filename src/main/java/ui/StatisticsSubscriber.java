package ui;

import com.garlarix.main.TutorialDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Handles the video statistics call: the first video's view count goes into tvViews, then the
 * screen's spinner is hidden.
 */
public final class StatisticsSubscriber implements Observer<Response<ResponseBody>> {
    public final TutorialDetailActivity activity;

    public StatisticsSubscriber(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Response<ResponseBody> response) {
        if (response.isSuccessful() && response.body() != null) {
            try {
                // The reply lists the asked videos under "items", each with its "statistics".
                JSONObject statistics = new JSONObject(response.body().string())
                        .getJSONArray("items").getJSONObject(0).getJSONObject("statistics");
                activity.binding.tvViews.setText(statistics.getString("viewCount") + " views");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        activity.onLoaded();
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        activity.onLoaded();
    }

    @Override
    public final void onComplete() {
    }
}
