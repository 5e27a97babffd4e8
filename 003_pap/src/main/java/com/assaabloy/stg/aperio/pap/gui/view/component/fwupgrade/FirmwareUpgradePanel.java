/*
 * Presents a firmware-upgrade dialog with one selectable component per image in a framed column.
 * Beside it sit a card-switched information panel and a progress panel, and below them a button
 * row with help, release notes, close and next. Callers drive the dialog by image index, and the
 * positions in imageInfoList, fwComponents and the info cards line up because each is built by
 * walking the same list in order. The constructor builds everything at once, so the progress, info
 * and button methods can use those fields straight away. A window-close request is honoured only
 * while the next button is enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.progress.ProgressPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FirmwareUpgradePanel extends DialogPanel {

    private static final Log LOGGER = LogFactory.getLog(FirmwareUpgradePanel.class);
    /**
     * Width handed to the ProgressPanel constructor.
     */
    private static final int PROGRESS_PANEL_WIDTH = 440;

    /**
     * Read-only view of the caller's list, not a copy. Its order defines the index that
     * focusFirmware, changeStatus and isFwComponentSelected take.
     */
    private final transient List<FwImageInfo> imageInfoList;
    private final transient FirmwareUpgradeInfo info;
    /**
     * Filled by createFwImagesPanel with one component per image, in list order. The capacity of 4
     * is only a sizing hint, so more images still fit.
     */
    private final List<FirmwareUpgradeFirmwareComponent> fwComponents = new ArrayList<>(4);

    /**
     * Bound to this panel and used for the modal release-notes dialog and the exception dialog.
     */
    private final transient UsefulWindowUtils usefulWindowUtils = new UsefulWindowUtils(this);

    private JPanel infoPanel;
    private ProgressPanel progressPanel;
    /**
     * Both buttons are created lazily by their getters, so every caller gets the same instance
     * whether it runs before or after the button row is built.
     */
    private JButton nextButton;
    private JButton closeButton;


    /**
     * Builds the whole UI here. info is kept only for the release-notes dialog.
     */
    public FirmwareUpgradePanel(List<FwImageInfo> imageInfoList, FirmwareUpgradeInfo info) {
        this.imageInfoList = Collections.unmodifiableList(imageInfoList);
        this.info = info;
        buildPanel();
    }

    /**
     * The images frame is added first with growboth so it takes the spare space. The right panel
     * goes beside it, and after newLine the button row is stretched along the bottom.
     */
    private void buildPanel() {
        final PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();

        builder.add(createFwImagesPanel()).growboth();
        builder.add(createRightPanel());

        builder.newLine();
        builder.add(createButtonPanel()).south().growx();

        builder.finish();
    }

    private JComponent createButtonPanel() {
        final JPanel buttonPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(buttonPanel);
        builder.add(new HelpButton(this, HelpIDKey.FIRMWARE_UPGRADE));

        builder.add(createReleaseInfoButton());
        // The label is added only when at least one image is flagged as matching the device's
        // version; for an empty list it is never added.
        if (thereAreImagesWithSameVersionAsInDevice()) {
            builder.add(createUpgradeNotNeededInfoLabel());
        }

        builder.fillX();

        // Close and next are added after fillX, which separates them from the help, release-notes
        // and label items added before it.
        builder.add(getCloseButton());
        builder.add(getNextButton());

        builder.finish();
        return buttonPanel;
    }


    private JButton createReleaseInfoButton() {
        JButton releaseInfoButton = new PapButton("upgrade-firmware.releaseinfo");
        releaseInfoButton.setName("releaseInfoButton");
        // Each click opens a new modal FirmwareNotesPanel for the same info object.
        releaseInfoButton.addActionListener(e -> usefulWindowUtils.showModalDialog(new FirmwareNotesPanel(info)));
        return releaseInfoButton;
    }

    private boolean thereAreImagesWithSameVersionAsInDevice() {
        return imageInfoList.stream().anyMatch(FwImageInfo::isSameVersionAsInDevice);
    }

    private JLabel createUpgradeNotNeededInfoLabel() {
        JLabel infoLabel = new JLabel();
        infoLabel.setName("upgradeNotNeededInfoLabel");
        infoLabel.setText("*" + ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.upgrade-not-needed.info"));
        return infoLabel;
    }

    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new PapButton("button.text.close");
            closeButton.setName("CloseButton");
            // Disposes directly, without the next-button check that the window-closing adapter
            // applies.
            closeButton.addActionListener(e -> disposeWindowAncestor());
        }
        return closeButton;
    }

    /**
     * No listener is added here: the button's behaviour comes from setNextAction and its text from
     * state.
     */
    private JButton getNextButton() {
        if (nextButton == null) {
            nextButton = new PapButton("text.next");
            nextButton.setName("nextButton");
        }
        return nextButton;
    }

    private JComponent createRightPanel() {
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(createInfoPanel(), BorderLayout.CENTER);
        rightPanel.add(createProgressPanel(), BorderLayout.SOUTH);
        return rightPanel;
    }

    private JComponent createProgressPanel() {
        // Starts with the not-started message and a determinate bar; updateProgressBar and
        // updateMessage change it later.
        progressPanel = new ProgressPanel("upgrade-firmware.not.started", PROGRESS_PANEL_WIDTH);
        progressPanel.setName("ProgressPanel");
        progressPanel.setProgressBarIndeterminate(false);

        return FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.progressinfo"), "", progressPanel);
    }

    private JPanel createInfoPanel() {
        // Cards are keyed by the enum constant name of each image's identifier; focusFirmware
        // looks them up with the same key.
        infoPanel = new JPanel(new CardLayout());
        for (FwImageInfo image : imageInfoList) {
            infoPanel.add(image.getApCmdFwMcuIdentifier().name(), new FirmwareInformationPanel(image));
        }
        return infoPanel;
    }

    private JPanel createFwImagesPanel() {
        JPanel jPanel = new JPanel();

        PanelBuilder builder = new PanelBuilder(jPanel);

        for (FwImageInfo imageInfo : imageInfoList) {
            FirmwareUpgradeFirmwareComponent fwComponent = new FirmwareUpgradeFirmwareComponent(imageInfo);
            fwComponents.add(fwComponent);
            // Every component starts enabled; disableFirmwareComponentSelection turns them all off
            // together.
            fwComponent.setEnabled(true);
            builder.add(fwComponent).growx();
            builder.newLine();
        }
        builder.finish();
        return FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.firmware.images"), "", jPanel);
    }

    void disableFirmwareComponentSelection() {
        for (FirmwareUpgradeFirmwareComponent fwComponent : fwComponents) {
            fwComponent.setEnabled(false);
        }
    }

    /**
     * index refers to imageInfoList; an index outside the list throws before any card is shown.
     */
    void focusFirmware(int index) {
        CardLayout layout = (CardLayout) infoPanel.getLayout();
        layout.show(infoPanel, imageInfoList.get(index).getApCmdFwMcuIdentifier().name());
    }

    /**
     * index refers to fwComponents, which has the same order as imageInfoList.
     */
    void changeStatus(int index, FwUpgradeStatus status) {
        LOGGER.debug("Change Status for component " + index + " to " + status);
        fwComponents.get(index).setStatus(status);
    }

    List<FwImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    boolean isFwComponentSelected(int index) {
        return fwComponents.get(index).isComponentSelected();
    }

    /**
     * Only the next button's text changes; its action and enabled state are set through their own
     * methods.
     */
    public void state(FirmwareUpgradeState state) {
        LOGGER.debug("Change State to " + state);
        getNextButton().setText(state.getButtonText());
    }

    /**
     * JButton.setAction copies properties from the Action, including its text, so the label set by
     * state can be replaced; a later state call sets it again.
     */
    void setNextAction(Action action) {
        getNextButton().setAction(action);
    }

    void setNextButtonEnabled(boolean enabled) {
        getNextButton().setEnabled(enabled);
    }

    void setCloseButtonEnabled(boolean enabled) {
        getCloseButton().setEnabled(enabled);
    }

    /**
     * The exception dialog is shown first, then the progress panel is cleared.
     */
    public void error(Exception e) {
        usefulWindowUtils.showExceptionDialog(e);
        progressPanel.clear();
    }

    void updateProgressBar(ProgressEvent event) {
        LOGGER.trace("updateProgressBar() " + event);
        progressPanel.updateProgressBar(event);
    }

    /**
     * Only turns off the indeterminate mode; the success message comes from doneWithUpgrade.
     */
    public void done() {
        progressPanel.setProgressBarIndeterminate(false);
    }
    void doneWithUpgrade() {
        progressPanel.updateMessage(ResourceBundlePAP.TRANSLATOR.translate("upgrade-firmware.done.success"));
    }

    /**
     * Each call returns a new adapter. When shouldClosePanel is false, this adapter does nothing
     * with the close request.
     */
    public WindowAdapter getWindowAdapter() {
        return new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (shouldClosePanel()) {
                    disposeWindowAncestor();
                }
            }
        };
    }

    // The window may only be closed while the next button is enabled
    private boolean shouldClosePanel() {
        return getNextButton().isEnabled();
    }

    @Override
    public JButton getDefaultButton() {
        return getNextButton();
    }

    @Override
    public String getTitleTranslationKey() {
        return "button.text.firmware-upgrade";
    }

    /**
     * Escape does not close the dialog, so it closes only through the close button or the
     * window-close adapter.
     */
    @Override
    public boolean shouldBeClosableWithEscapeKey() {
        return false;
    }
}
