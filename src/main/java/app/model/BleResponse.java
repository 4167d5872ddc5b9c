/*
 * Holds a decoded reply from the device: connection flag, command byte and its hex text, main-unit
 * battery, speed, position, left and right end positions and flags, the previous command and the
 * raw bytes. toString prints the payload both as a byte list and as hex.
 */
package app.model;

import java.util.Arrays;

public final class BleResponse {

    public boolean isConnected;
    public byte cmd;
    public String cmdHex;
    public int batteryMainUnit;
    public short speed;
    public int position;
    public int leftPosition;
    public int rightPosition;
    public boolean left, right;
    public byte lastCmd;
    public byte[] data;

    /**
     * Same rendering as in BleRequest: two uppercase digits per byte and an empty string for null
     * data; HEX_ARRAY is static, so it is ready although it is declared below.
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

    public static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    @Override
    public String toString() {
        return "BleResposeModel" + "{" + "cmd=" + cmd +
                ", cmdHex='" + cmdHex + '\'' +
                ", " + "batteryMainUnit=" + batteryMainUnit +
                ", " + "speed=" + speed +
                ", " + "position=" + position +
                ", " + "leftPosition=" + leftPosition +
                ", " + "rightPosition=" + rightPosition +
                ", " + "left=" + left +
                ", " + "right=" + right +
                ", " + "lastCmd=" + lastCmd +
                ", data=" + Arrays.toString(data) +
                ", dataHex=" + getDataHex() +
                '}';
    }
}
