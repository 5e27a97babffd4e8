/*
 * Enum for the one-byte main application mode: ONLINE is 0, OFFLINE is 1, and UNKNOWN carries
 * ApCmdU8.UNKNOWN. create consumes one byte from the command reader and finds the constant with
 * the matching code through ApCmdEnumHelper, passing no fallback argument. toApCmd writes the code
 * back. The XStream alias fixes the element name used when this value is serialized.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdAperioMainApplication")
public enum ApCmdAperioMainApplication implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, UnknownInterface {
    ONLINE (0),
    OFFLINE(1),
    UNKNOWN(ApCmdU8.UNKNOWN);

    private final ApCmdU8 code;

    ApCmdAperioMainApplication(long code) {
        this(new ApCmdU8(code));
    }

    ApCmdAperioMainApplication(ApCmdU8 code) {
        this.code = code;
    }

    public static ApCmdAperioMainApplication create(final ReadAperioCommand data) throws ServiceException {
        return ApCmdEnumHelper.getValueByCode(values(), data.readU8());
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return this.code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public boolean isUnknown() {
        // Identity is enough here because each enum constant is a single instance.
        return this == UNKNOWN;
    }
}
