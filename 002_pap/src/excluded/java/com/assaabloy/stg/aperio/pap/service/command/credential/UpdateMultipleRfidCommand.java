/*
 * Makes another lock command act on one selected slot of the lock's multi-RFID configuration. When
 * run, it first writes the active-index parameter and then runs the wrapped command against the
 * same context. Name, dependencies and enabled state come from the wrapped command. The setup and
 * firmware-source queries are also passed on, but only when the wrapped command implements the
 * matching interface; otherwise they return null, false or an empty Optional.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CommandSource;
import com.assaabloy.stg.aperio.pap.service.command.SetupAware;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateMultipleRfidCommand")
public class UpdateMultipleRfidCommand extends AbstractLockCommand implements SetupAware, CommandSource {
    private static final long serialVersionUID = 4537385223416440726L;
    @XStreamAlias("indexCommand")
    private final ApCmdMultiRfidActiveIndex indexCommand;
    @XStreamAlias("rfidCommand")
    private final AbstractLockCommand rfidCommand;

    /**
     * The int index is wrapped as an unsigned 8-bit command value through ApCmdU8.of before it is
     * stored.
     */
    public UpdateMultipleRfidCommand(int index, AbstractLockCommand rfidCommand) {
        this.indexCommand = new ApCmdMultiRfidActiveIndex(ApCmdU8.of(index));
        this.rfidCommand = rfidCommand;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        Logger.trace(() -> "Updating Rfid configuration on " + this.indexCommand);
        // The index is written before delegating, so every write made by the wrapped command comes
        // after the active index has been set in this context.
        context.writeParameter(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, this.indexCommand);
        this.rfidCommand.runOnComHub(context);
    }

    @Override
    public String getName() {
        return this.rfidCommand.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        // Returns a new copy, so a caller that changes the returned list does not change the list
        // held by the wrapped command.
        return new ArrayList<>(this.rfidCommand.getDependencies());
    }

    public AbstractLockCommand getRfidCommand() {
        return this.rfidCommand;
    }

    public ApCmdMultiRfidActiveIndex getIndexCommand() {
        return this.indexCommand;
    }

    @Override
    public FirmwareUpgradePlan source() {
        // Without CommandSource on the wrapped command there is no firmware plan to pass on, so
        // null is returned.
        if (this.rfidCommand instanceof CommandSource) {
            return ((CommandSource) this.rfidCommand).source();
        }
        return null;
    }

    @Override
    public boolean isRequired() {
        // A wrapped command that is not SetupAware is never treated as required.
        if (this.rfidCommand instanceof SetupAware) {
            return ((SetupAware)rfidCommand).isRequired();
        }
        return false;
    }

    @Override
    public Optional<WalletCommandStep.WalletEvent> findWizardStep() {
        if (this.rfidCommand instanceof SetupAware) {
            return ((SetupAware)this.rfidCommand).findWizardStep();
        }
        return Optional.empty();
    }

    @Override
    public boolean isEnabled() {
        return this.rfidCommand.isEnabled();
    }
}
