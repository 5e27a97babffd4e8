package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * A single TextField representing one of the four blocks in an IP address. Is limited in several ways and depends
 * on several Document filters.
 */
class IpAddressField extends JTextField {

    private static final Dimension BLOCK_SIZE = new Dimension(36, 18);
    private static final int MAX_VALUE = 255;
    private static final int MIN_VALUE = 0;
    static final int SEPARATOR_COUNT = 3;


    IpAddressField() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setPreferredSize(BLOCK_SIZE);
        setBorder(BorderFactory.createEmptyBorder());
        // The whole would-be text must pass every spec, so an empty field can never be typed into
        // being "": deleting goes through remove, not insertString. MinValueSpec is redundant with
        // DigitsOnlySpec for 0, but keeps the tooltip range and the filter in step.
        setDocument(new SpecificationDocument(new SpecificationDocument.MaxValueSpec(MAX_VALUE)
                .and(new SpecificationDocument.MinValueSpec(MIN_VALUE)
                .and(new SpecificationDocument.MaxLengthSpec(3L)
                .and(new SpecificationDocument.DigitsOnlySpec())))));
        // The tooltip is built from the same bounds as the filter, so changing MIN_VALUE or
        // MAX_VALUE updates both.
        setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("ip.address.block.tooltip", MIN_VALUE, MAX_VALUE));
    }

    /**
     * Each field gets its own listener over the shared list; the list order defines which block is
     * "next" and "previous".
     */
    void attachNavigation(List<IpAddressField> blocks) {
        addKeyListener(new KeyNavigationListener(blocks));
    }

    /**
     * @return a new ApCmdU8 representing the number in the text field,
     *         or ApCmdU8.UNKNOWN, if no text is in it.
     */
    ApCmdU8 toApCmd() {
        // Safe to parse because the document only ever holds up to three digits with a value of at
        // most 255.
        return hasNoText() ? ApCmdU8.UNKNOWN : new ApCmdU8(Integer.parseInt(getText()));
    }

    /**
     * @return true if there is no text in this field
     */
    boolean hasNoText() {
        // Emptiness is the only invalid state the document filter cannot prevent.
        return getText().isEmpty();
    }

    // ================= Final, so that the constructor calls no overridable methods

    @Override
    public final void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
    }

    @Override
    public final void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setDocument(Document document) {
        super.setDocument(document);
    }

    @Override
    public final void setToolTipText(String text) {
        super.setToolTipText(text);
    }
}
