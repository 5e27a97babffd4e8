/*
 * Content panel of the lock body type import view: an information banner, an upload label with the
 * import button, and a read-only scrolling text area. It holds no import logic itself. The owning
 * view attaches its action through addImportButtonListener and pushes parsed data in with
 * setModel, which stores the model and shows its GUI string. The button and text area are created
 * lazily by their getters, so every call returns the same instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.PapScrollPane;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class ImportLockBodyTypeDataViewPanel extends ApplicationViewPanel<LockBodyTypeData> {

    /**
     * Preferred size of the scroll pane around the text area, 350 by 300 pixels.
     */
    private static final Dimension DIMENSION_LOCK_BODY_TYPE_TEXT_AREA = new Dimension(350, 300);

    private JTextArea lockBodyTypeTextArea;
    private JButton importDataButton;
    /**
     * Null until setModel is first called; transient, so it is left out if the panel is
     * serialized.
     */
    private transient LockBodyTypeData model;

    /**
     * Constructs {@link ImportLockBodyTypeDataViewPanel}.
     */
    public ImportLockBodyTypeDataViewPanel() {
        buildPanel();
    }

    private void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();

        // The banner, the label with the import button, and the text area panel each sit on their
        // own line.
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addLabel("lock-body-type.data.upload.file.text").growx();
        builder.add(getImportDataButton());
        builder.newLine();
        builder.add(getLockBodyTypeTextAreaPanel()).growboth();
        builder.finish();
    }

    private static InformationBanner createInformationBanner() {
        return new InformationBanner(
            ResourceBundlePAP.TRANSLATOR.translate("menu.installation.item.import.lock-body-type.data"),
            ResourceBundlePAP.TRANSLATOR.translate("import.lock-body-type.data.description"));
    }

    private JButton getImportDataButton() {
        // Layout and addImportButtonListener both go through this getter, so listeners always land
        // on the button that is shown.
        if (importDataButton == null) {
            importDataButton = new PapButton("lock-body-type.data.upload.file.button.label");
            importDataButton.setName("importFileButton");
        }

        return importDataButton;
    }

    private JPanel getLockBodyTypeTextAreaPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("lock-body-type.data.file.description")))
            .growboth();
        builder.newLine();
        // The text area is wrapped in a sized scroll pane, so long data scrolls instead of growing
        // the dialog.
        builder.add(getLockBodyTypeTextAreaScrollPane(getLockBodyTypeTextArea())).growboth();

        builder.finish();
        return panel;
    }

    private static PapScrollPane getLockBodyTypeTextAreaScrollPane(JTextArea textArea) {
        PapScrollPane scrollPane = new PapScrollPane(textArea);
        scrollPane.setName("scrollPane");
        scrollPane.setPreferredSize(DIMENSION_LOCK_BODY_TYPE_TEXT_AREA);
        return scrollPane;
    }

    private JTextArea getLockBodyTypeTextArea() {
        if (lockBodyTypeTextArea == null) {
            lockBodyTypeTextArea = new PapTextArea();
            // Read-only: the area only displays the imported data.
            lockBodyTypeTextArea.setEditable(false);
            lockBodyTypeTextArea.setName("lockBodyTypeTextArea");

            DefaultCaret caret = (DefaultCaret) lockBodyTypeTextArea.getCaret();
            // NEVER_UPDATE keeps the caret from moving when setText replaces the content, so
            // loading long data does not scroll the area to its end.
            caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }

        return lockBodyTypeTextArea;
    }

    void addImportButtonListener(ActionListener actionListener) {
        getImportDataButton().addActionListener(actionListener);
    }

    @Override
    public LockBodyTypeData getModel() {
        // Returns null before any import, and keeps returning the last model even after setEmpty.
        return model;
    }

    @Override
    public void setModel(LockBodyTypeData lockBodyTypeData) {
        // The argument must be non-null, since its toGuiString is called to fill the text area.
        this.model = lockBodyTypeData;
        setLockBodyTypeTextArea(lockBodyTypeData);
    }

    public void setEmpty() {
        // Only the text is cleared; the stored model is left as it was.
        getLockBodyTypeTextArea().setText("");
    }

    private void setLockBodyTypeTextArea(LockBodyTypeData lockBodyTypeData) {
        JTextArea textArea = getLockBodyTypeTextArea();
        textArea.setText(lockBodyTypeData.toGuiString());
    }
}
