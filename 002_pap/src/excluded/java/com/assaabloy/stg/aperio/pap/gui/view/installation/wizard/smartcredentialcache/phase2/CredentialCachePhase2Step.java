/*
 * Default-value variant of the phase-2 cache step: it builds the same page type and gives
 * DefaultValueStep CredentialCachePhase2Config.DEFAULT_ENABLED as the default and an empty second
 * Optional. addCommands casts the parameter to the phase-2 config. applyCommands always puts the
 * dynamic command. When the cache is enabled it puts the size command, and the confirm command
 * only for a supported mode; when it is disabled it removes both of those command types.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCachePhase2Step extends DefaultValueStep {

    private static final int PHASE_NUMBER = 3;

    public CredentialCachePhase2Step(ApCmdRfIfcVersion rfIfcVersion) {
        // Applied unchanged, this default is disabled, so only the DISABLED dynamic command is put
        // and any size or confirm command already in the batch is removed.
        super(new CredentialCachePhase2Page(rfIfcVersion), Optional.of(CredentialCachePhase2Config.DEFAULT_ENABLED),
                Optional.empty());
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        // Lists all three command types this step can put into the batch or remove from it.
        return Arrays.asList(UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
    }

    @Override
    protected void addCommands(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        // The cast throws ClassCastException for any parameter that is not a
        // CredentialCachePhase2Config.
        applyCommands(commandBatch, (CredentialCachePhase2Config) commandParameter);
    }

    protected void applyCommands(UpdateCommandBatch commandBatch, CredentialCachePhase2Config commandParameters) {
        // Put for every config, so the lock always receives the dynamic enabled or disabled state.
        commandBatch.putCommand(new UpdateConfCredentialCacheDynamicCommand(commandParameters.getDynamic()));

        if (commandParameters.isEnabled()) {
            // The size goes through getSize, so an unset size becomes DEFAULT. The confirm command
            // below needs both an enabled cache and a supported mode.
            commandBatch.putCommand(new UpdateConfCredentialCacheSizeCommand(commandParameters.getSize()));
            if (commandParameters.isConfirmRandomUidSupported()) {
                commandBatch.putCommand(
                        new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(commandParameters.getMode()));
            }
        } else {
            // Removing by class clears size and confirm commands from the batch, so a disabled
            // cache leaves only the dynamic command from this step.
            commandBatch.removeCommand(UpdateConfCredentialCacheSizeCommand.class);
            commandBatch.removeCommand(UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
        }
    }

    /**
     * Uses the shared title key with phase number 3 as its argument.
     */
    protected LocalizedTitle getTitle() {

        return LocalizedTitle.of("smart-credential-cache.title", PHASE_NUMBER);

    }

}
