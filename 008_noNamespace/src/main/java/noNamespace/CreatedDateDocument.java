/*
 * Binds an XML document whose top-level element holds a string value to a typed Java view, using
 * the XMLBeans runtime. The schema type is resolved once into the interface's type field, and
 * every Factory method hands that same type to the context type loader so the created or loaded
 * object can be cast to CreatedDateDocument. Callers obtain instances through Factory, then read
 * or write the element's value either as a Java String or as an XmlString.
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

public interface CreatedDateDocument extends XmlObject {
    /**
     * Looked up by handle in a named schema type system found on this interface's own class
     * loader, and set when the interface is initialized; each Factory call reuses it instead of
     * resolving the type again.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(CreatedDateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("createddate509ddoctype");

    String getCreatedDate();

    /**
     * Unlike the String getter, returns the value as a schema-typed XmlString, which carries XML
     * type information alongside the text.
     */
    XmlString xgetCreatedDate();

    void setCreatedDate(String str);

    /**
     * Sets the element from an XmlString rather than a plain String, for callers already holding a
     * typed value, such as one returned by another document's xget call.
     */
    void xsetCreatedDate(XmlString xmlString);

    public static final class Factory {
        /**
         * Creates an empty document of this type with default options; the overload below differs
         * only by passing the caller's XmlOptions instead of null.
         */
        public static CreatedDateDocument newInstance() {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().newInstance(CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument newInstance(XmlOptions xmlOptions) {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().newInstance(CreatedDateDocument.type, xmlOptions);
        }

        /**
         * The String is the XML text itself, not a file name or path; input that is malformed or
         * does not match this document type makes the loader throw XmlException.
         */
        public static CreatedDateDocument parse(String str) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(str, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(str, CreatedDateDocument.type, xmlOptions);
        }

        /**
         * Reading the file can fail with IOException, while bad content still surfaces as
         * XmlException, so callers must handle both.
         */
        public static CreatedDateDocument parse(File file) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(file, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(file, CreatedDateDocument.type, xmlOptions);
        }

        public static CreatedDateDocument parse(URL url) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(url, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(url, CreatedDateDocument.type, xmlOptions);
        }

        public static CreatedDateDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(inputStream, CreatedDateDocument.type, xmlOptions);
        }

        public static CreatedDateDocument parse(Reader reader) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(reader, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(reader, CreatedDateDocument.type, xmlOptions);
        }

        public static CreatedDateDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, CreatedDateDocument.type, xmlOptions);
        }

        /**
         * Builds the typed view from an existing DOM node, so code that already holds a parsed DOM
         * tree does not have to parse text again.
         */
        public static CreatedDateDocument parse(Node node) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(node, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(node, CreatedDateDocument.type, xmlOptions);
        }

        public static CreatedDateDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CreatedDateDocument.type, null);
        }

        public static CreatedDateDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (CreatedDateDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, CreatedDateDocument.type, xmlOptions);
        }

        /**
         * Returns a wrapper stream that checks the events it yields against this document type
         * while the caller reads, rather than building a document object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CreatedDateDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, CreatedDateDocument.type, xmlOptions);
        }

        /**
         * Private so Factory cannot be instantiated; it only groups static entry points.
         */
        private Factory() {
        }
    }
}
