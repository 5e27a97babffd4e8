/*
 * Binds an XML document whose root is an unqualified aperioFirmware element to Java objects. The
 * outer class reaches that root, and the nested AperioFirmwareImpl reaches its contents: one
 * releaseInfo child, a repeatable image child and an optional version attribute. No accessor keeps
 * state in Java fields; each one looks up its node by a QName constant in the Apache XMLBeans
 * store returned by get_store(). Most accessors lock monitor() and call check_orphaned() first, so
 * calls on one tree run one at a time, and an object cut off from its document fails instead of
 * reading the store. Callers usually build a tree by calling addNew on the document and then
 * filling in the child object it returns.
 */
package noNamespace.impl;
/**
 * A document containing one aperioFirmware(@) element.
 *
 * This is a complex type.
 */
public class AperioFirmwareDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.AperioFirmwareDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The SchemaType argument is handed unchanged to the base class, which keeps it as this
     * value's type.
     */
    public AperioFirmwareDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The empty namespace URI means only an aperioFirmware element in no namespace matches. The
     * same constant serves lookup, add and set, so renaming the element means changing only this
     * value.
     */
    private static final javax.xml.namespace.QName APERIOFIRMWARE$0 = 
        new javax.xml.namespace.QName("", "aperioFirmware");
    
    
    /**
     * Gets the "aperioFirmware" element
     */
    public noNamespace.AperioFirmwareDocument.AperioFirmware getAperioFirmware()
    {
        // Locking monitor() makes this lookup wait for other accessors on the same tree.
        // check_orphaned() makes a detached object fail before the store is touched.
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.AperioFirmwareDocument.AperioFirmware target = null;
            // Index 0 selects the first aperioFirmware child. If addNewAperioFirmware has run
            // twice, the second element is never returned here.
            target = (noNamespace.AperioFirmwareDocument.AperioFirmware)get_store().find_element_user(APERIOFIRMWARE$0, 0);
            // A missing root element is reported as null rather than an exception, so callers must
            // check before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "aperioFirmware" element
     */
    public void setAperioFirmware(noNamespace.AperioFirmwareDocument.AperioFirmware aperioFirmware)
    {
        // Index 0 with the singleton kind makes the base-class helper work on the one occurrence
        // of the element rather than on an array slot.
        generatedSetterHelperImpl(aperioFirmware, APERIOFIRMWARE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "aperioFirmware" element
     */
    public noNamespace.AperioFirmwareDocument.AperioFirmware addNewAperioFirmware()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.AperioFirmwareDocument.AperioFirmware target = null;
            // add_element_user appends even when an aperioFirmware element already exists. The
            // returned child is bound to the store, so its setters write straight into this
            // document.
            target = (noNamespace.AperioFirmwareDocument.AperioFirmware)get_store().add_element_user(APERIOFIRMWARE$0);
            return target;
        }
    }
    /**
     * An XML aperioFirmware(@).
     *
     * This is a complex type.
     */
    public static class AperioFirmwareImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.AperioFirmwareDocument.AperioFirmware
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * The schema type goes to the base class, the same way as in the outer document class.
         */
        public AperioFirmwareImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Three names are declared here. version is used only with the attribute calls below,
         * while releaseInfo and image are used with the element calls.
         */
        private static final javax.xml.namespace.QName RELEASEINFO$0 = 
            new javax.xml.namespace.QName("", "releaseInfo");
        private static final javax.xml.namespace.QName IMAGE$2 = 
            new javax.xml.namespace.QName("", "image");
        private static final javax.xml.namespace.QName VERSION$4 = 
            new javax.xml.namespace.QName("", "version");
        
        
        /**
         * Gets the "releaseInfo" element
         */
        public noNamespace.ReleaseInfoDocument.ReleaseInfo getReleaseInfo()
        {
            // The same lock and orphan check as the document getter guard this read of the
            // releaseInfo child.
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ReleaseInfoDocument.ReleaseInfo target = null;
                // Only the first releaseInfo child is read, at index 0. A missing one yields null,
                // not an exception.
                target = (noNamespace.ReleaseInfoDocument.ReleaseInfo)get_store().find_element_user(RELEASEINFO$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "releaseInfo" element
         */
        public void setReleaseInfo(noNamespace.ReleaseInfoDocument.ReleaseInfo releaseInfo)
        {
            // The singleton kind at index 0 targets the single releaseInfo child, unlike the
            // array-item kind used for image further down.
            generatedSetterHelperImpl(releaseInfo, RELEASEINFO$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "releaseInfo" element
         */
        public noNamespace.ReleaseInfoDocument.ReleaseInfo addNewReleaseInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ReleaseInfoDocument.ReleaseInfo target = null;
                // This always appends, so calling it when a releaseInfo child exists leaves two,
                // and getReleaseInfo still returns the first.
                target = (noNamespace.ReleaseInfoDocument.ReleaseInfo)get_store().add_element_user(RELEASEINFO$0);
                return target;
            }
        }
        
        /**
         * Gets array of all "image" elements
         */
        public noNamespace.ImageDocument.Image[] getImageArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills a plain list with every image child, and toArray writes into a
                // typed array of exactly that size. With no images, the result is a zero-length
                // array, not null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(IMAGE$2, targetList);
                noNamespace.ImageDocument.Image[] result = new noNamespace.ImageDocument.Image[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "image" element
         */
        public noNamespace.ImageDocument.Image getImageArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ImageDocument.Image target = null;
                // Unlike the single-element getters, a missing entry throws
                // IndexOutOfBoundsException. For example, with two images, i = 2 finds nothing and
                // throws, so bound i by sizeOfImageArray().
                target = (noNamespace.ImageDocument.Image)get_store().find_element_user(IMAGE$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "image" element
         */
        public int sizeOfImageArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count is taken under the lock, but another thread can change it before the
                // caller uses it as an index bound.
                return get_store().count_elements(IMAGE$2);
            }
        }
        
        /**
         * Sets array of all "image" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setImageArray(noNamespace.ImageDocument.Image[] imageArray)
        {
            // Here the orphan check runs outside any monitor lock. arraySetterHelper then makes
            // the image children match the given array as a whole.
            check_orphaned();
            arraySetterHelper(imageArray, IMAGE$2);
        }
        
        /**
         * Sets ith "image" element
         */
        public void setImageArray(int i, noNamespace.ImageDocument.Image image)
        {
            // The array-item kind addresses the image at index i rather than a single occurrence.
            // To grow the list, use addNewImage or insertNewImage instead.
            generatedSetterHelperImpl(image, IMAGE$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "image" element
         */
        public noNamespace.ImageDocument.Image insertNewImage(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ImageDocument.Image target = null;
                // The new element goes in before the current ith image, and that image and all
                // later ones shift up by one. For example, with images [a, b], insertNewImage(0)
                // gives [new, a, b].
                target = (noNamespace.ImageDocument.Image)get_store().insert_element_user(IMAGE$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "image" element
         */
        public noNamespace.ImageDocument.Image addNewImage()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ImageDocument.Image target = null;
                // The new image goes after every existing image, so it ends up at index
                // sizeOfImageArray() - 1.
                target = (noNamespace.ImageDocument.Image)get_store().add_element_user(IMAGE$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "image" element
         */
        public void removeImage(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later images shift down by one. For example, with [a, b, c], removeImage(0)
                // leaves b at index 0 and c at index 1.
                get_store().remove_element(IMAGE$2, i);
            }
        }
        
        /**
         * Gets the "version" attribute
         */
        public java.lang.String getVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // version is an attribute, so it is found with find_attribute_user, not the
                // element lookups. A missing attribute yields null, otherwise its text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "version" attribute
         */
        public org.apache.xmlbeans.XmlString xgetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This returns the typed attribute node with no String conversion, or null when
                // the attribute is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$4);
                return target;
            }
        }
        
        /**
         * True if has "version" attribute
         */
        public boolean isSetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is decided only by whether the attribute node exists, not by its value.
                return get_store().find_attribute_user(VERSION$4) != null;
            }
        }
        
        /**
         * Sets the "version" attribute
         */
        public void setVersion(java.lang.String version)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The existing attribute is reused and one is added only when missing, so repeated
                // calls overwrite a single attribute. For example, setVersion("1") then
                // setVersion("2") leaves one version attribute with text 2.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VERSION$4);
                }
                target.setStringValue(version);
            }
        }
        
        /**
         * Sets (as xml) the "version" attribute
         */
        public void xsetVersion(org.apache.xmlbeans.XmlString version)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This uses the same find-or-add step as setVersion, but the value comes from the
                // given typed XmlString instead of a Java String.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VERSION$4);
                }
                target.set(version);
            }
        }
        
        /**
         * Unsets the "version" attribute
         */
        public void unsetVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(VERSION$4);
            }
        }
    }
}
