/*
 * Models one lock body type for XStream mapping: a numeric code and a display name fixed at
 * construction, plus growable lists of sensors and app features and two optional battery
 * thresholds. Callers build an instance with the constructor, then fill it through the add and set
 * methods. Readers get read-only list views and Optional-wrapped thresholds. describe renders the
 * name, then each sensor, each app feature and any present threshold through LockBodyFormatter.
 * toSecureHwVersion copies only the code and name into the datagram type of the same simple name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

@XStreamAlias("lockBodyType")
public class LockBodyType extends LockBodyBase {
  private static final long serialVersionUID = 1L;

  /**
   * Shared constants with codes 0 and 255. Their names are translated once, when the class
   * initialises, so a later locale change does not alter them.
   */
  public static final LockBodyType UNASSIGNED =
      new LockBodyType(0, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.unassigned"));
  public static final LockBodyType UNDEFINED =
      new LockBodyType(255, ResourceBundlePAP.TRANSLATOR.translate("device.type.text.undefined"));

  @XStreamAlias("id")
  private final int typeCode;

  @XStreamAlias("name")
  private final String typeName;

  /**
   * Both lists are exposed only as unmodifiable views, so addSensor and addAppFeature are the only
   * ways to change them. Views handed out earlier still show later additions.
   */
  @XStreamAlias("sensors")
  private final List<Sensor> sensors = new ArrayList<>();

  @XStreamAlias("appFeatures")
  private final List<AppFeature> appFeatures = new ArrayList<>();

  /**
   * Null means no threshold is set. The getters wrap it in Optional, and describe then adds
   * nothing for it.
   */
  @XStreamAlias("batteryThresholdLow")
  private Integer batteryThresholdLow;

  @XStreamAlias("batteryThresholdFlat")
  private Integer batteryThresholdFlat;

  public LockBodyType(int typeCode, String typeName) {
    this.typeCode = typeCode;
    this.typeName = typeName;
  }

  public int getTypeCode() {
    return typeCode;
  }

  public String getTypeName() {
    return typeName;
  }

  public List<Sensor> getSensors() {
    return Collections.unmodifiableList(sensors);
  }

  public void addSensor(Sensor sensor) {
    sensors.add(sensor);
  }

  public List<AppFeature> getAppFeatures() {
    return Collections.unmodifiableList(appFeatures);
  }

  public void addAppFeature(AppFeature appFeature) {
    appFeatures.add(appFeature);
  }

  public Optional<Integer> getBatteryThresholdLow() {
    return Optional.ofNullable(batteryThresholdLow);
  }

  public void setBatteryThresholdLow(Integer batteryThresholdLow) {
    this.batteryThresholdLow = batteryThresholdLow;
  }

  public Optional<Integer> getBatteryThresholdFlat() {
    return Optional.ofNullable(batteryThresholdFlat);
  }

  public void setBatteryThresholdFlat(Integer batteryThresholdFlat) {
    this.batteryThresholdFlat = batteryThresholdFlat;
  }

  @Override
  public String describe() {
    PapStringBuilder translatedStringBuilder = new PapStringBuilder();
    // Output order is the name line, then every sensor, then every app feature, then the low
    // threshold and finally the flat threshold.
    translatedStringBuilder.append(typeName).newLine();

    sensors.forEach(sensor -> LockBodyFormatter.appendSensor(translatedStringBuilder, sensor));
    appFeatures.forEach(
        appFeature -> LockBodyFormatter.appendAppFeature(translatedStringBuilder, appFeature));

    getBatteryThresholdLow().ifPresent(
        (t) -> LockBodyFormatter.appendLowBatteryThreshold(translatedStringBuilder, t));
    getBatteryThresholdFlat().ifPresent(
        (t) -> LockBodyFormatter.appendFlatBatteryThreshold(translatedStringBuilder, t));

    return translatedStringBuilder.toString();
  }

  /**
   * Only the code and name carry over. Sensors, app features and thresholds are not part of the
   * converted value.
   */
  public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion
      .extended.securehwversion.LockBodyType toSecureHwVersion() {
    return new com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram
        .firmwareversion.extended.securehwversion.LockBodyType(getTypeCode(), getTypeName());
  }
}
