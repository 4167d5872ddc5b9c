/*
 * Builds outgoing command packets and parses notification packets into BleResponse objects.
 * encodeRequest records the command in lastCommand, which decodeResponse copies into each later
 * response so replies can be matched to the last request. parseFields walks a packet as a chain of
 * tagged fields, each a tag byte followed by zero to two value bytes. It recurses after each field
 * until an unknown tag or a short field stops it. Battery tags are smoothed through static
 * running-average histories shared by all responses.
 */
package ble;

import android.text.TextUtils;

import app.model.BleRequest;
import app.model.BleResponse;

import java.util.ArrayList;

import util.HexUtil;

public final class PacketCodec {
    /**
     * Shared static state: written on each encode and read on each decode.
     */
    public static byte lastCommand;
    /**
     * Last readings from 'B' fields, at most 29 kept.
     */
    public static final ArrayList<Integer> shortBatteryHistory = new ArrayList<>();
    /**
     * Last readings from 0x82 fields, at most 599 kept; BleManager clears it on each connect.
     */
    public static final ArrayList<Integer> longBatteryHistory = new ArrayList<>();

    /**
     * One byte gives 0 to 255 unsigned; longer arrays give the first two bytes big-endian, so
     * {0x01, 0x2C} gives 300. Bytes past the second are ignored.
     */
    public static int readValue(byte[] b) {
        int n = 0;

        if (b.length == 1) {
            byte number = b[0];
            return number & 255;
        } else {
            byte highByte = b[0];
            n = highByte & 255;
            n = n << 8;
            byte lowByte = b[1];
            int low = lowByte & 255;
            n = n | low;
            return n;
        }
    }

    /**
     * Fills model.data from the model's fields. 0xA0 gives a 9-byte packet, or 14 bytes when
     * isEnabled; any other command is sent as its single byte.
     */
    public static void encodeRequest(BleRequest model) {
        byte cmd = model.cmd;
        lastCommand = cmd;

        byte[] data;
        if (cmd == (byte) 0xA0) {
            if (model.isEnabled) {
                data = new byte[14];
            } else {
                data = new byte[9];
            }

            data[0] = (byte) 0xA0;

            // gotoPos becomes a hex string whose converted bytes fill positions 1 and 2.
            String posHex = Integer.toHexString(model.gotoPos);
            byte[] hexBytes = HexUtil.hexToBytes(posHex.toUpperCase());

            data[1] = hexBytes[0];
            data[2] = hexBytes[1];

            // Mode 2 tags the speed with 'q' and any other mode with 'h'; the value is encoded the
            // same way in both.
            if (2 == model.mode) {
                data[3] = (byte) 'q';
                // Speed is divided by 60 and scaled by 1000, then capped at 65535 to fit two
                // bytes; for example 600 gives 10, then 10000, hex 2710.
                double speed = model.speedToPos / 60;
                int scaledSpeed = (int) (1000 * speed);
                if (scaledSpeed > 65535) {
                    scaledSpeed = 65535;
                }
                String scaledSpeedHex = Integer.toHexString(scaledSpeed);
                hexBytes = HexUtil.hexToBytes(scaledSpeedHex.toUpperCase());
                data[4] = hexBytes[0];
                data[5] = hexBytes[1];

            } else {
                data[3] = (byte) 'h';
                double speed = model.speedToPos / 60;
                int scaledSpeed = (int) (1000 * speed);
                if (scaledSpeed > 65535) {
                    scaledSpeed = 65535;
                }
                String scaledSpeedHex = Integer.toHexString(scaledSpeed);
                hexBytes = HexUtil.hexToBytes(scaledSpeedHex.toUpperCase());
                data[4] = hexBytes[0];
                data[5] = hexBytes[1];
            }

            // The enabled layout continues with 'r' and gotoUnit (2 bytes), 's' and speedFactor
            // scaled like the speed (2 bytes), then 'p' and accelerationToPos (1 byte).
            if (model.isEnabled) {
                data[6] = (byte) 'r';
                String unitHex = Integer.toHexString(model.gotoUnit);
                hexBytes = HexUtil.hexToBytes(unitHex.toUpperCase());

                data[7] = hexBytes[0];
                data[8] = hexBytes[1];

                data[9] = (byte) 's';
                double maxspeed = model.speedFactor / 60;
                int scaledSpeed = (int) (1000 * maxspeed);
                if (scaledSpeed > 65535) {
                    scaledSpeed = 65535;
                }
                String scaledSpeedHex = Integer.toHexString(scaledSpeed);
                hexBytes = HexUtil.hexToBytes(scaledSpeedHex.toUpperCase());
                data[10] = hexBytes[0];
                data[11] = hexBytes[1];

                data[12] = (byte) 'p';
                String accelerationHex = Integer.toHexString(model.accelerationToPos);
                data[13] = hexToByte(accelerationHex);
            } else {
                // The disabled layout ends with 'f' and speedAtPos in two bytes.
                double speedAtPos;
                // The model's speedAtPos is overwritten with its absolute value, a change the
                // caller sees.
                if (model.speedAtPos < 0) {
                    speedAtPos = Math.abs(model.speedAtPos);
                    model.speedAtPos = speedAtPos;

                    // negative speeds are sent as their 16-bit two's complement
                    int scaledSpeed = 65536 - ((int) (speedAtPos / 60 * 1000));
                    // Example: -30 becomes 30, then 500, then 65536 - 500 = 65036, hex FE0C. A
                    // magnitude small enough to scale to 0 would give 65536, which the cap turns
                    // into 65535.
                    if (scaledSpeed > 65535) {
                        scaledSpeed = 65535;
                    }
                    String scaledSpeedHex = Integer.toHexString(scaledSpeed);
                    hexBytes = HexUtil.hexToBytes(scaledSpeedHex.toUpperCase());
                    data[6] = (byte) 'f';
                    data[7] = hexBytes[0];
                    data[8] = hexBytes[1];
                } else {
                    speedAtPos = model.speedAtPos;
                    int scaledSpeed = (int) (speedAtPos / 60 * 1000);
                    if (scaledSpeed > 65535) {
                        scaledSpeed = 65535;
                    }
                    String scaledSpeedHex = Integer.toHexString(scaledSpeed);
                    hexBytes = HexUtil.hexToBytes(scaledSpeedHex.toUpperCase());
                    data[6] = (byte) 'f';
                    data[7] = hexBytes[0];
                    data[8] = hexBytes[1];
                }
            }
        } else {
            data = new byte[1];
            data[0] = cmd;
        }

        model.data = data;
    }

    /**
     * Copies length bytes starting just after the tag at index, so copyRange(p, 0, 2) returns p[1]
     * and p[2].
     */
    public static byte[] copyRange(byte[] src, int index, int length) {
        byte[] dst = new byte[length];
        System.arraycopy(src, index + 1, dst, 0, length);
        return dst;
    }

    /**
     * cmd is the first byte, or 0 for an empty array; parsing starts at that same byte, so it is
     * also tried as a field tag.
     */
    public static BleResponse decodeResponse(byte[] data) {
        BleResponse model = new BleResponse();
        model.cmd = data.length > 0 ? data[0] : 0;
        model.data = data;
        model.lastCmd = lastCommand;
        model.cmdHex = String.format("%02X", model.cmd);
        parseFields(data, 0, model);
        return model;
    }

    /**
     * Empty or "0" gives 0; a single digit is padded, so "a" gives 0x0A; only the first two
     * characters are read.
     */
    public static byte hexToByte(String value) {
        byte b = 0;

        if (TextUtils.isEmpty(value)) {
            return b;
        } else if (value.equalsIgnoreCase("0")) {
            return b;
        } else {
            if (value.length() == 1) {
                value = "0" + value;
            }

            int digit1 = Character.digit(value.charAt(0), 16);
            int digit2 = Character.digit(value.charAt(1), 16);

            digit1 <<= 4;
            digit1 += digit2;
            b = (byte) digit1;

            return b;
        }
    }

    /**
     * True when the packet holds at least count bytes after the tag at offset, that is, when
     * offset + count is below the length.
     */
    private static boolean hasBytes(byte[] bytes, int offset, int count) {
        return offset + count < bytes.length;
    }

    /**
     * Parses the field whose tag is at offset into model, then recurses on the next field, using
     * one stack frame per field. A null array or an offset outside it ends parsing.
     */
    public static void parseFields(byte[] bytes, int offset, BleResponse model) {
        if (bytes == null || offset < 0 || offset >= bytes.length) {
            return;
        }
        boolean parsed = true;
        switch (bytes[offset]) {
            // 'C' carries no value; only the tag is consumed.
            case 'C':
                offset += 1;
                break;

            case 'D':
                if (!hasBytes(bytes, offset, 2)) {
                    parsed = false;
                    break;
                }
                // Two value bytes follow the tag, so the next tag is 3 bytes on.
                model.position = readValue(PacketCodec.copyRange(bytes, offset, 2));
                offset += 3;
                break;

            case -128:
                if (!hasBytes(bytes, offset, 2)) {
                    parsed = false;
                    break;
                }
                // The cast to short makes the unsigned value signed: 0xFFFF gives -1.
                model.speed = (short) PacketCodec.readValue(PacketCodec.copyRange(bytes, offset, 2));
                offset += 3;
                break;

            case -127:
                if (!hasBytes(bytes, offset, 2)) {
                    parsed = false;
                    break;
                }
                model.position = PacketCodec.readValue(PacketCodec.copyRange(bytes, offset, 2));
                offset += 3;
                break;

            // Tag 0x82 feeds longBatteryHistory. A 0 is not recorded, but the average of the earlier
            // readings is still reported.
            case -126:
                if (!hasBytes(bytes, offset, 1)) {
                    parsed = false;
                    break;
                }
                int battery = PacketCodec.readValue(PacketCodec.copyRange(bytes, offset, 1));
                int avgBattery;
                if (battery > 0) {
                    PacketCodec.longBatteryHistory.add(battery);
                }

                // The removal follows the add, so once 600 is reached the oldest reading goes and
                // 599 remain.
                if (PacketCodec.longBatteryHistory.size() == 600) {
                    longBatteryHistory.remove(0);
                }

                if (PacketCodec.longBatteryHistory.size() > 0) {
                    int sum = 0;
                    for(int i = 0; i < longBatteryHistory.size();i++)
                    {
                        sum = sum+  longBatteryHistory.get(i).intValue();
                    }
                    avgBattery = sum;
                } else {
                    avgBattery = 0;
                }

                if (avgBattery > 0) {
                    // The sum is divided by the count and rounded: history {80, 82, 84} gives 246
                    // / 3 = 82.
                    avgBattery = (int) Math.round(Double.parseDouble("" + avgBattery) / longBatteryHistory.size());
                }

                model.batteryMainUnit = avgBattery;
                offset += 2;
                break;

            case -125:
                if (!hasBytes(bytes, offset, 2)) {
                    parsed = false;
                    break;
                }
                byte[] leftBytes = PacketCodec.copyRange(bytes, offset, 2);
                // A first value byte of -123 (0x85) sets left to false and leaves leftPosition
                // unchanged.
                if (leftBytes[0] != -123) {
                    model.left = true;
                    model.leftPosition = PacketCodec.readValue(leftBytes);
                } else {
                    model.left = false;
                }
                offset += 3;
                break;

            case -124:
                if (!hasBytes(bytes, offset, 2)) {
                    parsed = false;
                    break;
                }
                byte[] rightBytes = PacketCodec.copyRange(bytes, offset, 2);
                // Same encoding as the left side, stored in right and rightPosition.
                if (rightBytes[0] != -123) {
                    model.right = true;
                    model.rightPosition = PacketCodec.readValue(rightBytes);
                } else {
                    model.right = false;
                }

                offset += 3;
                break;

            case 'B':
                if (!hasBytes(bytes, offset, 1)) {
                    parsed = false;
                    break;
                }
                int batteryInt = PacketCodec.readValue(PacketCodec.copyRange(bytes, offset, 1));
                int avgBatteryInt;
                if (batteryInt > 0) {
                    shortBatteryHistory.add(batteryInt);
                }

                // The short history keeps at most 29 readings, dropping the oldest when 30 is
                // reached.
                if (shortBatteryHistory.size() == 30) {
                    shortBatteryHistory.remove(0);
                }

                if (shortBatteryHistory.size() > 0) {
                    int sum = 0;
                    for(int i = 0; i < shortBatteryHistory.size();i++)
                    {
                        sum = sum+  shortBatteryHistory.get(i).intValue();
                    }

                    avgBatteryInt = sum;
                } else {
                    avgBatteryInt = 0;
                }

                if (avgBatteryInt > 0) {
                    avgBatteryInt = (int) Math.round(Double.parseDouble("" + avgBatteryInt) / shortBatteryHistory.size());
                }

                model.batteryMainUnit = avgBatteryInt;
                offset += 2;
                break;

            case 'E':
                if (!hasBytes(bytes, offset, 1)) {
                    parsed = false;
                    break;
                }
                // Only a 'y' value sets isConnected; any other value leaves it as it was.
                if (bytes[offset + 1] == (byte) 'y') {
                    model.isConnected = true;
                }
                offset += 2;
                break;

            // An unknown tag stops parsing; fields already read stay in the model.
            default:
                parsed = false;
        }
        // keep parsing the following fields of the same packet
        if (offset < bytes.length && parsed) {
            parseFields(bytes, offset, model);
        }
    }
}
