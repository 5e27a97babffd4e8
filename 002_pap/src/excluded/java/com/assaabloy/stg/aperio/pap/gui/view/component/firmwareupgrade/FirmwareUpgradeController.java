/*
 * Opens a firmware file for one device, checks that the file fits the device, reads the current
 * MCU versions from the device and then prunes and flags the file's firmware images before showing
 * them in a selection view. Subclasses read the file and report their results through the package
 * setters, judge compatibility, query ComHub versions, and decide what processing an image or
 * resetting a target means. The steps run in a fixed order: open calls readFile, then
 * checkCompatible, then starts a radio worker whose onDone runs the marking steps and wires the
 * view. Marking steps share state in two ways: through flags set on McuVersionContainer objects,
 * and through the images field, which is replaced as images are removed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.exception.firmware.InvalidAfwFileException;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.DeviceComponent;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.InstallationCallback;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommandSwingWorker;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareVersionResolver;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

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
 * C is the lock service that talks to the device, and T is the controller type that subclasses
 * build around the image list view.
 */
public abstract class FirmwareUpgradeController<C extends AbstractLockService<?>, T extends ControllerBase<C>> implements FirmwareFileOpener {

    private final C service;
    private final Device device;
    private final File firmwareFile;
    /**
     * Decided once, in the constructor, from the kind of device. It selects which version queries
     * collectVersions runs.
     */
    private final List<DeviceComponent> deviceTypes;
    /**
     * Builds the ImageListView in onDone from the fields set while the file was read.
     */
    private final UpgradeListener factory;

    /**
     * Stays null until a subclass calls setImages. It must be set before the worker runs, because
     * collectVersions streams over it.
     */
    private List<FwImageInfo> images;
    private ReleaseInfo options;
    private String targetName;
    private boolean forced;
    private String label;
    private String region;
    /**
     * Read only by markSameVersionFromFile, which chooses between the bootloader and the normal
     * image version based on it.
     */
    private FirmwareVersion firmwareType;

    FirmwareUpgradeController(final C service, final Device device, final File firmwareFile, final UpgradeListener factory) {
        this.service = service;
        this.device = device;
        this.firmwareFile = firmwareFile;
        // buildDeviceTypes reads this.device, so device must be assigned before this line.
        this.deviceTypes = Collections.unmodifiableList(buildDeviceTypes());
        this.factory = factory;
        // These defaults, together with a null region, reach factory.create unless the subclass
        // changes them while reading the file.
        this.forced = false;
        this.label = "";
    }

    /**************************** Abstract Methods ****************************/
    abstract void readFile(final Dialogs dialogs) throws ServiceException, StorageException;
    abstract ImageListModel<T> createController(final ImageListView view);
    abstract T createView(final ImageListView view, final Window parent);
    abstract boolean isDeviceCompatible();
    abstract Collection<McuVersionContainer> queryMcuVersions(ConfigurableDevice<?, ? extends AbstractDeviceSession<?>> device, List<FwImageInfo> images,CompositeRadioListener comHubVersionQueryService);

    /********************************* Getters ********************************/
    C getService() {
        return service;
    }

    final void setImages(List<FwImageInfo> images) {
        // Collections.unmodifiableList wraps the given list without copying it. Later steps
        // therefore copy into a new ArrayList and pass the copy back here when they want to change
        // the list.
        this.images = Collections.unmodifiableList(images);
    }

    final void setFirmwareType(FirmwareVersion firmwareType) {
        this.firmwareType = firmwareType;
    }

    final List<FwImageInfo> getImages() {
        return Collections.unmodifiableList(images);
    }

    final void setOptions(ReleaseInfo options) {
        this.options = options;
    }

    final void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    final void setForced(boolean forced) {
        this.forced = forced;
    }

    final void setLabel(String label) {
        this.label = label;
    }

    final String getLabel() {
        return label;
    }

    final void setRegion(String region) {
        this.region = region;
    }

    final String getRegion() {
        return region;
    }

    /******************************* Impl Methods *****************************/
    @Override
    public void open(final Dialogs dialogs, InstallationCallback callback) throws ServiceException, StorageException {
        // An InvalidAfwFileException from any of the three steps shows an error dialog instead of
        // propagating. An incompatible device instead throws the ServiceException from
        // createIncompatibleError to the caller.
        Logger.info(() -> "Opening firmware file: " + this.firmwareFile.getName());
        try {
            this.readFile(dialogs);
            this.checkCompatible();
            // This only sets up the worker. The view and callback.onFinished come later, from
            // onDone.
            this.checkMcuVersions(dialogs,callback);
        } catch (final InvalidAfwFileException exception) {
            dialogs.showError("invalid.afw-file.dialog.text", exception);
        }
    }

    private void checkMcuVersions(Dialogs dialogs, InstallationCallback callback) {
        new RadioCommandSwingWorker(dialogs, getService(), "progressbar-text.getting-mcus-version",getDevice().getDisplayName()) {
            protected List<McuVersionContainer> retrieveVersions() {
                return collectVersions(getUsbRadio());
            }

            @Override
            protected void onDone() throws ExecutionException, InterruptedException {
                // The result is the list that executeCommand returned from collectVersions.
                final List<McuVersionContainer> versions=(List<McuVersionContainer>) getResult();
                try{
                    // A ServiceException from the hooks is rethrown as ExecutionException. When
                    // that happens no marking runs and the view is never shown.
                    onVersionsRetrieved(versions, dialogs);
                    onPrepared();
                }
                catch (ServiceException e){
                    throw new ExecutionException(e.getMessage(),e);
                }
                // markSameVersions must run before removeUpdatedImages, because removal acts only
                // on containers flagged here. After removal the images field holds the pruned
                // list, and the later steps receive that list.
                markSameVersions(images,versions);
                removeUpdatedImages(versions);
                // Grouping runs after this step, so a group member processed here still pulls in
                // the rest of its group.
                markAlreadyInstalled(versions,images);
                groupImagesByTarget(images);
                // This runs after grouping. An image in a selected group whose container must be
                // removed ends up blocked and deselected, even though grouping had just selected
                // it.
                markFailedVersions(versions);
                applyMainPsbRules(images);
                // For devices that are not GLU devices, getSioVersion supplies
                // ApCmdSioVersion.EMPTY.
                images = FwImageFilter.filterByVersion(images, getSioVersion(device));

                // Links the view, model and controller in both directions before the images are
                // set and the view is shown.
                final ImageListView view = factory.create(images, options, targetName, forced, label,region);
                view.build();
                final ImageListModel<T> model = createController(view);
                final T controller = createView(view, dialogs.getOwnerWindow());
                model.setView(controller);
                controller.setModel(model);
                view.setModel(model);
                ModelRegistry.register(ModelRegistry.ViewKey.FIRMWARE_UPGRADE, new FwImageSelectionSync(images, view, model));
                view.setButtonLabel(ButtonLabel.START);
                view.setImages(images);
                dialogs.showContentWithListeners(view, view.getWindowListener());
                // Runs only when the hooks did not throw; if they did, ExecutionException is
                // raised first.
                callback.onFinished();
            }

            @Override
            public String toString() {
                return "RetrieveMcuVersionsToCheckIfVersionsAreSameInDeviceSwingWorker";
            }

            @Override
            protected Object executeCommand() throws ServiceException, InvocationTargetException,
                    InterruptedException, IOException {
                return retrieveVersions();
            }
        }.warnIfBlocked();
    }

    private static ApCmdSioVersion getSioVersion(Device device) {

        if (ComHubUtils.isGlu(device)) {
            // For a GLU device, the SIO version comes from the device's stored parameter for SIO
            // device info.
            return (ApCmdSioVersion) device.getParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);
        }

        return ApCmdSioVersion.EMPTY;
    }

    /**
     * Indexes the containers by MCU identifier; when identifiers repeat, the last container wins.
     * Images whose identifier uses the image version are compared against file versions. Images
     * whose identifier uses the device version are not compared here. All other images use the
     * standard comparison.
     */
    private void markSameVersions(List<FwImageInfo> images,List<McuVersionContainer> versions) {
        final Map<McuFirmwareType, McuVersionContainer> versionMap = new HashMap<>();
        for (final McuVersionContainer mcu : versions) {
            versionMap.put(mcu.getIdentifier(), mcu);
        }
        for (final FwImageInfo image : images) {
            final McuVersionContainer mcu = versionMap.get(image.getMcuIdentifier());
            if(image.getMcuIdentifier().usesImageVersion()){
                markSameVersionFromFile(image,mcu);
            }else if(!image.getMcuIdentifier().usesDeviceVersion()){
                markSameVersion(image,mcu);
            }
        }
    }

    /**
     * Returns true only for an image whose version equals Version.ZERO and whose MCU type allows a
     * zero version. A null image gives false. For example, version 0 on a type that rejects zero
     * gives false.
     */
    static boolean isUpdateNeeded(FwImageInfo image) {
        if(Objects.isNull(image)){
            return false;
        }
        return Version.ZERO.isSameAs(image.getVersion()) && image.getMcuIdentifier().allowsZeroVersion();
    }

    private void markSameVersion(FwImageInfo image, McuVersionContainer mcu) {
        final VersionPredicate imageVersion = FirmwareVersionResolver.resolveVersion(image);
        // The flag is checked first, so once one image of an MCU matches, later images of that MCU
        // are not compared again.
        if (!mcu.isImageVersionSameAsDeviceVersion() && isSameVersion(mcu.getIdentifier(),mcu.getBinaryName(), image, imageVersion, mcu.getDeviceVersion())) {
            Logger.trace(()->"For Mcu Identifier :"+mcu.getIdentifier()+", FW image version :"+imageVersion+
                    " is same as in device version:"+mcu.getDeviceVersion());
            mcu.setImageVersionSameAsDeviceVersion(true);
        }
    }

    private void markSameVersionFromFile(FwImageInfo image, McuVersionContainer mcu) {
        VersionPredicate imageVersion;
        // When firmwareType is at least DEFAULT_VERSION, the image is compared by its bootloader
        // version. Otherwise it is compared by its normal resolved version.
        if(firmwareType.isAtLeast(FirmwareVersion.DEFAULT_VERSION)){
            imageVersion=FirmwareVersionResolver.resolveBootloaderVersion(image);
        }else{
            imageVersion=FirmwareVersionResolver.resolveVersion(image);
        }
        // Optional.empty() is passed here, so the binary-name check in isSameVersion never applies
        // on this path.
        if (!mcu.isImageVersionSameAsDeviceVersion() && isSameVersion(mcu.getIdentifier(), Optional.empty(),image, imageVersion, mcu.getDeviceVersion())) {
            Logger.trace(()->"For Mcu Identifier :"+mcu.getIdentifier()+", FW image version :"+image.getVersion()+
                    " is same as in device version:"+mcu.getDeviceVersion());
            mcu.setImageVersionSameAsDeviceVersion(true);
        }
    }

    private boolean isGluMain(McuFirmwareType fwType){
        return fwType==McuFirmwareType.APCMD_FW_MCU_GLU_MAIN;
    }

    /**
     * Hook that runs before any marking and does nothing by default. A ServiceException thrown
     * here stops onDone.
     */
    protected void onVersionsRetrieved(final List<McuVersionContainer> versions, final Dialogs dialogs) {

    }

    /**
     * Hook that runs after onVersionsRetrieved and before marking; it does nothing by default.
     */
    protected void onPrepared() {

    }

    private void applyMainPsbRules(List<FwImageInfo> images) {
        // Images become pending only when the device supports MAIN_SUPPORT_PSB and a selected PSB
        // image is present.
        if(supportsMainPsb()&&hasPsbImage()){
            markPendingImages(images);
        }
    }

    private boolean hasPsbImage(){
        // Reads the images field, which at its only call site is the same list passed to
        // applyMainPsbRules.
        return images.stream()
                .anyMatch(image->Arrays.asList(McuFirmwareType.PSB_AND_MAIN_APPLICATION, McuFirmwareType.COMHUB_PSB_AND_MAIN_APPLICATION)
                .contains(image.getMcuIdentifier())&&image.isSelected());
    }

    private void markPendingImages(List<FwImageInfo> images){
            // Sends GLU main and ComHub images that have no group to processImage.
            images.stream()
              .filter(image->Arrays.asList(McuFirmwareType.APCMD_FW_MCU_GLU_MAIN, McuFirmwareType.APCMD_FW_MCU_COMHUB)
              .contains(image.getMcuIdentifier())&&image.getGroup().isEmpty()).forEach(this::processImage);
    }

    private boolean supportsMainPsb() {
        return getDevice().supports(FirmwareFeature.MAIN_SUPPORT_PSB);
    }

    private void groupImagesByTarget(List<FwImageInfo> images) {
        // Images with an empty group string are left out, so they never take part in group
        // selection.
        final Map<String, List<FwImageInfo>> groups=images.stream()
                .filter(image->!image.getGroup().isEmpty())
                .collect(Collectors.groupingBy(FwImageInfo::getGroup));
        flagGroups(groups);
    }

    /**
     * Selecting one image of a group selects all of it. For example, group "A" holds two images
     * and only one is selected, so afterwards both are selected. A group with nothing selected is
     * left as it is.
     */
    private void flagGroups(Map<String,List<FwImageInfo>> groups) {
        for(Map.Entry<String,List<FwImageInfo>> entry :groups.entrySet()){
            if(hasFlagged(entry.getValue())){
                entry.getValue().forEach(image->image.setSelected(true));
            }
        }
    }

    private boolean hasFlagged(List<FwImageInfo> images) {
       return images.stream().anyMatch(FwImageInfo::isSelected);
    }

    protected File getFirmwareFile() {
        return firmwareFile;
    }

    Device getDevice() {
        return device;
    }

    private List<McuVersionContainer> collectVersions(final CompositeRadioListener comHubVersionQueryService) {
        // ComHub versions come first, then GLU versions. Either query is skipped when the device
        // lacks that component or the file has no image for it.
        final List<McuVersionContainer> versions = new ArrayList<>();
        addComHubVersions(comHubVersionQueryService, versions);
        addGluVersions(comHubVersionQueryService, versions);
        return versions;
    }

    private ServiceException createIncompatibleError() {
        // Carries a log message plus a message key, with the file name and the device display name
        // as arguments.
        return new ServiceException("Incompatible firmware file. Device: " + this.device + ", firmware file: " + this.firmwareFile.getName(),
                "incompatible.firmware.file.exception.message", this.firmwareFile.getName(), this.device.getDisplayName());
    }

    private void addGluVersions(final CompositeRadioListener service, final Collection<McuVersionContainer> versions) {
        // GLU versions are queried through the lock service, on the device itself, for the GLU
        // images only.
        if (deviceTypes.contains(DeviceComponent.GLU) && images.stream().anyMatch(image->image.getMcuIdentifier().isGluFirmware())) {
            final List<FwImageInfo> gluImages=images.stream().filter(image->image.getMcuIdentifier().isGluFirmware()).collect(Collectors.toList());
            versions.addAll(getService().retrieveMcuVersions((ConfigurableDevice) getDevice(), gluImages, service));
        }
    }

    private void addComHubVersions(final CompositeRadioListener service, final Collection<McuVersionContainer> versions) {

        // ComHub versions are queried through the subclass, on the upgrade target, for the ComHub
        // images only.
        if (deviceTypes.contains(DeviceComponent.COMHUB)&&images.stream().anyMatch(image->image.getMcuIdentifier().isComHubFirmware())) {
            List<FwImageInfo> comHubImages=images.stream().filter(image->image.getMcuIdentifier().isComHubFirmware()).collect(Collectors.toList());
            versions.addAll(queryMcuVersions((ConfigurableDevice)getUpgradeTarget(getDevice()), comHubImages, service));
        }
    }

    static boolean containsSeFirmware(List<FwImageInfo> images) {
        // Returns false for null; otherwise true when any image has the SE_FIRMWARE type.
        if(images==null){
            return false;
        }

        return images.stream()
                .map(FwImageInfo::getMcuIdentifier)
                .distinct()
                .anyMatch(fwType -> McuFirmwareType.SE_FIRMWARE == fwType);
    }

    private boolean isSameVersion(McuFirmwareType fwType, Optional<String> binaryName, FwImageInfo image, VersionPredicate imageVersion,
                                  VersionPredicate deviceVersion) {
        // A version match alone is enough, except for the GLU main MCU when it reports a binary
        // name. In that case the image's binary name must also be equal. For example, matching
        // versions but binary names "a.bin" and "b.bin" return false.
        final boolean match=deviceVersion.matches(imageVersion);
        if(isGluMain(fwType)&&binaryName.isPresent()){
            return match&&binaryName.get().equals(image.getBinaryName());
        }
        return match;
    }

    private void removeUpdatedImages(final Iterable<McuVersionContainer> versions) {

        // Works on a copy, because the images field is an unmodifiable view.
        final ArrayList<FwImageInfo> imagesUpdated = new ArrayList<>(images);
        versions.forEach(mcu->{
            if(mcu.isImageVersionSameAsDeviceVersion()){
                // Removes every image of a flagged MCU, not just the one that matched, and lets
                // the subclass reset that target.
                imagesUpdated.removeIf(image -> image.getMcuIdentifier() == mcu.getIdentifier());
                resetTarget(mcu.getIdentifier());
            }
        });
        setImages(imagesUpdated);
    }

    private void markAlreadyInstalled(Iterable<McuVersionContainer> versions, List<FwImageInfo> images) {
        for(FwImageInfo image:images){
            // A zero-version image is processed only when the list also holds SE firmware.
            // Otherwise an image is processed when its MCU's container reports that the version
            // check was skipped.
            if(isUpdateNeeded(image)&&containsSeFirmware(images)){
                processImage(image);
            }else {
                // Images whose MCU skipped the version check on the device
                for(McuVersionContainer mcu:versions){
                    if(mcu.getIdentifier()==image.getMcuIdentifier()&&mcu.isVersionCheckSkipped()){
                        processImage(image);
                        // Stops at the first matching container, so an image is processed at most
                        // once even if identifiers repeat.
                        break;
                    }
                }
            }
        }
    }

    abstract void processImage(FwImageInfo image);

    private void markFailedVersions(Iterable<McuVersionContainer> versions) {
        // The copy holds the same image objects, so markAsError changes the images the view will
        // show.
        final ArrayList<FwImageInfo> imagesUpdated = new ArrayList<>(images);
        versions.forEach(mcu->{
            if(mcu.shouldRemoveFwImage()){
               imagesUpdated.forEach(image -> markAsError(image,mcu));
            }
        });
        setImages(imagesUpdated);
    }

    abstract void resetTarget(McuFirmwareType identifier);

    private static Device getUpgradeTarget(Device device) {
        // A ComHub is its own upgrade target. For any other device, the ComHub queries go to its
        // parent device.
        if (ComHubUtils.isComHub(device)) {
            return device;
        } else {
            return device.getParentDevice();
        }
    }

    private void markAsError(FwImageInfo image,McuVersionContainer mcu) {
        // Marks only images of the container's MCU type. The image is blocked, deselected and
        // given the ERROR status.
        if (image.getMcuIdentifier() == mcu.getIdentifier()) {
            image.setBlocked(true);
            image.setSelected(false);
            image.setStatus(FwStatus.ERROR);
        }
    }

    private void checkCompatible() {
        if (!this.isDeviceCompatible()) {
            throw createIncompatibleError();
        }
    }

    private List<DeviceComponent> buildDeviceTypes() {
        final List<DeviceComponent> deviceComponents= new ArrayList<>();
        // A device can yield COMHUB, GLU, both, or neither. With neither, collectVersions queries
        // nothing and returns an empty list.
        if (ComHubUtils.isComHub(this.device) || this.device.hasComHub()) {
            deviceComponents.add(DeviceComponent.COMHUB);
        }
        if (ComHubUtils.isGlu(this.device)) {
            deviceComponents.add(DeviceComponent.GLU);
        }
        return deviceComponents;
    }

    List<DeviceComponent> getDeviceTypes() {
        // Returns a modifiable copy, so callers cannot change the stored unmodifiable list.
        return new ArrayList<>(this.deviceTypes);
    }

}
