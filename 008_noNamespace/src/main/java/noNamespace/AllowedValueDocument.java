/*
 * Binds, through XmlBeans, a document whose root element AllowedValue holds a single string value.
 * The static type field resolves the compiled schema type once through the helper's cached Class.
 * Each Factory method passes that type, with the caller's input and optional XmlOptions, to the
 * context type loader and casts the result to this interface. The value can be read or written as
 * a plain String, or as an XmlString node through the x-prefixed accessors.
 */
package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Java type: noNamespace.AllowedValueDocument
 *
 * Automatically generated - do not modify.
 */
public interface AllowedValueDocument extends XmlObject
{
    /**
     * Evaluated once when the interface is initialized. The Class comes from the helper's
     * classForName and is cached in its single static field. Its class loader finds the compiled
     * type system named by the constant, and resolveHandle picks this document type from it. A
     * missing class surfaces as the NoClassDefFoundError raised by classForName.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader((AllowedValueDocumentClasses.classAllowedValueDocument == null ? (AllowedValueDocumentClasses.classAllowedValueDocument = AllowedValueDocumentClasses.classForName("noNamespace.AllowedValueDocument")) : AllowedValueDocumentClasses.classAllowedValueDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("allowedvalue83a2doctype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document through the context type loader, with null options so the
         * loader's defaults apply.
         */
        public static noNamespace.AllowedValueDocument newInstance() {
          // The cast holds because the loader is asked for exactly this interface's schema type.
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedValueDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with the caller's options in place of null.
         */
        public static noNamespace.AllowedValueDocument newInstance(XmlOptions options) {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedValueDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.AllowedValueDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException{
          // Parses the string as XML bound to this document type. Only XmlException is declared,
          // since no stream is opened.
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.AllowedValueDocument.type, null );
        }
        
        /**
         * Options variant of the string parse.
         */
        public static noNamespace.AllowedValueDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.AllowedValueDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.AllowedValueDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          // Reads from the file; access failures give IOException, and bad or unbindable content
          // gives XmlException.
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.AllowedValueDocument.type, null );
        }
        
        /**
         * Options variant of the file parse.
         */
        public static noNamespace.AllowedValueDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * The loader opens the URL itself, so fetch failures arrive as IOException.
         */
        public static noNamespace.AllowedValueDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Parses from an already open byte stream; read errors come back as IOException.
         */
        public static noNamespace.AllowedValueDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Character input, already decoded by the Reader.
         */
        public static noNamespace.AllowedValueDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Reads StAX events; only XmlException is declared.
         */
        public static noNamespace.AllowedValueDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Starts from an existing DOM node rather than serialized text.
         */
        public static noNamespace.AllowedValueDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException{
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Uses XmlBeans' own XMLInputStream type, which may also throw its XMLStreamException.
         */
        public static noNamespace.AllowedValueDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream sr) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedValueDocument.type, null );
        }
        
        public static noNamespace.AllowedValueDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream sr, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.AllowedValueDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedValueDocument.type, options );
        }
        
        /**
         * Returns a stream that checks the passed events against this document type rather than a
         * bound object, so no cast is needed.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.AllowedValueDocument.type, null );
        }
        
        /**
         * Same validating wrapper, with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.AllowedValueDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the AllowedValue element
     */
    java.lang.String getAllowedValue();
    
    /**
     * Gets (as xml) the AllowedValue element
     */
    org.apache.xmlbeans.XmlString xgetAllowedValue();
    
    /**
     * Sets the AllowedValue element
     */
    void setAllowedValue(java.lang.String allowedValue);
    
    /**
     * Sets (as xml) the AllowedValue element
     */
    void xsetAllowedValue(org.apache.xmlbeans.XmlString allowedValue);
}
