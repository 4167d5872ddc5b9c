/*
 * Checks PacketCodec both ways: BleRequest fields must encode to exact hex, and notification bytes
 * must decode to the expected BleResponse fields. Battery readings live in static histories, so
 * they are cleared before each test. JUnit runs tests in no fixed order, and this keeps other
 * tests' readings out of the mean.
 */
package ble;

import org.junit.Before;
import org.junit.Test;

import app.model.BleRequest;
import app.model.BleResponse;

import static org.junit.Assert.*;

/**
 * The slider's packets: requests the app encodes, notifications it
 * decodes.
 */
public class PacketCodecTest {

    @Before
    public void clearHistories() {
        PacketCodec.shortBatteryHistory.clear();
        PacketCodec.longBatteryHistory.clear();
    }

    static byte[] bytes(int... values) {
        byte[] packet = new byte[values.length];
        for (int i = 0; i < values.length; i++) packet[i] = (byte) values[i];
        return packet;
    }

    static String encode(int cmd, int mode, int gotoPos, double speedToPos, double speedAtPos) {
        BleRequest request = new BleRequest();
        request.cmd = (byte) cmd;
        request.mode = mode;
        request.gotoPos = gotoPos;
        request.speedToPos = speedToPos;
        request.speedAtPos = speedAtPos;
        PacketCodec.encodeRequest(request);
        return request.getDataHex();
    }

    @Test
    public void plainCommandsAreTheirOneByte() {
        // Each command goes out as its byte in two upper-case hex digits, so 19 gives 13 and 36
        // gives 24.
        for (int cmd : new int[]{18, 19, 20, 21, 36}) {
            assertEquals(String.format("%02X", cmd), encode(cmd, 0, 0, 0, 0));
        }
    }

    /**
     * Position 1234 is 04D2, and 800 rpm gives 1000 * 800 / 60 = 13333 = 3415. Likewise 12 rpm
     * gives 200 = 00C8, and -30 rpm at the target gives -500 = FE0C. At 4000 rpm the result would
     * be 66666, so the speed is sent as FFFF.
     */
    @Test
    public void moveCarriesPositionSpeedsAndTheModesTag() {
        // 'h': speeds in rpm as 1000 * rpm / 60, the speed at the target 0
        assertEquals("A004D268341566" + "0000", encode(0xA0, 1, 1234, 800, 0));
        // 'q' marks the time-lapse run (mode 2)
        assertEquals("A001F47100C866" + "0000", encode(0xA0, 2, 500, 12, 0));
        // a negative speed at the target goes as its 16-bit two's complement
        assertEquals("A0012C6801F466" + "FE0C", encode(0xA0, 6, 300, 30, -30));
        // speeds above 65535 are capped
        assertEquals("A0012C68FFFF66" + "0000", encode(0xA0, 1, 300, 4000, 0));
    }

    /**
     * Position 700 is 02BC, and 200 rpm gives 3333 = 0D05. Tag 72 carries unit 900 as 0384, and
     * tag 73 carries the speed factor 400 on the same scale as 6666 = 1A0A. Tag 70 carries
     * acceleration 16 as the one byte 10.
     */
    @Test
    public void speedCurveMoveCarriesUnitTopSpeedAndAcceleration() {
        BleRequest request = new BleRequest();
        request.cmd = (byte) 0xA0;
        request.isEnabled = true;
        request.mode = 4;
        request.gotoPos = 700;
        request.speedToPos = 200;
        request.gotoUnit = 900;
        request.speedFactor = 400;
        request.accelerationToPos = 16;
        PacketCodec.encodeRequest(request);
        assertEquals("A002BC680D05" + "720384" + "731A0A" + "7010", request.getDataHex());
    }

    @Test
    public void telemetryGivesSpeedPositionBatteryAndEnds() {
        // Encoding command 19 first is what lastCmd reports back.
        encode(19, 0, 0, 0, 0);
        // The fields follow their tags: 80 is speed FF9C read signed as -100, and 81 is position
        // 012C = 300. Then 82 is battery 3, 83 is the left end 000A = 10, and 84 is the right end
        // 04B0 = 1200.
        BleResponse telemetry = PacketCodec.decodeResponse(bytes(0x43, 0x80, 0xFF, 0x9C, 0x81, 0x01, 0x2C, 0x82, 0x03,
                0x83, 0x00, 0x0A, 0x84, 0x04, 0xB0, 0x45, 0x79));
        assertEquals(67, telemetry.cmd);
        assertEquals(19, telemetry.lastCmd);
        assertEquals(-100, telemetry.speed);
        assertEquals(300, telemetry.position);
        assertEquals(3, telemetry.batteryMainUnit);
        assertTrue(telemetry.left && telemetry.right);
        assertEquals(10, telemetry.leftPosition);
        assertEquals(1200, telemetry.rightPosition);
        assertTrue(telemetry.isConnected);

        // 85 marks an end that is not set
        BleResponse notSet = PacketCodec.decodeResponse(bytes(0x43, 0x83, 0x85, 0x00, 0x84, 0x04, 0xB0));
        assertFalse(notSet.left);
        assertTrue(notSet.right);
    }

    @Test
    public void batteryIsTheRoundedMeanOfTheReadings() {
        assertEquals(3, PacketCodec.decodeResponse(bytes(0x42, 0x03)).batteryMainUnit);
        // After the reading 3, a 4 gives the mean 3.5, which rounds to 4.
        assertEquals(4, PacketCodec.decodeResponse(bytes(0x42, 0x04)).batteryMainUnit);
        // a 0 is not a reading
        assertEquals(4, PacketCodec.decodeResponse(bytes(0x42, 0x00)).batteryMainUnit);
    }

    @Test
    public void otherReportsAndCutShortPackets() {
        assertEquals(500, PacketCodec.decodeResponse(bytes(0x44, 0x01, 0xF4)).position);
        assertEquals(33, PacketCodec.decodeResponse(bytes(0x21)).cmd);
        // EF read as a signed byte gives -17, and the raw bytes stay in data.
        BleResponse error = PacketCodec.decodeResponse(bytes(0xEF, 0xD1));
        assertEquals(-17, error.cmd);
        assertEquals((byte) 0xD1, error.data[1]);
        // a payload cut short ends the parse, keeping the fields before it
        BleResponse cut = PacketCodec.decodeResponse(bytes(0x43, 0x81, 0x01, 0x2C, 0x84, 0x04));
        assertEquals(300, cut.position);
        assertFalse(cut.right);
    }
}
