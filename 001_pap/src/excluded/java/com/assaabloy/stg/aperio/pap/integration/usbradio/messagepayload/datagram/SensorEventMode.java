/*
 * Converts the one-byte sensor event mode to and from two constants. fromCommand reads the byte
 * from an incoming command and resolves it with ApCmdEnumHelper, toApCmd wraps the code for
 * sending, and toString translates the stored key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum SensorEventMode implements CodedValue, ApCmdDataType {
    APCMD_SENSOR_EV_MODE_ENABLED(0x00, "sensor-events.mode.enabled"),
    APCMD_SENSOR_EV_MODE_DISABLED_AT_UNLOCK(0x01, "sensor-events.mode.disabled");

    private final ApCmdU8 code;
    private final String text;
    SensorEventMode(int apCmdCode, String textKey) {
        this.code = ApCmdU8.valueOf(apCmdCode);
        this.text = textKey;
    }

    /**
     * Reads one U8 from the command through readU8 and passes it, along with values(), to
     * ApCmdEnumHelper for matching.
     */
    public static SensorEventMode fromCommand(ReadAperioCommand command) {
        return ApCmdEnumHelper.getValueByCode(command.readU8(), values());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // The key is stored untranslated, so translation happens on every toString call rather
        // than once at enum initialization.
        return ResourceBundlePAP.TRANSLATOR.translate(text);
    }
}
