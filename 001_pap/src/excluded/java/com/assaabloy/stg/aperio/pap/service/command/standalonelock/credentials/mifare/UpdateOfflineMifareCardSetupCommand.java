/*
 * Holds one Mifare sector configuration. After a null check, it sends that configuration to the
 * lock as the Mifare set-sectors parameter. It then records the configuration on the session's
 * device together with the default DESFire card setup. The two adds pair the chosen sector layout
 * with a default for the other card type, so the device receives an entry for both. describe() and
 * getPayloads() read the same field.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Command for updating the Mifare sector configuration in a lock.
 */
@XStreamAlias("DataOnCardSectorConfiguration")
public final class UpdateOfflineMifareCardSetupCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 1394969981058581473L;

    private final ApCmdMifareSectors apCmdMifareSectors;

    /**
     * Creates a new command instance given sectors to configure for RFID operation.
     *
     * @param apCmdMifareSectors Mifare sector configuration to use.
     */
    public UpdateOfflineMifareCardSetupCommand(ApCmdMifareSectors apCmdMifareSectors) {
        this.apCmdMifareSectors = apCmdMifareSectors;
    }

    @Override
    public void applyToLock(LockSession session) {
        Logger.debug(() -> "Updating mifare sector configuration in the lock");
        Preconditions.requireNonNull(apCmdMifareSectors, () -> "Mifare sector configuration was null");
        session.updateParameterQuietly(ParamId.APCMD_PARAMID_MIFARE_SET_SECTORS, apCmdMifareSectors);
        // Queuing comes after the parameter update, so the device is touched only once that update
        // has returned.
        queueSectorSetup(session);
    }

    /**
     * Queues the sector configuration together with the default DESFire card setup.
     */
    private void queueSectorSetup(LockSession session) {
        session.getDevice().add(apCmdMifareSectors);
        session.getDevice().add(ApCmdDesFireCardSetup.DEFAULT);
    }

    @Override
    public String describe() {
        // This needs a non-null configuration, because the null check in applyToLock does not
        // cover this call.
        return apCmdMifareSectors.getLabel();
    }

    @Override
    public List<MessageGroup> getPayloads() {
        return Collections.singletonList(apCmdMifareSectors);
    }
}
