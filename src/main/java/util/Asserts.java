package util;

/**
 * Checks on the sizes that the track views read from the resources.
 */
public final class Asserts {

    // a size the layout depends on must be set, not zero
    public static void check(float value) {
        if (value == 0f) {
            throw new IllegalStateException("size not set");
        }
    }
}
