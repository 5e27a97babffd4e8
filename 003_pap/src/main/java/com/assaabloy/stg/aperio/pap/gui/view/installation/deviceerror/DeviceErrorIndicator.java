/*
 * Runs the error checks for one device once, at construction, and keeps the checks that hold along
 * with the highest severity among them. Hub checks run for a hub and for any paired device,
 * against its connection device cast to ComHub. Lock checks run for online locks, and conflict
 * checks run only when that lock is paired. Instances compare by their most severe error, so an
 * error column sorts by severity.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DeviceErrorIndicator implements Comparable<DeviceErrorIndicator> {

    private final List<AbstractDeviceError<?>> deviceErrors = new ArrayList<>();

    /**
     * Stays UNDEFINED when no check holds; that is also the lowest value in sort order.
     */
    private ErrorSeverity mostSevereError = ErrorSeverity.UNDEFINED;

    public DeviceErrorIndicator(Device<?> device) {
        detectDeviceErrorIfConnectedWithHub(device);
        detectDeviceErrorsForOnlineLock(device);
    }

    private void detectDeviceErrorIfConnectedWithHub(Device<?> device) {
        if (DeviceHelper.isComHub(device) || device.isPaired()) {
            // For a paired device the hub checks run on its connection device, so a paired lock's
            // indicator also carries that hub's errors.
            detectDeviceErrors(CreateErrorClasses.createListWithComHubErrorClasses((ComHub) device.getConnectionDevice()));
        }
    }

    private void detectDeviceErrorsForOnlineLock(Device<?> device) {
        if (DeviceHelper.isOnlineLock(device)) {
            OnlineLock onlineLock = (OnlineLock) device;
            detectDeviceErrors(CreateErrorClasses.createListWithLockErrorClasses(onlineLock));

            if (onlineLock.isPaired()) {
                detectDeviceErrors(CreateErrorClasses.createListWithLockComhubConflictClasses(onlineLock));
            }
        }
    }

    /**
     * Only checks whose isError returns true are kept, in the set's iteration order.
     */
    private void detectDeviceErrors(Iterable<AbstractDeviceError<?>> deviceErrorTypes) {
        for (AbstractDeviceError<?> deviceError : deviceErrorTypes) {
            if (deviceError.isError()) {
                addDeviceError(deviceError);
            }
        }
    }

    private void addDeviceError(AbstractDeviceError<?> deviceError) {
        deviceErrors.add(deviceError);
        // The comparison is strict, so a later error of equal severity leaves the recorded value
        // unchanged. Example: INFO_BLUE after INFO_GREEN raises the value, while a second ERROR
        // keeps ERROR.
        if (deviceError.getSeverity().isMoreSeverThan(mostSevereError)) {
            mostSevereError = deviceError.getSeverity();
        }
    }

    public boolean errorExists() {
        return !deviceErrors.isEmpty();
    }

    public List<AbstractDeviceError<?>> getDeviceErrors() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(deviceErrors);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public ErrorSeverity getMostSevereError() {
        return mostSevereError;
    }

    @Override
    public int compareTo(DeviceErrorIndicator o) {
        // Enum compareTo follows declaration order, from UNDEFINED lowest to ERROR highest.
        return getMostSevereError().compareTo(o.getMostSevereError());
    }
}
