/*
 * Wraps a single unsigned 32-bit site code so it can be read from an incoming command, written
 * back out and shown in the GUI. The reading constructor takes one U32 from the reader and toApCmd
 * emits that same value, so the field round-trips unchanged. isUnknown compares against the
 * UNKNOWN constant, and the presentation methods show the code's text under one translated title.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdSiteCode")
public class ApCmdSiteCode extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Sentinel built from ApCmdU32.UNKNOWN; isUnknown matches it through equals rather than by
     * identity.
     */
    public static final ApCmdSiteCode UNKNOWN = new ApCmdSiteCode(ApCmdU32.UNKNOWN);

    private final ApCmdU32 code;

    public ApCmdSiteCode(ApCmdU32 code) {
        this.code = code;
    }

    public ApCmdSiteCode(ReadAperioCommand readAperioCommand) throws ServiceException {
        code = readAperioCommand.readU32();
    }

    public ApCmdU32 getSiteCode() {
        return code;
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String toString() {
        return code.toString();
    }

    @Override
    public String getTitleTranslationKey() {
        return "commmand-rfid-configuration.sitecode";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One value pair holding the same text that toString produces.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }
}
