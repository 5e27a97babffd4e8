/*
 * Bottom panel of the main window that shows whether a USB radio stick is connected. A label shows
 * an icon and coloured, bold translated text with the device description, plus the firmware
 * version as a tooltip. Outside production it also hosts the shared in-house log panel, which can
 * be removed and added back. create() starts it showing a disconnected stick. The connector calls
 * showStatus on the Swing event thread.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.domain.PapProfile;
import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel showing status of the connected USB dongle, if any.
 * Also shows log output for in-house versions.
 */
class UsbRadioStatusPanel extends JPanel {
    /**
     * Five pixels of margin on the left, bottom and right, none on top.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);
    /**
     * Created lazily by getStatusLabel; the constructor already reaches it through initLayout.
     */
    private JLabel statusLabel;

    static UsbRadioStatusPanel create() {
        UsbRadioStatusPanel usbRadioStatusPanel = new UsbRadioStatusPanel();
        usbRadioStatusPanel.refreshStatus();
        return usbRadioStatusPanel;
    }

    private UsbRadioStatusPanel() {
        initLayout();
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        setBorder(emptyBorder);
        if (!PapProfile.production) {
            // The log panel is a single shared instance; adding it here moves it from any previous
            // parent.
            add(InhouseLogPanel.getInstance(), BorderLayout.CENTER);
        }
        add(getStatusLabel(), BorderLayout.SOUTH);
    }

    private JLabel getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new JLabel();
            statusLabel.setName("usbStatusLabel");
            statusLabel.setFont(UiConstants.PLAIN_11);
        }
        return statusLabel;
    }

    private static String suffixFor(SerialDevice status) {
        // A connected stick adds " (description)" after the message; an unknown one adds nothing.
        return status.isUnknown() ? "" : " (" + status.getDescription() + ")";
    }

    private enum ConnectionState {
        CONNECTED("usb-radio.connected", Images.USB_CONNECTED_ICON, HtmlColor.BLACK),
        DISCONECTED("usb-radio.not-connected", Images.USB_DISCONNECTED_ICON, HtmlColor.RED);

        private final String messageKey;
        private final Icon icon;
        private final HtmlColor color;

        ConnectionState(String key, Icon icon, HtmlColor color) {
            this.messageKey = key;
            this.icon = icon;
            this.color = color;
        }

        public static ConnectionState fromStatus(UnknownInterface condition) {
            // Any unknown condition maps to the disconnected state in red; everything else maps to
            // black.
            return condition.isUnknown() ? DISCONECTED : CONNECTED;
        }
    }

    void showStatus(SerialDevice stickStatus, Version firmwareVersion) {
        ConnectionState connectionState = ConnectionState.fromStatus(stickStatus);
        getStatusLabel().setIcon(connectionState.icon);
        // Builds HTML of the form: coloured span containing the bold translated message, then the
        // suffix.
        getStatusLabel().setText(HtmlUtils.wrapHtml(HtmlUtils.colorSpan(connectionState.color,
                HtmlUtils.bold(ResourceBundlePAP.TRANSLATOR.get(connectionState.messageKey)) + suffixFor(stickStatus))));
        getStatusLabel().revalidate();
        getStatusLabel().repaint();

        //If the stick is connected show the firmware version as tooltip
        if (!stickStatus.isUnknown()) {
            getStatusLabel().setToolTipText(firmwareVersion.format());
            getStatusLabel().revalidate();
            getStatusLabel().repaint();
        }
    }

    private void refreshStatus() {
        showStatus(SerialDevice.UNKNOWN, Version.UNKNOWN);
    }

    public void ensureLogPanel() {
        boolean logPanelDetected = false;
        for (Component cmp : getComponents()) {
            // The log panel is recognised only by being a JPanel named "InhouseLog".
            if (cmp instanceof JPanel && cmp.getName().equals("InhouseLog")) {
                logPanelDetected = true;
            }
        }
        // In production nothing is added, but the panel is still revalidated and repainted.
        if (!logPanelDetected) {
            if (!PapProfile.production) {
                add(InhouseLogPanel.getInstance(), BorderLayout.CENTER);
            }
            revalidate();
            repaint();
        }
    }

    public void removeLogPanel() {
        for (Component cmp : getComponents()) {
            // Every matching panel is removed; revalidate and repaint run even when none was
            // found.
            if (cmp instanceof JPanel && cmp.getName().equals("InhouseLog")) {
                remove(cmp);
            }
        }
        revalidate();
        repaint();
    }
}
