package app.analytics;

import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable<String> {
	public final FirebaseAnalytics analytics;

	public AppInstanceIdCallable(FirebaseAnalytics analytics) {
		this.analytics = analytics;
	}

	@Override
        public String call() {
                x1_2 ex = analytics.a;
                j0_2 res = new j0_2();
                ex.a(new h1_2(ex, res, 2));
		return res.W(120000L);

	}


}
