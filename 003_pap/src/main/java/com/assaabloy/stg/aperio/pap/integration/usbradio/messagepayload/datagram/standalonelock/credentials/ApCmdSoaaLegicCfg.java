/*
 * Holds the Legic search stamp setting for a standalone lock as a byte array of at most 12 entries
 * plus a length byte derived from it. Values come either from a caller, where the derived length
 * is range-checked, or from a device payload through ReadAperioCommand. toApCmd writes the length
 * byte and then the array, using the same MAX_SEARCH_STRING_BYTES bound that the read constructor
 * passes when reading. getTitleTranslationKey and getValuePairs feed the GUI presentation, and
 * UNKNOWN marks an unset configuration.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdSoaaLegicCfg")
public class ApCmdSoaaLegicCfg extends ApCmd implements ApCmdDataType, Presentable {

    public static final int MIN_SEARCH_STRING_BYTES = 0;
    /**
     * Upper bound on the stamp length, used by the validating constructor, the reader and toApCmd
     * alike.
     */
    public static final int MAX_SEARCH_STRING_BYTES = 12;

    public static final ApCmdSoaaLegicCfg UNKNOWN = new ApCmdSoaaLegicCfg();

    private final ApCmdU8 searchStampLength;

    @XStreamConverter(value = ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] searchStamp;

    private ApCmdSoaaLegicCfg() {
        this.searchStampLength = ApCmdU8.UNKNOWN;
        this.searchStamp = new ApCmdU8[0];
    }

    /**
     * The length byte comes from the array length and is checked against 0 to 12. Thirteen stamp
     * bytes give a length of 13 and the constructor throws, while a call with no arguments gives
     * length 0, which passes.
     */
    public ApCmdSoaaLegicCfg(ApCmdU8... searchStamp) {
        this.searchStampLength = ApCmdHelper.createU8FromArrayLength(searchStamp);
        this.searchStamp = searchStamp.clone();

        this.searchStampLength.validateMaxAndMiniValue(MIN_SEARCH_STRING_BYTES, MAX_SEARCH_STRING_BYTES, "OSS Legic search stamp length");
    }

    public ApCmdSoaaLegicCfg(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.searchStampLength = readAperioCommand.readU8();
        // The stamp read depends on the length byte just read, so these two reads must stay in
        // this order; no range check is applied to values read this way.
        this.searchStamp = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.searchStampLength, MAX_SEARCH_STRING_BYTES);
    }

    public ApCmdU8[] getSearchStamp() {
        // Returns a copy so callers cannot change the stored array.
        return searchStamp.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.searchStampLength).addArrayAndFillOutZero(this.searchStamp, MAX_SEARCH_STRING_BYTES);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.legic.configuration";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(
                new ValuePair("legic-configuration.search.string", ApCmdHelper.toHex(this.searchStamp)));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }
}
