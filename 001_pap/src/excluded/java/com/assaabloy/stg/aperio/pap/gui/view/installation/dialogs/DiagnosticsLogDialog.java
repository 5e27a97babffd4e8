/*
 * Shows a diagnostics log as read-only monospaced text in a modal dialog, with a button that saves
 * the same text to a file and a button that closes the dialog. The constructor only stores the
 * parent and the log, so the dialog has no content until initialize runs. The static create method
 * and subclass factories therefore construct and then call initialize. The save and close buttons
 * and the text area are created lazily and cached, so each getter returns the same component
 * however many times the layout code asks for it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.gui.util.component.DialogDecorator;
import com.assaabloy.stg.aperio.pap.gui.util.component.PersistentFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.TextFileWriter;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.areas.ActionTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DiagnosticsLogDialog extends JDialog {
    /**
     * Set as the preferred size before pack, so pack sizes the dialog to 840 by 680 pixels.
     */
    private static final Dimension DIALOG_SIZE = new Dimension(840, 680);
    private static final int MARGIN = 10;

    /**
     * Created per dialog but keyed on this class, so the chooser can keep its state across dialog
     * instances.
     */
    private final PersistentFileChooser fileChooser = new PersistentFileChooser(DiagnosticsLogDialog.class);
    private final DiagnosticsLog log;
    private JTextArea textArea;
    private JButton saveButton;
    private JButton closeButton;

    /**
     * Builds no UI. Callers must call initialize afterwards, as create does.
     */
    DiagnosticsLogDialog(Window parent, DiagnosticsLog diagnosticsLog) {
        super(parent);
        this.log = diagnosticsLog;
    }

    public static DiagnosticsLogDialog create(Window parent, DiagnosticsLog diagnosticsLog) {
        var dialog = new DiagnosticsLogDialog(parent, diagnosticsLog);
        dialog.initialize(parent);
        return dialog;
    }

    /**
     * Order matters here. The text is set before the panel is built, and the caret is moved to 0
     * so the scroll pane opens at the top, not the end. pack must come before
     * setLocationRelativeTo so the final size is used for centring.
     */
    final void initialize(Window parent) {
        setModal(true);
        setPreferredSize(DIALOG_SIZE);

        getTextArea().setText(log.getContent());
        getTextArea().setCaretPosition(0);

        setTitle(log.getTitle());
        getContentPane().add(createContentPanel());
        // createCloseButton returns the cached instance, so the default button is the same close
        // button that is placed in the button panel.
        getRootPane().setDefaultButton(createCloseButton());

        pack();
        setLocationRelativeTo(parent);

        DialogDecorator.decorate(this);

        fileChooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save-to-file.title"));
    }

    private JPanel createContentPanel() {
        var contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(new JScrollPane(getTextArea()), BorderLayout.CENTER);
        contentPanel.add(createButtonPanel(), BorderLayout.PAGE_END);
        return contentPanel;
    }

    /**
     * Package-private and not final, so subclasses can replace the button row while reusing the
     * cached save and close buttons.
     */
    JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(createSaveButton());
        buttonPanel.add(createCloseButton());
        return buttonPanel;
    }

    final JButton createSaveButton() {
        if (saveButton == null) {
            saveButton = new PapButtonEllipsis("button.text.save-to-file");
            saveButton.setName("saveButton");

            // Captured once, when the button is first created, so every save from this dialog
            // proposes a file name built from the same time.
            var time = LocalDateTime.now();
            saveButton.addActionListener(e -> {
                fileChooser.setSelectedFile(new File(log.createFileName(time)));
                fileChooser.chooseSaveFile(this, FileExtension.TXT);
                if (fileChooser.isApproved()) {
                    try {
                        TextFileWriter.INSTANCE.write(fileChooser.getChosenFile(), log.getContent());
                    } catch (IOException ex) {
                        // The failure message has no parent component and appends the exception
                        // text to the translated message.
                        JOptionPane.showMessageDialog(null, ResourceBundlePAP.TRANSLATOR.translate("dialog.write.to.file.failure") + " - " + ex);
                    }
                }
            });
        }
        return saveButton;
    }

    final JButton createCloseButton() {
        if (closeButton == null) {
            closeButton = new PapButton("button.text.close");
            closeButton.setName("closeButton");
            closeButton.addActionListener(e -> dispose());
        }
        return closeButton;
    }

    /**
     * Created on first use, so both initialize and createContentPanel receive the same area.
     */
    private JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new ActionTextArea();
            textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
            textArea.setMargin(new Insets(MARGIN, MARGIN, MARGIN, MARGIN));
            textArea.setEditable(false);
        }
        return textArea;
    }
}
