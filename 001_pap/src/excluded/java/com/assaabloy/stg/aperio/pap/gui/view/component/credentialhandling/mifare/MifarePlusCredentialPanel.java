/*
 * Swing panel for editing MIFARE Plus credential settings that reuses the generic MIFARE panel,
 * plugging in the two MIFARE Plus SL3 card types, MifarePlusKeyLimits and the MIFARE Plus help
 * key. It turns the panel state into a MifarePlusCredentialConfig and loads one back through
 * loadConfig. copy() clones the state into a new panel for the same RFID interface version, and
 * the card panels are built on first request and cached.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusKeyLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 *
 * Mifare Plus Credential Panel
 */
public class MifarePlusCredentialPanel extends MifareConfigPanel {

    /**
     * Filled lazily by getCardPanels; LinkedHashMap keeps the UID entry ahead of the sector entry
     * in iteration order.
     */
    private Map<CredentialConfigType, JPanel> cardPanels;

    public MifarePlusCredentialPanel(ApCmdRfIfcVersion rfidVersion) {
        super("mifarePlus", new MifarePlusKeyLimits(), rfidVersion, HelpIDKey.ONLINE_RFID_MIFARE_PLUS);
    }

    @Override
    protected CredentialConfigType getUidCardType() {
        return CredentialConfigType.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    protected CredentialConfigType getCardType() {
        return CredentialConfigType.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    /**
     * Three cases: unchecked gives a disabled config, checked with the UID card type gives an
     * enabled config with no key or block data, and any other card type carries the selected key
     * type, keys, sector, start block and length.
     */
    public MifarePlusCredentialConfig getConfig() {
        if (isChecked()) {
            if (getSelectedCardType() == getUidCardType()) {
                return new MifarePlusCredentialConfig(isChecked());
            } else {
                return new MifarePlusCredentialConfig(isChecked(), getSelectedCardType(), getSelectedKeyType(),getKeys(), getSector(), getStartBlock(), getLength());
            }
        } else {
            return new MifarePlusCredentialConfig(false);
        }
    }

    public void setConfig(MifarePlusCredentialConfig mifareCred) {
        // Loads the stored card type together with its enabled flag into the inherited controls.
        loadConfig(mifareCred.getConfig(), mifareCred.isEnabled());
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_PLUS;
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.plus.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus");
    }

    @Override
    protected Map<CredentialConfigType, JPanel> getCardPanels() {
        // Built only once; the UID card type maps to an empty panel and the sector card type to
        // the full panel from createPanel.
        if (cardPanels == null) {
            cardPanels = new LinkedHashMap<>();
            cardPanels.put(getUidCardType(), createEmptyPanel());
            cardPanels.put(getCardType(), createPanel());
        }
        return cardPanels;
    }

    @Override
    void buildPanel(final PapPanelBuilder builder) {
        //Intentionally left blank
    }

    /**
     * The checked flag and card type are copied first, and updateEnabledState runs last so the
     * copy's enabled controls follow them; sector, block, length, keys and key type are copied
     * only for the sector card type, so a UID copy keeps new-panel defaults.
     */
    public MifarePlusCredentialPanel copy() {
        MifarePlusCredentialPanel copy = new MifarePlusCredentialPanel(getRfidVersion());
        copy.setChecked(this.isChecked());
        copy.selectCardType(this.getSelectedCardType());
        if (getSelectedCardType() == getCardType()) {
            copy.setSector(getSector());
            copy.setStartBlock(getStartBlock());
            copy.setLength(getLength());
            copy.setKeys(getKeys());
            copy.setSelectedKeyType(getSelectedKeyType());
        }
        copy.updateEnabledState();
        return copy;
    }

    @Override
    public CredentialConfigPanel copyAsConfigPanel() {
        return copy();
    }

    @Override
    public ConfigSource copyAsConfigSource() {
        return copy();
    }

    @Override
    public Object getValue() {
        // Builds a new MifarePlusCredentialConfig from the current panel state on each call.
        return getConfig();
    }

    @Override
    public void setValue(Object value) {
        // Casts without checking, so any value that is not a MifarePlusCredentialConfig throws
        // ClassCastException.
        setConfig((MifarePlusCredentialConfig)value);
    }
}
