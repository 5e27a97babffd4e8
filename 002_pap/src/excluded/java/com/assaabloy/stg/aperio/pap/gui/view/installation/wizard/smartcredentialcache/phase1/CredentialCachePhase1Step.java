/*
 * Default-value variant of the phase-1 cache step. It builds the same phase-1 page, giving
 * DefaultValueStep CredentialCachePhase1Config.DEFAULT_ENABLED as the default and an empty second
 * Optional. Command building matches the phase-1 applicability step. addCommands casts the
 * parameter, and applyCommands always puts the cache command and adds the confirm-random-UID
 * command only for a supported mode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase1;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCachePhase1Step extends DefaultValueStep {

    private static final int PHASE_NUMBER = 2;

    public CredentialCachePhase1Step(ApCmdRfIfcVersion rfIfcVersion) {
        // The default has the cache flag off and mode ENABLED. Applied unchanged, it sends the
        // DISABLED cache datagram, plus the confirm command carrying ENABLED if that mode reports
        // support.
        super(new CredentialCachePhase1Page(rfIfcVersion), Optional.of(CredentialCachePhase1Config.DEFAULT_ENABLED),
                Optional.empty());
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        // Lists both command types this step can put into the batch.
        return Arrays.asList(UpdateConfCredentialCacheCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
    }

    @Override
    protected void addCommands(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        applyCommands(commandBatch, (CredentialCachePhase1Config) commandParameter);
    }

    protected void applyCommands(UpdateCommandBatch commandBatch, CredentialCachePhase1Config commandParameter) {
        // Put for every config, since a disabled config still carries a datagram, the DISABLED
        // one.
        commandBatch.putCommand(new UpdateConfCredentialCacheCommand(commandParameter.getCache()));

        if (commandParameter.isConfirmRandomUidSupported()) {
            commandBatch.putCommand(
                    new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(commandParameter.getMode()));
        }
    }

    /**
     * Builds the title with LocalizedTitle, where the applicability variant uses
     * LocalizedPageTitle; both take the same key and phase number.
     */
    protected LocalizedTitle getTitle() {

        return LocalizedTitle.of("smart-credential-cache.title", PHASE_NUMBER);

    }
}
