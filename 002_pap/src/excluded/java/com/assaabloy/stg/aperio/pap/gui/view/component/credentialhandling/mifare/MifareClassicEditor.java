/*
 * Edits the classic credential settings by offering three configurations: card UID, SE, and a
 * sector read whose panel holds the sector, block, length and read-key fields. The base panel gets
 * each configuration's panel from getPanelsByCommand, and gets the UID and sector commands from
 * getCredentialType and getDefaultCredential. getValue turns the current state into a
 * MifareClassicPanel, loadSettings feeds one back in, and copy clones the state into a new editor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareClassicCredentialType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Controller for user editing of mifare classic settings
 */
public class MifareClassicEditor extends MifareConfigPanel {

    /**
     * Cached command-to-panel map, null until getPanelsByCommand first runs.
     */
    private Map<CredentialConfig, JPanel> panelsByCommand;

    public MifareClassicEditor() {
        super("mifareClassic", new MifareClassicCredentialType(), AppContext.ONLINE_RFID_MIFARE_CLASSIC);
    }

    @Override
    protected CredentialConfig getCredentialType() {
        return CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_UID;
    }

    @Override
    protected CredentialConfig getDefaultCredential() {
        return CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

    @Override
    protected Map<CredentialConfig, JPanel> getPanelsByCommand() {
        // Built lazily so the sector panel is created only once; LinkedHashMap keeps the order
        // UID, SE, sector for anything that iterates the map.
        if (panelsByCommand == null) {
            panelsByCommand = new LinkedHashMap<>();
            panelsByCommand.put(getCredentialType(), getEmptyPanel());
            panelsByCommand.put(CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SE, getEmptyPanel());
            // Only the sector configuration gets real fields; UID and SE map to empty panels
            // because they take no input.
            panelsByCommand.put(getDefaultCredential(), createPanel());
        }
        return panelsByCommand;
    }

    public MifareClassicPanel getValue() {
        // An inactive editor always yields a disabled value; otherwise the selected command picks
        // the factory, and any command other than UID or SE falls through to the sector form with
        // the current field values.
        if (isActive()) {
            if (getSelectedCredential() == getCredentialType()) {
                return MifareClassicPanel.createUid();
            } else if  (getSelectedCredential() == CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SE) {
                return MifareClassicPanel.createSe();
            } else {
                return MifareClassicPanel.createSector(
                        getReadKeyType(),
                        getReadKeys(),
                        getSector(),
                        getBlockStart(),
                        getLength());
            }
        } else {
            return MifareClassicPanel.createDisabled();
        }
    }

    public void loadSettings(final MifareClassicPanel settings) {
        loadConfig(settings.getCommand(), settings.getParameters());
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_CLASSIC;
    }

    @Override
    public String getTitle() {
        return "rfid-configuration.mifare.classic.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic", new Object[0]);
    }

    @Override
    void addFields(final FormBuilder builder) {
    }

    public MifareClassicEditor copy() {
        // The active flag and selected command are always copied, but the sector fields only when
        // the sector configuration is selected, since UID and SE have none; reset runs last so the
        // copy refreshes its controls from the copied values.
        MifareClassicEditor panel = new MifareClassicEditor();
        panel.setActive(isActive());
        panel.setSelectedCredential(getSelectedCredential());

        if (getSelectedCredential() == getDefaultCredential()) {
            panel.setSector(getSector());
            panel.setBlockStart(getBlockStart());
            panel.setLength(getLength());
            panel.setReadKeys(getReadKeys());
            panel.setReadKeyType(getReadKeyType());
        }
        panel.reset();
        return panel;
    }
}
