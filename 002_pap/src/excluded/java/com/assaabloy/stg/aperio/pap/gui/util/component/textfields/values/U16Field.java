/*
 * A numeric field whose values become ApCmdU16 objects. Its default range is 0 to 65535, the full
 * unsigned 16-bit range, which it also reports as the type's maximum.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class U16Field extends NumericField {

    public U16Field(String labelTextKey) {
        this(labelTextKey, 0L, 65535L);
    }

    public U16Field(String labelTextKey, long min, long max) {
        super(labelTextKey, min, max);
    }

    @Override
    protected long getTypeMaximum() {
        return 65535L;
    }

    /**
     * fromValue delegates here, so this method builds both parsed values and the prototype value.
     */
    protected ApCmdU16 toU16(long value) {
        return new ApCmdU16(value);
    }

    @Override
    protected ApCmdUBaseValue fromValue(long value) {
        return toU16(value);
    }
}
