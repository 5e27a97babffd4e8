/*
 * Builds one McuVersion entry per loaded firmware image for the device behind a session, deciding
 * for each whether its version is shown, hidden or reported explicitly. collectVersions first
 * stores hardware parameters on the device: the main hardware version for every device, plus the
 * secure hardware, SIO and power MCU versions and the power module type for locks. It then walks
 * the images in list order and calls readMcuVersion for each, all sharing one ProgressTask.
 * readMcuVersion sends power MCUs and some secure elements through rule helpers, and otherwise
 * queries the device firmware version and compares it with the image or with a BLE reference
 * version. Most parameter read failures are logged and skipped, so collection goes on.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.version.Version;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBinaryName;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.service.ProgressTask;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

/**
 * Collects information about MCU versions installed on device, combined with information available on loaded firmware
 * images present in PAP.
 *
 * @param <S> session type
 */
public class McuVersionCollector<S extends DeviceSession<?>> implements CommandStep {

    /**
     * Reference version that BLE firmware versions are compared against.
     **/
    private static final Version DEFAULT_VERSION = Version.fromApCmd(
            new ApCmdU8(3L), new ApCmdU8(0L),
            new ApCmdU16(0L));

    private static final int MIN_CHECK_COUNT = 1;
    /**
     * Count of secure-element images above which mcuVersionForImages hides the entry; four such
     * images give 4 > 3 and the entry is hidden.
     */
    private static final int MAX_CHECK_COUNT = 3;

    /**
     * All MCU firmwares loaded in PAP.
     */
    private final List<FirmwareImageInfo> images;

    /**
     * The list is kept as passed, with no copy, so later changes by the caller show up in
     * collectVersions.
     */
    public McuVersionCollector(List<FirmwareImageInfo> images) {
        this.images = images;
    }

    /**
     * The two reads sit in separate try blocks, so a failed power MCU version read still lets the
     * power module type be read. IllegalArgumentException is caught as well as ServiceException
     * for the first read.
     */
    private static <S extends DeviceSession<?>> void readPowerMcuVersion(S session) {
        try {
            session.getDevice().setParam(ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
                    session.getFirmwareInfo(ApCmdFwMcuIdentifier.POWER_MCU).toApCmd());
        } catch (ServiceException | IllegalArgumentException e) {
            Logger.error(e, "Failed to retrieve power MCU firmware version for device " + session.getDevice().getHardwareName());
        }

        try {
            readPowerModuleType(session);
        }
        catch (ServiceException ex) {
            Logger.error(ex, "Failed to retrieve Power Module Type for device " + session.getDevice().getHardwareName());
        }
    }

    /**
     * When canUseSession is false the device parameter is left untouched; a ServiceException from
     * getPowerModuleType goes to the caller, which logs it.
     */
    private static <S extends DeviceSession<?>> void readPowerModuleType(S session) {
        if (session.canUseSession()) {
            PowerModuleType powerModuleType = session.getPowerModuleType();
            session.getDevice().setParam(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE, powerModuleType);
        }
    }

    private static <S extends DeviceSession<?>> void readSecureHwVersion(S session) {
        try {
            session.getDevice().setParam(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, session.getExtendedSecureHwVersion());
        }catch (ServiceException ex){
            Logger.error(ex, "Unable to retrieved Extended Secure Hardware Version for device " + session.getDevice().getHardwareName());
        }
    }

    /**
     * ComHubs and devices whose RF interface version reports supported get the standard main
     * hardware parameter; every other device gets the extended parameter from
     * getExtendedHwVersion.
     */
    private static <S extends DeviceSession<?>> void readMainHwVersion(S session) {
        DeviceInfo device = session.getDevice();
        try {
            if (device instanceof ComHub || device.getRfIfcVersion().isSupported()) {
                session.getDevice().setParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION,
                        session.getHwVersion());
            } else
                session.getDevice().setParam(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION,
                        session.getExtendedHwVersion());
        }catch (ServiceException ex){
            Logger.error(ex, "Unable to retrieved Extended Main Hardware Version for device " + session.getDevice().getHardwareName());
        }
    }

    /**
     * The raw SIO device info is wrapped in ApCmdSioVersion and written back under the same
     * parameter id it was read from.
     */
    private static <S extends DeviceSession<?>> void readSioVersion(S session) {
        try {
            ApCmdSioVersion apCmdSioVersion = new ApCmdSioVersion(session.extractParamId(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, ApCmdSioVersion.getTitleKey()));
            session.getDevice().setParam(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, apCmdSioVersion);
        }catch (ServiceException ex){
            Logger.error(ex, "Unable to retrieve SioVersion for device " + session.getDevice().getHardwareName());
        }
    }

    /**
     * True as soon as any image's product type is not a power MCU.
     */
    private static boolean hasNonPowerImage(List<FirmwareImageInfo> images) {
        return images.stream().anyMatch(image -> !image.getProductType().isPowerMcu());
    }

    /**
     * True only with two or more power MCU images.
     */
    private static boolean hasMultiplePowerImages(List<FirmwareImageInfo> images) {
        return images.stream()
                .filter(image -> image.getProductType().isPowerMcu())
                .count() > 1;
    }

    /**
     * Three outcomes: an explicit version when needsPowerMcuVersion holds; hidden when any
     * non-power image is loaded, or the device has a power MCU version and two or more power
     * images are loaded; otherwise shown. Preconditions.requirePresent fails with the given
     * message when the device has no hardware version.
     */
    private static <S extends DeviceSession<?>> McuVersion mcuVersionWithPower(
            List<FirmwareImageInfo> images,
            ApCmdFwMcuIdentifier mcuFirmwareType,
            S session) {
        if (needsPowerMcuVersion(session, mcuFirmwareType)) {
            ExtendedDeviceInfo device = (ExtendedDeviceInfo) session.getDevice();
            FirmwareVersion fwVersion = Preconditions.requirePresent(device.getHwVersion(),
                    () -> "powerMcuFwVersion is not present");

            return McuVersion.of(mcuFirmwareType, fwVersion);
        }

        if (hasNonPowerImage(images) ||
            (hasPowerMcuVersion(session) && hasMultiplePowerImages(images))) {
            return McuVersion.hidden(mcuFirmwareType);
        }

        return McuVersion.shown(mcuFirmwareType);
    }

    /**
     * Hidden when more than MAX_CHECK_COUNT secure-element images are loaded, shown otherwise; the
     * device is not queried.
     */
    private static McuVersion mcuVersionForImages(List<FirmwareImageInfo> images,
                                                  ApCmdFwMcuIdentifier mcuFirmwareType) {
        if (hasMoreThanThreeProcessors(images)) {
            return McuVersion.hidden(mcuFirmwareType);
        }

        return McuVersion.shown(mcuFirmwareType);
    }

    /**
     * A match needs both the device SIO version to pass compareVersion against the lowest
     * downgradable version and the image version to be at least the device version. An image whose
     * firmware info is Version.UNKNOWN is compared as 0.0.0.
     */
    private static boolean isSioVersionMatch(ApCmdSioVersion deviceSioVersion, FirmwareImageInfo firmwareVersionFromImage) {
        ApCmdSioVersion assemblyMinimumVersion = (ApCmdSioVersion) ApCmdSioVersion.getLowestDowngradableVersion();
        ApCmdSioVersion imageSioVersion;
        if (firmwareVersionFromImage.getFirmwareInfo() == Version.UNKNOWN) {
            imageSioVersion = new ApCmdSioVersion(ApCmdU8.ZERO, ApCmdU8.ZERO, ApCmdU8.ZERO.toU16());
        } else {
            imageSioVersion = new ApCmdSioVersion(
                    firmwareVersionFromImage.getFirmwareInfo().toApCmdMajor(),
                    firmwareVersionFromImage.getFirmwareInfo().toApCmdMinor(),
                    firmwareVersionFromImage.getFirmwareInfo().getBuildNumber()
            );
        }
        return deviceSioVersion.compareVersion(assemblyMinimumVersion) && imageSioVersion.isAtLeast(deviceSioVersion);
    }

    /**
     * Returns the first image with the given product type. It throws IllegalArgumentException when
     * none is found, which readMcuVersion does not catch.
     */
    static FirmwareImageInfo findImageInfo(ApCmdFwMcuIdentifier mcuType, List<FirmwareImageInfo> images) {
        return images.stream()
                .filter(image -> image.getProductType() == mcuType)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No firmware image info found for " + mcuType));
    }

    private static boolean hasMoreThanThreeProcessors(List<FirmwareImageInfo> images) {
        return images.stream()
                .filter(image -> image.getProductType().isSecureElement())
                .count() > MAX_CHECK_COUNT;
    }

    /**
     * False when the device has no heartbeat config or the module is ALKALINE. Otherwise true only
     * if the identifier is the power MCU for that module type.
     */
    private static <S extends DeviceSession<?>> boolean needsPowerMcuVersion(S session, ApCmdFwMcuIdentifier mcuFirmwareType) {
        Optional<PowerModuleType> optPowerModuleType = ((ExtendedDeviceInfo) session.getDevice()).getHeartbeatConfig();

        if (!optPowerModuleType.isPresent()) {
            Logger.info(() -> "Power module type is not supported in device "
                    + session.getDevice().getIdentifier());
            return false;
        }

        Logger.info(() -> "Retrieved Power module type: " + optPowerModuleType.get()
                + ". code is " + optPowerModuleType.get().getCode39() + " in device "
                + session.getDevice().getIdentifier());

        if (PowerModuleType.ALKALINE == optPowerModuleType.get()) {
            return false;
        }

        return mcuFirmwareType.isPowerMcuFor(optPowerModuleType.get());
    }

    private static boolean isGluMain(ApCmdFwMcuIdentifier mcuFirmwareType) {
        return mcuFirmwareType == ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN;
    }

    /**
     * Returns empty unless the RF interface supports BINARY_NAME and the MCU is GLU main. A
     * ServiceException on the read is logged at info level and also gives empty.
     */
    private static <S extends DeviceSession<?>> Optional<String> readBinaryName(
            S session, ApCmdFwMcuIdentifier mcuFirmwareType) {
        if (!AperioFeature.BINARY_NAME.isSupportedBy(session.getDevice().getRfIfcVersion()) || !isGluMain(mcuFirmwareType)) {
            return Optional.empty();
        }

        try {
            ExtendedParamId extendedParamId = ExtendedParamId.EXTENDED_BINARY_NAME;
            ApCmdExtendedBinaryName binaryName = new ApCmdExtendedBinaryName(
                    session.readParameter(extendedParamId));
            String lockBinaryName = binaryName.toString();
            Logger.trace(() -> "Retrieved Lock Binary Name " + lockBinaryName);
            return Optional.of(lockBinaryName);
        } catch (ServiceException ex) {
            Logger.info(ex, "Lock doesn't respond to get request for parameter: "
                    + ExtendedParamId.EXTENDED_BINARY_NAME);
        }

        return Optional.empty();
    }

    /**
     * True when the extended device info holds a hardware version.
     */
    private static <S extends DeviceSession<?>> boolean hasPowerMcuVersion(S session) {
        return ((ExtendedDeviceInfo) session.getDevice()).getHwVersion().isPresent();
    }

    /**
     * The progress total is the count passed in.
     */
    private ProgressTask createProgress(ComHubSelector hub, S session, int numMcu) {
        return new ProgressTask(hub, numMcu, "progressbar-text.getting-mcus-version",
                session.getDevice().getFirmwareName());
    }

    /**
     * Collects the version of all device MCUs.
     */
    public List<McuVersion> collectVersions(S session, ComHubSelector hub) {
        // The hardware parameters are read before the image loop, so they are stored on the device
        // before any image is checked.
        readMainHwVersion(session);

        // Secure hardware, SIO and power MCU reads apply only to locks.
        if (session.getDevice() instanceof Lock) {
            readSecureHwVersion(session);
            readSioVersion(session);
            readPowerMcuVersion(session);
        }

        List<McuVersion> result = new ArrayList<>();
        // Sized by image count, while readMcuVersion can advance twice for one image, once on
        // entry and once before the firmware query.
        ProgressTask progress = createProgress(hub, session, images.size());

        for (FirmwareImageInfo imageInfo : images) {
            result.add(readMcuVersion(images, imageInfo.getProductType(), session, progress));
        }

        return result;
    }

    /**
     * Power MCUs and secure elements that are the power MCU for the device's module type return
     * without querying firmware. All other types query the device, may be marked shown by an image
     * comparison or hidden by the BLE rule, and are otherwise reported with their version and
     * optional binary name.
     */
    private static <S extends DeviceSession<?>> McuVersion readMcuVersion(
            List<FirmwareImageInfo> images,
            ApCmdFwMcuIdentifier mcuType,
            S session,
            ProgressTask progress) {
        Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + mcuType);

        progress.advance();

        if (mcuType.isPowerMcu()) {
            return mcuVersionWithPower(images, mcuType, session);
        }

        // The secure element counts as the power MCU only for the module type the device reports;
        // this path decides by image count alone.
        if (mcuType.isSecureElement() && mcuType.isPowerMcuFor(session.getDevice().getPowerModuleType())) {
            return mcuVersionForImages(images, mcuType);
        }

        progress.advance();
        try {
            // An UnknownCommandException here means the device does not support this MCU, and the
            // catch below hides the entry.
            com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version firmwareVersion = session.getFirmwareVersion(mcuType);

            if (mcuType.isSecureElement()) {
                FirmwareImageInfo firmwareImageInfo = findImageInfo(mcuType, images);
                // Both assembly identifiers need the device assembly version to pass
                // compareVersion against the current version and the image version to be at least
                // the device version.
                if (ApCmdFwMcuIdentifier.SE_ST33J_ASSEMBLIES == mcuType
                        || ApCmdFwMcuIdentifier.SE_ST33J_OFU_ASSEMBLIES == mcuType) {
                    ApCmdExtendedSioAssemblyVersion assemblyVersionFromDevice = (ApCmdExtendedSioAssemblyVersion) firmwareVersion;
                    boolean isValidVersion = assemblyVersionFromDevice
                            .compareVersion((ApCmdExtendedSioAssemblyVersion) ApCmdExtendedSioAssemblyVersion.getCurrentVersion());
                    ApCmdExtendedSioAssemblyVersion assemblyVersionFromImage = new ApCmdExtendedSioAssemblyVersion(
                            firmwareImageInfo.getFirmwareInfo().toApCmdMajor(),
                            firmwareImageInfo.getFirmwareInfo().toApCmdMinor(),
                            firmwareImageInfo.getFirmwareInfo().toApCmdBuildU8());

                    if (isValidVersion && assemblyVersionFromImage.isAtLeast(assemblyVersionFromDevice)) {
                        return McuVersion.shown(mcuType);
                    }
                }
                // When the checks fail, the flow falls through to the BLE check and the explicit
                // version result.
                if (ApCmdFwMcuIdentifier.SE_ST33J_FIRMWARE == mcuType) {
                    ApCmdSioVersion sioVersionFromDevice = (ApCmdSioVersion) firmwareVersion;
                    if (isSioVersionMatch(sioVersionFromDevice, firmwareImageInfo)) {
                        return McuVersion.shown(mcuType);
                    }
                }
            }
            // BLE versions on the wrong side of DEFAULT_VERSION for their module type are hidden
            if (mcuType.isBle()) {
                FirmwareVersion blePapVersionFromImage = (FirmwareVersion) firmwareVersion;
                // With the reference 3.0.0, a version-3 module reporting 2.x is hidden, and a
                // plain BLE_FIRMWARE module reporting 3.1 is hidden.
                if (ApCmdFwMcuIdentifier.BLE_FIRMWARE_BLE_MOD_VER_3 == mcuType
                        && blePapVersionFromImage.getVersion().isOlderThan(DEFAULT_VERSION)) {
                    return McuVersion.hidden(mcuType);
                }
                if (ApCmdFwMcuIdentifier.BLE_FIRMWARE == mcuType
                        && blePapVersionFromImage.getVersion().isNewerThan(DEFAULT_VERSION)) {
                    return McuVersion.hidden(mcuType);
                }
            }
            // Reached when no rule decided the entry; it carries the device version and, for GLU
            // main only, the binary name.
            return McuVersion.of(mcuType, firmwareVersion, readBinaryName(session, mcuType));
        } catch (UnknownCommandException ex) {
            Logger.info(ex, "Mcu " + mcuType + " is not supported, image will not be shown ");
            return McuVersion.hidden(mcuType);
        }
    }

    /**
     * The raw session is cast unchecked to S; a session of another type fails only where
     * S-specific members are used.
     */
    @Override
    public Object execute(DeviceSession session, ComHubSelector hub) {
        return collectVersions((S) session, hub);
    }

}
