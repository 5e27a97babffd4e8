/*
 * Converts a door's ManufacturerData to and from XML. On import, nodeMapper sends each child
 * element to a setter by its exact, case-sensitive tag name. On export, createManufacturerNode
 * runs an ordered list of writer functions, and each one leaves out its field when the field is
 * null. After those, it appends one ASSA_ABLOY_PARAMETERS element for each parameter, written as
 * "key=value". processParameters splits that text back at the first "=". Product data is accepted
 * on import but is neither stored nor written.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.tinylog.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handles ManufacturerData import and export to XML
 *
 * The following vendor specific element tags are supported:
 *
 *  <ul>
 *      <li>ManufacturerId - (Optional) unique Id for the manufacturer</li>
 *      <li>ManufacturerName - (Optional) unique name for the manufacturer</li>
 *      <li>ManufacturerProductName - (Optional) product name defined by the manufacturer</li>
 *      <li>ManufacturerProductData - product data from the manufacturer, neither stored nor exported</li>
 *      <li>serial - (Optional) serial id of the door</li>
 *      <li>batteryState - (Optional) state of the doors battery</li>
 *      <li>ASSA_ABLOY_PARAMETERS - (Optional) Generic key=value parameters for door instances</li>
 *  </ul>
 */
public class ManufacturerHandler {

    public static final String PARAMETER_SEPARATOR = "=";

    public static final String PARAMETERS = "ASSA_ABLOY_PARAMETERS";

    /**
     * Keys are case-sensitive and in mixed case, matching the names that DoorHandler passes
     * through without lowercasing.
     */
    public Map<String,BiConsumer<ManufacturerData, Element>> nodeMapper() {
        Map<String,BiConsumer<ManufacturerData, Element>> map = new HashMap<>();
        map.put("ManufacturerId", this::processManufacturerId);
        map.put("ManufacturerName", this::processManufacturerName);
        map.put("ManufacturerProductName", this::processManufacturerProductName);
        map.put("ManufacturerProductData", this::processManufacturerProductData);
        map.put("serial",this::processSerial);
        map.put("batteryState",this::processBatteryState);
        map.put(PARAMETERS,this::processParameters);
        return map;
    }

    /**
     * The list order sets the order of the child elements. Parameters are not part of this list;
     * createManufacturerNode appends them after these elements.
     */
    public List<BiFunction<ManufacturerData, Document, Optional<Node>>> getManufacturerDataWriterCollection() {
        List<BiFunction<ManufacturerData, Document, Optional<Node>>> elements = new ArrayList<>();
        elements.add(this::manufacturerDataValueId);
        elements.add(this::manufacturerDataValueName);
        elements.add(this::manufacturerDataValueProductName);
        elements.add(this::manufacturerDataValueProductData);
        elements.add(this::manufacturerDataValueSerial);
        elements.add(this::manufacturerDataValueBatteryState);

        return elements;
    }


    /**
     * Text without "=" is logged and ignored. Only the first "=" separates key and value, so
     * "a=b=c" stores key "a" with value "b=c".
     */
    private void processParameters(ManufacturerData manufacturerData, Node node) {
        String textContent = node.getTextContent();
        if (!textContent.contains(PARAMETER_SEPARATOR)) {
            Logger.error(node.getNodeName() + " does not contain a valid value:" + node.getTextContent());
            return;
        }
        // "key=" splits into the key and an empty value, as the split is limited to two parts.
        // "=v" gives an empty key.
        String[] keyValue = textContent.split(PARAMETER_SEPARATOR, 2);
        // Index 1 always exists here, because the check above has already ensured that the text
        // contains the separator.
        manufacturerData.addParameter(keyValue[0], keyValue[1]);
    }

    private void processBatteryState(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setBatteryState(node.getTextContent());
    }

    private void processSerial(ManufacturerData manufacturerData, Node node) {
        String value = node.getTextContent();
        // A null value, a lone "-" (spaces around it allowed), or a string of only zeros becomes
        // an empty string. For example, "0000" is stored as "", while "00A1" and " 00" are kept as
        // they are, because matches needs the whole string to be zeros.
        if (Objects.isNull(value) || "-".equals(value.trim()) || value.matches("0+")) {
            value = "";
        }
        manufacturerData.setSerial(value);
    }

    private void processManufacturerProductData(ManufacturerData manufacturerData, Element element) {
        //does not store productData
    }

    private void processManufacturerProductName(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setManufacturerProductName(node.getTextContent());
    }

    private void processManufacturerName(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setManufacturerName(node.getTextContent());
    }

    private void processManufacturerId(ManufacturerData manufacturerData, Element element) {
        OSSImportExportUtils.toInt(element).ifPresent(manufacturerData::setManufacturerId);
    }


    public Node createManufacturerNode(ManufacturerData manufacturerData, Document doc) {
        // The element is named "manufacturerData" in lower camel case, while the fields inside it
        // keep the exact names used by nodeMapper.
        Node manufacturerNode = doc.createElement("manufacturerData");

        for (BiFunction<ManufacturerData, Document, Optional<Node>> function : getManufacturerDataWriterCollection()) {
            function.apply(manufacturerData, doc)
                    .ifPresent(manufacturerNode::appendChild);
        }

        final Map<String,String> parameters = manufacturerData.getParameters();
        if (Objects.nonNull(parameters) && !parameters.isEmpty()) {
            for(Map.Entry<String,String> parameter : parameters.entrySet()) {
                // Each parameter is flattened to "key=value". A key that itself contains "=" does
                // not survive a round trip: key "a=b" with value "c" is written as "a=b=c" and
                // read back as key "a" with value "b=c".
                String value = parameter.getKey() + PARAMETER_SEPARATOR + parameter.getValue();
                manufacturerNode.appendChild(OSSImportExportUtils.createElement(doc, PARAMETERS, value));
            }
        }

        return manufacturerNode;
    }
    
    private Optional<Node> manufacturerDataValueId(ManufacturerData manufacturerData, Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerId())) {
            // The id is unboxed with intValue before it is written, and it is omitted when null.
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerId", manufacturerData.getManufacturerId().intValue()));
        }
        return Optional.empty();
    }

    private Optional<Node> manufacturerDataValueName(ManufacturerData manufacturerData, Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerName())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerName", manufacturerData.getManufacturerName()));
        }
        return Optional.empty();
    }

    private Optional<Node> manufacturerDataValueProductName(ManufacturerData manufacturerData, Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerProductName())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerProductName", manufacturerData.getManufacturerProductName()));
        }
        return Optional.empty();
    }

    private Optional<Node> manufacturerDataValueProductData(ManufacturerData manufacturerData, Document doc) {
        //does not export productData
        return Optional.empty();
    }

    private Optional<Node> manufacturerDataValueSerial(ManufacturerData manufacturerData, Document doc) {
        if (Objects.nonNull(manufacturerData.getSerial())) {
            // A serial stored as "" after import normalisation is still written, because only null
            // is left out.
            return Optional.of(OSSImportExportUtils.createElement(doc, "serial", manufacturerData.getSerial()));
        }
        return Optional.empty();
    }

    private Optional<Node> manufacturerDataValueBatteryState(ManufacturerData manufacturerData, Document doc) {
        if (Objects.nonNull(manufacturerData.getBatteryState())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "batteryState", manufacturerData.getBatteryState()));
        }
        return Optional.empty();
    }

}
