/*
 * Base panel for credentials entered as hex sector data: subclasses add their own fields above a
 * titled hex text area and supply isInputValid and createCredential. Each key event in the area
 * refreshes the OK button and the area's validity marking, and the area's submit action clicks OK.
 * getData converts the area text to an array of ApCmdU8 values through ApCmdHelper.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.area.KeyAwareTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.document.HexDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class SectorDataCredentialPanel<T extends ApCmdCredentialData>
        extends AbstractCredentialPanel<T> {

    private static final int ROWS = 4;
    private static final int COLUMNS = 32;
    private static final Dimension PREFERRED_SIZE = new Dimension(80, 80);

    /**
     * Passed to HexDocument to bound the text the data area accepts.
     */
    private final int maxLength;
    private JTextArea dataArea;

    /**
     * This constructor does not build the layout. A subclass must call buildLayout after it
     * returns, because the hex area reads maxLength, which is set only after super returns.
     */
    public SectorDataCredentialPanel(
            final String infoKey,
            final int length,
            final AppContext setting) {
        super(infoKey, setting);
        maxLength = length;
    }

    @Override
    protected JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder builder = new FormBuilder(panel);

        addFields(builder);
        builder.addTitledRow(getInputTitle(), createHexPanel());

        builder.finish();

        return panel;
    }

    protected abstract void addFields(final FormBuilder builder);

    protected abstract String getInputTitle();

    private JPanel createHexPanel() {
        final JPanel panel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(panel);

        builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex"))).growboth();
        builder.newLine();
        builder.add(getDataArea()).growboth();
        builder.finish();

        // Called while the layout is built, so the area shows its initial validity before any
        // input.
        updateOkEnabled();

        return panel;
    }

    @Override
    public void reset() {
        super.reset();
        getDataArea().setText("");
        updateOkEnabled();
    }

    protected JTextArea getDataArea() {
        if (dataArea == null) {
            dataArea = new KeyAwareTextArea() {
				@Override
                public void onKeyEvent(final KeyEvent event) {
                    updateOkEnabled();
                }

                @Override
                public void onSubmit() {
                    // Submitting from the area goes through the OK button's listener instead of
                    // repeating the credential-building steps.
                    getOkButton().doClick();
                }
            };
            // The fixed preferred size keeps the area small, and line wrap lets long hex strings
            // flow over the 4 rows of 32 columns.
            dataArea.setPreferredSize(PREFERRED_SIZE);
            dataArea.setDocument(new HexDocument(maxLength));
            dataArea.setRows(ROWS);
            dataArea.setColumns(COLUMNS);
            dataArea.setLineWrap(true);
            dataArea.setName("SectorDataInput");
        }

        return dataArea;
    }

    /**
     * Converts the current text on every call; nothing is cached.
     */
    public ApCmdU8[] getData() {
        return ApCmdHelper.toU8Array(getDataArea().getText());
    }

    @Override
    protected void updateOkEnabled() {
        super.updateOkEnabled();
        final boolean inputOk = isInputValid();
        TextFieldValidator.setValid(getDataArea(), inputOk);
    }
}
