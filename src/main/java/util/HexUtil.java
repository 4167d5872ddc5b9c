package util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hex digits and the keyed hash that signs the server requests.
 */
public final class HexUtil {

    public static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Hex text to bytes, most significant first. The text is left-padded with zeros to an even
     * length of at least four digits, so Integer.toHexString output always gives two bytes or
     * more. Example: "1f4" gives {0x01, 0xF4} and "0" gives {0x00, 0x00}.
     */
    public static byte[] hexToBytes(String hex) {
        StringBuilder digits = new StringBuilder(hex);
        while (digits.length() < 4 || digits.length() % 2 != 0) {
            digits.insert(0, '0');
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * HMAC-SHA256 of data under key, as lower-case hex. The server checks the token with the same
     * hash.
     */
    public static String hash(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(HEX_ARRAY[(b >> 4) & 0xF]).append(HEX_ARRAY[b & 0xF]);
            }
            return hex.toString().toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
