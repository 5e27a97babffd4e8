/*
 * Lets a step that returns nothing be used where a CommandArguments result is expected: the
 * delegate runs, then a new empty CommandArguments is returned.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

public class VoidCommandAdapter<S extends AbstractDeviceSession<?>> implements ServiceStep {
  private final ServiceStep<S, Void> delegate;

  VoidCommandAdapter(final ServiceStep<S, Void> delegate) {
    this.delegate = delegate;
  }

  public CommandArguments runCommand(final S session, final StateListener observer) {
    // The Void result is dropped; any exception from the delegate propagates before the return.
    delegate.execute(session, observer);
    return new CommandArguments();
  }

  @Override
  public Object execute(final AbstractDeviceSession session, final StateListener observer) {
    return runCommand((S) session, observer);
  }
}
