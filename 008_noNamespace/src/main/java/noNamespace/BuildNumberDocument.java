/*
 * Gives typed XmlBeans access to an XML document that carries one build number element, read and
 * written as text. The type constant is resolved once, when the interface is initialized: the
 * class loader of this interface, cached in BuildNumberDocumentClasses, is used to find the schema
 * type system, and one handle is resolved in it. Every Factory method hands that type to the
 * context type loader. The loader either creates an empty document or parses one from a string,
 * file, URL, stream, reader, DOM node or XML stream, and the accessors then read or change the
 * element on the object returned.
 */
package noNamespace;

/**
 * getBuildNumber and setBuildNumber move the value as a plain Java String, while xgetBuildNumber
 * and xsetBuildNumber pass it as an XmlString for schema-level handling.
 * BuildNumberDocumentClasses may fail to find the class while type is being initialized. Its
 * NoClassDefFoundError then propagates unchanged, because an Error thrown by a static initializer
 * is not wrapped in ExceptionInInitializerError.
 */
public interface BuildNumberDocument extends org.apache.xmlbeans.XmlObject {
  // The class is loaded once and cached so its class loader can locate the schema type system
  static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
      .typeSystemForClassLoader((BuildNumberDocumentClasses.buildNumberDocumentClass == null
      ?                         (BuildNumberDocumentClasses.buildNumberDocumentClass =
                            BuildNumberDocumentClasses.loadClass("noNamespace.BuildNumberDocument"))
      : BuildNumberDocumentClasses.buildNumberDocumentClass).getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797")
      .resolveHandle("buildnumbera53edoctype");

  /**
   * Gets the build number element
   */
  String getBuildNumber();

  /**
   * Gets (as xml) the build number element
   */
  org.apache.xmlbeans.XmlString xgetBuildNumber();

  /**
   * Sets the build number element
   */
  void setBuildNumber(String buildNumber);

  /**
   * Sets (as xml) the build number element
   */
  void xsetBuildNumber(org.apache.xmlbeans.XmlString buildNumber);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Null options mean the loader's defaults. The new document has no build number element yet,
     * so there is nothing to read until setBuildNumber or xsetBuildNumber is called.
     */
    public static noNamespace.BuildNumberDocument newInstance() {
      // The cast holds because the loader is asked for exactly this type. getContextTypeLoader
      // works through the current thread's context class loader, so the schema classes must be
      // visible from that loader.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.BuildNumberDocument.type, null);
    }

    /**
     * Same as the no-argument form, with the caller's options handed to the loader unchanged;
     * passing null here behaves like newInstance().
     */
    public static noNamespace.BuildNumberDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.BuildNumberDocument.type, options);
    }

    /**
     * @param xmlAsString the string value to parse
     */
    public static noNamespace.BuildNumberDocument parse(java.lang.String xmlAsString)
        throws org.apache.xmlbeans.XmlException {
      // Parses the complete string as one XML document typed as BuildNumberDocument; malformed XML
      // is reported as XmlException.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.BuildNumberDocument.type, null);
    }

    /**
     * Options given here reach the parser, for example to set the expected document type or to
     * collect errors in a collection.
     */
    public static noNamespace.BuildNumberDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.BuildNumberDocument.type, options);
    }

    /**
     * @param file the file from which to load an xml document
     */
    public static noNamespace.BuildNumberDocument parse(java.io.File file)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The loader opens and reads the file itself; IOException reports trouble reading it, and
      // XmlException reports trouble parsing what was read.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(java.net.URL u)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The loader opens the URL itself, so fetch or lookup failures arrive as IOException.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(java.io.InputStream is)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The parser decodes the bytes itself, taking the character encoding from the XML
      // declaration when one is present.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(java.io.Reader r)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // A Reader supplies characters that are already decoded, so any encoding named in the XML
      // declaration does not change the text read.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      // Only XmlException is declared here, because the caller supplies an already open StAX
      // reader rather than a source this method must open.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      // Takes a DOM node, such as a Document or Element, as the source instead of serialized text.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.BuildNumberDocument.type, options);
    }

    public static noNamespace.BuildNumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Reading from XmlBeans' own streaming interface can fail with its XMLStreamException as
      // well as with XmlException.
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.BuildNumberDocument.type, null);
    }

    public static noNamespace.BuildNumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (noNamespace.BuildNumberDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.BuildNumberDocument.type, options);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Returns a stream over the same content as xis that checks it against this type while the
      // caller reads, instead of after a complete parse.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.BuildNumberDocument.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Options given here, such as an error listener, go to the validating stream.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.BuildNumberDocument.type, options);
    }

    /**
     * The private constructor leaves Factory as a holder of static methods only.
     */
    private Factory() {} // No instance of this class allowed
  }
}
