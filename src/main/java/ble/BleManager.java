/*
 * Connects to one BLE device and turns its notifications into EventBus events. run() calls
 * connectGatt with the shared gattCallback and arms a 20-second ConnectTimeoutTask, which any
 * state change cancels. On connect the callback starts service discovery, records each service's
 * characteristic UUIDs in serviceModels and queues the notification descriptors. It writes them
 * one per onDescriptorWrite round trip before reporting the device ready. Notifications are logged
 * as hex, decoded by PacketCodec.decodeResponse and posted, while sendRequest writes commands and,
 * for 0xA0 packets, starts a 150 ms resend loop that a reply whose first byte is 33 stops.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.model.BleRequest;
import app.model.BleResponse;
import app.model.DeviceData;

import com.garlarix.MyApp;

import com.garlarix.log.AppLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import entity.GattServiceModel;

import com.garlarix.events.ConnectedEvent;
import com.garlarix.events.DeviceDiscoveredEvent;
import com.garlarix.events.DisconnectedEvent;
import com.garlarix.events.TimeoutEvent;

import com.garlarix.events.ConnectingEvent;

import com.garlarix.events.DescriptorsDoneEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns one GATT connection. run() starts connecting, the callback enables notifications one
 * descriptor at a time, and decoded notifications are posted on EventBus.getDefault().
 */
public final class BleManager implements Runnable {

    /**
     * Upper-case digits indexed by nibble value, 0 to 15, for bytesToHex.
     */
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    public final String TAG;

    /**
     * Target of run(); it must be set before run() is called, since run() reads its address and
     * calls connectGatt on it.
     */
    public BluetoothDevice device;
    /**
     * Set by run() and nulled after close() on disconnect; sendRequest and refreshAndDisconnect do
     * nothing while it is null.
     */
    public BluetoothGatt gatt;
    /**
     * Thread set by the caller to run this Runnable; the callback interrupts it and drops the
     * reference once the link connects or disconnects.
     */
    public Thread connectThread;
    public final Context context;
    /**
     * True from STATE_CONNECTED until the next connecting or disconnected state.
     */
    public boolean isConnected;
    /**
     * Rebuilt on each service discovery: one entry per service that has characteristics, holding
     * its UUID and its characteristic UUIDs.
     */
    public final ArrayList<GattServiceModel> serviceModels;
    /**
     * FIFO of descriptors to enable; its head is the descriptor whose write is in flight, removed
     * when onDescriptorWrite arrives.
     */
    public final LinkedList descriptorQueue;
    /**
     * Bound to the looper of the thread that constructs the manager; the connect timeout and the
     * resend timer run there.
     */
    public final Handler handler;
    /**
     * Set on each connect and cleared when the descriptor queue drains, so DescriptorsDoneEvent is
     * posted once per connection.
     */
    public boolean notifyOnReady;
    public final BluetoothGattCallback gattCallback;

    /**
     * Last 0xA0 request sent; timeoutRunnable resends it until a reply cancels the timer.
     */
    public BleRequest pendingRequest;
    public final ConnectTimeoutTask connectTimeoutTask;
    /**
     * Runs of timeoutRunnable since the last reply or timeout; reset to 0 by a reply whose first
     * byte is 33, or when it reaches 10.
     */
    public int timeoutCount;
    // resends the pending request until it is acknowledged, giving up after 10 tries
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // On the tenth run the TimeoutEvent replaces the resend, so nine resends follow the
            // first write, 150 ms apart.
            timeoutCount++;
            if (timeoutCount == 10) {
                timeoutCount = 0;
                EventBus.getDefault().post(new TimeoutEvent());
                return;
            }
            // sendRequest posts this runnable again for an 0xA0 packet, which keeps the loop
            // going.
            sendRequest(pendingRequest);
        }
    };

    public BleManager(Context context) {
        this.TAG = BleManager.class.getSimpleName();
        this.isConnected = false;
        descriptorQueue = new LinkedList();
        this.handler = new Handler(Looper.myLooper());
        this.notifyOnReady = false;
        gattCallback = new BluetoothGattCallback() {
            @Override
            public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                AppLogger.getInstance(context).log(BleManager.this.TAG + " onConnectionStateChange() : device mac :" + gatt.getDevice().getAddress() + ", status:" + status + ", newState:" + newState);
                // Any state change ends the connect attempt, so the 20-second timeout is dropped
                // whatever the new state.
                if (connectTimeoutTask != null) {
                    handler.removeCallbacks(connectTimeoutTask);
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    AppLogger.getInstance(context).log(BleManager.this.TAG + " onConnectionStateChange() : BluetoothProfile.STATE_CONNECTED");
                    Log.e(TAG, " Device Connected ");
                    // Arms the one-shot DescriptorsDoneEvent for this connection.
                    notifyOnReady = true;
                    isConnected = true;
                    if (connectThread != null) {
                        Thread thread = connectThread;
                        connectThread = null;
                        thread.interrupt();
                    }
                    // The result arrives in onServicesDiscovered, which enables the notifications.
                    if (BleManager.this.gatt != null) {
                        BleManager.this.gatt.discoverServices();
                    }
                    // The long battery average starts over for each connection.
                    PacketCodec.longBatteryHistory.clear();
                    EventBus.getDefault().post(new ConnectedEvent());
                } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                    AppLogger.getInstance(context).log(BleManager.this.TAG + " onConnectionStateChange() : BluetoothProfile.STATE_CONNECTING");
                    Log.e(TAG, " Device Connecting ");
                    isConnected = false;
                    EventBus.getDefault().post(new ConnectingEvent());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    AppLogger.getInstance(context).log(BleManager.this.TAG + " onConnectionStateChange() : BluetoothProfile.STATE_DISCONNECTED");
                    Log.e(TAG, "Current Status :" + status);
                    Log.e(TAG, " Device Disconnected ");
                    // Device state is reset before DisconnectedEvent is posted, so listeners see
                    // fresh data.
                    MyApp.instance.deviceData = new DeviceData();
                    isConnected = false;
                    // Errors from close() are ignored so the reset still happens and the event is
                    // still posted.
                    try {
                        if (BleManager.this.gatt != null) {
                            BleManager.this.gatt.close();
                        }
                    } catch (Exception e) {
                    }
                    BleManager.this.gatt = null;
                    // descriptors of the closed GATT must not head the next connection's queue
                    descriptorQueue.clear();
                    if (connectThread != null) {
                        Thread thread = connectThread;
                        connectThread = null;
                        thread.interrupt();
                    }
                    EventBus.getDefault().post(new DisconnectedEvent());
                }
            }

            @Override
            public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                // Only one of the two notification overloads acts on a given API level, so a value
                // is decoded once even if the platform calls both; below 33 the value is read from
                // the characteristic.
                if (Build.VERSION.SDK_INT < 33) {
                    byte[] value = characteristic.getValue();
                    if (value == null || value.length == 0) {
                        return;
                    }
                    String hex = bytesToHex(value);
                    Log.d(BleManager.this.TAG, "data= ".concat(hex));
                    AppLogger.getInstance(BleManager.this.context).log("RECEIVE : ".concat(hex));
                    BleResponse response = PacketCodec.decodeResponse(value);
                    // A reply whose first byte is 33 acknowledges the pending 0xA0 request: the
                    // resend timer is cancelled and its count reset. Other replies leave the timer
                    // running.
                    if (value[0] == 33) {
                        try {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted for every non-empty notification, even when parseFields recognised no
                    // field.
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                super.onCharacteristicChanged(gatt, characteristic, value);
                // From API 33 the value arrives as a parameter; the handling matches the overload
                // above.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (value == null || value.length == 0) {
                        return;
                    }
                    String hex = bytesToHex(value);
                    Log.d(BleManager.this.TAG, "data= ".concat(hex));
                    AppLogger.getInstance(BleManager.this.context).log("RECEIVE : ".concat(hex));
                    BleResponse response = PacketCodec.decodeResponse(value);
                    if (value[0] == 33) {
                        try {
                            handler.removeCallbacks(timeoutRunnable);
                            timeoutCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
            }

            @Override
            public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                // The head is the descriptor just written; it is removed whatever the status, so a
                // failed write is not retried.
                if (descriptorQueue != null && descriptorQueue.size() > 0) {
                    descriptorQueue.remove();
                }
                // The next descriptor is written only after the previous write completes, as the
                // GATT client takes one pending operation at a time.
                if (descriptorQueue != null && descriptorQueue.size() > 0) {
                    BluetoothGattDescriptor element = (BluetoothGattDescriptor) descriptorQueue.element();
                    element.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    BleManager.this.gatt.writeDescriptor(element);
                } else if (BleManager.this.notifyOnReady) {
                    BleManager.this.notifyOnReady = false;
                    EventBus.getDefault().post(new DescriptorsDoneEvent());
                    // the link is ready for commands once notifications are on
                    EventBus.getDefault().post(new DeviceDiscoveredEvent());
                }
            }

            @Override
            public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                Log.e(TAG, "onServicesDiscovered");
                // The callback's gatt lists the services, but the field is used for
                // setCharacteristicNotification and the descriptor writes.
                List<BluetoothGattService> services = gatt.getServices();
                // each discovery lists the services anew
                serviceModels.clear();
                if (services != null && services.size() > 0) {
                    for (BluetoothGattService service : services) {
                        if (service != null) {
                            String uuid = service.getUuid().toString();
                            GattServiceModel gattServiceModel = new GattServiceModel();
                            gattServiceModel.uuid = uuid;
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            // A service without characteristics is skipped and not added to
                            // serviceModels.
                            if (characteristics == null || characteristics.size() <= 0) {
                                continue;
                            }
                            ArrayList characteristicUuids = new ArrayList();
                            for (int i = 0; i < characteristics.size(); i++) {
                                BluetoothGattCharacteristic characteristic = characteristics.get(i);
                                characteristicUuids.add(characteristic.getUuid().toString());
                                // queue the client configuration descriptor (0x2902) of every notifiable characteristic
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && BleManager.this.gatt.setCharacteristicNotification(characteristic, true)) {
                                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                                    if (descriptors != null && descriptors.size() > 0) {
                                        for (int j = 0; j < descriptors.size(); j++) {
                                            if (descriptors.get(j).getUuid().equals(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")))
                                                descriptorQueue.add(descriptors.get(j));
                                        }
                                    }
                                }
                            }
                            gattServiceModel.characteristicUuids = characteristicUuids;
                            serviceModels.add(gattServiceModel);
                        }
                    }
                }
                // Starts the write chain that onDescriptorWrite continues; with nothing to enable,
                // the device is reported discovered at once and notifyOnReady stays set.
                if (descriptorQueue != null && descriptorQueue.size() > 0) {
                    BluetoothGattDescriptor element = (BluetoothGattDescriptor) descriptorQueue.element();
                    element.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    BleManager.this.gatt.writeDescriptor(element);
                } else {
                    EventBus.getDefault().post(new DeviceDiscoveredEvent());
                }
            }
        };
        this.serviceModels = new ArrayList();
        this.timeoutCount = 0;
        this.context = context;
        this.connectTimeoutTask = new ConnectTimeoutTask();
    }

    /**
     * Two characters per byte, high nibble first; the & 255 keeps bytes such as 0xFF from giving a
     * negative index. Example: {0x0A, (byte) 0xFF} gives 0AFF, and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 255;
            int index = i * 2;
            hexChars[index] = hexDigits[value >>> 4];
            hexChars[index + 1] = hexDigits[value & 15];
        }
        return new String(hexChars);
    }

    /**
     * Clears the service cache, then requests a disconnect; close() and the state reset follow in
     * the STATE_DISCONNECTED callback. Does nothing without a gatt.
     */
    public final void refreshAndDisconnect() {
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            try {
                // clears the cached services through the hidden refresh() method
                bluetoothGatt.getClass().getMethod("refresh").invoke(bluetoothGatt);
            } catch (Exception e) {
            }
            // Reached even when refresh() is missing or throws, since that exception is swallowed.
            this.gatt.disconnect();
        }
    }

    /**
     * Writes requestModel.data to the characteristic named by the request's service and
     * characteristic UUIDs. The data must not be empty, as its first byte is read. With no
     * connection or an unknown UUID the request is not sent. Each path after the log calls
     * formatCmd on the request, whether or not the write was accepted.
     */
    public final void sendRequest(BleRequest requestModel) {
        if (requestModel.data == null) {
            Log.e(TAG, "requestModel or data null");
            return;
        }
        AppLogger.getInstance(this.context).log("SEND    : ".concat(bytesToHex(requestModel.data)));
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            // UUID.fromString throws on a malformed UUID string.
            BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(requestModel.serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(requestModel.charUuid));
                if (characteristic != null) {
                    characteristic.setValue(requestModel.data);
                    boolean written = this.gatt.writeCharacteristic(characteristic);
                    // -96 is 0xA0, the command PacketCodec encodes as a multi-byte packet; only
                    // these are tracked for resending, and the timer starts even if the write was
                    // refused.
                    if (requestModel.data[0] == -96) {
                        this.pendingRequest = requestModel;
                        this.handler.postDelayed(this.timeoutRunnable, 150L);
                    }
                    if (!written) {
                        requestModel.formatCmd();
                        return;
                    } else {
                        requestModel.formatCmd();
                        return;
                    }
                }
                requestModel.formatCmd();
                return;
            }
            requestModel.formatCmd();
            return;
        }
        requestModel.formatCmd();
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes this Runnable; connectGatt returns at once and
        // progress arrives in gattCallback.
        AppLogger.getInstance(this.context).log(this.TAG + " connectDeviceFromThread() :" + this.device.getAddress());
        // API 23 adds the transport argument; TRANSPORT_LE asks for a low-energy link on dual-mode
        // devices.
        if (Build.VERSION.SDK_INT >= 23) {
            this.gatt = this.device.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            this.gatt = this.device.connectGatt(this.context, false, this.gattCallback);
        }
        // If no state change arrives within 20 s, ConnectTimeoutTask posts ConnectTimeoutEvent;
        // the attempt itself is not cancelled here.
        this.handler.postDelayed(this.connectTimeoutTask, 20000L);
    }
}
