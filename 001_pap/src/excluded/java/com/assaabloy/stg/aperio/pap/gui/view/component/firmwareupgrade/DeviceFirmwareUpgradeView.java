/*
 * Sets up the firmware upgrade of one connected device from a stored upgrade configuration and
 * builds the list of firmware images shown for it. The constructor copies the configuration's
 * options into the base view. hasPsbMainApplication starts from the main images, swaps in the
 * binary chosen for each type that has binary names, and merges in available images under three
 * count rules. mainSupportsPsb only swaps images by binary name. Both paths publish their result
 * through withImages, and the factory methods wire the selection task and the worker with the
 * binary name, the event log and the configuration name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImageComparator;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareTypeComparator;
import com.assaabloy.stg.aperio.pap.domain.logs.export.LogExporter;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Entry point for one device firmware upgrade
 *
 */
public class DeviceFirmwareUpgradeView extends AbstractFirmwareUpgradeView {

    /**
     * Passed to each FirmwareUpgradeOperation built by createSelectionTask; the file view passes
     * DefaultLogExporter.NO_OP there instead.
     */
    private final LogExporter eventLog;

    /**
     * Constructor.
     *
     * @param upgradeService upgrade service
     * @param device         device taking part in the operation
     * @param eventLog       event log
     * @param uiSupport      UI component factory
     */
    public DeviceFirmwareUpgradeView(AbstractDeviceService<?> upgradeService, DeviceInfo device, FirmwareUpgradeConfiguration firmwareUpgradeConfiguration, AfwUnpacker controller, UpgradeComponentFactory uiSupport, LogExporter eventLog, Confirmable connection) {
        // The configuration supplies the firmware file. The device configuration name and the log
        // path are applied only when the configuration has them, so without them those settings
        // are left untouched.
        super(upgradeService, device, controller, firmwareUpgradeConfiguration.getFirmwareFile(), uiSupport, connection);
        this.eventLog = eventLog;
        withInfo(firmwareUpgradeConfiguration.getInfoViews());
        withTimeSettings(firmwareUpgradeConfiguration.shouldSetTimeAndDate());
        if (firmwareUpgradeConfiguration.hasDeviceConfiguration()) {
            withConfiguration(firmwareUpgradeConfiguration.getDeviceConfigurationName());
        }
        if (firmwareUpgradeConfiguration.hasLogFilesPath()) {
            exportLogsTo(firmwareUpgradeConfiguration.getLogFilesPath());
        }
    }

    /**
     * Order matters. getImages must already hold the main images when throwIfNotSupported reads
     * their names and types, and incompatibleFirmwareException then merges from the list this
     * leaves. Master and GLU images are set last.
     */
    @Override
    void hasPsbMainApplication() {
        withImages(imageSet.getMainImages());
        throwIfNotSupported();
        withImages(incompatibleFirmwareException());
        withMasterImage(imageSet);
        withGluImages(imageSet.getGluImages());
    }

    /**
     * Returns a copy of the current images, extended by three compatibility rules. Each rule is
     * tested on the available images as earlier rules left them, and fires by count: more
     * secure-element images than getSeFirmwares() holds, at least countPowerMcus() power MCU
     * images, or exactly countBleFirmwares() BLE images. When a rule fires, the types of that kind
     * already in the copy decide which available images are merged.
     */
    private List<FirmwareImageInfo> incompatibleFirmwareException() {
        List<FirmwareImageInfo> incompatibleFirmware = new ArrayList<>(getImages());
        // addFilteredDevices removes entries from this list, so each rule's count sees what the
        // previous rules left.
        List<FirmwareImageInfo> result = imageSet.getAvailableImages();
        /* Compatibility Rule 1 */
        if (applyPsbRules(result)) {
            List<ApCmdFwMcuIdentifier> seImageTypes = incompatibleFirmware.stream()
                    .map(FirmwareImageInfo::getProductType)
                    .filter(ApCmdFwMcuIdentifier::isSecureElement)
                    .collect(Collectors.toList());
            addFilteredDevices(seImageTypes, incompatibleFirmware, result);
        }
        /* Compatibility Rule 2 */
        if (prepareMcuFirmware(result)) {
            List<ApCmdFwMcuIdentifier> powerMcuTypes = incompatibleFirmware.stream()
                    .map(FirmwareImageInfo::getProductType)
                    .filter(ApCmdFwMcuIdentifier::isPowerMcu)
                    .collect(Collectors.toList());
            addFilteredDevices(powerMcuTypes, incompatibleFirmware, result);
        }
        /* Compatibility Rule 3 */
        if (groupByMessage(result)) {
            List<ApCmdFwMcuIdentifier> bleTypes = incompatibleFirmware.stream()
                    .map(FirmwareImageInfo::getProductType)
                    .filter(ApCmdFwMcuIdentifier::isBle)
                    .collect(Collectors.toList());
            addFilteredDevices(bleTypes, incompatibleFirmware, result);
        }

        return incompatibleFirmware;
    }

    /**
     * Merges into productImages those filterDevices entries whose kind is in firmwareTypes and
     * whose type is not already present. It first drops from filterDevices every image whose type
     * is in firmwareTypes. It then appends the remaining secure-element, power MCU or BLE images,
     * each kind only when firmwareTypes holds a type of it, so an empty firmwareTypes adds
     * nothing. Example: productImages holds a selected SE image of type A and filterDevices holds
     * SE images A and B; A is dropped and B is appended, marked selected.
     */
    private void addFilteredDevices(List<ApCmdFwMcuIdentifier> firmwareTypes, List<FirmwareImageInfo> productImages,
                                    List<FirmwareImageInfo> filterDevices) {

        filterDevices.removeIf(el -> firmwareTypes.contains(el.getProductType()));

        boolean hasSecureElement = false;
        for (ApCmdFwMcuIdentifier firmwareType : firmwareTypes) {
            if (firmwareType.isSecureElement()) {
                hasSecureElement = true;
                break;
            }
        }

        // Appended secure-element images share one selection: selected if any secure-element image
        // already in productImages is selected, otherwise cleared.
        boolean isChecked = productImages.stream()
                .anyMatch(el -> el.getProductType().isSecureElement() && el.isSelected());

        if (hasSecureElement) {
            List<FirmwareImageInfo> groupedSeParts = new ArrayList<>();
            for (FirmwareImageInfo productImage : filterDevices) {
                if (productImage.getProductType().isSecureElement()) {
                    productImage.setSelected(isChecked);
                    groupedSeParts.add(productImage);
                }
            }
            productImages.addAll(groupedSeParts);
        }
        // Power MCU and BLE images are appended with their own selection unchanged.
        if (firmwareTypes.stream().anyMatch(ApCmdFwMcuIdentifier::isPowerMcu)) {
            productImages.addAll(filterDevices.stream().filter(el -> el.getProductType().isPowerMcu())
                    .collect(Collectors.toList()));
        }
        if (firmwareTypes.stream().anyMatch(ApCmdFwMcuIdentifier::isBle)) {
            productImages.addAll(filterDevices.stream().filter(el -> el.getProductType().isBle())
                    .collect(Collectors.toList()));
        }
        productImages.stream()
                .map(FirmwareImageInfo::getProductType)
                .collect(Collectors.toList())
                .sort(new FirmwareTypeComparator());
        // Restores display order after the appends.
        productImages.sort(new FirmwareImageComparator());
    }

    private boolean applyPsbRules(List<FirmwareImageInfo> result) {
        return result.stream().filter(el -> el.getProductType().isSecureElement()).count() > ApCmdFwMcuIdentifier.getSeFirmwares().size();
    }

    private boolean prepareMcuFirmware(List<FirmwareImageInfo> result) {
        return result.stream().filter(el -> el.getProductType().isPowerMcu()).count() >= ApCmdFwMcuIdentifier.countPowerMcus();
    }

    private boolean groupByMessage(List<FirmwareImageInfo> result) {
        return result.stream().filter(el -> el.getProductType().isBle()).count() == ApCmdFwMcuIdentifier.countBleFirmwares();
    }

    /**
     * Replaces each current image whose type has binary names with imageSet.getImage for that
     * type, keeping the old image's selected flag; images of other types stay. Each such type must
     * occur only once among the current images, because Collectors.toMap throws
     * IllegalStateException on a duplicate key. The list is re-sorted before it is published.
     */
    @Override
    void mainSupportsPsb() {
        List<FirmwareImageInfo> incompatibleFirmware = new ArrayList<>(getImages());
        List<ApCmdFwMcuIdentifier> productTypes = incompatibleFirmware.stream()
                .map(FirmwareImageInfo::getProductType)
                .filter(x -> imageSet.getBinaryNames().containsKey(x))
                .collect(Collectors.toList());
        Map<ApCmdFwMcuIdentifier, Boolean> selectedValues = incompatibleFirmware.stream()
                .filter(e -> productTypes.contains(e.getProductType()))
                .collect(Collectors.toMap(FirmwareImageInfo::getProductType, FirmwareImageInfo::isSelected));

        incompatibleFirmware.removeIf(e -> productTypes.contains(e.getProductType()));
        productTypes.stream()
                .map(type -> {
                    FirmwareImageInfo image = imageSet.getImage(type);
                    // selectedValues was built from the same filtered images, so every type here
                    // has a key and the false default is not reached.
                    image.setSelected(selectedValues.getOrDefault(type, false));
                    return image;
                }).forEach(incompatibleFirmware::add);

        incompatibleFirmware.sort(new FirmwareImageComparator());

        withImages(incompatibleFirmware);
    }

    /**
     * For every type with binary names that also appears among the current images, stores in
     * imageSet the image that selectImage returns for the candidate names and the current image's
     * name. Types absent from the current images are left alone.
     */
    private void throwIfNotSupported() {
        for (Map.Entry<ApCmdFwMcuIdentifier, List<String>> entry : imageSet.getBinaryNames().entrySet()) {
            if (getImages().stream().anyMatch(image -> image.getProductType() == entry.getKey())) {
                imageSet.setImage(entry.getKey(), imageSet.selectImage(entry.getKey(), entry.getValue(), isGluMain(entry.getKey())));
            }
        }
    }

    /**
     * Returns the name of a current image of the given type, or throws ApplicationException when
     * there is none. The throw cannot happen from throwIfNotSupported, which checks the same
     * condition before calling.
     */
    private String isGluMain(ApCmdFwMcuIdentifier firmwareType) {
        return getImages()
                .stream()
                .filter(el -> el.getProductType() == firmwareType)
                .map(FirmwareImageInfo::getName)
                .findAny()
                .orElseThrow(() -> new ApplicationException(
                        "Binary name is missing on firmware image",
                        "service-exception.firmware.binaryname.missing.on.fwimage",
                        firmwareType));
    }

    protected FirmwareSelectionTask createSelectionTask(FirmwareUpgradePanel panel) {
        FirmwareUpgradeOperation operation = new FirmwareUpgradeOperation(panel, getBinaryName(), eventLog);
        return new FirmwareSelectionTask(imageSet.getFirmwareImages(), imageSet.getMainImages(), operation, getUpgradeOptions());
    }

    /**
     * Passing the configuration name lets the worker load that stored configuration's update
     * commands when configuration commands are requested.
     */
    protected DeviceUpgradeWorker buildWindowStep(FirmwareUpgradePanel panel, Window parent) {
        return new DeviceUpgradeWorker(getUpgradeService(), getDeviceInfo(), panel, parent, getConfigurationName());
    }

    /** {@inheritDoc} */
    @Override
    void markFirmwareSkipped(FirmwareImageInfo partToUpdate) {
        // Only flags the part as matching the device; unlike the file view, its selection is kept.
        partToUpdate.setSameVersionAsInDevice(true);
    }

    @Override
    Collection<McuVersion> collectFirmware(AbstractDevice<?, ? extends DeviceSession<?>> device, List<FirmwareImageInfo> parts, ListenerProxy comm) {
        return getUpgradeService().collectFirmware(device, parts, comm);
    }

    @Override
    protected UpgradeWorker createDialog(final FirmwareUpgradePanel listener, final Window parent) {
        return buildWindowStep(listener, parent);
    }

    @Override
    protected FirmwareStepAction createController(final FirmwareUpgradePanel listener) {
        return createSelectionTask(listener);
    }

}
