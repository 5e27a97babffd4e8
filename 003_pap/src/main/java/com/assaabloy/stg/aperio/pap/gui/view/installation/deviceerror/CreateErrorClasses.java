/*
 * Builds the fixed sets of error checks that DeviceErrorIndicator runs against a device. Each set
 * is a LinkedHashSet, so checks run, and errors are listed, in the order they are added here. Hub
 * and lock sets both start with the four common checks: zero MAC address, the two version
 * mismatches and serious failure. The hub set then adds pairing, EAC address, DIP, single device
 * mode, version, offline, manufacture and TLS checks, and the lock set adds the battery check. The
 * conflict set holds only the security mode and channel mask conflicts. Every call creates new
 * check objects bound to the given device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInManufactureMode;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInParingModeError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInvalidDipFiveModeError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInvalidEacAddressError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubNotPairedError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubOfflineError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubSingleDeviceModeActiveError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.RfifcVersionUndefinedVersionError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common.DeviceMacAddressZeroError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common.HardwareRfifcVersionNewerThanPapError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common.PapRfifcVersionNewerThanHardwareError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common.SeriousFailureError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.conflict.ChannelMaskConflictError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.conflict.SecurityModeConflictError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsCipherSuitesError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsMinimumVersionError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsNotUsedError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.lock.BatteryFlatError;

import java.util.LinkedHashSet;
import java.util.Set;

final class CreateErrorClasses {

    /**
     * Private, so the class serves only as a holder of static factory methods.
     */
    private CreateErrorClasses() {
    }

    static Set<AbstractDeviceError<?>> createListWithComHubErrorClasses(ComHub comHub) {

        // Copying the common set first puts its checks ahead of the hub-specific ones in iteration
        // order.
        Set<AbstractDeviceError<?>> comHubErrors = new LinkedHashSet<>(getCommonDeviceErrors(comHub));

        comHubErrors.add(new ComHubInParingModeError(comHub));
        comHubErrors.add(new ComHubInvalidEacAddressError(comHub));
        comHubErrors.add(new ComHubNotPairedError(comHub));

        comHubErrors.add(new ComHubInvalidDipFiveModeError(comHub));
        comHubErrors.add(new ComHubSingleDeviceModeActiveError(comHub));

        comHubErrors.add(new RfifcVersionUndefinedVersionError(comHub));
        comHubErrors.add(new ComHubOfflineError(comHub));

        comHubErrors.add(new ComHubInManufactureMode(comHub));

        // The TLS checks are added last, so their errors appear after the others for the same hub.
        comHubErrors.add(new TlsNotUsedError(comHub));
        comHubErrors.add(new TlsMinimumVersionError(comHub));
        comHubErrors.add(new TlsCipherSuitesError(comHub));

        return comHubErrors;
    }

    static Set<AbstractDeviceError<?>> createListWithLockErrorClasses(OnlineLock onlineLock) {

        // Same pattern as the hub set: the common checks come first, then the lock-specific
        // battery check.
        Set<AbstractDeviceError<?>> onlineLockErrors = new LinkedHashSet<>(getCommonDeviceErrors(onlineLock));

        onlineLockErrors.add(new BatteryFlatError(onlineLock));

        return onlineLockErrors;
    }

    static Set<AbstractDeviceError<?>> createListWithLockComhubConflictClasses(OnlineLock onlineLock) {

        // Starts empty rather than from the common set; the indicator runs this set in addition to
        // the lock's own set, so the common checks are not repeated.
        Set<AbstractDeviceError<?>> deviceErrors = new LinkedHashSet<>();

        deviceErrors.add(new SecurityModeConflictError(onlineLock));
        deviceErrors.add(new ChannelMaskConflictError(onlineLock));

        return deviceErrors;
    }

    /**
     * Takes any device, so both the hub and lock factories can share these checks.
     */
    private static Set<AbstractDeviceError<?>> getCommonDeviceErrors(Device<?> device) {
        // add generic errors

        Set<AbstractDeviceError<?>> deviceErrors = new LinkedHashSet<>();

        deviceErrors.add(new DeviceMacAddressZeroError(device));
        deviceErrors.add(new HardwareRfifcVersionNewerThanPapError(device));
        deviceErrors.add(new PapRfifcVersionNewerThanHardwareError(device));
        deviceErrors.add(new SeriousFailureError(device));

        return deviceErrors;
    }
}
