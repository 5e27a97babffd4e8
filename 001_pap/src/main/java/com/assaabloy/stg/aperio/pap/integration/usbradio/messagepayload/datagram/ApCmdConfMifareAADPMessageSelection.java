/*
 * Decodes an 8-bit configuration byte into a list of MifareAadpMessageSelection entries, and
 * encodes the list back into a mask through toApCmd. A private no-argument constructor builds
 * defaultInstance with a null list, and isUnknown checks equality with it. isMessageSelected and
 * getValuePairs both consult isUnknown before touching the list. For display, getValuePairs turns
 * each selected entry into a single-value pair and gives an empty list for the unknown instance.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdConfMifareAADPMessageSelection")
public class ApCmdConfMifareAADPMessageSelection extends ApCmd implements Presentable, ApCmdDataType {

    private static final long serialVersionUID = 1L;
    /**
     * Marker instance holding a null list; isUnknown compares every instance against it.
     */
    public static final ApCmdConfMifareAADPMessageSelection defaultInstance = new ApCmdConfMifareAADPMessageSelection();

    @XStreamAlias("messageSelectionBitMaskSet")
    private final List<MifareAadpMessageSelection> messageSelectionBitMaskSet;

    private ApCmdConfMifareAADPMessageSelection() {
        messageSelectionBitMaskSet = null;
    }

    public ApCmdConfMifareAADPMessageSelection(ApCmdU8 value) {
        this.messageSelectionBitMaskSet = MifareAadpMessageSelection.fromBitMask(value);
    }

    /**
     * Reads one byte from the command and decodes it as the selection mask.
     */
    public ApCmdConfMifareAADPMessageSelection(ReadAperioCommand command) throws ServiceException{
        this(command.readU8());
    }

    public boolean isMessageSelected(MifareAadpMessageSelection messageSelection) {
        // The marker has a null list, so this check keeps the contains call from running on it.
        if (isUnknown()) {
            return false;
        }

        return messageSelectionBitMaskSet.contains(messageSelection);
    }

    public String getTitleKey() {
        return "command.conf.mifare-aadp-message-selection.title";
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Inverse of the decoding constructor: the selected entries are folded back into a single
        // mask value.
        return ConvertToApCmd.create(MifareAadpMessageSelection.toBitMask(messageSelectionBitMaskSet));
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Example: a mask that decodes to two selections yields two pairs, one per entry's
        // toString, in list order.
        return isUnknown() ? Collections.emptyList() : messageSelectionBitMaskSet.stream()
                .map(ms -> ValuePairFactory.createSingleValuePair(ms.toString()))
                .collect(Collectors.toList());
    }

    @Override
    public boolean isUnknown() {
        return defaultInstance.equals(this);
    }
}
