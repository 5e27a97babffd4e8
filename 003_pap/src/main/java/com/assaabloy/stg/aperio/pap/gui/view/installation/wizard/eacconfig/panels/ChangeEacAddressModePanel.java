/*
 * Lets the user pick an EAC addressing mode with radio buttons and shows an example line of the
 * addresses that mode produces. The radio panel and the example label are created lazily, and each
 * refers to the other. The radio panel's listener rewrites the label, and building the label reads
 * the current selection from the radio panel. If the label is requested first, the radio panel is
 * created along the way. getResult is the radio panel's current selection, and updateFields loads
 * a given mode into both controls.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.RadioButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JLabel;

/**
 * A panel for editing a ApCmdEacAddressingMode.
 */
public final class ChangeEacAddressModePanel extends SetableConfigureButtonPanel<ApCmdEacAddressingMode> {

    /**
     * How many example addresses are put into the translated example text.
     */
    private static final int NUMBER_OF_EXAMPLE_TEXT_NUMBERS = 4;
    private RadioButtonPanel<ApCmdEacAddressingMode> eacAddressOffsetModeRadioButtonPanel;
    private JLabel eacAddressModeExampleLabel;

    public ChangeEacAddressModePanel() {
        super(HelpIDKey.EAC_SETTING_ADDRESSING_MODE);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField(getEacAddressOffsetModeRadioButtonPanel());
        builder.addField(getEACAddressModeExampleLabel());
        builder.fill();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    @Override
    public ApCmdEacAddressingMode getResult() {
        return getEacAddressOffsetModeRadioButtonPanel().getSelectedValue();
    }

    private RadioButtonPanel<ApCmdEacAddressingMode> getEacAddressOffsetModeRadioButtonPanel() {
        if (eacAddressOffsetModeRadioButtonPanel == null) {
            // All addressing modes become options, with DEFAULT_MODE selected until updateFields
            // sets a different one.
            eacAddressOffsetModeRadioButtonPanel = new RadioButtonPanel<>(ApCmdEacAddressingMode.values(), ApCmdEacAddressingMode.DEFAULT_MODE);
            eacAddressOffsetModeRadioButtonPanel.addActionListener(e -> getEACAddressModeExampleLabel().setText(getCurrentExampleText()));
        }
        return eacAddressOffsetModeRadioButtonPanel;
    }

    private JLabel getEACAddressModeExampleLabel() {
        if (eacAddressModeExampleLabel == null) {
            // The trailing spaces appear only in this first text. Later setText calls in the
            // action listener and updateFields set the bare example text.
            eacAddressModeExampleLabel = new JLabel(getCurrentExampleText() + "         ");
            eacAddressModeExampleLabel.setFont(GlobalConstant.FONT_ITALIC_SIZE_10);
            eacAddressModeExampleLabel.setName("EacAddressModeExampleLabel");
        }
        return eacAddressModeExampleLabel;
    }

    private String getCurrentExampleText() {
        // The array is created as String[] but typed as Object[], so it can be passed straight to
        // translate as format arguments.
        Object[] infoTextArray = new String[NUMBER_OF_EXAMPLE_TEXT_NUMBERS];
        ApCmdEacAddressingMode apCmdEacAddressingMode = getResult();

        // For a mode whose offset value is 10, the four arguments are "1", "11", "21" and "31".
        // With an offset of 0, all four are "1".
        for (int i = 0; i < infoTextArray.length; i++) {
            // example addresses: 1, 1 + offset, 1 + 2 * offset, ...
            infoTextArray[i] = String.valueOf(i * apCmdEacAddressingMode.getOffsetValue() + 1);
        }

        return ResourceBundlePAP.TRANSLATOR.translate("addressing.mode.example-text", infoTextArray);
    }

    @Override
    public String getTitleTranslationKey() {
        return "addressing.mode.eac-addressing-mode";
    }

    @Override
    protected void updateFields(ApCmdEacAddressingMode apCmdEacAddressingMode) {
        // The label is refreshed directly after the selection is set instead of relying on the
        // radio panel's action listener.
        getEacAddressOffsetModeRadioButtonPanel().setSelectedValue(apCmdEacAddressingMode);
        getEACAddressModeExampleLabel().setText(getCurrentExampleText());
    }
}
