/*
 * Holds the DHCP enable flag, either passed in or read as one boolean from a payload, and hands it
 * to ConvertToApCmd for sending. For the GUI it gives a title key and a single value pair. The
 * pair's text is translated from a key built from the flag's value. isUnknown always returns
 * false.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdEnableDhcp")
public class ApCmdEnableDhcp extends ApCmd implements Presentable, ApCmdDataType {

    public static final ApCmdEnableDhcp ENABLED = new ApCmdEnableDhcp(ApCmdBoolean.TRUE);
    public static final ApCmdEnableDhcp DISABLED = new ApCmdEnableDhcp(ApCmdBoolean.FALSE);
    private static final long serialVersionUID = -6174787772639488177L;

    /**
     * Field name used for this value when XStream persists it.
     */
    @XStreamAlias("enableDhcp")
    private final ApCmdBoolean enableDhcp;

    public ApCmdEnableDhcp(ApCmdBoolean enableDhcp) {
        this.enableDhcp = enableDhcp;
    }

    public ApCmdEnableDhcp(ReadAperioCommand responsePayloadReader) throws ServiceException {
        // Reads one boolean only; nothing here checks for bytes left after it.
        this.enableDhcp = responsePayloadReader.readBoolean();
    }

    public static String getKey() {
        return "ip.hub.info.dhcp.enable";
    }

    /**
     * Returns the same field as getDhcpEnabledValue.
     */
    public ApCmdBoolean getDhcpEnabled() {
        return enableDhcp;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(enableDhcp);
    }

    public ApCmdBoolean getDhcpEnabledValue() {
        return enableDhcp;
    }

    @Override
    public String toString() {
        // Translates "dhcp.enable." followed by the string form of getValue(), so each flag value
        // needs its own translation entry.
        return ResourceBundlePAP.TRANSLATOR.translate("dhcp.enable." + enableDhcp.getValue());
    }

    @Override
    public String getTitleTranslationKey() {
        return getKey();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }

    @Override
    public boolean isUnknown() {
        // Fixed at false, so even DISABLED is shown as a known value.
        return false;
    }
}
