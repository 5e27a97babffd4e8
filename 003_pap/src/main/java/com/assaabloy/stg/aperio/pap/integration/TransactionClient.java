/*
 * Base for clients that run request/response exchanges with a device over a DataLink, which the
 * client owns and exposes only to subclasses. Opening and closing go straight to the link. The two
 * shorter sendAndReceive overloads fill in a 2000 ms timeout and then two retries before reaching
 * the abstract form, so a subclass implements only the full one. How encrypted exchanges and the
 * security session are handled is left entirely to subclasses.
 */
package com.assaabloy.stg.aperio.pap.integration;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

public abstract class TransactionClient<PortIdentifier, DataLinkType extends DataLink<PortIdentifier>> {

    /**
     * Used whenever a caller gives no timeout; it is public, so subclasses can pass the same wait
     * to their own receive calls.
     */
    public static final TimeWrapper DEFAULT_CALLBACK_TIMEOUT = TimeWrapper.setMilliseconds(2000L);
    /**
     * Retry count supplied by the overloads that take none; how retries are actually applied is up
     * to the subclass.
     */
    private static final int DEFAULT_MAX_NUMBER_OF_TRANSMISSION_RETRIES = 2;

    private final DataLinkType dataLink;

    protected TransactionClient(DataLinkType dataLink) {
        this.dataLink = dataLink;
    }

    protected final DataLinkType getDataLink() {
        return dataLink;
    }

    /**
     * @throws ServiceException upon operation failure
     */
    public void open(PortIdentifier portIdentifier) throws ServiceException {
        dataLink.open(portIdentifier);
    }

    public void close() {
        dataLink.close();
    }

    /**
     * Chains to the timeout overload with DEFAULT_CALLBACK_TIMEOUT, which then adds the default
     * retry count.
     */
    public ReadAperioCommand sendAndReceive(UhfAddress uhfAddress, ApCmdMsgId msgId, ApCmdDataType... data) throws ServiceException {
        return sendAndReceive(uhfAddress, DEFAULT_CALLBACK_TIMEOUT, msgId, data);
    }

    /**
     * @throws ServiceException upon operation failure
     */
    public ReadAperioCommand sendAndReceive(UhfAddress uhfAddress, TimeWrapper timeout, ApCmdMsgId msgId, ApCmdDataType... data) throws ServiceException {
        return sendAndReceive(uhfAddress, timeout, DEFAULT_MAX_NUMBER_OF_TRANSMISSION_RETRIES, msgId, data);
    }

    /**
     * @throws ServiceException upon operation failure
     */
    public abstract ReadAperioCommand sendAndReceive(UhfAddress uhfAddress, TimeWrapper timeout, int maxNumberOfRetries, ApCmdMsgId msgId,
                                                     ApCmdDataType... data) throws ServiceException;

    /**
     * @throws ServiceException upon operation failure
     */
    public abstract ReadAperioCommand receiveAndDecrypt() throws ServiceException;

    /**
     * @throws ServiceException upon operation failure
     */
    public abstract ReadAperioCommand receive(TimeWrapper callbackTimeout) throws ServiceException;

    /**
     * Subclasses decide how the session is kept and used for later encrypted exchanges.
     */
    public abstract void setSecuritySession(SecuritySessionAes128Rsvd securitySession);

    public abstract boolean hasValidSecuritySession();
}
