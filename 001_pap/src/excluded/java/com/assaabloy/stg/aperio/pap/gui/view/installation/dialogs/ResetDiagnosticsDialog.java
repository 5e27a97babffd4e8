/*
 * Diagnostics log dialog with an extra button that resets the device's diagnostics after the user
 * confirms. The parent window is the ancestor of the given main panel. Its button row puts the
 * reset button between save and close. The UI is built later, when the factory calls initialize.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationContext;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class ResetDiagnosticsDialog<C extends AbstractDeviceService<?>> extends FormattedLogDialog {
    private final InstallationContext<C> context;
    /**
     * Bound to this dialog, so the confirmation prompt is shown relative to it.
     */
    private final UsefulWindowUtils dialogHelper = new UsefulWindowUtils(this);

    ResetDiagnosticsDialog(DiagnosticsLog diagnosticsLog, InstallationContext<C> context, JPanel mainPanel) {
        super(SwingUtilities.getWindowAncestor(mainPanel), diagnosticsLog);
        this.context = context;
    }

    /**
     * Replaces the inherited row, so the save and close buttons still come from the cached
     * creators.
     */
    @Override
    JPanel createButtonPanel() {
        var panel = new JPanel();
        panel.add(createSaveButton());
        panel.add(createResetButton());
        panel.add(createCloseButton());
        return panel;
    }

    private JButton createResetButton() {
        var button = new PapButtonEllipsis("button.text.reset-diagnostics");
        button.setName("resetDiagnosticsButton");
        button.addActionListener(e -> {
            // On "no" nothing happens and the dialog stays open. On "yes" the dialog is disposed
            // before the reset is requested, so it is gone before the reset starts.
            if (dialogHelper.confirmYesNo("reset-diagnostics.dialog", "button.text.reset-diagnostics")) {
                dispose();
                context.resetDiagnostics();
            }
        });
        return button;
    }
}
