/*
 * Holds one of the four octet boxes of an IP address field. Its document accepts only text that
 * passes chained specifications built from a 0 to 255 value range, a three-character limit and a
 * positive-integer check. The tooltip shows that range. getValue turns the text into an ApCmdU8,
 * and the final setter overrides keep subclasses from changing the setup the constructor applies.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.Document;

class IPAddressBlock extends JTextField {

    private static final Dimension IP_TEXT_FIELD_DIMENSION = new Dimension(36, 18);
    private static final int IP_ADDRESS_BLOCK_MAX_VALUE = 255;
    private static final int IP_ADDRESS_BLOCK_MIN_VALUE = 0;
    /**
     * Package-visible so that the key listener can treat a block with this many characters as
     * full.
     */
    static final int MAX_LENGTH_TEXT = 3;

    IPAddressBlock() {
        super.setHorizontalAlignment(SwingConstants.CENTER);
        super.setPreferredSize(IP_TEXT_FIELD_DIMENSION);
        super.setBorder(BorderFactory.createEmptyBorder());
        // The specifications are nested, so the value check is combined with the minimum, the
        // length and the integer checks in that order.
        super.setDocument(
                new SpecificationDocument(
                        new SpecificationDocument.MaxLongValueSpecification(IP_ADDRESS_BLOCK_MAX_VALUE).and(new SpecificationDocument.MinValueSpecification(IP_ADDRESS_BLOCK_MIN_VALUE)
                                .and(new SpecificationDocument.MaxNumberOfCharactersSpecification(MAX_LENGTH_TEXT)
                                        .and(new SpecificationDocument.PositiveIntegerSpecification())))));
        // The minimum and maximum are passed to the translation as its two arguments.
        super.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("ip.address.block.tooltip", IP_ADDRESS_BLOCK_MIN_VALUE, IP_ADDRESS_BLOCK_MAX_VALUE));
    }

    /**
     * Called once the caller's list of blocks is complete, so that the listener can find this
     * block's neighbours in it.
     */
    void initializeListener(List<IPAddressBlock> addressBlocks) {
        super.addKeyListener(new IPAddressBlockKeyListener(addressBlocks));
    }

    ApCmdU8 getValue() {
        if (!isEmpty()) {
            // Parses the text directly, relying on the document to admit only digits; for example,
            // "192" becomes new ApCmdU8(192).
            return new ApCmdU8(Integer.parseInt(getText()));
        }
        // An empty block maps to ApCmdU8.UNKNOWN instead of throwing.
        return ApCmdU8.UNKNOWN;
    }

    boolean isEmpty() {
        return getText().isEmpty();
    }

    @Override
    public final void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    @Override
    public final void setBorder(Border border) {
        super.setBorder(border);
    }

    @Override
    public final void setDocument(Document doc) {
        super.setDocument(doc);
    }

    @Override
    public final void setToolTipText(String text) {
        super.setToolTipText(text);
    }
}
