/*
 * Reads a configuration XML fragment into a Configuration and writes one back out. Reading goes
 * through nodeMapper, which maps each top-level tag name to a reader method; the door readers pass
 * the nested Door element to DoorHandler's lowercase-keyed mapper. Writing goes through
 * generateDocument. It appends the name, a fresh timestamp and the version, then one DoorResult
 * element per result. Each DoorResult holds either an Error built from a map of field writers or a
 * Door built by DoorHandler. No state is kept between calls, and each handler is created where it
 * is needed.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorResult;

import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handles Configuration data import and export to XML
 *
 * The following element tags are handled:
 *
 *  <ul>
 *      <li>configName - A name for the configuration</li>
 *      <li>Timestamp - Timestamp when the xml file was created</li>
 *      <li>Version - Version of the configuration</li>
 *      <li>DoorAdd - Door that should be added to the configuration</li>
 *      <li>DoorChange - Door that should be modified in the configuration</li>
 *      <li>DoorResult - Door that was modified or added in the configuration</li>
 *  </ul>
 */
public class ConfigurationHandler {

    public static final String XML_ROOT_CONFIGNAME = "configName";
    public static final String XML_ROOT_TIMESTAMP = "Timestamp";
    public static final String XML_ROOT_VERSION = "Version";
    public static final String XML_ROOT_DOORADD = "DoorAdd";
    public static final String XML_ROOT_DOORCHANGE = "DoorChange";
    public static final String XML_ROOT_DOORRESULT = "DoorResult";


    public static final String XML_ELEMENT_TRANSFER_TIMESTAMP = "transferTimestamp";

    public static final String XML_ELEMENT_DOOR = "Door";

    public static final String PROCESSING = "Processing ";


    /**
     * Keys are matched exactly as written, in mixed case, unlike the door mapper, whose keys are
     * lowercase. A new map is built on every call, so callers may change the result without
     * affecting later calls.
     */
    public Map<String,BiConsumer<Configuration, Element>> nodeMapper() {
        Map<String,BiConsumer<Configuration, Element>> map = new HashMap<>();
        map.put(ConfigurationHandler.XML_ROOT_CONFIGNAME, this::readConfigName);
        map.put(ConfigurationHandler.XML_ROOT_TIMESTAMP, this::readTimeStamp);
        map.put(ConfigurationHandler.XML_ROOT_VERSION, this::readVersion);
        map.put(ConfigurationHandler.XML_ROOT_DOORADD, this::readDoorAdd);
        map.put(ConfigurationHandler.XML_ROOT_DOORCHANGE, this::readDoorChange);
        map.put(ConfigurationHandler.XML_ROOT_DOORRESULT, this::readDoorResult);

        return map;
    }


    /**
     * The element's full text content is stored unchanged, including any surrounding whitespace.
     */
    public void readConfigName(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName() + " as configName");
        configuration.setConfigName(node.getTextContent());
    }

    /**
     * The trace message is built lazily from the value just stored, so it shows the parsed result
     * next to the raw text.
     */
    private void readTimeStamp(Configuration configuration, Element element) {
        Logger.info(() -> PROCESSING + element.getNodeName() + " as timestamp");
        try {
            configuration.setTimeStamp(OSSImportExportUtils.parseDateTime(element));
            Logger.trace(() -> "Converted from :" + element.getTextContent() + " to : " + configuration.getTimeStamp());
        } catch(DateTimeParseException e) {
            Logger.error(e, "Not a valid date format: " + element.getTextContent());
        }
    }

    private void readDoorAdd(Configuration configuration, Element element) {
        Logger.info(() -> PROCESSING + element.getNodeName() + " as door add");
        // getElementsByTagName searches all descendants in document order, so only the first Door
        // found is added and any further ones are ignored.
        configuration.addDoor(parseDoorNode(element.getElementsByTagName(XML_ELEMENT_DOOR).item(0)));
    }

    private Door parseDoorNode(Node doorElement) {
        Door door = new Door();
        DoorHandler doorHandler = new DoorHandler();

        for (Element element : OSSImportExportUtils.childElements(doorElement)) {
            // The name is lowercased so that "SiteId" or "manufacturerData" match the lowercase
            // keys in DoorHandler's mapper. Any child without a matching key goes to
            // unknownElement instead.
            String nodeName = element.getNodeName().toLowerCase();
            doorHandler.nodeMapper()
                    .getOrDefault(nodeName, OSSImportExportUtils::unknownElement)
                    .accept(door, element);
        }

        return door;
    }

    private void readDoorChange(Configuration configuration, Element element) {
        Logger.info(() -> PROCESSING + element.getNodeName() + " as doorChange");
        // The nested Door is parsed in the same way as for DoorAdd, but the result is handed to
        // changeDoor rather than addDoor.
        configuration.changeDoor(parseDoorNode(element.getElementsByTagName(XML_ELEMENT_DOOR).item(0)));
    }

    /**
     * Only logs the element. Nothing from it is stored in the configuration.
     */
    private void readDoorResult(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName() + " as DoorResult");
    }

    /**
     * Only logs the element, so an imported version is never read into the configuration.
     */
    private void readVersion(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName() + " as version");
    }

    public void generateDocument(Document doc, Node rootElement, final Configuration configuration) {
        rootElement.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_CONFIGNAME, configuration.getConfigName()));
        // The current time is written, not the configuration's stored timestamp, so every export
        // is stamped with when it was generated.
        rootElement.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_TIMESTAMP, ZonedDateTime.now()));
        // A missing version is written as the literal "Version 1.0".
        rootElement.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_VERSION, (Objects.isNull(configuration.getVersion())) ? "Version 1.0" : configuration.getVersion()));

        // A null result list writes no DoorResult elements, leaving only the three header
        // elements.
        if (Objects.nonNull(configuration.getDoorResults())) {
            for (DoorResult doorResult : configuration.getDoorResults()) {
                Node doorElement = doc.createElement(XML_ROOT_DOORRESULT);

                // transferTimestamp is written first in each DoorResult and falls back to the
                // current time when the result has none.
                doorElement.appendChild(OSSImportExportUtils.createElement(doc,
                        XML_ELEMENT_TRANSFER_TIMESTAMP,
                        (Objects.nonNull(doorResult.getTransferTimestamp()))
                                ? doorResult.getTransferTimestamp()
                                : ZonedDateTime.now()));


                // An error takes precedence: when one is set, the Door is not written, even if the
                // result also has one.
                if (Objects.nonNull(doorResult.getError())) {
                    doorElement.appendChild(createErrorNode(doc, doorResult.getError()));
                }else {
                    DoorHandler doorHandler = new DoorHandler();
                    doorElement.appendChild(doorHandler.createDoorNode(doorResult.getDoor(), doc));
                }


                rootElement.appendChild(doorElement);
            }
        }
    }


    /**
     * Maps each Error child tag to the function that gives its text. Because this is a HashMap,
     * the children of Error appear in the map's iteration order, not in the order of the put
     * calls.
     */
    private static Map<String,Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String>> getErrorWriterCollection() {
        Map<String,Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String>> map = new HashMap<>();
        map.put("DoorId", ConfigurationHandler::errorValueDoorId);
        map.put("SiteId", ConfigurationHandler::errorValueSiteId);
        map.put("ErrorCode", ConfigurationHandler::errorValueErrorCode);
        map.put("Message", ConfigurationHandler::errorValueMessage);
        return map;
    }

    /**
     * Builds one "Error" element with a child for each of the four entries in the writer map.
     */
    private Node createErrorNode(Document doc, com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        Node errorNode = doc.createElement("Error");
        for (Map.Entry<String,Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String>> entry : getErrorWriterCollection().entrySet()) {
            errorNode.appendChild(createNode(doc, entry.getKey(), error, entry.getValue()));
        }
        return errorNode;
    }

    private static Node createNode(Document doc, String elementName, com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error, Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String> writer) {
        return OSSImportExportUtils.createElement(doc, elementName, writer.apply(error));
    }

    private static String errorValueDoorId(com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getDoorId());
    }

    private static String errorValueMessage(com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        // The message is returned as it is, while the other three fields go through
        // String.valueOf.
        return error.getMessage();
    }

    private static String errorValueErrorCode(com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getErrorCode());
    }

    private static String errorValueSiteId(com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getSiteId());
    }

}
