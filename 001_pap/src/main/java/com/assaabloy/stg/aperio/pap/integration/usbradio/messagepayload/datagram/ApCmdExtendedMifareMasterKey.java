/*
 * Holds a MIFARE master key as KEY_LENGTH single byte values and moves it between the device
 * command stream, XStream and the UI. The reader constructor reads exactly KEY_LENGTH bytes from a
 * ReadAperioCommand, and toApCmd writes the array back as it is. getValuePairs presents the key as
 * a secret hex value under the title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Datagram holding the 16 byte MIFARE master key of an offline Classic lock in enhanced MIFARE
 * security. DEFAULT (all zero) is sent when no key is typed.
 */
@XStreamAlias("ApCmdExtendedMifareMasterKey")
public class ApCmdExtendedMifareMasterKey extends ApCmd implements Presentable, ApCmdDataType {

    public static final int KEY_LENGTH = 16;

    /**
     * Built with KEY_LENGTH elements, so it has the same length as a key read from the device.
     */
    public static final ApCmdExtendedMifareMasterKey DEFAULT = new ApCmdExtendedMifareMasterKey(ApCmdHelper.createEmptyArray(KEY_LENGTH));

    @XStreamAlias("mifareMasterKey")
    private final ApCmdU8[] mifareMasterKey;

    /**
     * The array is stored by reference, and toApCmd writes as many elements as it holds.
     */
    public ApCmdExtendedMifareMasterKey(ApCmdU8[] mifareMasterKey) {
        this.mifareMasterKey = mifareMasterKey;
    }

    public ApCmdExtendedMifareMasterKey(ReadAperioCommand reader) throws ServiceException {
        this.mifareMasterKey = reader.readToU8Array(KEY_LENGTH);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(mifareMasterKey);
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.offline-mifare-masterkey";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title key doubles as the pair's label, and the key bytes are shown as hex text in a
        // secret value pair.
        return Collections.singletonList(ValuePairFactory.createSecretValuePair(getTitleTranslationKey(), ApCmdHelper.toHex(mifareMasterKey)));
    }

    public ApCmdU8[] getMifareMasterKey() {
        return mifareMasterKey;
    }

    @Override
    public boolean isUnknown() {
        // Returns false for any key held, so this datagram is never reported as unknown.
        return false;
    }
}
