/*
 * Contract for BLE device work: connecting, discovery, per-device configuration and hub entry
 * handling. Devices and hubs are addressed by string keys, and results come back as string arrays.
 */
package com.assaabloy.stg.aperio.pap.device.control;

public interface DeviceController {

    void addKey(String addr, String port, String mac);

    void clearDevices();

    String[] listDevices();

    String[] listAddresses();

    void reset();

    String[] readConfig(String name, String status);

    void writeDevice(String key, String value);

    void updateInfo(String mac, String status);

    String[] updateVersion(String key, String status);

    String[] listRecords(String key);

    void updateEntry(String key, String value);

    void deleteEntry(String key);

    void removeEntry(String key);
}
