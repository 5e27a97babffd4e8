/*
 * Swing panel that edits a DESFire credential configuration with key diversification, converting
 * between the form and DesfireConfigurationModelWithKeyDiversification. setModel copies a model
 * into the fields, and getResult builds a new model from them. The key panel adds an algorithm
 * combo and a diversification type combo to the key fields of the abstract panel. The type combo
 * is enabled only while the algorithm is not NONE and is reset to KTDES1 whenever it is disabled;
 * updateComponentsInPanel, the free-access-key path and the algorithm combo's listener all keep
 * this rule. Because getKeyDiversification ignores the type combo when the algorithm is NONE, a
 * model with type NONE comes back unchanged after setModel followed by getResult.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

public class DesfireConfigurationPanelWithKeyDiversification extends AbstractDesfireConfigurationPanel<DesfireConfigurationModelWithKeyDiversification> {

    /**
     * Both combos are created lazily by their getters, so reach them only through the getters; the
     * fields stay null until first use.
     */
    private ComboBoxWithDefaultItem<DiversificationAlgorithm> diversificationAlgorithmComboBox;
    private ComboBoxWithDefaultItem<ApCmdDesfireKeyDiversificationType> diversificationTypeComboBox;


    public DesfireConfigurationPanelWithKeyDiversification(final ApCmdRfIfcVersion deviceRfifVersion) {
        super(deviceRfifVersion);
        initComponents(this::addComponentsToPanel);
    }


    @Override
    protected JPanel createKeyConfigurationPanel() {

        final JPanel keyConfigurationPanel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder(keyConfigurationPanel);

        // Fields are added top to bottom in this order, with the strings used as label keys;
        // diversification sits between key type and key value.
        builder.addField("rfid-configuration.desfire.key.type", getKeyTypeComboBox());
        builder.addField("rfid-configuration.desfire.key.diversification-algorithm", getDiversificationAlgorithmComboBox());
        builder.addField("rfid-configuration.desfire.key.diversification-type", getDiversificationTypeComboBox());
        builder.addField("rfid-configuration.desfire.key.value", getKeyValueTextArea());
        builder.addField("rfid-configuration.desfire.key.number", getKeyNumberTextField());

        builder.finish();

        return keyConfigurationPanel;
    }


    @Override
    public void setModel(final DesfireConfigurationModelWithKeyDiversification model) {

        // Validate.isTrue throws IllegalArgumentException for an unknown model before any field is
        // touched.
        Validate.isTrue(!model.isUnknown(), "Unknown model should never be set.");

        setConfigurationEnabled(model.isEnabled());

        final ApCmdParamMifareDesfireCfg mifareDesfireCfg = model.getApCmdParamMifareDesfireCfg();
        setSelectedReaderType(mifareDesfireCfg.getReaderType());

        // Only the full DESFire reader type has application, file and key values. For UID or SE,
        // only the enabled state and reader type are set, and the other fields keep whatever they
        // held.
        if (mifareDesfireCfg.getReaderType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) {
            getApplicationIdTextField().setValue(mifareDesfireCfg.getDesfireApplicationId());
            getFileIdTextField().setValue(mifareDesfireCfg.getDesfireFileId());
            getFileStartPosTextField().setValue(mifareDesfireCfg.getDesfireDataStart());
            getDataLengthTextField().setValue(mifareDesfireCfg.getDesfireDataLen());
            getDataStoreTypeComboBox().setSelectedItem(mifareDesfireCfg.getDesfireDataStoreType());

            final ApCmdDESFireReadKeyCfg desfireReadKeyCfg = model.getApCmdReadKeyCfg().getDesFireReadKeyCfg();

            final ApCmdDESFireReadKeyInfo desFireReadKeyInfo = desfireReadKeyCfg.getDesFireReadKeyInfo();
            getKeyTypeComboBox().setSelectedItem(desFireReadKeyInfo.getKeyType());

            // The model stores a single diversification type, so the algorithm is derived from it.
            // Type NONE maps to algorithm NONE; any other type maps to algorithm NXP, with that
            // type selected in the second combo.
            final ApCmdDesfireKeyDiversificationType keyDiversificationType = model.getApCmdDesfireKeyDiversification().getKeyDiversificationType();
            if (keyDiversificationType == ApCmdDesfireKeyDiversificationType.NONE) {
                getDiversificationAlgorithmComboBox().setSelectedItem(DiversificationAlgorithm.NONE);
            } else {
                getDiversificationAlgorithmComboBox().setSelectedItem(DiversificationAlgorithm.NXP);
                getDiversificationTypeComboBox().setSelectedItem(keyDiversificationType);
            }

            // The key number is shown as the ordinal of its enum value; for example, the third
            // constant is written as 2.
            getKeyNumberTextField().setText(String.valueOf(desFireReadKeyInfo.getDesfireKeyNumber().ordinal()));

            getKeyValueTextArea().setText(desfireReadKeyCfg.getKeyHexValue());
        }
        // Runs last so that enabled states and the KTDES1 reset reflect the values just loaded.
        updateComponentsInPanel();
    }


    @Override
    public DesfireConfigurationModelWithKeyDiversification getResult() {
        // A disabled panel yields the disabled model whatever the fields hold; UID and SE yield
        // models without application, file or key data.
        if (isConfigurationEnabled()) {
            if (getSelectedReaderTpe() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID) {
                return DesfireConfigurationModelWithKeyDiversification.createUidModel();
            } else if (getSelectedReaderTpe() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE) {
                return DesfireConfigurationModelWithKeyDiversification.createSeModel();
            } else {
                // Argument order matters: the key number text goes in the desfireKey slot and the
                // key value text in the keyString slot.
                return DesfireConfigurationModelWithKeyDiversification.createDesfireModel(getApplicationIdTextField().getValue(),
                        getFileIdTextField().getValue(),
                        getFileStartPosTextField().getValue(),
                        getDataLengthTextField().getValue(),
                        getDataStoreTypeComboBox().getSelectedItem(),
                        getKeyTypeComboBox().getSelectedItem(),
                        getKeyDiversification(),
                        getKeyNumberTextField().getText(),
                        getKeyValueTextArea().getText());
            }
        }
        return DesfireConfigurationModelWithKeyDiversification.createDisabledModel();
    }


    @Override
    protected void updateComponentsInPanel() {
        super.updateComponentsInPanel();

        // With algorithm NONE the type has no effect, so the type combo is locked and pinned to
        // KTDES1; getKeyDiversification then produces type NONE regardless.
        if (getDiversificationAlgorithmComboBox().getSelectedItem() == DiversificationAlgorithm.NONE) {
            getDiversificationTypeComboBox().setEnabled(false);
            getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
        } else {
            getDiversificationTypeComboBox().setEnabled(true);
        }
    }


    @Override
    protected void updateComponentsInPanelForFreeAccessKey() {
        super.updateComponentsInPanelForFreeAccessKey();

        // A free access key takes no diversification, so both combos are locked. Algorithm NONE
        // makes getResult produce type NONE.
        getDiversificationAlgorithmComboBox().setEnabled(false);
        getDiversificationAlgorithmComboBox().setSelectedItem(DiversificationAlgorithm.NONE);

        getDiversificationTypeComboBox().setEnabled(false);
        getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }


    private ApCmdDesfireKeyDiversification getKeyDiversification() {
        // Example: algorithm NONE with the type combo showing KTDES1 yields type NONE, while
        // algorithm NXP with KTDES1 yields KTDES1.
        if (getDiversificationAlgorithmComboBox().getSelectedItem() == DiversificationAlgorithm.NONE) {
            return new ApCmdDesfireKeyDiversification(ApCmdDesfireKeyDiversificationType.NONE);
        }

        return new ApCmdDesfireKeyDiversification(getDiversificationTypeComboBox().getSelectedItem());
    }


    private ComboBoxWithDefaultItem<DiversificationAlgorithm> getDiversificationAlgorithmComboBox() {

        if (diversificationAlgorithmComboBox == null) {
            diversificationAlgorithmComboBox = new ComboBoxWithDefaultItem<>(DiversificationAlgorithm.values());

            // Mirrors updateComponentsInPanel so the type combo follows the algorithm as the user
            // changes it; a selection that is neither NONE nor NXP leaves the type combo as it
            // was.
            diversificationAlgorithmComboBox.addActionListener(e -> {
                if (diversificationAlgorithmComboBox.getSelectedItem() == DiversificationAlgorithm.NONE) {
                    getDiversificationTypeComboBox().setEnabled(false);
                    getDiversificationTypeComboBox().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                }

                if (diversificationAlgorithmComboBox.getSelectedItem() == DiversificationAlgorithm.NXP) {
                    getDiversificationTypeComboBox().setEnabled(true);
                }
            });

            // Components are given names for lookup; renaming them changes how the combos are
            // found by name.
            diversificationAlgorithmComboBox.setComboBoxName("DiversificationAlgorithmList");
        }

        return diversificationAlgorithmComboBox;
    }


    private ComboBoxWithDefaultItem<ApCmdDesfireKeyDiversificationType> getDiversificationTypeComboBox() {

        if (diversificationTypeComboBox == null) {
            // Only the types from getOptionsForGui are offered; type NONE is produced by choosing
            // algorithm NONE, through getKeyDiversification.
            diversificationTypeComboBox = new ComboBoxWithDefaultItem<>(ApCmdDesfireKeyDiversificationType.getOptionsForGui());
            diversificationTypeComboBox.setComboBoxName("DiversificationTypeList");
        }

        return diversificationTypeComboBox;
    }
}
