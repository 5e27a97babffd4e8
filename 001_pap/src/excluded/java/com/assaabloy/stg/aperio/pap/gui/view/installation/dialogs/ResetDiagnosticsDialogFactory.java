/*
 * Builds a reset-diagnostics dialog in two steps. It constructs the dialog and then initializes it
 * with the main panel's window ancestor as parent, the same window the dialog's constructor uses.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationContext;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ResetDiagnosticsDialogFactory<C extends AbstractDeviceService<?>> {
    public JDialog create(DiagnosticsLog diagnosticsLog, InstallationContext<C> context, JPanel mainPanel) {
        var dialog = new ResetDiagnosticsDialog<>(diagnosticsLog, context, mainPanel);
        // Required because the constructor builds no content. Without this call the dialog would
        // be empty and unpacked.
        dialog.initialize(SwingUtilities.getWindowAncestor(mainPanel));
        return dialog;
    }
}
