/*
 * Lists the credential types used for BLE advertising, each with a numeric code and a translated
 * description. parse turns a code read from a command into a constant via ApCmdEnumHelper. It uses
 * getCode from the BaseEnum interface. toApCmd writes the code back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * ApCmdParamConfBleCredentialType<br/>
 * Credential type used for BLE advertising.
 */
@XStreamAlias("ApCmdParamConfBleCredentialType")
public enum BleCredentialType
        implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    // @formatter:off
    SEOS    (0, "rfid-configuration.ble-advertising.seos"),
    /**
     * Codes are 0, 1 and 2. parse matches on them, so changing a code changes which constant an
     * incoming value maps to.
     */
    DESFIRE (1, "rfid-configuration.ble-advertising.desfire"),
    STID    (2, "rfid-configuration.ble-advertising.stid");
    // @formatter:on

    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    private BleCredentialType(final int code, final String description) {
        // Wraps the plain int and delegates, so every constant is built by the ApCmdU8
        // constructor.
        this(new ApCmdU8(code), description);
    }

    private BleCredentialType(final ApCmdU8 code, final String description) {
        this.code = code;
        // The resource key is translated once, when the enum class initialises. The stored text
        // keeps the language active at that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    /**
     * Reads this enum from the command by its code.
     */
    public static BleCredentialType parse(final ReadAperioCommand command) throws ServiceException{
        // This consumes one byte from the command. The result depends on what ApCmdEnumHelper.findEnum
        // returns for an unknown code.
        return ApCmdEnumHelper.getValueByCode(BleCredentialType.values(), command.readU8());
    }

    @Override
    public String toString() {
        // Returns translated text, not the constant name, so it is unsuitable for lookups.
        return this.description;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public ApCmdU8 getCode() {
        // Supplies the value that ApCmdEnumHelper.getValueByCode compares with the code read from
        // the command.
        return this.code;
    }
}
