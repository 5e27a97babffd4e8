/*
 * Wizard page for an online lock's RFID settings, holding one OnlineRfidConfigurationPanel tab per
 * credential technology, each registered under its configuration model class. The constructor is
 * private, so instances come only from createPanel. That factory stores the lock's RF interface
 * version before calling the inherited buildPanel, so the field is already set while the page is
 * being built.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic.LegicConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.LowFrequencyConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifarePlusConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight.MifareUltralightConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RfidConfigurationWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class OnlineRfidConfigurationWizardPanel extends RfidConfigurationWizardPanel<OnlineRfidConfigurationPanel> {
    private static final String TITLE = "wizard.page.rfid-configuration";
    private static final String DESCRIPTION = "wizard.page.rfid-configuration.description";

    private ApCmdRfIfcVersion lockRfifVersion;

    /**
     * The version is stored before buildPanel runs, so anything that reads it during building sees
     * the device's value rather than null.
     */
    public static OnlineRfidConfigurationWizardPanel createPanel(ApCmdRfIfcVersion deviceRfifVersion) {
        OnlineRfidConfigurationWizardPanel panel = new OnlineRfidConfigurationWizardPanel();
        panel.lockRfifVersion = deviceRfifVersion;
        panel.buildPanel();
        return panel;
    }

    private OnlineRfidConfigurationWizardPanel() {
        super(TITLE, DESCRIPTION);
    }

    @Override
    protected void createTabs() {
        // Six tabs are added in this fixed order, each under its model class. Every title key is
        // handed to the panel, which translates it once when the panel is constructed.
        createTab(MifareConfigurationModel.class, "mifareClassic");
        createTab(MifarePlusConfigurationModel.class, "mifarePlus");
        createTab(DesfireConfigurationModel.class, "desfire");
        createTab(MifareUltralightConfigurationModel.class, "mifareUltralight");
        createTab(LowFrequencyConfigurationModel.class, "lowFrequency");
        createTab(LegicConfigurationModel.class, "legic");
    }

    /**
     * Each call creates a new online panel, so no panel instance is shared between tabs.
     */
    private void createTab(final Class<?> modelType, final String titleTranslationKey) {
        addTab(modelType, new OnlineRfidConfigurationPanel(titleTranslationKey));
    }
}
