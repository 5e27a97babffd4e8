/*
 * Lists the DESFire data store modes, each paired with a one-byte code and a description. Each
 * description is translated once through ResourceBundlePAP when the enum is initialised, and
 * toString returns that stored text. getDataStoreTypeByCode maps a received byte back to a
 * constant through ApCmdEnumHelper, and toApCmd encodes only the constant's code byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("DataStoreType")
public enum DataStoreType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    PLAIN(0x00, "data.store.type.plain"),
    MAC_DATA(0x01, "data.store.type.data-authenticity"),
    ENCRYPTED(0x02, "data.store.type.full-encryption"),
    /**
     * INVALID takes the ready-made ApCmdU8.UNDEFINED value, so it uses the second constructor and
     * not the int one.
     */
    INVALID(ApCmdU8.UNDEFINED, "text.unknown");

    private final ApCmdU8 code;
    private final String description;

    DataStoreType(int code, String descriptionTranslationCode) {
        // Wraps the raw int in an ApCmdU8 and delegates, so every constant ends up with its code
        // in the same form.
        this(new ApCmdU8(code), descriptionTranslationCode);
    }

    DataStoreType(ApCmdU8 code, String descriptionTranslationKey) {
        this.code = code;
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    public static DataStoreType getDataStoreTypeByCode(ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(DataStoreType.values(), code);
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{this.code});
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }
}
