/*
 * Immutable holder for the firmware file, the device model version and the MCU type used by an
 * upgrade. IpHubFirmwareUpgrade reads the file for the upload, the model for the expected version
 * and the MCU type for verification.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import java.io.File;

import com.assaabloy.stg.aperio.pap.util.common.Version;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Parameters used to perform the firmware upgrade
 */
public class FirmwareUpgradeParams {

    private final File file;
    private final Version deviceModel;
    private final McuFirmwareType mcuId;

    public FirmwareUpgradeParams(File file, Version deviceModel, McuFirmwareType mcuId) {
        this.file = file;
        this.deviceModel = deviceModel;
        this.mcuId = mcuId;
    }

    public File getFile() {
        return file;
    }

    public Version getDeviceModel() {
        return deviceModel;
    }

    public McuFirmwareType getMcuId() {
        return mcuId;
    }

    /**
     * reflectionEquals compares every non-transient field, so two instances with equal file, model
     * and MCU type are equal. hashCode uses the same reflection, which keeps the two methods
     * consistent, and a newly added field joins both automatically.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
