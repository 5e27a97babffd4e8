/*
 * Collects a device's system information over an open device session. execute stores the session,
 * sizes a progress counter with the subclass's getTotalProgress and hands off to the subclass's
 * retrieve(). The subclass's retrieve() calls the helpers here, and each read advances the shared
 * counter. The helpers read one parameter at a time, turn the raw ReadAperioCommand into a typed
 * object through an ApCmdFactory and add it to the SimpleDeviceSystemInformation under its
 * ParamId. The variants differ in which errors they swallow and in whether the device's RF
 * interface version lets a parameter be requested at all. Both fields are set by execute, so the
 * helpers work only after it has started.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.ProgressCounter;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RetrieveSystemInformationOperation<DeviceType extends Device<?>, DeviceSessionType extends DeviceSession<DeviceType>>
      implements
      SessionOperation<DeviceSessionType, SimpleDeviceSystemInformation<DeviceType>> {

   private static final Log LOGGER = LogFactory.getLog(RetrieveSystemInformationOperation.class);

   /**
    * Replaced on every execute call; every helper reads it to reach the device.
    */
   private DeviceSessionType deviceSession;
   /**
    * Replaced on every execute call; every helper advances it once or twice per read.
    */
   private ProgressCounter progressCounter;

   @Override
   public SimpleDeviceSystemInformation<DeviceType> execute(DeviceSessionType deviceSession,
         ProgressListener progressListener) throws ServiceException {
      if (LOGGER.isInfoEnabled()) {
         LOGGER.info("Retrieving device system information from " + deviceSession.getDevice());
      }
      // Must be set before the counter is built, because createProgressCounter reads the device
      // name and getTotalProgress may query the device's version through this session.
      this.deviceSession = deviceSession;
      progressCounter = createProgressCounter(progressListener);
      return retrieve();
   }

   private ProgressCounter createProgressCounter(ProgressListener progressListener) throws ServiceException {
      // getTotalProgress gives the step count against which each later progress() call is counted.
      return new ProgressCounter(progressListener, getTotalProgress(),
            "progressbar-text.getting-device-info", deviceSession.getDevice().getName());
   }

   abstract int getTotalProgress() throws ServiceException;
   abstract SimpleDeviceSystemInformation<DeviceType> retrieve() throws ServiceException;

   ReadAperioCommand retrieve(ParamId paramId) throws ServiceException {
      // The step is counted before the read, so a failing read still advances the bar.
      progressCounter.progress();
      return deviceSession.retrieve(paramId);
   }

   void retrieve(SimpleDeviceSystemInformation<DeviceType> deviceInfo, ParamId paramId, ApCmdFactory apCmdFactory)
         throws ServiceException {
      // If the read or the factory throws, nothing is added to deviceInfo for this paramId.
      deviceInfo.add(paramId, apCmdFactory.create(retrieve(paramId)));
   }

   DeviceSessionType getDeviceSession() {
      return deviceSession;
   }

   void retrieveCommonOnlineInformation(ApCmdFwMcuIdentifier mainMcuId,
         SimpleDeviceSystemInformation<DeviceType> deviceInfo) throws ServiceException {
      // Validate.isTrue throws IllegalArgumentException for any MCU other than the GLU main MCU or
      // the ComHub.
      Validate.isTrue(mainMcuId == ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN || mainMcuId == ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB,
            "Not supported mcu identifier " + mainMcuId);
      // Six legacy counters read in sequence; the first failure propagates and skips the rest,
      // including the firmware and hardware steps.
      retrieveU32Parameters(deviceInfo,
            LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS,
            LegacyParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,
            LegacyParamId.APCMD_PARAMID_CNT_UPTIME,
            LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_24,
            LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_25,
            LegacyParamId.APCMD_PARAMID_CNT_UHF_RETRIES_CH_26);
      // Two reads per valid channel (send and receive counters), so n valid channels add 2n steps.
      for (ApCmdChannel channel : ApCmdChannel.getValidChannels()) {
         retrieveU32Parameters(deviceInfo, channel.getSendParamId(), channel.getReceivesParamId());
      }
      // Three more steps: device info, firmware version, hardware version. The whole method thus
      // costs 9 + 2n progress steps, for example 15 with three valid channels.
      retrieveFirmwareAndHardwareInformation(mainMcuId, deviceInfo);
   }

   void retrieveStatusReportInterval(SimpleDeviceSystemInformation<DeviceType> deviceInfo) {
      // Never throws; if the read fails the status configuration is just absent from deviceInfo.
      retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf::new);
   }

   void retrieveTimeStamp(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         LegacyParamId paramId) throws ServiceException {
      retrieve(deviceInfo, paramId, ApCmdTimeStamp::new);
   }

   /**
    * Catches IllegalArgumentException too, so a factory that rejects the returned data is treated
    * like a failed read. Either way the progress step was already taken.
    */
   void retrieveAndIgnoreAllErrors(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         ParamId paramId, ApCmdFactory apCmdFactory) {
      try {
         retrieve(deviceInfo, paramId, apCmdFactory);
      } catch (ServiceException | IllegalArgumentException e) {
         if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Failed to retrieve parameter: " + paramId, e);
         }
      }
   }

   /**
    * Only UnknownCommandException is swallowed; any other ServiceException propagates to the
    * caller.
    */
   void retrieveAndIgnoreIfNotSupported(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         ParamId paramId, ApCmdFactory apCmdFactory) throws ServiceException {
      try {
         retrieve(deviceInfo, paramId, apCmdFactory);
      } catch (UnknownCommandException e) {
         if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Parameter not supported by the device: " + paramId, e);
         }
      }
   }

   void retrieveU32Parameters(SimpleDeviceSystemInformation<DeviceType> deviceInfo, ParamId... paramIds)
         throws ServiceException {
      for (ParamId paramId : paramIds) {
         retrieve(deviceInfo, paramId, ApCmdSingleU32Parameter::new);
      }
   }

   void retrieveFirmwareAndHardwareInformation(ApCmdFwMcuIdentifier mainMcuId,
         SimpleDeviceSystemInformation<DeviceType> simpleDeviceInfo) throws ServiceException {
      retrieveDeviceInfo(simpleDeviceInfo);
      simpleDeviceInfo.setMainFirmwareVersion(retrieveFirmwareVersion(mainMcuId));
      retrieveMainHwVersionInfo(simpleDeviceInfo);
   }

   void retrieveDeviceInfo(SimpleDeviceSystemInformation<DeviceType> simpleDeviceInfo) throws ServiceException {
      // Unlike the other reads, the step is counted after the read, so a failure here leaves the
      // bar unchanged.
      simpleDeviceInfo.setDeviceInfo(deviceSession.retrieveDeviceInfo());
      progressCounter.progress();
   }

   FirmwareVersion retrieveFirmwareVersion(ApCmdFwMcuIdentifier mcuId) throws ServiceException {
      progressCounter.progress();
      return deviceSession.retrieveFirmwareVersion(mcuId);
   }

   /**
    * Both the parameter id and the parser follow the protocol choice. The extended id is paired
    * with the extended hardware-version format and the legacy id with the legacy one.
    */
   private void retrieveMainHwVersionInfo(SimpleDeviceSystemInformation<DeviceType> deviceInfo) throws ServiceException {
      if (isExtendedProtocolSupported()) {
         retrieve(deviceInfo, ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION,
               ApCmdExtendedHwVersion::new);
      } else {
         retrieve(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, ApCmdHwVersion::new);
      }
   }

   boolean isAperioFeatureSupported(AperioFeature aperioFeature) {
      return aperioFeature.isSupportedBy(deviceSession.getDevice().getRfifVersion());
   }

   boolean isExtendedProtocolSupported() {
      DeviceType device = deviceSession.getDevice();
      // Extended protocol needs a device that is not a ComHub and an RF interface version of V3 or
      // newer. A ComHub is excluded whatever its version.
      return !DeviceHelper.isComHub(device) && !device.getRfifVersion().isOlderThanV3();
   }

   boolean isGluRfifVersionSupported() {
      return isRfifVersionSupported(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER);
   }

   private boolean isRfifVersionSupported(ApCmdRfIfcVersion.RfifVersion rfifVersion) {
      return deviceSession.getDevice().getRfifVersion().isCompatibleWith(rfifVersion);
   }

   boolean isRfifVersionOlderThan(ApCmdRfIfcVersion.RfifVersion rfifVersion) {
      return deviceSession.getDevice().getRfifVersion().isOlderThan(rfifVersion);
   }

   void retrieveV3ParameterIfAperioFeatureSupported(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         ParamId paramId, ApCmdFactory apCmdFactory, AperioFeature aperioFeature) throws ServiceException {
      // Passing this gate is not enough: retrieveV3Parameter still skips the read unless the
      // extended protocol is supported.
      if (isAperioFeatureSupported(aperioFeature)) {
         retrieveV3Parameter(deviceInfo, paramId, apCmdFactory);
      }
   }

   void retrieveV3ParameterIfRfifVersionCompatible(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         ParamId paramId, ApCmdFactory apCmdFactory, ApCmdRfIfcVersion.RfifVersion supportedFromRfifVersion)
         throws ServiceException {
      // isCompatibleWith is checked first, then the extended-protocol check inside
      // retrieveV3Parameter; both must hold for a read.
      if (isRfifVersionSupported(supportedFromRfifVersion)) {
         retrieveV3Parameter(deviceInfo, paramId, apCmdFactory);
      }
   }

   void retrieveV3Parameter(SimpleDeviceSystemInformation<DeviceType> deviceInfo,
         ParamId paramId, ApCmdFactory apCmdFactory) throws ServiceException {
      // The lambda defers the read so retrieveParameter can wrap it. A parameter read this way
      // counts two progress steps: one in retrieveParameter and one in retrieve(paramId).
      retrieveV3Parameter(() -> retrieve(deviceInfo, paramId, apCmdFactory), paramId.toString());
   }

   void retrieveV3Parameter(ParameterRetriever retriever, String parameterDescription)
         throws ServiceException {
      // When the extended protocol is unsupported, nothing is read and no progress step is taken.
      if (isExtendedProtocolSupported()) {
         retrieveParameter(retriever, parameterDescription);
      }
   }

   void retrieveParameter(ParameterRetriever retriever, String parameterDescription)
         throws ServiceException {
      try {
         // Counted before the retriever runs, so an unsupported parameter still uses up its step.
         progressCounter.progress();
         retriever.retrieve();
      } catch (UnknownCommandException e) {
         if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Lock parameter not supported: " + parameterDescription, e);
         }
      }
   }

   /**
    * Converts a raw read into the value object stored in deviceInfo. Constructor references such
    * as ApCmdTimeStamp::new fit this shape.
    */
   @FunctionalInterface
   interface ApCmdFactory {

      Object create(ReadAperioCommand readAperioCommand) throws ServiceException;
   }

   /**
    * A deferred read that lets retrieveParameter add progress counting and unknown-command
    * handling around arbitrary retrieval code.
    */
   @FunctionalInterface
   interface ParameterRetriever {

      void retrieve() throws ServiceException;
   }

}
