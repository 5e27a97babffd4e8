/*
 * Enumerates the roles a radio device can take. Each role carries a one-byte wire code and a
 * readable description; toApCmd serialises the code into an Aperio command value, and toString
 * yields the description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum DeviceRole implements ApCmdDataType {
    /**
     * The codes are distinct single bits: 0x01, 0x02, 0x04 and 0x08. Each one is wrapped as a U8
     * value in the constructor.
     */
    CONFIGURATOR_END_DEVICE(0x01,
                            DeviceRole.CONFIGURATOR_END_DEVICE_DESCRIPTION),
    CONFIGURATOR_COORDINATOR(0x02,
                             DeviceRole.CONFIGURATOR_COORDINATOR_DESCRIPTION),
    GECU(0x04,
         DeviceRole.GECU_DESCRIPTION),
    COMHUB(0x08,
           DeviceRole.COMHUB_DESCRIPTION);

    /**
     * The constants can name these strings before their declaration because the strings are
     * compile-time constants referenced by qualified name.
     */
    private static final String CONFIGURATOR_END_DEVICE_DESCRIPTION = "USB radio acting as an end " +
                                                                      "device";
    private static final String CONFIGURATOR_COORDINATOR_DESCRIPTION = "USB radio acting as a " +
                                                                       "coordinator";
    private static final String GECU_DESCRIPTION = "Generic GLU unit acting as an end device";
    private static final String COMHUB_DESCRIPTION = "Comhub acting as a coordinator";

    private final ApCmdU8 code;
    private final String description;

    DeviceRole(int code,
               String description) {
        this.description = description;
        this.code = new ApCmdU8(code);
    }

    public boolean isCoordinator() {
        // Only CONFIGURATOR_COORDINATOR answers true; COMHUB and the other roles answer false.
        return CONFIGURATOR_COORDINATOR == this;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Wraps the single U8 code in a one-element value array, so the role contributes just that
        // one value to the command.
        return ConvertToApCmd.create(new ApCmdBaseValue[]{code});
    }

    @Override
    public String toString() {
        // Returns the description rather than the constant name, so display and logging show text
        // such as "Comhub acting as a coordinator".
        return description;
    }
}
