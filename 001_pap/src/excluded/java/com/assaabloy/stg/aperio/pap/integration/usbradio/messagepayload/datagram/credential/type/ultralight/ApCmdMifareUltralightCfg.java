/*
 * Describes the MIFARE Ultralight credential setting for a device: a fixed credential-config
 * identifier paired with an active or inactive state. toBytes encodes the identifier and then the
 * state. getMessages turns that same state into one display line. getConfig exposes the identifier
 * so callers can tell which credential type this datagram configures.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.ultralight;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdMifareUltralightCfg")
public class ApCmdMifareUltralightCfg extends ApCmdDatagram implements Labelled, CredentialInfo {

    private static final long serialVersionUID = 2273362784303765908L;

    /**
     * Every instance holds the same identifier, and it serves both as the first encoded value and
     * as the argument of the card-type message.
     */
    private final CredentialConfig mifareReaderType = CredentialConfig.APCMD_MIFARE_ULTRALIGHT_CFG_UID;
    private final ApCmdActiveConfig configState;

    public ApCmdMifareUltralightCfg(final ApCmdActiveConfig configState) {
        this.configState = configState;
    }

    @Override
    public ApCmdActiveConfig getData() {
        return configState;
    }

    @Override
    public ApCmdPayload toBytes() {
        // The identifier is written first and the state second, so any decoder must read them in
        // that order.
        return ApCmdPayload.fromValues(mifareReaderType, configState);
    }

    @Override
    public String getLabel() {
        return "rfid-configuration.mifare.ultralight.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(buildCardTypeMessage());
    }

    private Message buildCardTypeMessage() {
        // An active state gives the card-type message carrying the identifier, and an inactive one
        // gives the disable message with an empty argument, so getMessages always returns exactly
        // one entry.
        return configState.isActive() ?
                new Message("rfid-configuration.cardtype", mifareReaderType) :
                new Message("command.rfid-configuration.disable.mifareultralight", "");
    }

    @Override
    public boolean isSatisfied() {
        // Always false, whatever configState holds.
        return false;
    }

    @Override
    public CredentialConfig getConfig() {
        return mifareReaderType;
    }

}
