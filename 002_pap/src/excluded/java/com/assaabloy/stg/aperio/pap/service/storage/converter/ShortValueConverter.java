/*
 * Stores an ApCmdS16 as element text. Reading parses the text with Long.parseLong and wraps it in
 * ApCmdS16; empty text gives ApCmdS16.ZERO, and non-numeric text throws NumberFormatException.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;

public class ShortValueConverter extends BaseValueConverter<ApCmdS16> {
    @Override
    Class<ApCmdS16> valueClass() {
        return ApCmdS16.class;
    }

    ApCmdS16 zeroValue() {
        return ApCmdS16.ZERO;
    }

    ApCmdS16 toS16Value(String s) {
        return new ApCmdS16(Long.parseLong(s));
    }

    @Override
    ApCmdS16 parseValue(String valueStr) {
        return toS16Value(valueStr);
    }

    @Override
    ApCmdS16 defaultValue() {
        return zeroValue();
    }
}
