/*
 * Gives typed access to an XML document whose root is a startAddress element carrying an int,
 * which can be read or written as a Java int or as an XmlInt. The static type field is resolved
 * once, when the interface is initialised, from the compiled schema type system found through this
 * interface's class loader. Each Factory method hands that type to the loader returned by
 * XmlBeans.getContextTypeLoader, so created or parsed documents are bound to it, and newInstance
 * and parse then cast the result to this interface. For example, parsing
 * <startAddress>16</startAddress> gives a document whose getStartAddress returns 16.
 */
package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Localname: startAddress
 * Namespace: 
 * Java type: noNamespace.StartAddressDocument
 *
 * Automatically generated - do not modify.
 */
public interface StartAddressDocument extends XmlObject
{
    /**
     * A document root locator, to assist in sniffing the root element type.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StartAddressDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("startaddress382bdoctype");
    
    
    /**
     * Gets the "startAddress" element
     */
    int getStartAddress();
    
    /**
     * Gets (as xml) the "startAddress" element
     */
    org.apache.xmlbeans.XmlInt xgetStartAddress();
    
    /**
     * Sets the "startAddress" element
     */
    void setStartAddress(int startAddress);
    
    /**
     * Sets (as xml) the "startAddress" element
     */
    void xsetStartAddress(org.apache.xmlbeans.XmlInt startAddress);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document bound to this type, passing null so the loader applies its
         * default options.
         */
        public static noNamespace.StartAddressDocument newInstance() {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, except that the given options reach the loader; the
         * no-argument form is this call with null.
         */
        public static noNamespace.StartAddressDocument newInstance(XmlOptions options) {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /**
         * Parses XML text into a document of this type; text the loader cannot read as this type
         * is reported as XmlException.
         */
        public static noNamespace.StartAddressDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Options, for example load settings, are passed through to the loader unchanged.
         */
        public static noNamespace.StartAddressDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /**
         * Reads and parses the file; read failures arrive as IOException and content problems as
         * XmlException.
         */
        public static noNamespace.StartAddressDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /**
         * File variant that also forwards options to the loader.
         */
        public static noNamespace.StartAddressDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Loads the document from the URL's content, so access or network errors surface as
         * IOException.
         */
        public static noNamespace.StartAddressDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /**
         * URL variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Parses raw bytes from the stream, leaving character decoding to the loader's parser.
         */
        public static noNamespace.StartAddressDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /**
         * Byte-stream variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Parses from characters that the Reader has already decoded.
         */
        public static noNamespace.StartAddressDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /**
         * Reader variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the document from a StAX reader; only XmlException is declared for this source.
         */
        public static noNamespace.StartAddressDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /**
         * StAX variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static noNamespace.StartAddressDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /**
         * DOM variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from an XMLBeans XMLInputStream, which can also throw XMLStreamException while
         * events are read.
         */
        public static noNamespace.StartAddressDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /**
         * XMLInputStream variant with options forwarded.
         */
        public static noNamespace.StartAddressDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.StartAddressDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a wrapper stream that checks the events of xis against this type as they are
         * read; no document is built, so the result is not cast.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper with options forwarded to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
