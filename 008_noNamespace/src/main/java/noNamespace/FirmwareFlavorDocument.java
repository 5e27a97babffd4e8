/*
 * Maps an XML document type, resolved from a compiled schema type system, onto a Java interface
 * backed by the XMLBeans runtime. Its four accessors read and write the document's string value,
 * either as a Java String or as an XmlString that keeps schema typing. The nested Factory is the
 * way to get instances: each method passes the type field and the caller's options, or null for
 * defaults, to the context type loader and casts the result. The newValidatingXMLInputStream pair
 * differs from the rest by returning a checking stream instead of a document.
 */
package noNamespace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlObject, so instances also offer the generic XMLBeans operations such as validation,
 * copying and saving back to XML.
 */
public interface FirmwareFlavorDocument extends XmlObject {
    /**
     * Resolves the schema type by handle from the type system named here, loaded through this
     * interface's class loader; Factory passes this object to the loader so parsed input is
     * checked against it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FirmwareFlavorDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("firmwareflavor08f2doctype");

    String getFirmwareFlavor();

    /**
     * Gives the value as an XmlString instead of converting it to String, for callers that need
     * the XML-typed object.
     */
    XmlString xgetFirmwareFlavor();

    void setFirmwareFlavor(String str);

    /**
     * Assigns the value from an XmlString, the typed counterpart of setFirmwareFlavor.
     */
    void xsetFirmwareFlavor(XmlString xmlString);

    /**
     * Groups the static ways to create or load a FirmwareFlavorDocument; each method here passes
     * FirmwareFlavorDocument.type so the loader builds this type.
     */
    public static final class Factory {
        /**
         * Starts an empty document of this type, ready to be filled through setFirmwareFlavor or
         * xsetFirmwareFlavor.
         */
        public static FirmwareFlavorDocument newInstance() {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().newInstance(FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument newInstance(XmlOptions xmlOptions) {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().newInstance(FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * str holds XML markup, not a path: passing a file name such as a plain path string fails
         * with XmlException, because that text is not XML.
         */
        public static FirmwareFlavorDocument parse(String str) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(str, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(str, FirmwareFlavorDocument.type, xmlOptions);
        }

        public static FirmwareFlavorDocument parse(File file) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(file, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(file, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Loads from the resource at the URL; a failure to open or read it is reported as
         * IOException.
         */
        public static FirmwareFlavorDocument parse(URL url) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(url, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(url, FirmwareFlavorDocument.type, xmlOptions);
        }

        public static FirmwareFlavorDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(inputStream, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(inputStream, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Takes decoded characters, so any encoding declaration inside the XML does not change how
         * the text is read.
         */
        public static FirmwareFlavorDocument parse(Reader reader) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(reader, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(reader, FirmwareFlavorDocument.type, xmlOptions);
        }

        public static FirmwareFlavorDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Wraps the content of a DOM node as a typed document; that content must match this
         * document type or XmlException follows.
         */
        public static FirmwareFlavorDocument parse(Node node) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(node, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(node, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Reads events from the XMLBeans XMLInputStream API, which brings its own
         * XMLStreamException in addition to XmlException.
         */
        public static FirmwareFlavorDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, FirmwareFlavorDocument.type, null);
        }

        public static FirmwareFlavorDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (FirmwareFlavorDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Returns a stream that yields the same events while validating them against this document
         * type as they are consumed, using default options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, FirmwareFlavorDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, FirmwareFlavorDocument.type, xmlOptions);
        }

        /**
         * Private so Factory is never instantiated; callers use its static methods.
         */
        private Factory() {
        }
    }
}
