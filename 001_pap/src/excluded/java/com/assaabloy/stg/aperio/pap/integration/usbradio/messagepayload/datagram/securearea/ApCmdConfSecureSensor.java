package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * AP Command message payload - ApCmdDatagram - ApCmdConfSecureSensor<br /><br />
 *
 * <pre>
 * ApCmdConfSecureSensor  = ApPort ApMask ApPort ApMask ApSensorTypeMask
 *
 * <b>Definitions:</b>
 *
 * ApPort           (U8): Module port of either the NC or the NO sensor.<br /><br />
 *
 * ApMask           (U8): Module pin bit mask of either the NC or the NO sensor.<br /><br />
 *
 * ApSensorTypeMask (U8): Type information of sensor connected to Module Pins
 *
 *                    [ bit: 0 Secure Area Port Sensor type “DX”.<br />
 *                      bit: 1 Secure Area Port Sensor type “DPS”.<br />
 *                      bit: 2 Secure Area Port Sensor type “RX”.<br />
 *                      bit: 3 Secure Area Port Sensor type “CX”.<br />
 *                      bit: 4 Secure Area Port Sensor type “DX”.<br />
 *                      bit: 5 Secure Area Port Sensor type “LX”.]
 *
 * </pre>
 *
 */
@XStreamAlias("ApCmdConfSecureSensor")
public class ApCmdConfSecureSensor extends ApCmdDatagram implements Labelled, Encodable{

    private static final long serialVersionUID = 2245771880241360004L;

    @XStreamAlias("ncPort")
    private final SensorPort ncPort;

    @XStreamAlias("ncMask")
    private final PxMask ncMask;

    @XStreamAlias("noPort")
    private final SensorPort noPort;

    @XStreamAlias("noMask")
    private final PxMask noMask;

    @XStreamAlias("sensorTypeMask")
    private final SensorTypeMask sensorTypeMask;

    /**
     * Reads five bytes in wire order: NC port, NC mask, NO port, NO mask, sensor type mask.
     * toBytes writes them back in the same order.
     */
    public ApCmdConfSecureSensor(ReadAperioCommand apSecAreaParm) {

        this.ncPort = SensorPort.fromU8(apSecAreaParm.readU8());
        this.ncMask = PxMask.fromU8(apSecAreaParm.readU8());

        this.noPort = SensorPort.fromU8(apSecAreaParm.readU8());
        this.noMask = PxMask.fromU8(apSecAreaParm.readU8());

        this.sensorTypeMask = SensorTypeMask.fromU8(apSecAreaParm.readU8());
    }

    /**
     * Each raw byte is mapped to its enum by code, so the stored fields are always enum constants
     * and never raw values.
     */
    private ApCmdConfSecureSensor(ApCmdU8 ncPortCode, ApCmdU8 ncMaskCode, ApCmdU8 noPortCode, ApCmdU8 noMaskCode,
            ApCmdU8 sensorTypeMaskCode) {
        this.ncPort = SensorPort.fromU8(ncPortCode);
        this.ncMask = PxMask.fromU8(ncMaskCode);

        this.noPort = SensorPort.fromU8(noPortCode);
        this.noMask = PxMask.fromU8(noMaskCode);

        this.sensorTypeMask = SensorTypeMask.fromU8(sensorTypeMaskCode);
    }

    /**
     * Factory for building the datagram from raw codes rather than from a stream.
     */
    public static ApCmdConfSecureSensor create(ApCmdU8 ncPort, ApCmdU8 ncMask, ApCmdU8 noPort, ApCmdU8 noMask,
            ApCmdU8 sensorTypeMask) {
        return new ApCmdConfSecureSensor(ncPort, ncMask, noPort, noMask, sensorTypeMask);
    }

    /**
     * All five fields use the UNDEFINED code, so each maps to the UNDEFINED constant of its enum.
     */
    public static ApCmdConfSecureSensor undefined() {
        return create(ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED, ApCmdU8.UNDEFINED);
    }

    @Override
    public String getLabel() {
        return labelKey();
    }

    public static String labelKey(){
        return "secure-area-sensors.title";
    }

    @Override
    public List<Message> getMessages() {
        // Only the sensor type label is shown; ports and masks are not displayed.
        return Collections.singletonList(MessageFactory.skipTitle(sensorTypeMask.toString()));
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Field order here must match the read order in the stream constructor, or the bytes would
        // be decoded into the wrong fields.
        return ApCmdPayload.fromValues(ncPort, ncMask, noPort, noMask, sensorTypeMask);
    }

    @Override
    public String toString() {
        return sensorTypeMask.toString();
    }

    /**
     * Decided by the sensor type mask alone; the ports and pin masks are not checked.
     */
    public boolean isUndefined() {
        return sensorTypeMask == SensorTypeMask.UNDEFINED;
    }
}
