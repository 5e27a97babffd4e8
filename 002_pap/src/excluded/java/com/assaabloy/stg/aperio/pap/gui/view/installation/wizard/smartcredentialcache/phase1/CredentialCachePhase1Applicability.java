/*
 * Turns a phase-1 smart credential cache configuration into lock update commands, for locks whose
 * firmware supports the smart credential cache. The constructor gives the superclass a phase-1
 * page, built for the given radio interface version, together with the supplied config. The base
 * class later calls addCommands with a CommandParameter. addCommands casts that parameter to the
 * phase-1 config and passes it to applyCommands, which fills the batch. The static isApplicable
 * check decides from a lock's firmware version whether this step fits that lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCachePhase1Applicability extends ApplicabilityStepBase {

    /**
     * Number passed as the argument of the "smart-credential-cache.title" key when the title is
     * built.
     */
    private static final int PHASE_NUMBER = 2;

    public CredentialCachePhase1Applicability(ApCmdRfIfcVersion rfIfcVersion, CredentialCachePhase1Config phase1Config) {
        super(new CredentialCachePhase1Page(rfIfcVersion), Optional.of(phase1Config));
    }

    protected LocalizedPageTitle getTitle() {

        return LocalizedPageTitle.of("smart-credential-cache.title", PHASE_NUMBER);

    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        return Arrays.asList(UpdateConfCredentialCacheCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
    }

    @Override
    protected void addCommands(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        // The cast assumes the parameter is a CredentialCachePhase1Config; any other
        // CommandParameter type throws ClassCastException.
        applyCommands(commandBatch, (CredentialCachePhase1Config) commandParameter);
    }

    protected void applyCommands(UpdateCommandBatch commandBatch, CredentialCachePhase1Config commandParameter) {
        // The cache command is put whether the cache is enabled or not, because a disabled config
        // carries the DISABLED datagram. The confirm-random-UID command follows only when the mode
        // reports support, so a NOT_SUPPORTED mode leaves only the cache command from this step.
        commandBatch.putCommand(new UpdateConfCredentialCacheCommand(commandParameter.getCache()));

        if (commandParameter.isConfirmRandomUidSupported()) {
            commandBatch.putCommand(
                    new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(commandParameter.getMode()));
        }
    }

    public static boolean isApplicable(Device lock) {
        return FirmwareFeature.SMART_CREDENTIAL_CACHE.isSupported(lock.getFirmwareVersion());
    }

}
