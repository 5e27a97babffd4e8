/*
 * Binds an XML document whose root is the AaCode element to a typed Java view through Apache
 * XmlBeans. The type constant finds the compiled schema type for this document once, when the
 * interface is initialized, using the class loader that loaded this interface. The accessors read
 * and write the element's text either as a plain String or as an XmlString. Every Factory method
 * hands that same type constant to the thread's context type loader, so each created or parsed
 * object is bound to this document type; a null options argument means the library defaults.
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
 * An XML document type.
 * Java type: noNamespace.AaCodeDocument
 */
public interface AaCodeDocument extends XmlObject {

    /**
     * Resolved during interface initialization. The Class object comes from the holder's static
     * field, or is loaded by name and stored there on first use. It is needed only for its class
     * loader, which is passed to typeSystemForClassLoader to load the named compiled type system
     * that loader can see; resolveHandle then picks this document's type out of that system. If
     * the class cannot be found, the holder throws NoClassDefFoundError and the interface fails to
     * initialize.
     */
    final SchemaType       type = (SchemaType) XmlBeans. typeSystemForClassLoader ((AaCodeDocumentClassHolder.aaCodeDocumentClass == null ? (AaCodeDocumentClassHolder. aaCodeDocumentClass = AaCodeDocumentClassHolder.classForName("noNamespace.AaCodeDocument")) : AaCodeDocumentClassHolder. aaCodeDocumentClass ). getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "aacode27e6doctype" );

    /**
     * Gets the AaCode element
     */
    String getAaCode();

    /**
     * Gets (as xml) the AaCode element
     */
    XmlString xgetAaCode();

    /**
     * Sets the AaCode element
     */
    void setAaCode( String aaCode );

    /**
     * Sets (as xml) the AaCode element
     */
    void xsetAaCode( XmlString aaCode );

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document with default options; the cast holds because the loader builds
         * the instance from AaCodeDocument.type.
         */
        public static AaCodeDocument newInstance() {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().newInstance(AaCodeDocument.type, null);
        }

        /**
         * Passes the caller's options through to the loader when creating the document.
         */
        public static AaCodeDocument newInstance(XmlOptions options) {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().newInstance(AaCodeDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static AaCodeDocument parse(String xmlAsString) throws XmlException {
            // Parses XML text held in a string; XmlException is raised when the text is not
            // well-formed or its root does not match this document type.
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(String xmlAsString, XmlOptions options) throws XmlException{
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AaCodeDocument.type, options);
        }

        /**
         * @param file the file from which to load an XML document
         */
        public static AaCodeDocument parse(File file) throws XmlException, IOException {
            // Reads the document from a file; IOException covers read failures and XmlException
            // covers parse failures.
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(file, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(file, AaCodeDocument.type, options);
        }

        /**
         * @param u the URL from which to load an XML document
         */
        public static AaCodeDocument parse(URL u) throws XmlException, IOException {
            // Loads and parses the content behind the URL, with the same split between I/O errors
            // and parse errors.
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(u, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(u, AaCodeDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an XML document
         */
        public static AaCodeDocument parse(InputStream is) throws XmlException, IOException {
            // Parses raw bytes, so the parser must work out the character encoding from the XML
            // itself.
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(is, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(is, AaCodeDocument.type, options);
        }

        /**
         * @param r the Reader from which to load an XML document
         */
        public static AaCodeDocument parse(Reader r) throws XmlException, IOException {
            // Parses characters that the Reader has already decoded.
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(r, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(r, AaCodeDocument.type, options);
        }

        /**
         * Builds the document from a StAX reader's events; only XmlException is declared here, not
         * IOException.
         */
        public static AaCodeDocument parse(XMLStreamReader sr) throws XmlException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(sr, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(sr, AaCodeDocument.type, options);
        }

        /**
         * Loads the content of an existing DOM node into a new document of this type.
         */
        public static AaCodeDocument parse(Node node) throws XmlException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(node, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(node, AaCodeDocument.type, options);
        }

        /**
         * Reads XmlBeans stream events, which can also fail with XMLStreamException.
         */
        public static AaCodeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(xis, AaCodeDocument.type, null);
        }

        public static AaCodeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (AaCodeDocument) XmlBeans.getContextTypeLoader().parse(xis, AaCodeDocument.type, options);
        }

        /**
         * Returns a wrapper that validates the stream's events against this document type as they
         * are read, instead of building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AaCodeDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AaCodeDocument.type, options);
        }

        /**
         * Private, so the factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
