/*
 * Lists the roles a radio unit can take. Each role carries a one-byte code with a single bit set
 * and a human-readable description. toApCmd wraps the code for sending, and toString returns the
 * description.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum RadioRole implements ApCmdDataType {
    
    /**
     * The codes are the distinct bits 0x01, 0x02, 0x04 and 0x08.
     */
    CONFIGURATOR_END_DEVICE(0x01, "USB radio acting as an end device"),
    CONFIGURATOR_COORDINATOR(0x02, "USB radio acting as a coordinator"),
    GECU(0x04, "Generic GLU unit acting as an end device"),
    COMHUB(0x08, "Comhub acting as a coordinator");
    
    private final String description;    
    private final ApCmdU8 code;
    
    /**
     * The first argument is the role code stored as the ApCmdU8.
     */
    RadioRole(int coordinator, String desc) {
        this.description = desc;
        this.code = new ApCmdU8(coordinator);
    }
    
    public boolean isCoordinator() {
        // True only for CONFIGURATOR_COORDINATOR; COMHUB returns false.
        return CONFIGURATOR_COORDINATOR == this;
    }
    
    @Override
    public ConvertToApCmd toApCmd() {
        // Only the code is sent; the description is for display.
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }
}
