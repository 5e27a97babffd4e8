/*
 * Carries a single boolean that switches DHCP on or off as a one-field datagram payload. The value
 * is read from a ReadAperioCommand or given directly, and written back by toPayload. For display,
 * the boolean is turned into localized text that becomes the single config property under the DHCP
 * key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.firmware.FirmwareException;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdEnableDhcp")
public class ApCmdEnableDhcp extends ApCmdDatagram implements Describable, ApCmdPayload {

    /**
     * Shared instances for the two possible values, so callers need not wrap ApCmdBoolean
     * themselves.
     */
    public static final ApCmdEnableDhcp ENABLED = new ApCmdEnableDhcp(ApCmdBoolean.TRUE);
    public static final ApCmdEnableDhcp DISABLED = new ApCmdEnableDhcp(ApCmdBoolean.FALSE);

    private static final long serialVersionUID = -6174787772639488177L;

    @XStreamAlias("enableDhcp")
    private final ApCmdBoolean enableDhcp;

    public ApCmdEnableDhcp(ApCmdBoolean enableDhcp) {
        this.enableDhcp = enableDhcp;
    }

    /**
     * Consumes exactly one boolean from the command.
     */
    public ApCmdEnableDhcp(ReadAperioCommand readCommand) throws FirmwareException {
        this.enableDhcp = readCommand.readBoolean();
    }

    public static String key() {
        return "ip.hub.info.dhcp.enable";
    }

    public ApCmdBoolean getEnableDhcp() {
        return enableDhcp;
    }

    @Override
    public DatagramData toPayload() {
        return DatagramData.of(enableDhcp);
    }

    public ApCmdBoolean getDhcpValue() {
        return enableDhcp;
    }

    @Override
    public String toString() {
        // Builds the message key from the boolean, for example "dhcp.enable.true" when enabled and
        // "dhcp.enable.false" otherwise, then resolves it through Messages.localeHolder.
        return Messages.localeHolder.get("dhcp.enable." + enableDhcp.isTrue());
    }

    @Override
    public String getName() {
        return key();
    }

    @Override
    public List<ConfigProperty> getFields() {
        // The property value is the localized string from toString, not the raw boolean.
        return Collections.singletonList(new ConfigProperty(getName(), this.toString()));
    }

    @Override
    public boolean isDefault() {
        // Neither DHCP value is treated as a default, so isDefault never reports one.
        return false;
    }
}
