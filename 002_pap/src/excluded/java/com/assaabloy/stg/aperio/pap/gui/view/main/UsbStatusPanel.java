/*
 * Shows the USB radio connection state as an icon plus colored, translated text. Outside
 * production builds, an in-house log panel sits above it. create builds the layout and starts in
 * the disconnected state. UsbRadioConnector calls showStatus through its executor; showStatus maps
 * a device to one of two status entries and rewrites the label. The log panel can later be added
 * or removed, found by its component name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.TextColor;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.ProfileFlags;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

class UsbStatusPanel extends JPanel {

    /**
     * Padding of five pixels on the left, bottom and right, and none on top.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 5, 5);

    private JLabel statusLabel;

    private UsbStatusPanel() {
        build();
    }

    static UsbStatusPanel create() {
        UsbStatusPanel panel = new UsbStatusPanel();
        panel.refreshStatus();
        return panel;
    }

    private void build() {
        setLayout(new BorderLayout());
        setBorder(emptyBorder);
        if (!ProfileFlags.PRODUCTION) {
            add(InhouseLogPanel.getInstance(), BorderLayout.CENTER);
        }
        add(getStatusLabel(), BorderLayout.SOUTH);
    }

    /**
     * An empty device adds nothing. Any other device's description is appended in parentheses
     * after the translated text.
     */
    private static String statusSuffix(final SerialDevice serialDevice) {
        if (serialDevice.isEmpty()) {
            return "";
        }
        return " (" + serialDevice.getDescription() + ")";
    }

    private JLabel getStatusLabel() {
        // Created lazily, so build and showStatus share one label instance.
        if (statusLabel == null) {
            statusLabel = new JLabel();
            statusLabel.setName("usbStatusLabel");
            statusLabel.setFont(UiConstants.PLAIN_11);
        }
        return statusLabel;
    }

    private void refreshStatus() {
        showStatus(SerialDevice.UNKNOWN);
    }

    void showStatus(final SerialDevice serialDevice) {
        final UsbStatus usbStatus = UsbStatus.fromStatus(serialDevice);

        getStatusLabel().setIcon(usbStatus.icon);

        // Only the translated text goes through formatText, and the suffix is appended after it.
        // The whole text is then colored and wrapped as HTML so the color applies to it.
        getStatusLabel().setText(TextUtils.wrapHtml(TextUtils.colored(usbStatus.color, TextUtils.formatText(ResourceBundlePAP.TRANSLATOR.translate(usbStatus.labelKey)) + statusSuffix(serialDevice))));
    }

    public void showInhouseLogPanel() {
        boolean isInhouseLogPanelInView = false;
        for (final Component component : this.getComponents()) {
            if (component instanceof JPanel) {
                // The log panel is found by the component name InhouseLog, so both showing and
                // removing depend on the panel carrying that name.
                if (component.getName().equals("InhouseLog")) {
                    isInhouseLogPanelInView = true;
                }
            }
        }
        if (!isInhouseLogPanelInView) {
            // In production nothing is added here, but the panel is still revalidated and
            // repainted.
            if (!ProfileFlags.PRODUCTION) {
                add(InhouseLogPanel.getInstance(), BorderLayout.CENTER);
            }
            revalidate();
            repaint();
        }
    }

    public void removeInhouseLogPanel() {
        for (final Component component : this.getComponents()) {
            if (component instanceof JPanel) {
                if (component.getName().equals("InhouseLog")) {
                    remove(component);
                }
            }
        }
        revalidate();
        repaint();
    }

    private enum UsbStatus {
        CONNECTED("usb-radio.connected", Images.USB_CONNECTED, TextColor.BLACK),
        DISCONECTED("usb-radio.not-connected", Images.USB_DISCONNECTED, TextColor.RED);

        private final String labelKey;

        private final Icon icon;

        private final TextColor color;

        UsbStatus(final String labelKey, final Icon iceon, final TextColor color) {
            this.labelKey = labelKey;
            this.icon = iceon;
            this.color = color;
        }

        public static UsbStatus fromStatus(final UnknownInterface status) {
            // Any non-empty device counts as connected; there is no third state.
            if (status.isEmpty()) {
                return DISCONECTED;
            }

            return CONNECTED;
        }
    }
}
