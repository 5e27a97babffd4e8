/*
 * Lets the XStream base converter store ApCmdS16 values by supplying the type, ApCmdS16.ZERO as
 * the default, and a text parser.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;

public class ApCmdS16Converter extends ApCmdConverter<ApCmdS16> {

    @Override
    Class<ApCmdS16> getType() {
        return ApCmdS16.class;
    }

    @Override
    ApCmdS16 getDefault() {
        return ApCmdS16.ZERO;
    }

    @Override
    ApCmdS16 parse(String value) {
        // Text such as "-5" becomes -5L before wrapping. Non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        return new ApCmdS16(Long.parseLong(value));
    }

}
