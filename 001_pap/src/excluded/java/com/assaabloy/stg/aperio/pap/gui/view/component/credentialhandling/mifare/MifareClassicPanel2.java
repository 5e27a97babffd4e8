/*
 * Swing configuration section for MIFARE Classic reading, letting the user choose between UID, SE
 * and sector modes. The superclass drives the view and asks this class for the three mode keys and
 * their card panels. getComponent turns the current selection into a MifareConfigValue, and
 * setConfig loads one back. copy produces an independent panel carrying the same settings, and
 * both factory methods return such copies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareSmallKeySpec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The View class for a MIFARE Classic configuration section.
 */
public class MifareClassicPanel2 extends MifareConfigPanel {

    private Map<ApCmdReaderType, JPanel> panels;

    public MifareClassicPanel2(ApCmdRfIfcVersion version) {
        super("mifareClassic", new MifareSmallKeySpec(), version, HelpIDKey.ONLINE_RFID_MIFARE_CLASSIC);
    }

    @Override
    protected ApCmdReaderType getSelectorPanel() {
        return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID;
    }

    @Override
    protected ApCmdReaderType getCardTypeSelector() {
        return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

    /**
     * Maps the panel state to a value. Disabled gives newUid() whatever mode is selected. When
     * enabled, UID mode gives newUidEnabled() and SE mode gives newSeEnabled(). Any other
     * selection, in practice sector mode, gives a sector value built from the key type, keys,
     * sector, start block and length.
     */
    public MifareConfigValue getComponent() {
        if (isConfigEnabled()) {
            if (getSelectedConfig() == getSelectorPanel()) {
                return MifareConfigValue.newUidEnabled();
            }
            if (getSelectedConfig() == ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE) {
                return MifareConfigValue.newSeEnabled();
            }
            return MifareConfigValue.newSector(getSelectedKeyType(), getKeys(), getSector(), getStartBlock(), getLength());
        }

        return MifareConfigValue.newUid();
    }

    /**
     * The config must not be null; its reader type and enabled flag are passed straight to
     * loadConfig.
     */
    public void setConfig(final MifareConfigValue config) {
        this.loadConfig(config.getConfig(), config.isEnabled());
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_CLASSIC;
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.classic.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic");
    }

    /**
     * Built on the first call and reused afterwards. The LinkedHashMap keeps insertion order, so
     * iteration over the cards runs UID, SE, sector. Only the sector mode gets a panel with
     * inputs.
     */
    @Override
    protected Map<ApCmdReaderType, JPanel> getCardPanels() {
        if (panels == null) {
            panels = new LinkedHashMap<>();

            panels.put(getSelectorPanel(), createEmptyPanel());
            panels.put(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE, createEmptyPanel());
            panels.put(getCardTypeSelector(), createSectorPanel());
        }

        return panels;
    }

    @Override
    void buildPanel(final PapPanelBuilder builder) {
    }

    /**
     * Sector fields are copied only when sector mode is selected, so a copy of a UID or SE panel
     * starts with default sector inputs. updateView runs last so the new panel shows the copied
     * state.
     */
    public MifareClassicPanel2 copy() {
        final MifareClassicPanel2 panel = new MifareClassicPanel2(this.getRfidVersion());

        panel.setConfigEnabled(this.isConfigEnabled());
        panel.setSelectedConfig(this.getSelectedConfig());

        if (this.getSelectedConfig() == this.getCardTypeSelector()) {
            panel.setSector(this.getSector());
            panel.setStartBlock(this.getStartBlock());
            panel.setLength(this.getLength());
            panel.setKeys(this.getKeys());
            panel.setSelectedKeyType(this.getSelectedKeyType());
        }

        panel.updateView();
        return panel;
    }

    @Override
    public CredentialConfigPanel createConfigPanel() {
        return copy();
    }

    @Override
    public ConfigSource createConfigSource() {
        return copy();
    }

    @Override
    public Object getValue() {
        return getComponent();
    }

    @Override
    public void setValue(Object value) {
        setConfig((MifareConfigValue) value);
    }
}
