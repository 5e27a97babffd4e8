/*
 * Maps one-byte device type codes to device kinds, each with a localised description. Descriptions
 * are resolved once, when the enum is initialised. fromCode scans the values in declaration order
 * and throws for an unknown code, and the is-methods group the kinds, with isWiegand covering two
 * codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum BleDeviceType {
    LOCK(0x00, "ble.hci.device.type.lock"),
    COMHUB(0xFF, "ble.hci.device.type.rs485.comhub"),
    IP_COMHUB(0xFE, "ble.hci.device.type.ip.comhub"),
    WIEGAND_ADV_COMHUB(0xFC, "ble.hci.device.type.wiegand.adv.comhub"),
    WIEGAND_COMHUB(0xFD, "ble.hci.device.type.wiegand.comhub"),
    /**
     * UNDEFINED has its own code, 0xF0, and fromCode returns it only for that code, not as a
     * fallback.
     */
    UNDEFINED(0xF0, "ble.hci.device.type.undefined");

    private final ApCmdU8 code;
    private final String description;

    BleDeviceType(int code, String descriptionKey) {
        this.code = ApCmdU8.of(code);
        // The message is looked up when the enum class loads, so a later change to Messages is not
        // reflected here.
        this.description = Messages.INSTANCE.getMessage(descriptionKey, new Object[0]);
    }

    /**
     * For example, 0xFE yields IP_COMHUB, while 0x01 matches nothing and throws with the code in
     * hex.
     */
    public static BleDeviceType fromCode(ApCmdU8 code) {
        for (BleDeviceType type : values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        throw Exceptions.illegalArgument("BleDeviceType not found for code: " + code.toHexString());
    }

    public boolean isLock() {
        return LOCK == this;
    }

    public boolean isComhub() {
        return COMHUB == this;
    }
    public boolean isWiegand() {
        return WIEGAND_ADV_COMHUB == this || WIEGAND_COMHUB == this;
    }
    public boolean isIpComhub() {
        return IP_COMHUB == this;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
