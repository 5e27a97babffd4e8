/*
 * Builds the Swing editor for the Picopass reader setting. A card-type combo box sits above a
 * CardLayout that holds one sub-panel per card type, and only the serial-number-and-data type has
 * input fields: book, page, block, start address, data length, read-key type and key. The
 * constructor builds everything at once through buildContent, so all field members are set before
 * any other method reads them. Key releases and combo selections call updateValidity, which turns
 * the OK button on or off. getCredentialConfig turns the inputs into a PicopassCredentialConfig,
 * setCredentialConfig loads one back, and duplicate copies the state into a new panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.RangeField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.PicopassReadKeyType;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class PicopassConfigPanel extends CredentialConfigPanel {
    private NonNullComboBox<PicopassCardType> cardTypeSelector;

    private JPanel cardTypePanel;

    /**
     * Holds a CardLayout with one card per PicopassCardType, named by the type's toString. The
     * selector listener relies on that name to show the matching card.
     */
    private JPanel cardLayoutPanel;

    /**
     * Enabled only while the read-key type is not NONE; updateKeyFieldEnabled keeps it in step.
     */
    private HexTextField keyValueField;

    /**
     * These range fields are created in initFields, which runs while the data panel is built. Each
     * one re-runs updateValidity on key release.
     */
    private RangeField<ApCmdU8> bookNoField;

    private RangeField<ApCmdU8> pageNoField;

    private RangeField<ApCmdU8> blockNoField;

    private RangeField<ApCmdU8> startAddressField;

    private RangeField<ApCmdU16> dataLengthField;

    /**
     * Created once in createKeyPanel, with CREDIT preselected. The null guard there keeps this
     * instance even when the key panel is built again.
     */
    private NonNullComboBox<PicopassReadKeyType> readKeyTypeSelector;

    public PicopassConfigPanel() {
        super(HelpIDKey.ONLINE_RFID_ICLASS_PICOPASS);
        // Hands buildLayout in as a callback, so the type selector and the card area are laid out
        // inside the inner configuration panel rather than directly on this panel.
        buildContent(this::buildLayout);
    }

    private void buildLayout(PanelBuilder pb) {
        pb.newLine();
        pb.add(getCardTypePanel());
        pb.newLine();
        // growboth lets the card area take the remaining space below the type row.
        pb.add(getCardLayoutPanel()).growboth();
    }

    private JPanel getCardTypePanel() {
        if (cardTypePanel == null) {
            cardTypePanel= new JPanel();
            PanelBuilder pb= new PanelBuilder(cardTypePanel);
            pb.addMargin();
            pb.addLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.cardtype"));
            pb.add(getCardTypeSelector()).growboth();
            pb.finish();
        }
        return cardTypePanel;
    }

    private NonNullComboBox<PicopassCardType> getCardTypeSelector() {
        if (cardTypeSelector == null) {
            // The combo items are the keys of getPanelsByType, so a type added to that map also
            // appears in the selector.
            cardTypeSelector= new NonNullComboBox<>(getCardTypes());
            cardTypeSelector.setComboName("cardTypeList");

            // Shows the card whose name is the selected type's toString, then re-runs validation,
            // because only the data type has fields to check.
            cardTypeSelector.addSelectionListener(e -> {
                ((CardLayout) getCardLayoutPanel().getLayout()).show(getCardLayoutPanel(), cardTypeSelector.getSelected().toString());
                updateValidity();
            });
        }
        return cardTypeSelector;
    }

    private JPanel getCardLayoutPanel() {
        if (cardLayoutPanel == null) {
            cardLayoutPanel= new JPanel(new CardLayout());

            // getPanelsByType builds a new map on each call: one call here for the keys and
            // another for each lookup. Each of those calls runs createDataPanel again, which
            // replaces the field members.
            for (PicopassCardType desType : getPanelsByType().keySet()) {
                cardLayoutPanel.add(getPanelsByType().get(desType), desType.toString());
            }
        }
        return cardLayoutPanel;
    }

    private void buildContent(Consumer<PanelBuilder> builder) {
        PanelBuilder pb= new PanelBuilder(this);
        pb.addMargin();
        pb.add(createConfigurationPanel(builder)).growboth();
        pb.newLine();
        // Puts the inherited button panel, which holds the OK button used by updateValidity, along
        // the bottom edge.
        pb.add(getButtonPanel()).south().growx();
        pb.finish();
    }

    public PicopassCredentialConfig getCredentialConfig() {
        // ICLASS and PICOPASS_SERIAL_NO need no inputs, so a default config is built from the type
        // alone. The data type reads all its fields through buildConfig.
        switch (getSelectedCardType()) {
            case ICLASS:
            case PICOPASS_SERIAL_NO:
                return PicopassCredentialConfig.createFromType(getSelectedCardType());
            case PICOPASS_SERIAL_NO_AND_DATA:
                return buildConfig();
            default:
                // Any other card type value ends here with an error from ErrorFactory.
                throw ErrorFactory.create("Illegal reader type");
        }
    }

    public void setCredentialConfig(PicopassCredentialConfig credentialConfig) {
        ApCmdPicopassCfg cfg= credentialConfig.getConfig();
        // The card type is set before the fields. The fields are loaded only for the data type, so
        // for the other types the data fields keep whatever they held before.
        setSelectedCardType(cfg.getCardType());

        if (cfg.getCardType() == PicopassCardType.PICOPASS_SERIAL_NO_AND_DATA) {
            bookNoField.setValue(cfg.getBookNumber());
            pageNoField.setValue(cfg.getPageNumber());
            blockNoField.setValue(cfg.getBlockNumber());
            startAddressField.setValue(cfg.getStartAddress());
            dataLengthField.setValue(cfg.getDataLength());
            readKeyTypeSelector.setSelected(cfg.getKeyType());
            keyValueField.setValue(cfg.getKey());
        }
        // Re-runs validation so the OK button matches the loaded values.
        updateValidity();
    }

    @Override
    public CredentialType getType() {
        return CredentialType.ICLASS_PICOPASS;
    }

    @Override
    public String getResourceKey() {
        return "rfid-configuration.picopass.cfg";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.picopass.cfg");
    }

    @Override
    public CredentialConfigPanel copy() {
        // Returns a separate panel, so later edits to either panel do not affect the other.
        return duplicate();
    }

    public PicopassConfigPanel duplicate() {
        // The new panel builds its own fields in its constructor. Field values are copied only
        // when the data type is selected, and the copy then validates itself.
        PicopassConfigPanel panel= new PicopassConfigPanel();
        panel.setSelectedCardType(getSelectedCardType());

        if (getSelectedCardType() == PicopassCardType.PICOPASS_SERIAL_NO_AND_DATA) {
            panel.bookNoField.setValue(bookNoField.getValue());
            panel.pageNoField.setValue(pageNoField.getValue());
            panel.blockNoField.setValue(blockNoField.getValue());
            panel.startAddressField.setValue(startAddressField.getValue());
            panel.dataLengthField.setValue(dataLengthField.getValue());
            panel.readKeyTypeSelector.setSelected(readKeyTypeSelector.getSelected());
            panel.keyValueField.setValue(keyValueField.getValue());
        }
        panel.updateValidity();
        return panel;
    }

    @Override
    public ConfigSource getConfigSource() {
        // The config source is a copy taken now, not this panel, so later edits here do not reach
        // it.
        return duplicate();
    }

    @Override
    public Object getConfigValue() {
        return getCredentialConfig();
    }

    @Override
    public void setConfigValue(Object config) {
        // The value must be a PicopassCredentialConfig; any other type raises a ClassCastException
        // at the cast.
        setCredentialConfig((PicopassCredentialConfig) config);
    }

    private PicopassCardType[] getCardTypes() {
        // EnumMap iterates in the order the enum constants are declared, so the combo lists the
        // card types in that order.
        return getPanelsByType().keySet().toArray(new PicopassCardType[0]);
    }

    private Map<PicopassCardType, JPanel> getPanelsByType() {
        final Map<PicopassCardType, JPanel> map= new EnumMap<>(PicopassCardType.class);
        map.put(PicopassCardType.ICLASS, new JPanel());
        map.put(PicopassCardType.PICOPASS_SERIAL_NO, new JPanel());
        // Only the data type gets a populated panel. Each call builds a new data panel and,
        // through initFields, new field instances.
        map.put(PicopassCardType.PICOPASS_SERIAL_NO_AND_DATA, createDataPanel());

        return map;
    }

    public void updateValidity() {
        // Starts true, so ICLASS and serial-number-only selections always enable OK.
        boolean valid= true;

        if (getSelectedCardType() == PicopassCardType.PICOPASS_SERIAL_NO_AND_DATA) {
            valid = Booleans.allTrue(
                    bookNoField.isValueValid(),
                    pageNoField.isValueValid(),
                    blockNoField.isValueValid(),
                    startAddressField.isValueValid(),
                    dataLengthField.isValueValid());

            // The key is checked only when a read key is used. For example, key type NONE with a
            // blank key field still passes if the five range fields are valid.
            if (valid && (readKeyTypeSelector.getSelected() != PicopassReadKeyType.NONE)) {
                valid = Booleans.allTrue(
                        keyValueField.isValueValid()
                );
            }
        }

        // Syncs the key field's enabled state on every validation pass, including those triggered
        // by a card-type change.
        updateKeyFieldEnabled();
        getOkButton().setEnabled(valid);
    }

    private PicopassCardType getSelectedCardType() {
        return getCardTypeSelector().getSelected();
    }

    private void setSelectedCardType(PicopassCardType value) {
        getCardTypeSelector().setSelected(value);
    }

    private static JPanel createConfigurationPanel(Consumer<PanelBuilder> builder) {
        JPanel panel= new JPanel();
        panel.setName("configurationPanel");
        PanelBuilder pb= new PanelBuilder(panel);

        // The callback fills the panel before finish() completes the layout.
        builder.accept(pb);
        pb.finish();

        return panel;
    }

    private JPanel createDataPanel() {
        JPanel panel= new JPanel();

        FormBuilder formBuilder= new FormBuilder(panel);
        formBuilder.addMargin();
        // Must run before the addLabelAndField calls below, otherwise those calls would receive
        // fields that are still null.
        initFields();
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.book-no", bookNoField);
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.page-no", pageNoField);
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.block-no", blockNoField);
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.start-address", startAddressField);
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.data-length", dataLengthField);

        formBuilder.addTitledField("rfid-configuration.picopass.cfg.read-key-configuration", createKeyPanel());
        formBuilder.finish();

        return panel;
    }

    private void initFields() {
        // Allowed ranges: book 0–1, page 0–7, block 0–255 and start address 0–7. For example, a
        // page of 8 is out of range and keeps OK disabled.
        bookNoField = createByteField("bookNo", 0, 1);
        pageNoField = createByteField("pageNo", 0, 7);
        blockNoField = createByteField("blockNo", 0, 255);
        startAddressField = createByteField("startAddress", 0, 7);
        // Data length is the only 16-bit field, with a range of 1–48, so a length of 0 fails
        // validation.
        dataLengthField = createU16Field("dataLength", 1, 48);
        keyValueField = createKeyField("keyValue");
    }

    private JPanel createKeyPanel() {
        JPanel panel = new JPanel();
        FormBuilder formBuilder = new FormBuilder(panel);

        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.key-type", createReadKeyTypeSelector());
        formBuilder.addLabelAndField("rfid-configuration.picopass.cfg.key", keyValueField);

        formBuilder.newLine();
        formBuilder.finish();

        return panel;
    }

    private HexTextField createKeyField(String fieldName) {
        // The key is a hex field created with length 8, matching the 8-element array getKeyBytes
        // sends when no key is used.
        HexTextField field= HexTextField.withLength(8);
        addValidationListener(field);
        field.setName(fieldName);
        return field;
    }

    private RangeField<ApCmdU8> createByteField(String fieldName, int min, int max) {
        // BoundedNumberField backs the 8-bit fields and BoundedIntField the 16-bit one; both go
        // through registerField.
        return registerField(fieldName, new BoundedNumberField(fieldName, min, max));
    }

    private RangeField<ApCmdU16> createU16Field(String fieldName, int min, int max) {
        return registerField(fieldName, new BoundedIntField(fieldName, min, max));
    }

    /**
     * Gives each field a name and a key-release validation hook; the key field does the same in
     * createKeyField.
     */
    private <T extends ApCmdUBaseValue> RangeField<T> registerField(String fieldName, RangeField<T> field) {
        addValidationListener(field);
        field.setName(fieldName);
        return field;
    }

    private NonNullComboBox<PicopassReadKeyType> createReadKeyTypeSelector() {
        if (readKeyTypeSelector == null) {
            // The list holds only PicopassReadKeyType.getReadableTypes(), with CREDIT preselected.
            readKeyTypeSelector= new NonNullComboBox<>(PicopassReadKeyType.getReadableTypes(), PicopassReadKeyType.CREDIT);
            readKeyTypeSelector.addSelectionListener(e -> {
                // A key-type change first enables or disables the key field, then revalidates,
                // because NONE drops the key from the check.
                updateKeyFieldEnabled();
                updateValidity();
            });
            readKeyTypeSelector.setComboName("readKeyTypes");
        }
        return readKeyTypeSelector;
    }

    private void updateKeyFieldEnabled() {
        keyValueField.setEnabled(readKeyTypeSelector.getSelected() != PicopassReadKeyType.NONE);
    }

    private ApCmdU8[] getKeyBytes() {
        // Without a read key an empty 8-element key is sent
        if (readKeyTypeSelector.getSelected() == PicopassReadKeyType.NONE) {
            // Java leaves the elements of a new array null, so the 8 positions carry no key
            // values.
            return new ApCmdU8[8];
        }
        return keyValueField.getValue();
    }

    private PicopassCredentialConfig buildConfig() {
        // The argument order must match createFromFields: book, page, block, start address, data
        // length, key type, then the key bytes.
        return PicopassCredentialConfig.createFromFields(
                bookNoField.getValue(),
                pageNoField.getValue(),
                blockNoField.getValue(),
                startAddressField.getValue(),
                dataLengthField.getValue(),
                readKeyTypeSelector.getSelected(),
                getKeyBytes());
    }

    private void addValidationListener(JTextComponent textField) {
        // Validation runs on key release, so each typed or deleted character re-evaluates the OK
        // button.
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateValidity();
            }
        });
    }
}
