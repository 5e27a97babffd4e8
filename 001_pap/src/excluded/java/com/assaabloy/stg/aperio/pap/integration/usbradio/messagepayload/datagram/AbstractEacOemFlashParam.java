package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Holds one 32-bit OEM flash parameter read straight from a command payload and reports whether an
 * OEM code is in use.
 */
@XStreamAlias("AbstractEacOemFlashParam")
public abstract class AbstractEacOemFlashParam extends ApCmdDatagram
        implements Labelled, Encodable {

    @XStreamAlias("eacOemFlashParam")
    private final ApCmdU32 eacOemFlashParam;

    protected AbstractEacOemFlashParam(ReadAperioCommand parser) {

        // Reads exactly four bytes. Any bytes after them are left in the parser for the caller.
        eacOemFlashParam = parser.readU32();
    }

    @Override
    public ApCmdPayload toBytes() {

        return ApCmdPayload.fromValues(eacOemFlashParam);
    }

    @Override
    public boolean isSatisfied() {

        // Always false, so this condition never counts as met, whatever the parameter holds.
        return false;
    }

    /**
     * The code counts as used only when the value is positive and not the all-ones maximum. Zero
     * and MAX both mean "not used".
     */
    public boolean isOemCodeUsed() {

        return eacOemFlashParam.isPositive() && !eacOemFlashParam.equals(ApCmdU32.MAX);
    }

    @Override
    public List<Message> getMessages() {

        if (isOemCodeUsed()) {
            return Collections.singletonList(MessageFactory.skipTitle(Messages.INSTANCE.getMessage("oem.code-used")));
        }

        return Collections.singletonList(MessageFactory.skipTitle(Messages.INSTANCE.getMessage("oem.code-not-used")));
    }

    @Override
    public String toString() {

        return "AbstractEacOemFlashParam{" +
                "eacOemFlashParam=" + eacOemFlashParam +
                '}';
    }
}
