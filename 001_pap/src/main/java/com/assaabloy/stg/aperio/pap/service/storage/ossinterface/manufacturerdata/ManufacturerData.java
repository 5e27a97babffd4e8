/*
 * Holds a lock's manufacturer data and its parameters as an XStream-mapped, serializable string
 * map, and converts in both directions between that map and radio commands. updateParameters and
 * updateRadioChannelMask fill the map from a lock's reported state. getManufacturerCommands and
 * getRadioChannelMask parse the map back into update commands and a channel mask. getWarnings
 * checks the same entries without throwing, so bad configuration can be reported instead of
 * failing. Lock open time is kept on the Door rather than in the map, so both directions also read
 * or write the door.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.timezone.TimeZoneHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceTimeZoneCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.tinylog.Logger;

/**
 * Every field is stored as plain text, so numeric and enum parameters are parsed only when
 * commands or warnings are built.
 */
@XStreamAlias("ManufacturerData")
public class ManufacturerData implements Serializable {

  // OSS warning messages
  public static final String PARAMTER_WARNING = "oss.offline.door.identification.warning.parameter";

  // OSS properties
  public static final String PARAM_TIMEZONE = "TimeZone";
  /**
   * Keys into parameters; each value is stored as text and parsed on use, and a missing key means
   * the lock setting is left at its existing or default value.
   */
  public static final String PARAM_BATTERY_CHECK_INTERVAL = "BatteryCheckInterval";
  public static final String PARAM_RADIO_CHANNELS = "RadioChannels";
  public static final String PARAM_TRY_TO_UNLOCK_TIMOUT = "TryToUnlockTimeout";
  public static final String PARAM_LOCK_JAMMED_TIMEOUT = "LockJammedTimeout";
  public static final String PARAM_LOCK_JAMMED_RETRY_PERIOD = "LockJammedRetryPeriod";
  public static final String PARAM_LOCK_JAMMED_INDICATION = "LockJammedIndication";
  public static final String PARAM_CARD_READ_INDICATION = "CardReadIndication";
  public static final String PARAM_TOGGLE_MODE = "ToggleMode";

  @XStreamAlias("ManufacturerId")
  private Integer manufacturerId;

  @XStreamAlias("ManufacturerName")
  private String manufacturerName;

  @XStreamAlias("ManufacturerProductName")
  private String manufacturerProductName;

  @XStreamAlias("ManufacturerProductData")
  private String manufacturerProductData;

  @XStreamAlias("Serial")
  private String serial;

  /**
   * Set by updateBatteryState to "flat", "low" or "ok".
   */
  @XStreamAlias("BatteryState")
  private String batteryState;

  /**
   * Keyed by the PARAM_ constants above; addParameter and the update methods overwrite an existing
   * entry rather than adding a duplicate.
   */
  @XStreamAlias("Parameters")
  private Map<String, String> parameters = new HashMap<>();

  /**
   * Runs after deserialization and swaps a null map for an empty one, so every later containsKey,
   * get and put can assume a non-null map.
   */
  private Object readResolve() {
    if (Objects.isNull(this.parameters)) {
      this.parameters = new HashMap<>();
    }
    return this;
  }


  public ManufacturerData() {
  }

  public Integer getManufacturerId() {
    return manufacturerId;
  }

  public void setManufacturerId(final Integer manufacturerId) {
    this.manufacturerId = manufacturerId;
  }

  public String getManufacturerName() {
    return manufacturerName;
  }

  public void setManufacturerName(final String manufacturerName) {
    this.manufacturerName = manufacturerName;
  }

  public String getManufacturerProductName() {
    return manufacturerProductName;
  }

  public void setManufacturerProductName(final String manufacturerProductName) {
    this.manufacturerProductName = manufacturerProductName;
  }

  public String getSerial() {
    return serial;
  }

  public void setSerial(final String serial) {
    this.serial = serial;
  }

  public String getBatteryState() {
    return batteryState;
  }

  public void setBatteryState(final String batteryState) {
    this.batteryState = batteryState;
  }

  /**
   * Create available parameters to respective lock command
   */
  public Collection<UpdateCommand> getManufacturerCommands(final Lock<?> extendedDeviceInfo
      , final Door door) {

    List<UpdateCommand> commands = new ArrayList<>();
    // createParamLocking always returns a present Optional, so the locking command is always
    // first. Its parse errors carry the parameter name and are thrown before the try below, so
    // they are not rewrapped as "Invalid configuration".
    createParamLocking(extendedDeviceInfo, door).ifPresent(commands::add);

    // Any runtime failure while parsing a parameter aborts the whole list and surfaces as
    // an IllegalArgumentException "Invalid configuration". For example, BatteryCheckInterval "abc" fails and
    // no command is returned.
    try {
      if (this.parameters.containsKey(PARAM_TOGGLE_MODE)) {
        // Boolean.parseBoolean never throws: "true" in any case gives true, and any other text,
        // including "yes", gives false.
        commands.add(new UpdateToggleModeCommand(new ApCmdPermanentToggleMode(
            ApCmdBoolean.fromBoolean(Boolean.parseBoolean(this.parameters.get(PARAM_TOGGLE_MODE))))));
      }
      if (this.parameters.containsKey(PARAM_TIMEZONE)) {
        // TimeZone.getTimeZone returns GMT for an unknown ID instead of throwing, so a misspelled
        // zone does not reach the catch here; getWarnings is what flags it.
        ApCmdU8 code = TimeZoneHelper.retrieveTimeZoneIdKeyFromTimeZone(
            TimeZone.getTimeZone(this.parameters.get(PARAM_TIMEZONE)));
        commands.add(new UpdateDeviceTimeZoneCommand(new ApCmdTimeZone(code)));
      }
      if (this.parameters.containsKey(PARAM_CARD_READ_INDICATION)) {
        // An unrecognised tag yields an empty Optional, and no command is added for it.
        ApCmdCardReadInd.fromTag(this.parameters.get(PARAM_CARD_READ_INDICATION))
            .ifPresent(ind -> commands.add(new UpdateCardReadIndicationCommand(ind)));
      }
      if (this.parameters.containsKey(PARAM_BATTERY_CHECK_INTERVAL)) {
        // A non-numeric interval makes Long.parseLong throw NumberFormatException, which the catch
        // below turns into the configuration error.
        commands.add(new UpdateBatteryPowerAlarmCommand(new ApCmdPowerAlarm(
            new ApCmdU8(Long.parseLong(this.parameters.get(PARAM_BATTERY_CHECK_INTERVAL))))));
      }
    } catch (RuntimeException e) {
      throw ErrorFactory.create("Invalid configuration", e);
    }

    return commands;
  }

  /**
   * Builds the locking settings in layers, each overriding the one before: built-in defaults, then
   * the non-null values the lock already holds, then the door's unlock time and the OSS parameters
   * found in the map.
   */
  private Optional<UpdateParamLockingCommand> createParamLocking(
      final Lock<?> extendedDeviceInfo, final Door door) {

    ApCmdParamLocking apCmdParamLocking = ApCmdParamLocking.createDefault();
    extendedDeviceInfo
        .getApCmdParamLocking()
        .ifPresent(existing -> applyExistingLockParameters(apCmdParamLocking, existing));

    setIfLockParamExist(PARAM_TRY_TO_UNLOCK_TIMOUT,
        s -> apCmdParamLocking.setTryOpenTimeout(secondsWrapper(s)));

    // A zero unlock time becomes 5 seconds; for example 0 gives 5 and 8 stays 8. A null time keeps
    // the value from the earlier layers.
    if (Objects.nonNull(door.getDefaultUnlockTime())) {
      apCmdParamLocking.setLockOpenTime(secondsWrapper(
          door.getDefaultUnlockTime().intValue() == 0 ? 5L : door.getDefaultUnlockTime()
              .intValue()));
    }
    setIfLockParamExist(PARAM_LOCK_JAMMED_TIMEOUT,
        s -> apCmdParamLocking.setLockJammedTimeout(secondsWrapper(s)));
    setIfLockParamExist(PARAM_LOCK_JAMMED_RETRY_PERIOD,
        s -> apCmdParamLocking.setLockJammedRetryPeriod(secondsWrapper(s)));
    setIfLockParamExist(PARAM_LOCK_JAMMED_INDICATION,
        s -> ApCmdJammedInd.findByToken(s).ifPresent(apCmdParamLocking::setLockJammedIndicationMode));

    return Optional.of(new UpdateParamLockingCommand(apCmdParamLocking));
  }

  /**
   * Runs the setter only when the key is present. Any runtime failure is rethrown with the key in
   * the message, for example "Parameter LockJammedTimeout contains an invalid value" for a value
   * of "ten".
   */
  private void setIfLockParamExist(final String key, final Consumer<String> consumer) {
    if (this.parameters.containsKey(key)) {
      String value = this.parameters.get(key);
      Logger.debug(() -> "Key=" + key + " will be appended to command with value: " + value);
      try {
        consumer.accept(this.parameters.get(key));
      } catch (RuntimeException e) {
        throw ErrorFactory.create("Parameter " + key + " contains an invalid value", e);
      }
    }
  }

  /**
   * Converts a count of seconds into the time wrapper that the locking command fields expect.
   */
  private ApCmdTimeWrapper secondsWrapper(final long secs) {
    return new ApCmdTimeWrapper(TimeWrapper.setSeconds(secs));
  }

  private ApCmdTimeWrapper secondsWrapper(final String secs) {
    // NumberFormatException from a non-numeric string reaches setIfLockParamExist, which adds the
    // key name.
    return secondsWrapper(Long.parseLong(secs));
  }

  /**
   * Copies only the non-null fields, so any field the lock has not reported keeps its default from
   * ApCmdParamLocking.createDefault.
   */
  private void applyExistingLockParameters(final ApCmdParamLocking apCmdParamLocking,
      final ApCmdParamLocking existing) {
    if (Objects.nonNull(existing.getCloseAlarmTimeout())) {
      apCmdParamLocking.setCloseAlarmTimeout(existing.getCloseAlarmTimeout());
    }
    if (Objects.nonNull(existing.getLockJammedIndicationMode())) {
      apCmdParamLocking.setLockJammedIndicationMode(existing.getLockJammedIndicationMode());
    }
    if (Objects.nonNull(existing.getLockJammedTimeout())) {
      apCmdParamLocking.setLockJammedTimeout(existing.getLockJammedTimeout());
    }
    if (Objects.nonNull(existing.getLockOpenTime())) {
      apCmdParamLocking.setLockOpenTime(existing.getLockOpenTime());
    }
    if (Objects.nonNull(existing.getLockJammedRetryPeriod())) {
      apCmdParamLocking.setLockJammedRetryPeriod(existing.getLockJammedRetryPeriod());
    }
    if (Objects.nonNull(existing.getTryOpenTimeout())) {
      apCmdParamLocking.setTryOpenTimeout(existing.getTryOpenTimeout());
    }

  }

  /**
   * Replaces any earlier value stored under the same key.
   */
  public void addParameter(final String key, final String value) {
    this.parameters.put(key, value);
  }

  public Map<String, String> getParameters() {
    // A read-only view that still reflects later puts and removes made through this object.
    return Collections.unmodifiableMap(parameters);
  }

  /**
   * Empty only when the key is absent. A present but malformed value throws NumberFormatException
   * from createRadioChannelMask instead of returning empty.
   */
  public Optional<ApCmdChannelMask> getRadioChannelMask() {
    if (this.parameters.containsKey(PARAM_RADIO_CHANNELS)) {
      return createRadioChannelMask(getListOfRadioChannels());
    }
    return Optional.empty();
  }

  private List<String> getListOfRadioChannels() {
    // The -1 limit keeps trailing empty strings, so "11,15," splits to "11", "15" and "" and the
    // empty entry makes parseLong fail; an empty value likewise yields one empty entry.
    return Stream.of(this.parameters.get(PARAM_RADIO_CHANNELS).split(",", -1))
        .collect(Collectors.toList());
  }

  private Optional<ApCmdChannelMask> createRadioChannelMask(final List<String> rawChannels) {
    List<Long> channelList = rawChannels.stream().map(Long::parseLong)
        .collect(Collectors.toList());
    // Keeps the order in which the channels appear in the stored text.
    return Optional.of(new ApCmdChannelMask(channelList.stream()
        .map(c -> ApCmdChannel.valueOf(new ApCmdU8(c))).collect(Collectors.toList())));
  }


  /**
   * Leaves out the parameters map, so logged output shows only the identity and battery fields.
   */
  @Override public String toString() {
    return "ManufacturerData{" +
        "manufacturerId=" + manufacturerId +
        ", manufacturerName='" + manufacturerName + '\'' +
        ", manufacturerProductName='" + manufacturerProductName + '\'' +
        ", manufacturerProductData=" + manufacturerProductData +
        ", serial='" + serial + '\'' +
        ", batteryState='" + batteryState + '\'' +
        '}';
  }

  /**
   * Reverse of getManufacturerCommands: it records the lock's reported settings as parameters so
   * that commands built later resend the same values.
   */
  public void updateParameters(OfflineLock offlineLock, final Door door) {
    setManufacturerId(1);
    setManufacturerName("Example Lock Maker");
    // Overwritten further down by the PCB identity when the lock reports an extended hardware
    // version.
    setManufacturerProductName(offlineLock.getShortName());
    updateBatteryState(offlineLock);
    if (Objects.nonNull(offlineLock.getUhfMacAddress())) {
      setSerial(offlineLock.getUhfMacAddress().toString());
    }
    offlineLock.getApCmdParamLocking().ifPresent(locking -> updateLocking(locking,door)); // needed for default values of door
    // Stores the zone ID text, such as "Europe/Berlin", which getManufacturerCommands later
    // resolves with TimeZone.getTimeZone.
    this.parameters.put(PARAM_TIMEZONE, offlineLock.getTimeZone().getID());
    offlineLock.getParameter(LegacyParamId.APCMD_PARAMID_CONF_POWER_ALARM, ApCmdPowerAlarm.class).ifPresent(this::batteryCheckToParameter);
    offlineLock.getParameter(LegacyParamId.APCMD_PARAMID_CONF_CARD_READ_INDICATION, ApCmdCardReadInd.class).ifPresent(this::cardReadIndicationToParameter);
    offlineLock.getParameter(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION, ApCmdExtendedHwVersion.class).ifPresent(this::extendedHwVersion);

    // Runs last; a null toggle mode leaves any earlier ToggleMode entry in place.
    permanentToggleModeToParameter(offlineLock.getApCmdPermanentToggleMode());
  }

  /**
   * Flat is checked first, so a lock reporting both the flat and low-power bits is recorded as
   * "flat"; with neither bit set it is "ok".
   */
  private void updateBatteryState(final Device<?> deviceInfo){
    final Set<ApCmdStatusBits> flags = deviceInfo.getStatusBits();
    if(flags.contains(ApCmdStatusBits.APCMD_STATUS_BATTERY_FLAT)){
      Logger.debug(()->"Battery near flat");
      this.setBatteryState("flat");
    } else if (flags.contains(ApCmdStatusBits.APCMD_STATUS_LOW_POWER)){
      Logger.debug(()->"Battery low");
      this.setBatteryState("low");
    }  else{
      Logger.debug(()->"Battery ok, no status bits set");
      this.setBatteryState("ok");
    }
  }


  private void permanentToggleModeToParameter(final ApCmdPermanentToggleMode toggleMode) {
    if (Objects.nonNull(toggleMode)) {
      this.parameters
          .put(PARAM_TOGGLE_MODE, toggleMode.isToggleModeEnabled().toString());
    }
  }

  /**
   * Writes channel codes comma-separated with no spaces, for example codes 11, 15 and 20 give
   * "11,15,20", the format getListOfRadioChannels splits. A null mask leaves the stored value
   * unchanged.
   */
  public void updateRadioChannelMask(final ApCmdChannelMask apCmdChannelMask) {
    if (Objects.nonNull(apCmdChannelMask)) {
      String channels = apCmdChannelMask.values().stream()
          .map(ApCmdChannel::getCode).map(ApCmdU8::getValue).map(String::valueOf)
          .collect(Collectors.joining(","));
      this.parameters.put(PARAM_RADIO_CHANNELS, channels);
    }
  }

  public void removeRadioChannelMask() {
    this.parameters.remove(PARAM_RADIO_CHANNELS);
  }

  /**
   * Stores the three timeouts as whole seconds in text, and the jammed indication as its token,
   * the same forms that createParamLocking parses back.
   */
  private void updateLocking(final ApCmdParamLocking locking, final Door door) {
    this.parameters.put(PARAM_TRY_TO_UNLOCK_TIMOUT,
        String.valueOf(locking.getTryOpenTimeout().getU16Seconds().getValue()));
    this.parameters.put(PARAM_LOCK_JAMMED_TIMEOUT,
        String.valueOf(locking.getLockJammedTimeout().getU16Seconds().getValue()));
    this.parameters.put(PARAM_LOCK_JAMMED_RETRY_PERIOD,
        String.valueOf(locking.getLockJammedRetryPeriod().getU16Seconds().getValue()));
    this.parameters
        .put(PARAM_LOCK_JAMMED_INDICATION,
            String.valueOf(ApCmdJammedInd.getToken(locking.getLockJammedIndicationMode())));
    // at this point we always update durn to DefaultUnlockTime
    door.setDefaultUnlockTime(locking.getLockOpenTime().getU16Seconds().toInt());
  }

  /**
   * Stores the measure interval as a decimal string, which getWarnings expects to be between 1 and
   * 255.
   */
  private void batteryCheckToParameter(final ApCmdPowerAlarm powerAlarm) {
    this.parameters.put(PARAM_BATTERY_CHECK_INTERVAL,
        String.valueOf(powerAlarm.getPowerMeasureInterval().getValue()));
  }

  /**
   * Stores the tag text that ApCmdCardReadInd.fromTag accepts when the command is rebuilt.
   */
  private void cardReadIndicationToParameter(final ApCmdCardReadInd apCmdCardReadInd) {
    this.parameters.put(PARAM_CARD_READ_INDICATION, ApCmdCardReadInd.tagOf(apCmdCardReadInd));
  }

  private void extendedHwVersion(final ApCmdExtendedHwVersion extendedHwVersion) {
    setManufacturerProductName(extendedHwVersion.getPcbIdentity().toString());
  }

  /**
   * Checks each parameter and collects one translated message per failing check, tagged with
   * listIndex, without throwing. A missing key is checked against its default value, so absent
   * parameters never cause a warning.
   */
  public Collection<String> getWarnings(int listIndex) {
    List<String> warnings = new ArrayList<>();

    // Requires an exact, case-sensitive match with a Java zone ID; "europe/berlin" warns even
    // though the default "Europe/Berlin" passes.
    if (Arrays.stream(TimeZone.getAvailableIDs()).noneMatch(
        s -> StringUtils.equals(s, this.parameters.getOrDefault(PARAM_TIMEZONE, "Europe/Berlin")))) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_TIMEZONE));
    }

    // The bounds come from the minimum and maximum try-open timeouts in ApCmdParamLocking, in
    // whole seconds.
    if (isInvalidCmdValue(this.parameters.getOrDefault(PARAM_TRY_TO_UNLOCK_TIMOUT, "3")
        , ApCmdParamLocking.MIN_TRY_OPEN_TIMEOUT.getU16Seconds().getValue()
        , ApCmdParamLocking.MAX_TRY_OPEN_TIMEOUT.getU16Seconds().getValue(), PARAM_TRY_TO_UNLOCK_TIMOUT)) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_TRY_TO_UNLOCK_TIMOUT));
    }

    if (isInvalidCmdValue(this.parameters.getOrDefault(PARAM_LOCK_JAMMED_RETRY_PERIOD, "3")
        , 0, 65535, PARAM_LOCK_JAMMED_RETRY_PERIOD)) {
      warnings.add(ResourceBundlePAP.TRANSLATOR
          .translate(PARAMTER_WARNING, listIndex, PARAM_LOCK_JAMMED_RETRY_PERIOD));
    }
    // The jammed timeout must be between 10 and 65535; the default "10" sits exactly at the lower
    // bound.
    if (isInvalidCmdValue(this.parameters.getOrDefault(PARAM_LOCK_JAMMED_TIMEOUT, "10")
        , 10, 65535, PARAM_LOCK_JAMMED_RETRY_PERIOD)) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_LOCK_JAMMED_TIMEOUT));
    }
    try {
      // A missing key gives the UNKNOWN mask; a malformed list throws from parsing, and more than
      // three channels throws here, and both become a RadioChannels warning.
      ApCmdChannelMask channelMask = this.getRadioChannelMask().orElse(ApCmdChannelMask.UNKNOWN);
      if (channelMask.size() > 3) {
        throw ErrorFactory.create("Too many channels");
      }
    } catch (Exception e) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_RADIO_CHANNELS));
    }

    // A case-sensitive token match, so only the exact tokens of ApCmdJammedInd pass.
    if (!jammedIndicatorValues().contains(this.parameters.getOrDefault(PARAM_LOCK_JAMMED_INDICATION
        , "LED"))) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_LOCK_JAMMED_INDICATION));
    }

    // Only lowercase "true" or "false" pass, which is stricter than parseBoolean: "TRUE" warns
    // here, yet getManufacturerCommands would still read it as true.
    if (!Arrays
        .asList(Boolean.toString(true), Boolean.toString(false)).contains(
            this.parameters.getOrDefault(PARAM_TOGGLE_MODE, Boolean.toString(true)))) {
      warnings.add(ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_TOGGLE_MODE));
    }
    if (!cardReadIndicatorValues().contains(this.parameters
        .getOrDefault(PARAM_CARD_READ_INDICATION, "LED"))) {
      warnings.add(
          ResourceBundlePAP.TRANSLATOR.translate(PARAMTER_WARNING, listIndex, PARAM_CARD_READ_INDICATION));
    }
    // The interval must be an integer from 1 to 255: "0", "300" and "abc" all warn.
    if (!valueBetween(this.parameters.getOrDefault(PARAM_BATTERY_CHECK_INTERVAL, "1"), 1, 255)) {
      warnings
          .add(ResourceBundlePAP.TRANSLATOR
              .translate(PARAMTER_WARNING, listIndex, PARAM_BATTERY_CHECK_INTERVAL));
    }

    return warnings;
  }

  /**
   * NumberFormatException extends IllegalArgumentException, so non-numeric text counts as invalid
   * just as an out-of-range number does; the key only labels the validation error.
   */
  private boolean isInvalidCmdValue(final String val,
      final long min, final long max, final String key) {
    try {
      ApCmdHelper.validateValueIsWithinRange(Long.parseLong(val), min, max, key);
      return false;
    } catch (IllegalArgumentException e) {
      return true;
    }
  }

  /**
   * Package-visible list of every accepted card-read tag, in the order ApCmdCardReadInd.values
   * returns them.
   */
  List<String> cardReadIndicatorValues() {
    return Arrays.stream(ApCmdCardReadInd.values()).map(ApCmdCardReadInd::tagOf)
        .collect(Collectors.toList());
  }

  /**
   * Package-visible list of every accepted jammed-indication token, used for the exact-match check
   * in getWarnings.
   */
  List<String> jammedIndicatorValues() {
    return Arrays.stream(ApCmdJammedInd.values()).map(ApCmdJammedInd::getToken)
        .collect(Collectors.toList());
  }

  /**
   * Text that NumberUtils.isNumber rejects returns false before any conversion. The bounds are
   * inclusive, so "1" and "255" both pass.
   */
  private boolean valueBetween(final String value, final int min, final int max) {
    if (NumberUtils.isNumber(value)) {
      return NumberUtils.toInt(value) >= min && NumberUtils.toInt(value) <= max;
    }
    return false;
  }

}
