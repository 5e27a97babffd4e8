/*
 * Defines an XML string type limited to five values, LOWER, EQUAL, HIGHER, EQUAL_OR_HIGHER and
 * EQUAL_OR_LOWER. Each value is exposed both as a singleton Enum object and as an int code from 1
 * to 5. The nested Enum keeps these singletons in one lookup table, and forString and forInt
 * resolve through that table. The outer constants are taken from the same table, so they compare
 * equal by identity. enumValue and set convert between an instance's text and these objects.
 * Factory creates, converts or parses instances bound to the schema type held in type.
 */
package noNamespace;

public interface Operation extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved through this interface's own class loader, like the other types in the package.
     * Factory passes it on every call, so all instances share this one schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Operation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("operation711etype");
    
    /**
     * The result is declared as the library base class. Callers cast it to Operation.Enum before
     * comparing it by identity with LOWER and the other constants.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the enum's string form as this element's text. For example, set(HIGHER) leaves the
     * text "HIGHER".
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is fetched by its string from the Enum table. Calling forString first
     * initializes the Enum class, which builds the table, so these constants are the very objects
     * held in the table. A string not present in the table would leave the constant null.
     */
    static final Enum LOWER = Enum.forString("LOWER");
    static final Enum EQUAL = Enum.forString("EQUAL");
    static final Enum HIGHER = Enum.forString("HIGHER");
    static final Enum EQUAL_OR_HIGHER = Enum.forString("EQUAL_OR_HIGHER");
    static final Enum EQUAL_OR_LOWER = Enum.forString("EQUAL_OR_LOWER");
    
    /**
     * These copy the Enum's codes, which are compile-time constants, so they can be used as switch
     * labels. For example, enumValue().intValue() on an EQUAL_OR_HIGHER value gives 4, which
     * matches case INT_EQUAL_OR_HIGHER.
     */
    static final int INT_LOWER = Enum.INT_LOWER;
    static final int INT_EQUAL = Enum.INT_EQUAL;
    static final int INT_HIGHER = Enum.INT_HIGHER;
    static final int INT_EQUAL_OR_HIGHER = Enum.INT_EQUAL_OR_HIGHER;
    static final int INT_EQUAL_OR_LOWER = Enum.INT_EQUAL_OR_LOWER;
    
    /**
     * Enumeration value class for noNamespace.Operation.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_LOWER
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * The private constructor means instances come only from the table below. The superclass
         * stores both the string and the int code.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * The codes run from 1 to 5 with no repeats, and each code names exactly one value. For
         * example, forInt(3) yields HIGHER, while 0 or 6 match nothing. Adding a value needs a new
         * code here, a table entry, and matching outer constants.
         */
        static final int INT_LOWER = 1;
        static final int INT_EQUAL = 2;
        static final int INT_HIGHER = 3;
        static final int INT_EQUAL_OR_HIGHER = 4;
        static final int INT_EQUAL_OR_LOWER = 5;
        
        /**
         * Holds the only five Enum instances, and both lookups resolve against it. The string and
         * the int in each entry must agree with the constants above, or forString and forInt would
         * return different objects for the same value.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("LOWER", INT_LOWER),
                new Enum("EQUAL", INT_EQUAL),
                new Enum("HIGHER", INT_HIGHER),
                new Enum("EQUAL_OR_HIGHER", INT_EQUAL_OR_HIGHER),
                new Enum("EQUAL_OR_LOWER", INT_EQUAL_OR_LOWER),
            }
        );
        /**
         * A fixed version number, so serialized values stay readable as long as this class keeps a
         * compatible shape.
         */
        private static final long serialVersionUID = 1L;
        /**
         * On deserialization, the newly created copy is replaced by the table's instance for the
         * same code. For example, a deserialized EQUAL with code 2 becomes forInt(2), so identity
         * comparison still works after a serialization round trip.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Converts an arbitrary Java object through the schema type itself rather than the context
         * loader. For example, newValue("HIGHER") gives an Operation whose text is "HIGHER".
         */
        public static noNamespace.Operation newValue(java.lang.Object obj) {
          return (noNamespace.Operation) type.newValue( obj ); }
        
        /**
         * Creates an empty value of this type with default options.
         */
        public static noNamespace.Operation newInstance() {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( noNamespace.Operation.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static noNamespace.Operation parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text whose content must be read as this simple type. Malformed text raises
          // XmlException.
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, noNamespace.Operation.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static noNamespace.Operation parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from a file; read failures are reported separately as IOException.
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, noNamespace.Operation.type, options ); }
        
        public static noNamespace.Operation parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, noNamespace.Operation.type, options ); }
        
        /**
         * Reads raw bytes and lets the loader determine the character encoding.
         */
        public static noNamespace.Operation parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, noNamespace.Operation.type, options ); }
        
        public static noNamespace.Operation parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, noNamespace.Operation.type, options ); }
        
        /**
         * Builds from a StAX reader, with no IOException declared.
         */
        public static noNamespace.Operation parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, noNamespace.Operation.type, options ); }
        
        /**
         * Builds from an existing DOM node instead of text.
         */
        public static noNamespace.Operation parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, noNamespace.Operation.type, null ); }
        
        public static noNamespace.Operation parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, noNamespace.Operation.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.Operation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the library's older stream type, which can also raise XMLStreamException.
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, noNamespace.Operation.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static noNamespace.Operation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (noNamespace.Operation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, noNamespace.Operation.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that events read through it are validated against this type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.Operation.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, noNamespace.Operation.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
