/*
 * A numeric field whose values become ApCmdU32 objects. Its default range is 0 to 4294967295, the
 * full unsigned 32-bit range held in a long, which it also reports as the type's maximum.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public class U32Field extends NumericField {

    public U32Field(String labelTextKey) {
        this(labelTextKey, 0L, 4294967295L);
    }

    public U32Field(String labelTextKey, long min, long max) {
        super(labelTextKey, min, max);
    }

    @Override
    protected long getTypeMaximum() {
        return 4294967295L;
    }

    /**
     * fromValue delegates here, so this method builds both parsed values and the prototype value.
     */
    protected ApCmdU32 toU32(long value) {
        return new ApCmdU32(value);
    }

    @Override
    protected ApCmdUBaseValue fromValue(long value) {
        return toU32(value);
    }
}
