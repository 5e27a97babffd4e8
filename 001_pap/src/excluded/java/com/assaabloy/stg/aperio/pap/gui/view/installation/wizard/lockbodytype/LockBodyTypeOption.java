/*
 * Wraps one lock body type definition as a selectable wizard option and works out up front the
 * lock commands it implies: the secure body type code, one sensor configuration per slot, and
 * optionally merged application features and battery thresholds. The constructor derives all of
 * these once, from the body type and the lock's current battery and feature readings, so the
 * getters only hand out stored results. The label shown to the user comes from toString, and
 * equality depends on the body type alone.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.lockbody.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.Sensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.SecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LockBodyTypeOption implements ValuePairProvider {
    private static final long serialVersionUID = 1L;

    /**
     * Number of sensor slots filled by toSensors; LockBodyTypeStep reads indices 0 to 7 from the
     * resulting list.
     */
    private static final int SENSOR_COUNT = 8;
    private final SecureLockBodyType hwVersion;
    private final LockBodyType lockBodyType;
    private final ApCmdConfSecureLockBodyType bodyType;
    private final List<ApCmdConfSecureSensor> sensors;
    private final Optional<ApCmdEnabledApplicationFeatures> features;
    private final Optional<ApCmdExtendedConfBattery> battery;

    public LockBodyTypeOption(final SecureLockBodyType hwVersion,
        final LockBodyType lockBodyType,
        final Optional<ApCmdExtendedConfBattery> maybeBattery,
        final Optional<ApCmdEnabledApplicationFeatures> maybeFeatures) {
        this.hwVersion = hwVersion;
        this.lockBodyType = lockBodyType;
        // Built from the body type's own code, not from the hwVersion argument, so the command
        // always writes the selected type.
        bodyType = new ApCmdConfSecureLockBodyType(lockBodyType.toSecureHwVersion());
        // resolveFeatures reads the lockBodyType field through hasFeatures, so this call has to
        // stay after that field is assigned.
        features = resolveFeatures(maybeFeatures);
        sensors = toSensors(lockBodyType.getSensors());
        battery = resolveBattery(lockBodyType, maybeBattery);
    }

    /**
     * Converts the file's sensors in order, then pads with unconfigured entries. For example, 3
     * file sensors give 3 converted entries plus 5 unconfigured ones, 8 in all. With 8 or more
     * file sensors the padding loop does not run and the list keeps the file's length.
     */
    private static List<ApCmdConfSecureSensor> toSensors(final List<Sensor> fileSensors) {
        final List<ApCmdConfSecureSensor> result = new ArrayList<>(SENSOR_COUNT);
        for (final Sensor sensor : fileSensors) {
            result.add(sensor.toConfSensor());
        }
        // pad up to the fixed number of sensor slots
        for (int i = fileSensors.size(); i < SENSOR_COUNT; i++) {
            result.add(ApCmdConfSecureSensor.unconfigured());
        }
        return result;
    }

    /**
     * A battery command is produced only when the lock reported its battery configuration and the
     * body type sets at least one of the low or flat thresholds; otherwise the result is empty and
     * no battery command is sent.
     */
    private static Optional<ApCmdExtendedConfBattery> resolveBattery(
        final LockBodyType lockBodyType,
        final Optional<ApCmdExtendedConfBattery> maybeBattery) {
        if (maybeBattery.isPresent() && (lockBodyType.getBatteryThresholdLow().isPresent()
            || lockBodyType.getBatteryThresholdFlat().isPresent())) {
            final ApCmdExtendedConfBattery battery = maybeBattery.get();
            return Optional.of(buildBattery(battery,
                resolveFirstBatteryValue(lockBodyType, battery),
                resolveSecondBatteryValue(lockBodyType, battery)));
        }
        return Optional.empty();
    }

    /**
     * Copies every field of the lock's current battery configuration except the two threshold
     * values, which are replaced by the resolved ones.
     */
    private static ApCmdExtendedConfBattery buildBattery(final ApCmdExtendedConfBattery battery,
        final ApCmdU16 lowValue,
        final ApCmdU16 secondValue) {
        return new ApCmdExtendedConfBattery(
            battery.getMainbatHigh(),
            lowValue,
            secondValue,
            battery.getMainbatCharge(),
            battery.getMainSleepCurrent(),
            battery.getVoltageOffset());
    }

    /**
     * Uses the body type's low threshold when it has one, otherwise keeps the lock's current low
     * value. For example, a type with only a flat threshold keeps the lock's low value and
     * replaces only the flat one.
     */
    private static ApCmdU16 resolveFirstBatteryValue(
        final LockBodyType lockBodyType,
        final ApCmdExtendedConfBattery battery) {
        return lockBodyType.getBatteryThresholdLow()
            .map(ApCmdU16::new)
            .orElseGet(battery::getMainbatLow);
    }

    /**
     * Same fallback as the low threshold: the flat threshold from the body type, or else the
     * lock's current flat value.
     */
    private static ApCmdU16 resolveSecondBatteryValue(
        final LockBodyType lockBodyType,
        final ApCmdExtendedConfBattery battery) {
        return lockBodyType.getBatteryThresholdFlat()
            .map(ApCmdU16::new)
            .orElseGet(battery::getMainbatFlat);
    }

    /**
     * Needs both a features reading from the lock and a non-empty feature list on the body type.
     * The features' bits and masks are ORed separately; for example, one feature with bits 0x1 and
     * mask 0x1 plus another with bits 0x0 and mask 0x4 give bits 0x1 and mask 0x5.
     */
    private Optional<ApCmdEnabledApplicationFeatures> resolveFeatures(
        final Optional<ApCmdEnabledApplicationFeatures> maybeFeatures) {
        if (maybeFeatures.isPresent() && hasFeatures()) {
            final List<AppFeature> appFeatures = lockBodyType.getAppFeatures();
            int mask1 = 0;
            int mask2 = 0;
            for (final AppFeature appFeature : appFeatures) {
                mask1 |= appFeature.getFeatureBits();
                mask2 |= appFeature.getFeatureMask();
            }
            // The combined mask is passed first and the combined bits second.
            return Optional.of(maybeFeatures.get().withFeatures(mask2, mask1));
        }
        return Optional.empty();
    }

    private boolean hasFeatures() {
        return !lockBodyType.getAppFeatures().isEmpty();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The option shows up as a single value whose text is the toString label.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    public ApCmdConfSecureLockBodyType getBodyType() {
        return bodyType;
    }

    public List<ApCmdConfSecureSensor> getSensors() {
        // Returns a copy, so callers cannot change the stored sensor list.
        return new ArrayList<>(sensors);
    }

    public Optional<ApCmdEnabledApplicationFeatures> getFeatures() {
        return features;
    }

    public Optional<ApCmdExtendedConfBattery> getBattery() {
        return battery;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        // An undefined type has no name of its own, so the label falls back to the hardware
        // version's code as reported by the lock.
        if (lockBodyType.equals(LockBodyType.UNDEFINED)) {
            return SecureLockBodyType.fromCode(hwVersion.getId().intValue()).toString();
        } else {
            return lockBodyType.getTypeName();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LockBodyTypeOption that = (LockBodyTypeOption) o;
        return lockBodyType.equals(that.lockBodyType);
    }

    @Override
    public int hashCode() {
        return lockBodyType.hashCode();
    }
}
