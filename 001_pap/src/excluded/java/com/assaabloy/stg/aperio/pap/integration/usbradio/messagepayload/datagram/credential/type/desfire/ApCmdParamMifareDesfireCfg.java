/*
 * Carries one DESFire reader configuration: the credential config, application id, data store
 * type, file id, data start, data length and active state. The constructor stores the values
 * unchecked, and range checks live in the static isValid helpers, which callers must apply
 * themselves. toBytes encodes the fields in a fixed order that forms the wire layout. getMessages
 * and getDetailMessages build translation-key messages for display, and the detail messages appear
 * only when the config is active and is a DESFire config. isLegacy reports whether the reader
 * config is a DESFire config, and isSatisfied is false for every instance.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamMifareDesfireCfg")
public class ApCmdParamMifareDesfireCfg extends ApCmdDatagram implements Labelled, MessageProvider, CredentialInfo{

    /**
     * 0xFF_FF_FF is 16777215, the largest value that fits in three bytes, so 0x1000000 fails
     * isValidApplicationId.
     */
    private static final int MAX_APPLICATION_ID = 0xFF_FF_FF;
    /**
     * 0x1F_A0 is 8096, so a start of 8096 is accepted and 8097 is rejected by isValidDataStart.
     */
    private static final int MAX_DESFIRE_DATA_START = 0x1F_A0;

    private static final long serialVersionUID = 8269666529193774410L;

    private final CredentialConfig readerType;
    private final ApCmdU32 desfireApplicationId;
    private final ApCmdMifareDesfireDataStoreType desfireDataStoreType;
    private final ApCmdU8 desfireFileId;
    private final ApCmdU16 desfireDataStart;
    private final ApCmdU16 desfireDataLen;
    private final ApCmdActiveConfig apCmdCfgState;

    /**
     * No range checks happen here; the isValid helpers are not called by the constructor.
     */
    public ApCmdParamMifareDesfireCfg(final CredentialConfig readerType,
            final ApCmdU32 desfireAppId, final ApCmdMifareDesfireDataStoreType dataStoreType,
            final ApCmdU8 desfireFileId, final ApCmdU16 desfireDataStart, final ApCmdU16 desfireDataLen,
            final ApCmdActiveConfig apCmdCfgState) {
        super();
        this.readerType = readerType;
        this.desfireApplicationId = desfireAppId;
        this.desfireDataStoreType = dataStoreType;
        this.desfireFileId = desfireFileId;
        this.desfireDataStart = desfireDataStart;
        this.desfireDataLen = desfireDataLen;
        this.apCmdCfgState = apCmdCfgState;
    }

    @Override
    public CredentialConfig getConfig() {
        return readerType;
    }

    public ApCmdU32 getDesfireApplicationId() {
        return desfireApplicationId;
    }

    public ApCmdU16 getDesfireDataStart() {
        return desfireDataStart;
    }

    public ApCmdU16 getDesfireDataLen() {
        return desfireDataLen;
    }

    public ApCmdMifareDesfireDataStoreType getDesfireDataStoreType() {
        return desfireDataStoreType;
    }

    public ApCmdU8 getDesfireFileId() {
        return desfireFileId;
    }

    @Override
    public ApCmdActiveConfig getData() {
        return apCmdCfgState;
    }

    /**
     * 48 is accepted and 49 rejected; this is the same 48-byte limit that
     * ApCmdMifareDesfireUidLengthCred applies to its data.
     */
    public static boolean isValidDataLength(final long length) {
        return length <= 48L;
    }

    public static boolean isValidDataStart(final long desfireDataStart) {
        return desfireDataStart <= MAX_DESFIRE_DATA_START;
    }

    public static boolean isValidApplicationId(final long desfireAppId) {
        return desfireAppId <= MAX_APPLICATION_ID;
    }

    /**
     * Argument order fixes the byte layout: the reader config first, then application id, store
     * type, file id, start, length and the active state last, so reordering changes what the
     * device receives.
     */
    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromEncodables(this.readerType,
                this.desfireApplicationId,
                this.desfireDataStoreType,
                this.desfireFileId,
                this.desfireDataStart,
                this.desfireDataLen,
                this.apCmdCfgState);
    }

    @Override
    public String toString() {
        return "DESFire configuration";
    }

    @Override
    public String getLabel() {
        return "rfid-configuration.desfire.title";
    }

    /**
     * An inactive config gives just the disable message with an empty argument. An active config
     * gives the card type message, and five DESFire detail messages follow it only when the config
     * is a DESFire config.
     */
    @Override
    public List<Message> getMessages() {
        final List<Message> messages = new ArrayList<>();

        if (this.apCmdCfgState.isActive()) {
            if (getConfig().isDesfireConfig()) {
                messages.add(new Message("rfid-configuration.cardtype", getConfig()));
                addDesfireDetails(messages);
            } else {
                messages.add(new Message("rfid-configuration.cardtype", getConfig()));
            }

        } else {
            messages.add(new Message("command.rfid-configuration.disable.mifaredesfire", ""));
        }
        return messages;
    }

    @Override
    public List<Message> getDetailMessages() {
        // The conditions match getMessages, so detail messages appear only when the card type
        // message would be followed by DESFire details.
        if (!this.apCmdCfgState.isActive() || !getConfig().isDesfireConfig()) {
            return Collections.emptyList();
        }

        final List<Message> messages = new ArrayList<>();
        addDesfireDetails(messages);
        return messages;
    }

    /**
     * Adds application id, file id, start position, data length and store type in that order,
     * which sets the display order in both message lists.
     */
    private void addDesfireDetails(final List<Message> messages) {
        messages.add(new Message("rfid-configuration.desfire.applicationid", getDesfireApplicationId()));
        messages.add(new Message("rfid-configuration.desfire.fileid", getDesfireFileId()));
        messages.add(new Message("rfid-configuration.desfire.filestartpos", getDesfireDataStart()));
        messages.add(new Message("rfid-configuration.desfire.data.length", getDesfireDataLen()));
        messages.add(new Message("rfid-configuration.desfire.data.store.type", getDesfireDataStoreType()));
    }

    @Override
    public boolean isSatisfied() {
        // False for every instance.
        return false;
    }

    /**
     * Ties legacy status only to the reader config being a DESFire config, whatever the other
     * fields hold.
     */
    @Override
    public boolean isLegacy() {
        return this.readerType.isDesfireConfig();
    }
}
