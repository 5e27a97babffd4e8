/*
 * Holds a PAN id as one unsigned 16-bit value. It can be read from a command or built from a
 * value, and it converts back through toApCmd. For display it becomes a single pair of the title
 * key and the value's hex text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPanId")
public class ApCmdPanId extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = -8819523515157974801L;

    private static final String TITLE_TRANSLATION_KEY = "command.panid";

    /**
     * DEFAULT wraps the unknown PAN id, but isUnknown never compares against it.
     */
    public static final ApCmdPanId DEFAULT = new ApCmdPanId(ApCmdU16.UNKNOWN);

    private final ApCmdU16 panId;

    public ApCmdPanId(ReadAperioCommand command) throws ServiceException{
        // Exactly two bytes, one 16-bit value, are consumed from the command.
        this.panId = command.readU16();
    }

    public ApCmdPanId(ApCmdU16 panId) {
        this.panId = panId;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(panId);
    }

    @Override
    public String toString() {
        // The display text is ApCmdU16's hex rendering, not decimal.
        return panId.toHex();
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return TITLE_TRANSLATION_KEY;
    }

    @Override
    public boolean isUnknown() {
        // This always returns false, whatever value is held.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // A single pair of the command.panid key with the hex text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }
}
