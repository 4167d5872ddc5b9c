/*
 * Posts ConnectTimeoutEvent when BleManager's 20-second connect timer fires before any state
 * change.
 */
package ble;

import org.greenrobot.eventbus.EventBus;

import com.garlarix.events.ConnectTimeoutEvent;

public final class ConnectTimeoutTask implements Runnable {
    @Override
    public final void run() {
        EventBus.getDefault().post(new ConnectTimeoutEvent());
    }
}
