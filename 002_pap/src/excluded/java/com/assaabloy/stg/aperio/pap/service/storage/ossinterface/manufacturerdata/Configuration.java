/*
 * Holds a site's OSS door setup: doors, door results waiting to be exported, and header fields,
 * stored through XStream under the aliases shown and exported as OSS XML. Doors are added or
 * replaced through changeDoor, which matches an incoming door to a stored one by mac address
 * suffix or by site and id, so a replacement does not leave the old entry behind. Door results
 * collect through addDoorResult and applyExistingData, are written by exportData through
 * OssXmlParser, and are cleared only after the file has been written. applyExistingData merges a
 * stored configuration into this one, and this configuration's doors win on any match.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import static java.util.Objects.nonNull;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

import com.assaabloy.stg.aperio.pap.common.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.util.ArgumentChecks;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSStreamWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport.OssXmlParser;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;

@XStreamAlias("Configuration")
public class Configuration implements SiteConfiguration {

  public static final String STORAGE_KEY = "doorIdentificationDetailsData";

  @XStreamAlias("ImportedXmlVersion")
  private XMLVersion importedXmlVersion;
  @XStreamAlias("ConfigName")
  private String configName;
  @XStreamAlias("Timestamp")
  private ZonedDateTime timeStamp;
  @XStreamAlias("Version")
  private String version;
  @XStreamAlias("Doors")
  @XStreamImplicit(itemFieldName = "Doors")
  private List<Door> doors = new ArrayList<>();

  @XStreamAlias("DoorResults")
  @XStreamImplicit(itemFieldName = "DoorResults")
  private List<DoorResult> doorResults = new ArrayList<>();

  /**
   * New instances start at version V1_0, and the field initializers supply the empty lists.
   */
  public Configuration() {
    importedXmlVersion = XMLVersion.V1_0;
  }

  @SuppressWarnings("unused")
  //Used by Xstream deserialize code
  private Object readResolve() {
    if (doorResults == null) {
      doorResults = new ArrayList<>();
    }
    if (doors == null) {
      doors = new ArrayList<>();
    }
    if (importedXmlVersion == null) {
      importedXmlVersion = XMLVersion.V1_0;
    }
    return this;
  }

  public String getConfigName() {
    return configName;
  }

  public void setConfigName(String configName) {
    this.configName = configName;
  }

  public ZonedDateTime getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(ZonedDateTime timeStamp) {
    this.timeStamp = timeStamp;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "Configuration{" +
        "configName='" + configName + '\'' +
        ", timeStamp=" + timeStamp +
        ", version='" + version + '\'' +
        ", doors=" + doors +
        ", importedXmlVersion=" + importedXmlVersion +
        '}';
  }

  @Override
  public boolean isEmpty() {
    return getDoors().isEmpty();
  }

  @Override
  public Set<DoorConfiguration> getDoors() {
    // Returns a HashSet copy, so doors that are equal collapse into one, and changes to the
    // returned set do not reach the stored list.
    return new HashSet<>(doors);
  }

  @Override
  public void addDoor(DoorConfiguration doorConfiguration) {
    // Anything that is not a Door is ignored without error.
    if (doorConfiguration instanceof Door) {
      doors.add((Door) doorConfiguration);
    }
  }

  @Override
  public void removeDoor(DoorConfiguration doorConfiguration) {
    if (doorConfiguration instanceof Door) {
      // Removes every stored door equal to the argument, not only the first one.
      doors.removeIf(door -> door.equals(doorConfiguration));
    }
  }

  private void removeDoor(CharSequence macAddress) {
    // A null or empty mac address removes nothing; otherwise every door with exactly that mac
    // address is removed.
    if (isNotEmpty(macAddress)) {
      doors.removeIf(door -> StringUtils.equals(door.getMacAddress(), macAddress));
    }
  }

  public void changeDoors(Iterable<Door> newDoors) {
    for (var newDoor : newDoors) {
      changeDoor(newDoor);
    }
  }

  public void changeDoor(Door newDoor) {
    // If the new door has a mac address, a configured door with a matching mac address is replaced.
    // Otherwise an existing door with the same site and id is replaced by the new door.
    final var doorWithSameLocationAndId = findById(newDoor.getSite(), newDoor.getId());
    Optional<Door> availableDoor = Optional.empty();
    // Example: the stored doors are A (site S, id 1, no mac) and B (mac AA:BB:CC, supports
    // multiple door groups). A new door with site S, id 1 and mac BB:CC finds B, because AA:BB:CC
    // ends with BB:CC. A is removed as a different door at the same place, every door with mac
    // AA:BB:CC is removed, and the new door is added, so one door is left.
    if (!newDoor.hasNoMacAddress()) {
      // Only doors that support multiple door groups are candidates. The lookup runs only when the
      // new door reports a mac, which retrieveAvailableModelList requires to be non-empty.
      final Set<DoorConfiguration> availableDoors = retrieveAvailableModelList(newDoor.getMacAddress(), true);
      for (DoorConfiguration doorConfiguration : availableDoors) {
        // Doors without a mac also come back from the lookup and are skipped here. If several
        // candidates have a mac, the one kept is the last in the set's unspecified iteration
        // order.
        if (!doorConfiguration.hasNoMacAddress()) {
          availableDoor = Optional.of((Door) doorConfiguration);
        }
      }
    }

    if (availableDoor.isPresent()) {
      if (doorWithSameLocationAndId.isPresent() && !doorWithSameLocationAndId.get().equals(availableDoor.get())) {
        removeDoor(doorWithSameLocationAndId.get());
      }
      removeDoor(availableDoor.get().getMacAddress());
    } else {
      // With no mac match, only the door at the same site and id is replaced.
      doorWithSameLocationAndId.ifPresent(this::removeDoor);
    }

    // The new door is added in every branch.
    addDoor(newDoor);
  }

  private Optional<Door> findById(CharSequence location, int groupId) {
    // A door with a blank site never matches, so it is never replaced by site and id. The first
    // match in list order wins.
    return doors
        .stream().filter(d -> isNotBlank(d.getSite()) && StringUtils.equals(d.getSite(), location))
        .filter(d -> d.getId() == groupId)
        .findFirst();
  }

  /**
   * Returns the doors matching the door group support flag that either have no mac address
   * or whose mac address ends with the given one.
   *
   * @param currentMacAddress mac address to match, must not be null or empty
   * @param isMultiDoorGroup whether multiple door groups must be supported
   * @return the matching doors
   */
  @Override
  public Set<DoorConfiguration> retrieveAvailableModelList(String currentMacAddress, boolean isMultiDoorGroup) {
    ArgumentChecks.requireNotEmpty(currentMacAddress, () -> "CurrentMacAddress must not be null or empty");

    // Because matching is by suffix, a short mac such as CC matches every stored mac ending in CC.
    // Doors without a mac are returned whatever mac is given.
    return getDoors().stream()
        .filter(d -> d.isMultipleDoorGroupsSupported() == isMultiDoorGroup)
        // Keep all empty doors and the configured ones matching the current mac address
        .filter(d -> d.hasNoMacAddress() || d.getMacAddress().endsWith(currentMacAddress))
        .collect(Collectors.toSet());
  }

  @Override
  public List<String> getWarnings() {
    List<String> warnings = new ArrayList<>();
    // Warnings are concatenated in the order the doors are stored.
    for (Door d : doors) {
      warnings.addAll(d.getWarnings());
    }

    return warnings;
  }

  @Override
  public String getStorageKey() {
    return STORAGE_KEY;
  }

  @Override
  public String serialize() {
    // The wrapper is picked by the version this configuration was imported with, so the stored
    // text follows that version.
    return OSSStreamWrapper.getInstance(importedXmlVersion).serialize(this);
  }

  @Override
  public void exportData(File file) {
    var parser = new OssXmlParser();
    try {
      var document = parser.generateDocument(this);
      // The file is created or overwritten and is written as UTF-8.
      try (var writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
        writer.write(document);
      }
      // Door results are cleared only after the write and close have succeeded. On any failure
      // they stay, so hasDataToExport remains true and the export can be repeated.
      doorResults = new ArrayList<>();
    } catch (RuntimeException | ParserConfigurationException | StorageException | IOException e) {
      throw new ApplicationException("Failed to export", e);
    }
  }

  @Override
  public SiteConfiguration applyExistingData(SiteConfiguration existingSiteConfiguration) {
    // Merges the door results and doors of the existing configuration into this one
    Configuration existingConfiguration = (Configuration) existingSiteConfiguration;
    if (Objects.isNull(existingConfiguration)) {
      return this;
    }
    // Existing door results come first, followed by this configuration's, and duplicates are kept.
    this.doorResults = Stream.of(existingConfiguration, this)
        .filter(o -> Objects.nonNull(o.doorResults))
        .flatMap(o -> o.doorResults.stream())
        .collect(Collectors.toList());

    // Doors are merged into a fresh configuration, first the existing doors and then this one's.
    // When a door matches by mac or by site and id, the door from this configuration replaces the
    // stored one.
    var existingConfigurationCopy = new Configuration();
    if (Objects.nonNull(existingConfiguration.doors)) {
      existingConfigurationCopy.changeDoors(existingConfiguration.doors);
    }
    existingConfigurationCopy.changeDoors(doors);
    this.doors = existingConfigurationCopy.doors;
    return this;
  }

  public List<DoorResult> getDoorResults() {
    return doorResults;
  }

  @Override
  public void preStoreConfiguration() {
    // Each door is given this whole configuration before storing.
    for (Door door : doors) {
      door.preStoreConfiguration(this);
    }
  }

  @Override
  public boolean hasDataToExport() {
    // True only when at least one door result is waiting to be exported.
    return nonNull(doorResults) && !doorResults.isEmpty();
  }

  /**
   * Add a new door result to be bundled in store
   * @param doorResult to be added
   */
  public void addDoorResult(DoorResult doorResult) {
    // Creates the list on first use if it is still null.
    if (doorResults == null) {
      doorResults = new ArrayList<>();
    }
    doorResults.add(doorResult);
  }

  @Override
  public boolean isOssData() {
    return true;
  }
}
