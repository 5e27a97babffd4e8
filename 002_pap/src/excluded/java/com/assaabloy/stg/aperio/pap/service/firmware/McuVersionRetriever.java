/*
 * Reads firmware version details for each MCU entry and returns one McuVersionContainer per entry,
 * in entry order, unless an exception escapes. For devices that support extended info, it first
 * reads the secure hardware version, SIO version, power MCU version and power module type and
 * stores them on the device, logging and skipping any that fail. Each entry then follows one of
 * three paths: the battery/power path, a variant path that needs no device read, or a direct
 * version read in which an unsupported MCU becomes a removable entry. Progress goes out through a
 * SequencedLogger sized to the entry count.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.core.exception.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.common.ComHubUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBinaryName;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.SequencedLogger;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

/**
 * Command for retrieving the MCU versions from the device
 */
public class McuVersionRetriever<S extends AbstractDeviceSession<?>>
        implements ServiceStep<S, List<McuVersionContainer>> {

    /**
     * Threshold on the number of variant-specific entries: more than three makes variant entries
     * removable.
     */
    private static final int maxPowerMcuCount = 3;
    /**
     * Threshold on the number of power MCU entries: more than one makes power entries removable.
     */
    private static final int minPrimaryMcuCount = 1;

    /**
     * The entries fix both the order of the result and the counts used by the removable-or-skip
     * decisions.
     */
    private final List<FwImageInfo> mcuEntries;

    public McuVersionRetriever(List<FwImageInfo> mcuEntries) {
        this.mcuEntries = mcuEntries;
    }

    public List<McuVersionContainer> retrieveMcuVersions(S session, StateListener listener) {
        // These extended reads store values on the device before the per-entry loop, which reads
        // power MCU data back from the device.
        if (ComHubUtils.supportsExtendedInfo(session.getDevice())) {
            retrieveSecureHwVersion(session);
            retrieveSioVersion(session);
            retrievePowerMcuVersion(session);
        }

        List<McuVersionContainer> mcuVersionContainers = new ArrayList<>();
        // The progress bar is sized to the entry count, but collectVersion emits once per entry
        // and retrieveMcuVersion emits again, so entries read from the device emit twice.
        SequencedLogger logger = createProgressBar(listener, session, mcuEntries.size());

        for (FwImageInfo fwImageInfo : mcuEntries) {
            McuFirmwareType mcuIdentifier = fwImageInfo.getMcuIdentifier();

            Logger.trace(() -> "Retrieving MCU version for Mcu Identifier :" + mcuIdentifier);

            collectVersion(mcuIdentifier, session, mcuVersionContainers, logger);
        }

        return mcuVersionContainers;
    }

    private void collectVersion(McuFirmwareType mcuIdentifier, S session, List<McuVersionContainer> mcuVersionContainers, SequencedLogger logger) {
        logger.emit();
        // The power MCU check comes first, so an entry that is both a power MCU and
        // variant-specific takes the power path.
        if (mcuIdentifier.isPowerMcu()) {
            collectPowerVersion(session, mcuVersionContainers, mcuIdentifier);
        } else if (mcuIdentifier.isVariantSpecific() && mcuIdentifier.supportsVariant(session.getDevice().getVariant())) {
            addPowerMcu(mcuVersionContainers, mcuIdentifier);
        } else {
            retrieveMcuVersion(mcuIdentifier, session, mcuVersionContainers, logger);
        }
    }

    private void collectPowerVersion(S session, List<McuVersionContainer> mcuVersionContainers, McuFirmwareType mcuIdentifier) {
        // If the power module is not compatible, the entry is marked removable or skip-check
        // depending on whether the device has a power MCU version. If it is compatible, the
        // version recorded on the device is used, and Validate throws IllegalArgumentException if
        // it is absent.
        if (!isBatteryCompatible(session, mcuIdentifier)) {
            if (hasPowerMcuVersion(session)) {
                addGluVersion(mcuVersionContainers, mcuIdentifier);
            } else {
                addMcuVersion(mcuVersionContainers, mcuIdentifier);
            }
        } else {
            Optional<VersionPredicate> entry = ((Device2) session.getDevice()).getPowerMcuFwVersion();
            Validate.isTrue(entry.isPresent(), "powerMcuFwVersion is not present");
            mcuVersionContainers.add(McuVersionContainer.of(mcuIdentifier, entry.get()));
        }
    }

    private void addMcuVersion(List<McuVersionContainer> mcuVersionContainers, McuFirmwareType mcuIdentifier) {
        // Removable when any entry is not a power MCU; skip-check when every entry is a power MCU.
        if (hasNonPrimaryMcu()) {
            mcuVersionContainers.add(McuVersionContainer.ofRemovable(mcuIdentifier));
        } else {
            mcuVersionContainers.add(McuVersionContainer.ofSkipVersionCheck(mcuIdentifier));
        }
    }

    private void addGluVersion(List<McuVersionContainer> mcuVersionContainers, McuFirmwareType firmwareType) {
        // Example: entries [power, power] give a count of 2, which is more than 1, so the result
        // is removable. A single power entry alone gives skip-check. The else-if is always true
        // when reached, so every call adds exactly one container.
        if (hasMultiplePrimaryMcus() || hasNonPrimaryMcu()) {
            mcuVersionContainers.add(McuVersionContainer.ofRemovable(firmwareType));
        } else if (!hasNonPrimaryMcu()) {
            mcuVersionContainers.add(McuVersionContainer.ofSkipVersionCheck(firmwareType));
        }

    }

    private boolean hasNonPrimaryMcu() {
        // Here "non-primary" means any entry whose MCU is not a power MCU.
        return mcuEntries.stream().anyMatch(e -> !e.getMcuIdentifier().isPowerMcu());
    }

    private boolean hasMultiplePrimaryMcus() {
        // Counts power MCU entries, for example 2 > 1 is true.
        return mcuEntries.stream().filter(e -> e.getMcuIdentifier().isPowerMcu()).count() > minPrimaryMcuCount;
    }

    private void addPowerMcu(List<McuVersionContainer> mcuVersionContainers, McuFirmwareType mcuIdentifier) {
        // Example: with four variant-specific entries the container is removable; with three or
        // fewer it is skip-check.
        if (hasMultiplePowerMcus()) {
            mcuVersionContainers.add(McuVersionContainer.ofRemovable(mcuIdentifier));
        } else {
            mcuVersionContainers.add(McuVersionContainer.ofSkipVersionCheck(mcuIdentifier));
        }
    }

    private boolean hasMultiplePowerMcus() {
        return mcuEntries.stream().filter(e -> e.getMcuIdentifier().isVariantSpecific()).count() > maxPowerMcuCount;
    }

    private void retrieveMcuVersion(McuFirmwareType mcuIdentifier, S session, List<McuVersionContainer> mcuVersionContainers, SequencedLogger logger) {
        logger.emit();
        // A CommandException from either device read still adds a removable container, so one
        // unsupported MCU does not stop the remaining entries.
        try {
            mcuVersionContainers.add(McuVersionContainer.ofBinaryName(
                    mcuIdentifier,
                    session.readMcuVersion(mcuIdentifier),
                    retrieveBinaryName(session, mcuIdentifier)));
        } catch (CommandException e) {
            Logger.info(e, "Mcu " + mcuIdentifier + " is not supported, image will not be shown ");
            mcuVersionContainers.add(McuVersionContainer.ofRemovable(mcuIdentifier));
        }
    }

    private boolean isBatteryCompatible(S session, McuFirmwareType mcuIdentifier) {
        Optional<ApCmdPowerModuleType> powerModuleType = ((Device2) session.getDevice()).getPowerModuleType();
        // An absent module type or an ALKALINE module always counts as not compatible, which sends
        // those devices down the removable or skip-check path.
        if (powerModuleType.isPresent() && ApCmdPowerModuleType.ALKALINE != powerModuleType.get()) {
            return mcuIdentifier.supportsPowerModule(powerModuleType.get());
        } else {
            return false;
        }
    }

    private Optional<String> retrieveBinaryName(S session, McuFirmwareType mcuIdentifier) {
        // The binary name is read only for the GLU main MCU and only when the firmware supports
        // the BINARY_NAME feature; every other case gets empty.
        if (!FirmwareFeature.BINARY_NAME.isSupported(session.getDevice().getFirmwareVersion()) || !isGluMain(mcuIdentifier)) {
            return Optional.empty();
        }
        try {
            final String name = new ApCmdExtendedBinaryName(session.readParam(ExtendedParamId.EXTENDED_BINARY_NAME)).toString();
            Logger.trace(() -> "Retrieved Lock Binary Name " + name);
            return Optional.of(name);
        } catch (ServiceException e) {
            Logger.info(e, "Lock doesn't respond to get request for parameter: " + ExtendedParamId.EXTENDED_BINARY_NAME);
            return Optional.empty();
        }
    }

    private boolean isGluMain(McuFirmwareType mcuIdentifier) {
        return mcuIdentifier == McuFirmwareType.APCMD_FW_MCU_GLU_MAIN;
    }

    private void retrievePowerMcuVersion(S session) {
        try {
            // A failure reading the power MCU version is logged, and the module type is still
            // attempted in its own try block.
            session.getDevice().setExtendedParameter(
                    ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
                    session.readFirmwareInfo(McuFirmwareType.POWER_MCU).getVersion());
        } catch (ServiceException | IllegalArgumentException e) {
            Logger.error(e, "Failed to retrieve power MCU firmware version for device " + session.getDevice().getIdentifier());
        }

        try {
            retrievePowerModuleType(session);
        } catch (ServiceException e) {
            Logger.error(e, "Failed to retrieve Power Module Type for device " + session.getDevice().getIdentifier());
        }
    }

    private void retrievePowerModuleType(S session) {
        // The module type is read only when the session reports a power module; otherwise the
        // device parameter is left untouched.
        if (session.hasPowerModule()) {
            session.getDevice().setExtendedParameter(
                    ExtendedParamId.EXTENDED_POWER_MODULE_TYPE,
                    session.readPowerModuleType());
        }
    }

    private void retrieveSecureHwVersion(S session) {
        try {
            session.getDevice().setExtendedParameter(
                    ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION,
                    session.readSecureHwVersion());
        } catch (ServiceException e) {
            Logger.error(e, "Unable to retrieved Extended Secure Hardware Version for device " + session.getDevice().getIdentifier());
        }
    }

    private void retrieveSioVersion(S session) {
        try {
            // The SIO info is queried with a request payload, and the decoded result is stored as
            // a regular parameter, not an extended one.
            ApCmdSioVersion sioVersion = new ApCmdSioVersion(session.queryParam(
                    ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
                    ApCmdSioVersion.createRequest()));
            session.getDevice().setParameter(
                    ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
                    sioVersion);
        } catch (ServiceException e) {
            Logger.error(e, "Unable to retrieve SioVersion for device " + session.getDevice().getIdentifier());
        }
    }

    private SequencedLogger createProgressBar(StateListener stateListener, S session, int size) {
        // The text key and device name label the progress steps; size is the entry count.
        return new SequencedLogger(stateListener, size, "progressbar-text.getting-mcus-version", session.getDevice().getName());
    }

    private boolean hasPowerMcuVersion(S session) {
        // Requires a Device2; any other device type throws ClassCastException on the power path.
        return ((Device2) session.getDevice()).getPowerMcuFwVersion().isPresent();
    }

    @Override
    public List<McuVersionContainer> execute(S s, StateListener stateListener) {
        return retrieveMcuVersions(s, stateListener);
    }
}
