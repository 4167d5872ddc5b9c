package ble;

import za.b_2;

import event.ConnectTimeoutEvent;

/**
 * Posted by BleManager.run 20 s after connecting starts. Any connection state change removes it
 * first.
 */
public final class ConnectTimeoutTask implements Runnable {
    @Override
    public final void run() {
        b_2.b().e(new ConnectTimeoutEvent());
    }
}
