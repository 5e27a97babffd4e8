/*
 * Configures MIFARE Plus SL3 reading in the shared MIFARE panel base, with two reader modes: UID
 * and sector read. getReaderTypeToPanelMap supplies one sub-panel per mode. getResult turns the
 * current selections into a new MifarePlusConfigurationModel, and setModel pushes a model's
 * configuration and enabled flag back into the fields through setCfg.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Config panel for MIFARE Plus
 */
public class MifarePlusRfidConfigurationPanel extends AbstractMifareConfigurationPanel<MifarePlusConfigurationModel> {

    public MifarePlusRfidConfigurationPanel() {
        super("mifarePlus", new MifarePlusConstants(), HelpIDKey.ONLINE_RFID_MIFARE_PLUS);
    }

    @Override
    protected ApCmdReaderType getUidApCmdReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    protected ApCmdReaderType getSectorApCmdReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    /**
     * Three outcomes: disabled gives a disabled UID-mode model, UID selected gives an enabled UID
     * model, and anything else builds a sector model from the key and range fields, which may fail
     * validation in the model constructor.
     */
    @Override
    public MifarePlusConfigurationModel getResult() {
        if (isConfigurationEnabled()) {
            if (getSelectedReaderTpe() == ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID) {
                // Inside this branch isConfigurationEnabled() has just returned true, so this is
                // the enabled UID model.
                return new MifarePlusConfigurationModel(isConfigurationEnabled());
            } else {
                return new MifarePlusConfigurationModel(isConfigurationEnabled(), getSelectedReaderTpe(),
                        getSelectedReadKeyType(), getReadKey(), getSector(), getStart(), getDataLength());
            }
        } else {
            return new MifarePlusConfigurationModel(false);
        }
    }

    @Override
    public void setModel(MifarePlusConfigurationModel model) {
        setCfg(model.getConfiguration(), model.isEnabled());
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.plus.title";
    }

    @Override
    protected Map<ApCmdReaderType, JPanel> getReaderTypeToPanelMap() {
        // LinkedHashMap keeps insertion order, so iteration yields UID before sector read; UID
        // gets an empty panel because it needs no further input.
        Map<ApCmdReaderType, JPanel> readerType2PanelMap = new LinkedHashMap<ApCmdReaderType, JPanel>();
        readerType2PanelMap.put(getUidApCmdReaderType(), createEmptyPanel());
        readerType2PanelMap.put(getSectorApCmdReaderType(), getSectorReadPanel());
        return readerType2PanelMap;
    }
}
