/*
 * Wraps an XML document that holds one crc element whose value is read and written as a Java int,
 * through XmlBeans. The type constant is resolved when the interface is initialized: the class
 * loader of this interface, cached in CrcDocumentClasses, is used to find the schema type system,
 * and one handle is resolved in it. The Factory methods give that type to the context type loader,
 * which creates an empty document or parses one from text, files, URLs, streams, readers, DOM
 * nodes or XML streams. The accessors then work on the result.
 */
package noNamespace;

/**
 * getCrc and setCrc convert between the element text and a primitive int, so the value is limited
 * to the int range of -2147483648 to 2147483647. xgetCrc and xsetCrc expose the same element as an
 * XmlInt for schema-level handling.
 */
public interface CrcDocument extends org.apache.xmlbeans.XmlObject {
  // The class is loaded once and cached so its class loader can locate the schema type system
  static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
      .typeSystemForClassLoader((CrcDocumentClasses.crcDocumentClass == null
      ?                         (CrcDocumentClasses.crcDocumentClass =
                            CrcDocumentClasses.loadClass("noNamespace.CrcDocument"))
      : CrcDocumentClasses.crcDocumentClass).getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797")
      .resolveHandle("crc7abbdoctype");

  /**
   * Gets the "crc" element
   */
  int getCrc();

  /**
   * Gets (as xml) the "crc" element
   */
  org.apache.xmlbeans.XmlInt xgetCrc();

  /**
   * Sets the "crc" element
   */
  void setCrc(int crc);

  /**
   * Sets (as xml) the "crc" element
   */
  void xsetCrc(org.apache.xmlbeans.XmlInt crc);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * The new document has no crc element yet, so setCrc or xsetCrc is needed before there is a
     * value to read.
     */
    public static noNamespace.CrcDocument newInstance() {
      // The cast relies on the loader returning an instance of CrcDocument.type.
      // getContextTypeLoader works through the current thread's context class loader.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.CrcDocument.type, null);
    }

    /**
     * The caller's options go to the loader unchanged; null acts like the no-argument form.
     */
    public static noNamespace.CrcDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(noNamespace.CrcDocument.type, options);
    }

    /**
     * @param xmlAsString the string value to parse
     */
    public static noNamespace.CrcDocument parse(java.lang.String xmlAsString)
        throws org.apache.xmlbeans.XmlException {
      // Malformed XML in the string is reported as XmlException rather than returned as a partial
      // document.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      // Options here reach the parser, for example to collect errors in a collection.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, noNamespace.CrcDocument.type, options);
    }

    /**
     * @param file the file from which to load an xml document
     */
    public static noNamespace.CrcDocument parse(java.io.File file)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // The loader reads the file itself; IOException reports read trouble, and XmlException
      // reports parse trouble.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(java.net.URL u)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Fetching the URL happens inside the loader, so failures arrive as IOException.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(java.io.InputStream is)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // Bytes are decoded by the parser, using the encoding in the XML declaration when present.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(java.io.Reader r)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      // A Reader already yields characters, so the declared encoding in the XML does not alter the
      // text read.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      // Only XmlException is declared, since the StAX reader arrives already open from the caller.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(sr, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      // Accepts a DOM node, such as a Document or Element, instead of serialized text.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, noNamespace.CrcDocument.type, options);
    }

    public static noNamespace.CrcDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // XmlBeans' own stream interface may raise its XMLStreamException besides XmlException.
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.CrcDocument.type, null);
    }

    public static noNamespace.CrcDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (noNamespace.CrcDocument)
                  org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .parse(xis, noNamespace.CrcDocument.type, options);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Wraps xis so that its content is checked against CrcDocument.type as the caller reads, not
      // after a full parse.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.CrcDocument.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Options such as an error listener apply to the validating stream.
      return org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                 .newValidatingXMLInputStream(xis, noNamespace.CrcDocument.type, options);
    }

    /**
     * The private constructor keeps Factory as static methods only.
     */
    private Factory() {} // No instance of this class allowed
  }
}
