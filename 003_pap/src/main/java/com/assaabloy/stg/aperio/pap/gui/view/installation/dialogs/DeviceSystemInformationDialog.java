/*
 * Shows a device's system information log in the formatted-log dialog and inserts a
 * reset-diagnostics button between Save and Close. After a yes/no confirmation, that button closes
 * the dialog and hands off to a worker that resets the device's diagnostic counters. The static
 * factory builds the panel only after construction has finished, so every field is already set
 * when the overridden createButtonsPanel runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ResetDiagnosticCountersSwingWorker;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class DeviceSystemInformationDialog extends FormattedLogDialog {

    /**
     * Transient like the other non-serializable collaborators, so it is skipped if the dialog is
     * ever serialized.
     */
    private final transient ResetDiagnosticCountersSwingWorker resetDiagnosticCountersSwingWorker;

    static DeviceSystemInformationDialog createDialog(final AbstractFormattingLog<?> formattingLog, final ResetDiagnosticCountersSwingWorker swingWorker, final JPanel parent) {
        final DeviceSystemInformationDialog dialog = new DeviceSystemInformationDialog(formattingLog, swingWorker, parent);
        // buildPanel calls the overridable createButtonsPanel, so it must run here rather than
        // from a superclass constructor, where usefulWindowUtils and the worker would still be
        // null.
        dialog.buildPanel(SwingUtilities.getWindowAncestor(parent));
        return dialog;
    }

    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    DeviceSystemInformationDialog(final AbstractFormattingLog<?> abstractFormattingLog, final ResetDiagnosticCountersSwingWorker resetDiagnosticCountersSwingWorker, final JPanel parent) {
        super(SwingUtilities.getWindowAncestor(parent), abstractFormattingLog);
        this.resetDiagnosticCountersSwingWorker = resetDiagnosticCountersSwingWorker;
    }

    @Override
    JPanel createButtonsPanel() {
        final JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(getSaveButton());
        buttonsPanel.add(createResetDiagnosticsButton());
        buttonsPanel.add(getCloseButton());
        return buttonsPanel;
    }

    private JButton createResetDiagnosticsButton() {
        final JButton resetDiagnosticsButton = new PapButtonEllipsis("button.text.reset-diagnostics");
        resetDiagnosticsButton.setName("resetDiagnosticsButton");

        // If the user answers no, nothing happens and the dialog stays open. On yes the dialog is
        // disposed first, so the window is gone before the worker is started, and the worker's own
        // call decides whether it actually runs.
        resetDiagnosticsButton.addActionListener(e -> {
            if (usefulWindowUtils.yesOptionSelectedWhenYesNoDialogIsShowed("reset-diagnostics.dialog", "button.text.reset-diagnostics")) {
                dispose();
                resetDiagnosticCountersSwingWorker.executeIfCommunicationStackIsNotBusy();
            }
        });
        return resetDiagnosticsButton;
    }
}
