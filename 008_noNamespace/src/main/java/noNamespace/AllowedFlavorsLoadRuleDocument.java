/*
 * Binds, through XmlBeans, a document whose root element AllowedFlavorsLoadRule holds an ordered
 * list of string FirmwareFlavor children. The static type field resolves the compiled schema type
 * once. Each Factory method hands that type, with the caller's input and options, to the context
 * type loader and casts the returned XmlObject to this interface. The document interface reads,
 * replaces or appends its single root element. The nested element interface reads and edits the
 * flavor list by index, either as plain String values or as XmlString nodes.
 */
package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Java type: noNamespace.AllowedFlavorsLoadRuleDocument
 *
 * Automatically generated - do not modify.
 */
public interface AllowedFlavorsLoadRuleDocument extends XmlObject
{
    /**
     * Evaluated once when the interface is initialized. The Class object comes from the helper's
     * classForName and is cached in the helper's static field, so later reads skip the lookup. Its
     * class loader then locates the compiled type system named by the string constant, and
     * resolveHandle selects this document type from it. Every cast in the Factory below depends on
     * this value. If the class cannot be found, classForName turns the ClassNotFoundException into
     * a NoClassDefFoundError, which propagates out of the initialization of this field.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader((AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocument == null ? (AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocument = AllowedFlavorsLoadRuleDocumentClasses.classForName("noNamespace.AllowedFlavorsLoadRuleDocument")) : AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("allowedflavorsloadrulecea8doctype");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type through the context type loader. Passing null
         * options lets the loader use its default settings.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument newInstance() {
          // The loader's return type is XmlObject; the cast holds because the schema type
          // requested is this interface's own type.
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader in
         * place of null.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument newInstance(XmlOptions options) {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException{
          // Parses the whole string as XML and binds the result to this document type. Only
          // XmlException is declared because the text is already in memory and no stream is
          // opened.
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Same as the one-argument form, but the options are passed to the loader unchanged.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          // Reads the document from the file. File access failures come back as IOException, while
          // malformed or unbindable content comes back as XmlException.
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the file parse; the XmlOptions go straight to the loader.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( file, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * The loader opens the URL itself, so connection and read failures surface here as
         * IOException.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the URL parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( u, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Parses from an already open byte stream; read errors come back as IOException.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the byte stream parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( is, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Takes character input, so the text has already been decoded by the Reader, unlike the
         * InputStream forms.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the Reader parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( r, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Reads from a javax.xml.stream reader. Only XmlException is declared here, unlike the
         * InputStream and Reader forms.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the StAX parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Takes an existing DOM node instead of serialized text; only XmlException is declared.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException{
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the DOM parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( node, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Takes XmlBeans' own org.apache.xmlbeans.xml.stream.XMLInputStream, not the
         * javax.xml.stream reader. Besides XmlException it can throw that package's
         * XMLStreamException.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream sr) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Options variant of the XMLInputStream parse.
         */
        public static noNamespace.AllowedFlavorsLoadRuleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream sr, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.AllowedFlavorsLoadRuleDocument) XmlBeans.getContextTypeLoader().parse( sr, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        /**
         * Unlike the parse methods, this returns no bound object. It wraps the given stream in one
         * that checks its events against this document type. The result needs no cast because it
         * is still an XMLInputStream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.AllowedFlavorsLoadRuleDocument.type, null );
        }
        
        /**
         * Same wrapping, but with caller-supplied options instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.AllowedFlavorsLoadRuleDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the AllowedFlavorsLoadRule element
     */
    noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule getAllowedFlavorsLoadRule();
    
    /**
     * Sets the AllowedFlavorsLoadRule element
     */
    void setAllowedFlavorsLoadRule(noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule allowedFlavorsLoadRule);
    
    /**
     * Appends and returns a new empty AllowedFlavorsLoadRule element
     */
    noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule addNewAllowedFlavorsLoadRule();
    
    /**
     * The element type holding a list of firmware flavors.
     */
    public interface AllowedFlavorsLoadRule extends XmlObject
    {
        /**
         * Resolved like the document's type field, but through the helper's second cached Class.
         * That Class is named by the nested interface's binary name with a dollar sign, and the
         * element's own handle is resolved from the same type system. The nested Factory casts
         * rely on this value.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader((AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocumentAllowedFlavorsLoadRule == null ? (AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocumentAllowedFlavorsLoadRule = AllowedFlavorsLoadRuleDocumentClasses.classForName("noNamespace.AllowedFlavorsLoadRuleDocument$AllowedFlavorsLoadRule")) : AllowedFlavorsLoadRuleDocumentClasses.classAllowedFlavorsLoadRuleDocumentAllowedFlavorsLoadRule).getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("allowedflavorsloadruled38delemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Only newInstance exists at this level, with no parse methods. An element read from
             * XML is therefore reached through the outer Factory and getAllowedFlavorsLoadRule.
             */
            public static noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule newInstance() {
              // The result is a standalone element value. It can be handed to
              // setAllowedFlavorsLoadRule on a document, whose parameter has this type.
              return (noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule.type, null );
            }
            
            /**
             * Options variant; the options are passed unchanged to the loader.
             */
            public static noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule newInstance(XmlOptions options) {
              return (noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule) XmlBeans.getContextTypeLoader().newInstance( noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }

        /**
         * Gets array of all FirmwareFlavor elements
         */
        java.lang.String[] getFirmwareFlavorArray();
        
        /**
         * Gets ith FirmwareFlavor element
         */
        java.lang.String getFirmwareFlavorArray(int i);
        
        /**
         * Gets (as xml) array of all FirmwareFlavor elements
         */
        org.apache.xmlbeans.XmlString[] xgetFirmwareFlavorArray();
        
        /**
         * Gets (as xml) ith FirmwareFlavor element
         */
        org.apache.xmlbeans.XmlString xgetFirmwareFlavorArray(int i);
        
        /**
         * Returns number of FirmwareFlavor element
         */
        int sizeOfFirmwareFlavorArray();
        
        /**
         * Sets array of all FirmwareFlavor element
         */
        void setFirmwareFlavorArray(java.lang.String[] firmwareFlavorArray);
        
        /**
         * Sets ith FirmwareFlavor element
         */
        void setFirmwareFlavorArray(int i, java.lang.String firmwareFlavor);
        
        /**
         * Sets (as xml) array of all FirmwareFlavor element
         */
        void xsetFirmwareFlavorArray(org.apache.xmlbeans.XmlString[] firmwareFlavorArray);
        
        /**
         * Sets (as xml) ith FirmwareFlavor element
         */
        void xsetFirmwareFlavorArray(int i, org.apache.xmlbeans.XmlString firmwareFlavor);
        
        /**
         * Inserts the value as the ith FirmwareFlavor element
         */
        void insertFirmwareFlavor(int i, java.lang.String firmwareFlavor);
        
        /**
         * Appends the value as the last FirmwareFlavor element
         */
        void addFirmwareFlavor(java.lang.String firmwareFlavor);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith FirmwareFlavor element
         */
        org.apache.xmlbeans.XmlString insertNewFirmwareFlavor(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last FirmwareFlavor element
         */
        org.apache.xmlbeans.XmlString addNewFirmwareFlavor();
        
        /**
         * Removes the ith FirmwareFlavor element
         */
        void removeFirmwareFlavor(int i);
    }
}
