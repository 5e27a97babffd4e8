/*
 * Maps the one-byte device-type codes carried in BLE HCI data to named device kinds. Each kind
 * also has a description that is translated once, when the enum is initialised. fromCode looks a
 * constant up by its ApCmdU8 code, and the is… methods group the constants by kind.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum BleDeviceType {
    LOCK(0, "ble.hci.device.type.lock"),
    COMHUB(255, "ble.hci.device.type.rs485.comhub"),
    IP_COMHUB(254, "ble.hci.device.type.ip.comhub"),
    WIEGAND_ADV_COMHUB(252, "ble.hci.device.type.wiegand.adv.comhub"),
    WIEGAND_COMHUB(253, "ble.hci.device.type.wiegand.comhub"),
    UNDEFINED(240, "ble.hci.device.type.undefined");

    private final ApCmdU8 code;
    private final String description;

    BleDeviceType(final int code, final String description) {
        this.code = new ApCmdU8(code);
        // Translated when the class loads, so the description uses the language that is active at
        // that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    /**
     * Linear scan over the six constants; for example, code 253 gives WIEGAND_COMHUB. Any code not
     * listed throws the error built by ErrorFactory.
     */
    public static BleDeviceType fromCode(final ApCmdU8 code) {
        for (BleDeviceType ble : values()) {
            if (ble.getCode().equals(code)) {
                return ble;
            }
        }
        throw ErrorFactory.create("BleDeviceType not found for code: " + code);
    }

    public boolean isLock() {
        return LOCK == this;
    }

    public boolean isComhub() {
        return COMHUB == this;
    }

    /**
     * Both Wiegand variants, 252 and 253, count as a Wiegand comhub.
     */
    public boolean isWiegandComhub() {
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
