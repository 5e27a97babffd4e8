/*
 * Hub session for IP hubs. On firmware compatible with the ADL version it reads paired locks
 * through a paged list request and unpairs by clearing a list entry; otherwise it falls back to
 * the slot-based steps of ComHubSession. Because the base class's updatePairedLocks and unpair
 * call these overridden methods, they switch path with no change of their own.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlClearEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlGet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl.ApCmdAdlResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IpComHubSession extends ComHubSession {

    public IpComHubSession(TransactionClient<?, ?> transactionClient, IPComHub comHub,
                           AperioSecurityKeysWrapper customerKey, TimeWrapper startSessionTimeout, TimeWrapper sessionTimeout) {
        super(transactionClient, comHub, customerKey, startSessionTimeout, sessionTimeout);
    }

    /**
     * Builds a new session from an existing hub session's transaction client, device, customer key
     * and timeouts. DeviceSessionTransformer uses this constructor when the hub is an IP hub.
     */
    public IpComHubSession(ComHubSession comHubSession) {
        super(comHubSession.getTransactionClient(), comHubSession.getDevice(), comHubSession.getCustomerKey(),
                comHubSession.getStartSessionTimeout(), comHubSession.getSessionTimeout());
    }

    @Override
    List<OnlineLock> retrievePairedLocks() throws ServiceException {
        return isAdlProtocolSupported() ? retrievePairedLocksUsingAdlProtocol() : super.retrievePairedLocks();
    }

    private boolean isAdlProtocolSupported() {
        return getDevice().getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_25_ADL);
    }

    /**
     * Pages start at index 0 and each answer names the next index. For example, 0, then 12, then
     * 255 takes two requests and adds both pages in order. At least one request is always made.
     */
    private List<OnlineLock> retrievePairedLocksUsingAdlProtocol() throws ServiceException {
        List<OnlineLock> pairedLocks = new ArrayList<>();
        int index = 0;
        ApCmdAdlResponse adlPart;
        // A next index of 255 ends the list
        do {
            adlPart = retrieveAdlPart(index);
            pairedLocks.addAll(createLocks(adlPart.getAdlEntries()));
            index = adlPart.getNextIndex().toInt();
        } while (index != 255);

        return pairedLocks;
    }

    private ApCmdAdlResponse retrieveAdlPart(int index) throws ServiceException {
        return new ApCmdAdlResponse(sendAndReceive(ApCmdMsgId.APCMD_MSGID_ADL_GET, new ApCmdAdlGet(index)));
    }

    /**
     * Unlike the slot path, every entry becomes a lock: there is no lock-type filter and no cap at
     * the expected count.
     */
    private Collection<OnlineLock> createLocks(Iterable<ApCmdAdlEntry> adlEntries) {
        Collection<OnlineLock> locks = new ArrayList<>();
        for (ApCmdAdlEntry entry : adlEntries) {
            locks.add(new OnlineLock(entry));
        }
        return locks;
    }

    @Override
    void sendUnpairCommand(OnlineLock onlineLock) throws ServiceException {
        if (isAdlProtocolSupported()) {
            unpairUsingAdlProtocol(onlineLock);
        } else {
            super.sendUnpairCommand(onlineLock);
        }
    }

    private ReadAperioCommand unpairUsingAdlProtocol(OnlineLock onlineLock) throws ServiceException {
        // Identifies the lock by its UHF MAC address, not by its slot; sendUnpairCommand discards
        // the returned response.
        return sendAndReceive(ApCmdMsgId.APCMD_MSGID_ADL_CLEAR_ENTRY, new ApCmdAdlClearEntry(onlineLock.getUhfMacAddress()));
    }
}
