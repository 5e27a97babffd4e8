/*
 * Wizard page that edits only privacy mode, as an ApCmdConfPrivacyMode on a PrivacyModePage. When
 * privacy mode is enabled, applying it also writes a disabled escape-return config. Unlike the
 * escape-return pages it uses no mediator and claims only the privacy-mode command type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockconfig.PrivacyModePage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

@SuppressWarnings("serial")
public class PrivacyModeOnlyPage extends DeviceConfigurationPanel<ApCmdConfPrivacyMode> {

    private static final int pageId = 1;

    /**
     * The state may be empty; it is passed to the base panel unchanged.
     */
    public PrivacyModeOnlyPage(Optional<ApCmdConfPrivacyMode> state) {
        super(new PrivacyModePage(), state);
    }

    protected IncludeOptionPanel buildPageInfo() {
        return IncludeOptionPanel.create("wizard.page.privacy-mode-configuration", pageId);
    }

    @Override
    protected void applyCommands(final DeviceUpdate update, ApCmdConfPrivacyMode privacyMode) {

        applyEscapeReturnIfNeeded(update, privacyMode);
        update.add(new UpdatePrivacyModeCommand(privacyMode));
    }

    private void applyEscapeReturnIfNeeded(final DeviceUpdate update, ApCmdConfPrivacyMode privacyMode) {
        if (privacyMode.isEnabled()) {
            update.add(new UpdateEscapeAndReturnCommand(ApCmdConfEscapeReturn.createDisabled()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Only the privacy-mode type is claimed, even though applyCommands can also queue an
        // escape-return write.
        return Collections.singletonList(UpdatePrivacyModeCommand.class);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return buildPageInfo();
    }
}
