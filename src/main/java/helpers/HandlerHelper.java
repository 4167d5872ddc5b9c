package helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler bound to the main thread, whichever thread creates it.
 */
public final class HandlerHelper extends Handler {
    public HandlerHelper() {
        super(Looper.getMainLooper());
    }
}
