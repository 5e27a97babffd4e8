/*
 * Reads the top-level elements of a configuration XML document into a Configuration object, and
 * writes a Configuration back out as XML. For reading, nodeMapper maps each element name to a
 * handler that updates the shared Configuration. Door elements are parsed by a DoorHandler, whose
 * own name-to-handler map fills a new Door. For writing, generateDocument appends configName, a
 * fresh timestamp and a version, then one DoorResult element per door result. Each DoorResult
 * holds either an Error element built here or a Door element built by DoorHandler.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorResult;

import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigurationHandler {

    public static final String XML_ROOT_CONFIGNAME = "configName";
    public static final String XML_ROOT_TIMESTAMP = "Timestamp";
    public static final String XML_ROOT_VERSION = "Version";
    public static final String XML_ROOT_DOORADD = "DoorAdd";
    public static final String XML_ROOT_DOORCHANGE = "DoorChange";
    public static final String XML_ROOT_DOORRESULT = "DoorResult";
    public static final String XML_ELEMENT_TRANSFER_TIMESTAMP = "transferTimestamp";
    public static final String XML_ELEMENT_DOOR = "Door";
    /**
     * Ends with a space, so log lines read as the prefix, then the element name, then what it is
     * processed as.
     */
    public static final String PROCESSING = "Processing ";

    /**
     * A new map is built on every call. Keys must match element names exactly, including case, so
     * "Timestamp" and "transferTimestamp" are different entries. The Version and DoorResult
     * handlers only log, so reading those elements changes nothing in the Configuration.
     */
    public Map<String, BiConsumer<Configuration, Element>> nodeMapper() {
        Map<String, BiConsumer<Configuration, Element>> mapper = new HashMap<>();
        mapper.put(XML_ROOT_CONFIGNAME, this::readConfigName);
        mapper.put(XML_ROOT_TIMESTAMP, this::readTimeStamp);
        mapper.put(XML_ROOT_VERSION, this::readVersion);
        mapper.put(XML_ROOT_DOORADD, this::readDoorAdd);
        mapper.put(XML_ROOT_DOORCHANGE, this::readDoorChange);
        mapper.put(XML_ROOT_DOORRESULT, this::readDoorResult);
        return mapper;
    }

    /**
     * getTextContent joins the text of all descendants, so any nested markup is flattened into the
     * stored name.
     */
    public void readConfigName(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName()+" as configName");
        configuration.setConfigName(node.getTextContent());
    }

    /**
     * A parse failure is logged and swallowed, so the previous timestamp is kept and the rest of
     * the import goes on. The trace message is built by a supplier, so the string is only formed
     * when trace logging is on.
     */
    private void readTimeStamp(Configuration configuration, Element node){
        Logger.info(() -> PROCESSING + node.getNodeName()+" as timestamp");
        try {
            configuration.setTimeStamp(OSSImportExportUtils.parseDateTime(node));
            Logger.trace(() -> "Converted from :" + node.getTextContent() + " to : " + configuration.getTimeStamp());
        } catch (DateTimeParseException e) {
            Logger.error(e,"Not a valid date format: " + node.getTextContent());
        }
    }

    /**
     * getElementsByTagName searches all descendants, not just children, and only the first Door
     * found is used. item(0) gives null when there is no Door element.
     */
    private void readDoorAdd(SiteConfiguration lockIdentificationData, Element node) {
        Logger.info(() -> PROCESSING + node.getNodeName()+" as door add");
        lockIdentificationData.addDoor(parseDoorNode(node.getElementsByTagName(XML_ELEMENT_DOOR).item(0)));
    }

    /**
     * Each child element is sent to the DoorHandler entry for its name, and names with no entry go
     * to unknownElement. nodeMapper builds its map again for every child.
     */
    private Door parseDoorNode(Node item) {
        Door door = new Door();
        DoorHandler doorHandler = new DoorHandler();
        for (Element doorEntry : OSSImportExportUtils.childElements(item)) {
            doorHandler.nodeMapper().getOrDefault(doorEntry.getNodeName(), OSSImportExportUtils::unknownElement)
                    .accept(door, doorEntry);
        }
        return door;
    }

    /**
     * Parses the door in the same way as a door add, but hands the result to changeDoor instead of
     * adding it.
     */
    private void readDoorChange(Configuration configuration, Element node) {
        Logger.info(() -> PROCESSING + node.getNodeName()+" as doorChange");
        configuration.changeDoor(parseDoorNode(node.getElementsByTagName(XML_ELEMENT_DOOR).item(0)));
    }

    /**
     * Only logs the element, and no door result is stored on import.
     */
    private void readDoorResult(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName()+" as DoorResult");
    }

    /**
     * Only logs the element, and the version text is not stored on import.
     */
    private void readVersion(Configuration configuration, Node node) {
        Logger.info(() -> PROCESSING + node.getNodeName()+" as version");
    }

    /**
     * The order of appends fixes the element order in the output. The Timestamp written is the
     * current time, not the configuration's stored timestamp. A null version is written as
     * "Version 1.0". When the door result list is null, no DoorResult elements are written.
     */
    public void generateDocument(Document doc, Node masterNode, Configuration configuration) {
        masterNode.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_CONFIGNAME,
                configuration.getConfigName()));
        masterNode.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_TIMESTAMP,
                ZonedDateTime.now()));
        masterNode.appendChild(OSSImportExportUtils.createElement(doc, XML_ROOT_VERSION,
                configuration.getVersion() == null ?
                        "Version 1.0" : configuration.getVersion()));

        if (configuration.getDoorResults() != null) {

            for (DoorResult doorResult : configuration.getDoorResults()) {
                Node doorResultElement = doc.createElement(XML_ROOT_DOORRESULT);

                // A result with no transfer timestamp gets the time of writing.
                doorResultElement.appendChild(OSSImportExportUtils.createElement(doc, XML_ELEMENT_TRANSFER_TIMESTAMP,
                        doorResult.getTransferTimestamp() != null ?
                                doorResult.getTransferTimestamp() :
                                ZonedDateTime.now()));

                // An error takes precedence: when one is set, no Door element is written for that
                // result even if a door is present.
                if (doorResult.getError() != null) {
                    doorResultElement.appendChild(createErrorNode(doc, doorResult.getError()));
                } else {
                    DoorHandler doorHandler = new DoorHandler();
                    doorResultElement.appendChild(doorHandler.createDoorNode(doorResult.getDoor(), doc));
                }
                masterNode.appendChild(doorResultElement);
            }
        }
    }

    /**
     * Maps each Error child element name to the function giving its text. The map is a HashMap, so
     * the four children come out in the map's iteration order, not in the order they are put here.
     */
    private static Map<String, Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String>> getErrorWriterCollection() {
        Map<String, Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String>> errorWriters = new HashMap<>();

        errorWriters.put("DoorId",
                ConfigurationHandler::errorValueDoorId);

        errorWriters.put("SiteId",
                ConfigurationHandler::errorValueSiteId);

        errorWriters.put("ErrorCode",
                ConfigurationHandler::errorValueErrorCode);

        errorWriters.put("Message",
                ConfigurationHandler::errorValueMessage);

        return errorWriters;
    }

    /**
     * Builds one child element per entry in the writer map, using the entry key as the element
     * name.
     */
    private Node createErrorNode(final Document doc, final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        final Node result = doc.createElement("Error");
        getErrorWriterCollection().forEach((name, endReasonFunc) -> result.appendChild(createNode(doc, name,
                error, endReasonFunc)));
        return result;
    }

    /**
     * Applies the value function to the error and wraps the text in an element with the given
     * name.
     */
    private static Node createNode(final Document doc, final String name, final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error,
                                   final Function<com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error, String> endReasonFunc) {
        return OSSImportExportUtils.createElement(doc, name, endReasonFunc.apply(error));
    }

    /**
     * String.valueOf turns the id into its text form.
     */
    private static String errorValueDoorId(final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getDoorId());
    }

    /**
     * The message is passed through unchanged.
     */
    private static String errorValueMessage(final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return error.getMessage();
    }

    private static String errorValueErrorCode(final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getErrorCode());
    }

    private static String errorValueSiteId(final com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error error) {
        return String.valueOf(error.getSiteId());
    }
}
