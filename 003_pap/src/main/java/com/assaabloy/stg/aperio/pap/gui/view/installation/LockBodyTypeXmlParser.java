/*
 * Turns a schema-validated lock body type XML file into a LockBodyTypeData. parseLockBodyTypeXml
 * walks the root's child elements backwards and hands each to parseElement, which fills the
 * version, the description and four lists held in fields. Body types resolve their sensor and
 * feature names against the lists filled so far, so a name resolves only if its definition comes
 * later in the file. The products and body types then go out with the version and the description.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.Sensor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.IterableNodeList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses a lock body type data file (schema LockBodyType.xsd). Body types name their sensors and
 * application features by name; those are defined after the body types. A parser keeps state, so
 * use a new one for each file.
 */
public class LockBodyTypeXmlParser extends AbstractXmlParser {

    private static final String SCHEMA_PATH = "/schemas/LockBodyType.xsd";
    private static final String PRODUCT_TAG = "product";
    private static final String BODY_TYPE_TAG = "bodyType";
    private static final String SENSOR_TAG = "sensor";
    private static final String APP_FEATURE_TAG = "appFeature";
    private static final String ID_TAG = "id";
    private static final String NAME_TAG = "name";
    private static final String NC_PORT_TAG = "ncPort";
    private static final String NC_MASK_TAG = "ncMask";
    private static final String NO_PORT_TAG = "noPort";
    private static final String NO_MASK_TAG = "noMask";
    private static final String SENSOR_TYPE_MASK_TAG = "sensorTypeMask";
    private static final String MASK_TAG = "mask";
    private static final String VALUE_TAG = "value";
    private static final String BATTERY_THRESHOLD_LOW_TAG = "batteryThresholdLow";
    private static final String BATTERY_THRESHOLD_FLAT_TAG = "batteryThresholdFlat";

    /**
     * These lists fill up across the whole parse and are never cleared; products and body types
     * are returned, while sensors and features only serve name lookups.
     */
    private final List<String> products = new ArrayList<>();
    private final List<LockBodyType> lockBodyTypes = new ArrayList<>();
    private final List<Sensor> sensors = new ArrayList<>();
    private final List<AppFeature> appFeatures = new ArrayList<>();

    public LockBodyTypeData parseLockBodyTypeXml(InputStream inputStream) throws IOException, SAXException, ParserConfigurationException {
        // The builder validates against the schema, so a file the schema refuses ends here with a
        // SAXException before any element is read.
        Document document = createDocumentBuilder(SCHEMA_PATH).parse(inputStream);

        // The elements are read last to first, so the sensors and application features a body
        // type names are known when the body type is read.
        for (Node node = document.getDocumentElement().getLastChild(); node != null; node = node.getPreviousSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                parseElement((Element) node);
            }
        }
        // Restores file order: a file with bodyType A, bodyType B, then sensors is read as
        // sensors, B, A, giving [B, A], which is reversed to [A, B]. Sensors and features stay
        // reversed, so with a duplicate name the later definition in the file is found first.
        Collections.reverse(products);
        Collections.reverse(lockBodyTypes);

        LockBodyTypeData lockBodyTypeData = new LockBodyTypeData(version, products, lockBodyTypes);
        lockBodyTypeData.setDescription(description);
        return lockBodyTypeData;
    }

    private void parseElement(Element element) throws SAXException {
        String name = element.getNodeName();
        if ("version".equals(name)) {
            version = readVersion(element);
        } else if ("description".equals(name)) {
            // The description keeps its whitespace, while products and names are trimmed.
            description = element.getTextContent();
        } else if (PRODUCT_TAG.equals(name)) {
            products.add(element.getTextContent().trim());
        } else if (BODY_TYPE_TAG.equals(name)) {
            lockBodyTypes.add(parseLockBodyType(element));
        } else if (SENSOR_TAG.equals(name)) {
            sensors.add(parseSensor(element));
        } else if (APP_FEATURE_TAG.equals(name)) {
            appFeatures.add(parseAppFeature(element));
        } else {
            // Any element this dispatch does not know rejects the whole file, even if the schema
            // allowed it.
            throw new SAXException("Unknown element " + name);
        }
    }

    private LockBodyType parseLockBodyType(Element element) throws SAXException {
        // The id goes through readCode, so it may be decimal or 0x hex; getElementsByTagName
        // searches all descendants, not only direct children.
        LockBodyType lockBodyType = new LockBodyType(readCode(element.getElementsByTagName(ID_TAG)),
                readText(element.getElementsByTagName(NAME_TAG)));
        // Each sensor name must already be in the sensors list, meaning it is defined later in the
        // file than this body type, or findSensor fails the parse.
        for (Node node : new IterableNodeList(element.getElementsByTagName(SENSOR_TAG))) {
            lockBodyType.addSensor(findSensor(node.getTextContent().trim()));
        }
        for (Node node : new IterableNodeList(element.getElementsByTagName(APP_FEATURE_TAG))) {
            lockBodyType.addAppFeature(findAppFeature(node.getTextContent().trim()));
        }
        // Both battery thresholds are optional; when one is absent its setter is not called.
        if (hasNodes(element.getElementsByTagName(BATTERY_THRESHOLD_LOW_TAG))) {
            lockBodyType.setBatteryThresholdLow(readInt(element.getElementsByTagName(BATTERY_THRESHOLD_LOW_TAG)));
        }
        if (hasNodes(element.getElementsByTagName(BATTERY_THRESHOLD_FLAT_TAG))) {
            lockBodyType.setBatteryThresholdFlat(readInt(element.getElementsByTagName(BATTERY_THRESHOLD_FLAT_TAG)));
        }
        return lockBodyType;
    }

    /**
     * Linear search by exact match on the trimmed name; the first hit wins.
     */
    private Sensor findSensor(String name) throws SAXException {
        for (Sensor sensor : sensors) {
            if (sensor.getName().equals(name)) {
                return sensor;
            }
        }
        throw new SAXException("Sensor " + name + " is not defined");
    }

    private AppFeature findAppFeature(String name) throws SAXException {
        for (AppFeature appFeature : appFeatures) {
            if (appFeature.getName().equals(name)) {
                return appFeature;
            }
        }
        throw new SAXException("Application feature " + name + " is not defined");
    }

    /**
     * All five port and mask values accept decimal or 0x hex through readCode, so 0x1F gives 31,
     * and each is wrapped as an ApCmdU8.
     */
    private static Sensor parseSensor(Element element) {
        return new Sensor(readText(element.getElementsByTagName(NAME_TAG)),
                new ApCmdU8(readCode(element.getElementsByTagName(NC_PORT_TAG))),
                new ApCmdU8(readCode(element.getElementsByTagName(NC_MASK_TAG))),
                new ApCmdU8(readCode(element.getElementsByTagName(NO_PORT_TAG))),
                new ApCmdU8(readCode(element.getElementsByTagName(NO_MASK_TAG))),
                new ApCmdU8(readCode(element.getElementsByTagName(SENSOR_TYPE_MASK_TAG))));
    }

    /**
     * Unlike the sensor codes, mask and value go through readInt, so they must be plain decimal; a
     * 0x value fails with a NumberFormatException.
     */
    private static AppFeature parseAppFeature(Element element) {
        return new AppFeature(readText(element.getElementsByTagName(NAME_TAG)),
                readInt(element.getElementsByTagName(MASK_TAG)),
                readInt(element.getElementsByTagName(VALUE_TAG)));
    }
}
