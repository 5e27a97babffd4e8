/*
 * Base for a 32-bit EAC OEM flash parameter read from a parser. It stores the raw value, converts
 * it back unchanged in toApCmd, and presents one translated line saying whether an OEM code is in
 * use. Subclasses only pass the parser to the protected constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("AbstractEacOemFlashParam")
public abstract class AbstractEacOemFlashParam extends ApCmd
        implements Presentable, ApCmdDataType {

    @XStreamAlias("eacOemFlashParam")
    private final ApCmdU32 eacOemFlashParam;

    protected AbstractEacOemFlashParam(ReadAperioCommand parser) throws ServiceException{

        eacOemFlashParam = parser.readU32();
    }

    @Override
    public ConvertToApCmd toApCmd() {

        return ConvertToApCmd.create(eacOemFlashParam);
    }

    @Override
    public boolean isUnknown() {

        // Never unknown, whatever value was read, including zero or UNDEFINED.
        return false;
    }

    public boolean isOemCodeUsed() {

        // Counts as used only when the value is neither zero nor ApCmdU32.UNDEFINED; both of those
        // mean no OEM code.
        return !eacOemFlashParam.isZero() && !eacOemFlashParam.equals(ApCmdU32.UNDEFINED);
    }

    @Override
    public List<ValuePair> getValuePairs() {

        if (isOemCodeUsed()) {
            // The displayed line is the translation of one of two resource keys, chosen by
            // isOemCodeUsed.
            return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("oem.code-used")));
        }

        return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("oem.code-not-used")));
    }

    @Override
    public String toString() {

        return "AbstractEacOemFlashParam{" +
                "eacOemFlashParam=" + eacOemFlashParam +
                '}';
    }
}
