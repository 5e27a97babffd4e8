/*
 * Carries one boolean that turns TLS encryption on or off as a one-field datagram payload. The
 * value is read from a ReadAperioCommand or given directly, then written back by toPayload. For
 * display, it is rendered as localized text and offered as the single config property under the
 * TLS mode key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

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

@XStreamAlias("ApCmdTlsEnable")
public class ApCmdTlsEnable extends ApCmdDatagram implements Describable, ApCmdPayload {

    /**
     * Shared instance for the enabled value.
     */
    public static final ApCmdTlsEnable ENABLED = new ApCmdTlsEnable(ApCmdBoolean.TRUE);

    private static final long serialVersionUID = -6174787772639488177L;

    private final ApCmdBoolean enableTlsEncryption;

    public ApCmdTlsEnable(ApCmdBoolean enableTlsEncryption) {
        this.enableTlsEncryption = enableTlsEncryption;
    }

    public ApCmdTlsEnable(ReadAperioCommand readCommand) {
        // Consumes exactly one boolean from the command.
        this.enableTlsEncryption = readCommand.readBoolean();
    }

    public ApCmdBoolean getEnableTlsEncryption() {
        return enableTlsEncryption;
    }

    @Override
    public DatagramData toPayload() {
        return DatagramData.of(enableTlsEncryption);
    }

    public ApCmdBoolean getTlsEncryption() {
        return enableTlsEncryption;
    }

    @Override
    public String toString() {
        // Builds "tls.encryption.true" or "tls.encryption.false" from the flag and resolves it
        // through Messages.localeHolder.
        return Messages.localeHolder.get("tls.encryption." + enableTlsEncryption.isTrue());
    }

    @Override
    public String getName() {
        return key();
    }

    public static String key() {
        return "ip.hub.info.tls.mode";
    }

    @Override
    public List<ConfigProperty> getFields() {
        return Collections.singletonList(new ConfigProperty(getName(), this.toString()));
    }

    @Override
    public boolean isDefault() {
        // No TLS value counts as a default, so isDefault never reports one.
        return false;
    }
}
