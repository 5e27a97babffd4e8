/*
 * Holds one snapshot of extended BLE data: the enabled status, seven settings fields copied out of
 * an ApCmdExtendedBleSettings, the lock service code and the shared DESFire status model.
 * toSettings rebuilds a settings datagram from the copied fields. getValuePairs always lists the
 * status, adds the settings and the service code only when BLE is enabled, and leaves the service
 * code out while DESFire setup is needed. Equality, hash code and string form all work by
 * reflection over the fields, including the DESFire status model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Model for sending set commands with extended BLE data:
 * BLE settings, lock service code and ble enabled.
 *
 */
public class ExtendedBleSettingsModel implements ValuePairProvider {

    private static final long SERIAL_VERSION = 1L;

    /**
     * This status decides how much getValuePairs reports and whether the page sends settings at
     * all.
     */
    private final BleStatus bleEnabledValue;

    // ApCmdExtendedBleSettings
    private final ApCmdU16 advertisementTimeout;
    private final ApCmdU8 activatedFeaturesBitMask;
    private final ApCmdS8 tapLimit;
    private final ApCmdS8 twistAndGoLimit;
    private final ApCmdS8 seamlessLimit;
    private final ApCmdS8 appSpecificLimit;
    private final ApCmdS8 powerLevel;

    private final ApCmdExtendedBleLockServiceCode.ServiceCodeType lockServiceCode;

    /**
     * Shared with the page, this object's state can change through property events after
     * construction, so getValuePairs may return different pairs for the same instance.
     */
    private final GallagherDesfireStatusModel desfireStatus;

    /**
     * Only the field values are taken from settings; the datagram itself is not kept, and
     * toSettings builds a new one.
     */
    public ExtendedBleSettingsModel(BleStatus bleEnabledValue, ApCmdExtendedBleSettings settings, ApCmdExtendedBleLockServiceCode.ServiceCodeType lockServiceCode, GallagherDesfireStatusModel desfireStatus) {
        this.bleEnabledValue = bleEnabledValue;
        advertisementTimeout = settings.getAdvertisementTimeout();
        activatedFeaturesBitMask = settings.getActivatedFeaturesBitMask();
        tapLimit = settings.getTapLimit();
        twistAndGoLimit = settings.getTwistAndGoLimit();
        seamlessLimit = settings.getSeamlessLimit();
        appSpecificLimit = settings.getAppSpecificLimit();
        powerLevel = settings.getPowerLevel();
        this.lockServiceCode = lockServiceCode;
        this.desfireStatus = desfireStatus;
    }

    public ApCmdExtendedBleSettings toSettings() {
        // Builds a new datagram on every call, in the order timeout, feature bit mask, four limits
        // and power level.
        return new ApCmdExtendedBleSettings(advertisementTimeout, activatedFeaturesBitMask, tapLimit, twistAndGoLimit, seamlessLimit, appSpecificLimit, powerLevel);
    }

    BleStatus bleEnabledValue() {
        return bleEnabledValue;
    }

    ApCmdU16 advertisementTimeout() {
        return advertisementTimeout;
    }

    ApCmdU8 activatedFeaturesBitMask() {
        return activatedFeaturesBitMask;
    }

    ApCmdS8 tapLimit() {
        return tapLimit;
    }

    ApCmdS8 twistAndGoLimit() {
        return twistAndGoLimit;
    }

    ApCmdS8 seamlessLimit() {
        return seamlessLimit;
    }

    ApCmdS8 appSpecificLimit() {
        return appSpecificLimit;
    }

    ApCmdS8 powerLevel() {
        return powerLevel;
    }

    ApCmdExtendedBleLockServiceCode.ServiceCodeType lockServiceCode() {
        return lockServiceCode;
    }

    GallagherDesfireStatusModel desfireStatus() {
        return desfireStatus;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> configProperties = new ArrayList<>();
        // Example: a disabled status yields only the status pairs, while an enabled status with no
        // DESFire setup needed yields the status, settings and service code pairs.
        if (isBleEnabled()) {
            configProperties.addAll(bleEnabledValue.getValuePairs());
            configProperties.addAll(toSettings().getValuePairs());
            // the lock service code is left out while DESFire handling takes care of it
            if (!desfireStatus.needsDesfireSetup()) {
                configProperties.addAll(lockServiceCode.getValuePairs());
            }
        } else {
            // The disabled branch omits the settings, which matches the page removing the settings
            // and service code commands when BLE is disabled.
            configProperties.addAll(bleEnabledValue.getValuePairs());
        }
        return configProperties;
    }

    public boolean isBleEnabled() {
        // Compares enum constants by identity; any status other than ENABLED counts as disabled.
        return BleStatus.ENABLED == bleEnabledValue();
    }

    /**
     * Creates an instance from the given components.
     */
    public static ExtendedBleSettingsModel create(BleStatus bleEnabledValue, ApCmdExtendedBleSettings settings, ApCmdExtendedBleLockServiceCode.ServiceCodeType lockServiceCode, GallagherDesfireStatusModel desfireStatus) {
        return new ExtendedBleSettingsModel(bleEnabledValue, settings, lockServiceCode, desfireStatus);
    }

    @Override
    public boolean isUnknown() {
        // This model is never reported as unknown.
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // GallagherDesfireStatusModel does not override equals, so two models are equal only if
        // they share the same DESFire status instance as well as equal values.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
