/*
 * Wizard page that, once its changes are applied, inspects the applied update commands and fires a
 * state change named after a MobileCredentialState. The state is GALLAGHER_DESFIRE_ADDED when any
 * UpdateMultipleRfidCommand wraps an UpdateGallagherConfigurationCommand, and
 * GALLAGHER_DESFIRE_NOT_ADDED otherwise. The page identifies itself as WizardPageId.GALLAGHER_KEY.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialState;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPageId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateGallagherConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;

import java.util.Collection;
import java.util.Objects;

public class GallagherDesfirePage extends WizardPage {

    private static MobileCredentialState toMobileCredentialState(final Collection<UpdateCommand> updateCommands) {
        // A null collection is treated like one without a Gallagher configuration, so it maps to
        // NOT_ADDED and never reaches the stream.
        if (Objects.nonNull(updateCommands) && containsGallagherConfiguration(updateCommands)) {
            return MobileCredentialState.GALLAGHER_DESFIRE_ADDED;
        } else {
            return MobileCredentialState.GALLAGHER_DESFIRE_NOT_ADDED;
        }
    }

    private static boolean containsGallagherConfiguration(Collection<UpdateCommand> updateCommands) {
        // Only commands of type UpdateMultipleRfidCommand are examined, so a bare
        // UpdateGallagherConfigurationCommand at the top level of the collection does not count.
        return updateCommands.stream()
                .filter(UpdateMultipleRfidCommand.class::isInstance)
                .map(UpdateMultipleRfidCommand.class::cast)
                .anyMatch(command -> command.getRfidCommand() instanceof UpdateGallagherConfigurationCommand);
    }

    @Override
    public void onApplied(final Object parameter) {
        // The parameter is cast to a collection of update commands for the check, then passed on
        // unchanged as the event's new value next to the state name.
        fireStateChange(toMobileCredentialState((Collection<UpdateCommand>) parameter).name(), null, parameter);
    }

    @Override
    public WizardPageId getPageId() {
        return WizardPageId.GALLAGHER_KEY;
    }

}
