/*
 * XStream-mapped holder for a configuration result: its name, a timestamp without an offset, a
 * version, and the door results. The door results are read as repeated DoorResult elements
 * directly under the root, with no wrapping element.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSConfigurationResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ConfigurationResult")
public class ConfigurationResult implements OSSConfigurationResult {

  /**
   * Maps to an element spelled configName with a lowercase first letter.
   */
  @XStreamAlias("configName")
  private String configName;
  @XStreamAlias("Timestamp")
  private LocalDateTime timeStamp;
  @XStreamAlias("Version")
  private String version;

  @XStreamAlias("DoorResult")
  @XStreamImplicit(itemFieldName = "DoorResult")
  private List<DoorResult> doorResult;

  public String getConfigName() {
    return configName;
  }

  public void setConfigName(String configName) {
    this.configName = configName;
  }

  public LocalDateTime getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(LocalDateTime timeStamp) {
    this.timeStamp = timeStamp;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  /**
   * Stores the caller's list itself rather than a copy.
   */
  public void setDoorResult(List<DoorResult> doorResult) {
    this.doorResult = doorResult;
  }

  public List<DoorResult> getDoorResult() {
    // Missing door results become an empty list, so callers never get null. The returned view
    // cannot be modified, but it shows later changes to the list that was set.
    if (doorResult == null) {
      doorResult = new ArrayList<>();
    }
    return Collections.unmodifiableList(doorResult);
  }

  @Override
  public String toString() {
    return "ConfigurationResult{" +
        "configName='" + configName + '\'' +
        ", timeStamp=" + timeStamp +
        ", version='" + version + '\'' +
        ", doorResult=" + doorResult +
        '}';
  }
}
