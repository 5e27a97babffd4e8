package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfEvent;

/**
 * UHF event callback (paired, unpaired, ...): the event, then two arguments; for a pairing the
 * first is the address of the paired device.
 */
public final class UhfEventCb {

    private final UhfEvent event;
    private final ApCmdU16 argument1;
    private final ApCmdU16 argument2;

    /**
     * Read in wire order: the event, then two 16-bit arguments.
     */
    public UhfEventCb(ReadAperioCommand readAperioCommand) throws ServiceException {
        event = UhfEvent.fromRead(readAperioCommand);
        // Both arguments are read for every event, whether they are used or not.
        argument1 = readAperioCommand.readU16();
        argument2 = readAperioCommand.readU16();
    }

    public UhfEvent getEvent() {
        return event;
    }

    public ApCmdU16 getArgument1() {
        return argument1;
    }

    public ApCmdU16 getArgument2() {
        return argument2;
    }
}
