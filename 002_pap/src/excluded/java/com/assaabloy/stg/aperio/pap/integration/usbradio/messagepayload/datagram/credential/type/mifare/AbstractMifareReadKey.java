/*
 * Holds a MIFARE read key as an array of ApCmdU8 values. The KeyConfig passed to the constructor
 * sets its size and validates it. The array is copied on the way in and on the way out, so callers
 * cannot change it after construction. It is displayed through ApCmdHelper.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

/**
 * Abstract read key for MIFARE credentials.
 */
public abstract class AbstractMifareReadKey extends ApCmdDatagram implements MifareReadKey, Serializable {
    
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] keyValue;

    public AbstractMifareReadKey(KeyConfig config) {
        // Builds a default key sized by the config's maximum data length, without calling
        // validate.
        this.keyValue = ApCmdHelper.createArray(config.getMaxDataLength());
    }

    public AbstractMifareReadKey(KeyConfig config, ApCmdU8... keyValue) {
        // Validation runs on the caller's array before it is copied, so a rejected key never
        // reaches the field.
        config.validate(keyValue);
        this.keyValue = keyValue.clone();
    }

    @Override
    public ApCmdU8[] getKeyValues() {
        return keyValue.clone();
    }

    @Override
    public String getDisplayValue() {
        return ApCmdHelper.toDisplayString(keyValue);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
    
}
