/*
 * Abstract base panel for credentials entered as hex sector data. getCredentialInputPanel places
 * the subclass's extra panels first, then a titled panel that holds a label and a lazily created
 * multi-line text area. The area's document is a ByteHexDocument sized by sectorDataMaxLength. Key
 * releases refresh the area's valid/invalid mark, and Enter clicks the OK button. Subclasses
 * supply the title key and the extra panels, and validity comes from the inherited
 * isCredentialValid. getSectorDataInput converts the current text into an ApCmdU8 array.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class SectorDataInputPanel<T extends ApCmdCredentialData> extends CredentialInputPanel<T> {
    private static final int NUMBER_OF_ROWS_TEXT_AREA = 4;
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 32;
    /**
     * Explicit preferred size of the text area; the rows and columns set below also feed into the
     * area's size.
     */
    private static final Dimension DIMENSION = new Dimension(80, 80);
    /**
     * Read only when the text area is first created, where it is passed to ByteHexDocument.
     */
    private final int sectorDataMaxLength;
    /**
     * Null until getSectorDataInputField first runs; subclasses should go through that getter.
     */
    private JTextArea sectorDataInputField;

    /**
     * @param bannerText          the info text to display at the top of the panel
     * @param sectorDataMaxLength the max no of allowed sector data bytes. Used by the ByteHexDocument input decorator.
     */
    public SectorDataInputPanel(String bannerText, int sectorDataMaxLength, HelpIDKey helpIDKey) {
        super(bannerText, helpIDKey);
        this.sectorDataMaxLength = sectorDataMaxLength;
    }

    @Override
    protected JPanel getCredentialInputPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        // Extra panels are added to the builder before the sector-data panel, so they appear above
        // it.
        addExtraPanels(builder);
        builder.addTitledBorderPanel(getSectorDataPanelTitleTranslationKey(), getSectorDataPanel());
        builder.finish();
        return panel;
    }

    /**
     * Hook called once per panel build, before the sector-data panel is added, to let subclasses
     * place their own fields.
     */
    protected abstract void addExtraPanels(PapPanelBuilder papPanelBuiler);

    /**
     * Returns the translation key used as the title of the sector-data border.
     */
    protected abstract String getSectorDataPanelTitleTranslationKey();

    private JPanel getSectorDataPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        // The label sits on its own line above the text area, and both grow with the panel.
        builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex"))).growboth();
        builder.newLine();
        builder.add(getSectorDataInputField()).growboth();
        builder.finish();
        // Marks the area from its current contents as soon as the panel is built.
        updateFieldDecoration();
        return panel;
    }

    @Override
    public void clear() {
        super.clear();
        // setText fires no key event, so the mark is refreshed explicitly afterwards.
        getSectorDataInputField().setText("");
        updateFieldDecoration();
    }

    /**
     * Protected so subclasses can read or decorate the same area; it is created and configured
     * only on the first call.
     */
    protected JTextArea getSectorDataInputField() {
        if (sectorDataInputField == null) {
            sectorDataInputField = new PapTextArea() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateFieldDecoration();
                }

                @Override
                public void keyEnterPressed() {
                    // Enter in the area submits through the dialog's OK button.
                    getOkButton().doClick();
                }
            };
            sectorDataInputField.setPreferredSize(DIMENSION);
            // The document is created here with sectorDataMaxLength, so the limit is fixed when
            // the area is first built.
            sectorDataInputField.setDocument(new ByteHexDocument(sectorDataMaxLength));
            sectorDataInputField.setRows(NUMBER_OF_ROWS_TEXT_AREA);
            sectorDataInputField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
            // Wraps long hex input inside the 32 columns instead of growing one line.
            sectorDataInputField.setLineWrap(true);
            sectorDataInputField.setName("SectorDataInput");
        }
        return sectorDataInputField;
    }

    public ApCmdU8[] getSectorDataInput() {
        // Converts the whole current text in one call; what counts as valid input is decided by
        // ApCmdHelper.toU8Array.
        return ApCmdHelper.toU8Array(getSectorDataInputField().getText());
    }

    @Override
    protected void updateFieldDecoration() {
        super.updateFieldDecoration();
        // The mark uses the subclass's isCredentialValid, so each subclass defines what counts as
        // valid.
        GUIPolicy.markField(getSectorDataInputField(), isCredentialValid());
    }
}
