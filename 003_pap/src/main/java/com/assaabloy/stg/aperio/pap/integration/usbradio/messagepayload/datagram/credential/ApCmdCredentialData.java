/*
 * Base type for the data part of a credential; its final toString prints only the concrete class
 * name, never the field values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public abstract class ApCmdCredentialData extends ApCmd implements ApCmdDataType {

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }

}
