/*
 * Converts a Door to and from XML. On import, nodeMapper maps lowercase child tag names to
 * setters, and callers must lowercase the tag names before looking them up. On export,
 * createDoorNode runs an ordered list of writer functions, and each returns an optional child
 * element. Manufacturer data is handed to ManufacturerHandler in both directions.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handles Door data import and export to XML
 *
 * The following element tags are supported:
 *
 *  <ul>
 *      <li>Id - id of the door</li>
 *      <li>Name - Name of the door</li>
 *      <li>Description - Optional short description of the door</li>
 *      <li>SiteId - Id of the Site the door belongs to</li>
 *      <li>DefaultUnlockTime - Default unlock time of the door</li>
 *      <li>ExtendedUnlockTime - Extended unlock time of the door</li>
 *      <li><a href="ManufacturerData.html">ManufacturerData</a> - Data specific for the different vendors</li>
 *      <li>doorgroups - Ids of the door groups the door belongs to</li>
 *  </ul>
 */
public class DoorHandler {

    /**
     * All keys are lowercase, so the mapping depends on the caller lowercasing element names
     * before the lookup.
     */
    public Map<String,BiConsumer<Door, Element>> nodeMapper() {
        Map<String,BiConsumer<Door, Element>> map = new HashMap<>();
        map.put("id", this::processId);
        map.put("name", this::processName);
        map.put("description",this::processDescription);
        map.put("siteid",this::processSiteId);
        map.put("defaultunlocktime",this::processDefaultUnlockTime);
        map.put("extendedunlocktime",this::processExtendedUnlockTime);
        map.put("manufacturerdata",this::processIdManufacturerData);
        map.put("doorgroups", this::processDoorgroups);
        return map;
    }

    /**
     * The list order fixes the order of the Door children: Id, Name, Description, SiteId,
     * DefaultUnlockTime, ExtendedUnlockTime, manufacturerData, then doorgroups.
     */
    public List<BiFunction<Door, Document, Optional<Node>>> getDoorWriterCollection() {
        List<BiFunction<Door, Document, Optional<Node>>> doorElements = new ArrayList<>();
        doorElements.add(this::doorValueDoorId);
        doorElements.add(this::doorValueName);
        doorElements.add(this::doorValueDescription);
        doorElements.add(this::doorValueSiteId);
        doorElements.add(this::doorValueDefaultUnlockTime);
        doorElements.add(this::doorValueExtendedUnlockTime);
        doorElements.add(this::doorValueIdManufacturerData);
        doorElements.add(this::doorValueDoorGroups);

        return doorElements;
    }

    private void processDoorgroups(Door door, Node node) {
        List<Integer> groups = new ArrayList<>();
        // Child element names are not checked, so any child counts as a group id. Children for
        // which toInt yields nothing are skipped, leaving the list shorter.
        for(Element element : OSSImportExportUtils.childElements(node)) {
            OSSImportExportUtils.toInt(element).ifPresent(groups::add);
        }

        // The new list replaces any groups set earlier, so a repeated doorgroups element keeps
        // only the last one.
        door.setDoorGroups(groups);
    }

    private void processIdManufacturerData(Door door, Node node) {
        ManufacturerData manufacturerData = new ManufacturerData();
        ManufacturerHandler handler = new ManufacturerHandler();
        for (Element element : OSSImportExportUtils.childElements(node)) {
            // Unlike door fields, these names are not lowercased, so they must match
            // ManufacturerHandler's keys exactly.
            String elementName = element.getNodeName();
            handler.nodeMapper()
                    .getOrDefault(elementName, OSSImportExportUtils::unknownElement)
                    .accept(manufacturerData, element);
        }
        door.setManufacturerData(manufacturerData);
    }

    private void processExtendedUnlockTime(Door door, Element element) {
        // When toInt gives an empty result, the setter is not called and the door keeps its
        // previous value. The same holds for the other integer fields below.
        OSSImportExportUtils.toInt(element).ifPresent(door::setExtendedUnlockTime);
    }

    private void processDefaultUnlockTime(Door door, Element element) {
        OSSImportExportUtils.toInt(element).ifPresent(door::setDefaultUnlockTime);
    }

    private void processSiteId(Door door, Element element) {
        OSSImportExportUtils.toInt(element).ifPresent(door::setSiteId);
    }

    private void processDescription(Door door, Node node) {
        door.setDescription(node.getTextContent());
    }

    private void processName(Door door, Node node) {
        door.setName(node.getTextContent());
    }

    private void processId(Door door, Element element) {
        OSSImportExportUtils.toInt(element).ifPresent(door::setId);
    }

    /**
     * Writers that return an empty Optional add nothing, so optional parts are simply left out of
     * the element.
     */
    public Node createDoorNode(Door door, Document doc) {
        Node doorElement = doc.createElement(ConfigurationHandler.XML_ELEMENT_DOOR);

        for (BiFunction<Door, Document, Optional<Node>> function : getDoorWriterCollection()) {
            function.apply(door, doc).ifPresent(doorElement::appendChild);
        }
        return doorElement;
    }

    /**
     * Id, Name, Description, SiteId and both unlock times are always written, whatever their
     * values.
     */
    private Optional<Node> doorValueDoorId(Door door, Document doc) {
        Element element = doc.createElement("Id");
        element.setTextContent(String.valueOf(door.getId()));
        return Optional.of(element);
    }

    private Optional<Node> doorValueName(Door door, Document doc) {
        Element element = doc.createElement("Name");
        element.setTextContent(door.getName());
        return Optional.of(element);
    }

    private Optional<Node> doorValueDescription(Door door, Document doc) {
        Element element = doc.createElement("Description");
        element.setTextContent(door.getDescription());
        return Optional.of(element);
    }

    private Optional<Node> doorValueSiteId(Door door, Document doc) {
        Element element = doc.createElement("SiteId");
        element.setTextContent(String.valueOf(door.getSiteId()));
        return Optional.of(element);
    }

    private Optional<Node> doorValueDefaultUnlockTime(Door door, Document doc) {
        Element element = doc.createElement("DefaultUnlockTime");
        element.setTextContent(String.valueOf(door.getDefaultUnlockTime()));
        return Optional.of(element);
    }

    private Optional<Node> doorValueExtendedUnlockTime(Door door, Document doc) {
        Element element = doc.createElement("ExtendedUnlockTime");
        element.setTextContent(String.valueOf(door.getExtendedUnlockTime()));
        return Optional.of(element);
    }

    /**
     * When there is no manufacturer data, the element is omitted. On export it is named
     * "manufacturerData", and it matches again on import because door-level names are lowercased.
     */
    private Optional<Node> doorValueIdManufacturerData(Door door, Document doc) {
        if (Objects.nonNull(door.getManufacturerData())) {
            ManufacturerHandler handler = new ManufacturerHandler();
            return Optional.ofNullable(handler.createManufacturerNode(door.getManufacturerData(), doc));
        }
        return Optional.empty();
    }

    /**
     * A null list omits the element, while an empty list writes an empty doorgroups element. Each
     * id becomes an "int" child, which processDoorgroups reads back.
     */
    private Optional<Node> doorValueDoorGroups(Door door, Document doc) {
        if (Objects.nonNull(door.getDoorGroups())) {
            Element element = doc.createElement("doorgroups");
            for (Integer groupId : door.getDoorGroups()) {
                Element groupElement = doc.createElement("int");
                groupElement.setTextContent(String.valueOf(groupId));
                element.appendChild(groupElement);
            }
            return Optional.ofNullable(element);
        }
        return Optional.empty();
    }

}
