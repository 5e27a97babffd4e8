package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * A panel containing four IpAddressField.
 */
public class IpAddressPanel extends JPanel {

    private static final String SEPARATOR = ".";
    private final List<IpAddressField> blocks = new ArrayList<>(4);
    private final JPanel blockPanel = new JPanel();

    public IpAddressPanel() {

        blockPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        blockPanel.setBackground(Color.WHITE);
        PanelBuilder blockPanelBuilder = new PanelBuilder(blockPanel);

        // Four fields with three separators between them, giving a.b.c.d; no separator follows the
        // last block.
        for (int i = 0; i < 4; i++) {
            blocks.add(new IpAddressField());
            blockPanelBuilder.add(blocks.get(i)).nospacing();
            if (i < IpAddressField.SEPARATOR_COUNT) {
                blockPanelBuilder.add(createSeparator()).nospacing();
            }
            // Names "addressField_0" to "addressField_3" identify the blocks by position.
            blocks.get(i).setName("addressField_" + i);
        }

        // Navigation is attached only after all four fields exist, since each listener needs the
        // complete list.
        for (IpAddressField block : blocks) {
            block.attachNavigation(blocks);
        }
        blockPanelBuilder.newLine();
        blockPanelBuilder.finish();

        PanelBuilder builder = new PanelBuilder(this);
        builder.add(blockPanel);
        builder.finish();
    }

    public JPanel getBlockPanel() {
        return blockPanel;
    }

    /**
     * Adds a KeyListener to all four text fields.
     *
     * @param listener the KeyListener to add to the text fields.
     */
    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        for (IpAddressField block : blocks) {
            block.addKeyListener(listener);
        }
    }

    /**
     * Checks and highlight the border of the block panel. If no blocks are empty, it is considered valid and the border
     * will be gray, but if any block is empty, the border will be red.
     *
     * @return true if no blocks are empty, false if they are
     */
    public boolean checkAndHighlight() {
        boolean valid = !hasEmptyBlock();
        highlightBorder(valid);
        return valid;
    }

    private void highlightBorder(boolean valid) {

        Color color = Color.LIGHT_GRAY;
        if (!valid) {
            color = Color.RED;
        }

        blockPanel.setBorder(new LineBorder(color));
    }

    /**
     * @return true if any block is empty
     */
    private boolean hasEmptyBlock() {
        for (IpAddressField block : blocks) {
            if (block.hasNoText()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return an ApCmdU8 array with each octet as it is in the text fields. If any field is empty, the entries of
     * the array stay null.
     */
    public ApCmdU8[] toApCmdArray() {

        // Stays all null when any block is empty, so callers must check for null entries or call
        // checkAndHighlight first.
        ApCmdU8[] octets = new ApCmdU8[4];
        int i = 0;

        // Also recolours the border as a side effect.
        if (checkAndHighlight()) {
            for (IpAddressField ipAddressField : blocks) {
                octets[i] = ipAddressField.toApCmd();
                i++;
            }
        }
        return octets;
    }

    public void setAddress(ApCmdIpAddress address) {
        // An unspecified address leaves the fields untouched, so any previous text remains.
        if (address.isUnspecified()) {
            return;
        }
        ApCmdU8[] octets = address.getOctets();
        int i = 0;
        for (IpAddressField ipAddressField : blocks) {
            // Assumes the address has at least four octets.
            ipAddressField.setText(String.valueOf(octets[i].getValue()));
            i++;
        }
    }

    private static JLabel createSeparator() {
        return new JLabel(SEPARATOR);
    }
}
