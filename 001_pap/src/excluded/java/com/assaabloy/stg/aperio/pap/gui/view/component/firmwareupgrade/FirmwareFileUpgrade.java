/*
 * Drives a firmware upgrade from a loaded file for a lock or hub. A subclass parses the file in
 * loadFile and fills the image list and upgrade settings through the setters, canUpgrade gates the
 * run, and a radio worker then reads the MCU versions from the device. When that read ends, the
 * image list goes through a fixed chain of passes, then is sorted. The passes drop images already
 * on the device, skip blocked or superseded ones, spread selection across groups, flag device
 * errors and apply PSB rules. The final list and settings build the upgrade panel, step controller
 * and dialog, which are wired together and shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleAfwException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.gui.view.shared.selection.listener.SelectionListeners;
import com.assaabloy.stg.aperio.pap.gui.view.shared.selection.listener.SelectionScope;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.security.NoPasswordException;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareVersionFactory;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.tinylog.Logger;

/**
 * Subclasses fill in file parsing, the comhub version read and how a skipped or removed type is
 * recorded; the rest of the flow stays here.
 */
public abstract class FirmwareFileUpgrade<C extends AbstractDeviceService<?>, 
T extends UpgradeWorker<C>> implements ConfigurationApplier {
    private final C device;
    private final DeviceInfo deviceInfo;
    private final File firmwareFile;
    private final List<DeviceType> deviceTypes;
    private final UpgradeComponentFactory upgradeFactory;
    private final Confirmable upgradeOptions;

    /**
     * Always replaced as a whole through setFirmwareImages, so it holds an unmodifiable view;
     * passes that drop entries first copy it into an ArrayList.
     */
    private List<FirmwareImageInfo> firmwareImages;
    private FirmwareSource firmwareSource;
    private String sourceName;
    private boolean forceUpgrade;
    private String targetVersion;
    private String targetIdentifier;
    /**
     * Must be set with setDeviceMode before any SE assembly image is compared, because
     * markIfSameFirmwareOptional calls matches on it without a null check.
     */
    private FirmwareVersion deviceMode;

    FirmwareFileUpgrade(C device,
                        DeviceInfo deviceInfo,
                        File firmwareFile,
                        UpgradeComponentFactory upgradeFactory,
                        Confirmable upgradeOptions) {
        this.device = device;
        this.deviceInfo = deviceInfo;
        this.firmwareFile = firmwareFile;
        // deviceInfo is assigned on the line above because buildDeviceTypes reads it; the device
        // types are fixed for the life of this object.
        this.deviceTypes = Collections.unmodifiableList(buildDeviceTypes());
        this.upgradeFactory = upgradeFactory;
        this.forceUpgrade = false;
        // Defaults to an empty string rather than null, while targetIdentifier stays null until a
        // subclass sets it.
        this.targetVersion = "";
        this.upgradeOptions = upgradeOptions;
    }

    @Override
    public void apply(final UsefulWindowUtils dialogHelper, final InstallationViewPanel panel)
            throws ServiceException, NoPasswordException {
        Logger.info(() -> "Opening firmware file: " + firmwareFile.getName());

        try {
            // IncompatibleAfwException from any of these steps becomes an error dialog. Other
            // exceptions, including the one from throwIfNotSupported, go to the caller.
            loadFile(dialogHelper);

            throwIfNotSupported();

            // Starts a worker and returns at once, so apply ends before the dialog opens; the
            // dialog is built later in handleResult.
            retrieveMcuVersions(dialogHelper, panel);
        } catch (IncompatibleAfwException ex) {
            dialogHelper.showError("invalid.afw-file.dialog.text", ex);
        }
    }

    private void retrieveMcuVersions(UsefulWindowUtils dialogHelper, InstallationViewPanel panel) {
        // The radio read runs in the background; handleResult then builds and shows the dialog
        // from its result.
        new RadioCommunicationSwingWorker(
                dialogHelper,
                getDevice(),
                "progressbar-text.getting-mcus-version",
                getDeviceInfo().getFirmwareName()
        ) {

            protected List<McuVersion> fetchMcuVersions() {
                return collectMcuVersions(getRadio());
            }

            @Override
            protected void handleResult() throws ExecutionException, InterruptedException {
                // The result is the list built by collectMcuVersions, with comhub entries ahead of
                // GLU entries.
                final List<McuVersion> mcuVersions = (List<McuVersion>) getResult();
                // A ServiceException from the hooks is wrapped as ExecutionException, the only
                // kind handleResult may throw, and it stops the method before any image pass or
                // dialog work.
                try {
                    afterUpgrade();
                    if (deviceInfo instanceof Lock) {
                        beforeUpgrade();
                        checkDevices(mcuVersions, dialogHelper);
                    }
                } catch (ServiceException ex) {
                    throw new ExecutionException(ex.getMessage(), ex);
                }

                // Order matters: up-to-date flags set here drive removeUpdatedFirmware, and
                // applyDeviceErrors runs after groupByMessage so an error deselection is not
                // undone by group selection.
                markSameVersions(firmwareImages, mcuVersions);

                removeUpdatedFirmware(mcuVersions);
                skipBlockedFirmware(mcuVersions, firmwareImages);
                groupByMessage(firmwareImages);
                applyDeviceErrors(mcuVersions);
                applyPsbRules(firmwareImages);
                // For a lock the sort uses the SIO version from its device info; for any other
                // device it uses ApCmdSioVersion.DEFAULT.
                firmwareImages = FirmwareVersionSorter.sortedItems(firmwareImages, getSioVersion(deviceInfo));

                final FirmwareUpgradePanel controller = upgradeFactory
                        .create(firmwareImages, firmwareSource, sourceName, forceUpgrade,
                                targetVersion, targetIdentifier);
                controller.onStartUpgrade();
                final FirmwareStepAction<T> dialogController = createController(controller);
                final T dialog = createDialog(controller, dialogHelper.getParentWindow());

                // The step controller and the dialog hold references to each other, and the
                // panel's start action is the controller; all of this is set before the dialog is
                // shown.
                dialogController.setWorker(dialog);
                dialog.setListener(dialogController);

                controller.setStartAction(dialogController);

                // The listener gets the final sorted list, so selection changes act on the same
                // images the panel shows.
                SelectionListeners.register(SelectionScope.FIRMWARE_UPGRADE,
                        new FirmwareImageSelectionListener(firmwareImages, controller, dialogController));

                controller.updateState(ButtonState.START);
                controller.updateForSelection(firmwareImages);

                dialogHelper.showDialogWithListeners(controller, controller.createWindowCloseListener());

                // Runs only after showDialogWithListeners returns, so the installation panel
                // refreshes once the dialog step has finished.
                panel.onModelChange();
            }

            @Override
            public String toString() {
                return "RetrieveMcuVersionsToCheckIfVersionsAreSameInDeviceSwingWorker";
            }

            @Override
            protected Object runInBackground() throws
                    ServiceException, InvocationTargetException, InterruptedException, IOException {
                return fetchMcuVersions();
            }
        }.warnIfBlocked();
    }

    private static ApCmdSioVersion getSioVersion(DeviceInfo deviceInfo) {
        if (deviceInfo instanceof Lock) {
            return (ApCmdSioVersion) deviceInfo.getParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);
        }
        return ApCmdSioVersion.DEFAULT;
    }

    /**
     * Indexes MCU versions by type; if two share a type, the later one wins. Images with no MCU of
     * their type are left alone, IP comhub images are never compared, and SE assembly images use
     * the optional-name check.
     */
    private void markSameVersions(final List<FirmwareImageInfo> firmwareImages,
                                  final List<McuVersion> mcuVersions) {
        final Map<ApCmdFwMcuIdentifier, McuVersion> mcuIndex = new HashMap<>();
        for (McuVersion mcuVersion: mcuVersions) {
            mcuIndex.put(mcuVersion.getType(), mcuVersion);
        }
        for (FirmwareImageInfo image : firmwareImages) {
            final McuVersion mcuVersion = mcuIndex.get(image.getProductType());
            if (mcuVersion == null) {
                continue;
            }
            if (image.getProductType().isSeAssembly()) {
                markIfSameFirmwareOptional(image, mcuVersion);
            } else {
                if (image.getProductType().isIpComhub()) {
                    continue;
                } else {
                    markIfSameFirmware(image, mcuVersion);
                }
            }
        }
    }

    /**
     * True only for a non-null image whose firmware info passes the firmware version rules and
     * whose product type is an SE configuration.
     */
    static boolean isUpgradable(FirmwareImageInfo firmwareImageInfo) {
        if (Objects.isNull(firmwareImageInfo)) {
            return false;
        }
        return com.assaabloy.stg.aperio.pap.version.Version.FIRMWARE_VERSION_RULES.accepts(firmwareImageInfo.getFirmwareInfo())
                && firmwareImageInfo.getProductType().isSeConfiguration();
    }

    /**
     * Compares the image's version, and for GLU main also its name, against the device; an MCU
     * already flagged up to date keeps its flag.
     */
    private void markIfSameFirmware(FirmwareImageInfo image,
                                    McuVersion mcuVersion) {
        final Version imageVersion = FirmwareVersionFactory.forImage(image);
        if (mcuVersion.isUpToDate()) {
            return;
        }
        if (isSameVersion(mcuVersion.getType(), mcuVersion.getImageName(), image, imageVersion, mcuVersion.getVersion())) {
            Logger.trace(() -> "For Mcu Identifier :" + mcuVersion.getType() +
                    ", FW image version :" + imageVersion + " is same as in device version:" + mcuVersion.getVersion());
            mcuVersion.setUpToDate(true);
        }
    }

    /**
     * In bootloader mode the image's bootloader version is compared instead of its application
     * version. An empty name is passed on, so the GLU main name check never applies here.
     */
    private void markIfSameFirmwareOptional(FirmwareImageInfo image,
                                            McuVersion mcuVersion) {
        final Version imageVersion;
        if (deviceMode.matches(FirmwareVersion.BOOTLOADER)) {
            imageVersion = FirmwareVersionFactory.bootloaderForImage(image);
        } else {
            imageVersion = FirmwareVersionFactory.forImage(image);
        }
        if (mcuVersion.isUpToDate()) {
            return;
        }
        if (isSameVersion(mcuVersion.getType(), Optional.empty(), image, imageVersion, mcuVersion.getVersion())) {
            Logger.trace(() -> "For Mcu Identifier :" + mcuVersion.getType() +
                    ", FW image version :" + image.getFirmwareInfo() + " is same as in device version:" + mcuVersion.getVersion());
            mcuVersion.setUpToDate(true);
        }
    }

    private boolean isGluMain(final ApCmdFwMcuIdentifier mcuFirmwareType) {
        return mcuFirmwareType == ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN;
    }

    /**
     * Empty hooks for subclasses; checkDevices and beforeUpgrade run only for a lock, after
     * afterUpgrade.
     */
    protected void checkDevices(Iterable<McuVersion> mcuVersions, UsefulWindowUtils dialogHelper) {
    }

    protected void beforeUpgrade() {
    }

    protected void afterUpgrade() {
    }

    /**
     * Example: a device that supports MAIN_SUPPORT_PSB with a selected PSB_AND_MAIN_APPLICATION
     * image gets each ungrouped GLU main or comhub image marked skipped; without a selected PSB
     * image nothing changes.
     */
    private void applyPsbRules(final List<FirmwareImageInfo> firmwareImages) {
        if (mainSupportsPsb() && hasPsbMainApplication()) {
            prepareMcuFirmware(firmwareImages);
        }
    }

    /**
     * Reads the field rather than a parameter; at its one call site both refer to the same list.
     */
    private boolean hasPsbMainApplication() {
        return firmwareImages.stream()
                .anyMatch(imageInfo -> Arrays.asList(
                        ApCmdFwMcuIdentifier.PSB_AND_MAIN_APPLICATION, ApCmdFwMcuIdentifier.COMHUB_PSB_AND_MAIN_APPLICATION)
                        .contains(imageInfo.getProductType()) && imageInfo.isSelected());
    }

    private void prepareMcuFirmware(final List<FirmwareImageInfo> firmwareImages) {
        firmwareImages.stream()
                .filter(imageInfo -> Arrays.asList(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB)
                        .contains(imageInfo.getProductType()) && imageInfo.getGroup().isEmpty())
                .forEach(this::markFirmwareSkipped);
    }

    private boolean mainSupportsPsb() {
        return getDeviceInfo().supports(AperioFeature.MAIN_SUPPORT_PSB);
    }

    /**
     * Images with an empty group name are left out of the grouping and keep their own selection.
     */
    private void groupByMessage(final List<FirmwareImageInfo> firmwareImages) {
        markGroupsWithErrors(firmwareImages.stream().filter(info -> !info.getGroup().isEmpty())
                .collect(Collectors.groupingBy(FirmwareImageInfo::getGroup)));
    }

    /**
     * Example: group "A" holds images x (selected) and y (not); y becomes selected too. A group
     * with no selected image stays unselected, since selection is only ever turned on here.
     */
    private void markGroupsWithErrors(Map<String, List<FirmwareImageInfo>> grouppedImages) {
        for (Map.Entry<String, List<FirmwareImageInfo>> group : grouppedImages.entrySet()) {
            if (anyHasFlag(group.getValue())) {
                group.getValue().forEach(info -> info.setSelected(true));
            }
        }
    }

    private boolean anyHasFlag(List<FirmwareImageInfo> list) {
        return list.stream().anyMatch(FirmwareImageInfo::isSelected);
    }

    /**
     * Expected to call the setters below to fill the images, source and target settings that the
     * rest of the flow reads.
     */
    abstract void loadFile(final UsefulWindowUtils dialogHelper)
            throws ServiceException, NoPasswordException;

    abstract FirmwareStepAction<T> createController(FirmwareUpgradePanel controller);

    abstract T createDialog(final FirmwareUpgradePanel controller, final Window parent);

    abstract boolean canUpgrade();

    /**
     * Reads comhub MCU versions for the given images over the radio; addComhubVersions calls it
     * with a comhub view of the device info.
     */
    abstract Collection<McuVersion> collectFirmware(
            final AbstractDevice<?, ? extends DeviceSession<?>> device,
            final List<FirmwareImageInfo> firmwareImages,
            final ListenerProxy radio);

    C getDevice() {
        return device;
    }

    /**
     * Stores an unmodifiable view, so later passes cannot change the list in place and must build
     * a new one.
     */
    final void setFirmwareImages(List<FirmwareImageInfo> images) {
        this.firmwareImages = Collections.unmodifiableList(images);
    }

    final void setDeviceMode(FirmwareVersion deviceMode) {
        this.deviceMode = deviceMode;
    }

    final List<FirmwareImageInfo> getFirmwareImages() {
        return Collections.unmodifiableList(firmwareImages);
    }

    final void setFirmwareSource(FirmwareSource source) {
        this.firmwareSource = source;
    }

    final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    final void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    final void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    final String getTargetVersion() {
        return targetVersion;
    }

    final void setTargetIdentifier(String targetIdentifier) {
        this.targetIdentifier = targetIdentifier;
    }

    final String getTargetIdentifier() {
        return targetIdentifier;
    }

    protected File getFirmwareFile() {
        return firmwareFile;
    }

    DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Comhub versions are read first, then GLU versions; each read is skipped when the device type
     * or a matching image is absent, so the list may be empty.
     */
    private List<McuVersion> collectMcuVersions(final ListenerProxy radio) {
        final ArrayList<McuVersion> firmwareScanItems = new ArrayList<>();
        addComhubVersions(radio, firmwareScanItems);
        addGluVersions(radio, firmwareScanItems);
        return firmwareScanItems;
    }

    /**
     * Carries both a log text and a message key with the file and firmware names for display.
     */
    private ServiceException incompatibleFirmwareException() {
        return new ApplicationException(
                "Incompatible firmware file." +
                        " Device: " + deviceInfo +
                        ", firmware file: " + firmwareFile.getName(),
                "incompatible.firmware.file.exception.message", firmwareFile.getName(),
                deviceInfo.getFirmwareName());
    }

    /**
     * Only GLU firmware images are passed to the device service, and only when the device counts
     * as a GLU, which holds for a lock.
     */
    private void addGluVersions(ListenerProxy radio, final Collection<McuVersion> firmwareScanItems) {
        if (deviceTypes.contains(DeviceType.GLU)) {
            if (firmwareImages.stream().anyMatch(info -> info.getProductType().isGluFirmware())) {
                final List<FirmwareImageInfo> list = firmwareImages.stream()
                        .filter(info -> info.getProductType().isGluFirmware()).collect(Collectors.toList());
                firmwareScanItems.addAll(getDevice().retrieveMcuVersions((AbstractDevice) getDeviceInfo(), list, radio));
            }
        }
    }

    /**
     * The anyMatch check avoids a radio call when no comhub image is in the file.
     */
    private void addComhubVersions(final ListenerProxy radio, final Collection<McuVersion> firmwareScanItems) {
        if (deviceTypes.contains(DeviceType.COMHUB)) {
            if (firmwareImages.stream().anyMatch(info -> info.getProductType().isComhubFirmware())) {
                final List<FirmwareImageInfo> list = firmwareImages.stream()
                        .filter(info -> info.getProductType().isComhubFirmware()).collect(Collectors.toList());
                firmwareScanItems.addAll(collectFirmware((AbstractDevice) toComhubInfo(getDeviceInfo()), list, radio));
            }
        }
    }

    /**
     * Returns false for null; otherwise true when any image's product type is SE_FIRMWARE.
     */
    static boolean containsSeFirmware(final List<FirmwareImageInfo> images) {
        if (images == null) {
            return false;
        }

        return images.stream()
                .map(FirmwareImageInfo::getProductType)
                .distinct()
                .anyMatch(mcuFirmwareType -> ApCmdFwMcuIdentifier.SE_FIRMWARE == mcuFirmwareType);
    }

    /**
     * Example: for GLU main with device version 2.1 equal to the image's, and name "a" against
     * image name "b", the result is false; with an empty name only the versions count.
     */
    private boolean isSameVersion(ApCmdFwMcuIdentifier type,
            Optional<String> imageMame, FirmwareImageInfo image,
            Version imageVersion, Version inDeviceVersion) {
        boolean same = inDeviceVersion.isSameAs(imageVersion);
        if (isGluMain(type) && imageMame.isPresent()) {
            // for the GLU main firmware the image name has to match as well
            return same && imageMame.get().equals(image.getName());
        }
        return same;
    }

    /**
     * An upgradable SE configuration image is skipped whenever the file also carries SE firmware;
     * any other image is skipped when an MCU of its type reports blocked.
     */
    private void skipBlockedFirmware(final Iterable<McuVersion> mcuVersions,
                                     final List<FirmwareImageInfo> firmwareImages) {
        for (FirmwareImageInfo image : firmwareImages) {
            if (isUpgradable(image) && containsSeFirmware(firmwareImages)) {
                markFirmwareSkipped(image);
            } else {
                for (McuVersion mcuVersion : mcuVersions) {
                    if (mcuVersion.getType() == image.getProductType() && mcuVersion.isBlocked()) {
                        markFirmwareSkipped(image);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies first because firmwareImages is unmodifiable; each up-to-date type is removed from
     * the copy and reported to removeFirmwareType.
     */
    private void removeUpdatedFirmware(Iterable<McuVersion> mcuVersions) {
        final ArrayList<FirmwareImageInfo> list = new ArrayList<>(firmwareImages);
        mcuVersions.forEach(mcuVersion -> {
            if (mcuVersion.isUpToDate()) {
                list.removeIf(imageInfo -> imageInfo.getProductType() == mcuVersion.getType());
                removeFirmwareType(mcuVersion.getType());
            }
        });

        setFirmwareImages(list);
    }

    /**
     * Changes the image objects in place; the copy and set keep the field an unmodifiable view.
     */
    private void applyDeviceErrors(Iterable<McuVersion> mcuVersions) {
        final ArrayList<FirmwareImageInfo> list = new ArrayList<>(firmwareImages);
        mcuVersions.forEach(mcuVersion -> {
            if (mcuVersion.hasError()) {
                list.forEach(imageInfo -> markFirmwareError(imageInfo, mcuVersion));
            }
        });

        setFirmwareImages(list);
    }

    abstract void markFirmwareSkipped(FirmwareImageInfo image);

    abstract void removeFirmwareType(ApCmdFwMcuIdentifier type);

    public Confirmable getUpgradeOptions() {
        return upgradeOptions;
    }

    /**
     * A ComHub is returned as it is; other device info is replaced by its snapshot, for example a
     * lock that has a pending update.
     */
    private static DeviceInfo toComhubInfo(DeviceInfo source) {
        if (source instanceof ComHub) {
            return source;
        }
        return source.snapshot();
    }

    /**
     * An image matching an erroring MCU type is blocked, deselected and set to ERROR, so it cannot
     * be picked for upgrade.
     */
    private void markFirmwareError(FirmwareImageInfo imageInfo, McuVersion mcuVersion){
        if (imageInfo.getProductType() == mcuVersion.getType()) {
            imageInfo.setBlocked(true);
            imageInfo.setSelected(false);
            imageInfo.setStatus(UpgradeStatus.ERROR);
        }
    }

    private void throwIfNotSupported() {
        if (!canUpgrade()) {
            throw incompatibleFirmwareException();
        }
    }

    /**
     * A ComHub gets COMHUB, a Lock gets GLU, and any device with a pending update also gets
     * COMHUB, so a lock with one has both.
     */
    private List<DeviceType> buildDeviceTypes() {
        List<DeviceType> list = new ArrayList<>();

        if (deviceInfo instanceof ComHub || deviceInfo.hasPendingUpdate()) {
            list.add(DeviceType.COMHUB);
        }
        if (deviceInfo instanceof Lock) {
            list.add(DeviceType.GLU);
        }

        return list;
    }

    /**
     * Returns a new list each time, so callers may change it without touching the stored types.
     */
    List<DeviceType> getDeviceTypes() {
        return new ArrayList<>(deviceTypes);
    }
}
