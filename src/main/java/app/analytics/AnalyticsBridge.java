package app.analytics;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y0_2;
import com.google.android.gms.internal.measurement.z0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import measurement.EventInterceptor;
import measurement.MeasurementApi;
import measurement.OnEventListener;
import util.Preconditions;

public final class AnalyticsBridge implements MeasurementApi {
	public final x1_2 delegate;
	
	public AnalyticsBridge(x1_2 delegate) {
		this.delegate = delegate;
	}


	@Override
	public void setEventInterceptor(EventInterceptor interceptor) {

		x1_2 delegate = this.delegate;

		q1_2 proxy = new q1_2(interceptor);

		if (delegate.f != null) {
			try {
				delegate.f.setEventInterceptor(proxy);
				return;
			} catch(RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
				Log.w("FA", "Failed to set event interceptor on calling thread. Trying again on the dynamite thread.");
			}
		}

		delegate.a(new g1_2(delegate,proxy,1));

	}

	@Override
	public void begin(String param) {

		x1_2 delegate = this.delegate;


		delegate.a(new g1_2(delegate,param,0));

	}

	@Override
	public Object getValue(int param) {

		x1_2 delegate = this.delegate;

		j0_2 res = new j0_2();

		delegate.a(new n1_2(delegate,res,param));

		return j0_2.Y(res.X(15000L),Object.class);

	}


	

	@Override
	public void postBundle(String scope, String name, Bundle params) {

		x1_2 delegate = this.delegate;

		delegate.a(new z0_2(delegate,scope,name,params));

	}


	@Override
	public void unregisterOnEventListener(OnEventListener listener) {
		x1_2 delegate = this.delegate;

		Preconditions.checkNotNull(listener);
		
		Pair removed;

		synchronized (delegate.c) {
			Pair pair = null;
			int i = 0;

			while (true) {
				if (i >= delegate.c.size()) {
					break;
				}
				if (listener.equals(((Pair) delegate.c.get(i)).first)) {
					pair = (Pair) delegate.c.get(i);
					break;
				}
				++i;
			}

			if (pair == null) {
				Log.w("FA", "OnEventListener had not been registered.");
				return;
			}

			delegate.c.remove(pair);

			removed = pair;

		}

		r1_2 listenerProxy = (r1_2) removed.second;

		if (delegate.f != null) {
			try {
				delegate.f.unregisterOnMeasurementEventListener(listenerProxy);
				return;
			} catch(RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
				Log.w("FA","Failed to unregister event listener on calling thread. Trying again on the dynamite thread.");
				
			}
			
		}

		delegate.a(new b1_2(delegate,listenerProxy,1));

	}


	@Override
        public String fetchSecondaryLabel() {

		x1_2 delegate = this.delegate;

                j0_2 res = new j0_2();
                delegate.a(new i1_2(delegate, res, 1));

                return res.W(500L);

	}

	@Override
        public String fetchPrimaryLabel() {

		x1_2 delegate = this.delegate;

                j0_2 res = new j0_2();
                delegate.a(new i1_2(delegate, res, 0));

                return res.W(50L);

	}

	@Override
        public String fetchPrimaryId() {

		x1_2 delegate = this.delegate;

                j0_2 res = new j0_2();

                delegate.a(new h1_2(delegate,res,0));

                return res.W(500L);

	}

	@Override
	public List<Bundle> getBundles(String scope, String parameter) {

		x1_2 ex = this.delegate;

		j0_2 res = new j0_2();

		ex.a(new a1_2(ex,scope,parameter,res));

		List value = (List)j0_2.Y(res.X(5000L),List.class);

		return value == null ? Collections.emptyList() : value;

	}

	@Override
        public long generateUniqueId() {

		x1_2 ex = this.delegate;

                j0_2 res = new j0_2();

                ex.a(new c1_2(ex, res, 2));

                Long value = j0_2.Y(res.X(500L),Long.class);

                if (value == null) {
			return (new Random(System.nanoTime() ^ System.currentTimeMillis())).nextLong() + ++ex.d;
		} else 
			return value.longValue();



	}

	@Override
        public String fetchSecondaryId() {

		x1_2 ex = this.delegate;

                j0_2 res = new j0_2();

                ex.a(new h1_2(ex,res,1));

                return res.W(500L);

	}

	@Override
        public void applyBundle(Bundle bundle) {
		
		x1_2 ex = this.delegate;
		ex.a(new y0_2(ex, bundle, 0));

	}

	@Override
        public int getLimit(String param) {

		x1_2 ex = this.delegate;

                j0_2 res = new j0_2();

                ex.a(new m1_2(ex,param,res));

                Integer value = j0_2.Y(res.X(10000L),Integer.class);

                return value == null ? 25 : value.intValue();

	}

	@Override
	public Map<String, Object> getValues(String scope, String parameter, boolean flag) {

                x1_2 delegate = this.delegate;

                j0_2 res = new j0_2();

                delegate.a(new j1_2(delegate,scope,parameter,flag,res));

                Bundle bundle = (Bundle)res.X(5000L);

                Map<String, Object> values;

                if (bundle != null && bundle.size() != 0) {
			HashMap<String, Object> map = new HashMap<String, Object>(bundle.size());
			values = map;

			// Only doubles, longs and strings are passed on.
			for (String key : bundle.keySet()) {

				Object value = bundle.get(key);

				if (value instanceof Double || value instanceof Long || value instanceof String) 
					map.put(key,value);

			}

		} else {
			values = Collections.<String,Object>emptyMap();
		}

                return values;
	} 

	@Override
        public void logEvent(String param1, String param2, Bundle param3) {

		delegate.c(param1,param2,param3,true,true,null);

	} 

	@Override
        public void registerOnEventListener(OnEventListener listener) {

		delegate.e(listener);

	} 

	@Override
        public void logEventAt(String param1,String param2, Bundle param3, long param4) {

		delegate.c(param1,param2,param3,true,false,param4);

	} 

	@Override
        public void end(String param) {

		x1_2 delegate = this.delegate;
                delegate.a(new c1_2(delegate, param, 1));

	}

}
