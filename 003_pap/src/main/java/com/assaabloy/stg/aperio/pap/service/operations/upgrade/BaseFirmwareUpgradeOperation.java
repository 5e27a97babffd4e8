/*
 * Shared steps for firmware-upgrade operations on a device session. After an image is written,
 * waitForRestartAndRetrieveDeviceDetails has the session manager restart the session and then
 * refreshes the device details. validateFirmwareVersion then compares the version read from the
 * device's MCU with the version the subclass reports for its image, through getFwImageVersion.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.service.command.to.both.RetrieveDeviceDetailOnFirmwareUpgradeCommand;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class BaseFirmwareUpgradeOperation<DeviceSessionType extends DeviceSession<?>>
      implements SessionOperation<DeviceSessionType, Void> {

   public static final Log LOGGER = LogFactory.getLog(BaseFirmwareUpgradeOperation.class);

   private final SessionManager<?> sessionManager;

   BaseFirmwareUpgradeOperation(SessionManager<?> sessionManager) {
      this.sessionManager = sessionManager;
   }

   void waitForRestartAndRetrieveDeviceDetails(DeviceSessionType session, ApCmdFwMcuIdentifier mcuIdentifier)
         throws ServiceException {
      // The details command is sent only after the restart call returns, so it runs on the
      // restarted session. A failed restart throws and skips it.
      sessionManager.restartSessionAfterFirmwareUpgrade(session, mcuIdentifier);
      if (LOGGER.isInfoEnabled()) {
         LOGGER.info("Retrieving device details after firmware upgrade");
      }
      session.executeUpdateCommand(new RetrieveDeviceDetailOnFirmwareUpgradeCommand());
   }

   void validateFirmwareVersion(DeviceSessionType session,
         ApCmdFwMcuIdentifier fwImageIdentifier) throws ServiceException {
      if (LOGGER.isInfoEnabled()) {
         LOGGER.info("Validating firmware version after firmware upgrade");
      }
      // The expected version comes from the subclass, typically built from the image's version
      // strings.
      Version expectedVersion = getFwImageVersion();
      Version versionAfterUpgrade = session.retrieveMcuVersion(fwImageIdentifier);
      Device<?> device = session.getDevice();
      // Any mismatch aborts with a ServiceException carrying a dialog message key, the device name
      // and both versions; returning normally means the upgrade is accepted.
      if (!versionAfterUpgrade.isSame(expectedVersion)) {
         throw new ServiceException("Wrong firmware version in device " + device +
               " after firmware upgrade. Expected: "
               + expectedVersion + ", actual: " + versionAfterUpgrade,
               "show.upgraded.firmware.done.dialog.title.fail", device.getName(),
               expectedVersion, versionAfterUpgrade);
      }
      if (LOGGER.isInfoEnabled()) {
         LOGGER.info("The firmware in " + device + " was upgraded to:\n" + versionAfterUpgrade);
      }
   }

   abstract Version getFwImageVersion();

   /**
    * Unparsable version parts yield ApCmdFwVersion.UNKNOWN instead of an exception, and an unknown
    * expected version then goes through the normal isSame comparison.
    */
   protected Version createApCmdFwVersion(String majorVersion, String minorVersion, String buildNumber) {
      return FirmwareImageVersionUtils.createApCmdFwVersion(majorVersion,
            minorVersion,
            buildNumber);
   }

}
