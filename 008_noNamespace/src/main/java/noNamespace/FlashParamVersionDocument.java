/*
 * Describes, as an Apache XMLBeans interface, an XML document whose root is a flashParamVersion
 * element with three string children: majorVersion, minorVersion and patchVersion. All three are
 * typed as strings and are read or written as plain Java Strings or as XmlString values. No
 * numeric parsing or comparison of the parts takes place in this code. A caller builds an empty
 * document with Factory.newInstance and adds the root with addNewFlashParamVersion, or obtains a
 * filled one through Factory.parse. Every factory method relies on the static type fields below
 * and on the thread's context type loader.
 */
package noNamespace;


/**
 * A document containing one flashParamVersion(@) element.
 *
 * This is a complex type.
 */
public interface FlashParamVersionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set during interface initialization: the type system with the given name is loaded through
     * this interface's class loader, and the flashParamVersion document type is resolved from it.
     * A failure there makes the interface unusable, because every factory method reads this field.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FlashParamVersionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("flashparamversion0842doctype");
    
    /**
     * Gets the "flashParamVersion" element
     */
    noNamespace.FlashParamVersionDocument.FlashParamVersion getFlashParamVersion();
    
    /**
     * Sets the "flashParamVersion" element
     */
    void setFlashParamVersion(noNamespace.FlashParamVersionDocument.FlashParamVersion flashParamVersion);
    
    /**
     * Appends and returns a new empty "flashParamVersion" element
     */
    noNamespace.FlashParamVersionDocument.FlashParamVersion addNewFlashParamVersion();
    
    /**
     * An XML flashParamVersion(@).
     *
     * This is a complex type.
     */
    public interface FlashParamVersion extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Element type for flashParamVersion itself, looked up under a separate handle in the same
         * type system. Only whole documents have parse methods; for this element type, the inner
         * Factory offers newInstance alone.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FlashParamVersion.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("flashparamversion9cd9elemtype");
        
        /**
         * Gets the "majorVersion" element
         */
        java.lang.String getMajorVersion();
        
        /**
         * Gets (as xml) the "majorVersion" element
         */
        org.apache.xmlbeans.XmlString xgetMajorVersion();
        
        /**
         * Sets the "majorVersion" element
         */
        void setMajorVersion(java.lang.String majorVersion);
        
        /**
         * Sets (as xml) the "majorVersion" element
         */
        void xsetMajorVersion(org.apache.xmlbeans.XmlString majorVersion);
        
        /**
         * Gets the "minorVersion" element
         */
        java.lang.String getMinorVersion();
        
        /**
         * Gets (as xml) the "minorVersion" element
         */
        org.apache.xmlbeans.XmlString xgetMinorVersion();
        
        /**
         * Sets the "minorVersion" element
         */
        void setMinorVersion(java.lang.String minorVersion);
        
        /**
         * Sets (as xml) the "minorVersion" element
         */
        void xsetMinorVersion(org.apache.xmlbeans.XmlString minorVersion);
        
        /**
         * Gets the "patchVersion" element
         */
        java.lang.String getPatchVersion();
        
        /**
         * Gets (as xml) the "patchVersion" element
         */
        org.apache.xmlbeans.XmlString xgetPatchVersion();
        
        /**
         * Sets the "patchVersion" element
         */
        void setPatchVersion(java.lang.String patchVersion);
        
        /**
         * Sets (as xml) the "patchVersion" element
         */
        void xsetPatchVersion(org.apache.xmlbeans.XmlString patchVersion);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Returns a detached flashParamVersion element built with default options. Its version
             * parts stay unset until their setters run, and it can be attached to a document with
             * setFlashParamVersion.
             */
            public static noNamespace.FlashParamVersionDocument.FlashParamVersion newInstance() {
              return (noNamespace.FlashParamVersionDocument.FlashParamVersion) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Identical to the no-argument version except that the options reach the loader.
             */
            public static noNamespace.FlashParamVersionDocument.FlashParamVersion newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (noNamespace.FlashParamVersionDocument.FlashParamVersion) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document. Before any version part can be set, a flashParamVersion root
         * has to be created with addNewFlashParamVersion or supplied with setFlashParamVersion.
         */
        public static noNamespace.FlashParamVersionDocument newInstance() {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Passing null here has the same effect as calling the no-argument form.
         */
        public static noNamespace.FlashParamVersionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.FlashParamVersionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string with the document type as the expected type. XmlException reports
          // XML that cannot be read. The cast assumes the loader returns a
          // FlashParamVersionDocument.
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.FlashParamVersionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Sources read from outside memory, meaning files, URLs, streams and readers, declare
          // IOException next to XmlException. Each source has a pair of overloads that differ only
          // in passing the caller's options instead of null.
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * For a byte stream, the loader reads the XML from the stream. This method adds nothing
         * but the type, null options and the cast.
         */
        public static noNamespace.FlashParamVersionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Parsing from a StAX reader or a DOM node declares no IOException, only XmlException.
         */
        public static noNamespace.FlashParamVersionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.FlashParamVersionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.FlashParamVersionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * Options passed with a node are handed on untouched, just as in the other option-taking
         * overloads.
         */
        public static noNamespace.FlashParamVersionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.FlashParamVersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated overloads for the XMLBeans XMLInputStream. They delegate to the loader in
          // the same way as the other parse methods.
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.FlashParamVersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.FlashParamVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped XMLInputStream that the loader validates against the document type
          // as events are pulled from it. Nothing is parsed into a document, so no cast appears.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options form of the validating wrapper; the options are passed on with the same
          // stream and type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
