/*
 * Legacy wizard step for the IP hub's TLS settings. The model goes in the second Optional while
 * the first stays empty. On update it adds one UpdateTlsSettingsCommand, built from the model, to
 * the device update. Its summary is a RemoveChangesWizardPanel that uses the same message key as
 * the edit page.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.TlsSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.TlsSettingsPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsCipherSuite;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateTlsSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class TlsSettingsStepPage extends CommonConfigurationItemController<TlsSettingsModel> {
    private static final int VERSION = 2;

    public TlsSettingsStepPage(TlsSettingsModel model) {
        super(new TlsSettingsPage(), Optional.empty(), Optional.of(model));
    }

    protected void sendSettings(DeviceUpdate deviceUpdate, TlsSettingsModel model) {
        deviceUpdate.addCommand(new UpdateTlsSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must list the same command type that updateCommands adds.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateTlsSettingsCommand.class);
    }

    protected RemoveChangesWizardPanel getLayoutHelper() {
        // The second argument is the value of countTlsVersions, computed the same way as the edit
        // page's hasChanges.
        return RemoveChangesWizardPanel.createPanel("wizard.page.ip.hub.tls.settings", countTlsVersions());
    }

    private int countTlsVersions() {
        // Counts TlsCipherSuite constants, not TLS versions, then adds VERSION; for 4 suites the
        // result is 6.
        return TlsCipherSuite.values().length + VERSION;
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, TlsSettingsModel model) {
        // Delegates, so the command added matches the type declared in getCommandTypes.
        sendSettings(deviceUpdate, model);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Builds a fresh summary panel on every call through getLayoutHelper.
        return getLayoutHelper();
    }
}
