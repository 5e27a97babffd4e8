/*
 * Builds the modal content shown while the firmware upgrade runs. It shows three centred,
 * translated lines in bold, plain and italic fonts above an indeterminate progress bar. It has no
 * default button and cannot be closed with Escape; the upgrader closes it through
 * disposeWindowAncestor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class UsbRadioFirmwareUpgradePanel extends DialogPanel {
    UsbRadioFirmwareUpgradePanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        addLine(builder, "usb.radio.stick.version.upgrading", GlobalConstant.FONT_BOLD_SIZE_12);
        addLine(builder, "usb.radio.stick.version.upgrading.notice", GlobalConstant.FONT_PLAIN_SIZE_12);
        addLine(builder, "usb.radio.stick.version.upgrading.warning", GlobalConstant.FONT_ITALIC_SIZE_11);
        // The bar is indeterminate because the bootloader only yields an exit code when it ends
        // and gives no progress.
        builder.add(createProgressBar()).growx();
        builder.finish();
    }

    private void addLine(PanelBuilder builder, String textTranslationKey, Font font) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(textTranslationKey));
        label.setFont(font);
        builder.add(label).hcenter();
        // Starts a new row after each label so every text line sits on its own line.
        builder.newLine();
    }

    private JProgressBar createProgressBar() {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setName("ProgressBar");
        return progressBar;
    }

    @Override
    public JButton getDefaultButton() {
        return null;
    }

    @Override
    public boolean shouldBeClosableWithEscapeKey() {
        return false;
    }

    @Override
    public String getTitleTranslationKey() {
        return "usb.radio.stick.version.upgrade";
    }
}
