/*
 * Turns firmware image version data into protocol Version objects or display text. Version data
 * comes from two sources: a FirmwareImage with separate major, minor and build fields, and an
 * FwImageInfo with one dotted string split by StringTokenizer. The image's MCU identifier chooses
 * the SE (Sio), bootloader or regular firmware version type. Number-parsing failures
 * (NumberFormatException is an IllegalArgumentException) are logged at error level and replaced by
 * that type's UNKNOWN constant.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.VersionFormatter;

import java.util.StringTokenizer;

import noNamespace.ImageDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FirmwareImageVersionUtils {

   public static final Log LOGGER = LogFactory.getLog(FirmwareImageVersionUtils.class);

   public static String formatVersionString(String majorVersion, String minorVersion, String buildNumber) {
      // Any empty part gives the UNKNOWN text. For example ("2", "", "7") yields UNKNOWN, while
      // ("2", "1", "7") is passed to VersionFormatter.
      return majorVersion.isEmpty() || minorVersion.isEmpty() || buildNumber.isEmpty() ?
            CommonTranslatedMessages.UNKNOWN :
            VersionFormatter.format(majorVersion, minorVersion, buildNumber);
   }

   public static Version createApCmdFwVersion(String majorVersion, String minorVersion, String buildNumber) {
      try {
         // The image carries no value for the first and last fields, so they are filled with their
         // UNKNOWN constants. Only the middle three come from the strings.
         return new ApCmdFwVersion(ApCmdU16.UNKNOWN,
               new ApCmdU8(Long.parseLong(majorVersion)),
               new ApCmdU8(Long.parseLong(minorVersion)),
               new ApCmdU16(Long.parseLong(buildNumber)),
               ApCmdU8.UNKNOWN);
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknwonFwVersion(e);
      }
   }

   static Version getFwImageVersion(FirmwareImage firmwareImage) {
      // SE firmware is tested before bootloader firmware; any identifier matching neither is
      // treated as regular firmware.
      if (firmwareImage.getIdentifier().isSeFirmware()) {
         return getApCmdSioVersion(firmwareImage);
      } else if (firmwareImage.getIdentifier().isBootloaderFirmware()) {
         return getApCmdBootloaderVersion(firmwareImage);
      } else {
         return getApCmdFwVersion(firmwareImage);
      }
   }

   static Version getFwImageVersion(FwImageInfo imageInfo) {
      if (imageInfo.getApCmdFwMcuIdentifier().isSeFirmware()) {
         return getApCmdSioVersion(imageInfo);
      } else if (imageInfo.getApCmdFwMcuIdentifier().isBootloaderFirmware()) {
         return getApCmdBootloaderVersion(imageInfo);
      } else {
         return getApCmdFwVersion(imageInfo);
      }
   }

   private static Version getApCmdFwVersion(FirmwareImage firmwareImage) {
      try {
         return createApCmdFwVersion(firmwareImage.getImage().getMajorVersion(),
               firmwareImage.getImage().getMinorVersion(),
               firmwareImage.getImage().getBuildNumber());
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknwonFwVersion(e);
      }
   }

   /**
    * "3.2.15" gives major 3, minor 2, build 15. Tokens after the third are ignored. With fewer
    * than three tokens nextToken throws NoSuchElementException, which is not an
    * IllegalArgumentException and reaches the caller.
    */
   private static Version getApCmdFwVersion(FwImageInfo imageInfo) {
      StringTokenizer stringTokenizer = createVersionTokenizer(imageInfo);

      String majorVersion = stringTokenizer.nextToken();
      String minorVersion = stringTokenizer.nextToken();
      String buildNumber = stringTokenizer.nextToken();
      return createApCmdFwVersion(majorVersion, minorVersion, buildNumber);
   }

   private static Version getApCmdBootloaderVersion(FirmwareImage firmwareImage) {
      try {
         return createApCmdBootloaderVersion(firmwareImage.getImage().getMajorVersion(),
               firmwareImage.getImage().getMinorVersion(),
               firmwareImage.getImage().getBuildNumber());
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknownBootloaderVersion(e);
      }
   }

   private static Version getApCmdBootloaderVersion(FwImageInfo firmwareImage) {
      StringTokenizer stringTokenizer = createVersionTokenizer(firmwareImage);

      String majorVersion = stringTokenizer.nextToken();
      String minorVersion = stringTokenizer.nextToken();
      String buildNumber = stringTokenizer.nextToken();
      return createApCmdBootloaderVersion(majorVersion, minorVersion, buildNumber);
   }

   private static Version createApCmdBootloaderVersion(String majorVersion, String minorVersion, String buildNumber) {
      try {
         // Bootloader versions have only major, minor and build, with no padding fields.
         return new ApCmdBootloaderVersion(
               new ApCmdU8(Long.parseLong(majorVersion)),
               new ApCmdU8(Long.parseLong(minorVersion)),
               new ApCmdU16(Long.parseLong(buildNumber)));
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknownBootloaderVersion(e);
      }
   }

   private static Version getApCmdSioVersion(FirmwareImage firmwareImage) {
      try {
         ImageDocument.Image image = firmwareImage.getImage();
         return createApCmdSioVersion(image.getMajorVersion(), image.getMinorVersion(), image.getBuildNumber());
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknownSioVersion(e);
      }
   }

   private static Version getApCmdSioVersion(FwImageInfo firmwareImage) {
      StringTokenizer stringTokenizer = createVersionTokenizer(firmwareImage);

      String majorVersion = stringTokenizer.nextToken();
      String minorVersion = stringTokenizer.nextToken();
      String buildNumber = stringTokenizer.nextToken();
      return createApCmdSioVersion(majorVersion, minorVersion, buildNumber);
   }

   private static Version createApCmdSioVersion(String fwVersionMajor, String fwVersionMinor, String buildNumber) {
      try {
         // The build number is passed as a plain long rather than wrapped in an ApCmdU16.
         return new ApCmdSioVersion(
               new ApCmdU8(Long.parseLong(fwVersionMajor)),
               new ApCmdU8(Long.parseLong(fwVersionMinor)),
               Long.parseLong(buildNumber));
      } catch (IllegalArgumentException e) {
         return handleErrorAndCreateUnknownSioVersion(e);
      }
   }

   private static StringTokenizer createVersionTokenizer(FwImageInfo firmwareImage) {
      String versionInfo = firmwareImage.getVersion();
      // StringTokenizer skips adjacent delimiters, so "3..15" yields two tokens, not an empty
      // middle one.
      return new StringTokenizer(versionInfo, ".");
   }

   private static Version handleErrorAndCreateUnknownSioVersion(IllegalArgumentException e) {
      // Callers get ApCmdSioVersion.UNKNOWN instead of an exception.
      LOGGER.error("Could not read out FW version from image", e);
      return ApCmdSioVersion.UNKNOWN;
   }

   private static Version handleErrorAndCreateUnknownBootloaderVersion(IllegalArgumentException e) {
      // Callers get ApCmdBootloaderVersion.UNKNOWN instead of an exception.
      LOGGER.error("Could not read out PSB version from image", e);
      return ApCmdBootloaderVersion.UNKNOWN;
   }

   private static Version handleErrorAndCreateUnknwonFwVersion(IllegalArgumentException e) {
      // Callers get ApCmdFwVersion.UNKNOWN instead of an exception.
      LOGGER.error("Could not read out FW version from image", e);
      return ApCmdFwVersion.UNKNOWN;
   }

}
