/*
 * Dialog content shown while the firmware programmer runs. It stacks three translated, centred
 * lines in decreasing emphasis above an indeterminate progress bar. The user has no button and
 * cannot cancel; the upgrade worker closes it when the programmer exits.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class FirmwareUpgradeProgressPanel extends DialogPanel {

    FirmwareUpgradeProgressPanel() {
        // Each label ends its row with newLine, so the progress bar gets a row of its own and
        // growx stretches it to full width.
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        addLabel(builder, "usb.radio.stick.version.upgrading", UiConstants.BOLD_12);
        addLabel(builder, "usb.radio.stick.version.upgrading.notice", UiConstants.PLAIN_12);
        addLabel(builder, "usb.radio.stick.version.upgrading.warning", UiConstants.ITALIC_11);
        builder.add(createProgressBar()).growx();
        builder.finish();
    }

    private static void addLabel(PanelBuilder builder, String key, Font font) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.get(key));
        label.setFont(font);
        label.setLabelFor(null);
        builder.add(label).hcenter();
        builder.newLine();
    }

    private static JProgressBar createProgressBar() {
        JProgressBar pb = new JProgressBar();
        // Indeterminate, because the external programmer reports no progress to this panel.
        pb.setIndeterminate(true);
        pb.setName("ProgressBar");
        return pb;
    }

    @Override
    public JButton getActionButton() {
        // No action button is offered; the panel is only closed by code.
        return null;
    }

    @Override
    public boolean isCancelable() {
        // The user cannot dismiss the panel while the programmer is running.
        return false;
    }

    @Override
    public String getTitleKey() {
        return "usb.radio.stick.version.upgrade";
    }
}
