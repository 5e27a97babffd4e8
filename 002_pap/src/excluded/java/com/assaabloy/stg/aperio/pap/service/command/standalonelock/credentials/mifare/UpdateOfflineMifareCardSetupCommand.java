/*
 * Wraps a Mifare sector configuration as an offline lock command that XStream persists under
 * DataOnCardSectorConfiguration. When applied, it checks that the sectors config is present,
 * writes it to the lock under the Mifare set-sectors parameter id, and then registers related
 * configs on the session. This mirrors the DESFire card-setup command: each one adds its own
 * config together with the other card type's DEFAULT. The sectors object is also the single
 * payload and the source of the description key.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Configures the offline sectors used on a mifare card.
 */
@XStreamAlias("DataOnCardSectorConfiguration")
public final class UpdateOfflineMifareCardSetupCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 1394969981058581473L;
    private final ApCmdMifareSectors apCmdMifareSectors;

    /**
     * Constructs an instance of {@link UpdateOfflineMifareCardSetupCommand}
     *
     * @param apCmdMifareSectors the sectors setting to be applied
     */
    public UpdateOfflineMifareCardSetupCommand(final ApCmdMifareSectors apCmdMifareSectors) {
        this.apCmdMifareSectors = apCmdMifareSectors;
    }

    @Override
    public void applyToLock(final BleSession session) {
        // Logs at debug level, whereas the sibling commands log at trace level.
        Logger.debug(() -> "Updating mifare sector configuration in the lock");
        Preconditions.checkNotNull(apCmdMifareSectors, () -> "Mifare sector configuration was null");

        session.setParam(ParamId.APCMD_PARAMID_MIFARE_SET_SECTORS, apCmdMifareSectors);
        sendRelatedConfigs(session);
    }

    /**
     * Adds this sector config and ApCmdDesFireCardSetup.DEFAULT to the session's related configs.
     * It runs after setParam, so the additions happen only once the parameter call has returned.
     */
    private void sendRelatedConfigs(final BleSession session) {
        session.getRelatedConfigs().add(apCmdMifareSectors);
        session.getRelatedConfigs().add(ApCmdDesFireCardSetup.DEFAULT);
    }

    @Override
    public String getDescriptionKey() {
        return apCmdMifareSectors.getDescriptionKey();
    }

    @Override
    public List<CommandParameter> getPayloads() {
        return Collections.singletonList(apCmdMifareSectors);
    }
}
