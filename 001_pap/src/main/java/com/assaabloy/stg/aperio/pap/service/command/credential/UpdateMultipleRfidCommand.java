/*
 * Wraps another lock command so that it runs against a chosen multi-RFID slot. executeLock first
 * sends the slot index under EXTENDED_MULTI_RFID_ACTIVE_INDEX, then runs the wrapped command on
 * the same session. Title, description and restriction come straight from the wrapped command.
 * Target, enabled state and credential state are forwarded when the wrapped command implements the
 * matching interface, and otherwise fall back to null, false or empty.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage.CredentialState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.assaabloy.stg.aperio.pap.service.command.CommandTarget;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateMultipleRfidCommand")
public class UpdateMultipleRfidCommand extends AbstractLockCommand
    implements StateReporter, CommandTarget
{

    private static final long serialVersionUID = 4537385223416440726L;

    @XStreamAlias("indexCommand")
    private final ApCmdMultiRfidActiveIndex indexCommand;

    @XStreamAlias("rfidCommand")
    private final AbstractLockCommand rfidCommand;

    /**
     * The int index goes into an ApCmdU8 unchanged, with no range check here. rfidCommand is not
     * null-checked, yet executeLock, the title and description methods and isRestricted
     * dereference it, so it must be non-null.
     */
    public UpdateMultipleRfidCommand(final int index, final AbstractLockCommand rfidCommand) {
        indexCommand = new ApCmdMultiRfidActiveIndex(new ApCmdU8(index));
        this.rfidCommand = rfidCommand;
    }

    @Override
    public void executeLock(LockSession<?> lockService) throws ServiceException {
        Logger.trace(() -> "Updating Rfid configuration on " + indexCommand);
        lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, indexCommand);
        // Runs after the index send, so every send the wrapped command makes follows this slot
        // selection.
        rfidCommand.executeLock(lockService);
    }

    @Override
    public String getTitleTranslationKey() {
        return rfidCommand.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Copied into a new ArrayList, so callers can change the returned list without touching
        // the wrapped command's list.
        return new ArrayList<>(rfidCommand.getExtendedDescription());
    }

    public AbstractLockCommand getRfidCommand() {
        return rfidCommand;
    }

    public ApCmdMultiRfidActiveIndex getIndexCommand() {
        return indexCommand;
    }

    @Override
    public FirmwareUpgradePlan getTarget() {
        // Returns null when the wrapped command is not a CommandTarget, so callers must handle
        // null.
        if (rfidCommand instanceof CommandTarget) {
            return ((CommandTarget) rfidCommand).getTarget();
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Defaults to false here, and to an empty credential state below, when the wrapped command
        // does not report state.
        if (rfidCommand instanceof StateReporter) {
            return ((StateReporter) rfidCommand).isEnabled();
        }
        return false;
    }

    @Override
    public Optional<CredentialState> getCredentialState() {
        if (rfidCommand instanceof StateReporter) {
            return ((StateReporter) rfidCommand).getCredentialState();
        }
        return Optional.empty();
    }

    @Override
    public boolean isRestricted() {
        return rfidCommand.isRestricted();
    }
}
