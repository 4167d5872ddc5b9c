package entity;

import java.util.ArrayList;

/**
 * One discovered GATT service: its UUID and the UUIDs of its characteristics.
 */
public class GattServiceModel {
    public String uuid;
    public ArrayList<String> characteristicUuids;
}
