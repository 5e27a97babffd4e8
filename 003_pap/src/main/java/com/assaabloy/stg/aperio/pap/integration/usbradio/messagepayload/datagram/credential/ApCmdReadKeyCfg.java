/*
 * Holds the read-key parameter of an RFID configuration: a one-byte key config type followed by a
 * DESFire read key configuration, which toApCmd writes in that order. It also presents itself to
 * the GUI as translation-keyed value pairs, passing the key bytes to the secret value pair
 * factory. It defines a sentinel UNKNOWN value built from the illegal key config type, which
 * isUnknown tests against. XStream stores it under a fixed alias.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * RFID read key parameter: the key config type followed by the DESFire read key configuration.
 */
@XStreamAlias("ApCmdReadKeyCfg")
public class ApCmdReadKeyCfg extends ApCmd implements ApCmdDataType, Presentable, UnknownInterface {

    /**
     * This is the sentinel isUnknown compares against. It pairs the illegal config type, code
     * ApCmdU8.MAX_VALUE, with the DESFire UNKNOWN configuration.
     */
    public static final ApCmdReadKeyCfg UNKNOWN =
            new ApCmdReadKeyCfg(ApCmdReaderKeyConfigType.APCMD_MIFARE_ILLEGAL_KEY_CFG, ApCmdDESFireReadKeyCfg.UNKNOWN);

    private final ApCmdReaderKeyConfigType readerKeyConfigType;
    private final ApCmdDESFireReadKeyCfg desFireReadKeyCfg;

    public ApCmdReadKeyCfg(ApCmdReaderKeyConfigType readerKeyConfigType, ApCmdDESFireReadKeyCfg desFireReadKeyCfg) {
        this.readerKeyConfigType = readerKeyConfigType;
        this.desFireReadKeyCfg = desFireReadKeyCfg;
    }

    public ApCmdReaderKeyConfigType getReaderKeyConfigType() {
        return readerKeyConfigType;
    }

    public ApCmdDESFireReadKeyCfg getDesFireReadKeyCfg() {
        return desFireReadKeyCfg;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(readerKeyConfigType, desFireReadKeyCfg);
    }

    @Override
    public boolean isUnknown() {
        // This uses equals rather than ==, so the result follows whatever equality ApCmd defines,
        // not object identity.
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.key.value";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // This assumes desFireReadKeyCfg and its key info are non-null; a null at either point
        // throws before any pair is added.
        ApCmdDESFireReadKeyInfo keyInfo = desFireReadKeyCfg.getDesFireReadKeyInfo();
        valuePairs.add(new ValuePair("rfid-configuration.desfire.key.type", keyInfo.getKeyType()));
        // The key number is shown as the enum's ordinal, its position in declaration order, not as
        // a wire code.
        valuePairs.add(new ValuePair("rfid-configuration.desfire.key.number", keyInfo.getDesfireKeyNumber().ordinal()));
        // The title key is reused as the label for the key's hex value. That value goes through
        // the secret pair factory rather than a plain ValuePair.
        valuePairs.add(ValuePairFactory.createSecretValuePair(getTitleTranslationKey(), desFireReadKeyCfg.getKeyHexValue()));
        return valuePairs;
    }
}
