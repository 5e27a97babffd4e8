/*
 * Wraps the single application ID that configures a standalone lock in OSS mode. The reading
 * constructor takes it from the payload, toApCmd writes back only that ID, and getValuePairs shows
 * it as extended hex. UNKNOWN, built with ApCmdU32.UNKNOWN through the public constructor, is the
 * placeholder that isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * The DESFire application ID that a standalone lock in OSS mode reads from the card.
 */
@XStreamAlias("ApCmdSoaaDESFireCfg")
public class ApCmdSoaaDESFireCfg extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdSoaaDESFireCfg UNKNOWN = new ApCmdSoaaDESFireCfg(ApCmdU32.UNKNOWN);

    private final ApCmdU32 applicationId;

    public ApCmdSoaaDESFireCfg(ApCmdU32 applicationId) {
        this.applicationId = applicationId;
    }

    public ApCmdSoaaDESFireCfg(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The payload holds nothing but the ID, so right after reading it the reader is asked to
        // check that the payload is used up.
        this.applicationId = readAperioCommand.readU32();
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdU32 getApplicationId() {
        return applicationId;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(applicationId);
    }

    @Override
    public boolean isUnknown() {
        // True when this object equals UNKNOWN under the equals inherited from ApCmd.
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.desfire.configuration";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Collections.singletonList returns an immutable one-row list.
        return Collections.singletonList(new ValuePair("rfid-configuration.desfire.applicationid", applicationId.toHexExtended()));
    }
}
