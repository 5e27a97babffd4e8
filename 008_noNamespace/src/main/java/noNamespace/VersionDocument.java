/*
 * Provides the typed XMLBeans view of a document holding one Version element, plus the nested
 * Version type. Version carries three string fields, an int field and an Operation value. The
 * outer document is created or parsed through its Factory, which sends every call to the context
 * type loader with the document's schema type. The Version child is then read with getVersion,
 * replaced with setVersion, or built in place with addNewVersion. Each Version field has a
 * Java-typed get/set pair and an x-prefixed pair that works on the schema-typed XmlObject.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VersionDocument extends XmlObject {
   /**
    * The document type is resolved by handle in the type system found through this interface's
    * class loader. Version below uses the same type system name, so both types come from one set
    * of schema metadata.
    */
   SchemaType type =
      (SchemaType)
          XmlBeans.typeSystemForClassLoader(
              VersionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("version4a3fdoctype");

   /**
    * This returns the document's Version child. To build a document from scratch, call
    * addNewVersion instead, which creates a fresh Version element and returns it to be filled
    * through its setters.
    */
   Version getVersion();

   void setVersion(Version version);

   Version addNewVersion();

   /**
    * It follows the same pattern as the other document factory. An overload without options passes
    * null for defaults, and the private constructor blocks instantiation.
    */
   public static final class Factory {
      public static VersionDocument newInstance() {
         return (VersionDocument)XmlBeans.getContextTypeLoader().newInstance(VersionDocument.type, null);
      }

      public static VersionDocument newInstance(XmlOptions options) {
         return (VersionDocument)XmlBeans.getContextTypeLoader().newInstance(VersionDocument.type, options);
      }

      /**
       * The string is parsed as XML into this document type. XmlException reports text the loader
       * cannot turn into it.
       */
      public static VersionDocument parse(String s) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(s, VersionDocument.type, null);
      }

      public static VersionDocument parse(String s, XmlOptions options) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(s, VersionDocument.type, options);
      }

      public static VersionDocument parse(File file) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(file, VersionDocument.type, null);
      }

      public static VersionDocument parse(File file, XmlOptions options) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(file, VersionDocument.type, options);
      }

      public static VersionDocument parse(URL url) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(url, VersionDocument.type, null);
      }

      public static VersionDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(url, VersionDocument.type, options);
      }

      public static VersionDocument parse(InputStream stream) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(stream, VersionDocument.type, null);
      }

      public static VersionDocument parse(InputStream stream, XmlOptions options) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(stream, VersionDocument.type, options);
      }

      public static VersionDocument parse(Reader reader) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(reader, VersionDocument.type, null);
      }

      public static VersionDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(reader, VersionDocument.type, options);
      }

      public static VersionDocument parse(XMLStreamReader reader) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(reader, VersionDocument.type, null);
      }

      public static VersionDocument parse(XMLStreamReader reader, XmlOptions options) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(reader, VersionDocument.type, options);
      }

      /**
       * This builds the typed document from an existing DOM node rather than from raw text.
       */
      public static VersionDocument parse(Node node) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(node, VersionDocument.type, null);
      }

      public static VersionDocument parse(Node node, XmlOptions options) throws XmlException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(node, VersionDocument.type, options);
      }

      public static VersionDocument parse(XMLInputStream stream) throws XmlException, XMLStreamException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(stream, VersionDocument.type, null);
      }

      public static VersionDocument parse(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
         return (VersionDocument)XmlBeans.getContextTypeLoader().parse(stream, VersionDocument.type, options);
      }

      /**
       * The given stream is wrapped so that its events are validated against this document type
       * while they are read, without building an object.
       */
      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, VersionDocument.type, null);
      }

      public static XMLInputStream newValidatingXMLInputStream(XMLInputStream stream, XmlOptions options) throws XmlException, XMLStreamException {
         return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(stream, VersionDocument.type, options);
      }

      private Factory() {
      }
   }

   /**
    * This is the element type of the document's Version child. It is resolved by its own handle,
    * but through the same type system as the outer document.
    */
   public interface Version extends XmlObject {
      SchemaType type =
         (SchemaType)
             XmlBeans.typeSystemForClassLoader(
                 VersionDocument.Version.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("version5a93elemtype");

      /**
       * The version parts are held as strings, so values such as "07" or non-numeric labels are
       * kept exactly as written. The x-prefixed accessors give the XmlString form.
       */
      String getMajorVersion();

      XmlString xgetMajorVersion();

      void setMajorVersion(String majorVersion);

      void xsetMajorVersion(XmlString majorVersion);

      String getMinorVersion();

      XmlString xgetMinorVersion();

      void setMinorVersion(String minorVersion);

      void xsetMinorVersion(XmlString minorVersion);

      /**
       * Like the major and minor parts, the build number is a string, not a number, so no numeric
       * conversion or range check happens in these accessors.
       */
      String getBuildNumber();

      XmlString xgetBuildNumber();

      void setBuildNumber(String buildNumber);

      void xsetBuildNumber(XmlString buildNumber);

      /**
       * This int content value is separate from the static SchemaType constant also named type.
       * getType returns the element's value, not its schema type; use the constant for that.
       */
      int getType();

      XmlInt xgetType();

      void setType(int type);

      void xsetType(XmlInt type);

      /**
       * getOperation yields an Operation.Enum constant. xgetOperation returns the Operation
       * XmlObject that holds it.
       */
      Operation.Enum getOperation();

      Operation xgetOperation();

      void setOperation(Operation.Enum operation);

      void xsetOperation(Operation operation);

      /**
       * This factory offers only newInstance, so a standalone Version starts empty and is filled
       * through its setters. To read a Version from XML, parse the outer document and call
       * getVersion.
       */
      public static final class Factory {
         public static VersionDocument.Version newInstance() {
            return (VersionDocument.Version)XmlBeans.getContextTypeLoader().newInstance(VersionDocument.Version.type, null);
         }

         public static VersionDocument.Version newInstance(XmlOptions options) {
            return (VersionDocument.Version)XmlBeans.getContextTypeLoader().newInstance(VersionDocument.Version.type, options);
         }

         private Factory() {
         }
      }
   }
}
