/*
 * Displays an error message with a severity icon, an OK button and, optionally, a button that
 * saves support trace logs. Message, icon colour, title and the support button start from
 * unknown-error defaults. The Throwable constructor logs the exception and replaces those defaults
 * with details from the first ApplicationException in the cause chain that has a message; the
 * String constructor looks up message and title directly. Both constructors then build and pack
 * the content from these fields, so the fields must be settled before layoutDialog runs.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TraceLogPackager;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.gui.util.component.DialogDecorator;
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

public class ExceptionDialog extends JDialog {

    private boolean showSupportButton = true;
    private StatusIconType severity = StatusIconType.RED;
    private String message = Messages.INSTANCE.getMessage("unknown.error");
    private String title = Messages.INSTANCE.getMessage("unknown.error.dialog.title");

    /**
     * Takes message keys for text and title and keeps the default severity and support button;
     * this dialog is created without an owner.
     */
    public ExceptionDialog(String text, String title) {
        this.message = Messages.INSTANCE.getMessage(text);
        this.title = Messages.INSTANCE.getMessage(title);
        layoutDialog();
    }

    public ExceptionDialog(Window parent, Throwable exception) {
        super(parent);
        Logger.error(exception, "Unhandled exception.");
        applyExceptionDetails(exception);
        layoutDialog();
        Logger.trace(() -> "Showing an exception dialog with text: " + TextUtils.quote(message));
    }

    private void applyExceptionDetails(Throwable exception) {
        // Walks down getCause until null. The outermost ApplicationException that has a message
        // wins and ends the walk, so a RuntimeException wrapping such an exception shows the inner
        // one's text, colour and title.
        Throwable ex = exception;
        while (ex != null) {
            if (ex instanceof ApplicationException) {
                ApplicationException applicationException = (ApplicationException) ex;
                if (applicationException.hasMessage()) {
                    message = applicationException.getLocalizedMessage();
                    severity = applicationException.getColor();
                    showSupportButton = applicationException.isReportable();
                    title = applicationException.getTitle();
                    return;
                }
            }
            ex = ex.getCause();
        }
    }

    private void layoutDialog() {
        setTitle(title);
        getContentPane().add(createContentPanel());
        pack();
        // Packed first so the size is known when centring over the parent.
        setLocationRelativeTo(getParent());
    }

    private JPanel createContentPanel() {
        JPanel panel = new JPanel(); // NOSONAR
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(MessagePanels.messagePanel(severity.getIcon().getLargeIcon(), message))
                .growx();
        builder.newLine();
        builder.add(createButtonPanel()).hcenter();
        builder.finish();
        return panel;
    }

    private JComponent createButtonPanel() {
        JPanel panel = new JPanel();  // NOSONAR
        PanelBuilder builder = new PanelBuilder(panel);
        // Shown unless a found ApplicationException reports that it is not reportable.
        if (showSupportButton) {
            JButton saveTraceButton = new PapButton("menu.help.item.save.support.information");
            saveTraceButton.setName("SaveTraceButton");
            // Trace logs are saved on behalf of this dialog's owner window.
            saveTraceButton.addActionListener(e -> new TraceLogPackager(getOwner()).saveTraceLogs());
            builder.addButton(saveTraceButton);
        }
        // One close action is shared by the OK button and the close key binding, so both simply
        // dispose the dialog.
        final AbstractAction closeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        JButton okButton = new PapButton("button.text.ok");
        okButton.setName("OkButton");
        okButton.addActionListener(closeAction);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Focus is requested once the window has opened, because only then is the button
                // displayable and able to take it.
                okButton.requestFocusInWindow();
            }
        });
        DialogDecorator.bindCloseKey(this, closeAction);
        builder.addButton(okButton);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);
        builder.finish();
        return panel;
    }
}
