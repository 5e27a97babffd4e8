/*
 * Shows the outcome of a finished firmware upgrade for one MCU: an optional flavour row and the
 * installed version. The panel is labelled with the MCU identifier, and layoutContent fills in its
 * rows from the stored image info.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JLabel;

final class UpgradeDonePanel extends FwPanelBase {

    private final FwImageInfo info;

    UpgradeDonePanel(FwImageInfo info) {
        // layoutContent reads info, so it is assigned before buildWithLabel starts the build.
        this.info = info;
        buildWithLabel(info.getMcuIdentifier().toString());
    }

    @Override
    void layoutContent(PanelBuilder builder) {
        builder.newLine();
        addFlavourRow(builder);
        addVersionLabel(builder);
    }

    private void addVersionLabel(PanelBuilder builder) {
        JLabel label = new JLabel();
        label.setText(versionText());

        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("show.upgraded.firmware.done.dialog.fwversion.selected.label"));
        builder.add(label);
    }

    private void addFlavourRow(PanelBuilder builder) {
        // The flavour row appears only when a flavour is set; an empty string still adds a row,
        // and newLine puts the version on the row below.
        if (info.getFlavour() != null) {
            JLabel label = new JLabel();
            label.setText(info.getFlavour());
            label.setName("LabelFlavour");
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("show.upgraded.firmware.done.dialog.fwversion.flavour"));
            builder.add(label);
            builder.newLine();
        }
    }

    private String versionText() {
        Version version = info.getRelatedVersion();
        // With an unknown related version only the formatted main version is shown.
        if (version.isUnknown()) {
            return info.getVersion().format();
        }
        // Joins the version and the related version with the translated "and" word between spaces,
        // using each Version's string form rather than format().
        return info.getVersion() +
                " " +
                ResourceBundlePAP.TRANSLATOR.translate("text.and") +
                " " +
                version;
    }
}
