/*
 * Converts between ManufacturerData and the manufacturerData XML element. When reading, nodeMapper
 * sends each child by name to a handler. Each PARAMETERS element carries one key and value joined
 * by the separator and is added to the parameter map, and a serial of "-" is stored as empty. When
 * writing, createManufacturerNode appends the non-null fields in writer order, then one PARAMETERS
 * element per map entry, so parameters travel as repeated elements in both directions.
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

public class ManufacturerHandler {
    /**
     * Only the first occurrence splits a parameter, so later ones stay in the value.
     */
    public static final String PARAMETER_SEPARATOR = "=";
    public static final String PARAMETERS = "ASSA_ABLOY_PARAMETERS";

    public Map<String, BiConsumer<ManufacturerData, Element>> nodeMapper() {
        final Map<String, BiConsumer<ManufacturerData, Element>> mapper = new HashMap<>();
        mapper.put("ManufacturerId", this::processManufacturerId);
        mapper.put("ManufacturerName", this::processManufacturerName);
        mapper.put("ManufacturerProductName", this::processManufacturerProductName);
        mapper.put("ManufacturerProductData", this::processManufacturerProductData);
        mapper.put("serial", this::processSerial);
        mapper.put("batteryState", this::processBatteryState);
        mapper.put(PARAMETERS, this::processParameters);

        return mapper;
    }

    public List<BiFunction<ManufacturerData, Document, Optional<Node>>> getManufacturerDataWriterCollection() {
        final List<BiFunction<ManufacturerData, Document, Optional<Node>>> writers = new ArrayList<>();

        writers.add(this::manufacturerDataValueId);

        writers.add(this::manufacturerDataValueName);

        writers.add(this::manufacturerDataValueProductName);

        writers.add(this::manufacturerDataValueProductData);

        writers.add(this::manufacturerDataValueSerial);

        writers.add(this::manufacturerDataValueBatteryState);

        return writers;
    }

    /**
     * Content without the separator is logged and skipped. Splitting with limit 2 gives "a=b=c" as
     * key "a" and value "b=c", and "=x" as an empty key with value "x".
     */
    private void processParameters(ManufacturerData manufacturerData, Node node) {
        String content= node.getTextContent();
        if (!content.contains(PARAMETER_SEPARATOR)) {
            Logger.error(node.getNodeName()+" does not contain a valid value:" + node.getTextContent());
            return;
        }
        manufacturerData.addParameter(content.split(PARAMETER_SEPARATOR, 2)[0],
                content.split(PARAMETER_SEPARATOR, 2)[1]);
    }

    /**
     * The text is stored as it is.
     */
    private void processBatteryState(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setBatteryState(node.getTextContent());
    }

    /**
     * "-", with or without surrounding whitespace, becomes an empty string. Any other text,
     * including its whitespace, is kept.
     */
    private void processSerial(ManufacturerData manufacturerData, Node node) {
        String content = node.getTextContent();
        if (content == null || "-".equals(content.trim())){
            content = "";
        }
        manufacturerData.setSerial(content);
    }

    /**
     * Accepts ManufacturerProductData so it does not fall through to unknownElement, but nothing
     * is stored.
     */
    private void processManufacturerProductData(ManufacturerData manufacturerData, Element node) {
    }

    private void processManufacturerProductName(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setManufacturerProductName(node.getTextContent());
    }

    private void processManufacturerName(ManufacturerData manufacturerData, Node node) {
        manufacturerData.setManufacturerName(node.getTextContent());
    }

    /**
     * The id is only set when toInt yields a value.
     */
    private void processManufacturerId(ManufacturerData manufacturerData, Element node) {
        OSSImportExportUtils.toInt(node).ifPresent(manufacturerData::setManufacturerId);
    }

    /**
     * Fixed fields come first in writer order, then parameters in the map's iteration order. A
     * null or empty parameter map adds nothing.
     */
    public Node createManufacturerNode(final ManufacturerData manufacturerData, final Document doc) {
        final Node result = doc.createElement("manufacturerData");
        getManufacturerDataWriterCollection().stream().map(func -> func.apply(manufacturerData, doc)).forEach(
                attrOpt -> attrOpt.ifPresent(result::appendChild));
         final Map<String, String> parameters = manufacturerData.getParameters();
        if (Objects.nonNull(parameters) && !parameters.isEmpty())  {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                result.appendChild(OSSImportExportUtils.createElement(doc,PARAMETERS, entry.getKey()+PARAMETER_SEPARATOR+entry.getValue()));
            }
        }
        return result;
    }

    /**
     * The id is unboxed with intValue only after the null check.
     */
    private Optional<Node> manufacturerDataValueId(final ManufacturerData manufacturerData, final Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerId())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerId",
                    manufacturerData.getManufacturerId().intValue()));
        } else {
            return Optional.empty();
        }
    }

    private Optional<Node> manufacturerDataValueName(final ManufacturerData manufacturerData, final Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerName())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerName",
                    manufacturerData.getManufacturerName()));
        } else {
            return Optional.empty();
        }
    }

    private Optional<Node> manufacturerDataValueProductName(final ManufacturerData manufacturerData, final Document doc) {
        if (Objects.nonNull(manufacturerData.getManufacturerProductName())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "ManufacturerProductName",
                    manufacturerData.getManufacturerProductName()));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Always empty, so ManufacturerProductData is never written, just as reading stores nothing
     * from it.
     */
    private Optional<Node> manufacturerDataValueProductData(final ManufacturerData manufacturerData, final Document doc) {
        return Optional.empty();
    }

    /**
     * An empty serial is non-null and so is still written. A serial read as "-" is therefore
     * written back as an empty serial element.
     */
    private Optional<Node> manufacturerDataValueSerial(final ManufacturerData manufacturerData, final Document doc) {
        if (Objects.nonNull(manufacturerData.getSerial())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "serial",
                    manufacturerData.getSerial()));
        } else {
            return Optional.empty();
        }
    }

    private Optional<Node> manufacturerDataValueBatteryState(final ManufacturerData manufacturerData, final Document doc) {
        if (Objects.nonNull(manufacturerData.getBatteryState())) {
            return Optional.of(OSSImportExportUtils.createElement(doc, "batteryState",
                    manufacturerData.getBatteryState()));
        } else {
            return Optional.empty();
        }
    }


}
