package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.io.Serializable;

/**
 * Each enum that is used in a bit field should implement this interface, then it can be used in the BitHash
 *
 */
@FunctionalInterface
public interface BitHashInterface extends Serializable {
    /**
     * The bits this constant stands for; an unknown value leaves the constant out of a BitHash.
     */
    ApCmdUBaseValue getUBaseValue();
}
