/*
 * Binds an XML document whose root element is AperioFirmware to typed XMLBeans accessors: the
 * element carries a single-valued ReleaseInfo child, a sequence of Image children and an optional
 * string version attribute. As with the other document bindings here, each interface resolves its
 * SchemaType once from the schema type system reachable through its own class loader, with
 * AperioFirmwareDocumentHelper caching the Class objects that supply that loader. The Factory
 * classes pass these constants to the thread's context type loader to create empty instances or
 * parse input into the document type. A caller obtains the document first and then walks down to
 * ReleaseInfo, the Image entries and version.
 */
package noNamespace;

import org.apache.xmlbeans.XmlObject;

/**
 * Root-level view with one get/set/addNew trio for the AperioFirmware element; the content types
 * it reaches, ReleaseInfoDocument.ReleaseInfo and ImageDocument.Image, belong to their own
 * document interfaces.
 */
public interface AperioFirmwareDocument extends XmlObject
{
    /**
     * Initialized once with the interface: the cached aperioFirmwareDocumentClass is reused if
     * set, otherwise loadClass fills it, and its class loader locates the schema type system from
     * which this document type is resolved by handle. A class-loading failure is thrown out of the
     * initializer the first time the interface is used, so nothing that touches this interface can
     * work until the class is loadable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( AperioFirmwareDocumentHelper.aperioFirmwareDocumentClass == null
            ? ( AperioFirmwareDocumentHelper.aperioFirmwareDocumentClass = AperioFirmwareDocumentHelper.loadClass( "noNamespace.AperioFirmwareDocument" ) )
            : AperioFirmwareDocumentHelper.aperioFirmwareDocumentClass ).getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "aperiofirmware7bd6doctype" );


    /**
     * Gets the "AperioFirmware" element
     */
    noNamespace.AperioFirmwareDocument.AperioFirmware getAperioFirmware( );

    /**
     * Sets the "AperioFirmware" element
     */
    void setAperioFirmware( noNamespace.AperioFirmwareDocument.AperioFirmware aperioFirmware );

    /**
     * Appends and returns a new empty "AperioFirmware" element
     */
    noNamespace.AperioFirmwareDocument.AperioFirmware addNewAperioFirmware( );

    /**
     * An XML AperioFirmware(@).
     *
     * This is a complex type.
     */
    public interface AperioFirmware extends XmlObject
    {
        /**
         * Resolves the element's complex type the same way through the separate
         * aperioFirmwareClass cache, using the dollar-separated binary name that Class.forName
         * needs for a nested type. Among its accessors, version alone has x-forms working on
         * XmlString rather than String and an isSet/unset pair, which tell an absent attribute
         * from a present one.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( AperioFirmwareDocumentHelper.aperioFirmwareClass == null
                ? ( AperioFirmwareDocumentHelper.aperioFirmwareClass = AperioFirmwareDocumentHelper.loadClass( "noNamespace.AperioFirmwareDocument$AperioFirmware" ) )
                : AperioFirmwareDocumentHelper.aperioFirmwareClass ).getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "aperiofirmware6b4delemtype" );


        /**
         * Gets the "ReleaseInfo" element
         */
        noNamespace.ReleaseInfoDocument.ReleaseInfo getReleaseInfo( );

        /**
         * Sets the "ReleaseInfo" element
         */
        void setReleaseInfo( noNamespace.ReleaseInfoDocument.ReleaseInfo releaseInfo );

        /**
         * Appends and returns a new empty "ReleaseInfo" element
         */
        noNamespace.ReleaseInfoDocument.ReleaseInfo addNewReleaseInfo( );

        /**
         * Gets array of all "Image" elements
         */
        noNamespace.ImageDocument.Image[] getImageArray( );

        /**
         * Gets ith "Image" element
         */
        noNamespace.ImageDocument.Image getImageArray( int i );

        /**
         * Returns number of "Image" element
         */
        int sizeOfImageArray( );

        /**
         * Sets array of all "Image" element
         */
        void setImageArray( noNamespace.ImageDocument.Image[] image );

        /**
         * Sets ith "Image" element
         */
        void setImageArray( int i, noNamespace.ImageDocument.Image image );

        /**
         * Inserts and returns a new empty value (as xml) as the ith "Image" element
         */
        noNamespace.ImageDocument.Image insertNewImage( int i );

        /**
         * Appends and returns a new empty value (as xml) as the last "Image" element
         */
        noNamespace.ImageDocument.Image addNewImage( );

        /**
         * Removes the ith "Image" element
         */
        void removeImage( int i );

        /**
         * Gets the "version" attribute
         */
        java.lang.String getVersion( );

        /**
         * Gets ( as xml ) the "version" attribute
         */
        org.apache.xmlbeans.XmlString xgetVersion( );

        /**
         * True if has "version" attribute
         */
        boolean isSetVersion( );

        /**
         * Sets the "version" attribute
         */
        void setVersion( java.lang.String version );

        /**
         * Sets ( as xml ) the "version" attribute
         */
        void xsetVersion( org.apache.xmlbeans.XmlString version );

        /**
         * Unsets the "version" attribute
         */
        void unsetVersion( );

        /**
         * Creates standalone AperioFirmware values only; there is no parse here, so reading from
         * XML starts at the outer document Factory.
         */
        public static final class Factory
        {
            /**
             * Returns an empty AperioFirmware without ReleaseInfo, Image entries or version;
             * addNewReleaseInfo, addNewImage and setVersion populate it.
             */
            public static noNamespace.AperioFirmwareDocument.AperioFirmware newInstance( )
            {
                return (noNamespace.AperioFirmwareDocument.AperioFirmware)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AperioFirmwareDocument.AperioFirmware.type, null );
            }

            /**
             * Options-forwarding twin of the method above.
             */
            public static noNamespace.AperioFirmwareDocument.AperioFirmware newInstance( org.apache.xmlbeans.XmlOptions options )
            {
                return (noNamespace.AperioFirmwareDocument.AperioFirmware)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AperioFirmwareDocument.AperioFirmware.type, options );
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
         * Returns a document with no root element yet; addNewAperioFirmware creates one, while
         * setAperioFirmware takes a value built by the nested Factory.
         */
        public static noNamespace.AperioFirmwareDocument newInstance( )
        {
            // The cast is what gives callers the typed interface; the loader is asked for exactly
            // AperioFirmwareDocument.type.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AperioFirmwareDocument.type, null );
        }

        /**
         * Same, with XmlOptions handed to the loader rather than null.
         */
        public static noNamespace.AperioFirmwareDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static noNamespace.AperioFirmwareDocument parse( java.lang.String xmlAsString )
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the complete string as this document type; a root other than AperioFirmware,
            // or ill-formed markup, is rejected with XmlException.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.AperioFirmwareDocument.type, null );
        }

        /**
         * Each two-argument parse in this Factory mirrors its one-argument form, forwarding the
         * options instead of null.
         */
        public static noNamespace.AperioFirmwareDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( java.io.File file )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File input: failures to read the file are IOException, problems with its content
            // XmlException.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( java.net.URL u )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The URL is opened by the loader; connection or resource errors come back as
            // IOException.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( java.io.InputStream is )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Raw bytes: the XML parser decides the character encoding from the declaration or
            // byte-order mark.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( java.io.Reader r )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Already-decoded characters, so an encoding declared in the XML does not change how
            // they are read.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param sr an XMLStreamReader from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( javax.xml.stream.XMLStreamReader sr )
                throws org.apache.xmlbeans.XmlException
        {
            // Pulls events from a StAX reader; only XmlException is declared, with no IOException.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param node a DOM Node from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( org.w3c.dom.Node node )
                throws org.apache.xmlbeans.XmlException
        {
            // Takes an existing DOM node instead of text; only XmlException is declared.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.AperioFirmwareDocument.type, options );
        }

        /**
         * @param xis an XMLInputStream from which to load an xml document
         */
        public static noNamespace.AperioFirmwareDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Consumes XMLBeans' own XMLInputStream, whose errors add XMLStreamException to the
            // declared exceptions.
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.AperioFirmwareDocument.type, null );
        }

        public static noNamespace.AperioFirmwareDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (noNamespace.AperioFirmwareDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.AperioFirmwareDocument.type, options );
        }


        /**
         * Returns a wrapping stream that checks each event against the AperioFirmware document
         * type as it is read; validation applies only to reads made through the returned stream,
         * not directly from xis.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.AperioFirmwareDocument.type, null );
        }

        /**
         * Same wrapper, forwarding XmlOptions to the loader instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.AperioFirmwareDocument.type, options );
        }

        private Factory( ) { } // No instance of this class allowed
    }
}
