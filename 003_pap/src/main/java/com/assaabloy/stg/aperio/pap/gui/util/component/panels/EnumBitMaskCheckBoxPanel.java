/*
 * Shows one check box per given value, each standing for the bits of that value's protocol number.
 * setSelected ticks a box when all of its bits are present in a mask. getBitMask ORs the ticked
 * values back into a mask, which getU8 wraps and isAnyChecked tests. The list of boxes keeps the
 * order of the given array, and every method walks it.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Panel with check boxes, one for each given value implementing {@link BitHashInterface BitHashInterface}. */
public class EnumBitMaskCheckBoxPanel<E extends BitHashInterface> extends JPanel {

    /**
     * Filled once in the constructor; every later method iterates this list.
     */
    private final List<EnumCheckBox> enumCheckBoxes;

    /** Creates and returns a new instance with one check box for each value in {@code enums}. */
    public EnumBitMaskCheckBoxPanel(final E[] enums) {
        final PanelBuilder builder = new PanelBuilder(this);

        enumCheckBoxes = new ArrayList<EnumCheckBox>();

        builder.addMargin();
        for (final E enumValue : enums) {
            final EnumCheckBox enumCheckBox = new EnumCheckBox(enumValue);

            enumCheckBoxes.add(enumCheckBox);
            builder.addField(enumCheckBox).growx();
            builder.newLine();
        }
        builder.finish();
    }

    public void addActionListener(final ActionListener l) {
        for (final EnumCheckBox enumCheckBox : enumCheckBoxes) {
            enumCheckBox.addActionListener(l);
        }
    }

    /**
     * A box is ticked only when all of its bits are in the mask. With mask 5 (0101), a box worth 4
     * is ticked (4 & 5 = 4) and a box worth 2 is cleared (2 & 5 = 0). A box worth 0 is always
     * ticked.
     */
    public void setSelected(final ApCmdUBaseValue u8BitMask) {
        final long bitMask = u8BitMask.toLong();
        for (final EnumCheckBox enumCheckBox : enumCheckBoxes) {
            final long checkBoxEnumValue = enumCheckBox.enumValue.getUBaseValue().toLong();
            if ((checkBoxEnumValue & bitMask) == checkBoxEnumValue) {
                enumCheckBox.setSelected(true);
            } else {
                enumCheckBox.setSelected(false);
            }
        }
    }

    public ApCmdU8 getU8() {
        return new ApCmdU8(getBitMask());
    }

    /**
     * ORs the values of the ticked boxes; ticking boxes worth 4 and 1 gives 5.
     */
    private long getBitMask() {
        long bitMask = 0;

        for (final EnumCheckBox enumCheckBox : enumCheckBoxes) {
            if (enumCheckBox.isSelected()) {
                bitMask |= enumCheckBox.enumValue.getUBaseValue().toLong();
            }
        }

        return bitMask;
    }

    /**
     * A ticked box whose value is 0 adds nothing to the mask, so it does not count as checked
     * here.
     */
    public boolean isAnyChecked() {
        return getBitMask() > 0;
    }

    /**
     * Keeps the value a box stands for, used by setSelected and getBitMask. The box label comes
     * from the value's toString and its component name ends in "EnumCheckBox".
     */
    private final class EnumCheckBox extends JCheckBox {

        private final E enumValue;

        private EnumCheckBox(final E enumValue) {
            super(enumValue.toString());
            this.enumValue = enumValue;
            setName(enumValue + "EnumCheckBox");
        }
    }
}
