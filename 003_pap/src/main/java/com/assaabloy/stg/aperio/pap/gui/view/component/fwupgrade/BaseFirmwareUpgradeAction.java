package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The action of the firmware upgrade panel's Start/Next/Retry/Done button. Each press downloads the
 * next selected image with the swing worker; a failed image can be retried, and Done closes the
 * panel once every selected image is downloaded.
 *
 * @param <T> swing worker performing the firmware upgrade
 */
public abstract class BaseFirmwareUpgradeAction<T extends BaseFwUpgradeSwingWorker<?>> extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Log LOGGER = LogFactory.getLog(BaseFirmwareUpgradeAction.class);

    private final transient FirmwareUpgradePanel firmwareUpgradePanel;
    /**
     * A snapshot of the panel's selection at construction; later changes arrive through
     * setSelected.
     */
    private final boolean[] selected;
    private transient T fwUpgradeSwingWorker;
    private FirmwareUpgradeState state = FirmwareUpgradeState.START;
    /**
     * Starts at -1 so that the first search begins at index 0.
     */
    private int currentIndex = -1;
    private boolean firmwareUpgradeInProgress;

    BaseFirmwareUpgradeAction(FirmwareUpgradePanel firmwareUpgradePanel) {
        this.firmwareUpgradePanel = firmwareUpgradePanel;
        List<FwImageInfo> imageInfoList = firmwareUpgradePanel.getImageInfoList();
        selected = new boolean[imageInfoList.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = imageInfoList.get(i).isSelected();
        }
    }

    /**
     * Hands the image of the given index to the worker before it runs.
     */
    abstract void prepareSwingWorker(T swingWorker, int imageIndex);

    @Override
    public void actionPerformed(ActionEvent e) {
        if (state == FirmwareUpgradeState.DONE) {
            firmwareUpgradePanel.disposeWindowAncestor();
            return;
        }
        // Retry downloads the failed image again; Start and Next go on with the next selected one.
        if (state != FirmwareUpgradeState.RETRY) {
            currentIndex = nextSelectedIndex();
        }
        // If no selected image remains, the press does nothing and the state is left as it was.
        if (currentIndex < 0) {
            return;
        }
        firmwareUpgradeInProgress = true;
        firmwareUpgradePanel.disableFirmwareComponentSelection();
        firmwareUpgradePanel.setNextButtonEnabled(false);
        firmwareUpgradePanel.setCloseButtonEnabled(false);
        firmwareUpgradePanel.focusFirmware(currentIndex);
        firmwareUpgradePanel.changeStatus(currentIndex, FwUpgradeStatus.DOWNLOADING);
        // setFwUpgradeSwingWorker must have been called before the first press.
        prepareSwingWorker(fwUpgradeSwingWorker, currentIndex);
        fwUpgradeSwingWorker.start();
    }

    /**
     * Called on the event thread when the worker has finished the current image.
     */
    void fwUpgradeDone() {
        firmwareUpgradeInProgress = false;
        // Each image ends on progress of unknown length (the wait for the reset); stop it either way.
        firmwareUpgradePanel.done();
        try {
            fwUpgradeSwingWorker.checkResult();
            firmwareUpgradePanel.changeStatus(currentIndex, FwUpgradeStatus.COMPLETED);
            firmwareUpgradePanel.doneWithUpgrade();
            // The search starts after currentIndex, so earlier images are never revisited.
            // Example: with selections {true, false, true}, the images run at 0, then 2, and then
            // -1 gives DONE.
            int nextIndex = nextSelectedIndex();
            if (nextIndex < 0) {
                state = FirmwareUpgradeState.DONE;
            } else {
                state = FirmwareUpgradeState.NEXT;
                firmwareUpgradePanel.changeStatus(nextIndex, FwUpgradeStatus.NEXT);
            }
        } catch (ExecutionException | InterruptedException exception) {
            LOGGER.error("Firmware upgrade failed", exception);
            // currentIndex is kept, so the next press downloads the same image again.
            state = FirmwareUpgradeState.RETRY;
            firmwareUpgradePanel.changeStatus(currentIndex, FwUpgradeStatus.ERROR);
            firmwareUpgradePanel.error(exception);
        }
        // The buttons are re-enabled whether the image succeeded or failed.
        firmwareUpgradePanel.state(state);
        firmwareUpgradePanel.setNextButtonEnabled(true);
        firmwareUpgradePanel.setCloseButtonEnabled(true);
    }

    private int nextSelectedIndex() {
        for (int i = currentIndex + 1; i < selected.length; i++) {
            if (selected[i]) {
                return i;
            }
        }
        return -1;
    }

    void setSelected(int index, boolean isSelected) {
        // Changing a selection at or before currentIndex has no effect on the current run.
        selected[index] = isSelected;
    }

    boolean isFirmwareUpGradeInProgress() {
        return firmwareUpgradeInProgress;
    }

    void setFwUpgradeSwingWorker(T fwUpgradeSwingWorker) {
        this.fwUpgradeSwingWorker = fwUpgradeSwingWorker;
    }

    /**
     * Upgrades the images of an AFW firmware file one by one.
     */
    static class AfwFirmwareUpgradeAction extends BaseFirmwareUpgradeAction<FwUpgradeSwingWorker> {

        private static final long serialVersionUID = 1L;

        private final transient AfwFileParser afwFileParser;
        private final transient List<FwImageInfo> imageInfoList;

        AfwFirmwareUpgradeAction(AfwFileParser afwFileParser, FirmwareUpgradePanel firmwareUpgradePanel) {
            super(firmwareUpgradePanel);
            this.afwFileParser = afwFileParser;
            this.imageInfoList = firmwareUpgradePanel.getImageInfoList();
        }

        @Override
        void prepareSwingWorker(FwUpgradeSwingWorker swingWorker, int imageIndex) {
            // Indexes line up with the selected array because both come from getImageInfoList.
            swingWorker.setFirmwareImage(afwFileParser.getImage(imageInfoList.get(imageIndex).getApCmdFwMcuIdentifier()));
        }
    }

    /**
     * Sends the whole firmware file to the IP hub; the file holds one image.
     */
    static class IpHubFirmwareUpgradeAction extends BaseFirmwareUpgradeAction<IpHubFwUpgradeSwingWorker> {

        private static final long serialVersionUID = 1L;

        private final File firmwareFile;

        IpHubFirmwareUpgradeAction(File firmwareFile, FirmwareUpgradePanel firmwareUpgradePanel) {
            super(firmwareUpgradePanel);
            this.firmwareFile = firmwareFile;
        }

        @Override
        void prepareSwingWorker(IpHubFwUpgradeSwingWorker swingWorker, int imageIndex) {
            // The index is ignored; the same whole file is sent every time.
            swingWorker.setFirmwareFile(firmwareFile);
        }
    }
}
