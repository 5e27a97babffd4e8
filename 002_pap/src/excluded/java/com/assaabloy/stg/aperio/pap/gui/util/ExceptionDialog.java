/*
 * Builds an error dialog whose fields start as translated unknown-error defaults, with RED
 * severity and the support button shown. The Throwable constructor logs the error and may replace
 * those fields from the cause chain. layoutDialog then builds the content from the fields once, so
 * they must be final before it runs. The content is an icon message panel above a button row. The
 * row holds OK, which disposes the dialog and takes focus on open, and, when showSupportButton is
 * true, a button that collects support information for the owner window.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.SupportInformationCollector;
import com.assaabloy.stg.aperio.pap.common.severity.Severity;
import com.assaabloy.stg.aperio.pap.firmware.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyBinder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.tinylog.Logger;

/**
 * Error {@link JDialog} showing a message, optionally with a button for saving support information.
 */
public class ExceptionDialog extends JDialog {

    private boolean showSupportButton = true;
    private Severity severity = Severity.RED;
    private String message = Messages.INSTANCE.translate("unknown.error");
    private String title = Messages.INSTANCE.translate("unknown.error.dialog.title");

    /**
     * Both arguments are passed through translation. The implicit JDialog no-argument constructor
     * is used, so no parent is given here.
     */
    public ExceptionDialog(String message, String i18n_title) {
        this.message = Messages.INSTANCE.translate(message);
        this.title = Messages.INSTANCE.translate(i18n_title);
        layoutDialog();
    }

    public ExceptionDialog(Window parent, Throwable t) {
        super(parent);
        Logger.error(t, "Unhandled exception.");
        applyCauseDetails(t);
        layoutDialog();
        Logger.trace(() -> "Showing an exception dialog with text: " + EacAddressingModeFormatter.format((Object) message)); // Uses a Supplier to let tinylog defer any eventual processing if log is not enabled
    }

    /**
     * Walks the chain from t through getCause. The first FirmwareException with isUserFacing true
     * supplies the message, severity, support-button flag and title, and the walk stops. If none
     * qualifies, or t is null, the defaults remain.
     */
    private void applyCauseDetails(Throwable t) {
        Throwable c = t;
        while (c != null) {
            if (c instanceof FirmwareException) {
                FirmwareException f = (FirmwareException) c;
                if (f.isUserFacing()) {
                    this.message = f.getLocalizedMessage();
                    this.severity = f.getSeverity();
                    this.showSupportButton = f.isShowSupportButton();
                    this.title = f.getTitle();
                    return;
                }
            }
            c = c.getCause(); // May be null and that will end the loop. 
        }
    }

    private void layoutDialog() {
        setTitle(title);
        getContentPane().add(createContentPanel());
        pack();
        // Centring runs after pack so that the packed size is used.
        setLocationRelativeTo(getParent());
    }

    private JPanel createContentPanel() {
        JPanel p = new JPanel();
        PanelBuilder b = new PanelBuilder(p);
        b.addMargin();
        b.add(MessagePanels.iconMessagePanel(severity.style().largeIcon(), message)).growx();
        b.newLine();
        b.add(createButtonPanel()).hcenter();
        b.finish();
        return p;
    }

    private JComponent createButtonPanel() {
        final JPanel p = new JPanel();
        PanelBuilder b = new PanelBuilder(p);
        if (showSupportButton) {
            JButton saveTraceButton = new PapButton("menu.help.item.save.support.information");
            saveTraceButton.setName("SaveTraceButton");
            saveTraceButton.addActionListener(a -> new SupportInformationCollector(getOwner()).collect());
            b.addButton(saveTraceButton);
        }
        // A single action serves both the OK button and the Escape binding, so both close the
        // dialog the same way.
        AbstractAction escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        JButton okButton = new PapButton("button.text.ok");
        okButton.setName("OkButton");
        okButton.addActionListener(escapeAction);
        // Focus is requested once the window has opened, because requestFocusInWindow can only
        // succeed for a component that is showing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                okButton.requestFocusInWindow();
            }
        });
        
        EscapeKeyBinder.bindEscape(this, escapeAction);
        b.addButton(okButton);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);
        b.finish();
        return p;
    }
}
