/*
 * Decides whether one device matches any of a set of accepted lock types. It maps the device to
 * the types it counts as and tests whether the two lists overlap. isUnknown picks that candidate
 * list by device class: an offline lock, a ComHub (split by whether its snapshot is an IP hub), or
 * anything else, which counts as an online lock. equals and hashCode compare both fields by
 * reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Satisfied when the kind of the device is one of the given lock types. An offline lock only matches
 * {@code OFFLINE_LOCK}.
 */
public class LockTypeCondition implements Condition {

    private final List<LockType> lockTypes;
    private final DeviceInfo device;

    public LockTypeCondition(DeviceInfo device, LockType... lockTypes) {
        this.device = device;
        // Arrays.asList wraps the varargs array as a fixed-size list; with no types given it is
        // empty and every check returns false.
        this.lockTypes = Arrays.asList(lockTypes);
    }

    @Override
    public boolean isUnknown() {
        if (device instanceof OfflineLock) {
            return containsAnyType(Collections.singletonList(LockType.OFFLINE_LOCK));
        } else {
            return matchesDeviceKind();
        }
    }

    private boolean matchesDeviceKind() {
        if (device instanceof ComHub) {
            return containsAnyType(getCompatibleTypes());
        } else {
            return containsAnyType(getOnlineTypes());
        }
    }

    private List<LockType> getCompatibleTypes() {
        // Tests the snapshot, not the device itself. Example: accepted [COMHUB] with an IP hub
        // snapshot gives candidates [COMHUB, IP_COMHUB], which overlap, so the result is true;
        // accepted [IP_COMHUB] on a plain hub gives false.
        if (device.snapshot() instanceof IPComHub) {
            return Arrays.asList(LockType.COMHUB, LockType.IP_COMHUB);
        } else {
            return Collections.singletonList(LockType.COMHUB);
        }
    }

    private static List<LockType> getOnlineTypes() {
        return Collections.singletonList(LockType.ONLINE_LOCK);
    }

    private boolean containsAnyType(List<LockType> other) {
        // True as soon as one accepted type is in other; order and duplicates do not matter.
        return lockTypes.stream().anyMatch(other::contains);
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
