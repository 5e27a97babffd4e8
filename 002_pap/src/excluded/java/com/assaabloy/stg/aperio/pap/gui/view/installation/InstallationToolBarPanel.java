/*
 * Installation-screen toolbar with three titled groups: online (quick scan, scan, refresh),
 * offline (connect, disconnect) and USB cable (detect). The groups are separated by vertical lines
 * and followed by the detect image at the east edge. Each button is created lazily on first
 * access, bound to an action that calls the controller, and starts disabled. The show...State
 * methods then set which buttons are enabled for each screen state. They always go through the
 * getters, so a button exists before it is changed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.common.Fonts;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsFacade;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import static com.assaabloy.stg.aperio.pap.common.TextUtils.wrapHtml;

class InstallationToolBarPanel extends JPanel {

    private static final int NO_SPACING = 0;
    /**
     * Each button gets 3 pixels of inset at the top and bottom and 1 pixel at the left and right.
     */
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(3, 1, 3, 1);
    /**
     * Buttons whose action reports isLarge get the 70 by 70 size; all others are 70 by 56.
     */
    private static final Dimension NORMAL_BUTTON_SIZE = new Dimension(70, 56);
    private static final Dimension LARGE_BUTTON_SIZE = new Dimension(70, 70);

    private final InstallationController controller;

    /**
     * These stay null until their getter first runs, so read them only through the getters.
     */
    private JButton quickScanButton;
    private JButton scanButton;
    private JButton refreshButton;
    private JButton connectButton;
    private JButton disconnectButton;
    private JButton detectUsbButton;

    InstallationToolBarPanel(InstallationController controller) {
        this.controller = controller;
        // buildLayout calls every getter, so all six buttons exist once the constructor returns.
        buildLayout();
    }

    private void buildLayout() {
        PanelBuilder b = new PanelBuilder(this);
        configureSpacing(b);
        b.add(createOnlineToolBar());
        b.add(createSeparator()).growy();
        b.add(createOfflineToolBar());
        b.add(createSeparator()).growy();
        b.add(createUsbToolBar()).growx();
        b.add(new JLabel(Images.TOOLBAR_DETECT)).east();
        b.finish();
    }

    private static void configureSpacing(PanelBuilder b) {
        b.setHspacing(NO_SPACING);
        b.setVspacing(NO_SPACING);
    }

    private static JSeparator createSeparator() {
        return new JSeparator(SwingConstants.VERTICAL);
    }

    private JToolBar createOnlineToolBar() {
        return createToolBar("text.online", getQuickScanButton(), getScanButton(), getRefreshButton());
    }

    /**
     * Each toolbar is not floatable and uses zero spacing. It has its title on the first row and
     * its buttons on the next.
     */
    private JToolBar createToolBar(final String titleKey, final JButton... buttons) {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        PanelBuilder b = new PanelBuilder(toolBar);
        configureSpacing(b);
        addSectionTitle(b, titleKey);
        addButtons(b, buttons);
        b.finish();
        return toolBar;
    }

    private static void addSectionTitle(final PanelBuilder b, final String titleKey) {
        b.add(createTitlePanel(titleKey));
        b.newLine();
    }

    private static JPanel createTitlePanel(final String titleKey) {
        JPanel panel = new JPanel();
        // The translated title is upper-cased with the translator's locale, so case rules follow
        // the display language rather than the default locale.
        JLabel titleLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(titleKey).toUpperCase(ResourceBundlePAP.TRANSLATOR.getLocale()));
        panel.add(titleLabel);
        return panel;
    }

    private void addButtons(final PanelBuilder b, final JButton... buttons) {
        for (JButton button : buttons) {
            styleButton(button);
            b.add(button);
        }
    }

    /**
     * Every button starts disabled and cannot take focus until a show...State call enables it. The
     * text is centered below the icon.
     */
    private void styleButton(final JButton button) {
        button.setBorder(EMPTY_BORDER);
        button.setFont(Fonts.BUTTON_FONT);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setVerticalAlignment(SwingConstants.TOP);
        button.setEnabled(false);
        button.setFocusable(false);
    }

    private JToolBar createOfflineToolBar() {
        return createToolBar("text.offline", getConnectButton(), getDisconnectButton());
    }

    private JToolBar createUsbToolBar() {
        return createToolBar("text.usb.cable", getDetectUsbButton());
    }

    private static Dimension getButtonSize(final ControllerAction action) {
        return action.isLarge() ? LARGE_BUTTON_SIZE : NORMAL_BUTTON_SIZE;
    }

    private JButton getQuickScanButton() {
        if (quickScanButton == null) {
            QuickScanAction action = QuickScanAction.create(controller);
            // F7 is passed to PapButton here, and the scan button gets F7 with CTRL_DOWN_MASK, so
            // the two share a key and differ by modifier.
            quickScanButton = new PapButton(action, KeyEvent.VK_F7);
            quickScanButton.setName("quickScanButton");
            quickScanButton.setIcon(Images.TOOLBAR_QUICK_SCAN);
            quickScanButton.setPreferredSize(getButtonSize(action));
        }
        return quickScanButton;
    }

    private JButton getScanButton() {
        if (scanButton == null) {
            ScanAction action = ScanAction.create(controller);
            scanButton = new PapButton(action, KeyEvent.VK_F7, InputEvent.CTRL_DOWN_MASK);
            scanButton.setName("scanButton");
            scanButton.setIcon(Images.TOOLBAR_SCAN);
            scanButton.setPreferredSize(getButtonSize(action));
        }
        return scanButton;
    }

    private JButton getRefreshButton() {
        if (refreshButton == null) {
            RefreshAction action = RefreshAction.create(controller);
            refreshButton = new PapButton(action, KeyEvent.VK_F5);
            refreshButton.setName("refreshButton");
            refreshButton.setIcon(Images.TOOLBAR_REFRESH);
            refreshButton.setPreferredSize(getButtonSize(action));
        }
        return refreshButton;
    }

    private JButton getConnectButton() {
        if (connectButton == null) {
            ConnectAction action = ConnectAction.create(controller);

            // The anonymous subclass gives the enabled connect button an HTML tooltip: its normal
            // text, then on a second row a translated line and the installation settings' display
            // text. When the button is disabled, only the normal tooltip is returned. The
            // connectButton field is read inside, and it is assigned by the time a tooltip is
            // requested.
            connectButton = new PapButton(action, KeyEvent.VK_F11) {

                @Override
                public String getToolTipText(MouseEvent event) {
                    return connectButton.isEnabled() ? buildTooltip() : getToolTipText();
                }

                private String buildTooltip() {
                    String tip = getToolTipText() + "<br>" +
                            ResourceBundlePAP.TRANSLATOR.translate("connect.action.description.second.row") + " " +
                            SettingsFacade.INSTANCE.getInstallationSettings().getDisplayText();
                    return wrapHtml(tip);
                }
            };

            connectButton.setName("connectToOfflineLockButton");
            connectButton.setIcon(Images.TOOLBAR_CONNECT);
            connectButton.setPreferredSize(getButtonSize(action));
        }
        return connectButton;
    }

    private JButton getDisconnectButton() {
        if (disconnectButton == null) {
            DisconnectFromOfflineLockAction action = DisconnectFromOfflineLockAction.createDisconnectAction(controller);
            disconnectButton = new PapButton(action, KeyEvent.VK_F12);
            disconnectButton.setName("disconnectFromOfflineLockButton");
            disconnectButton.setIcon(Images.TOOLBAR_DISCONNECT);
            disconnectButton.setPreferredSize(getButtonSize(action));
        }
        return disconnectButton;
    }

    private JButton getDetectUsbButton() {
        if (detectUsbButton == null) {
            DetectUsbCableAction action = DetectUsbCableAction.createDetectUsbCableAction(controller);
            detectUsbButton = new PapButton(action, KeyEvent.VK_F9);
            detectUsbButton.setName("detectUsbCableConnectedLocksButton");
            detectUsbButton.setIcon(Images.TOOLBAR_DETECT);
            detectUsbButton.setPreferredSize(getButtonSize(action));
        }
        return detectUsbButton;
    }

    /**
     * Ready: scan and quick scan on, refresh off, connect on, disconnect off, detect on.
     */
    void showReadyState() {
        applyOnlineIdle();
        applyOfflineIdle();
        enableDetectUsb();
    }

    private void applyOnlineIdle() {
        enableScanButtons();
        getRefreshButton().setEnabled(false);
    }

    private void enableScanButtons() {
        getScanButton().setEnabled(true);
        getQuickScanButton().setEnabled(true);
    }

    private void applyOfflineIdle() {
        getConnectButton().setEnabled(true);
        getDisconnectButton().setEnabled(false);
    }

    private void enableDetectUsb() {
        getDetectUsbButton().setEnabled(true);
    }

    /**
     * Busy: every button is off.
     */
    void showBusyState() {
        disableScanButtons();
        disableOfflineButtons();
        disableDetectUsb();
    }

    private void disableScanButtons() {
        getScanButton().setEnabled(false);
        getQuickScanButton().setEnabled(false);
        getRefreshButton().setEnabled(false);
    }

    private void disableOfflineButtons() {
        getConnectButton().setEnabled(false);
        getDisconnectButton().setEnabled(false);
    }

    private void disableDetectUsb() {
        getDetectUsbButton().setEnabled(false);
    }

    /**
     * Disconnecting: all online and offline buttons off, detect on.
     */
    void showDisconnectingState() {
        disableScanButtons();
        disableOfflineButtons();
        enableDetectUsb();
    }

    /**
     * Connecting: all three online buttons on, connect on, disconnect off, detect on.
     */
    void showConnectingState() {
        enableRefreshOnly();
        applyOfflineIdle();
        enableDetectUsb();
    }

    /**
     * Turns on scan and quick scan as well as refresh.
     */
    private void enableRefreshOnly() {
        enableScanButtons();
        getRefreshButton().setEnabled(true);
    }

    /**
     * Offline connected: scan and quick scan on, refresh off, connect off, disconnect on, detect
     * on.
     */
    void showOfflineConnectedState() {
        applyOnlineIdle();
        enableOfflineDisconnect();
        enableDetectUsb();
    }

    private void enableOfflineDisconnect() {
        getConnectButton().setEnabled(false);
        getDisconnectButton().setEnabled(true);
    }


}
