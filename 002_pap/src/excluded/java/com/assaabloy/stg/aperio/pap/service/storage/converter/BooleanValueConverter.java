/*
 * Stores an ApCmdBoolean as element text. Reading uses Boolean.parseBoolean, so only "true" in any
 * letter case gives true and any other non-empty text gives false; empty text gives
 * ApCmdBoolean.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;

public class BooleanValueConverter extends BaseValueConverter<ApCmdBoolean> {
    @Override
    Class<ApCmdBoolean> valueClass() {
        return ApCmdBoolean.class;
    }

    ApCmdBoolean falseValue() {
        return ApCmdBoolean.UNKNOWN;
    }

    ApCmdBoolean toBooleanValue(String s) {
        return ApCmdBoolean.fromBoolean(Boolean.parseBoolean(s));
    }

    @Override
    ApCmdBoolean parseValue(String valueStr) {
        return toBooleanValue(valueStr);
    }

    @Override
    ApCmdBoolean defaultValue() {
        return falseValue();
    }
}
