/*
 * Describes one firmware upgrade job in the form XStream writes as an FwUpgradeConfiguration
 * element: a name, a firmware file, per-image information, a password, a time-and-date flag, an
 * optional device configuration name and an optional log-files path. The full constructor rejects
 * null arguments. The shorter one converts the view-side FirmwareImageInfo list to
 * FirmwareImageInfoXmlConverter entries and uses an empty password. The two static helpers convert
 * image information in each direction, and getInfoViews uses one of them to rebuild view objects
 * on every call. An empty device configuration name or log path means none is set.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfoXmlConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@XStreamAlias("FwUpgradeConfiguration")
public class FirmwareUpgradeConfiguration {

   private static final String EMPTY = "";

   @XStreamAlias("name")
   private final String name;

   @XStreamAlias("firmwareFile")
   private final File firmwareFile;

   /**
    * Implicit, so each entry is written as a sibling infoList element with no wrapping list
    * element.
    */
   @XStreamImplicit(itemFieldName = "infoList")
   private final List<FirmwareImageInfoXmlConverter> infoList;

   @XStreamAlias("password")
   private final String password;

   @XStreamAlias("shouldSetTimeAndDate")
   private final boolean shouldSetTimeAndDate;

   @XStreamAlias("deviceConfigurationName")
   private final String deviceConfigurationName;

   @XStreamAlias("logFilesPath")
   private final String logFilesPath;

   public FirmwareUpgradeConfiguration(final String name,
                                       final File firmwareFile,
                                       final List<FirmwareImageInfoXmlConverter> fwImageInfoList,
                                       final String password,
                                       final boolean shouldSetTimeAndDate,
                                       final String deviceConfigurationName,
                                       final String logFilesPath) {

      // Each null argument makes Validate throw IllegalArgumentException; empty strings are
      // accepted and later read as not set.
      Validate.notNull(name);
      Validate.notNull(firmwareFile);
      Validate.notNull(fwImageInfoList);
      Validate.notNull(password);
      Validate.notNull(deviceConfigurationName);
      Validate.notNull(logFilesPath);

      this.name = name;
      this.firmwareFile = firmwareFile;
      // A read-only view over the caller's list, not a copy.
      this.infoList = Collections.unmodifiableList(fwImageInfoList);
      this.password = password;
      this.shouldSetTimeAndDate = shouldSetTimeAndDate;
      // Trimmed, so a name made only of spaces, such as "  ", becomes "" and
      // hasDeviceConfiguration returns false; the log path is not trimmed, so " " still counts as
      // set.
      this.deviceConfigurationName = deviceConfigurationName.trim();
      this.logFilesPath = logFilesPath;
   }

   public FirmwareUpgradeConfiguration(final String name,
                                       final File firmwareFile,
                                       final List<FirmwareImageInfo> fwImageInfoList,
                                       final boolean shouldSetTimeAndDate,
                                       final String deviceConfigurationName,
                                       final String logFilesPath) {
      // toInfoList runs before the full constructor's checks, so a null image list fails there
      // with NullPointerException rather than IllegalArgumentException.
      this(name,
           firmwareFile,
           toInfoList(fwImageInfoList),
           EMPTY,
           shouldSetTimeAndDate,
           deviceConfigurationName,
           logFilesPath);
   }

   public static List<FirmwareImageInfoXmlConverter> toInfoList(final List<FirmwareImageInfo> infoList) {
      List<FirmwareImageInfoXmlConverter> infoListConverted = new ArrayList<>();
      for (FirmwareImageInfo info : infoList) {
         infoListConverted.add(info.toConverter());
      }

      return infoListConverted;
   }

   public static List<FirmwareImageInfo> toInfoViews(final List<FirmwareImageInfoXmlConverter> infoList) {
      List<FirmwareImageInfo> viewList = new ArrayList<>();
      for (FirmwareImageInfoXmlConverter i : infoList) {
         viewList.add(i.toFwImageInfo());
      }

      return viewList;
   }

   public String getName() {
      return name;
   }

   public File getFirmwareFile() {
      return firmwareFile;
   }

   public List<FirmwareImageInfo> getInfoViews() {
      // Builds a new list on each call, so adding to or removing from the returned list leaves the
      // stored entries unchanged.
      return toInfoViews(infoList);
   }

   public List<FirmwareImageInfoXmlConverter> getInfoList() {
      return infoList;
   }

   public String getPassword() {
      return password;
   }

   public boolean shouldSetTimeAndDate() {
      return shouldSetTimeAndDate;
   }

   public String getDeviceConfigurationName() {
      return deviceConfigurationName;
   }

   public boolean hasDeviceConfiguration() {
      return !deviceConfigurationName.isEmpty();
   }

   public String getLogFilesPath() {
      return logFilesPath;
   }

   public boolean hasLogFilesPath() {
      return !logFilesPath.isEmpty();
   }

   @Override
   public String toString() {
      return TextUtils.hashBucket(name);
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
