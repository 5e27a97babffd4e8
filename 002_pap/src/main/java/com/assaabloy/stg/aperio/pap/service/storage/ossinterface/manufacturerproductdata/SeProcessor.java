/*
 * Holds a version string, a numeric firmwareId and a serial number as a mutable bean.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

public class SeProcessor {

    private String version;
    /**
     * firmwareId is a primitive long that defaults to 0, while serialNumber is text, so it can
     * hold leading zeros or letters.
     */
    private long firmwareId;
    private String serialNumber;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(long firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Quotes both string fields for logging.
        return "SeProcessor{" +
            "version='" + version + '\'' +
            ", firmwareId=" + firmwareId +
            ", serialNumber='" + serialNumber + '\'' +
            '}';
    }
}
