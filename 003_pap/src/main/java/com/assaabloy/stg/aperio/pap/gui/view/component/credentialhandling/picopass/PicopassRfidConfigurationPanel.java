/*
 * Swing panel that configures how Picopass credentials are read. A card-type combo box switches a
 * CardLayout between empty panels and a sector-read form, and getResult turns the current
 * selection and field values into a PicopassConfigurationModel. Every edit, whether a key release
 * in a text field or a combo box selection, runs updateFieldDecoratorsAndOkButton, which enables
 * the inherited OK button only when the selected type's inputs are valid. setModel loads an
 * existing configuration back into the widgets. The numeric and key fields are shared by the
 * builders, validation and result code, and are first assigned when getSectorReadPanel runs during
 * construction.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.UBaseTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassReadKeyType;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class PicopassRfidConfigurationPanel extends AbstractRfidModelPanel<PicopassConfigurationModel> {

    /**
     * Lazily created by getCardTypeComboBox, so every caller gets the same instance with its
     * CardLayout listener attached.
     */
    private ComboBoxWithDefaultItem<ApCmdPicopassCardType> cardTypeComboBox;
    private JPanel cardTypePanel;
    private JPanel cfgPanel;
    /**
     * Holds the 8-byte read key. It is only read or validated when the key type is not NONE.
     */
    private U8ArrayHexTextField keyField;
    private UBaseTextField<ApCmdU8> bookNumberField;
    private UBaseTextField<ApCmdU8> pageNumberField;
    private UBaseTextField<ApCmdU8> blockNumberField;
    private UBaseTextField<ApCmdU8> startAddressField;
    private UBaseTextField<ApCmdU16> dataLengthField;
    private ComboBoxWithDefaultItem<ApCmdPicopassReadKeyType> keyTypesComboBox;

    public PicopassRfidConfigurationPanel() {
        super(HelpIDKey.UNKNOWN /*no help id exist for this panel*/);
        // The method reference defers filling the configuration area until initComponents has
        // created the panel it goes into.
        initComponents(this::addComponentsToPanel);
    }

    /**
     * Stacks the card-type selector above the switching configuration area, which grows in both
     * directions to take the remaining space.
     */
    private void addComponentsToPanel(final PanelBuilder builder) {
        builder.newLine();
        builder.add(getCardTypePanel());
        builder.newLine();
        builder.add(getCfgPanel()).growboth();
    }

    private ComboBoxWithDefaultItem<ApCmdPicopassCardType> getCardTypeComboBox() {
        if (cardTypeComboBox == null) {
            cardTypeComboBox = new ComboBoxWithDefaultItem<>(getReaderTypes());
            cardTypeComboBox.setComboBoxName("cardTypeList");
            cardTypeComboBox.addActionListener(e -> {
                // Card names are the enum's toString values, the same strings getCfgPanel
                // registers, so the selected type brings its own panel to the front.
                CardLayout layout = (CardLayout) getCfgPanel().getLayout();
                layout.show(getCfgPanel(), cardTypeComboBox.getSelectedItem().toString());
                // Switching type changes which fields count toward validity, so the OK button must
                // be re-evaluated here.
                updateFieldDecoratorsAndOkButton();
            });
        }
        return cardTypeComboBox;
    }

    private JPanel getCardTypePanel() {
        if (cardTypePanel == null) {
            cardTypePanel = new JPanel();
            PanelBuilder builder = new PanelBuilder(cardTypePanel);
            builder.addMargin();
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.cardtype"));
            builder.add(getCardTypeComboBox()).growboth();
            builder.finish();
        }
        return cardTypePanel;
    }

    private JPanel getCfgPanel() {
        if (cfgPanel == null) {
            cfgPanel = new JPanel(new CardLayout());
            // Each card is added under its type's toString name, which is the key the combo box
            // listener uses with CardLayout.show.
            for (ApCmdPicopassCardType cardType : getReaderTypeToPanelMap().keySet()) {
                cfgPanel.add(getReaderTypeToPanelMap().get(cardType), cardType.toString());
            }
        }
        return cfgPanel;
    }

    /**
     * Builds the dialog body: the type-specific configuration area fills the space and the
     * inherited button panel sits at the bottom, stretched horizontally.
     */
    private void initComponents(final Consumer<PanelBuilder> panelBuilderConsumer) {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(createRfidConfigurationPanel(panelBuilderConsumer)).growboth();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public PicopassConfigurationModel getResult() {
        final ApCmdPicopassCardType typeUnion = getSelectedCardType();
        switch (typeUnion) {
            case ICLASS:
            case PICOPASS_SERIAL_NO:
                // These types carry no sector or key settings, so only the card type goes into the
                // model.
                return PicopassConfigurationModel.createModelWithNoKeyCfg(getSelectedCardType());
            case PICOPASS_SERIAL_NO_AND_DATA:
                return createPicopassConfigurationModel();
            // Reached only for a card type that is not one of the three handled above.
            default:
                throw new IllegalArgumentException("Illegal reader type");
        }
    }

    @Override
    public void setModel(final PicopassConfigurationModel model) {
        final ApCmdPicopassCfg configuration = model.getConfiguration();
        setSelectedCardType(configuration.getCardType());
        // Field values are copied only for the data-reading type, because the other types' models
        // carry no sector or key data.
        if (configuration.getCardType() == ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA) {
            bookNumberField.setValue(configuration.getBookNumber());
            pageNumberField.setValue(configuration.getPageNumber());
            blockNumberField.setValue(configuration.getBlockNumber());
            startAddressField.setValue(configuration.getStartAddress());
            dataLengthField.setValue(configuration.getDataLength());
            keyTypesComboBox.setSelectedItem(configuration.getKeyType());
            keyField.setValue(configuration.getKey());
        }
        // Runs after all values are set, so the key field's enabled state and the OK button
        // reflect the loaded configuration.
        updateFieldDecoratorsAndOkButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.picopass.cfg";
    }

    /**
     * The combo box offers exactly the types that have a configuration panel, in EnumMap key
     * order.
     */
    private ApCmdPicopassCardType[] getReaderTypes() {
        Set<ApCmdPicopassCardType> readerTypes = getReaderTypeToPanelMap().keySet();
        return readerTypes.toArray(new ApCmdPicopassCardType[readerTypes.size()]);
    }

    private Map<ApCmdPicopassCardType, JPanel> getReaderTypeToPanelMap() {
        // Each call builds a new map with new panels. Through getSectorReadPanel it also creates
        // new field instances and stores them in the fields.
        Map<ApCmdPicopassCardType, JPanel> readerType2PanelMap = new EnumMap<>(ApCmdPicopassCardType.class);
        readerType2PanelMap.put(ApCmdPicopassCardType.ICLASS, new JPanel());
        readerType2PanelMap.put(ApCmdPicopassCardType.PICOPASS_SERIAL_NO, new JPanel());
        readerType2PanelMap.put(ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA, getSectorReadPanel());
        return readerType2PanelMap;
    }

    private void updateFieldDecoratorsAndOkButton() {
        boolean validConfiguration = true;
        // ICLASS and serial-number-only need no input, so validConfiguration stays true for them.
        if (getSelectedCardType() == ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA) {
            validConfiguration = Check.allTrue(bookNumberField.hasValidValue(),
                                               pageNumberField.hasValidValue(),
                                               blockNumberField.hasValidValue(),
                                               startAddressField.hasValidValue(),
                                               dataLengthField.hasValidValue());
            // The key is checked only if the other fields already passed and a key type other than
            // NONE is chosen. For example, with key type NONE and an empty key field, five valid
            // numbers still enable OK.
            if (keyTypesComboBox.getSelectedItem() != ApCmdPicopassReadKeyType.NONE && validConfiguration) {
                validConfiguration = Check.allTrue(keyField.hasValidValue());
            }
        }
        // Keeps the key field's enabled state in line with the key type on every validation pass,
        // including calls from setModel.
        setKeyFieldState();
        getOkButton().setEnabled(validConfiguration);
    }

    private ApCmdPicopassCardType getSelectedCardType() {
        return getCardTypeComboBox().getSelectedItem();
    }

    private void setSelectedCardType(final ApCmdPicopassCardType cardType) {
        getCardTypeComboBox().setSelectedItem(cardType);
    }

    /**
     * The consumer (addComponentsToPanel) lays out the content. The panel is named
     * "configurationPanel" so it can be found by name.
     */
    private JPanel createRfidConfigurationPanel(final Consumer<PanelBuilder> panelBuilderConsumer) {
        final JPanel confPanel = new JPanel();
        confPanel.setName("configurationPanel");
        final PanelBuilder builder = new PanelBuilder(confPanel);
        panelBuilderConsumer.accept(builder);
        builder.finish();
        return confPanel;
    }

    private JPanel getSectorReadPanel() {
        final JPanel panel = new JPanel();
        final PapPanelBuilder builder = new PapPanelBuilder(panel);
        builder.addMargin();
        // Must run before the addField calls below, which read the freshly assigned fields.
        createFields();
        builder.addField("rfid-configuration.picopass.cfg.book-no", bookNumberField);
        builder.addField("rfid-configuration.picopass.cfg.page-no", pageNumberField);
        builder.addField("rfid-configuration.picopass.cfg.block-no", blockNumberField);
        builder.addField("rfid-configuration.picopass.cfg.start-address", startAddressField);
        builder.addField("rfid-configuration.picopass.cfg.data-length", dataLengthField);
        builder.addTitledBorderPanel("rfid-configuration.picopass.cfg.read-key-configuration", createReadKeyConfigurationPanel());
        builder.finish();
        return panel;
    }

    private void createFields() {
        // Allowed ranges per field: book 0–1, page 0–7, block 0–255, start address 0–7, data
        // length 1–48. Out-of-range input makes hasValidValue false and disables OK.
        bookNumberField = createU8Field("bookNo", 0, 1);
        pageNumberField = createU8Field("pageNo", 0, 7);
        blockNumberField = createU8Field("blockNo", 0, 255);
        startAddressField = createU8Field("startAddress", 0, 7);
        // Data length is the only 16-bit value. Its minimum of 1 rules out a zero-length read.
        dataLengthField = createU16Field("dataLength", 1, 48);
        keyField = createKeyField("keyValue");
    }

    private JPanel createReadKeyConfigurationPanel() {
        JPanel allowedCardTypesWrapperPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(allowedCardTypesWrapperPanel);
        builder.addField("rfid-configuration.picopass.cfg.key-type", createKeyType());
        builder.addField("rfid-configuration.picopass.cfg.key", keyField);
        builder.newLine();
        builder.finish();
        return allowedCardTypesWrapperPanel;
    }

    private U8ArrayHexTextField createKeyField(final String name) {
        // The key must have exactly 8 bytes, entered as hex, for hasValidValue to pass.
        U8ArrayHexTextField field = U8ArrayHexTextField.newWithExactNumberOfBytes(8);
        addKeyListener(field);
        field.setName(name);
        return field;
    }

    private UBaseTextField<ApCmdU8> createU8Field(final String name, final int minValue, final int maxValue) {
        UBaseTextField<ApCmdU8> field = new U8TextField(minValue, maxValue);
        return setupTextField(name, field);
    }

    private UBaseTextField<ApCmdU16> createU16Field(final String name, final int minValue, final int maxValue) {
        UBaseTextField<ApCmdU16> field = new U16TextField(minValue, maxValue);
        return setupTextField(name, field);
    }

    private <T extends ApCmdUBaseValue> UBaseTextField<T> setupTextField(final String name, final UBaseTextField<T> field) {
        addKeyListener(field);
        field.setName(name);
        return field;
    }

    private ComboBoxWithDefaultItem<ApCmdPicopassReadKeyType> createKeyType() {
        if (keyTypesComboBox == null) {
            // Only the values from getUserDefinedValues are offered, with CREDIT as the default
            // item. The null check means one combo box is shared however often the sector panel is
            // rebuilt.
            keyTypesComboBox = new ComboBoxWithDefaultItem<>(ApCmdPicopassReadKeyType.getUserDefinedValues(), ApCmdPicopassReadKeyType.CREDIT);
            keyTypesComboBox.addActionListener(e -> {
                // The key field's state must change before validation, because leaving or entering
                // NONE changes whether the key is checked.
                setKeyFieldState();
                updateFieldDecoratorsAndOkButton();
            });
            keyTypesComboBox.setComboBoxName("readKeyTypes");
        }
        return keyTypesComboBox;
    }

    private void setKeyFieldState() {
        // Disabling the field under NONE matches getKeyValue and validation, which both ignore its
        // contents in that case.
        keyField.setEnabled(keyTypesComboBox.getSelectedItem() != ApCmdPicopassReadKeyType.NONE);
    }

    private ApCmdU8[] getKeyValue() {
        if (keyTypesComboBox.getSelectedItem() == ApCmdPicopassReadKeyType.NONE) {
            // With no key type, an 8-element array with null entries is returned instead of the
            // field's content, so the key keeps its 8-slot length.
            return new ApCmdU8[8];
        }
        return keyField.getValue();
    }

    private PicopassConfigurationModel createPicopassConfigurationModel() {
        // Called only for PICOPASS_SERIAL_NO_AND_DATA. The values come straight from the fields,
        // so callers rely on the OK button having been enabled only when they were valid.
        return PicopassConfigurationModel.createModelWithSerialNumberAndData(bookNumberField.getValue(),
                                                                             pageNumberField.getValue(),
                                                                             blockNumberField.getValue(),
                                                                             startAddressField.getValue(),
                                                                             dataLengthField.getValue(),
                                                                             keyTypesComboBox.getSelectedItem(),
                                                                             getKeyValue());
    }

    private void addKeyListener(final JTextComponent textField) {
        textField.addKeyListener(new KeyAdapter() {
                                     @Override
                                     public void keyReleased(final KeyEvent e) {
                                         updateFieldDecoratorsAndOkButton();
                                     }
                                 }
        );
    }
}
