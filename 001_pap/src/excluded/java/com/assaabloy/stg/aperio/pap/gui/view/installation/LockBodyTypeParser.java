/*
 * Reads a lock body type XML file, checked against a bundled schema, into a LockBodyTypeData
 * holding the version, description, product names and body types. The root's top-level children
 * are visited from last to first and dispatched by name. Sensors and app features are collected
 * into lists, which body types then look up by reference text. Because lookups only see what was
 * already parsed, the backward walk lets body types refer to sensors and app features that appear
 * after them in the file. The lists are instance state that is never cleared.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbody.Sensor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml.NodeListIterable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses lock body type data file.
 */
public class LockBodyTypeParser extends XmlDocumentReader {

    /**
     * Schema location handed to createDocumentBuilder.
     */
    private static final String SCHEMA_PATH = "/schemas/LockBodyType.xsd";
    private static final String PRODUCT_TAG = "product";
    private static final String APP_FEATURE_TAG = "appFeature";
    private static final String NAME_TAG = "name";
    private static final String NC_PORT_TAG = "ncPort";
    private static final String NC_MASK_TAG = "ncMask";
    private static final String NO_PORT_TAG = "noPort";
    private static final String NO_MASK_TAG = "noMask";
    private static final String SENSOR_TYPE_MASK_TAG = "sensorTypeMask";
    private static final String MASK_TAG = "mask";
    private static final String VALUE_TAG = "value";
    private static final String SENSOR_TAG = "sensor";
    private static final String ID_TAG = "id";
    private static final String BODY_TYPE_TAG = "bodyType";
    private static final String BATTERY_THRESHOLD_LOW_TAG = "batteryThresholdLow";
    private static final String BATTERY_THRESHOLD_FLAT_TAG = "batteryThresholdFlat";

    /**
     * Product names in the order visited, which is reverse document order because this list is
     * never reversed.
     */
    private final List<String> products = new ArrayList<>();
    private final List<LockBodyType> bodyTypes = new ArrayList<>();
    private final List<Sensor> sensors = new ArrayList<>();
    private final Collection<AppFeature> appFeatures = new ArrayList<>();

    LockBodyTypeData parse(InputStream stream) throws IOException, SAXException, ParserConfigurationException {

        DocumentBuilder builder = createDocumentBuilder(SCHEMA_PATH);
        Document doc = builder.parse(stream);

        // Walks backwards. For example, a file with a bodyType followed by a sensor parses the
        // sensor first, so findSensor can resolve it. Text, comment and other non-element nodes
        // are skipped.
        for (Node child = doc.getDocumentElement().getLastChild(); child != null; child = child.getPreviousSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                parseElement((Element) child);
            }
        }
        // Restores document order for the body types after the backward walk.
        Collections.reverse(bodyTypes);

        LockBodyTypeData data = new LockBodyTypeData(version, products, bodyTypes);
        data.setDescription(description);

        return data;
    }

    /**
     * Top-level names match case-insensitively; any other element aborts the parse with a
     * SAXException.
     */
    private void parseElement(Element element) throws SAXException {

        String name = element.getNodeName();

        if ("version".equalsIgnoreCase(name)) {
            version = readVersion(element);
        } else if ("description".equalsIgnoreCase(name)) {
            description = element.getTextContent();
        } else if (PRODUCT_TAG.equalsIgnoreCase(name)) {
            products.add(element.getTextContent());
        } else if (BODY_TYPE_TAG.equalsIgnoreCase(name)) {
            bodyTypes.add(parseBodyType(element));
        } else if (SENSOR_TAG.equalsIgnoreCase(name)) {
            sensors.add(parseSensor(element));
        } else if (APP_FEATURE_TAG.equalsIgnoreCase(name)) {
            appFeatures.add(parseAppFeature(element));
        } else {
            throw new SAXException("Unknown element " + element);
        }
    }

    private LockBodyType parseBodyType(Element element) throws SAXException {

        // Nested lookups use getElementsByTagName, which matches descendants at any depth and by
        // exact, case-sensitive name.
        int id = readCode(element.getElementsByTagName(ID_TAG));
        String description = readText(element.getElementsByTagName(NAME_TAG));
        LockBodyType bodyType = new LockBodyType(id, description);

        // Each nested sensor or appFeature element holds, as text, the reference of an already
        // parsed sensor or app feature; an unknown reference throws.
        for (Node child : new NodeListIterable(element.getElementsByTagName(SENSOR_TAG))) {
            bodyType.addSensor(findSensor(child.getTextContent()));
        }

        for (Node child : new NodeListIterable(element.getElementsByTagName(APP_FEATURE_TAG))) {
            bodyType.addAppFeature(findAppFeature(child.getTextContent()));
        }

        // Battery thresholds are optional and stay unset on the body type when their element is
        // missing.
        if (hasNodes(element.getElementsByTagName(BATTERY_THRESHOLD_LOW_TAG))) {
            bodyType.setBatteryThresholdLow(readInt(element.getElementsByTagName(BATTERY_THRESHOLD_LOW_TAG)));
        }

        if (hasNodes(element.getElementsByTagName(BATTERY_THRESHOLD_FLAT_TAG))) {
            bodyType.setBatteryThresholdFlat(readInt(element.getElementsByTagName(BATTERY_THRESHOLD_FLAT_TAG)));
        }

        return bodyType;
    }

    /**
     * Linear search by id: the first sensor whose id equals the text exactly wins. With
     * duplicates, that is the one parsed first, which is the later one in the file.
     */
    private Sensor findSensor(String id) throws SAXException {

        for (Sensor sensor : sensors) {

            if (sensor.getId().equals(id)) {
                return sensor;
            }
        }
        throw new SAXException(id + " is not defined");
    }

    private static Sensor parseSensor(Element element) {

        String name = readText(element.getElementsByTagName(NAME_TAG));
        // Each port and mask value is read as a code and wrapped in ApCmdU8.
        ApCmdU8 ncPort = new ApCmdU8(readCode(element.getElementsByTagName(NC_PORT_TAG)));
        ApCmdU8 ncMask = new ApCmdU8(readCode(element.getElementsByTagName(NC_MASK_TAG)));
        ApCmdU8 noPort = new ApCmdU8(readCode(element.getElementsByTagName(NO_PORT_TAG)));
        ApCmdU8 noMask = new ApCmdU8(readCode(element.getElementsByTagName(NO_MASK_TAG)));
        ApCmdU8 sensorTypeMask= new ApCmdU8(readCode(element.getElementsByTagName(SENSOR_TYPE_MASK_TAG)));

        return new Sensor(name, ncPort, ncMask, noPort, noMask, sensorTypeMask);
    }

    private AppFeature findAppFeature(String id) throws SAXException {

        for (AppFeature appFeature : appFeatures) {

            // App features are referenced by their name element, matched exactly, with the first
            // match winning.
            if (appFeature.getName().equals(id)) {
                return appFeature;
            }
        }
        throw new SAXException(id + " is not defined");
    }

    private static AppFeature parseAppFeature(Element element) {

        String id = readText(element.getElementsByTagName(NAME_TAG));
        // mask and value are read as plain integers, unlike the sensor fields, which are read as
        // codes.
        int mask = readInt(element.getElementsByTagName(MASK_TAG));
        int value = readInt(element.getElementsByTagName(VALUE_TAG));

        return new AppFeature(id, mask, value);
    }
}
