/*
 * Builds a reader from a hex string by converting it to bytes and wrapping them in a Payload; all
 * reading behaviour is inherited unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.commons.util.HexStringUtils;

public class ReadAperioCommandSensitiveStringDataWrapper extends ReadAperioCommand {

    public ReadAperioCommandSensitiveStringDataWrapper(String payloadString) {
        super(new Payload(HexStringUtils.toByteArray(payloadString)));
    }

}
