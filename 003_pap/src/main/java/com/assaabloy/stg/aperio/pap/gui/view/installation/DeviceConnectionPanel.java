/*
 * Builds the installation toolbar: three button groups for online radio scanning, offline-lock
 * connection and USB-cable detection, each in a non-floating JToolBar under an upper-cased header.
 * The groups are separated by vertical lines, with the logo at the east. Buttons are created
 * lazily, wrap Actions that forward clicks to DeviceConnectionController, and start disabled. The
 * package-private state methods enable or disable them as the connection state changes. Building
 * an action can switch the shared button size to a taller two-line size. The size is read when
 * each button is configured, so the order in which actions are built against buttons configured
 * matters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.util.HtmlUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class DeviceConnectionPanel extends JPanel {

    private static final int NO_SPACING = 0;
    private static final Border BUTTON_MARGIN = BorderFactory.createEmptyBorder(3, 1, 3, 1);
    /**
     * Same width for both sizes; the two-line size adds 14 pixels of height for a label that wraps
     * onto a second line.
     */
    private static final Dimension ONE_LINE_BUTTON_SIZE = new Dimension(70, 56);
    private static final Dimension TWO_LINES_BUTTON_SIZE = new Dimension(70, 70);

    /**
     * Mutable and shared by all buttons. It starts at the one-line size, and
     * ActionWithNameAndDescription switches it to the two-line size when a translated name
     * contains a line break.
     */
    private Dimension buttonSize = ONE_LINE_BUTTON_SIZE;
    private final transient DeviceConnectionController deviceConnectionController;

    /**
     * Each button is built on first request by its getter and reused afterwards. Code that enables
     * or disables a button must go through the getter, not the field.
     */
    private JButton quickScanButton;
    private JButton scanButton;
    private JButton refreshButton;
    private JButton connectToOfflineLockButton;
    private JButton disconnectFromOfflineLockButton;
    private JButton detectUsbCableConnectedLocksButton;


    DeviceConnectionPanel(DeviceConnectionController deviceConnectionController) {
        this.deviceConnectionController = deviceConnectionController;
        buildPanel();
    }


    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        removeSpacing(builder);

        builder.add(createOnlineButtonsPanel());
        // The separators are added between groups so they stretch vertically between the toolbars.
        builder.add(createVerticalLine()).growy();
        builder.add(createOfflineButtonsPanel());
        builder.add(createVerticalLine()).growy();
        builder.add(createUsbCableButtonsPanel()).growx();

        builder.add(new JLabel(Images.APERIO_ICON)).east();

        builder.finish();
    }


    private void removeSpacing(PanelBuilder builder) {
        builder.setHspacing(NO_SPACING);
        builder.setVspacing(NO_SPACING);
    }


    private JSeparator createVerticalLine() {
        return new JSeparator(SwingConstants.VERTICAL);
    }


    private JToolBar createOnlineButtonsPanel() {
        // All three getters run before createButtonPanel is entered. Every online action therefore
        // exists, and may have changed buttonSize, before any online button is configured.
        return createButtonPanel("text.online", getQuickScanButton(), getScanButton(), getRefreshButton());
    }


    private JToolBar createButtonPanel(String headerTranslationKey, JButton... buttons) {
        JToolBar toolBar = new JToolBar();
        // A non-floatable toolbar cannot be dragged out of the panel by the user.
        toolBar.setFloatable(false);
        PanelBuilder builder = new PanelBuilder(toolBar);
        removeSpacing(builder);

        addHeader(builder, headerTranslationKey);
        addButtons(builder, buttons);

        builder.finish();
        return toolBar;
    }


    private void addHeader(PanelBuilder builder, String headerTranslationKey) {
        builder.add(createHeader(headerTranslationKey));
        builder.newLine();
    }


    private JPanel createHeader(String headerTranslationKey) {
        JPanel header = new JPanel();
        // The translated header text is upper-cased with the default locale.
        header.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate(headerTranslationKey).toUpperCase()));
        return header;
    }


    private void addButtons(PanelBuilder builder, JButton... buttons) {
        for (JButton button : buttons) {
            configureButton(button);
            builder.add(button);
        }
    }


    /**
     * The button gets the buttonSize value current at this moment. A later switch to two lines
     * does not resize buttons already configured. For example, if only the offline names contain a
     * break, the online buttons keep 70x56.
     */
    private void configureButton(JButton button) {
        button.setBorder(BUTTON_MARGIN);
        button.setPreferredSize(buttonSize);
        button.setFont(GlobalConstant.FONT_PLAIN_SIZE_10);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setVerticalAlignment(SwingConstants.TOP);
        // Every button starts disabled. Nothing is clickable until one of the state methods
        // enables it.
        button.setEnabled(false);
        // Not focusable, so clicking a toolbar button does not take keyboard focus from the rest
        // of the view.
        button.setFocusable(false);
    }


    private JToolBar createOfflineButtonsPanel() {
        return createButtonPanel("text.offline", getConnectToOfflineLockButton(), getDisconnectFromOfflineLockButton());
    }


    private JToolBar createUsbCableButtonsPanel() {
        return createButtonPanel("text.usb.cable", getDetectUsbCableConnectedLocksButton());
    }


    private JButton getQuickScanButton() {
        if (quickScanButton == null) {
            quickScanButton = new PapButton(new QuickScanAction(), 118);
            quickScanButton.setName("quickScanButton");
            quickScanButton.setIcon(Images.TOOLBAR_QUICK_SCAN);
        }
        return quickScanButton;
    }


    private JButton getScanButton() {
        if (scanButton == null) {
            scanButton = new PapButton(new ScanAction(), 118, 128);
            scanButton.setName("scanButton");
            scanButton.setIcon(Images.TOOLBAR_SCAN);
        }
        return scanButton;
    }


    private JButton getRefreshButton() {
        if (refreshButton == null) {
            refreshButton = new PapButton(new RefreshAction(), 116);
            refreshButton.setName("refreshButton");
            refreshButton.setIcon(Images.TOOLBAR_REFRESH);
        }
        return refreshButton;
    }


    private JButton getConnectToOfflineLockButton() {
        if (connectToOfflineLockButton == null) {
            connectToOfflineLockButton = new PapButton(new ConnectToOfflineLockAction(), 122) {
                @Override
                public String getToolTipText(MouseEvent event) {
                    // Refers to the field, which is assigned as soon as this constructor returns,
                    // before Swing can ask for a tooltip.
                    if (connectToOfflineLockButton.isEnabled()) {
                        // Only the enabled button shows the extra row with the radio channels; a
                        // disabled one shows the plain description.
                        return createToolTipWithUsedRadioChannels();
                    } else {
                        return getToolTipText();
                    }
                }

                private String createToolTipWithUsedRadioChannels() {
                    // The channel mask is read from configuration on each tooltip request, so the
                    // tooltip follows setting changes without rebuilding the button.
                    return HtmlUtils.wrapHtml(getToolTipText() + "<br>" + ResourceBundlePAP.TRANSLATOR.translate("connect.action.description.second.row") + " " +
                            ConfigurationController.INSTANCE.getInstallationSettings().getRadioChannelMask());
                }
            };
            connectToOfflineLockButton.setName("connectToOfflineLockButton");
            connectToOfflineLockButton.setIcon(Images.TOOLBAR_CONNECT);
        }
        return connectToOfflineLockButton;
    }


    private JButton getDisconnectFromOfflineLockButton() {
        if (disconnectFromOfflineLockButton == null) {
            disconnectFromOfflineLockButton = new PapButton(new DisconnectFromOfflineLockAction(), 123);
            disconnectFromOfflineLockButton.setName("disconnectFromOfflineLockButton");
            disconnectFromOfflineLockButton.setIcon(Images.TOOLBAR_DISCONNECT);
        }
        return disconnectFromOfflineLockButton;
    }


    private JButton getDetectUsbCableConnectedLocksButton() {
        if (detectUsbCableConnectedLocksButton == null) {
            detectUsbCableConnectedLocksButton = new PapButton(new DetectUsbCableConnectedLocksButtonAction(), 120);
            detectUsbCableConnectedLocksButton.setName("detectUsbCableConnectedLocksButton");
            detectUsbCableConnectedLocksButton.setIcon(Images.TOOLBAR_DETECT);
        }
        return detectUsbCableConnectedLocksButton;
    }


    /**
     * Idle radio state: scan and quick scan on, refresh off, connect on, disconnect off, and cable
     * detection on.
     */
    void enableAllFeatures() {
        enableUsbRadioOnline();
        enableUsbRadioOffline();
        enableUsbCable();
    }


    /**
     * Refresh is turned off here; only changeToUsbRadioOnlineConnectedState turns it on.
     */
    private void enableUsbRadioOnline() {
        enableUsbRadioOnlineScanButtons();
        getRefreshButton().setEnabled(false);
    }


    private void enableUsbRadioOnlineScanButtons() {
        getScanButton().setEnabled(true);
        getQuickScanButton().setEnabled(true);
    }


    private void enableUsbRadioOffline() {
        getConnectToOfflineLockButton().setEnabled(true);
        getDisconnectFromOfflineLockButton().setEnabled(false);
    }


    private void enableUsbCable() {
        getDetectUsbCableConnectedLocksButton().setEnabled(true);
    }


    /**
     * Turns every button in all three groups off.
     */
    void disabledAllFeatures() {
        disableUsbRadioOnline();
        disableUsbRadioOffline();
        disableUsbCable();
    }


    private void disableUsbRadioOnline() {
        getScanButton().setEnabled(false);
        getQuickScanButton().setEnabled(false);
        getRefreshButton().setEnabled(false);
    }


    private void disableUsbRadioOffline() {
        getConnectToOfflineLockButton().setEnabled(false);
        getDisconnectFromOfflineLockButton().setEnabled(false);
    }


    private void disableUsbCable() {
        getDetectUsbCableConnectedLocksButton().setEnabled(false);
    }


    /**
     * Leaves only the cable detection button usable.
     */
    void disableUsbRadioFeaturesAndEnableUsbCableFeatures() {
        disableUsbRadioOnline();
        disableUsbRadioOffline();
        enableUsbCable();
    }


    /**
     * After an online scan: all scan buttons including refresh on. The offline pair is reset to
     * connect on and disconnect off, and cable detection is on.
     */
    void changeToUsbRadioOnlineConnectedStateAndEnableUsbCableFeatures() {
        changeToUsbRadioOnlineConnectedState();
        enableUsbRadioOffline();
        enableUsbCable();
    }


    private void changeToUsbRadioOnlineConnectedState() {
        enableUsbRadioOnlineScanButtons();
        getRefreshButton().setEnabled(true);
    }


    /**
     * After an offline connection: scan and quick scan on, refresh off. Connect turns off and
     * disconnect on, and cable detection is on. enableUsbRadioOffline is not called here, because
     * it would undo the disconnect-enabled state.
     */
    void changeToUsbRadioOfflineConnectedStateAndEnableUsbCableFeatures() {
        enableUsbRadioOnline();
        changeToUsbRadioOfflineConnectedState();
        enableUsbCable();
    }


    private void changeToUsbRadioOfflineConnectedState() {
        getConnectToOfflineLockButton().setEnabled(false);
        getDisconnectFromOfflineLockButton().setEnabled(true);
    }


    /**
     * Base for all six button actions. The constructor translates the name and tooltip once, at
     * creation, and may widen buttonSize for the whole panel.
     */
    private abstract class ActionWithNameAndDescription extends AbstractAction {

        private ActionWithNameAndDescription(String nameTranslationKey, String descriptionTranslationKey) {
            String name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
            // The break check runs on the raw translated name, before it is wrapped in HTML.
            changeButtonSizeIfNeeded(name);
            putValue(Action.NAME, formatWithHtml(name));
            putValue(Action.SHORT_DESCRIPTION, ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey));
        }


        private void changeButtonSizeIfNeeded(String name) {
            // A name such as "Quick<br>scan" makes every button configured afterwards 70x70.
            // Nothing sets the size back to one line.
            if (name.contains("<br>")) {
                buttonSize = TWO_LINES_BUTTON_SIZE;
            }
        }


        private String formatWithHtml(String name) {
            // The name is wrapped in a centered HTML paragraph so a two-line label is centered
            // under the icon.
            return HtmlUtils.wrapHtml("<p style=text-align:center>" + name + "</p>");
        }


        /**
         * Final because the constructor calls it. A subclass override would otherwise run before
         * the subclass itself is initialised.
         */
        @Override
        public final void putValue(String key, Object newValue) {
            super.putValue(key, newValue);
        }
    }

    /**
     * Each concrete action only supplies its translation keys and forwards the click to the
     * matching controller method.
     */
    private final class QuickScanAction extends ActionWithNameAndDescription {

        private QuickScanAction() {
            super("quick.scan.action.name", "quick.scan.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.performQuickScan();
        }
    }


    private final class ScanAction extends ActionWithNameAndDescription {

        private ScanAction() {
            super("scan.action.name", "scan.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.performScan();
        }
    }


    private final class RefreshAction extends ActionWithNameAndDescription {

        private RefreshAction() {
            super("refresh.action.name", "refresh.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.refreshOnlineDeviceTable();
        }
    }


    private final class ConnectToOfflineLockAction extends ActionWithNameAndDescription {

        private ConnectToOfflineLockAction() {
            super("connect.action.name", "connect.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.connectToOfflineLock();
        }
    }


    private final class DisconnectFromOfflineLockAction extends ActionWithNameAndDescription {

        private DisconnectFromOfflineLockAction() {
            super("disconnect.action.name", "disconnect.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.disconnectFromOfflineLock();
        }
    }


    private final class DetectUsbCableConnectedLocksButtonAction extends ActionWithNameAndDescription {

        private DetectUsbCableConnectedLocksButtonAction() {
            super("detect.action.name", "detect.action.description");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            deviceConnectionController.detectUsbCableConnectedLocks();
        }
    }
}
