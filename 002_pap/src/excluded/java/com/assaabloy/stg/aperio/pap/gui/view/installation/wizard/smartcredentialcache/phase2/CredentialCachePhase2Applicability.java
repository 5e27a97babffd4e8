/*
 * Turns a phase-2 config into dynamic, size and confirm-random-UID commands, for locks with
 * dynamic smart credential cache firmware. The constructor passes a phase-2 page and the given
 * config to ApplicabilityStepBase. addCommands casts the parameter and defers to applyCommands.
 * Unlike phase 1, a disabled cache also removes the size and confirm command types from the batch.
 * In that case only the dynamic command from this step stays.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.smartcredentialcache.phase2;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCachePhase2Applicability extends ApplicabilityStepBase {

    /**
     * Number 3 is the argument for the shared title key.
     */
    private static final int PHASE_NUMBER = 3;

    public CredentialCachePhase2Applicability(ApCmdRfIfcVersion rfIfcVersion,
            CredentialCachePhase2Config phase2Config) {
        super(new CredentialCachePhase2Page(rfIfcVersion), Optional.of(phase2Config));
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
        // Lists all three command types this step can put into the batch or remove from it.
        return Arrays.asList(UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
    }

    @Override
    protected void addCommands(UpdateCommandBatch commandBatch, CommandParameter commandParameter) {
        applyCommands(commandBatch, (CredentialCachePhase2Config) commandParameter);
    }

    protected void applyCommands(UpdateCommandBatch commandBatch, CredentialCachePhase2Config commandParameters) {
        // Put in every case: it carries either the enabled dynamic datagram with its valid time or
        // the DISABLED one.
        commandBatch.putCommand(new UpdateConfCredentialCacheDynamicCommand(commandParameters.getDynamic()));

        if (commandParameters.isEnabled()) {
            // getSize replaces an unset size with ApCmdConfCredentialCacheSize.DEFAULT, so the
            // command is built from DEFAULT rather than NOT_SET.
            commandBatch.putCommand(new UpdateConfCredentialCacheSizeCommand(commandParameters.getSize()));
            // Nested under the enabled check, so the confirm command needs both an enabled cache
            // and a supported mode.
            if (commandParameters.isConfirmRandomUidSupported()) {
                commandBatch.putCommand(
                        new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(commandParameters.getMode()));
            }
        } else {
            // Removes by class any size or confirm command the batch already holds. A disabled
            // cache is then sent with only its dynamic setting.
            commandBatch.removeCommand(UpdateConfCredentialCacheSizeCommand.class);
            commandBatch.removeCommand(UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
        }
    }

    /**
     * Gated on DYNAMIC_SMART_CREDENTIAL_CACHE, a separate feature from the SMART_CREDENTIAL_CACHE
     * one checked for phase 1.
     */
    public static boolean isApplicable(Device lock) {
        return FirmwareFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupported(lock.getFirmwareVersion());
    }

}
