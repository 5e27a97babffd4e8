package com.assaabloy.stg.aperio.pap.integration;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

/**
 * Transport over which commands are sent and responses read, keyed by a port identifier type
 * chosen by each implementation.
 */
public interface DataLink<PortIdentifier> {

    /**
     * @throws ServiceException upon operation failure
     */
    public void open(PortIdentifier portIdentifier) throws ServiceException;

    /**
     * Declares no checked exception, so callers may call this during cleanup without handling
     * failures.
     */
    public void close();

    /**
     * @throws ServiceException upon operation failure
     */
    public void send(Payload payload) throws ServiceException;

    /**
     * @throws ServiceException upon operation failure
     */
    public ReadAperioCommand receive() throws ServiceException;
}
