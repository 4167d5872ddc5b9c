package app.heartbeat;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import components.Lazy;
import inject.Provider;

public final class HeartBeatChecker implements HeartBeatSource {

    public static final HeartBeatThreadFactory threadFactory = new HeartBeatThreadFactory();
    public final Provider<HeartBeatStore> heartBeatProvider;

    public HeartBeatChecker(Context context) {
        Lazy heartBeatInfoStorageLazy = new Lazy(new HeartBeatProvider(context));
        new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        this.heartBeatProvider = heartBeatInfoStorageLazy;
    }

    @Override
    public int checkHeartBeat(String str) {
        // One timestamp serves both records, so the key and the global entry are judged against
        // the same day.
        long currentTimeMillis = System.currentTimeMillis();
        boolean recordDate = this.heartBeatProvider.get().recordDate(str, currentTimeMillis);
        HeartBeatStore heartBeatStore = this.heartBeatProvider.get();
        boolean globalRecorded;
        synchronized (heartBeatStore) {
            globalRecorded = heartBeatStore.recordDate("fire-global", currentTimeMillis);
        }
        // Result codes: 4 when both the key and the global entry are new today, 3 when only the
        // global one is, 2 when only the key is, 1 when neither is.
        return (recordDate && globalRecorded) ? 4 : globalRecorded ? 3 : recordDate ? 2 : 1;
    }
}
