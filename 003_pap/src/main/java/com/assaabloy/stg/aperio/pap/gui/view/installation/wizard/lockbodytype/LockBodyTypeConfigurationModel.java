/*
 * Turns a chosen lock body type definition and values read from the lock into the protocol
 * commands to write back. The constructor computes everything once: the secure lock body type
 * command, a sensor list padded with undefined entries up to eight, optional application feature
 * bits, and optional battery thresholds. The getters only return these results. The model shows as
 * one value pair holding its display name, and equality depends only on the definition.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.Sensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdConfSecureLockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.LockBodyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LockBodyTypeConfigurationModel implements ValuePairProvider {

   private static final long serialVersionUID = 1L;
   /**
    * Target length of the sensor list; shorter definitions are padded with undefined sensors,
    * longer lists are kept as they are.
    */
   private static final int NUMBER_OF_SENSORS = 8;

   private final LockBodyType protocolLockBodyType;
   private final com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType lockBodyType;
   private final ApCmdConfSecureLockBodyType apCmdConfSecureLockBodyType;
   private final List<ApCmdConfSecureSensor> apCmdConfSecureSensors;
   /**
    * Marked transient so Java serialization skips these two Optionals.
    */
   private final transient Optional<ApCmdEnabledApplicationFeatures> apCmdEnabledApplicationFeatures;
   private final transient Optional<ApCmdExtendedConfBattery> apCmdExtendedConfBattery;

   public LockBodyTypeConfigurationModel(LockBodyType protocolLockBodyType, com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType lockBodyType,
      Optional<ApCmdExtendedConfBattery> apCmdExtendedConfBatteryInLock, Optional<ApCmdEnabledApplicationFeatures> enabledApplicationFeaturesInLock) {
      this.protocolLockBodyType = protocolLockBodyType;
      this.lockBodyType = lockBodyType;
      // Built from the selected definition's protocol type, not from the protocolLockBodyType
      // argument that the lock reported.
      apCmdConfSecureLockBodyType = new ApCmdConfSecureLockBodyType(lockBodyType.toProtocolLockBodyType());
      // Must run after lockBodyType is assigned, because calculateEnabledApplicationFeatures reads
      // that field.
      apCmdEnabledApplicationFeatures = calculateEnabledApplicationFeatures(enabledApplicationFeaturesInLock);
      apCmdConfSecureSensors = createApCmdConfSecureSensors(lockBodyType.getSensors());
      apCmdExtendedConfBattery = createApCmdExtendedConfBattery(lockBodyType, apCmdExtendedConfBatteryInLock);
   }

   private static List<ApCmdConfSecureSensor> createApCmdConfSecureSensors(List<Sensor> sensors) {
      List<ApCmdConfSecureSensor> apCmdConfSecureSensors = new ArrayList<>();
      for (Sensor sensor : sensors) {
         apCmdConfSecureSensors.add(sensor.toApCmdConfSecureSensor());
      }
      // Starts at the number of real sensors. For example, three sensors get five undefined
      // entries, giving eight.
      for (int i = sensors.size(); i < NUMBER_OF_SENSORS; i++) {
         apCmdConfSecureSensors.add(ApCmdConfSecureSensor.createUndefined());
      }
      return apCmdConfSecureSensors;
   }

   /**
    * Returns empty when the lock reported no battery configuration, or when the definition gives
    * neither threshold. Otherwise each threshold the definition gives replaces the lock's value,
    * and a missing one keeps the lock's value. For example, a definition with only a low threshold
    * gives the new low and the lock's current flat value.
    */
   private static Optional<ApCmdExtendedConfBattery> createApCmdExtendedConfBattery(com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType lockBodyType, Optional<ApCmdExtendedConfBattery> apCmdExtendedConfBatteryInLock) {
      if (apCmdExtendedConfBatteryInLock.isPresent()) {
         ApCmdExtendedConfBattery apCmdExtendedConfBattery = apCmdExtendedConfBatteryInLock.get();
         if (lockBodyType.getBatteryThresholdLow().isPresent() && lockBodyType.getBatteryThresholdFlat().isPresent()) {
            return Optional.of(createApCmdExtendedConfBattery(
                  apCmdExtendedConfBattery,
                  new ApCmdU16(lockBodyType.getBatteryThresholdLow().get()),
                  new ApCmdU16(lockBodyType.getBatteryThresholdFlat().get())));
         } else if (lockBodyType.getBatteryThresholdLow().isPresent()) {
            return Optional.of(createApCmdExtendedConfBattery(
                  apCmdExtendedConfBattery,
                  new ApCmdU16(lockBodyType.getBatteryThresholdLow().get()),
                  apCmdExtendedConfBattery.getMainbatFlat()));
         } else if (lockBodyType.getBatteryThresholdFlat().isPresent()) {
            return Optional.of(createApCmdExtendedConfBattery(
                  apCmdExtendedConfBattery,
                  apCmdExtendedConfBattery.getMainbatLow(),
                  new ApCmdU16(lockBodyType.getBatteryThresholdFlat().get())));
         }
         return Optional.empty();
      }
      return Optional.empty();
   }


   /**
    * Copies the lock's high, charge, sleep-current and voltage-offset values unchanged; only the
    * low and flat thresholds are replaced.
    */
   private static ApCmdExtendedConfBattery createApCmdExtendedConfBattery(ApCmdExtendedConfBattery apCmdExtendedConfBattery,
         ApCmdU16 batteryThresholdLow, ApCmdU16 batteryThresholdFlat) {
      return new ApCmdExtendedConfBattery(
            apCmdExtendedConfBattery.getMainbatHigh(),
            batteryThresholdLow,
            batteryThresholdFlat,
            apCmdExtendedConfBattery.getMainbatCharge(),
            apCmdExtendedConfBattery.getMainSleepCurrent(),
            apCmdExtendedConfBattery.getVoltageOffset());
   }

   /**
    * ORs together the mask and value of every feature in the definition and applies them to the
    * lock's current features. For example, masks 0x01 and 0x04 with values 0x01 and 0x00 give mask
    * 0x05 and value 0x01. Returns empty if the lock reported no features or the definition lists
    * none.
    */
   private Optional<ApCmdEnabledApplicationFeatures> calculateEnabledApplicationFeatures(Optional<ApCmdEnabledApplicationFeatures> enabledApplicationFeaturesInLock) {
      if (enabledApplicationFeaturesInLock.isPresent() && newAppFeaturesExists()) {
         List<AppFeature> installationAppFeatures = lockBodyType.getAppFeatures();
         int mask = 0;
         int value = 0;
         for (AppFeature feature : installationAppFeatures) {
            mask |= feature.getMask();
            value |= feature.getValue();
         }
         return Optional.of(enabledApplicationFeaturesInLock.get().setValue(value, mask));
      }
      return Optional.empty();
   }

   private boolean newAppFeaturesExists() {
      return !lockBodyType.getAppFeatures().isEmpty();
   }

   @Override
   public List<ValuePair> getValuePairs() {
      // Displays the model through toString, so the text follows the UNDEFINED rule there.
      return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
   }

   public ApCmdConfSecureLockBodyType getApCmdConfSecureLockBodyType() {
      return apCmdConfSecureLockBodyType;
   }

   public List<ApCmdConfSecureSensor> getApCmdConfSecureSensors() {
      // Returns a new list each call, so callers cannot change the stored sensor list, though the
      // sensor objects themselves are shared.
      return new ArrayList<>(apCmdConfSecureSensors);
   }

   public Optional<ApCmdEnabledApplicationFeatures> getApplicationFeatures() {
      return apCmdEnabledApplicationFeatures;
   }

   public Optional<ApCmdExtendedConfBattery> getApCmdExtendedConfBattery() {
      return apCmdExtendedConfBattery;
   }

   @Override
   public boolean isUnknown() {
      // A model is never treated as unknown, not even for UNDEFINED or UNASSIGNED definitions.
      return false;
   }

   @Override
   public String toString() {
      // An UNDEFINED definition has no useful name, so the text comes from the protocol type
      // matching the id the lock reported.
      if (lockBodyType.equals(com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType.UNDEFINED)) {
         return LockBodyType.fromCode(protocolLockBodyType.getId().toInt()).toString();
      }
      return lockBodyType.getName();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      LockBodyTypeConfigurationModel model = (LockBodyTypeConfigurationModel) o;
      // Compares only the definition, so two models built from different lock data but the same
      // definition are equal; hashCode follows the same rule.
      return lockBodyType.equals(model.lockBodyType);
   }

   @Override
   public int hashCode() {
      return lockBodyType.hashCode();
   }
}
