/*
 * Enumerates how RFID data is converted, either no conversion or ASCII to decimal, as a one-byte
 * code in the datagram. create reads that byte and looks up the matching constant, and toApCmd
 * writes the code back. The translated description is what toString and the GUI value pair show.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRfidDataConversion")
public enum ApCmdRfidDataConversion implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {

    NO_CONVERSION(0, "rfid-configuration.data-conversion.no-conversion"),
    ASCII_TO_DEC(1, "rfid-configuration.data-conversion.ascii-to-decimal");

    private final ApCmdU8 code;
    private final String description;

    ApCmdRfidDataConversion(int code, String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        // The text is translated once, when the enum class is initialised, and kept in a final
        // field. Every later use therefore shows the text of the language active at that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    public static ApCmdRfidDataConversion create(ReadAperioCommand data) throws ServiceException {
        // Consumes exactly one byte. What happens for a code with no matching constant is decided
        // by ApCmdEnumHelper.
        return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.data-conversion.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    @Override
    public boolean isUnknown() {
        // These values are never reported as unknown.
        return false;
    }
}
