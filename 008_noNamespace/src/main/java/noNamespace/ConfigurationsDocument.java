/*
 * Describes an XML document whose root configurations element holds an ordered, indexable list of
 * allowed configuration children, and gives typed access to both levels through XmlBeans. Two
 * schema types are resolved when each interface is initialized: the document type on the outer
 * interface and the element type on the nested Configurations interface. Each is found through the
 * loader of its own cached interface class, which leads to the same type system, and each resolves
 * a different handle. A caller parses or creates the document with the outer Factory, reaches the
 * element with getConfigurations or addNewConfigurations, and then works on the list through the
 * array methods. The nested Factory only builds a free-standing instance of the element type.
 */
package noNamespace;

/**
 * The document reaches its single configurations element through three methods.
 * addNewConfigurations serves a document built with newInstance, getConfigurations serves one
 * obtained by parsing, and setConfigurations puts a Configurations value, such as one from the
 * nested Factory, in that place.
 */
public interface ConfigurationsDocument extends org.apache.xmlbeans.XmlObject {
  // The class is loaded once and cached so its class loader can locate the schema type system
  static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
      .typeSystemForClassLoader((ConfigurationsDocumentClasses.configurationsDocumentClass == null
      ?                         (ConfigurationsDocumentClasses.configurationsDocumentClass =
                            ConfigurationsDocumentClasses.loadClass("noNamespace.ConfigurationsDocument"))
      : ConfigurationsDocumentClasses.configurationsDocumentClass).getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797")
      .resolveHandle("configurations6af6doctype");

  /**
   * Gets the "configurations" element
   */
  noNamespace.ConfigurationsDocument.Configurations getConfigurations();

  /**
   * Sets the "configurations" element
   */
  void setConfigurations(noNamespace.ConfigurationsDocument.Configurations configurations);

  /**
   * Appends and returns a new empty "configurations" element
   */
  noNamespace.ConfigurationsDocument.Configurations addNewConfigurations();

  /**
   * The type of the "configurations" element.
   */

  public interface Configurations extends org.apache.xmlbeans.XmlObject {
    /**
     * Class.forName needs the binary name with the dollar sign to find this nested interface,
     * which is cached in its own field apart from the document class. The handle it resolves names
     * the element's content type, not the document's. The list methods index from zero. Starting
     * from three entries, insertNewAllowedConfiguration(1) gives four, with the former index 1
     * entry now at index 2. addNewAllowedConfiguration then places a fifth at index 4, and
     * removeAllowedConfiguration(0) brings sizeOfAllowedConfigurationArray back to four.
     */
    static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
        .typeSystemForClassLoader((ConfigurationsDocumentClasses.configurationsClass == null
        ?                         (ConfigurationsDocumentClasses.configurationsClass =
                              ConfigurationsDocumentClasses.loadClass("noNamespace.ConfigurationsDocument$Configurations"))
        : ConfigurationsDocumentClasses.configurationsClass).getClassLoader(),
                                  "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797")
        .resolveHandle("configurations8f4delemtype");

    /**
     * Gets array of all allowed configuration elements
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration[] getAllowedConfigurationArray();

    /**
     * Gets ith allowed configuration element
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration getAllowedConfigurationArray(int i);

    /**
     * Returns number of allowed configuration elements
     */
    int sizeOfAllowedConfigurationArray();

    /**
     * Sets array of all allowed configuration elements
     */
    void setAllowedConfigurationArray(noNamespace.AllowedConfigurationDocument.AllowedConfiguration[] allowedConfigurationArray);

    /**
     * Sets ith allowed configuration element
     */
    void setAllowedConfigurationArray(int i, noNamespace.AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration);

    /**
     * Inserts and returns a new empty value (as xml) as the ith allowed configuration element
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration insertNewAllowedConfiguration(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last allowed configuration element
     */
    noNamespace.AllowedConfigurationDocument.AllowedConfiguration addNewAllowedConfiguration();

    /**
     * Removes the ith allowed configuration element
     */
    void removeAllowedConfiguration(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
      /**
       * Creates a Configurations value with no allowed configuration children, so
       * sizeOfAllowedConfigurationArray is zero. It is not placed in any ConfigurationsDocument,
       * and can later be given to setConfigurations.
       */
      public static noNamespace.ConfigurationsDocument.Configurations newInstance() {
        // Uses the element type constant rather than ConfigurationsDocument.type, so the cast to
        // the nested interface matches what the loader builds.
        return (noNamespace.ConfigurationsDocument.Configurations)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.ConfigurationsDocument.Configurations.type, null);
      }

      /**
       * Passes the caller's options through unchanged; null here behaves like the no-argument
       * form.
       */
      public static noNamespace.ConfigurationsDocument.Configurations newInstance(org.apache.xmlbeans.XmlOptions options) {
        return (noNamespace.ConfigurationsDocument.Configurations)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.ConfigurationsDocument.Configurations.type, options);
      }

      /**
       * This nested Factory offers only the two newInstance forms; parsing goes through the outer
       * Factory.
       */
      private Factory() {} // No instance of this class allowed
    }
  }

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Builds an empty document with no configurations element. addNewConfigurations has to come
     * first, so that the list methods have an element to work on.
     */
    public static noNamespace.ConfigurationsDocument newInstance() {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.ConfigurationsDocument.type, options);
    }

    /**
     * @param xmlAsString the string value to parse
     */
    public static noNamespace.ConfigurationsDocument parse(java.lang.String xmlAsString)
        throws org.apache.xmlbeans.XmlException {
      // Parses a string holding the complete document text. The result is typed as the document,
      // so getConfigurations is the way down to the allowed configuration list.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      // Options given here reach the parser, such as an expected document type.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.ConfigurationsDocument.type, options);
    }

    /**
     * @param file the file from which to load an xml document
     */
    public static noNamespace.ConfigurationsDocument parse(java.io.File file)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The loader opens and reads the file itself; IOException reports read trouble, and
      // XmlException reports trouble parsing what was read.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(java.net.URL u)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The loader fetches the URL itself, so network or lookup failures arrive as IOException.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(java.io.InputStream is)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The parser decodes the bytes, taking the encoding from the XML declaration when one is
      // present.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(java.io.Reader r)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Characters from a Reader are already decoded, so an encoding named in the XML declaration
      // does not change the text read.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      // Only XmlException is declared, because the caller hands over an already open StAX reader
      // rather than a source this method opens.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      // Takes a DOM node, such as a Document or Element, as the source instead of serialized text.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.ConfigurationsDocument.type, options);
    }

    public static noNamespace.ConfigurationsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // XmlBeans' own stream interface can fail with its XMLStreamException in addition to
      // XmlException.
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.ConfigurationsDocument.type, null);
    }

    public static noNamespace.ConfigurationsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (noNamespace.ConfigurationsDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.ConfigurationsDocument.type, options);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Wraps xis so that the content it yields is checked against the document type while the
      // caller reads it, rather than after a full parse.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.ConfigurationsDocument.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Options given here, such as an error listener, are used by the validating stream.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.ConfigurationsDocument.type, options);
    }

    /**
     * The private constructor keeps this Factory a holder of static methods only.
     */
    private Factory() {} // No instance of this class allowed
  }
}
