/*
 * Edit-mode wizard step for the IP hub's TLS settings. It shows a TlsSettingsPage seeded with the
 * model. On update it adds one UpdateTlsSettingsCommand, built from that model, to the device
 * update. Its summary panel is an IncludeButtonWizardPanel under the TLS settings message key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.TlsSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.TlsSettingsPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsCipherSuite;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateTlsSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class TlsSettingsEditPage extends IncludeButtonConfigurationItemController<TlsSettingsModel> {
    /**
     * Public, unlike the step page's private copy; it is added to the cipher suite count in
     * hasChanges.
     */
    public static final int VERSION = 2;

    public TlsSettingsEditPage(TlsSettingsModel model) throws ServiceException {
        super(new TlsSettingsPage(), Optional.of(model));
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.ip.hub.tls.settings", hasChanges());
    }

    private int hasChanges() {
        // Returns a count, not a change flag: the number of TlsCipherSuite constants plus VERSION.
        // With 5 suites it yields 7, and it grows whenever a suite constant is added.
        return TlsCipherSuite.values().length + VERSION;
    }

    protected void sendSettings(DeviceUpdate deviceUpdate, TlsSettingsModel model) {
        deviceUpdate.addCommand(new UpdateTlsSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must list the same command type that updateCommands adds.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateTlsSettingsCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, TlsSettingsModel model) {
        // Delegates, so the added command stays the one that getCommandTypes lists.
        sendSettings(deviceUpdate, model);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Builds a fresh summary panel on every call through getLayoutHelper.
        return getLayoutHelper();
    }
}
