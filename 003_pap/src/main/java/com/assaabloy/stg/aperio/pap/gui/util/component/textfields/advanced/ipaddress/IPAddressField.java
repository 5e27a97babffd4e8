/*
 * Builds an IP address input from four octet blocks separated by dot labels inside a grey-bordered
 * panel. Each block shares the same block list through its key listener, which handles focus
 * between the boxes. isValidField requires all four blocks to be non-empty and turns the border
 * red or light grey as a side effect. getAddress and setAddress convert between the blocks and
 * ApCmdU8 octets.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress;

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

public class IPAddressField extends JPanel {

    private static final String IP_ADDRESS_DELIMITER = ".";
    private final List<IPAddressBlock> ipAddressBlocks = new ArrayList<>();
    private final JPanel containerPanel = new JPanel();

    public IPAddressField() {
        containerPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        containerPanel.setBackground(Color.WHITE);
        PanelBuilder builder = new PanelBuilder(containerPanel);

        // Adds block, dot, block, dot, block, dot, block, so the last block has no delimiter after
        // it.
        for (int i = 0; i < 4; i++) {
            ipAddressBlocks.add(new IPAddressBlock());

            builder.add(ipAddressBlocks.get(i)).nospacing();
            if (i < 3) {
                builder.add(createDelimiterLabel()).nospacing();
            }

            // Names addressField_0 to addressField_3 identify each block by position.
            ipAddressBlocks.get(i).setName("addressField_" + i);
        }

        // Attached only after all four blocks exist, so every listener sees the complete list.
        for (IPAddressBlock block : ipAddressBlocks) {
            block.initializeListener(ipAddressBlocks);
        }

        builder.newLine();
        builder.finish();

        PanelBuilder builderMain = new PanelBuilder(this);
        builderMain.add(containerPanel);
        builderMain.finish();
    }

    @Override
    public synchronized void addKeyListener(KeyListener keyListener) {
        for (IPAddressBlock addressBlock : ipAddressBlocks) {
            addressBlock.addKeyListener(keyListener);
        }
    }

    public boolean isValidField() {
        boolean areAllPanelFieldsValid = !isAnyBlockEmpty();
        // The border colour is updated on each call, including calls made from getAddress.
        markField(areAllPanelFieldsValid);
        return areAllPanelFieldsValid;
    }

    private void markField(boolean isValid) {
        Color borderColor = Color.LIGHT_GRAY;
        if (!isValid) {
            borderColor = Color.RED;
        }
        containerPanel.setBorder(new LineBorder(borderColor));
    }

    private boolean isAnyBlockEmpty() {
        for (IPAddressBlock addressBlock : ipAddressBlocks) {
            if (addressBlock.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public ApCmdU8[] getAddress() {
        // Always four entries; if any block is empty, every entry stays null.
        ApCmdU8[] ipAddress = new ApCmdU8[4];
        int i = 0;
        if (isValidField()) {
            for (IPAddressBlock addressBlock : ipAddressBlocks) {
                ipAddress[i++] = addressBlock.getValue();
            }
        }
        return ipAddress;
    }

    public final void setAddress(ApCmdIpAddress ipAddress) {
        // An unknown address leaves the blocks untouched.
        if (!ipAddress.isUnknown()) {
            ApCmdU8[] rawIpAddress = ipAddress.getAddress();
            int i = 0;
            for (IPAddressBlock addressBlock : ipAddressBlocks) {
                // Expects at least four octets; each is written as its decimal value, for example
                // 10 becomes "10".
                addressBlock.setText(String.valueOf(rawIpAddress[i++].toLong()));
            }
        }
    }

    private JLabel createDelimiterLabel() {
        return new JLabel(IP_ADDRESS_DELIMITER);
    }
}
