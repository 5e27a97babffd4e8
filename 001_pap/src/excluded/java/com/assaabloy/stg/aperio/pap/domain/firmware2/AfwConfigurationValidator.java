/*
 * Decides whether a firmware image's load rules admit the connected device. It first reads from
 * the device, once each, every parameter named by any allowed configuration, using the reader
 * registered for that parameter. It then accepts the image if at least one allowed configuration
 * has every applicable required parameter equal to one of its allowed values. An image with no
 * load rules, or no configurations element, is accepted without any device reads. On a mismatch it
 * logs the values it read and the configurations, then returns false.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleAfwFileException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ReaderTypeFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import noNamespace.AllowedConfigurationDocument;
import noNamespace.ConfigurationsDocument;
import noNamespace.LoadRulesDocument;
import noNamespace.RequiredParameterDocument;

import org.tinylog.Logger;

/**
 * Singleton that keeps the session of the current call in a field, so calls run one at a time and
 * each reads only its own session.
 */
public final class AfwConfigurationValidator extends BaseAfwRule {

  public static final AfwConfigurationValidator INSTANCE = new AfwConfigurationValidator();

  /**
   * One reader per supported parameter, registered in the constructor; a parameter with no entry
   * makes resolveParameterValue throw.
   */
  private final EnumMap<UpgradeTimings, ValueSupplier<String>> parameterReaders =
      new EnumMap<>(UpgradeTimings.class);

  /**
   * Set at the start of each isConfigurationAllowed call. The readers and isParameterApplicable
   * read it, so they may run only inside that synchronized call.
   */
  private AbstractDeviceSession<?> service;

  private AfwConfigurationValidator() {
    // Each key is tied to the method that reads its value from the device and turns it into a
    // string.
    parameterReaders.put(UpgradeTimings.PCB_ID, this::getPcbIdName);
    parameterReaders.put(UpgradeTimings.MAIN_TYPE, this::getMainTypeName);
    parameterReaders.put(UpgradeTimings.READER_TYPE, this::getReaderTypeString);
    parameterReaders.put(UpgradeTimings.UHF_PCB_ID, this::getUhfHwVersionName);
    parameterReaders.put(UpgradeTimings.SEC_PCB_ID, this::getSecureHwVersionName);
  }

  public synchronized boolean isConfigurationAllowed(
      AbstractDeviceSession<?> service, FirmwareImage firmwareImage) {
    this.service = service;
    LoadRulesDocument.LoadRules loadRules = firmwareImage.getImage().getLoadRules();
    if (Objects.nonNull(loadRules)) {
      ConfigurationsDocument.Configurations configurations = loadRules.getConfigurations();
      if (Objects.nonNull(configurations)) {
        // Every value is read before any matching. So a single unreadable or unknown parameter
        // fails the whole check with an exception, even if another configuration would match
        // without it.
        Map<UpgradeTimings, String> parameters = collectParameterValues(configurations);
        // With no allowed configuration at all the result is false, so an empty configurations
        // element rejects every device.
        if (!matchesAnyAllowedConfiguration(parameters, configurations)) {
          logMismatch(parameters, configurations);
          return false;
        }
      }
    }
    return true;
  }

  private Map<UpgradeTimings, String> collectParameterValues(
      ConfigurationsDocument.Configurations configurations) {
    Map<UpgradeTimings, String> parameters = new HashMap<>();
    for (AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration :
        configurations.getAllowedConfigurationArray()) {
      RequiredParameterDocument.RequiredParameter[] requiredParams =
          allowedConfiguration.getRequiredParameterArray();
      for (RequiredParameterDocument.RequiredParameter requiredParameter : requiredParams) {
        UpgradeTimings timing = UpgradeTimings.fromType(requiredParameter.getType());
        // Because of the containsKey test, a parameter required by several configurations is read
        // only once. GLU-only parameters that don't apply are never read and stay absent from the
        // map.
        if (!parameters.containsKey(timing) && isParameterApplicable(timing)) {
          parameters.put(timing, resolveParameterValue(timing));
        }
      }
    }
    return parameters;
  }

  private String resolveParameterValue(UpgradeTimings requiredParam)
          throws IncompatibleAfwFileException {
    if (parameterReaders.containsKey(requiredParam)) {
      // Exceptions from a reader, such as the IncompatibleAfwFileException thrown on a failed
      // read, propagate unchanged.
      return parameterReaders.get(requiredParam).apply();
    }

    throw new IncompatibleAfwFileException(
            "Found an unknown requiredParameter value while parsing afw. Parameter:" + requiredParam,
            "service-exception.afw.incompatible");
  }

  private void logMismatch(
      Map<UpgradeTimings, String> parameters, ConfigurationsDocument.Configurations configurations) {
    StgStringBuilder sb = new StgStringBuilder();
    appendValidationHeader(sb);
    for (Map.Entry<UpgradeTimings, String> entry : parameters.entrySet()) {
      sb.append("requiredParameter type: " + entry.getKey() + ", value: " + entry.getValue())
          .newLine();
    }
    sb.append("These values did not match any of the following configurations:").newLine()
        .append(configurations.toString())
        .newLine();
    Logger.warn(sb.toString());
  }

  private boolean matchesAnyAllowedConfiguration(
      Map<UpgradeTimings, String> parameters, ConfigurationsDocument.Configurations configurations) {
    for (AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration :
        configurations.getAllowedConfigurationArray()) {
      if (matchesConfiguration(parameters, allowedConfiguration)) {
        return true;
      }
    }
    return false;
  }

  private boolean matchesConfiguration(
      Map<UpgradeTimings, String> parameters,
      AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration) {
    for (RequiredParameterDocument.RequiredParameter requiredParameter :
        allowedConfiguration.getRequiredParameterArray()) {
      UpgradeTimings timing = UpgradeTimings.fromType(requiredParameter.getType());
      // A parameter that doesn't apply is skipped, so it counts neither for nor against the
      // configuration; a configuration with no required parameters matches any device.
      if (isParameterApplicable(timing)
          && !matchesAnyAllowedValue(parameters, timing, requiredParameter)) {
        return false;
      }
    }
    return true;
  }

  // GLU-only parameters count only when the device reports GLU RF interface support
  private boolean isParameterApplicable(UpgradeTimings timing) {
    return !timing.isGluOnly()
        || service.getDevice().getMainFeatures()
            .hasFeature(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER);
  }

  private boolean matchesAnyAllowedValue(
      Map<UpgradeTimings, String> parameters,
      UpgradeTimings timing,
      RequiredParameterDocument.RequiredParameter requiredParameter) {
    // A required parameter with no allowed values can never match, so it rejects its
    // configuration.
    for (String allowedValue : requiredParameter.getAllowedValueArray()) {
      if (valueMatches(parameters, timing, allowedValue)) {
        return true;
      }
    }
    return false;
  }

  private boolean valueMatches(
      Map<UpgradeTimings, String> parameters, UpgradeTimings timing, String allowedValue) {
    switch (timing) {
      case SEC_PCB_ID:
      case PCB_ID:
      case UHF_PCB_ID:
      case MAIN_TYPE:
        // Plain string equality against the enum name the reader returned, so an allowed value
        // must spell the constant name exactly, case included.
        return parameters.get(timing).equals(allowedValue);
      case READER_TYPE:
        // The reader stored the reader type as a decimal string, so it parses back to an int. The
        // allowed value names a ReaderTypeFeature constant whose mask is tested against that int;
        // an unknown name makes valueOf throw IllegalArgumentException.
        int readerTypeValue = Integer.parseInt(parameters.get(timing));
        return BitHash.matchesMask(
            ReaderTypeFeature.valueOf(allowedValue).getFeature().getMask(), readerTypeValue);
    }
    // Reached for any other UpgradeTimings constant, which makes that value fail to match.
    return false;
  }

  /**
   * Each read uses the paramId carried by the parameter's UpgradeTimings constant, against the
   * session of the current call.
   */
  private ReadAperioCommand readCommand(UpgradeTimings timing) {
    return readCommand(service, timing.getParamId());
  }

  private String getSecureHwVersionName() {
    ApCmdExtendedSecureHwVersion secureHwVersion =
        new ApCmdExtendedSecureHwVersion(readCommand(UpgradeTimings.SEC_PCB_ID));
    return secureHwVersion.getSecureHwType().name();
  }

  private String getUhfHwVersionName() {
    ApCmdExtendedHwVersion hwVersion =
        new ApCmdExtendedHwVersion(readCommand(UpgradeTimings.UHF_PCB_ID));
    return hwVersion.getUhfPcbType().name();
  }

  private String getReaderTypeString() {
    ApCmdMainConfigInfo configInfo =
        new ApCmdMainConfigInfo(readCommand(UpgradeTimings.READER_TYPE));
    return String.valueOf(configInfo.getReaderTypeValue());
  }

  private String getMainTypeName() {
    ApCmdDeviceInfo deviceInfo = new ApCmdDeviceInfo(readCommand(UpgradeTimings.MAIN_TYPE));
    return deviceInfo.getType().name();
  }

  private String getPcbIdName() {
    return new ApCmdHwVersion(readCommand(UpgradeTimings.PCB_ID)).getPcbId().name();
  }

  /**
   * Parameterless supplier type for the reader method references registered in the constructor.
   */
  @FunctionalInterface
  interface ValueSupplier<R> {
    R apply();
  }
}
