package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias(value = "ApCmdExtendedBleModuleVersion")
public class ApCmdExtendedBleModuleVersion extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Default instance holding ApCmdU8.DEFAULT; isSatisfied compares against it.
     */
    public static final ApCmdExtendedBleModuleVersion DEFAULT = new ApCmdExtendedBleModuleVersion();

    private static final long serialVersionUID = 844688139332424884L;
    private static final String EXTENDED_BLE_MODULE_VERSION = "extended-ble.module.version";

    @XStreamAlias(value = "bleModuleVersion")
    private final ApCmdU8 bleModuleVersion;

    /**
     * Default constructor for the default instance.
     */
    private ApCmdExtendedBleModuleVersion() {
        this.bleModuleVersion = ApCmdU8.DEFAULT;
    }

    public ApCmdExtendedBleModuleVersion(ReadAperioCommand readAperioCommand) {
        // Reads one byte; any bytes still left in the command are only traced.
        this.bleModuleVersion = readAperioCommand.readU8();
        readAperioCommand.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(bleModuleVersion);
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals(this);
    }

    public static String getModuleVersionKey() {
        return EXTENDED_BLE_MODULE_VERSION;
    }

    @Override
    public String getLabel() {
        return getModuleVersionKey();
    }

    @Override
    public List<Message> getMessages() {
        // Shows the version as a plain integer, not as raw byte text.
        return Collections.singletonList(new Message(getLabel(), bleModuleVersion.getIntValue()));
    }

    public int getModuleVersion() {
        return bleModuleVersion.getIntValue();
    }

}
