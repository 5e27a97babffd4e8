/*
 * Read-only viewer for a formatting log. It shows the log's formatted text under the log's title
 * in a scrolling monospaced area, and offers Save, which writes a .txt file through a file
 * chooser, and Close. The constructor only stores the log and creates the chooser. buildPanel must
 * then run to fill the text, lay out the content, and size and place the window, which is why each
 * static factory calls it right after construction. Subclasses change the button row by overriding
 * createButtonsPanel and reuse the lazily created, cached Save and Close buttons.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractFormattingLog;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.gui.util.component.PapFileChooser;
import com.assaabloy.stg.aperio.pap.gui.util.component.TextFileSaver;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FormattedLogDialog extends JDialog {
    public static FormattedLogDialog createDialog(final Window parent, final AbstractFormattingLog<?> formattingLog) {
        final FormattedLogDialog dialog = new FormattedLogDialog(parent, formattingLog);
        dialog.buildPanel(parent);
        return dialog;
    }

    /**
     * Preferred size in pixels, 840 wide by 680 high, applied before pack so pack starts from it.
     */
    private static final Dimension DIMENSION = new Dimension(840, 680);
    private static final int INNER_MARGIN_SIZE = 10;

    private final PapFileChooser fileChooser;
    private final transient AbstractFormattingLog<?> abstractFormattingLog;
    private JTextArea textArea;
    private JButton saveButton;
    private JButton closeButton;

    FormattedLogDialog(final Window parent, final AbstractFormattingLog<?> formattingLog) {
        super(parent);
        fileChooser = new PapFileChooser(FormattedLogDialog.class);
        abstractFormattingLog = formattingLog;
    }

    final void buildPanel(final Window parent) {
        // Being modal, setVisible(true) on this dialog blocks input to other windows until it is
        // closed.
        setModal(true);
        setPreferredSize(DIMENSION);

        getTextArea().setText(abstractFormattingLog.toFormattedString());
        // setText can leave the caret at the end of the text; resetting it to 0 makes the view
        // open at the first line.
        getTextArea().setCaretPosition(0);

        setTitle(abstractFormattingLog.getTitle());
        getContentPane().add(createContent());
        // Making Close the default button means pressing Enter dismisses the dialog.
        getRootPane().setDefaultButton(getCloseButton());
        // pack must come before setLocationRelativeTo, which centres on the parent using the
        // packed size.
        pack();
        setLocationRelativeTo(parent);

        // by default pressing ESC will close the dialog
        EscapeKeyStroke.addDefaultCancelActionTo(this);

        fileChooser.setDialogTitle(ResourceBundlePAP.TRANSLATOR.translate("save-to-file.title"));
    }

    private JPanel createContent() {
        final JPanel contentPanel = new JPanel(new BorderLayout());

        contentPanel.add(new JScrollPane(getTextArea()), BorderLayout.CENTER);
        contentPanel.add(createButtonsPanel(), BorderLayout.PAGE_END);

        return contentPanel;
    }

    /**
     * Hook called from createContent during buildPanel; the default row is Save then Close, in
     * that order.
     */
    JPanel createButtonsPanel() {
        final JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(getSaveButton());
        buttonsPanel.add(getCloseButton());
        return buttonsPanel;
    }

    /**
     * Created once and cached, so the default row and subclass rows share one instance with one
     * listener; final so subclasses cannot swap the save behaviour.
     */
    final JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = new PapButtonEllipsis("button.text.save-to-file");
            saveButton.setName("saveButton");

            saveButton.addActionListener(e -> {
                // Each click pre-fills the chooser with the log's default file name. The text is
                // re-formatted at save time, so the file reflects the log when Save is pressed
                // rather than when the dialog opened.
                fileChooser.setSelectedFile(new File(abstractFormattingLog.getDefaultFilename()));
                fileChooser.displaySaveDialog(this, FileExtension.TXT);
                // The file is written only if the user confirmed. On an IOException a message
                // shows the translated failure text, a dash and the exception's string.
                if (fileChooser.isOkButtonPressed()) {
                    try {
                        TextFileSaver.INSTANCE.write(fileChooser.getFileToSaveTo(), abstractFormattingLog.toFormattedString());
                    } catch (final IOException ioex) {
                        //FIXME improve message
                        JOptionPane.showMessageDialog(null, ResourceBundlePAP.TRANSLATOR.translate("dialog.write.to.file.failure") + " - " + ioex);
                    }
                }
            });
        }
        return saveButton;
    }

    /**
     * Cached like the save button; clicking it disposes the dialog.
     */
    final JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new PapButton("button.text.close");
            closeButton.setName("closeButton");
            closeButton.addActionListener(e -> dispose());
        }
        return closeButton;
    }

    private JTextArea getTextArea() {
        if (textArea == null) {
            textArea = new PapTextArea();
            // A fixed-width 12-point font keeps column-aligned log text lined up, and the 10-pixel
            // margin pads all four sides equally.
            textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
            textArea.setMargin(new Insets(INNER_MARGIN_SIZE, INNER_MARGIN_SIZE, INNER_MARGIN_SIZE, INNER_MARGIN_SIZE));
            textArea.setEditable(false);
        }
        return textArea;
    }
}
