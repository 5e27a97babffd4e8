/*
 * Binds an XML document whose root element is AllowedVersions, a container holding a sequence of
 * Version elements, to typed Java accessors on top of XMLBeans. Each interface computes its
 * SchemaType constant once, resolving it by handle from the schema type system reachable through
 * the interface's own class loader; AllowedVersionsDocumentHelper loads and caches the Class
 * objects that supply that loader. The Factory classes hand these constants to the thread's
 * context type loader, which creates empty instances or parses each supported input source into
 * the document type. A caller parses or creates the document first, then reaches AllowedVersions
 * and its Version children through the accessors.
 */
package noNamespace;

import org.apache.xmlbeans.XmlObject;

/**
 * Document-level view: an XML document has one root, so access is a single get/set/addNew trio
 * rather than an array, while XmlObject supplies generic operations such as saving, copying and
 * validating the whole tree.
 */
public interface AllowedVersionsDocument extends XmlObject
{
    /**
     * Evaluated once, when the interface is initialized: the helper field is filled by loadClass
     * on first use and reused afterwards, and the class loader of that Class is searched for the
     * schema type system, from which resolveHandle picks out this document type. Because it uses
     * the interface's own loader, this lookup does not depend on the thread context loader that
     * the Factory methods use; if the class cannot be loaded, the error escapes from the
     * initializer on first access to the interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( AllowedVersionsDocumentHelper.allowedVersionsDocumentClass == null
            ? ( AllowedVersionsDocumentHelper.allowedVersionsDocumentClass = AllowedVersionsDocumentHelper.loadClass( "noNamespace.AllowedVersionsDocument" ) )
            : AllowedVersionsDocumentHelper.allowedVersionsDocumentClass ).getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "allowedversions92cadoctype" );


    /**
     * Gets the "AllowedVersions" element
     */
    noNamespace.AllowedVersionsDocument.AllowedVersions getAllowedVersions( );

    /**
     * Sets the "AllowedVersions" element
     */
    void setAllowedVersions( noNamespace.AllowedVersionsDocument.AllowedVersions allowedVersions );

    /**
     * Appends and returns a new empty "AllowedVersions" element
     */
    noNamespace.AllowedVersionsDocument.AllowedVersions addNewAllowedVersions( );

    /**
     * An XML AllowedVersions(@).
     *
     * This is a complex type.
     */
    public interface AllowedVersions extends XmlObject
    {
        /**
         * Same cache-or-load scheme as the document constant, but through the separate
         * allowedVersionsClass field and a different handle, giving the element's own complex
         * type. The name passed to loadClass uses a dollar sign because Class.forName expects the
         * binary name of a nested type, not its dotted source name.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( AllowedVersionsDocumentHelper.allowedVersionsClass == null
                ? ( AllowedVersionsDocumentHelper.allowedVersionsClass = AllowedVersionsDocumentHelper.loadClass( "noNamespace.AllowedVersionsDocument$AllowedVersions" ) )
                : AllowedVersionsDocumentHelper.allowedVersionsClass ).getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "allowedversions09e9elemtype" );


        /**
         * Gets array of all "Version" elements
         */
        noNamespace.VersionDocument.Version[] getVersionArray( );

        /**
         * Gets ith "Version" element
         */
        noNamespace.VersionDocument.Version getVersionArray( int i );

        /**
         * Returns number of "Version" element
         */
        int sizeOfVersionArray( );

        /**
         * Sets array of all "Version" element
         */
        void setVersionArray( noNamespace.VersionDocument.Version[] version );

        /**
         * Sets ith "Version" element
         */
        void setVersionArray( int i, noNamespace.VersionDocument.Version version );

        /**
         * Inserts and returns a new empty value (as xml) as the ith "Version" element
         */
        noNamespace.VersionDocument.Version insertNewVersion( int i );

        /**
         * Appends and returns a new empty value (as xml) as the last "Version" element
         */
        noNamespace.VersionDocument.Version addNewVersion( );

        /**
         * Removes the ith "Version" element
         */
        void removeVersion( int i );

        /**
         * Offers only newInstance: a standalone AllowedVersions value is created here, while
         * reading one from XML goes through the outer document Factory's parse methods.
         */
        public static final class Factory
        {
            /**
             * Builds an empty AllowedVersions not attached to any document; it has no Version
             * elements until addNewVersion, insertNewVersion or setVersionArray adds them.
             */
            public static noNamespace.AllowedVersionsDocument.AllowedVersions newInstance( )
            {
                return (noNamespace.AllowedVersionsDocument.AllowedVersions)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AllowedVersionsDocument.AllowedVersions.type, null );
            }

            /**
             * Variant that forwards caller-supplied XmlOptions to the loader instead of null.
             */
            public static noNamespace.AllowedVersionsDocument.AllowedVersions newInstance( org.apache.xmlbeans.XmlOptions options )
            {
                return (noNamespace.AllowedVersionsDocument.AllowedVersions)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AllowedVersionsDocument.AllowedVersions.type, options );
            }

            private Factory( ) { } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document with no root element; call addNewAllowedVersions, or
         * setAllowedVersions with a value from the nested Factory, before filling in versions.
         */
        public static noNamespace.AllowedVersionsDocument newInstance( )
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AllowedVersionsDocument.type, null );
        }

        /**
         * Same as newInstance() but passes the given options through to the type loader.
         */
        public static noNamespace.AllowedVersionsDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static noNamespace.AllowedVersionsDocument parse( java.lang.String xmlAsString )
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string against the document type; malformed XML, or a root element
            // that is not AllowedVersions, is reported as XmlException before the cast is reached.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.AllowedVersionsDocument.type, null );
        }

        /**
         * Options variant; each two-argument parse below differs from its one-argument sibling
         * only by forwarding options instead of null.
         */
        public static noNamespace.AllowedVersionsDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( java.io.File file )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads the file through the loader; I/O failures come out as IOException, content or
            // type problems as XmlException.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( java.net.URL u )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens and reads the URL itself, so network or resource errors surface as
            // IOException.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( java.io.InputStream is )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Bytes are decoded by the XML parser, which takes the encoding from the document's
            // declaration or byte-order mark.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( java.io.Reader r )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Characters are already decoded here, so any encoding named in the XML declaration
            // does not affect how the text is read.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param sr an XMLStreamReader from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( javax.xml.stream.XMLStreamReader sr )
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from events pulled from a StAX reader; unlike the byte and
            // character overloads it declares no IOException.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param node a DOM Node from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( org.w3c.dom.Node node )
                throws org.apache.xmlbeans.XmlException
        {
            // Reads from an existing DOM tree instead of text, so only XmlException is declared.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.AllowedVersionsDocument.type, options );
        }

        /**
         * @param xis an XMLInputStream from which to load an xml document
         */
        public static noNamespace.AllowedVersionsDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Consumes XMLBeans' own XMLInputStream type, whose read errors arrive as
            // XMLStreamException alongside XmlException.
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.AllowedVersionsDocument.type, null );
        }

        public static noNamespace.AllowedVersionsDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (noNamespace.AllowedVersionsDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.AllowedVersionsDocument.type, options );
        }


        /**
         * Wraps the given stream so events read through the returned stream are validated against
         * the document type as they pass; reads made directly from xis bypass that check, so
         * callers read from the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.AllowedVersionsDocument.type, null );
        }

        /**
         * Same wrapper, with the caller's XmlOptions passed to the loader instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.AllowedVersionsDocument.type, options );
        }

        private Factory( ) { } // No instance of this class allowed
    }
}
