/*
 * Represents the two sensor-event modes as the one-byte codes 0 and 1. Each mode is parsed from a
 * command reader, written back as a single byte, and shown through its translated description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdSensorEventMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    APCMD_SENSOR_EV_MODE_ENABLED(0, "sensor-events.mode.enabled"),
    APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK(1, "sensor-events.mode.disabled");

    private final ApCmdU8 mode;
    private final String description;

    ApCmdSensorEventMode(int mode, String description) {
        this.mode = new ApCmdU8(mode);
        this.description = description;
    }

    /**
     * Reads one unsigned byte from the reader, which advances the reader, then resolves the
     * constant with a matching code through ApCmdEnumHelper. What a byte other than 0 or 1 yields
     * depends on that helper.
     */
    public static ApCmdSensorEventMode create(ReadAperioCommand readAperioCommand) throws ServiceException {
        return ApCmdEnumHelper.getValueByCode(values(), readAperioCommand.readU8());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{mode});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return mode;
    }

    @Override
    public String toString() {
        // Returns translated text rather than the constant name, so the result is not suitable for
        // valueOf lookups.
        return ResourceBundlePAP.TRANSLATOR.translate(description);
    }
}
