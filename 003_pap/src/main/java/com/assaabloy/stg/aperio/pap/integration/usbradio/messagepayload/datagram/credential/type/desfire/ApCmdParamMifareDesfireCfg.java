/*
 * Holds one DESFire reader configuration as a fixed set of command fields: reader type,
 * application id, data store type, file id, data start offset, data length and enable state. The
 * constructor stores the values without checking them, so callers use the static isValid checks to
 * test ranges before they build an instance. toApCmd hands every field to ConvertToApCmd for
 * encoding, and getValuePairs builds labelled rows keyed by translation keys for display. The
 * XStream alias fixes the element name used when instances are serialised.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdParamMifareDesfireCfg")
public class ApCmdParamMifareDesfireCfg extends ApCmd implements ApCmdParamRfidCfg, Presentable {

    private final ApCmdReaderType readerType;

    private final ApCmdU32 desfireApplicationId;
    private final DataStoreType desfireDataStoreType;
    private final ApCmdU8 desfireFileId;
    private final ApCmdU16 desfireDataStart;
    private final ApCmdU16 desfireDataLen;
    private final ApCmdCfgState apCmdCfgState;

    /**
     * 0x00FFFFFF is the largest value that fits in 24 bits, so an application id is held in a
     * 32-bit field but only 3-byte values pass validation.
     */
    private static final int MAX_APPLICATION_ID = 0x00FFFFFF;
    /**
     * Inclusive upper limit for the start offset within the file, checked by
     * isValidDesfireDataStart.
     */
    private static final int MAX_DESFIRE_DATA_START = 8096;

    public ApCmdParamMifareDesfireCfg(ApCmdReaderType desfireReaderType, ApCmdU32 desfireApplicationId,
            DataStoreType desfireDataStoreType, ApCmdU8 desfireFileId, ApCmdU16 desfireDataStart, ApCmdU16 desfireDataLen,
            ApCmdCfgState apCmdCfgState) {

        this.readerType = desfireReaderType;

        this.desfireApplicationId = desfireApplicationId;
        this.desfireDataStoreType = desfireDataStoreType;
        this.desfireFileId = desfireFileId;
        this.desfireDataStart = desfireDataStart;
        this.desfireDataLen = desfireDataLen;
        this.apCmdCfgState = apCmdCfgState;
    }

    public ApCmdReaderType getReaderType() {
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

    public DataStoreType getDesfireDataStoreType() {
        return desfireDataStoreType;
    }

    public ApCmdU8 getDesfireFileId() {
        return desfireFileId;
    }

    @Override
    public ApCmdCfgState getApCmdCfgState() {
        return apCmdCfgState;
    }

    /**
     * The check is inclusive: a length of 48 is valid and 49 is not.
     */
    public static boolean isValidDesfireDataLen(long desfireDataLen) {
        return desfireDataLen <= 48;
    }

    public static boolean isValidDesfireDataStart(long desfireDataStart) {
        // The check is inclusive: 8096 passes and 8097 fails.
        return desfireDataStart <= MAX_DESFIRE_DATA_START;
    }

    /**
     * For example, 0x00FFFFFF passes and 0x01000000 fails, because the latter needs a fourth byte.
     */
    public static boolean isValidApplicationId(long desfireApplicationId) {
        return desfireApplicationId <= MAX_APPLICATION_ID;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The fields go to ConvertToApCmd.create in this order: reader type, application id, data
        // store type, file id, start, length, state. This order differs from the getter order,
        // because the data store type comes before the file id.
        return ConvertToApCmd.create(readerType, desfireApplicationId, desfireDataStoreType, desfireFileId, desfireDataStart,
                desfireDataLen, apCmdCfgState);
    }

    @Override
    public String toString() {
        // Returns a fixed English label, not a translated one, unlike the translation keys used by
        // getTitleTranslationKey and getValuePairs.
        return "DESFire configuration";
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {

        List<ValuePair> valuePairs = new ArrayList<>();
        // A disabled configuration gives one row, made of the disable key and an empty value,
        // whatever the reader type.
        if (apCmdCfgState.isEnabled()) {
            // Only the DESFire reader type lists all six detail rows; any other enabled reader
            // type shows just its card type.
            if (getReaderType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) {
                valuePairs.add(new ValuePair("rfid-configuration.cardtype", getReaderType()));
                valuePairs.add(new ValuePair("rfid-configuration.desfire.applicationid", getDesfireApplicationId()));
                valuePairs.add(new ValuePair("rfid-configuration.desfire.fileid", getDesfireFileId()));
                valuePairs.add(new ValuePair("rfid-configuration.desfire.filestartpos", getDesfireDataStart()));
                valuePairs.add(new ValuePair("rfid-configuration.desfire.data.length", getDesfireDataLen()));
                valuePairs.add(new ValuePair("rfid-configuration.desfire.data.store.type", getDesfireDataStoreType()));
            } else {
                valuePairs.add(new ValuePair("rfid-configuration.cardtype", getReaderType()));
            }
        } else {
            valuePairs.add(new ValuePair("command.rfid-configuration.disable.mifaredesfire", ""));
        }
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
