/*
 * Builds a horizontal strip of three toolbars: online (quick scan, scan, refresh), offline
 * (connect, disconnect) and USB cable (detect). Vertical separators divide them, and a banner icon
 * sits at the east edge. Each button is created lazily by its getter from an action that the
 * controller's factory provides, so layout and later state changes share the same instance.
 * styleButton disables every button. The package-private set*State methods then set the enabled
 * state of all six buttons for one controller state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsStorageGateway;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Contains toolbar buttons for connecting and disconnecting, scanning and refreshing.
 */
class ConnectionButtonsPanel extends JPanel {

    private final static int HORIZONTAL_GAP = 0;
    /**
     * The empty border (3 top, 1 left, 3 bottom, 1 right) replaces each button's default border.
     */
    private final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(3, 1, 3, 1);
    private static final Dimension BUTTON_SIZE = new Dimension(70, 56);
    private static final Dimension LARGE_BUTTON_SIZE = new Dimension(70, 70);

    /**
     * This controller is passed to every action factory, so the buttons trigger its methods.
     */
    private final InstallationController controller;

    /**
     * Each button stays null until its getter is first called. The getters create them on demand.
     */
    private JButton quickScanButton;
    private JButton scanButton;
    private JButton refreshButton;
    private JButton connectButton;
    private JButton disconnectButton;
    private JButton detectUsbButton;

    ConnectionButtonsPanel(InstallationController controller) {
        this.controller = controller;
        buildLayout();
    }

    /**
     * The USB toolbar grows to take the leftover width, which keeps the banner at the east edge.
     */
    private void buildLayout() {
        PanelBuilder panel = new PanelBuilder(this);
        setCompactSpacing(panel);
        panel.add(createOnlineToolBar());
        panel.add(createSeparator()).growy();
        panel.add(createOfflineToolBar());
        panel.add(createSeparator()).growy();
        panel.add(createUsbToolBar()).growx();
        panel.add(new JLabel(Images.BANNER_ICON)).east();
        panel.finish();
    }

    /**
     * The outer panel and each toolbar use zero spacing, so the buttons sit tight together.
     */
    private static void setCompactSpacing(PanelBuilder panel) {
        panel.setHspacing(0);
        panel.setVspacing(0);
    }

    private static JSeparator createSeparator() {
        return new JSeparator(SwingConstants.VERTICAL);
    }

    private JToolBar createOnlineToolBar() {
        return createToolBar("text.online",
                getQuickScanButton(),
                getScanButton(),
                getRefreshButton());
    }

    /**
     * The toolbar cannot float, so it cannot be dragged out. Its first line holds the title, and
     * its second line holds the buttons side by side.
     */
    private JToolBar createToolBar(String titleKey, JButton... buttons) {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        PanelBuilder panel = new PanelBuilder(toolbar);
        setCompactSpacing(panel);
        addToolBarTitle(panel, titleKey);
        addButtons(panel, buttons);
        panel.finish();
        return toolbar;
    }

    private static void addToolBarTitle(PanelBuilder panel, String key) {
        panel.add(createTitlePanel(key));
        panel.newLine();
    }

    private static JPanel createTitlePanel(String key) {
        JPanel p = new JPanel();
        String messageText = ResourceBundlePAP.TRANSLATOR.translate(key);
        // Upper-casing uses the translator's locale, so locale-specific case rules apply to the
        // title.
        messageText = messageText.toUpperCase(ResourceBundlePAP.TRANSLATOR.getLocale());
        p.add(new JLabel(messageText));
        return p;
    }

    private void addButtons(PanelBuilder panel, JButton... buttons) {
        for (JButton b : buttons) {
            styleButton(b);
            panel.add(b);
        }
    }

    /**
     * The text sits centred under the icon. Every button starts disabled, so nothing can be
     * clicked until a set*State call. Buttons cannot take focus, so clicking them does not move
     * keyboard focus.
     */
    private void styleButton(JButton b) {
        b.setBorder(EMPTY_BORDER);
        b.setFont(UiConstants.PLAIN_10);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setVerticalAlignment(SwingConstants.TOP);
        b.setEnabled(false);
        b.setFocusable(false);
    }

    private JToolBar createOfflineToolBar() {
        return createToolBar("text.offline", getConnectButton(), getDisconnectButton());
    }

    private JToolBar createUsbToolBar() {
        return createToolBar("text.usb.cable", getDetectUsbButton());
    }

    /**
     * An action whose text holds an HTML break gets the taller 70x70 size, which leaves room for
     * two text lines under the icon. Any other action gets 70x56.
     */
    private static Dimension getButtonSize(LocalizedAction action) {
        return action.hasHtmlBreak() ? LARGE_BUTTON_SIZE : BUTTON_SIZE;
    }

    private JButton getQuickScanButton() {
        if (quickScanButton == null) {
            QuickScanAction scanAction = QuickScanAction.create(controller);
            quickScanButton = new PapButton(scanAction, 118);
            quickScanButton.setName("quickScanButton");
            quickScanButton.setIcon(Images.QUICK_SCAN_ICON);
            quickScanButton.setPreferredSize(getButtonSize(scanAction));
        }
        return quickScanButton;
    }

    private JButton getScanButton() {
        if (scanButton == null) {
            ScanAction scanAction = ScanAction.create(controller);
            scanButton = new PapButton(scanAction, 118, 128);
            scanButton.setName("scanButton");
            scanButton.setIcon(Images.SCAN_ICON);
            scanButton.setPreferredSize(getButtonSize(scanAction));
        }
        return scanButton;
    }

    private JButton getRefreshButton() {
        if (refreshButton == null) {
            RefreshAction refreshAction = RefreshAction.create(controller);
            refreshButton = new PapButton(refreshAction, 116);
            refreshButton.setName("refreshButton");
            refreshButton.setIcon(Images.REFRESH_ICON);
            refreshButton.setPreferredSize(getButtonSize(refreshAction));
        }
        return refreshButton;
    }

    private JButton getConnectButton() {
        if (connectButton == null) {
            ConnectOfflineLockAction connectAction = ConnectOfflineLockAction.create(controller);
            // When the button is enabled, the tooltip gets a second row: translated text plus the
            // installation settings' connection hint. The settings are read each time the tooltip
            // is shown. When the button is disabled, the plain tooltip is used.
            connectButton = new PapButton(connectAction, 122) {
                @Override
                public String getToolTipText(MouseEvent event) {
                    if (connectButton.isEnabled()) {
                        return createTooltip();
                    }
                    return getToolTipText();
                }

                private String createTooltip() {
                    return HtmlUtils.wrapHtml(
                            getToolTipText()
                                    + "<br>"
                                    + ResourceBundlePAP.TRANSLATOR.translate("connect.action.description.second.row")
                                    + " "
                                    + SettingsStorageGateway.INSTANCE.getInstallationSettings().getConnectionHint());
                }
            };
            connectButton.setName("connectToOfflineLockButton");
            connectButton.setIcon(Images.CONNECT_OFFLINE_LOCK_ICON);
            connectButton.setPreferredSize(getButtonSize(connectAction));
        }
        return connectButton;
    }

    private JButton getDisconnectButton() {
        if (disconnectButton == null) {
            DisconnectOfflineLockAction disconnectAction =
                    DisconnectOfflineLockAction.create(controller);
            disconnectButton = new PapButton(disconnectAction, 123);
            disconnectButton.setName("disconnectFromOfflineLockButton");
            disconnectButton.setIcon(Images.DISCONNECT_OFFLINE_LOCK_ICON);
            disconnectButton.setPreferredSize(getButtonSize(disconnectAction));
        }
        return disconnectButton;
    }

    private JButton getDetectUsbButton() {
        if (detectUsbButton == null) {
            DetectUsbCableAction detectAction = DetectUsbCableAction.create(controller);
            detectUsbButton = new PapButton(detectAction, 120);
            detectUsbButton.setName("detectUsbCableConnectedLocksButton");
            detectUsbButton.setIcon(Images.USB_CONNECTOR_ICON);
            detectUsbButton.setPreferredSize(getButtonSize(detectAction));
        }
        return detectUsbButton;
    }

    /**
     * Idle state: scan and quick scan on, refresh off, connect on, disconnect off, USB detect on.
     */
    void setIdleState() {
        disableScanAndRefresh();
        setOfflineControls();
        enableDetectUsb();
    }

    /**
     * Turns scan and quick scan on through enableScanAndRefresh, then turns refresh off.
     */
    private void disableScanAndRefresh() {
        enableScanAndRefresh();
        getRefreshButton().setEnabled(false);
    }

    /**
     * Sets only scan and quick scan. Each caller decides refresh itself.
     */
    private void enableScanAndRefresh() {
        getScanButton().setEnabled(true);
        getQuickScanButton().setEnabled(true);
    }

    private void setOfflineControls() {
        getConnectButton().setEnabled(true);
        getDisconnectButton().setEnabled(false);
    }

    private void enableDetectUsb() {
        getDetectUsbButton().setEnabled(true);
    }

    /**
     * Busy state: all six buttons are disabled.
     */
    void setBusyState() {
        disableScanControls();
        disableOfflineControls();
        disableDetectUsb();
    }

    private void disableScanControls() {
        getScanButton().setEnabled(false);
        getQuickScanButton().setEnabled(false);
        getRefreshButton().setEnabled(false);
    }

    private void disableOfflineControls() {
        getConnectButton().setEnabled(false);
        getDisconnectButton().setEnabled(false);
    }

    private void disableDetectUsb() {
        getDetectUsbButton().setEnabled(false);
    }

    /**
     * Busy-offline state: the same as busy, except that USB detect stays enabled.
     */
    void setBusyOfflineState() {
        disableScanControls();
        disableOfflineControls();
        enableDetectUsb();
    }

    /**
     * Scanning state: all three scan-group buttons on, connect on, disconnect off, USB detect on.
     */
    void setScanningState() {
        enableRefreshOnly();
        setOfflineControls();
        enableDetectUsb();
    }

    private void enableRefreshOnly() {
        enableScanAndRefresh();
        getRefreshButton().setEnabled(true);
    }

    /**
     * Connected-offline state: scan and quick scan on, refresh off, connect off, disconnect on,
     * USB detect on.
     */
    void setConnectedOfflineState() {
        disableScanAndRefresh();
        enableDisconnectOnly();
        enableDetectUsb();
    }

    private void enableDisconnectOnly() {
        getConnectButton().setEnabled(false);
        getDisconnectButton().setEnabled(true);
    }

}
