/*
 * Edits a Wiegand keypad setting made of an operating mode, a PIN data format and a facility code,
 * and turns the choice into an ApCmdWiegandKeypad. updateFields fills the controls from a command
 * and then applies the dependency rules. The PIN format combo is enabled only when the mode is not
 * CARD, and is otherwise forced to ASCII. The facility code field is enabled only when the PIN is
 * enabled and the format is FACILITY_CODE_AND_DATA, and is otherwise cleared. Changing either
 * combo box re-applies these rules and refreshes the OK button, while typing in the facility code
 * field refreshes only the OK button.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.OperatingMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.PinDataFormat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ChangeWiegandKeypadPanel extends SetableConfigureButtonPanel<ApCmdWiegandKeypad> {

    private ComboBoxWithDefaultItem<OperatingMode> operatingModeComboBox;

    private ComboBoxWithDefaultItem<PinDataFormat> pinDataFormatComboBox;

    private U8TextField facilityCodeField;

    /**
     * Shared by the facility code field so that each key release re-evaluates whether OK may be
     * pressed; it does not touch the enable rules.
     */
    private final transient KeyListener okButtonKeyListener = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            ChangeWiegandKeypadPanel.this.updateOkButton();
        }
    };

    public ChangeWiegandKeypadPanel() {
        super(HelpIDKey.PIN_OVER_WIEGAND);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField("wiegand.keypad.operating-mode", getOperatingModeComboBox());
        builder.addField("wiegand.keypad.pin-data-format", getPinDataFormatComboBox());
        builder.addField("wiegand.keypad.facility-code", getFacilityCodeField());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    /**
     * Created on first use so buildPanel and updateFields get the same instance; any selection
     * change re-runs the enable rules and the OK check.
     */
    private ComboBoxWithDefaultItem<OperatingMode> getOperatingModeComboBox() {
        if (operatingModeComboBox == null) {
            operatingModeComboBox = new ComboBoxWithDefaultItem<>(OperatingMode.valuesForGui());
            operatingModeComboBox.setComboBoxName("operatingModeComboBox");
            operatingModeComboBox.addActionListener(e -> updateFieldsAndOkButton());
        }
        return operatingModeComboBox;
    }

    /**
     * Any selection other than CARD counts as PIN-enabled, so a null selection also returns true.
     */
    private boolean isPinEnabled() {
        return getOperatingModeComboBox().getSelectedItem() != OperatingMode.CARD;
    }

    private ComboBoxWithDefaultItem<PinDataFormat> getPinDataFormatComboBox() {
        if (pinDataFormatComboBox == null) {
            pinDataFormatComboBox = new ComboBoxWithDefaultItem<>(PinDataFormat.valuesForGui());
            pinDataFormatComboBox.setComboBoxName("pinDataFormatComboBox");
            pinDataFormatComboBox.addActionListener(e -> updateFieldsAndOkButton());
        }
        return pinDataFormatComboBox;
    }

    /**
     * Lazily created like the combo boxes; only the key listener is attached, so edits here never
     * change the enable state of other controls.
     */
    private U8TextField getFacilityCodeField() {
        if (facilityCodeField == null) {
            facilityCodeField = new U8TextField();
            facilityCodeField.setName("facilityCodeField");
            facilityCodeField.addKeyListener(okButtonKeyListener);
        }
        return facilityCodeField;
    }

    @Override
    protected void updateFields(ApCmdWiegandKeypad apCmdWiegandKeypad) {
        if (apCmdWiegandKeypad.isUnknown() || apCmdWiegandKeypad.getOperatingMode() == OperatingMode.CARD) {
            getOperatingModeComboBox().setSelectedItem(OperatingMode.CARD);
        } else {
            getOperatingModeComboBox().setSelectedItem(apCmdWiegandKeypad.getOperatingMode());
            getPinDataFormatComboBox().setSelectedItem(apCmdWiegandKeypad.getPinDataFormat());
            getFacilityCodeField().setValue(apCmdWiegandKeypad.getFacilityCode());
        }
        // Must follow the selections above so the enable states and forced values match the newly
        // selected mode and format.
        updateFields();
    }

    private void updateFields() {
        updatePinDataFormatComboBox();
        updateFacilityCodeField();
    }

    private void updateFieldsAndOkButton() {
        updateFields();
        updateOkButton();
    }

    private void updatePinDataFormatComboBox() {
        boolean isPinEnabled = isPinEnabled();
        getPinDataFormatComboBox().setEnabled(isPinEnabled);
        // When the combo is disabled it is still given a fixed value, ASCII, so it never shows a
        // stale format from an earlier mode.
        if (!isPinEnabled) {
            getPinDataFormatComboBox().setSelectedItem(PinDataFormat.ASCII);
        }
    }

    private void updateFacilityCodeField() {
        boolean isFacilityCodeEnabled = isFacilityCodeEnabled();
        getFacilityCodeField().setEnabled(isFacilityCodeEnabled);
        if (!isFacilityCodeEnabled) {
            getFacilityCodeField().clear();
        }
    }

    private boolean isFacilityCodeEnabled() {
        // For example, a non-CARD mode with BINARY gives false, and CARD mode gives false for any
        // format.
        return isPinEnabled() && getPinDataFormatComboBox().getSelectedItem() == PinDataFormat.FACILITY_CODE_AND_DATA;
    }

    @Override
    final protected boolean isResultValid() {
        return getFacilityCodeField().hasValidValue();
    }

    @Override
    public ApCmdWiegandKeypad getResult() {
        // CARD gives createWithCard. ASCII or BINARY gives createWithPin. Any other format,
        // including FACILITY_CODE_AND_DATA or a null selection, uses the facility code field's
        // value.
        OperatingMode selectedOperatingMode = getOperatingModeComboBox().getSelectedItem();
        if (selectedOperatingMode == OperatingMode.CARD) {
            return ApCmdWiegandKeypad.createWithCard();
        } else {
            PinDataFormat selectedPinDataFormat = getPinDataFormatComboBox().getSelectedItem();
            if (selectedPinDataFormat == PinDataFormat.ASCII || selectedPinDataFormat == PinDataFormat.BINARY) {
                return ApCmdWiegandKeypad.createWithPin(selectedOperatingMode, selectedPinDataFormat);
            } else {
                return ApCmdWiegandKeypad.createWithPinAndFacilityCode(selectedOperatingMode, getFacilityCodeField().getValue());
            }
        }

    }

    @Override
    public String getTitleTranslationKey() {
        return "wiegand.keypad.title";
    }

}
