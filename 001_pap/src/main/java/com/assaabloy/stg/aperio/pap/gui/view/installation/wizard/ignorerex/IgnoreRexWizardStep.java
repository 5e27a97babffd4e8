/*
 * Configuration step for ignore rex that turns the page's model into device commands and decides
 * which command types it handles from the shared EscapeReturnMediator. Applying a model always
 * adds the ignore rex command. When the model is enabled, it also adds a command that sets local
 * rex indication to disabled. The command type list depends on the live state of the LOCAL_REX and
 * ESCAPE_AND_RETURN modes, so it can differ between calls.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ignorerex;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnMediator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfIgnoreRexCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfLocalRexIndicationCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class IgnoreRexWizardStep extends IncludeButtonConfigurationItemController<IgnoreRexConfigurationModel>
{

    private static final int stepNumber = 1;
    /**
     * Read-only here; it supplies the enablement and check state of the other rex modes.
     */
    private final EscapeReturnMediator rexSettings;

    public IgnoreRexWizardStep(IgnoreRexPage page, IgnoreRexConfigurationModel ignoreRexConfigurationModel,
                               EscapeReturnMediator rexSettings) throws ServiceException {

        super( page, Optional.of(ignoreRexConfigurationModel) );

        this.rexSettings = rexSettings;
    }

    /**
     * False for an empty Optional; get runs only when features are present.
     */
    public static boolean isIgnoreRexSupported(Optional<ApCmdEnabledApplicationFeatures> optionalFeatures) {

        return optionalFeatures.isPresent() && optionalFeatures.get().isIgnoreRex();
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {

        return IncludeButtonWizardPanel.createPanel(
            "wizard.page.ignore-rex.title",
            stepNumber );
    }

    protected void sendUpdate(DeviceUpdate deviceUpdate, IgnoreRexConfigurationModel model) {

        // Send ignore rex command
        deviceUpdate.addCommand(new UpdateExtendedConfIgnoreRexCommand(model.getIgnoreRex()));

        // When ignore rex is enabled, disable local rex indication
        if (model.isEnabled()) {
            deviceUpdate.addCommand(new UpdateExtendedConfLocalRexIndicationCommand(LocalRexConf.DISABLED));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        // Example: LOCAL_REX enabled and unchecked, ESCAPE_AND_RETURN enabled and unchecked gives
        // both types; if ESCAPE_AND_RETURN is checked, only the ignore rex type is returned; if
        // LOCAL_REX is checked or disabled, the list is empty.
        List<Class<? extends UpdateCommand>> commandTypes = new ArrayList<>();

        if ( isLocalRexConfigurable() ) {
            commandTypes.add( UpdateExtendedConfIgnoreRexCommand.class );

            if (isEscapeReturnConfigurable() ) {
                commandTypes.add( UpdateExtendedConfLocalRexIndicationCommand.class );
            }
        }

        return commandTypes;
    }

    private boolean isLocalRexConfigurable() {

        // True only when the local rex mode is enabled and its page is not checked.
        return rexSettings.getState( EscapeReturnMediator.RexMode.LOCAL_REX ).isEnabled() &&
               !rexSettings.isPageChecked( EscapeReturnMediator.RexMode.LOCAL_REX );
    }

    private boolean isEscapeReturnConfigurable() {

        // Same rule as for local rex, applied to the escape and return mode.
        return rexSettings.getState( EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN ).isEnabled() &&
               !rexSettings.isPageChecked( EscapeReturnMediator.RexMode.ESCAPE_AND_RETURN );
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, IgnoreRexConfigurationModel messageGroup) {

        sendUpdate( deviceUpdate, messageGroup );
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {

        // Rebuilt on each call from the fixed title key and step number.
        return getLayoutHelper();
    }

}
