/*
 * Converts OSS Interface XML to and from a Configuration object graph with XStream, reading from a
 * File or String and writing to either. A subclass supplies the XML version and the annotated
 * classes, and initStream builds the shared xStream from them. Every deserialize and serialize
 * call uses that field, so initStream must run first. The file and string readers and the file
 * writer rethrow XStream failures through ErrorFactory.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.versions;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.io.xml.QNameMap;
import com.thoughtworks.xstream.io.xml.StaxDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.TimeZone;

/**
 * Abstract Class responsible for deserialize and serialize OSS Interface files.
 */
public abstract class OSSXStream {
    /**
     * XXX writes the zone as an offset such as +01:00, or Z for UTC, and this is the only pattern
     * accepted when parsing.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    protected XStream xStream;

    public abstract XMLVersion getXmlVersion();
    protected abstract Class<?>[] getClasses();

    protected void initStream() {
        QNameMap qNameMap = new QNameMap();
        qNameMap.setDefaultNamespace("http://oss-so.com");
        // '$' in names is written as "ddd", '_' is written unescaped
        StaxDriver dateStaxDriver = new StaxDriver(qNameMap, new XmlFriendlyNameCoder("ddd", "_"));
        // Repairing mode lets the StAX writer add the declarations that the default namespace
        // needs.
        dateStaxDriver.setRepairingNamespace(true);

        xStream = new XStream(dateStaxDriver);
        // Dates are written in the JVM default time zone, so the written offsets depend on the
        // host.
        DateConverter dateConverter = new DateConverter(DATE_FORMAT, new String[] {DATE_FORMAT}, TimeZone.getDefault());
        xStream.registerConverter(dateConverter);
        xStream.processAnnotations(getClasses());
        // fromXML may create only these classes; an element that maps to any other type fails with
        // an XStreamException.
        xStream.allowTypes(getClasses());
    }

    public Configuration deserialize(File xmlFile) {
        Validate.notNull(xmlFile, "The xml file to deserialize was null");

        try {
            // The cast throws ClassCastException, which the catch does not handle, when the root
            // element maps to an allowed class other than Configuration.
            return (Configuration) xStream.fromXML(xmlFile);
        } catch (XStreamException e) {
            throw ErrorFactory.create("Failed to deserialize the xml in the file " + xmlFile, e);
        }
    }

    public Configuration deserialize(String xmlString) {
        Validate.notNull((Object) xmlString, "The xml string to deserialize was null");

        try {
            return (Configuration) xStream.fromXML(xmlString);
        } catch (XStreamException e) {
            throw ErrorFactory.create("Failed to deserialize the xml in the file " + xmlString, e);
        }
    }

    public void serialize(Configuration configuration, File destination) {
        try (BufferedOutputStream os = IoUtils.openOutput(destination)) {
            xStream.toXML(configuration, os);
        } catch (FileNotFoundException | NoSuchFileException e) {
            throw ErrorFactory.create("File not found: " + destination, e);
        } catch (XStreamException | IOException e) {
            throw ErrorFactory.create("Failed to serialize " + configuration + " to the file " + destination, e);
        }
    }

    public String serialize(Configuration configuration) {
        // With no try here, an XStreamException reaches the caller unwrapped.
        return xStream.toXML(configuration);
    }
}
