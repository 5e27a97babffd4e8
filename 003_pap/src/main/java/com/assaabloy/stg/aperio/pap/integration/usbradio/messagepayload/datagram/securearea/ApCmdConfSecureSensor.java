/*
 * Models a five-byte secure-sensor configuration: an nc port and mask, a no port and mask, and a
 * sensor type mask, each mapped to an enum from one unsigned byte. Instances come either from a
 * ReadAperioCommand stream or from ApCmdU8 values through create, and toApCmd turns them back into
 * a command. As a Presentable it shows only the sensor type mask, while the ports and masks are
 * carried but never displayed.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("squid:ClassCyclomaticComplexityCheck")
@XStreamAlias("ApCmdConfSecureSensor")
public class ApCmdConfSecureSensor extends ApCmd implements ApCmdDataType, Presentable {

    private static final long serialVersionUID = 2245771880241360004L;

    @XStreamAlias("ncPort")
    private final ApCmdPort ncPort;

    @XStreamAlias("ncMask")
    private final ApCmdMask ncMask;

    @XStreamAlias("noPort")
    private final ApCmdPort noPort;

    @XStreamAlias("noMask")
    private final ApCmdMask noMask;

    @XStreamAlias("sensorTypeMask")
    private final ApCmdSensorTypeMask sensorTypeMask;

    /**
     * Reads five bytes in a fixed order: ncPort, ncMask, noPort, noMask, sensorTypeMask.
     * Reordering these lines would assign the bytes to the wrong fields.
     */
    public ApCmdConfSecureSensor(ReadAperioCommand data) throws ServiceException {
        ncPort = ApCmdPort.valueOf(data.readU8());
        ncMask = ApCmdMask.valueOf(data.readU8());
        noPort = ApCmdPort.valueOf(data.readU8());
        noMask = ApCmdMask.valueOf(data.readU8());
        sensorTypeMask = ApCmdSensorTypeMask.valueOf(data.readU8());
    }

    private ApCmdConfSecureSensor(ApCmdU8 ncPort, ApCmdU8 ncMask, ApCmdU8 noPort, ApCmdU8 noMask, ApCmdU8 sensorTypeMask) {
        this.ncPort = ApCmdPort.valueOf(ncPort);
        this.ncMask = ApCmdMask.valueOf(ncMask);
        this.noPort = ApCmdPort.valueOf(noPort);
        this.noMask = ApCmdMask.valueOf(noMask);
        this.sensorTypeMask = ApCmdSensorTypeMask.valueOf(sensorTypeMask);
    }

    /**
     * Builds an instance without a byte stream, and each argument goes through the same enum
     * lookup as in the reading constructor.
     */
    public static ApCmdConfSecureSensor create(ApCmdU8 ncPort, ApCmdU8 ncMask, ApCmdU8 noPort, ApCmdU8 noMask, ApCmdU8 sensorTypeMask) {
        return new ApCmdConfSecureSensor(ncPort, ncMask, noPort, noMask, sensorTypeMask);
    }

    /**
     * Passes ApCmdU8.UNDEFINED for all five fields, the code each of the three enums gives its
     * UNDEFINED constant.
     */
    public static ApCmdConfSecureSensor createUndefined() {
        return create(ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED);
    }

    @Override
    public String getTitleTranslationKey() {
        return "secure-area-sensors.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Lists one pair, the sensor type label such as "DPS", and leaves out the ports and masks.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(sensorTypeMask.toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Passes the fields in the same order the reading constructor consumes them.
        return ConvertToApCmd.create(ncPort, ncMask, noPort, noMask, sensorTypeMask);
    }

    @Override
    public String toString() {
        return sensorTypeMask.toString();
    }

    public boolean isUndefined() {
        // Tests only the sensor type mask, so undefined ports or masks alone do not make the
        // configuration undefined.
        return sensorTypeMask == ApCmdSensorTypeMask.UNDEFINED;
    }
}
