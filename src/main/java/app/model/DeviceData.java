/*
 * Holds the latest readings from the device: battery, speed, position, left and right end
 * positions and flags. The model classes read leftPosition from it as the slider's zero when
 * converting centimetres.
 */
package app.model;

public final class DeviceData {
    public int batteryMainUnit;
    public short speed;
    public int position;
    public int leftPosition;
    public int rightPosition;
    public boolean left, right;

    @Override
    public String toString() {
        return "WiralDeviceData" + '{' +
                ", batteryMainUnit=" + batteryMainUnit +
                ", speed=" + speed +
                ", position=" + position +
                ", leftPosition=" + leftPosition +
                ", rightPosition=" + rightPosition +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
