/*
 * Gives a typed Java view of an XML document type through XMLBeans, exposing the document's string
 * value both as a plain String and as an XmlString, while its nested Factory creates or parses
 * instances. Every Factory method asks the context type loader for the same resolved type stored
 * in the type field and then casts the result. Input that does not parse to this document type
 * makes the loader throw XmlException. Options passed as null mean the loader's defaults.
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

public interface DependencyDocument extends XmlObject {
    /**
     * A static interface field, so it is resolved when DependencyDocument is first initialized;
     * resolveHandle looks up the schema type by its handle within the type system found on this
     * interface's class loader.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DependencyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("dependency5884doctype");

    /**
     * Returns the value as a Java String, converted from the stored XML text.
     */
    String getDependency();

    XmlString xgetDependency();

    /**
     * Replaces the value with the given Java String; xsetDependency below takes the schema-typed
     * form instead.
     */
    void setDependency(String str);

    void xsetDependency(XmlString xmlString);

    /**
     * Holds no state and routes each call to XmlBeans.getContextTypeLoader(), so the loader used
     * depends on the calling thread's context class loader at call time.
     */
    public static final class Factory {
        public static DependencyDocument newInstance() {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().newInstance(DependencyDocument.type, null);
        }

        /**
         * Same as the no-argument newInstance, except the caller's options shape how the new empty
         * document is set up.
         */
        public static DependencyDocument newInstance(XmlOptions xmlOptions) {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().newInstance(DependencyDocument.type, xmlOptions);
        }

        public static DependencyDocument parse(String str) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(str, DependencyDocument.type, null);
        }

        /**
         * Parses the XML text in str with the given options; passing null for xmlOptions behaves
         * like the one-argument overload.
         */
        public static DependencyDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(str, DependencyDocument.type, xmlOptions);
        }

        public static DependencyDocument parse(File file) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(file, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(file, DependencyDocument.type, xmlOptions);
        }

        /**
         * Fetches the document from the URL; network or read problems surface as IOException,
         * content problems as XmlException.
         */
        public static DependencyDocument parse(URL url) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(url, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(url, DependencyDocument.type, xmlOptions);
        }

        /**
         * Reads raw XML bytes, leaving the parser to work out the character encoding; the Reader
         * overloads below take characters that are already decoded.
         */
        public static DependencyDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(inputStream, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(inputStream, DependencyDocument.type, xmlOptions);
        }

        public static DependencyDocument parse(Reader reader) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(reader, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(reader, DependencyDocument.type, xmlOptions);
        }

        /**
         * Builds the document from a StAX XMLStreamReader; unlike the file, URL, stream and Reader
         * overloads it declares only XmlException.
         */
        public static DependencyDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, DependencyDocument.type, xmlOptions);
        }

        public static DependencyDocument parse(Node node) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(node, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(node, DependencyDocument.type, xmlOptions);
        }

        /**
         * Same loading path for the XMLBeans XMLInputStream event API, which adds that API's
         * XMLStreamException to the declared failures.
         */
        public static DependencyDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, DependencyDocument.type, null);
        }

        public static DependencyDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (DependencyDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, DependencyDocument.type, xmlOptions);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, DependencyDocument.type, null);
        }

        /**
         * Like the one-argument form, but the caller's options steer how the wrapped stream
         * validates against the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, DependencyDocument.type, xmlOptions);
        }

        /**
         * Keeps Factory from being instantiated, since all of its members are static.
         */
        private Factory() {
        }
    }
}
