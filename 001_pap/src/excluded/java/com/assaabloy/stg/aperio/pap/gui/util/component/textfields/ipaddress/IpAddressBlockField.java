/*
 * Provides the Swing text field for one 8-bit block of an IPv4 address, with a document built from
 * chained specifications: a maximum of 255, a minimum of 0, at most 3 characters and digits only.
 * The constructor sets the layout and a translated tooltip that names the 0 to 255 range.
 * bindNavigation attaches a key listener over the given adjacent block fields. toApCmd turns the
 * text into an ApCmdU8, or ApCmdU8.UNKNOWN when the field is empty.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * The JTextField for a single part representing 8 bits (i.e. a maximum of 3 digits) of an
 * IPv4 address.
 */
class IpAddressBlockField extends JTextField {

  /**
   * Fixed 36 by 18 pixel size, shared by every block field.
   */
  private static final Dimension preferredSize = new Dimension(36, 18);
  private static final int maxBlockValue = 255;
  private static final int minBlockValue = 0;
  static final int maxDigits = 3; // A block (8 bits) can never exceed a maximum of 3 digits

  IpAddressBlockField() {
    this.setHorizontalAlignment(JTextField.CENTER);
    this.setPreferredSize(preferredSize);
    this.setBorder(BorderFactory.createEmptyBorder());
    // The four specifications are joined with and(), so the document is given a single combined
    // specification.
    this.setDocument(
        new SpecificationDocument(
            new SpecificationDocument.MaxValue(maxBlockValue).and( // max value 255
                new SpecificationDocument.MinValue(minBlockValue).and(
                    new SpecificationDocument.MaxLength(maxDigits).and( // max 3 digits, e.g. 255
                        new SpecificationDocument.DigitsOnly())))));
    // The translation key gets the bounds as arguments, so the tooltip shows the same 0 and 255
    // used by the specifications.
    this.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("ip.address.block.tooltip", minBlockValue,
        maxBlockValue));
  }

  void bindNavigation(List<IpAddressBlockField> adjacentFields) {
    addKeyListener(new BlockNavigationListener(adjacentFields));
  }

  /**
   * Parses the text with Integer.parseInt, for example "192" gives new ApCmdU8(192); this relies
   * on the document's specifications to keep the text numeric.
   */
  ApCmdU8 toApCmd() {
    if (!isBlank()) {
      return new ApCmdU8(Integer.parseInt(this.getText()));
    } else {
      return ApCmdU8.UNKNOWN;
    }
  }

  /**
   * Only an empty string counts as blank.
   */
  boolean isBlank() {
    return this.getText().isEmpty();
  }

  /**
   * This setter and the four below are final because the constructor calls them; a subclass
   * override would otherwise run before that subclass is initialized.
   */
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
  public final void setDocument(Document document) {
    super.setDocument(document);
  }

  @Override
  public final void setToolTipText(String s) {
    super.setToolTipText(s);
  }
}
