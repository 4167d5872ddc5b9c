package app.heartbeat;

import android.content.Context;

import inject.Provider;

/** Lazily initializes instance of {@link HeartBeatStore}. */
public final class HeartBeatProvider implements Provider {
  public final Context appContext;

  public HeartBeatProvider(Context appContext) {
    this.appContext = appContext;
  }

  @Override
  public Object get() {
    Context appContext = this.appContext;
    HeartBeatStore heartBeatInfoStorage;
    // Locking on the class makes the null check and the creation one step, so concurrent callers
    // all get the same HeartBeatStore instance.
    synchronized (HeartBeatStore.class) {
      if (HeartBeatStore.instance == null) {
        HeartBeatStore.instance = new HeartBeatStore(appContext);
      }
      heartBeatInfoStorage = HeartBeatStore.instance;
    }
    return heartBeatInfoStorage;
  }
}
