/*
 * Describes one Bluetooth LE write: fixed service and characteristic UUID strings, a command byte,
 * a raw payload and motion settings such as target unit, position, speeds, acceleration and mode.
 * getDataHex renders the payload as text, and toString lists most fields.
 */
package app.model;


import java.util.Arrays;

public final class BleRequest {

    public static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    public final String serviceUuid;
    public final String charUuid;
    public boolean isEnabled;

    public byte cmd;
    public byte[] data;
    public int gotoUnit, gotoPos;
    public double speedToPos;
    public double speedAtPos;
    public int accelerationToPos;
    public int mode;
    public double speedFactor;

    public BleRequest() {
        serviceUuid = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
        charUuid = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes in 0..255 so both shifts index 0..15. Example: byte -1 becomes 255, giving
     * "FF". A null payload yields an empty string.
     */
    public String getDataHex() {
        if (data == null) {
            return "";
        }
        char[] hexChars = new char[data.length * 2];
        for (int j = 0; j < data.length; j++) {
            int v = data[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public void formatCmd() {
        String.format("%02X", cmd);
    }

    @Override
    public String toString() {
        return "BleRequestModel" + "{" +
                "SERVICE_UUID='" + serviceUuid + '\'' +
                ", " +
                "CHAR_UUID='" + charUuid + '\'' +
                ", " +
                "cmd=" + cmd +
                ", " +
                "data=" + Arrays.toString(data) +
                ", " +
                "gotoPos=" + gotoPos +
                ", " + "speedToPos=" + speedToPos +
                ", " + "speedAtPos=" + speedAtPos +
                ", " + "accelerationToPos=" + accelerationToPos +
                ", " + "mode=" + mode +
                '}';
    }
}
