/*
 * Identifies a lock connected by USB cable and fills in its details. The choice between the online
 * and offline paths depends on the lock's radio interface version. When that version is compatible
 * with the v3 offline level, the session asks the lock which main application it runs. Lower
 * versions are treated as online without asking. Each path first converts the unknown session into
 * a typed session through the transformer, then reads the details through that session, and
 * returns that session's device.
 */
package com.assaabloy.stg.aperio.pap.service.operations;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.OfflineLockDetailsRetriever;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSessionTransformer;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.UnknownLockSession;

public class RetrieveUsbCableConnectedLockInformationOperation
    implements SessionOperation<UnknownLockSession, Lock<?>> {

    private final DeviceSessionTransformer deviceSessionTransformer;

    private final OfflineLockDetailsRetriever offlineLockDetailsRetriever;

    public RetrieveUsbCableConnectedLockInformationOperation(
        final DeviceSessionTransformer deviceSessionTransformer,
        final OfflineLockDetailsRetriever offlineLockDetailsRetriever) {
        this.deviceSessionTransformer = deviceSessionTransformer;
        this.offlineLockDetailsRetriever = offlineLockDetailsRetriever;
    }

    @Override
    public Lock<?> execute(final UnknownLockSession unknownLockSession,
                           final ProgressListener progressListener)
        throws ServiceException {
        final ApCmdRfIfcVersion rfifVersion = unknownLockSession.getDevice().getRfifVersion();
        // The main application query is made only on versions compatible with this level.
        if (rfifVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_37_V3_OFFLINE)) {
            final ApCmdAperioMainApplication mainApplication = unknownLockSession.retrieveMainApplication();
            switch (mainApplication) {
                case ONLINE:
                    return retrieveOnlineLockInformation(unknownLockSession);
                case OFFLINE:
                    return retrieveOfflineLockInformation(unknownLockSession, progressListener);
                // Any application value other than ONLINE or OFFLINE ends the call with
                // IllegalArgumentException rather than a ServiceException.
                default:
                    throw new IllegalArgumentException("Unsupported Aperio Main " +
                        "Application: " + mainApplication.name());
            }
        } else {
            // Below the offline-capable version, the lock is assumed to run the online
            // application.
            return retrieveOnlineLockInformation(unknownLockSession);
        }

    }

    private Lock<?> retrieveOnlineLockInformation(final UnknownLockSession unknownLockSession)
        throws ServiceException {
        // The lock returned is the typed session's device, filled in place by four reads in turn;
        // a read that throws passes its ServiceException on, and no lock is returned.
        final OnlineLockSession onlineLockSession = deviceSessionTransformer.toOnlineLockSession(unknownLockSession);
        final OnlineLock onlineLock = onlineLockSession.getDevice();
        onlineLock.setUhfMacAddress(onlineLockSession.retrieveMacAddress());
        onlineLock.setPhysicalLocation(onlineLockSession.retrievePhysicalLocation());
        onlineLock.setChannelMask(onlineLockSession.retrieveChannelMask());
        onlineLock.setStatusBits(onlineLockSession.retrieveStatusBits());
        return onlineLock;
    }

    private Lock<?> retrieveOfflineLockInformation(final UnknownLockSession unknownLockSession,
                                                   final ProgressListener progressListener)
        throws ServiceException {
        // The retriever reads the offline details and is the only step given the progress
        // listener; the online path reports no progress.
        final OfflineLockSession offlineLockSession = deviceSessionTransformer.toOfflineLockSession(unknownLockSession);
        offlineLockDetailsRetriever.retrieveLockDetails(offlineLockSession, progressListener);
        // The device is taken from the session only after the retriever has finished.
        return offlineLockSession.getDevice();
    }

}
