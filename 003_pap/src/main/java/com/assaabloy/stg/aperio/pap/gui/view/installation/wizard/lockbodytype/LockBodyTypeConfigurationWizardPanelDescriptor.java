/*
 * Builds the wizard page for configuring an online lock's lock body type. isApplicable decides
 * whether the page is used at all. The constructor reads the body type the lock reports and
 * matches it against the stored lock body type definitions. This gives exactly one include-button
 * controller around a single LockBodyTypeConfigurationModel. The display condition limits the page
 * to online locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfBattery;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.LockBodyType;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LockBodyTypeConfigurationWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

   private static final String IDENTIFIER = "LOCK_BODY_TYPE_CONFIGURATION_PANEL";

   public LockBodyTypeConfigurationWizardPanelDescriptor(OnlineConfigurationWizardController applicationController) throws ServiceException {

      // Controllers are built before the superclass runs, so a failed storage load or a missing
      // definition file ends construction with ServiceException or IllegalStateException.
      super(IDENTIFIER,
            createConfigurationItemControllers(applicationController.getLock()),
            applicationController,
            "wizard.page.lock-body-type-configuration",
            "wizard.page.lock-body-type-configuration.description");
   }

   public static boolean isApplicable(OnlineLock lock) throws ServiceException {
      // Short-circuits in order, so the stored definition data is loaded only for device-aware
      // mode and RFIF version 3 or newer.
      return isDeviceAwareEnabled() && !lock.getRfifVersion().isOlderThanV3() && isProductApplicable(lock);
   }

   private static boolean isProductApplicable(OnlineLock lock) throws ServiceException {
      // True only when the lock reports an extended secure hardware version, definitions are
      // stored, and some product string occurs as a substring of the PCB identity text.
      if (lock.getExtendedSecureHwVersion().isPresent()) {
         PcbIdentity pcbIdentity = lock.getExtendedSecureHwVersion().get().getPcbIdentity();
         Optional<LockBodyTypeData> lockBodyTypeData = StorageService.getInstance().loadLockBodyTypeData();
         if (lockBodyTypeData.isPresent()) {
            List<String> products = lockBodyTypeData.get().getProducts();

            for (String product : products) {
               if (pcbIdentity.toString().contains(product)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   private static List<ConfigurationItemController> createConfigurationItemControllers(OnlineLock lock) throws ServiceException {

      // UNASSIGNED when the lock reports no extended secure hardware version.
      LockBodyType protocolLockBodyType = getProtocolLockBodyType(lock);
      Optional<ApCmdExtendedConfBattery> extendedConfBattery = lock.getExtendedConfBattery();

      // An unassigned lock gets the UNASSIGNED definition with no error message and needs no
      // stored definitions.
      if (LockBodyType.UNASSIGNED.equals(protocolLockBodyType)) {
         return createConfigurationItemControllers(createLockBodyTypeConfigurationModel(
               protocolLockBodyType,
               com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType.UNASSIGNED,
               extendedConfBattery,
               getAppFeatures(lock)),
               false);
      } else {
         // The first stored definition whose id equals the reported id is used. If none matches,
         // the UNDEFINED definition is used and the controller is told to show an error message.
         Optional<LockBodyTypeData> lockBodyTypeData = StorageService.getInstance().loadLockBodyTypeData();
         if (lockBodyTypeData.isPresent()) {
            for (com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType lockBodyType : lockBodyTypeData.get().getLockBodyTypes()) {
               if (protocolLockBodyType.getId().equals(new ApCmdU16(lockBodyType.getId()))) {
                  return createConfigurationItemControllers(createLockBodyTypeConfigurationModel(
                        protocolLockBodyType,
                        lockBodyType,
                        extendedConfBattery,
                        getAppFeatures(lock)),
                        false
                  );
               }
            }
            // Set the lock body type to undefined case
            return createConfigurationItemControllers(createLockBodyTypeConfigurationModel(
                  protocolLockBodyType,
                  com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType.UNDEFINED,
                  extendedConfBattery,
                  getAppFeatures(lock)),
                  true
            );
         }
      }
      // Reached only for an assigned body type when no definition data is stored.
      throw new IllegalStateException("no lock body type file loaded" + protocolLockBodyType.getId());
   }

   @Override
   public WizardPanelDisplayConditionBuilder createDisplayConditions() {
      // Restricts the page to online locks.
      return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
   }

   private static LockBodyType getProtocolLockBodyType(OnlineLock lock) {
      LockBodyType protocolLockBodyType = LockBodyType.UNASSIGNED;
      Optional<ApCmdExtendedSecureHwVersion> extendedSecureHwVersion = lock.getExtendedSecureHwVersion();
      if (extendedSecureHwVersion.isPresent()) {
         protocolLockBodyType = extendedSecureHwVersion.get().getLockBodyType();
      }
      return protocolLockBodyType;
   }

   private static List<ConfigurationItemController> createConfigurationItemControllers(LockBodyTypeConfigurationModel configurationModel, boolean showErrorMessage) throws ServiceException {

      // Always a single controller; showErrorMessage is true only for the unmatched, UNDEFINED
      // case.
      return Collections.singletonList(new LockBodyTypeIncludeButtonConfigurationItemController(configurationModel, showErrorMessage));
   }

   private static LockBodyTypeConfigurationModel createLockBodyTypeConfigurationModel(LockBodyType protocolLockBodyType, com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType lockBodyType,
         Optional<ApCmdExtendedConfBattery> extendedConfBattery, Optional<ApCmdEnabledApplicationFeatures> appFeatures) {
      return new LockBodyTypeConfigurationModel(protocolLockBodyType, lockBodyType, extendedConfBattery, appFeatures);
   }

   private static Optional<ApCmdEnabledApplicationFeatures> getAppFeatures(OnlineLock lock) {
      // Features are passed on only if the lock's RFIF version can write them; an empty result
      // makes the model send no feature bits.
      if (AperioFeature.ENABLED_APPLICATION_FEATURES_WRITABLE.isSupportedBy(lock.getRfifVersion())) {
         return lock.getEnabledApplicationFeatures();
      }
      return Optional.empty();
   }
}
