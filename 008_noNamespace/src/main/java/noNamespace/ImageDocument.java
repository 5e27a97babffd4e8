package noNamespace;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public interface ImageDocument extends XmlObject
{
    /**
     * Resolved once from the same type system as the other document types in this package, through
     * this interface's class loader. All factory methods depend on it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ImageDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("image0482doctype");

    /**
     * This element represents the overall image that will be delivered to the mobile
     * device.
     *
     *
     * This accessor returns an instance of an inner bean that can be used to
     * access the value of this property.
     * @return the value (or nil) of element <image> for this document.
     */
    Image getImage();

    /**
     * This element represents the overall image that will be delivered to the mobile
     * device.
     *
     * @param image the value for <image> element of this document.
     */
    void setImage(Image image);

    /**
     * This element represents the overall image that will be delivered to the mobile
     * device.
     *
     * This accessor creates and returns a new instance of an inner bean that can be used to
     * set the value of this property.
     * @return A new instance of this property's type.
     */
    Image addNewImage();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Private so that only the static factory methods create instances, always through the
         * type loader.
         */
        private Factory() {
        }

        /**
         * Creates an empty document with no image element. Call addNewImage or setImage before
         * reading values from it.
         */
        public static ImageDocument newInstance() {
            return (ImageDocument) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.type, null);
        }

        /**
         * The options affect creation only. Null options would mean library defaults.
         */
        public static ImageDocument newInstance(XmlOptions options) {
            return (ImageDocument) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static ImageDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Passing the expected type makes the loader reject a root other than image with an
            // XmlException. This is what makes the cast valid.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ImageDocument.type, null);
        }

        public static ImageDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Caller options apply to this parse only.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ImageDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static ImageDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // File access errors come out as IOException, and content errors as XmlException.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(file, ImageDocument.type, null);
        }

        public static ImageDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(file, ImageDocument.type, options);
        }

        /**
         * @param u the URL from which to load an xml document
         */
        public static ImageDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // The URL is opened by the loader, so connection failures appear as IOException.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(u, ImageDocument.type, null);
        }

        public static ImageDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(u, ImageDocument.type, options);
        }

        /**
         * @param is the InputStream from which to load an xml document
         */
        public static ImageDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            // The caller keeps ownership of the stream and must close it.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(is, ImageDocument.type, null);
        }

        public static ImageDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(is, ImageDocument.type, options);
        }

        /**
         * @param r the Reader from which to load an xml document
         */
        public static ImageDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // The characters are taken as already decoded, so no encoding declaration is applied.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(r, ImageDocument.type, null);
        }

        public static ImageDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(r, ImageDocument.type, options);
        }

        /**
         * @param sr the XMLStreamReader from which to load an xml document
         */
        public static ImageDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Parsing starts at the reader's current position.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(sr, ImageDocument.type, null);
        }

        public static ImageDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(sr, ImageDocument.type, options);
        }

        /**
         * @param node the Node from which to load an xml document
         */
        public static ImageDocument parse(org.w3c.dom.Node node) throws XmlException {
            // The node content is copied, so later DOM edits do not reach the returned document.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(node, ImageDocument.type, null);
        }

        public static ImageDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(node, ImageDocument.type, options);
        }

        /**
         * @param xis the XMLInputStream from which to load an xml document
         */
        public static ImageDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Older streaming interface. Stream errors surface as XMLStreamException.
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xis, ImageDocument.type, null);
        }

        /**
         * @param xis the XMLInputStream from which to load an xml document
         */
        public static ImageDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ImageDocument) XmlBeans.getContextTypeLoader().parse(xis, ImageDocument.type, options);
        }

        /**
         * Checks events against the image document type while they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ImageDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ImageDocument.type, options);
        }
    }

    /**
     * An XML image element.
     *
     * This is a complex type.
     */
    public interface Image extends XmlObject
    {
        /**
         * Handle for the anonymous type of the image element. It is distinct from the document
         * type above, so it cannot be used to parse a whole document.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ImageDocument.Image.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s1BF899162D41ED97F1CCC6C02E14E797").resolveHandle("image3159elemtype");

        /**
         * This element represents the manufacturer's official image file type name that
         * is associated with this image file.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <firmwaretype> for this bean.
         */
        java.lang.String getFirmwareType();

        /**
         * This element represents the manufacturer's official image file type name that
         * is associated with this image file.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <firmwaretype> for this bean.
         */
        XmlString xgetFirmwareType();

        /**
         * This element represents the manufacturer's official image file type name that
         * is associated with this image file.
         *
         * @param firmwaretype the value for <firmwaretype> element of this bean.
         */
        void setFirmwareType(java.lang.String firmwaretype);

        /**
         * This element represents the manufacturer's official image file type name that
         * is associated with this image file.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param firmwaretype the value for <firmwaretype> element of this bean.
         */
        void xsetFirmwareType(XmlString firmwaretype);

        /**
         * Gets the "binaryName" element
         */
        java.lang.String getBinaryName();

        /**
         * Gets (as xml) the "binaryName" element
         */
        XmlString xgetBinaryName();

        /**
         * True if has "binaryName" element
         */
        boolean isSetBinaryName();

        /**
         * Sets the "binaryName" element
         */
        void setBinaryName(java.lang.String binaryName);

        /**
         * Sets (as xml) the "binaryName" element
         */
        void xsetBinaryName(XmlString binaryName);

        /**
         * Unsets the "binaryName" element
         */
        void unsetBinaryName();

        /**
         * Gets the "group" element
         */
        java.lang.String getGroup();

        /**
         * Gets (as xml) the "group" element
         */
        XmlString xgetGroup();

        /**
         * True if has "group" element
         */
        boolean isSetGroup();

        /**
         * Sets the "group" element
         */
        void setGroup(java.lang.String group);

        /**
         * Sets (as xml) the "group" element
         */
        void xsetGroup(XmlString group);

        /**
         * Unsets the "group" element
         */
        void unsetGroup();

        /**
         * This element represents the maximum block size in bytes for the device. This is
         * the size of the block used to deliver the image to the device. (Whole number in
         * bytes)
         *
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @return the value (or nil) of element <blocksize> for this bean.
         */
        int getBlockSize();

        /**
         * This element represents the maximum block size in bytes for the device. This is
         * the size of the block used to deliver the image to the device. (Whole number in
         * bytes)
         *
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @return the (nillable) value of element <blocksize> for this bean.
         */
        XmlInt xgetBlockSize();

        /**
         * This element represents the maximum block size in bytes for the device. This is
         * the size of the block used to deliver the image to the device. (Whole number in
         * bytes)
         *
         * @param blocksize the value for <blocksize> element of this bean.
         */
        void setBlockSize(int blocksize);

        /**
         * This element represents the maximum block size in bytes for the device. This is
         * the size of the block used to deliver the image to the device. (Whole number in
         * bytes)
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @param blocksize the value for <blocksize> element of this bean.
         */
        void xsetBlockSize(XmlInt blocksize);

        /**
         * This element represents the build number of this image. The build number is a
         * constantly increasing value over time. (Unique per image type)
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <buildnum> for this bean.
         */
        java.lang.String getBuildNumber();

        /**
         * This element represents the build number of this image. The build number is a
         * constantly increasing value over time. (Unique per image type)
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <buildnum> for this bean.
         */
        XmlString xgetBuildNumber();

        /**
         * This element represents the build number of this image. The build number is a
         * constantly increasing value over time. (Unique per image type)
         *
         * @param buildnum the value for <buildnum> element of this bean.
         */
        void setBuildNumber(java.lang.String buildnum);

        /**
         * This element represents the build number of this image. The build number is a
         * constantly increasing value over time. (Unique per image type)
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param buildnum the value for <buildnum> element of this bean.
         */
        void xsetBuildNumber(XmlString buildnum);

        /**
         * This element represents the flavor of this code image. The flavor is an
         * application specific name of to be used to determine if the device can handle
         * this image.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <firmwareflavor> for this bean.
         */
        java.lang.String getFirmwareFlavor();

        /**
         * This element represents the flavor of this code image. The flavor is an
         * application specific name of to be used to determine if the device can handle
         * this image.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <firmwareflavor> for this bean.
         */
        XmlString xgetFirmwareFlavor();

        /**
         * Returns true if element <firmwareflavor> is set.
         *
         * @return true if element <firmwareflavor> is set.
         */
        boolean isSetFirmwareFlavor();

        /**
         * This element represents the flavor of this code image. The flavor is an
         * application specific name of to be used to determine if the device can handle
         * this image.
         *
         * @param firmwareflavor the value for <firmwareflavor> element of this bean.
         */
        void setFirmwareFlavor(java.lang.String firmwareflavor);

        /**
         * This element represents the flavor of this code image. The flavor is an
         * application specific name of to be used to determine if the device can handle
         * this image.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param firmwareflavor the value for <firmwareflavor> element of this bean.
         */
        void xsetFirmwareFlavor(XmlString firmwareflavor);

        /**
         * Unsets the <firmwareflavor> element
         */
        void unsetFirmwareFlavor();

        /**
         * This element represents the image and the rules used for push loading and verification.
         *
         *
         * This accessor returns an instance of an inner bean that can be used to
         * access the value of this property.
         * @return the value (or nil) of element <loadrules> for this bean.
         */
        LoadRulesDocument.LoadRules getLoadRules();

        /**
         * Returns true if element <loadrules> is set.
         *
         * @return true if element <loadrules> is set.
         */
        boolean isSetLoadRules();

        /**
         * This element represents the image and the rules used for push loading and verification.
         *
         * @param loadrules the value for <loadrules> element of this bean.
         */
        void setLoadRules(LoadRulesDocument.LoadRules loadrules);

        /**
         * This element represents the image and the rules used for push loading and verification.
         *
         * This accessor creates and returns a new instance of an inner bean that can be used to
         * set the value of this property.
         * @return A new instance of this property's type.
         */
        LoadRulesDocument.LoadRules addNewLoadRules();

        /**
         * Unsets the <loadrules> element
         */
        void unsetLoadRules();

        /**
         * This element represents the major portion of the overall version number.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <majorversion> for this bean.
         */
        java.lang.String getMajorVersion();

        /**
         * This element represents the major portion of the overall version number.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <majorversion> for this bean.
         */
        XmlString xgetMajorVersion();

        /**
         * This element represents the major portion of the overall version number.
         *
         * @param majorversion the value for <majorversion> element of this bean.
         */
        void setMajorVersion(java.lang.String majorversion);

        /**
         * This element represents the major portion of the overall version number.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param majorversion the value for <majorversion> element of this bean.
         */
        void xsetMajorVersion(XmlString majorversion);

        /**
         * This element represents the minor portion of the overall version number.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <minorversion> for this bean.
         */
        java.lang.String getMinorVersion();

        /**
         * This element represents the minor portion of the overall version number.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <minorversion> for this bean.
         */
        XmlString xgetMinorVersion();

        /**
         * This element represents the minor portion of the overall version number.
         *
         * @param minorversion the value for <minorversion> element of this bean.
         */
        void setMinorVersion(java.lang.String minorversion);

        /**
         * This element represents the minor portion of the overall version number.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param minorversion the value for <minorversion> element of this bean.
         */
        void xsetMinorVersion(XmlString minorversion);

        /**
         * This element represents the date that the overall image was built. This is
         * expected to be in UTC.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <builddate> for this bean.
         */
        java.lang.String getBuildDate();

        /**
         * This element represents the date that the overall image was built. This is
         * expected to be in UTC.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <builddate> for this bean.
         */
        XmlString xgetBuildDate();

        /**
         * This element represents the date that the overall image was built. This is
         * expected to be in UTC.
         *
         * @param builddate the value for <builddate> element of this bean.
         */
        void setBuildDate(java.lang.String builddate);

        /**
         * This element represents the date that the overall image was built. This is
         * expected to be in UTC.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param builddate the value for <builddate> element of this bean.
         */
        void xsetBuildDate(XmlString builddate);

        /**
         * True if has "buildDate" element
         */
        boolean isSetBuildDate();

        /**
         * Unsets the "buildDate" element
         */
        void unsetBuildDate();

        /**
         * This element represents the additional dependency resource that must be on the
         * device if there is a specific firmware flavor identifier required for this
         * image. This is an optional element. This is an application specific value.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the value (or nil) of element <dependency> for this bean.
         */
        java.lang.String getDependency();

        /**
         * This element represents the additional dependency resource that must be on the
         * device if there is a specific firmware flavor identifier required for this
         * image. This is an optional element. This is an application specific value.
         *
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @return the (nillable) value of element <dependency> for this bean.
         */
        XmlString xgetDependency();

        /**
         * This element represents the additional dependency resource that must be on the
         * device if there is a specific firmware flavor identifier required for this
         * image. This is an optional element. This is an application specific value.
         *
         * @param dependency the value for <dependency> element of this bean.
         */
        void setDependency(java.lang.String dependency);

        /**
         * This element represents the additional dependency resource that must be on the
         * device if there is a specific firmware flavor identifier required for this
         * image. This is an optional element. This is an application specific value.
         *
         * This element is a restriction or extension on the built-in type {@link org.apache.xmlbeans.XmlString}.
         * @param dependency the value for <dependency> element of this bean.
         */
        void xsetDependency(XmlString dependency);

        /**
         * True if has "dependency" element
         */
        boolean isSetDependency();

        /**
         * Unsets the "dependency" element
         */
        void unsetDependency();

        /**
         * This element represents the total size of this image. The total size is the number of bytes that
         * is required to download all of the image.  The total length represents the actual data 
         * traffic byte size, including block header data to be passed into so the image can be 
         * loaded successfully.  (Note: this does not match the sum of the block lengths
         * but rather sum of block length plus block header.)
         *
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @return the value (or nil) of element <totallength> for this bean.
         */
        int getTotalLength();

        /**
         * This element represents the total size of this image. The total size is the number of bytes that
         * is required to download all of the image.  The total length represents the actual data 
         * traffic byte size, including block header data to be passed into so the image can be 
         * loaded successfully.  (Note: this does not match the sum of the block lengths
         * but rather sum of block length plus block header.)
         *
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @return the (nillable) value of element <totallength> for this bean.
         */
        XmlInt xgetTotalLength();

        /**
         * This element represents the total size of this image. The total size is the number of bytes that
         * is required to download all of the image.  The total length represents the actual data 
         * traffic byte size, including block header data to be passed into so the image can be 
         * loaded successfully.  (Note: this does not match the sum of the block lengths
         * but rather sum of block length plus block header.)
         *
         * @param totallength the value for <totallength> element of this bean.
         */
        void setTotalLength(int totallength);

        /**
         * This element represents the total size of this image. The total size is the number of bytes that
         * is required to download all of the image.  The total length represents the actual data 
         * traffic byte size, including block header data to be passed into so the image can be 
         * loaded successfully.  (Note: this does not match the sum of the block lengths
         * but rather sum of block length plus block header.)
         *
         * This element is a restriction or extension on the built-in type {@link XmlInt}.
         * @param totallength the value for <totallength> element of this bean.
         */
        void xsetTotalLength(XmlInt totallength);

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @return array of values for <block> element list of this bean.
         */
        BlockDocument.Block[] getBlockArray();

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @param index Index into the array of values for <block> element list,
         *              which must be greater than or equal to
         *              zero and less than the number of elements in the
         *              list (use <code>sizeOfBlockArray()</code>
         *              to obtain the size of the list).
         * @return One value for <block> element of this bean.
         */
        BlockDocument.Block getBlockArray(int index);

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @return The number of values for <block> element list of this bean.
         */
        int sizeOfBlockArray();

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @param blockArray list of values to copy into the <block> element list of this bean.
         * @see #getBlockArray()
         * @see #setBlockArray(int, BlockDocument.Block)
         * @see #insertNewBlock(int)
         * @see #addNewBlock()
         * @see #removeBlock(int)
         */
        void setBlockArray(BlockDocument.Block[] blockArray);

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @param index      Index into the array of values for <block> element list,
         *                   which must be greater than or equal to
         *                   zero and less than the number of elements in the
         *                   list (use <code>sizeOfBlockArray()</code>
         *                   to obtain the size of the list).
         * @param block value to copy into the <block> element list of this bean.
         * @see #getBlockArray()
         * @see #setBlockArray(BlockDocument.Block[])
         * @see #insertNewBlock(int)
         * @see #addNewBlock()
         * @see #removeBlock(int)
         */
        void setBlockArray(int index, BlockDocument.Block block);

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * This accessor creates and returns a new instance of an inner bean that can be used to
         * build a value.
         * @param index Index into the array of values for <block> element list,
         *              which must be greater than or equal to
         *              zero and less than the number of elements in the
         *              list (use <code>sizeOfBlockArray()</code>
         *              to obtain the size of the list).
         * @return the new <block> element.
         *
         * @see #getBlockArray()
         * @see #setBlockArray(BlockDocument.Block[])
         * @see #setBlockArray(int, BlockDocument.Block)
         * @see #addNewBlock()
         * @see #removeBlock(int)
         */
        BlockDocument.Block insertNewBlock(int index);

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * This accessor creates and returns a new instance of an inner bean that can be used to
         * build a value.
         * @return the new <block> element.
         *
         * @see #getBlockArray()
         * @see #setBlockArray(BlockDocument.Block[])
         * @see #setBlockArray(int, BlockDocument.Block)
         * @see #insertNewBlock(int)
         * @see #removeBlock(int)
         */
        BlockDocument.Block addNewBlock();

        /**
         * This element represents the block image to be delivered to the mobile device.
         *
         * @param index Index into the array of values for <block> element list,
         *              which must be greater than or equal to
         *              zero and less than the number of elements in the
         *              list (use <code>sizeOfBlockArray()</code>
         *              to obtain the size of the list).
         * @see #getBlockArray()
         * @see #setBlockArray(BlockDocument.Block[])
         * @see #setBlockArray(int, BlockDocument.Block)
         * @see #insertNewBlock(int)
         * @see #addNewBlock()
         */
        void removeBlock(int index);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Private so that instances come only from the type loader.
             */
            private Factory() {
            }

            /**
             * Creates a free-standing image element, not attached to any ImageDocument. To place
             * it in a document, it must be passed to setImage, which stores its value in that
             * document.
             */
            public static ImageDocument.Image newInstance() {
                return (ImageDocument.Image) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.Image.type, null);
            }

            /**
             * The options affect creation only.
             */
            public static ImageDocument.Image newInstance(XmlOptions options) {
                return (ImageDocument.Image) XmlBeans.getContextTypeLoader().newInstance(ImageDocument.Image.type, options);
            }
        }
    }
}
