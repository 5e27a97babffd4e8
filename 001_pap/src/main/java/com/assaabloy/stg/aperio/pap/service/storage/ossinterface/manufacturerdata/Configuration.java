/*
 * Holds an OSS door configuration: a name, a timestamp, a version, a list of doors and a list of
 * door results, stored under a fixed key and serialized with XStream. A new door replaces, rather
 * than duplicates, any stored door with the same site and id, or one found through a matching MAC
 * address. applyExistingData uses the same rule to merge an older configuration under this one.
 * Door results build up across merges and are cleared only after a successful export to an XML
 * file through OssXmlParser.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.OSSStreamWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport.OssXmlParser;
import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.IOException;
import java.io.Serializable;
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

@SuppressWarnings({"PMD.GodClass", "PMD.TooManyMethods"})
@XStreamAlias("Configuration")
public class Configuration implements Serializable {
    // getStorageKey returns this same key for every instance.
    public static final String STORAGE_KEY = "doorIdentificationDetailsData";
    @XStreamAlias("ImportedXmlVersion")
    private XMLVersion importedXmlVersion;

    @XStreamAlias("ConfigName")
    private String configName;

    @XStreamAlias("Timestamp")
    private ZonedDateTime timeStamp;

    @XStreamAlias("Version")
    private String version;

    // Callers read copies through getDoors; changes go through addDoor, removeDoor and changeDoor.
    @SuppressWarnings("PMD.LinguisticNaming")
    @XStreamAlias("Doors")
    @XStreamImplicit(itemFieldName = "Doors")
    private List<Door> doors = new ArrayList<>();

    // Results waiting for export; hasDataToExport is true only while this list is non-empty.
    @XStreamAlias("DoorResults")
    @XStreamImplicit(itemFieldName = "DoorResults")
    private List<DoorResult> doorResults = new ArrayList<>();


    /**
     * Starts with the default imported XML version.
     */
    public Configuration() {
        this.importedXmlVersion = XMLVersion.DEFAULT;
    }

    // Runs after an object is deserialized. Fields missing from the stored data come back null, so
    // the empty lists and the default XML version are restored here.
    @SuppressWarnings("unused")
    private Object readResolve() {
        if (null == doorResults) {
            doorResults = new ArrayList<>();
        }
        if (null == this.doors) {
            this.doors = new ArrayList<>();
        }
        if (this.importedXmlVersion == null) {
            this.importedXmlVersion = XMLVersion.DEFAULT;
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

    // Checks doors only, so a configuration that has door results but no doors still counts as
    // empty.
    public boolean isEmpty() {
        return getDoors().isEmpty();
    }

    // Each call returns a new HashSet, so changes to it never reach the model, and doors that are
    // equal by equals() collapse into one entry.
    public Set<Door> getDoors() {
        return new HashSet<>(doors);
    }

    // The instanceof test is false for null, so a null argument is ignored.
    public void addDoor(final Door doorConfiguration) {
        if (doorConfiguration instanceof Door) {
            doors.add(doorConfiguration);
        }
    }

    public void removeDoor(final Door doorConfiguration) {
        if (doorConfiguration instanceof Door) {
            // Removes every door equal to the argument, not only the first one.
            doors.removeIf(door -> door.equals(doorConfiguration));
        }
    }

    private void removeDoor(final CharSequence macAddress) {
        if (StringUtils.isNotEmpty(macAddress)) {
            // Matches the MAC exactly; a null or empty MAC removes nothing.
            doors.removeIf(door -> StringUtils.equals(door.getMacAddress(), macAddress));
        }
    }

    /**
     * Changes multiple door configurations in the model list.
     * If a door exists with the same getId() and getSite() value it will be replaced
     * Removes a door with a matching getMacAddress() but not getSite() and getId() and replaces it
     *
     * @param doorConfigurations a collection of door configurations to change
     */
    public void changeDoors(Iterable<Door> doorConfigurations) {
        for (Door doorConfiguration : doorConfigurations) {
            changeDoor(doorConfiguration);
        }
    }

    /**
     * Changes a door configuration in the model list.
     * If a door exists with the same getId() and getSite() value it will be replaced
     * Removes a door with a matching getMacAddress() but not getSite() and getId() and replaces it
     *
     * @param doorConfiguration the door configuration to change
     */
    public void changeDoor(final Door doorConfiguration) {

        Optional<Door> existingDoor = findById(doorConfiguration.getSite(), doorConfiguration.getId());
        Optional<Door> existingDoorIdWithMac = Optional.empty();
        if (!doorConfiguration.hasNoMacAddress()) {
            // Searches only doors flagged for multiple door groups. A stored MAC matches if it
            // ends with the new door's MAC, and doors with no MAC are returned too but skipped
            // below.
            Set<Door> doorConfigurations = this.retrieveAvailableModelList(doorConfiguration.getMacAddress(), true);
            // If several doors match, the last one in HashSet iteration order wins, so which one
            // is chosen is not defined.
            for (Door conf : doorConfigurations) {
                if (!conf.hasNoMacAddress()) {
                    existingDoorIdWithMac = Optional.of(conf);
                }
            }
        }

        // Example: stored A(site S, id 1, MAC 11:22, multiple groups) and B(site S, id 2, no MAC);
        // changing to C(site S, id 2, MAC 11:22) finds B by id and A by MAC, removes B because it
        // differs from A, removes A by its MAC, then adds C.
        if (existingDoorIdWithMac.isPresent()) {
            if (existingDoor.isPresent() && !existingDoor.get().equals(existingDoorIdWithMac.get())) {
                removeDoor(existingDoor.get());
            }
            // Removal compares the full MAC exactly, so every door with that MAC goes, whatever
            // its site or id.
            removeDoor(existingDoorIdWithMac.get().getMacAddress());
        } else {
            // With no MAC match, only the door with the same site and id is replaced.
            existingDoor.ifPresent(this::removeDoor);
        }

        addDoor(doorConfiguration);
    }

    // A door with a blank site never matches, even when the site asked for is blank too; the first
    // match in list order is returned.
    private Optional<Door> findById(final CharSequence site, final int id) {
        return doors.stream()
                .filter(door -> StringUtils.isNotBlank(door.getSite()) && StringUtils.equals(door.getSite(), site))
                .filter(door -> door.getId() == id)
                .findFirst();
    }

    public Set<Door> retrieveAvailableModelList(final String currentMacAddress,
                                                             final boolean multipleDoorGroupsSupported) {

        // Throws when the MAC is null or empty; changeDoor guards its call with hasNoMacAddress.
        Preconditions.requireNotEmpty(currentMacAddress, () -> "CurrentMacAddress must not be null or empty");
        return getDoors()
                .stream()
                .filter(d -> multipleDoorGroupsSupported == d.isMultipleDoorGroupsSupported())
                .filter(c -> c.hasNoMacAddress() || c.getMacAddress().endsWith(currentMacAddress))
                .collect(Collectors.toSet());
    }

    // Joins each door's warnings in list order and keeps duplicates.
    public List<String> getWarnings() {
        final List<String> res = new ArrayList<>();
        for (final Door d : doors) {
            res.addAll(d.getWarnings());
        }
        return res;
    }

    public String getStorageKey() {
        return STORAGE_KEY;
    }

    public String serialize() {
        // The serializer is chosen by the XML version this configuration was imported with.
        return OSSStreamWrapper.getInstance(importedXmlVersion).serialize(this);
    }

    public void exportData(File file) {
        OssXmlParser parser = new OssXmlParser();
        try {
            String xml = parser.generateDocument(this);

            try (BufferedWriter bw = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                bw.write(xml);
            }
            // Results are dropped only after the file is fully written, so a failed export keeps
            // them.
            doorResults = new ArrayList<>();
        } catch (RuntimeException | ParserConfigurationException | StorageException | IOException e) {
            // Any failure, runtime ones included, is rethrown as the error that ErrorFactory
            // builds.
            throw ErrorFactory.create("Failed to export", e);
        }

    }

    // Example: the old configuration holds door A(site S, id 1) and result r1, and this one holds
    // A2(site S, id 1) and r2. Afterwards the results are [r1, r2] and the doors are [A2]. A null
    // argument leaves this object unchanged.
    public Configuration applyExistingData(final Configuration configuration) {
        final Configuration oldConfig = configuration;
        if (Objects.nonNull(oldConfig)) {
            this.doorResults = Stream.of(oldConfig, this)
                    .filter(conf -> Objects.nonNull(conf.doorResults))
                    .flatMap(ossConf -> ossConf.doorResults.stream())
                    .collect(Collectors.toList());

            // A scratch Configuration replays the old doors and then the current ones through
            // changeDoors, so current doors win on any site/id or MAC match.
            final Configuration newConfig = new Configuration();
            if (Objects.nonNull(oldConfig.doors)) {
                newConfig.changeDoors(oldConfig.doors);
            }

            newConfig.changeDoors(this.doors);
            this.doors = newConfig.doors;
        }

        return this;
    }

    /**
     * @return the door results
     */
    public List<DoorResult> getDoorResults() {
        // Returns the list itself, not a copy, so changes made by callers affect the next export.
        return doorResults;
    }

    public void preStoreConfiguration() {
        for (final Door door : doors) {
            // Each door gets this configuration, in list order.
            door.preStoreConfiguration(this);
        }
    }

    public boolean hasDataToExport() {
        return Objects.nonNull(doorResults) && !doorResults.isEmpty();
    }

    /**
     * Add a door result
     *
     * @param resultToAdd to add
     */
    public void addDoorResult(DoorResult resultToAdd) {
        // Recreates the list if it is null, so adding works even when the field was not restored.
        if (null == doorResults) {
            doorResults = new ArrayList<>();
        }
        doorResults.add(resultToAdd);
    }

    public boolean isOssData() {
        return true;
    }
}
