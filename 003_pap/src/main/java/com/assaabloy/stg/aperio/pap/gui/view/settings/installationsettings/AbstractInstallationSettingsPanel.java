/*
 * Shared base for the online and offline installation-settings panels. It builds one
 * CredentialFormatPanel on first use, wraps it in a bold titled frame for subclasses to place, and
 * passes formatter reads and writes through to it. It also keeps the last settings given to the
 * panel, so subclasses can rebuild a full InstallationSettings that carries over the fields they
 * do not edit. Each control wired with createModelChangedActionListener reports its changes as
 * installation-settings model-change events.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

abstract class AbstractInstallationSettingsPanel extends ApplicationViewPanel<InstallationSettings> {

    /**
     * Stays null until getCredentialFormatPanel first runs; after that the same panel is reused,
     * so its listener is attached only once.
     */
    private CredentialFormatPanel credentialFormatPanel;

    /**
     * Null until setSavedInstallationSettings is called; subclass getModel implementations read
     * from it, so setModel must run before getModel.
     */
    private InstallationSettings savedInstallationSettings;

    JPanel createMifareUidAndWizardSettingsPanel() {
        JPanel result = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(result);
        panelBuilder.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("configuration.credential.format.settings.mifare.uid.name"), "", getCredentialFormatPanel())).growx();
        panelBuilder.finish();
        return result;
    }

    /**
     * Called while the credential panel is being created, which happens during the subclass
     * constructor through buildPanel, so implementations should return a value that does not
     * depend on subclass fields.
     */
    abstract String getDescriptionTranslationKeyForCredentialFormatPanel();

    private CredentialFormatPanel getCredentialFormatPanel() {
        if (credentialFormatPanel == null) {
            credentialFormatPanel = new CredentialFormatPanel(getDescriptionTranslationKeyForCredentialFormatPanel());
            // Attached at creation, so every formatter radio click in the credential panel raises
            // a model-change event.
            credentialFormatPanel.addActionListener(createModelChangedActionListener());
        }
        return credentialFormatPanel;
    }

    CredentialFormatter getCredentialFormatter() {
        // Returns the formatter held by the credential panel, which is null until
        // setCredentialFormatter has been called.
        return getCredentialFormatPanel().getCredentialFormatter();
    }

    void setCredentialFormatter(CredentialFormatter credentialFormatter) {
        getCredentialFormatPanel().setCredentialFormatter(credentialFormatter);
    }

    void setSavedInstallationSettings(InstallationSettings savedInstallationSettings) {
        this.savedInstallationSettings = savedInstallationSettings;
    }

    InstallationSettings getSavedInstallationSettings() {
        return savedInstallationSettings;
    }

    ModelChangedActionListener createModelChangedActionListener() {
        return new ModelChangedActionListener();
    }

    private static class ModelChangedActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Each action fires a new event tagged with the installation-settings source; the
            // listener holds no state of its own.
            ModelChangeEventManager.INSTANCE.fireModelChangeEvent(new ModelChangeEvent(ModelChangeEventManager.SourceKey.INSTALLATION_SETTINGS_VIEW));
        }

    }

}
