/*
 * Holds the MIFARE Plus settings for an extended diversification configuration: an SL3 read key
 * plus sector, data start and data length bytes. It has two roles: it writes those fields to an
 * ApCmd in a fixed order, and it presents them as labelled value pairs for display. All fields are
 * final and are set only by the constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdExtendedParamMifarePlusDiversificationCfg")
public class ApCmdExtendedParamMifarePlusDiversificationCfg extends ApCmd implements Presentable, ApCmdDataType
{
    private static final long serialVersionUID = 1L;

    /**
     * DEFAULT has a null readKey and 255 for sector, start and length. Calling getValuePairs on it
     * dereferences readKey, so it suits only serialisation paths that never display it.
     */
    public static final ApCmdExtendedParamMifarePlusDiversificationCfg DEFAULT = new ApCmdExtendedParamMifarePlusDiversificationCfg(null, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED);

    /**
     * The alias strings are the XStream element names, so renaming them changes the serialized
     * form.
     */
    @XStreamAlias("readKey")
    private final ApCmdMifarePlusSL3ReadKey readKey;

    @XStreamAlias("mifareSector")
    private final ApCmdU8 mifareSector;

    @XStreamAlias("mifareDataStart")
    private final ApCmdU8 mifareDataStart;

    @XStreamAlias("mifareDataLength")
    private final ApCmdU8 mifareDataLength;

    /**
     * Stores the given references as they are, without checks; null is accepted, as DEFAULT shows.
     */
    public ApCmdExtendedParamMifarePlusDiversificationCfg(ApCmdMifarePlusSL3ReadKey readKey, ApCmdU8 mifareSector, ApCmdU8 mifareDataStart, ApCmdU8 mifareDataLength) {
        this.readKey = readKey;
        this.mifareSector = mifareSector;
        this.mifareDataStart = mifareDataStart;
        this.mifareDataLength = mifareDataLength;
    }

    public ApCmdMifarePlusSL3ReadKey getReadKey() {
        return readKey;
    }

    public ApCmdU8 getMifareSector() {
        return mifareSector;
    }

    public ApCmdU8 getMifareDataStart() {
        return mifareDataStart;
    }

    public ApCmdU8 getMifareDataLength() {
        return mifareDataLength;
    }

    /**
     * The order here is read key, sector, start, length, which is the serialized order and differs
     * from the display order in getValuePairs.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(readKey, mifareSector, mifareDataStart, mifareDataLength);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.plus.sis.title";
    }

    /**
     * Always reports known content.
     */
    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * Builds a fresh list on each call with sector, block start, length, key type and key value,
     * in that order. The key value goes through the secret value pair factory as a hex string.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> list = new ArrayList<ValuePair>();
        list.add(new ValuePair("rfid-configuration.mifare.sector", mifareSector));
        list.add(new ValuePair("rfid-configuration.mifare.sector.blockstart", mifareDataStart));
        list.add(new ValuePair("rfid-configuration.mifare.sector.length", mifareDataLength));
        list.add(new ValuePair("rfid-configuration.mifare.auth-key", readKey.getMifareKeyType()));
        list.add(ValuePairFactory.createSecretValuePair("rfid-configuration.mifare.readkey", readKey.getKeyValue().getKeyInHexString()));
        return list;
    }
}
