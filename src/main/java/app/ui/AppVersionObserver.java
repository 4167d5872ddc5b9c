package app.ui;

import com.garlarix.api_models.AppVersionRes;
import com.garlarix.api_models.BaseRes;
import com.garlarix.main.MainActivity;
import com.garlarix.main.R;

import app.prefs.AppPreferences;
import cb.y_2;
import io.reactivex.Observer;
import s8.b_2;

/**
 * Handles the app version response by storing the key it carries and offering an update dialog
 * when the server version is higher.
 */
public final class AppVersionObserver implements Observer {
    public final MainActivity activity;

    public AppVersionObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // The loader is hidden only here, because the error path calls handleApiError instead.
        activity.hideLoader();
    }

    @Override
    public final void onError(Throwable th) {
        activity.handleApiError(th);
    }

    @Override
    public final void onNext(Object o) {
        y_2 response = (y_2) o;
        Object body = response.b;
        // Casting null succeeds, so the body != null test below still guards it.
        BaseRes res = (BaseRes) body;
        if (activity.isValidResponse(res) && body != null) {
            try {
                AppVersionRes versionRes = (AppVersionRes) body;
                // This is called before the static editor is used, and its return value is not
                // kept.
                AppPreferences.getInstance(activity);
                AppPreferences.editor.putString("G_API_KEY", versionRes.getData().getG_API_KEY()).commit();
                // Offer an update when the server version is newer than the installed one
                if (Double.parseDouble(versionRes.getData().getAndroid().getApp_version())
                        > Double.parseDouble(activity.appVersion)) {
                    // Versions compare as decimals, so "1.10" ranks below "1.9". Only "1" in
                    // is_force_update, in any case, forces the update.
                    activity.showUpdateDialog(activity.getResources().getString(R.string.strAppUpdate),
                            versionRes.getData().getAndroid().getUpdate_message(), false,
                            "1".equalsIgnoreCase(versionRes.getData().getAndroid().getIs_force_update()));
                }
            } catch (Exception e) {
                // Parse failures and missing fields are printed and the response is otherwise
                // dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSubscribe(b_2 d) {
        activity.disposables.a(d);
    }
}
