/*
 * Describes an XML document for the XmlBeans library whose root is a loadRules element with five
 * optional children: allowedVersions, allowedFlavorsLoadRule, configurations, flashParamVersion
 * and secureAreaBlockedPcbId. Each of the two nested types holds a static SchemaType resolved from
 * one named type system. Each Factory passes that SchemaType to the context type loader, so
 * created or parsed objects are bound to it. A caller gets a document through Factory.parse or
 * newInstance. It then reaches the root with getLoadRules or creates it with addNewLoadRules, and
 * handles each child through its get, isSet, set, addNew and unset methods.
 */
package noNamespace;


/**
 * A document containing one loadRules(@) element.
 *
 * This is a complex type.
 */
public interface LoadRulesDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized: the named type system is loaded
     * through this interface's own class loader, and the document handle is looked up in it. Every
     * outer Factory method hands this value to the loader, so whatever it resolves to is the type
     * of every document that Factory returns.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LoadRulesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("loadrules2358doctype");
    
    /**
     * Gets the "loadRules" element
     */
    noNamespace.LoadRulesDocument.LoadRules getLoadRules();
    
    /**
     * Sets the "loadRules" element
     */
    void setLoadRules(noNamespace.LoadRulesDocument.LoadRules loadRules);
    
    /**
     * Appends and returns a new empty "loadRules" element
     */
    noNamespace.LoadRulesDocument.LoadRules addNewLoadRules();
    
    /**
     * An XML loadRules(@).
     *
     * This is a complex type.
     */
    public interface LoadRules extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The same lookup, this time for the loadRules element's content type. It is kept apart
         * from the document type so that LoadRules.Factory can create loadRules content on its
         * own, without an enclosing document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LoadRules.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("loadrules4a05elemtype");
        
        /**
         * Gets the "allowedVersions" element
         */
        noNamespace.AllowedVersionsDocument.AllowedVersions getAllowedVersions();
        
        /**
         * True if has "allowedVersions" element
         */
        boolean isSetAllowedVersions();
        
        /**
         * Sets the "allowedVersions" element
         */
        void setAllowedVersions(noNamespace.AllowedVersionsDocument.AllowedVersions allowedVersions);
        
        /**
         * Appends and returns a new empty "allowedVersions" element
         */
        noNamespace.AllowedVersionsDocument.AllowedVersions addNewAllowedVersions();
        
        /**
         * Unsets the "allowedVersions" element
         */
        void unsetAllowedVersions();
        
        /**
         * Gets the "allowedFlavorsLoadRule" element
         */
        noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule getAllowedFlavorsLoadRule();
        
        /**
         * True if has "allowedFlavorsLoadRule" element
         */
        boolean isSetAllowedFlavorsLoadRule();
        
        /**
         * Sets the "allowedFlavorsLoadRule" element
         */
        void setAllowedFlavorsLoadRule(noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule allowedFlavorsLoadRule);
        
        /**
         * Appends and returns a new empty "allowedFlavorsLoadRule" element
         */
        noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule addNewAllowedFlavorsLoadRule();
        
        /**
         * Unsets the "allowedFlavorsLoadRule" element
         */
        void unsetAllowedFlavorsLoadRule();
        
        /**
         * Gets the "configurations" element
         */
        noNamespace.ConfigurationsDocument.Configurations getConfigurations();
        
        /**
         * True if has "configurations" element
         */
        boolean isSetConfigurations();
        
        /**
         * Sets the "configurations" element
         */
        void setConfigurations(noNamespace.ConfigurationsDocument.Configurations configurations);
        
        /**
         * Appends and returns a new empty "configurations" element
         */
        noNamespace.ConfigurationsDocument.Configurations addNewConfigurations();
        
        /**
         * Unsets the "configurations" element
         */
        void unsetConfigurations();
        
        /**
         * Gets the "flashParamVersion" element
         */
        noNamespace.FlashParamVersionDocument.FlashParamVersion getFlashParamVersion();
        
        /**
         * True if has "flashParamVersion" element
         */
        boolean isSetFlashParamVersion();
        
        /**
         * Sets the "flashParamVersion" element
         */
        void setFlashParamVersion(noNamespace.FlashParamVersionDocument.FlashParamVersion flashParamVersion);
        
        /**
         * Appends and returns a new empty "flashParamVersion" element
         */
        noNamespace.FlashParamVersionDocument.FlashParamVersion addNewFlashParamVersion();
        
        /**
         * Unsets the "flashParamVersion" element
         */
        void unsetFlashParamVersion();
        
        /**
         * Gets the "secureAreaBlockedPcbId" element
         */
        noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getSecureAreaBlockedPcbId();
        
        /**
         * True if has "secureAreaBlockedPcbId" element
         */
        boolean isSetSecureAreaBlockedPcbId();
        
        /**
         * Sets the "secureAreaBlockedPcbId" element
         */
        void setSecureAreaBlockedPcbId(noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId);
        
        /**
         * Appends and returns a new empty "secureAreaBlockedPcbId" element
         */
        noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId addNewSecureAreaBlockedPcbId();
        
        /**
         * Unsets the "secureAreaBlockedPcbId" element
         */
        void unsetSecureAreaBlockedPcbId();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty LoadRules holder in which none of the five children is set yet, so
             * each isSet method starts out false.
             */
            public static noNamespace.LoadRulesDocument.LoadRules newInstance() {
              // Passing null means default options. The call uses the type loader for the current
              // thread's context class loader, not the loader that resolved type. The cast holds
              // because the element type is passed in.
              return (noNamespace.LoadRulesDocument.LoadRules) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, but lets the caller supply XmlOptions for the new
             * object.
             */
            public static noNamespace.LoadRulesDocument.LoadRules newInstance(org.apache.xmlbeans.XmlOptions options) {
              // The caller's options go to the loader unchanged in place of null.
              return (noNamespace.LoadRulesDocument.LoadRules) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private, so Factory only groups static methods and cannot be instantiated, even from
             * this package.
             */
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
         * Creates an empty document with no loadRules root yet; the root must be added with
         * addNewLoadRules or setLoadRules before getLoadRules has anything to return.
         */
        public static noNamespace.LoadRulesDocument newInstance() {
          // Creation goes through the context type loader; the cast to LoadRulesDocument relies on
          // type being this document type.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options-taking form of the empty-document constructor.
         */
        public static noNamespace.LoadRulesDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Identical to the default form except that the options reach the loader.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.LoadRulesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and binds the result to this document type; malformed
          // XML surfaces as XmlException.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The caller's options control how the string is parsed.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.LoadRulesDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file. IOException covers failures to read it, and XmlException covers
          // content that cannot be parsed.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static noNamespace.LoadRulesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the resource the URL points to, with the same two failure paths as the file
          // variant.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static noNamespace.LoadRulesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads raw bytes, so the character encoding is worked out from the XML content, not
          // given by the caller.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static noNamespace.LoadRulesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters that are already decoded, so any encoding named in the XML
          // declaration plays no part in decoding them.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static noNamespace.LoadRulesDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from events read through a StAX XMLStreamReader; only XmlException
          // is declared, with no IOException.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static noNamespace.LoadRulesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds XML that is already held as a DOM node to this document type.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static noNamespace.LoadRulesDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.LoadRulesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XmlBeans-specific XMLInputStream instead of a StAX reader, which is why both
          // of its exception types come from XmlBeans.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.LoadRulesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream variant with caller-supplied parse options.
          return (noNamespace.LoadRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream, not a document: the loader produces a stream tied to this document
          // type for validation while xis is read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private, so the outer Factory cannot be instantiated either; all its entry points are
         * static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
