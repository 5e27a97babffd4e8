/*
 * Runs a SequentialFirmwareUpgrade and hands the caller a CommandResults object. The same results
 * instance is given to the inner upgrade at construction. The inner upgrade records the last
 * entry's index into it, and runAndCollect returns it after the run.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

/**
 * Perform a firmware upgrade, but collect all results.
 */
public class CommandCollectingUpgrade<S extends DeviceSession<?>> implements CommandStep {

    private final CommandStep<S, Void> upgrade;
    /**
     * Created once per instance and shared with the inner upgrade, so repeated runs reuse the same
     * object.
     */
    private final CommandResults results = new CommandResults();

    CommandCollectingUpgrade(FirmwareUpgradePlan plan, AbstractSession<?> session, boolean waitForRestart) {
        this.upgrade = new SequentialFirmwareUpgrade<>(plan, session, waitForRestart, results);
    }

    public CommandResults runAndCollect(S session, ComHubSelector deviceAccessor) {
        // The inner step's return value is discarded; only the shared results object is returned.
        upgrade.execute(session, deviceAccessor);
        return results;
    }

    @Override
    public Object execute(DeviceSession session, ComHubSelector commandChannel) {
        @SuppressWarnings("unchecked")
        S deviceSession = (S) session;
        return runAndCollect(deviceSession, commandChannel);
    }

}
