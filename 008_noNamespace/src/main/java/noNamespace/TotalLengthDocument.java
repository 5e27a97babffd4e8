/*
 * Provides the typed XMLBeans view of a document with one integer value, totalLength, bound to a
 * schema type that is looked up when the interface is initialized. Callers get instances only
 * through the nested Factory. Each Factory call passes the context type loader the static type
 * constant, so every parse or newInstance produces this one schema type. Once an instance exists,
 * the value can be read and written as a plain Java int or as an XmlInt that keeps its XML typing.
 */
package noNamespace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TotalLengthDocument extends XmlObject {
   /**
    * The class loader of this interface finds the named type system, and resolveHandle then picks
    * this document type out of it. This happens once, when the interface is initialized. Every
    * Factory method below passes this constant, so creating or parsing depends on the handle
    * resolving correctly.
    */
   SchemaType type =
      (SchemaType)
          XmlBeans.typeSystemForClassLoader(
              TotalLengthDocument.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("totallengtha131doctype");

   /**
    * The stored content is turned into a Java int, so callers get a primitive and lose the XML
    * form of the value.
    */
   int getTotalLength();

   /**
    * This returns the schema-typed XmlInt rather than a primitive, so the value can still be
    * handled as an XML object, for example for validation.
    */
   XmlInt xgetTotalLength();

   /**
    * This stores a plain int. xsetTotalLength below takes an already typed XmlInt instead.
    */
   void setTotalLength(int totalLength);

   void xsetTotalLength(XmlInt totalLength);

   /**
    * The Factory has only static entry points, and its private constructor stops it from being
    * instantiated. The overloads come in pairs. The variant without XmlOptions passes null, which
    * the loader treats as default options.
    */
   public static final class Factory {
      public static TotalLengthDocument newInstance() {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().newInstance(TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument newInstance(XmlOptions options) {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().newInstance(TotalLengthDocument.type, options);
      }

      /**
       * The XML text in the string is parsed into this document type. XmlException reports input
       * that the loader cannot turn into it.
       */
      public static TotalLengthDocument parse(String s) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(s, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(String s, XmlOptions options) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(s, TotalLengthDocument.type, options);
      }

      /**
       * This reads and parses the file's contents. Besides XmlException for bad XML, IOException
       * reports failures in reading the file.
       */
      public static TotalLengthDocument parse(File file) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(file, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(File file, XmlOptions options) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(file, TotalLengthDocument.type, options);
      }

      public static TotalLengthDocument parse(URL url) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(url, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(url, TotalLengthDocument.type, options);
      }

      public static TotalLengthDocument parse(InputStream stream) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(stream, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(stream, TotalLengthDocument.type, options);
      }

      public static TotalLengthDocument parse(Reader reader) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(reader, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(reader, TotalLengthDocument.type, options);
      }

      /**
       * These overloads parse from an already positioned StAX reader. Unlike the File, URL and
       * stream variants, they declare no IOException.
       */
      public static TotalLengthDocument parse(XMLStreamReader reader) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(reader, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(reader, TotalLengthDocument.type, options);
      }

      /**
       * This builds the typed document from an existing DOM node instead of from raw text.
       */
      public static TotalLengthDocument parse(Node node) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(node, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(Node node, XmlOptions options) throws XmlException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(node, TotalLengthDocument.type, options);
      }

      public static TotalLengthDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(stream, TotalLengthDocument.type, null);
      }

      public static TotalLengthDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
         return (TotalLengthDocument)XmlBeans.getContextTypeLoader().parse(stream, TotalLengthDocument.type, options);
      }

      /**
       * The given stream is wrapped so that its events are checked against this document type as
       * they are read. No object tree is built.
       */
      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, TotalLengthDocument.type, null);
      }

      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, TotalLengthDocument.type, options);
      }

      private Factory() {
      }
   }
}
