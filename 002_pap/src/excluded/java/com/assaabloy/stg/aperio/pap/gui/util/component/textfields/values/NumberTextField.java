/*
 * A numeric field whose values become ApCmdU8 objects. Its default range is 0 to 255, and it
 * reports 255 to its base class as the type's maximum.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class NumberTextField extends NumericField {

    public NumberTextField(String labelKey) {
        // The default bounds cover the whole unsigned 8-bit range.
        this(labelKey, 0L, 255L);
    }

    public NumberTextField(String labelKey, long min, long max) {
        super(labelKey, min, max);
    }

    @Override
    protected long getTypeMaximum() {
        return 255L;
    }

    /**
     * fromValue delegates here, so both parsed values and the prototype value are built by this
     * method.
     */
    protected ApCmdU8 toU8(long value) {
        return new ApCmdU8(value);
    }

    @Override
    protected ApCmdUBaseValue fromValue(long value) {
        return toU8(value);
    }

}
