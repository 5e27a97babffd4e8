/*
 * Variant of the system information dialog for offline locks that drops the reset-diagnostics
 * button and keeps only Save and Close. The worker is still passed to the parent constructor, but
 * no button here triggers it. The constructor is private, so the static factory is the way to
 * build one, and it always runs buildPanel after construction.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.ResetDiagnosticCountersSwingWorker;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class OfflineDeviceSystemInformationDialog extends DeviceSystemInformationDialog {

    static OfflineDeviceSystemInformationDialog createDialog(final AbstractFormattingLog<?> auditLog, final ResetDiagnosticCountersSwingWorker swingWorker, final JPanel parent) {
        final OfflineDeviceSystemInformationDialog dialog = new OfflineDeviceSystemInformationDialog(auditLog, swingWorker, parent);
        dialog.buildPanel(SwingUtilities.getWindowAncestor(parent));

        return dialog;
    }

    private OfflineDeviceSystemInformationDialog(final AbstractFormattingLog<?> auditLog, final ResetDiagnosticCountersSwingWorker resetDiagnosticCountersSwingWorker, final JPanel parent) {
        super(auditLog, resetDiagnosticCountersSwingWorker, parent);
    }

    @Override
    JPanel createButtonsPanel() {
        final JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(getSaveButton());
        buttonsPanel.add(getCloseButton());
        return buttonsPanel;
    }
}
