/*
 * Builds the candidate error items for each device kind, without evaluating any of them;
 * ErrorSummary later keeps only the triggered ones. Each method returns a LinkedHashSet, so
 * insertion order is kept when iterating. The hub and extended sets start with the common
 * device-link and serious-failure items and then append their own. The controller set holds only
 * the two conflict statuses.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInvalidDipFiveModeError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub.ComHubInParingModeError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict.ChannelMaskConflictStatus;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict.SecurityModeConflictStatus;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.failure.DeviceLinkItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.failure.SeriousFailureStatus;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.EacOfflineError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.HubNotPairedError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.InvalidEacAddressError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.ManufactureModeError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.RfifVersionUndefinedError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.SingleDeviceModeError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsCipherSuitesError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsMinimumVersionError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub.TlsNotUsedError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.battery.BatteryFlatStatus;

import java.util.LinkedHashSet;
import java.util.Set;

final class ErrorItemFactory {

    /**
     * Not instantiable; only the static methods are used.
     */
    private ErrorItemFactory() {
    }

    static Set<ErrorItem> forHub(ComHub hub) {
        // The common items are copied in first, so they come before the hub-specific items when
        // the set is iterated.
        Set<ErrorItem> errors = new LinkedHashSet<>(forCommon(hub));
        errors.add(new ComHubInParingModeError(hub));
        errors.add(new InvalidEacAddressError(hub));
        errors.add(new HubNotPairedError(hub));
        errors.add(new ComHubInvalidDipFiveModeError(hub));
        errors.add(new SingleDeviceModeError(hub));
        errors.add(new RfifVersionUndefinedError(hub));
        errors.add(new EacOfflineError(hub));
        errors.add(new ManufactureModeError(hub));
        errors.add(new TlsNotUsedError(hub));
        errors.add(new TlsMinimumVersionError(hub));
        errors.add(new TlsCipherSuitesError(hub));
        return errors;
    }

    /**
     * Online lock set: the common items followed by the battery-flat status.
     */
    static Set<ErrorItem> forExtended(OnlineLock lock) {
        Set<ErrorItem> errors = new LinkedHashSet<>(forCommon(lock));
        errors.add(new BatteryFlatStatus(lock));
        return errors;
    }

    /**
     * Has no common items, because ErrorSummary adds this set on top of the extended set, and only
     * when the lock has a pending update.
     */
    static Set<ErrorItem> forController(OnlineLock lock) {
        Set<ErrorItem> errors = new LinkedHashSet<>();
        errors.add(new SecurityModeConflictStatus(lock));
        errors.add(new ChannelMaskConflictStatus(lock));
        return errors;
    }

    /**
     * Returns a new set on each call, so forHub and forExtended can add to it without affecting
     * each other.
     */
    private static Set<ErrorItem> forCommon(DeviceInfo device) {
        Set<ErrorItem> errors = new LinkedHashSet<>();
        errors.add(new DeviceLinkItem(device));
        errors.add(new SeriousFailureStatus(device));
        return errors;
    }
}
