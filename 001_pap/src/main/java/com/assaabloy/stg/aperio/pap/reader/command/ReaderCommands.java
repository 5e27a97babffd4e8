/*
 * Contract for reader commands on BLE-addressed devices. Addresses are hex strings, and security
 * modes and encryption types are passed as code strings.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

public interface ReaderCommands {
    void provisionKey(String pin, String key, String portName);

    void reset();

    String[] listDevices();

    String[] refreshDevices();

    void clearDevices();

    String[] getDeviceInfo(String addressHex, String receivedSecModeCode, String encryptionTypeCode);

    void updateMode(String addressHex, String securityModeCode, String encryptionTypeCode);

    void updateSettings(String addressHex, String securityModeCode, String encryptionTypeCode);

    /**
     * Configures the device like configureDevice, but with a default encryption type chosen by the
     * implementation.
     */
    String[] enableDefaultEncryption(String addressHex, String securityModeCode);

    String[] configureDevice(String addressHex, String receivedSecModeCode, String encryptionTypeCode);

    String[] readDeviceInfo(String addressHex);

    void writeCardData(String addressHex, String cardIdHex);

    void deleteDevice(String addressHex);

    void disconnectDevice(String addressHex);
}
