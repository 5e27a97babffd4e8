/*
 * Extends the voltage reading with a power-source byte that follows the 16-bit voltage, so super
 * must read first to keep the reader in step.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdExtendedStatusVoltageWithSource")
public class ApCmdExtendedStatusVoltageWithSource extends ApCmdExtendedStatusVoltage {
    @XStreamAlias("powerSource")
    private final ApCmdExtendedStatusVoltageSource powerSource;

    public ApCmdExtendedStatusVoltageWithSource(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
        this.powerSource = ApCmdExtendedStatusVoltageSource.valueOf(readAperioCommand.readU8());
    }

    @Override
    protected String getFormattedBatteryVoltage() {
        // Appends the source in brackets, giving "3.60 V (" + description + ")", which also
        // changes the single value pair shown by the parent.
        return super.getFormattedBatteryVoltage() + " (" + powerSource.getDescription() + ")";
    }
}
