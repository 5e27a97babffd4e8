/*
 * Runs a fixed list of steps in order against one session and hands each step's CommandArguments
 * result to a ConnectParams collector through addResult. When the given listener is a
 * ConnectParams it both receives state changes and collects results; otherwise
 * RadioSessionAdapter.DEFAULT does both and the given listener is not used. The composite itself
 * always returns null.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.step.ConnectParams;
import com.assaabloy.stg.aperio.pap.service.step.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

import java.util.Collections;
import java.util.List;

/**
 * Composite command to perform all procedures for updating the firmware
 */
public class CompositeCommand<S extends AbstractDeviceSession<?>>
        implements ServiceStep<S, Void> {

    private final List<ServiceStep<S, CommandArguments>> commands;

    public CompositeCommand(List<ServiceStep<S, CommandArguments>> commands) {
        // Collections.unmodifiableList is a read-only view, so this class cannot add or remove
        // steps, but changes the caller later makes to its own list still show through.
        this.commands = Collections.unmodifiableList(commands);
    }

    @Override
    public Void execute(S s, StateListener stateListener) {
        // Results can only be gathered by a ConnectParams, so any other listener, including null,
        // is replaced by the default adapter.
        if (!(stateListener instanceof ConnectParams)) {
            runCommands(s, RadioSessionAdapter.DEFAULT);
        } else {
            runCommands(s, (ConnectParams) stateListener);
        }

        return null;
    }

    private void runCommands(S s, ConnectParams stateListener) {
        for (ServiceStep<S, CommandArguments> command : commands) {
            // Steps run in list order. An exception from one step stops the remaining steps, and
            // results already added stay with the collector.
            stateListener.addResult(command.execute(s, stateListener));
        }
    }

}
