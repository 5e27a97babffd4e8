/*
 * Wraps a single flag that turns TLS encryption on or off for the IP hub, read from and written to
 * the command payload as one ApCmdBoolean and presented in the GUI as one translated line.
 * toString picks the translation from the flag's value, and getValuePairs pairs that text with the
 * title key. DEFAULT_TLS_ENCRYPTION holds the enabled setting, and isUnknown never reports an
 * unknown state.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
@XStreamAlias("ApCmdTlsEnable")
public class ApCmdTlsEnable extends ApCmd implements ApCmdDataType, Presentable {

    private final ApCmdBoolean enableTlsEncryption;

    public ApCmdTlsEnable(ApCmdBoolean enableTlsEncryption) {
        this.enableTlsEncryption = enableTlsEncryption;
    }

    public ApCmdTlsEnable(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Consumes one boolean from the reader and nothing more.
        this.enableTlsEncryption = readAperioCommand.readBoolean();
    }

    /**
     * Returns the same field as getEnableTlsEncryption.
     */
    public ApCmdBoolean isTlsEnabled() {
        return enableTlsEncryption;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(enableTlsEncryption);
    }

    public ApCmdBoolean getEnableTlsEncryption() {
        return enableTlsEncryption;
    }

    @Override
    public String toString() {
        // Builds the key from isTrue(), so an enabled flag looks up tls.encryption.true and a
        // disabled one looks up tls.encryption.false.
        return ResourceBundlePAP.TRANSLATOR.translate("tls.encryption." + enableTlsEncryption.isTrue());
    }

    /**
     * Holds the enabled setting, built from ApCmdBoolean.TRUE.
     */
    public static final ApCmdTlsEnable DEFAULT_TLS_ENCRYPTION = new ApCmdTlsEnable(ApCmdBoolean.TRUE);

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.info.tls.mode";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }

    @Override
    public boolean isUnknown() {
        // there is no such thing as "Unknown", TLS configuration is either Default or various settings
        return false;
    }
}
