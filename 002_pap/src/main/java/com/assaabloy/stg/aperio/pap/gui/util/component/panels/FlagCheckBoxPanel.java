/*
 * Shows a column of check boxes, one per flag constant in the given array, in array order, and
 * maps their selection to and from a bitmask. setValue ticks each box whose flag bits are all set
 * in the raw value. getValue ORs together the bits of the ticked boxes and returns them as an
 * ApCmdU8.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

@SuppressWarnings("WeakerAccess")
public class FlagCheckBoxPanel<E extends BitHashInterface> extends JPanel { // NOSONAR

  private final List<FlagCheckBox> checkBoxes;

  public FlagCheckBoxPanel(E[] enums) {
    final PanelBuilder panelBuilder = new PanelBuilder(this);

    checkBoxes = new ArrayList<>(enums.length);
    panelBuilder.addMargin();

    for (final E enumMember : enums) {
      final FlagCheckBox flagCheckBox = new FlagCheckBox(enumMember);
      checkBoxes.add(flagCheckBox);
      panelBuilder.addField(flagCheckBox).growx();
      panelBuilder.newLine();
    }

    panelBuilder.finish();
  }

  public void addActionListener(ActionListener actionListener) {
    for (final FlagCheckBox checkbox : checkBoxes) {
      checkbox.addActionListener(actionListener);
    }
  }

  public void setValue(ApCmdBaseValue value) {
    final long rawValue = value.getValue();
    for (final FlagCheckBox checkBox : checkBoxes) {
      final long checkBoxFlagValue = checkBox.value.getUBaseValue().getValue();
      // A box is ticked only if all of its bits are present: flag 0x04 with raw 0x06 gives 0x04,
      // so it is ticked; with raw 0x02 it gives 0, so it is not. A flag of 0 would always be
      // ticked.
      checkBox.setSelected((checkBoxFlagValue & rawValue) == checkBoxFlagValue);
    }
  }

  public ApCmdU8 getValue() {
    return new ApCmdU8(computeValue());
  }

  private long computeValue() {
    long value = 0;
    for (final FlagCheckBox checkBox : checkBoxes) {
      if (checkBox.isSelected()) {
        // Ticking boxes with flags 0x01 and 0x04 gives 0x05.
        value |= checkBox.value.getUBaseValue().getValue();
      }
    }
    return value;
  }

  public boolean hasSelection() {
    // True when at least one ticked box contributes a nonzero bit; a box whose flag is 0 does not
    // count.
    return computeValue() > 0;
  }

  private final class FlagCheckBox extends JCheckBox {
    private final E value;

    private FlagCheckBox(E value) {
      super(value.toString());
      this.value = value;
      setName(value + "EnumCheckBox");
    }
  }
}
