/*
 * Configures MIFARE Classic reading with three reader modes: UID, secure element and sector read.
 * The map gives UID and SE empty sub-panels, because only sector read has extra fields. getResult
 * picks the matching MifareConfigurationModel factory from the selected mode. setModel feeds an
 * existing model back into the fields through setCfg.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareClassicConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

public class MifareRfidConfigurationPanel extends AbstractMifareConfigurationPanel<MifareConfigurationModel> {

    public MifareRfidConfigurationPanel() {
        super("mifareClassic", new MifareClassicConstants(), HelpIDKey.ONLINE_RFID_MIFARE_CLASSIC);
    }

    @Override
    protected ApCmdReaderType getUidApCmdReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID;
    }

    @Override
    protected ApCmdReaderType getSectorApCmdReaderType() {
        return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

    /**
     * When configuration is disabled the selected mode and sector fields are ignored and a
     * disabled UID-mode model is returned; otherwise UID and SE return fixed models, and every
     * other mode is treated as sector read.
     */
    @Override
    public MifareConfigurationModel getResult() {
        if (isConfigurationEnabled()) {
            if (getSelectedReaderTpe() == getUidApCmdReaderType()) {
                return MifareConfigurationModel.createUidModel();
            }
            else if (getSelectedReaderTpe() == ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE) {
            	return MifareConfigurationModel.createSeModel();
            }
            else {
                // Only this path passes user input, and createSectorModel validates the range, so
                // an invalid sector, start or length surfaces here as an exception from the model.
                return MifareConfigurationModel.createSectorModel(getSelectedReadKeyType(), getReadKey(), getSector(), getStart(), getDataLength());
            }
        }
        else {
            return MifareConfigurationModel.createDisabledModel();
        }
    }

    @Override
    public void setModel(MifareConfigurationModel model) {
        setCfg(model.getConfiguration(), model.isEnabled());
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mifare.classic.title";
    }

    @Override
    protected Map<ApCmdReaderType, JPanel> getReaderTypeToPanelMap() {
        // Insertion order fixes the iteration order as UID, SE, sector; SE shares UID's choice of
        // an empty panel since it has no parameters either.
        Map<ApCmdReaderType, JPanel> readerType2PanelMap = new LinkedHashMap<ApCmdReaderType, JPanel>();
        readerType2PanelMap.put(getUidApCmdReaderType(), createEmptyPanel());
        readerType2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE, createEmptyPanel());
        readerType2PanelMap.put(getSectorApCmdReaderType(), getSectorReadPanel());
        return readerType2PanelMap;
    }
}
