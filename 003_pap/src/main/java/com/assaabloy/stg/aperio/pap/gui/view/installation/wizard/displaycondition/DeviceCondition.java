/*
 * Decides whether a wizard panel is shown by sorting one device into a set of compatibility kinds
 * and checking whether any of them appears among the kinds given at construction.
 * shouldWizardPanelBeVisible sorts the device in a fixed order: offline lock first, then ComHub
 * (split by whether its connection device is an IP hub), and anything else as an online lock. The
 * resulting set goes to shouldPanelBeVisible, which tests it for overlap with compatibleDevices.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.COMHUB;
import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.IP_COMHUB;
import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.OFFLINE_LOCK;
import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.ONLINE_LOCK;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DeviceCondition implements WizardPanelDisplayCondition {

    /**
     * Fixed-size list view over the constructor's varargs array. With no kinds given, every
     * overlap test is false, so the panel is hidden for any device.
     */
    private final List<DeviceCompatibility> compatibleDevices;
    private final Device<?> device;

    public DeviceCondition(final Device<?> device, final DeviceCompatibility... compatibleDevices) {
        this.device = device;
        this.compatibleDevices = Arrays.asList(compatibleDevices);
    }

    @Override
    public boolean shouldWizardPanelBeVisible() {
        // The offline check runs first, so a device it accepts is treated only as OFFLINE_LOCK,
        // whatever the ComHub check would report.
        if (DeviceHelper.isOfflineLock(device)) {
            return shouldPanelBeVisible(Collections.singletonList(OFFLINE_LOCK));
        } else {
            return shouldOnlineWizardPanelBeVisible();
        }
    }

    private boolean shouldOnlineWizardPanelBeVisible() {
        if (DeviceHelper.isComHub(device)) {
            return shouldPanelBeVisible(getComHubCompatibilities());
        } else {
            return shouldPanelBeVisible(getOnlineLockCompatibilities());
        }
    }

    private List<DeviceCompatibility> getComHubCompatibilities() {
        // A ComHub whose connection device is an IP hub matches both COMHUB and IP_COMHUB. A
        // condition built with only COMHUB therefore shows the panel for any ComHub, while one
        // built with only IP_COMHUB hides it when the connection device is not an IP hub.
        if (DeviceHelper.isIPHub(device.getConnectionDevice())) {
            return Arrays.asList(COMHUB, IP_COMHUB);
        }

        return Collections.singletonList(COMHUB);
    }

    private List<DeviceCompatibility> getOnlineLockCompatibilities() {
        return Collections.singletonList(ONLINE_LOCK);
    }

    /**
     * True when at least one required kind is in the device's set, for example required
     * (ONLINE_LOCK, COMHUB) against the device set (COMHUB) gives true.
     */
    private boolean shouldPanelBeVisible(final List<DeviceCompatibility> selectedDeviceCompatibility) {
        return compatibleDevices.stream().anyMatch(selectedDeviceCompatibility::contains);
    }

    @Override
    public boolean equals(final Object obj) {
        // Reflection-based equality covers the device and the list. The lists compare element by
        // element in order, so (COMHUB, IP_COMHUB) and (IP_COMHUB, COMHUB) are not equal.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
