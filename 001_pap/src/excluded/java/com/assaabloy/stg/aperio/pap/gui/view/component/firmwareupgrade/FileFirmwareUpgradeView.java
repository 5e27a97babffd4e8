/*
 * Sets up a firmware upgrade from a file chosen for a device, showing every image the file holds.
 * It keeps the unpacker so its state can be shown with the images. For the selection task it sorts
 * firmware by the device's SIO version and passes DefaultLogExporter.NO_OP as the event log. Its
 * worker is built without a configuration name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.logs.export.DefaultLogExporter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Entry point for firmware upgrade from a file
 *
 */
public class FileFirmwareUpgradeView extends AbstractFirmwareUpgradeView {

    private final static String noBinaryName = "";
    /**
     * Also handed to the base class; kept here so hasPsbMainApplication can pass its state to
     * withAfwState.
     */
    private final AfwUnpacker controller;

    /**
     * Constructor.
     *
     * @param upgradeService  firmware upgrade service
     * @param device          device
     * @param file            input file
     * @param uiSupport       UI component factory
     */
    public FileFirmwareUpgradeView(AbstractDeviceService<?> upgradeService, DeviceInfo device, File file, AfwUnpacker controller, UpgradeComponentFactory uiSupport, Confirmable connection) {
        super(upgradeService, device, controller, file, uiSupport, connection);
        this.controller = controller;
    }

    /**
     * A file upgrade shows every image in the file, so the available images are applied after the
     * main images and replace them.
     */
    @Override
    void hasPsbMainApplication() {
        withMasterImage(imageSet);
        withImages(imageSet.getMainImages());
        withImages(imageSet.getAvailableImages());
        withGluImages(imageSet.getGluImages());
        withAfwState(controller.getState());
    }

    @Override
    void mainSupportsPsb() {
        // Shows the available images as they are, without the binary-name replacement the device
        // view performs.
        withImages(imageSet.getAvailableImages());
    }

    protected FirmwareSelectionTask createSelectionTask(FirmwareUpgradePanel panel) {
        FirmwareUpgradeOperation operation = new FirmwareUpgradeOperation(panel, noBinaryName, DefaultLogExporter.NO_OP);
        // Firmware images are ordered by FirmwareVersionSorter against the device's SIO version
        // before the task receives them.
        return new FirmwareSelectionTask(FirmwareVersionSorter.sortedFirmware(imageSet.getFirmwareImages(), getSioVersion(getDeviceInfo())), imageSet.getMainImages(), operation, getUpgradeOptions());
    }

    /**
     * Locks report their SIO version as a device parameter. The value is cast, so a parameter of
     * another type throws ClassCastException. Any other device gets ApCmdSioVersion.DEFAULT.
     */
    private static ApCmdSioVersion getSioVersion(DeviceInfo device) {
        if (device instanceof Lock) {
            return (ApCmdSioVersion) device.getParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);
        }
        else {
            return ApCmdSioVersion.DEFAULT;
        }
    }

    protected DeviceUpgradeWorker buildWindowStep(FirmwareUpgradePanel panel, Window parent) {
        // No configuration name is passed, so the worker keeps its empty name and loads no
        // configuration commands.
        return new DeviceUpgradeWorker(getUpgradeService(), getDeviceInfo(), panel, parent);
    }

    /** {@inheritDoc} */
    @Override
    void markFirmwareSkipped(FirmwareImageInfo partToUpdate) {
        // Also clears the selection, so a part that matches the device drops out of the selected
        // set.
        partToUpdate.setSameVersionAsInDevice(true);
        partToUpdate.setSelected(false);
    }

    @Override
    protected UpgradeWorker createDialog(final FirmwareUpgradePanel panel, final Window parent) {
        return buildWindowStep(panel, parent);
    }

    @Override
    protected FirmwareStepAction createController(final FirmwareUpgradePanel panel) {
        return createSelectionTask(panel);
    }

    @Override
    Collection<McuVersion> collectFirmware(AbstractDevice<?, ? extends DeviceSession<?>> device, List<FirmwareImageInfo> parts, ListenerProxy comm) {
        return getUpgradeService().collectFirmware(device, parts, comm);
    }

}
