/*
 * Lets a CommandStep that yields Void run as a step yielding CommandResults. Each run calls the
 * delegate and then returns a new CommandResults.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
public class VoidCommandAdapter<S extends DeviceSession<?>> implements CommandStep {

    private final CommandStep<S, Void> delegate;

    /**
     * Package-private, so only this package can create it.
     */
    VoidCommandAdapter(CommandStep<S, Void> delegate) {
        this.delegate = delegate;
    }

    public CommandResults executeCommand(S session, ComHubSelector hub) {
        // The delegate's return value is discarded.
        delegate.execute(session, hub);
        return new CommandResults();
    }

	@Override
	public Object execute(DeviceSession session, ComHubSelector hub) {
		return executeCommand((S)session,hub);
	}

}
