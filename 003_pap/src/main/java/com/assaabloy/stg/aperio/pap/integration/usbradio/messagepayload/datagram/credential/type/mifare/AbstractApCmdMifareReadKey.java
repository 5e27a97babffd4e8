package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;

import org.apache.commons.lang.Validate;

/**
 * A MIFARE read key with the sector key (A or B) it authenticates as: key type, then key bytes.
 */
public abstract class AbstractApCmdMifareReadKey extends ApCmd implements ApCmdDataType {

    private final ApCmdMifareKeyType mifareKeyType;

    /**
     * A key without a chosen key type, for configurations that read no sector.
     */
    protected AbstractApCmdMifareReadKey() {
        this.mifareKeyType = ApCmdMifareKeyType.APCMD_MIFARE_INVALID;
    }

    protected AbstractApCmdMifareReadKey(ApCmdMifareKeyType mifareKeyType) {
        Validate.isTrue(mifareKeyType != ApCmdMifareKeyType.APCMD_MIFARE_INVALID, "Use of invalid Mifare key type is not allowed");
        this.mifareKeyType = mifareKeyType;
    }

    public ApCmdMifareKeyType getMifareKeyType() {
        return mifareKeyType;
    }

    public abstract MifareReadKey getKeyValue();

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(mifareKeyType).add(getKeyValue().getKey());
    }
}
