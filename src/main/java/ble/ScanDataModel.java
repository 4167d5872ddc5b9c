/*
 * Holds one scanned device's name, address, RSSI statistics and raw scan record, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. rssiList and battery are not written, so a copy rebuilt from a Parcel has
 * rssiList null and battery 0.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScanDataModel implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ScanDataModel> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ScanDataModel(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ScanDataModel[size];
        }
    };
    public ArrayList<Integer> rssiList;
    public BluetoothDevice device;
    public int deviceRssi;
    public int battery = 0;
    public String deviceMacAddress;
    public String deviceName;
    public int newRssi;
    public int oldRssi;
    public byte[] scanRecord;
    public int sumOfRssi = 0;

    public ScanDataModel() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Lists every field except scanRecord, for logging.
        return "ScanDataModel{deviceName='" + this.deviceName + "', deviceMacaddress='" + this.deviceMacAddress + "', deviceRssi=" + this.deviceRssi + ", device=" + this.device + ", rssilist=" + this.rssiList + ", sumOfRssi=" + this.sumOfRssi + ", oldRssi=" + this.oldRssi + ", newRssi=" + this.newRssi + ", battery=" + this.battery + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceName);
        parcel.writeString(this.deviceMacAddress);
        parcel.writeInt(this.deviceRssi);
        parcel.writeParcelable(this.device, flags);
        // writeByteArray also records the length, which createByteArray reads back; a null array
        // comes back as null.
        parcel.writeByteArray(this.scanRecord);
        parcel.writeInt(this.sumOfRssi);
        parcel.writeInt(this.oldRssi);
        parcel.writeInt(this.newRssi);
    }

    /**
     * Reads in exactly the write order; a new field must be added at the same position in both
     * methods.
     */
    public ScanDataModel(Parcel parcel) {
        this.deviceName = parcel.readString();
        this.deviceMacAddress = parcel.readString();
        this.deviceRssi = parcel.readInt();
        this.device = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = parcel.createByteArray();
        this.sumOfRssi = parcel.readInt();
        this.oldRssi = parcel.readInt();
        this.newRssi = parcel.readInt();
    }
}
