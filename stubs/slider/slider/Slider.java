/*
 * Stand-in for the camera slider, a BLE device, for tests and the launcher. Not the device's
 * firmware: a plain model on Robolectric's Bluetooth shadows, run on the main looper.
 * It advertises the UART service 6E400001-... to the app's scans, takes the GATT connection
 * (service with 6E400002 to write and 6E400003 to notify), and answers what the app writes
 * by the slider's protocol:
 *   13 (19)   telemetry 43 80 speed 81 position 82 battery 83 left end 84 right end
 *   12 (18)   42 battery          15 (21)   44 position
 *   14 (20)   stops where it is    24 (36)   acknowledgement, no answer
 *   A0 move   21 at once, then drives to the target at the given speed and sends 45 78 when it
 *             got there moving right (to a larger position), 45 79 moving left; a 14-byte move
 *             (a speed-curve leg) that names a next point ('r') sends 20 there instead and rolls
 *             on toward that point at its speed ('s') until the next move
 * Positions are in cm, speeds in rpm of a 5.2 cm wheel, battery a level 1..4 (4 = full), an
 * end is null while not set. It can also send on its own: report(...), reportBattery(),
 * reportError(0xD1..0xD5), reportLowBattery(), and drop the link: dropConnection().
 * A person sets an end on the slider itself: pressEndButton(left, cm) drives the unit there and
 * stores that end, and the slider reports 22 (a button was used), on which the app asks for 19.
 * Start: Slider.start("C0:FF:EE:00:00:01", 500, 100, 1500) with the phone's Bluetooth on
 * (shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)); let the main looper run
 * (idleFor) for the scan, connection and answers.
 */
package slider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Slider {

    public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long ANSWER_DELAY_MS = 10;
    public static final long ADVERTISING_INTERVAL_MS = 100;
    // one wheel turn moves the unit 5.2 * pi cm
    public static final double CM_PER_TURN = 5.2 * Math.PI;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BluetoothDevice device;
    public double position;
    public Integer leftEnd, rightEnd;
    public int battery = 4;
    // the current move: target, speed in rpm (0 = standing), direction, time of the last update
    public double target, speedRpm;
    public boolean movingRight;
    // a speed-curve leg (14-byte move) names the point after its target ('r', 0 = none) and the
    // speed there ('s')
    public double nextTarget, nextSpeedRpm;
    public long lastUpdate = SystemClock.uptimeMillis();
    public boolean advertising, connected, notifying;
    public BluetoothGatt gatt;
    public BluetoothGattCallback app;
    public BluetoothGattCharacteristic tx;
    // every packet the app wrote, oldest first
    public final List<byte[]> written = new ArrayList<>();

    public final Runnable arrival = new Runnable() {
        @Override
        public void run() {
            position = target;
            speedRpm = 0;
            if (nextTarget != 0 && nextSpeedRpm > 0) {
                // leg done (20); the unit rolls on toward the next point until the next leg comes
                notifyApp(0x20);
                lastUpdate = SystemClock.uptimeMillis();
                target = nextTarget;
                nextTarget = 0;
                movingRight = target > position;
                speedRpm = nextSpeedRpm;
                handler.postDelayed(this, (long) Math.ceil(Math.abs(target - position) / (speedRpm / 60 * CM_PER_TURN) * 1000));
                return;
            }
            notifyApp(0x45, movingRight ? 'x' : 'y');
        }
    };

    public final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!advertising) {
                return;
            }
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (!connected && scanner != null) {
                ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                    if (scan.scanCallback() != null && matches(scan.scanFilters(), result)) {
                        scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    public Slider(String address, double position, Integer leftEnd, Integer rightEnd) {
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        this.position = position;
        this.target = position;
        this.leftEnd = leftEnd;
        this.rightEnd = rightEnd;
        shadowOf(device).setName("Slider");
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    // a slider switched on at position, with its ends (null = not set), advertising
    public static Slider start(String address, double position, Integer leftEnd, Integer rightEnd) {
        Slider slider = new Slider(address, position, leftEnd, rightEnd);
        slider.advertising = true;
        slider.handler.post(slider.advertise);
        return slider;
    }

    // switches the slider off: no more advertising, the link drops
    public void stop() {
        advertising = false;
        handler.removeCallbacks(advertise);
        dropConnection();
    }

    // flags, the UART service UUID (little-endian) and the name
    public byte[] advertisement() {
        byte[] data = new byte[29];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = 17;
        data[4] = 0x07;
        for (int i = 0; i < 8; i++) {
            data[5 + i] = (byte) (SERVICE.getLeastSignificantBits() >>> (8 * i));
            data[13 + i] = (byte) (SERVICE.getMostSignificantBits() >>> (8 * i));
        }
        data[21] = 7;
        data[22] = 0x09;
        System.arraycopy("Slider".getBytes(), 0, data, 23, 6);
        return data;
    }

    public static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs inside the app's connectGatt: offers the service, lets the app enable notifications on
     * TX, puts itself between the GATT and the app's callback, and connects shortly after.
     */
    public void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(tx);
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                notifying = notifying && connected;
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                handler.postDelayed(() -> app.onServicesDiscovered(g, status), ANSWER_DELAY_MS);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] packet = characteristic.getValue().clone();
                handler.post(() -> onWrite(packet));
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        handler.postDelayed(() -> shadowGatt.notifyConnection(device.getAddress()), ANSWER_DELAY_MS);
    }

    // the link drops as when the slider goes out of range
    public void dropConnection() {
        if (gatt != null && connected) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    public void onWrite(byte[] packet) {
        written.add(packet);
        update();
        int pos = (int) Math.round(position);
        switch (packet[0] & 0xFF) {
            case 0x13:
                int speed = (int) Math.round(movingRight ? speedRpm : -speedRpm);
                answer(0x43, 0x80, speed >> 8, speed, 0x81, pos >> 8, pos, 0x82, battery,
                        0x83, end(leftEnd) >> 8, end(leftEnd), 0x84, end(rightEnd) >> 8, end(rightEnd));
                break;
            case 0x12:
                answer(0x42, battery);
                break;
            case 0x15:
                answer(0x44, pos >> 8, pos);
                break;
            case 0x14:
                handler.removeCallbacks(arrival);
                target = position;
                speedRpm = 0;
                break;
            case 0xA0:
                move(packet);
                break;
        }
    }

    // a set end as its position, an end not set as 85 00
    public static int end(Integer end) {
        return end == null ? 0x8500 : end;
    }

    // A0: to bytes 1-2 at the speed in bytes 4-5 (1000 * rpm / 60); acknowledged at once
    public void move(byte[] packet) {
        answer(0x21);
        handler.removeCallbacks(arrival);
        target = ((packet[1] & 0xFF) << 8) | (packet[2] & 0xFF);
        movingRight = target > position;
        speedRpm = (((packet[4] & 0xFF) << 8) | (packet[5] & 0xFF)) * 60 / 1000.0;
        nextTarget = packet.length == 14 ? ((packet[7] & 0xFF) << 8) | (packet[8] & 0xFF) : 0;
        nextSpeedRpm = packet.length == 14 ? (((packet[10] & 0xFF) << 8) | (packet[11] & 0xFF)) * 60 / 1000.0 : 0;
        double cmPerSecond = speedRpm / 60 * CM_PER_TURN;
        if (target == position) {
            handler.postDelayed(arrival, ANSWER_DELAY_MS);
        } else if (cmPerSecond > 0) {
            handler.postDelayed(arrival, ANSWER_DELAY_MS + (long) Math.ceil(Math.abs(target - position) / cmPerSecond * 1000));
        }
    }

    // moves position toward the target for the time since the last update
    public void update() {
        long now = SystemClock.uptimeMillis();
        double step = speedRpm / 60 * CM_PER_TURN * (now - lastUpdate) / 1000;
        lastUpdate = now;
        if (Math.abs(target - position) <= step) {
            position = target;
        } else {
            position += Math.signum(target - position) * step;
        }
    }

    public void answer(int... bytes) {
        handler.postDelayed(() -> notifyApp(bytes), ANSWER_DELAY_MS);
    }

    // a notification on TX, if the app has turned them on
    public void notifyApp(int... bytes) {
        if (!connected || !notifying) {
            return;
        }
        byte[] packet = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            packet[i] = (byte) bytes[i];
        }
        tx.setValue(packet);
        app.onCharacteristicChanged(gatt, tx, packet);
    }

    // reports the slider sends on its own
    public void report(int... bytes) {
        notifyApp(bytes);
    }

    public void reportBattery() {
        notifyApp(0x42, battery);
    }

    // 0xD1 main unit lost, 0xD2 crash, 0xD3 stop, 0xD4, 0xD5 overheating
    public void reportError(int detail) {
        notifyApp(0xEF, detail);
    }

    public void reportLowBattery() {
        notifyApp(0x76);
    }

    // the unit driven to cm by its buttons and the left or right end button pressed there
    public void pressEndButton(boolean left, int cm) {
        handler.removeCallbacks(arrival);
        position = cm;
        target = cm;
        speedRpm = 0;
        if (left) {
            leftEnd = cm;
        } else {
            rightEnd = cm;
        }
        notifyApp(0x22);
    }
}
