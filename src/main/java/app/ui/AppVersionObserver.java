/*
 * Handles the app-version API response for MainActivity as an RxJava observer. For each emitted
 * response that the activity accepts, it saves the returned key to preferences. It then compares
 * the server's app version with the installed versionName and, if the server's is newer, shows an
 * update dialog. Subscriptions are added to the activity's disposables, and errors go to
 * handleError.
 */
package app.ui;

import com.garlarix.api_models.AppVersionRes;
import com.garlarix.api_models.BaseRes;
import com.garlarix.main.MainActivity;
import com.garlarix.main.R;

import com.garlarix.prefs.AppPreferences;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

public final class AppVersionObserver implements Observer {
    public final MainActivity activity;

    public AppVersionObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // The loader is hidden only here, because the error path calls handleError instead.
        activity.dismissProgressDialog();
    }

    @Override
    public final void onError(Throwable th) {
        activity.handleError(th);
    }

    @Override
    public final void onNext(Object o) {
        Response response = (Response) o;
        Object body = response.body();
        BaseRes res = (BaseRes) body;
        // Casting a null body to BaseRes does not throw, so the body != null test is what keeps a
        // null body out of the block.
        if (activity.checkResponseSuccess(res) && body != null) {
            try {
                AppVersionRes versionRes = (AppVersionRes) body;
                AppPreferences.getInstance(activity);
                AppPreferences.editor.putString("G_API_KEY", versionRes.getData().getG_API_KEY()).commit();
                // Offer an update when the server version is newer than the installed one. The
                // versions compare number by number, so "1.10" ranks above "1.9".
                String[] serverVersion = versionRes.getData().getAndroid().getApp_version().split("\\.");
                String[] installedVersion = activity.versionName.split("\\.");
                int newer = 0;
                // Missing parts count as 0, and the loop stops at the first unequal part. For
                // example, "1.10" against installed "1.9" compares 10 with 9 and gives newer = 1,
                // while "2.0" against "2" ends with newer = 0.
                for (int i = 0; newer == 0 && i < Math.max(serverVersion.length, installedVersion.length); i++) {
                    newer = Integer.compare(i < serverVersion.length ? Integer.parseInt(serverVersion[i]) : 0,
                            i < installedVersion.length ? Integer.parseInt(installedVersion[i]) : 0);
                }
                if (newer > 0) {
                    // Only "1" in is_force_update, in any case, forces the update.
                    activity.showFirmwareUpdateDialog(activity.getResources().getString(R.string.strAppUpdate),
                            versionRes.getData().getAndroid().getUpdate_message(), false,
                            "1".equalsIgnoreCase(versionRes.getData().getAndroid().getIs_force_update()));
                }
            } catch (Exception e) {
                // Any failure in the block, such as parseInt throwing on a non-numeric version
                // part, is only printed, so no update dialog appears.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        activity.disposables.add(d);
    }
}
