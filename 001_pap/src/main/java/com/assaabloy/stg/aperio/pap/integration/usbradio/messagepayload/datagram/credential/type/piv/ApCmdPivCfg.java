/*
 * Holds the on/off setting for the PIV reader as a pair of reader type and configuration state,
 * and serves two users. toApCmd turns the pair into a ConvertToApCmd for sending. Through
 * Presentable it supplies a translated title key and a single line of text showing whether the
 * reader is enabled. XStream writes the class under the element name ApCmdPivCfg.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdPivCfg")
public class ApCmdPivCfg extends ApCmd implements Presentable, ApCmdParamRfidCfg
{
    /**
     * Resource bundle keys: the first is shown when the state reports enabled, the second when it
     * does not.
     */
    public static final String DESCRIPTION_ENABLED_KEY = "boolean.field.description.enabled";
    public static final String DISABLE_KEY = "rfid-configuration.disable";

    private final ApCmdReaderType readerType;
    private final ApCmdCfgState state;

    public ApCmdPivCfg(ApCmdReaderType readerType, ApCmdCfgState state)
    {
        this.readerType = readerType;
        this.state = state;
    }

    /**
     * Maps the flag to a state: true gives APCMD_CFG_ACTIVE, false gives APCMD_CFG_NO_ACTIVE; the
     * reader type is always APCMD_PIV.
     */
    public static ApCmdPivCfg create(boolean b)
    {
        return new ApCmdPivCfg(ApCmdReaderType.APCMD_PIV,
                b ? ApCmdCfgState.APCMD_CFG_ACTIVE : ApCmdCfgState.APCMD_CFG_NO_ACTIVE);
    }

    /**
     * Returns the reader type, which is the value the name calls the config.
     */
    public ApCmdReaderType getConfig()
    {
        return readerType;
    }

    @Override
    public ApCmdCfgState getApCmdCfgState()
    {
        return state;
    }

    /**
     * Builds the outgoing command from the two stored fields, with the reader type first and the
     * state second.
     */
    @Override
    public ConvertToApCmd toApCmd()
    {
        return ConvertToApCmd.create(readerType, state);
    }

    /**
     * A PIV setting is always treated as a known configuration.
     */
    @Override
    public boolean isUnknown() { return false; }

    @Override
    public String getTitleTranslationKey()
    {
        return "rfid-configuration.piv";
    }

    /**
     * Always returns a list holding exactly one pair, whose text depends on the state's isEnabled.
     * The translator gets an empty argument array because neither key takes any arguments.
     */
    @Override
    public List<ValuePair> getValuePairs()
    {
        List<ValuePair> msgs = new ArrayList<>();
        if (getApCmdCfgState().isEnabled()) {
            msgs.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(DESCRIPTION_ENABLED_KEY, new Object[0])));
        }
        else {

            msgs.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(DISABLE_KEY, new Object[0])));
        }
        return msgs;
    }
}
