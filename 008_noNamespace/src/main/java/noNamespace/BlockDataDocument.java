/*
 * Binds an XML document whose root element BlockData holds simple string content, so unlike the
 * container documents here there is no nested element type. Its value is read and written either
 * as a Java String or as an XmlString through the x-prefixed accessors. The SchemaType constant is
 * resolved once from the schema type system found through this interface's class loader, with
 * BlockDataDocumentHelper caching the one Class that supplies it, and the Factory hands that
 * constant to the thread's context type loader to create or parse documents.
 */
package noNamespace;

import org.apache.xmlbeans.XmlObject;

/**
 * Content of the root element is exposed directly on the document, with no separate element
 * interface to descend into; the String and XmlString accessor pairs reach the same BlockData
 * value.
 */
public interface BlockDataDocument extends XmlObject
{
    /**
     * Computed once when the interface is initialized: blockDataDocumentClass is loaded on first
     * need and reused, its class loader supplies the schema type system, and resolveHandle picks
     * out this document type. A load failure escapes from the initializer when the interface is
     * first touched.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( ( BlockDataDocumentHelper.blockDataDocumentClass == null
            ? ( BlockDataDocumentHelper.blockDataDocumentClass = BlockDataDocumentHelper.loadClass( "noNamespace.BlockDataDocument" ) )
            : BlockDataDocumentHelper.blockDataDocumentClass ).getClassLoader( ), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797" ).resolveHandle( "blockdata897edoctype" );


    /**
     * Gets the "BlockData" element
     */
    java.lang.String getBlockData( );

    /**
     * Gets (as xml) the "BlockData" element
     */
    org.apache.xmlbeans.XmlString xgetBlockData( );

    /**
     * Sets the "BlockData" element
     */
    void setBlockData( java.lang.String blockData );

    /**
     * Sets (as xml) the "BlockData" element
     */
    void xsetBlockData( org.apache.xmlbeans.XmlString blockData );

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Empty document without a BlockData element; setBlockData or xsetBlockData supplies the
         * text.
         */
        public static noNamespace.BlockDataDocument newInstance( )
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.BlockDataDocument.type, null );
        }

        /**
         * Same, passing the caller's options to the loader instead of null.
         */
        public static noNamespace.BlockDataDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newInstance( noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static noNamespace.BlockDataDocument parse( java.lang.String xmlAsString )
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string as this document type; ill-formed markup or a root other
            // than BlockData raises XmlException before the cast is reached.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.BlockDataDocument.type, null );
        }

        /**
         * Each options overload below differs from its sibling only by passing options instead of
         * null.
         */
        public static noNamespace.BlockDataDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xmlAsString, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( java.io.File file )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads a file; read failures are IOException, content problems XmlException.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( file, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( java.net.URL u )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader itself opens the URL, so fetch errors surface as IOException.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( u, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( java.io.InputStream is )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Byte input, decoded by the parser according to the XML declaration or byte-order
            // mark.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( is, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( java.io.Reader r )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Character input, already decoded, so a declared encoding has no effect on reading.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( r, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param sr an XMLStreamReader from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( javax.xml.stream.XMLStreamReader sr )
                throws org.apache.xmlbeans.XmlException
        {
            // Pulls events from a StAX reader and declares only XmlException.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( sr, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param node a DOM Node from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( org.w3c.dom.Node node )
                throws org.apache.xmlbeans.XmlException
        {
            // Builds from an existing DOM node rather than text, so no IOException is declared.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( node, noNamespace.BlockDataDocument.type, options );
        }

        /**
         * @param xis an XMLInputStream from which to load an xml document
         */
        public static noNamespace.BlockDataDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Consumes XMLBeans' own XMLInputStream; its read errors are XMLStreamException.
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.BlockDataDocument.type, null );
        }

        public static noNamespace.BlockDataDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (noNamespace.BlockDataDocument)org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).parse( xis, noNamespace.BlockDataDocument.type, options );
        }


        /**
         * Returns a stream wrapping xis that validates events against the BlockData document type
         * as they are read through it; reads taken from xis directly are not checked.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.BlockDataDocument.type, null );
        }

        /**
         * Same wrapper with XmlOptions forwarded instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader( ).newValidatingXMLInputStream( xis, noNamespace.BlockDataDocument.type, options );
        }

        private Factory( ) { } // No instance of this class allowed
    }
}
