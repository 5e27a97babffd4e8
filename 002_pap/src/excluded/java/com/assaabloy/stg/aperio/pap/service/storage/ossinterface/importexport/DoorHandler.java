/*
 * Converts between Door objects and Door XML elements in both directions. When reading, nodeMapper
 * sends each child element by name to a setter. Integer fields go through toInt and are only set
 * when it yields a value, text fields are copied as they are, manufacturerData is delegated to
 * ManufacturerHandler, and doorgroups collects integers. When writing, createDoorNode runs the
 * writer list in order and appends each result that is present. The element names written here
 * match the ones nodeMapper reads.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DoorHandler {

    /**
     * Builds a new map on every call, and keys are case-sensitive. The keys "manufacturerData" and
     * "doorgroups" are lower-case, unlike the other keys.
     */
    public Map<String, BiConsumer<Door, Element>> nodeMapper() {
        Map<String, BiConsumer<Door, Element>> mapper = new HashMap<>();
        mapper.put("Id", this::processId);
        mapper.put("Name", this::processName);
        mapper.put("Description", this::processDescription);
        mapper.put("SiteId", this::processSiteId);
        mapper.put("DefaultUnlockTime", this::processDefaultUnlockTime);
        mapper.put("ExtendedUnlockTime", this::processExtendedUnlockTime);
        mapper.put("manufacturerData", this::processIdManufacturerData);
        mapper.put("doorgroups", this::processDoorgroups);

        return mapper;
    }

    /**
     * The list order is the child order in the written Door element: Id, Name, Description,
     * SiteId, DefaultUnlockTime, ExtendedUnlockTime, manufacturerData, doorgroups.
     */
    public List<BiFunction<Door, Document, Optional<Node>>> getDoorWriterCollection() {
        final List<BiFunction<Door, Document, Optional<Node>>> writers = new ArrayList<>();

        writers.add(this::doorValueDoorId);

        writers.add(this::doorValueName);

        writers.add(this::doorValueDescription);

        writers.add(this::doorValueSiteId);

        writers.add(this::doorValueDefaultUnlockTime);

        writers.add(this::doorValueExtendedUnlockTime);

        writers.add(this::doorValueIdManufacturerData);

        writers.add(this::doorValueDoorGroups);

        return writers;
    }

    /**
     * Every child element counts whatever its name is, and children for which toInt yields nothing
     * are skipped. Two convertible children give a two-item list in document order. The door's
     * groups are always replaced, with an empty list when there are no children.
     */
    private void processDoorgroups(Door door, Node node) {
        List<Integer> list = new ArrayList<>();

        for (Element element : OSSImportExportUtils.childElements(node)) {
            OSSImportExportUtils.toInt(element).ifPresent(list::add);
        }
        door.setDoorGroups(list);
    }

    /**
     * A fresh ManufacturerData replaces any earlier one on the door. Unrecognised child names go
     * to unknownElement.
     */
    private void processIdManufacturerData(Door door, Node node) {
        ManufacturerData manufacturerData = new ManufacturerData();
        ManufacturerHandler manufacturerHandler = new ManufacturerHandler();
        for (Element manufacturerElement : OSSImportExportUtils.childElements(node)) {
            manufacturerHandler.nodeMapper().getOrDefault(manufacturerElement.getNodeName(), OSSImportExportUtils::unknownElement)
                    .accept(manufacturerData, manufacturerElement);
        }
        door.setManufacturerData(manufacturerData);
    }

    /**
     * When toInt yields nothing, the setter is not called and the door keeps its previous value.
     */
    private void processExtendedUnlockTime(Door door, Element node) {
        OSSImportExportUtils.toInt(node).ifPresent(door::setExtendedUnlockTime);
    }

    private void processDefaultUnlockTime(Door door, Element node) {
        OSSImportExportUtils.toInt(node).ifPresent(door::setDefaultUnlockTime);
    }

    private void processSiteId(Door door, Element node) {
        OSSImportExportUtils.toInt(node).ifPresent(door::setSiteId);
    }

    /**
     * The text is copied as it is, with no trimming.
     */
    private void processDescription(Door door, Node node) {
        door.setDescription(node.getTextContent());
    }

    private void processName(Door door, Node node) {
        door.setName(node.getTextContent());
    }

    /**
     * The id is only set when toInt yields a value, and is otherwise left unchanged.
     */
    private void processId(Door door, Element node) {
        OSSImportExportUtils.toInt(node).ifPresent(door::setId);
    }

    /**
     * Uses the same Door element name that ConfigurationHandler looks up when reading, so written
     * doors can be read back.
     */
    public Node createDoorNode(final Door door, final Document doc) {
        final Node result = doc.createElement(ConfigurationHandler.XML_ELEMENT_DOOR);
        getDoorWriterCollection().stream().map(func -> func.apply(door, doc)).forEach(
                attrOpt -> attrOpt.ifPresent(result::appendChild));
        return result;
    }

    /**
     * Always emitted, with the id turned into text by String.valueOf.
     */
    private Optional<Node> doorValueDoorId(final Door door, final Document doc) {
        Element element = doc.createElement("Id");
        element.setTextContent(String.valueOf(door.getId()));
        return Optional.of(element);
    }

    /**
     * Always emitted. By DOM rules, setting null text content leaves the new element empty, so a
     * null name is written as an empty Name element.
     */
    private Optional<Node> doorValueName(final DoorConfiguration configuration, final Document doc) {
        Element element = doc.createElement("Name");
        element.setTextContent( configuration.getName());
        return Optional.of(element);
    }

    private Optional<Node> doorValueDescription(final DoorConfiguration configuration, final Document doc) {
        Element element = doc.createElement("Description");
        element.setTextContent( configuration.getDescription());
        return Optional.of(element);
    }

    /**
     * Like Id, SiteId and the two unlock times are always written as text produced by
     * String.valueOf.
     */
    private Optional<Node> doorValueSiteId(final Door door, final Document doc) {
        Element element = doc.createElement("SiteId");
        element.setTextContent(String.valueOf(door.getSiteId()));
        return Optional.of(element);
    }

    private Optional<Node> doorValueDefaultUnlockTime(final Door door, final Document doc) {
        Element element = doc.createElement("DefaultUnlockTime");
        element.setTextContent(String.valueOf(door.getDefaultUnlockTime()));
        return Optional.of(element);
    }

    private Optional<Node> doorValueExtendedUnlockTime(final Door door, final Document doc) {
        Element element = doc.createElement("ExtendedUnlockTime");
        element.setTextContent(String.valueOf(door.getExtendedUnlockTime()));
        return Optional.of(element);
    }

    /**
     * No manufacturerData element is written when the door has no manufacturer data.
     */
    private Optional<Node> doorValueIdManufacturerData(final Door door, final Document doc) {
        if (door.getManufacturerData() != null) {
            return Optional.ofNullable(new ManufacturerHandler().createManufacturerNode(door.getManufacturerData(), doc));
        }
        return Optional.empty();
    }
    /**
     * A null group list omits the element, while an empty list writes an empty doorgroups element.
     * Each group is written as an "int" child, which the reader accepts because it ignores child
     * names.
     */
    private Optional<Node> doorValueDoorGroups(final Door door, final Document doc) {
        if (door.getDoorGroups() != null) {
            Element groups = doc.createElement("doorgroups");
            for (Integer doorGroup : door.getDoorGroups()) {
                Element element = doc.createElement("int");
                element.setTextContent(String.valueOf(doorGroup));
                groups.appendChild(element);
            }
            return Optional.ofNullable(groups);
        }
        return Optional.empty();
    }
}
