package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Abstraction for different types of MIFARE read keys.
 */
public interface MifareReadKey {

    /**
     * Get the display Name of the type.
     * @return the display name.
     */
    public String getDisplayName();

    /**
     * Get the access key as constituent bytes.
     *
     * @return the access key bytes
     */
    public ApCmdU8[] getKeyBytes();
}
