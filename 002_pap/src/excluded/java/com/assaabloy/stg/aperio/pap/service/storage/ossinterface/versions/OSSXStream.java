/*
 * Converts SiteConfiguration objects to and from XML through one XStream instance, with a subclass
 * choosing the XML version and the classes that get mapped. initStream must run once before any
 * deserialize or serialize call, because xStream stays null until then. The File and String
 * variants of each direction share that one configured instance.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.versions;

import com.assaabloy.stg.aperio.pap.common.exception.AppException;
import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.domain.ossinterface.XMLVersion;
import com.assaabloy.stg.aperio.pap.util.FileUtils2;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.SiteConfiguration;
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

public abstract class OSSXStream {
    /**
     * Set only by initStream and then used by all four conversion methods.
     */
    protected XStream xStream;
    /**
     * An ISO 8601 timestamp with a zone offset such as +02:00 or Z. It is used as the output
     * format and as the only pattern accepted on input.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public abstract XMLVersion getXmlVersion();

    protected abstract Class<?>[] getClasses();

    protected void initStream() {
        QNameMap qmap = new QNameMap();
        qmap.setDefaultNamespace("http://oss-so.com");
        // XStream's name coder here writes a '$' in class or field names as "ddd" and writes the
        // escape character as a single "_" instead of the default doubled underscore.
        StaxDriver staxDriver = new StaxDriver(qmap, new XmlFriendlyNameCoder("ddd", "_"));
        // Lets the StAX writer declare namespaces itself, so the default namespace is written into
        // the output.
        staxDriver.setRepairingNamespace(true);

        xStream = new XStream(staxDriver);

        String[] patterns = {DATE_FORMAT};
        DateConverter dateConverter = new DateConverter(
                DATE_FORMAT,
                patterns,
                TimeZone.getDefault());
        xStream.registerConverter(dateConverter);
        xStream.processAnnotations(getClasses());
        // The same class list drives the element naming from annotations and the types that
        // XStream's permission check lets through when reading.
        xStream.allowTypes(getClasses());
    }

    public SiteConfiguration deserialize(final File xmlFile) {
        Preconditions.checkNotNull(xmlFile, () -> "The xml file to deserialize was null");

        try {
            // A root element that maps to a different type passes XStream but fails this cast with
            // a ClassCastException, which is not wrapped in AppException.
            return (SiteConfiguration) xStream.fromXML(xmlFile);
        } catch (XStreamException e) {
            throw new AppException("Failed to deserialize the xml in the file " + xmlFile, e);
        }
    }

    public SiteConfiguration deserialize(final String xmlFileContent) {
        Preconditions.checkNotNull(
                (Object) xmlFileContent,
                () -> "The xml string to deserialize was null"
        );

        try {
            return (SiteConfiguration) xStream.fromXML(xmlFileContent);
        } catch (XStreamException e) {
            throw new AppException("Failed to deserialize the xml in the file " + xmlFileContent, e);
        }
    }

    public void serialize(final SiteConfiguration siteConfiguration, final File file) {
        // Try-with-resources closes the stream. A failure on close is also an IOException and ends
        // up as an AppException.
        try (BufferedOutputStream outputStream = FileUtils2.openOutputStream(file)) {
            xStream.toXML(siteConfiguration, outputStream);
        } catch (FileNotFoundException | NoSuchFileException e) {
            throw FirmwareException.create(file, e);
        } catch (XStreamException | IOException e) {
            throw new AppException("Failed to serialize " + siteConfiguration + " to the file " + file, e);
        }
    }

    public String serialize(final SiteConfiguration siteConfiguration) {
        // Unlike the file variant, any XStreamException is passed to the caller unwrapped.
        return xStream.toXML(siteConfiguration);
    }
}
