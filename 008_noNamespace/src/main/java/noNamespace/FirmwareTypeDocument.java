package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public interface FirmwareTypeDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first loaded, from the schema type system found through
     * this interface's own class loader. Every factory method below passes this handle, so all of
     * them share one definition. If that type system cannot be reached from this loader, the first
     * use of the interface fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FirmwareTypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("firmwaretype028edoctype");

    /**
     * This element represents the type of this image file. The image file type
     * names are applied from the hardware manufacturer and all reference a specific
     * platform.
     *
     *
     * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
     * @return the value (or nil) of element <firmwaretype> for this document.
     */
    java.lang.String getFirmwareType();

    /**
     * This element represents the type of this image file. The image file type
     * names are applied from the hardware manufacturer and all reference a specific
     * platform.
     *
     *
     * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
     * @return the (nillable) value of element <firmwaretype> for this document.
     */
    XmlString xgetFirmwareType();

    /**
     * This element represents the type of this image file. The image file type
     * names are applied from the hardware manufacturer and all reference a specific
     * platform.
     *
     * @param firmwaretype the value for <firmwaretype> element of this document.
     */
    void setFirmwareType(java.lang.String firmwaretype);

    /**
     * This element represents the type of this image file. The image file type
     * names are applied from the hardware manufacturer and all reference a specific
     * platform.
     *
     * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
     * @param firmwaretype the value for <firmwaretype> element of this document.
     */
    void xsetFirmwareType(XmlString firmwaretype);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Private so that only the static methods can be used; instances of the document come from
         * the type loader, not from this class.
         */
        private Factory() {
        }

        /**
         * Uses the context type loader, so the result follows the current thread's class loader
         * rather than this interface's. Null options means library defaults.
         */
        public static FirmwareTypeDocument newInstance() {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().newInstance(FirmwareTypeDocument.type, null);
        }

        /**
         * Options given here apply only to creating this instance. They are not remembered for
         * later parses.
         */
        public static FirmwareTypeDocument newInstance(XmlOptions options) {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().newInstance(FirmwareTypeDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static FirmwareTypeDocument parse(java.lang.String xmlAsString) throws XmlException {
            // The expected type is passed so that a document whose root is not firmwaretype is
            // rejected with an XmlException rather than returned. The cast relies on that check.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Same as the single-argument form, except that the caller's options (for example,
            // validation or whitespace handling) apply to this parse only.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, FirmwareTypeDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static FirmwareTypeDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // May throw IOException for an unreadable file before any XML is seen. XmlException
            // covers malformed content or a wrong root element.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(file, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(file, FirmwareTypeDocument.type, options);
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static FirmwareTypeDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // The URL is opened by the loader, so network or access failures surface as
            // IOException.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(u, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(u, FirmwareTypeDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static FirmwareTypeDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            // The stream is read by the loader. It is left to the caller to close.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(is, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(is, FirmwareTypeDocument.type, options);
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static FirmwareTypeDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // A Reader bypasses byte-level encoding detection, so the characters are taken as
            // already decoded.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(r, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(r, FirmwareTypeDocument.type, options);
        }

        /**
         * @param sr the XMLStreamReader from which to load an xml document
         */
        public static FirmwareTypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Reads from the reader's current position, so the caller must not have advanced it
            // past the start of the intended element.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(sr, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(sr, FirmwareTypeDocument.type, options);
        }

        /**
         * @param node the Node from which to load an xml document
         */
        public static FirmwareTypeDocument parse(org.w3c.dom.Node node) throws XmlException {
            // The node's content is copied into a new store, so later changes to the DOM do not
            // affect the returned document.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(node, FirmwareTypeDocument.type, null);
        }

        public static FirmwareTypeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(node, FirmwareTypeDocument.type, options);
        }

        /**
         * @param xis the XMLInputStream from which to load an xml document
         */
        public static FirmwareTypeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Older streaming interface. It may also throw XMLStreamException from the underlying
            // stream.
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(xis, FirmwareTypeDocument.type, null);
        }

        /**
         * @param xis the XMLInputStream from which to load an xml document
         */
        public static FirmwareTypeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (FirmwareTypeDocument) XmlBeans.getContextTypeLoader().parse(xis, FirmwareTypeDocument.type, options);
        }

        /**
         * Wraps the stream so that events are checked against this document type as they are read,
         * rather than after a full parse.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FirmwareTypeDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FirmwareTypeDocument.type, options);
        }
    }
}
