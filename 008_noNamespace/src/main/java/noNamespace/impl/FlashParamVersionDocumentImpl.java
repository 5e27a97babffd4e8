/*
 * Holds one flashParamVersion element in an XML document. Its nested FlashParamVersionImpl carries
 * three string children: majorVersion, minorVersion and patchVersion. A caller gets the
 * flashParamVersion element, or adds or sets it when absent, then reads and writes the three parts
 * on the returned object. Each accessor locks on monitor() and calls check_orphaned(), then finds
 * the first child with the matching unqualified QName. The setters create their child on first
 * use. Each part is independent, so any subset of the three may be present.
 */
package noNamespace.impl;
/**
 * A document containing one flashParamVersion(@) element.
 *
 * This is a complex type.
 */
public class FlashParamVersionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.FlashParamVersionDocument
{
    private static final long serialVersionUID = 1L;
    
    public FlashParamVersionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unqualified name of the one flashParamVersion element that all three outer methods address.
     */
    private static final javax.xml.namespace.QName FLASHPARAMVERSION$0 = 
        new javax.xml.namespace.QName("", "flashParamVersion");
    
    
    /**
     * Gets the "flashParamVersion" element
     */
    public noNamespace.FlashParamVersionDocument.FlashParamVersion getFlashParamVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.FlashParamVersionDocument.FlashParamVersion target = null;
            target = (noNamespace.FlashParamVersionDocument.FlashParamVersion)get_store().find_element_user(FLASHPARAMVERSION$0, 0);
            if (target == null)
            {
                // Null when the document has no flashParamVersion element. Version parts cannot be
                // read until one is added or set.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "flashParamVersion" element
     */
    public void setFlashParamVersion(noNamespace.FlashParamVersionDocument.FlashParamVersion flashParamVersion)
    {
        // Uses the XmlObjectBase helper with index 0 and the singleton kind. The helper acts on
        // the first flashParamVersion element, creating it when none exists.
        generatedSetterHelperImpl(flashParamVersion, FLASHPARAMVERSION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "flashParamVersion" element
     */
    public noNamespace.FlashParamVersionDocument.FlashParamVersion addNewFlashParamVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.FlashParamVersionDocument.FlashParamVersion target = null;
            // Always appends. Calling this when an element already exists leaves two
            // flashParamVersion children, and the getter still returns the first.
            target = (noNamespace.FlashParamVersionDocument.FlashParamVersion)get_store().add_element_user(FLASHPARAMVERSION$0);
            return target;
        }
    }
    /**
     * An XML flashParamVersion(@).
     *
     * This is a complex type.
     */
    public static class FlashParamVersionImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.FlashParamVersionDocument.FlashParamVersion
    {
        private static final long serialVersionUID = 1L;
        
        public FlashParamVersionImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Three separate child names. A lookup for one never matches or creates another, so
         * setting only majorVersion leaves minorVersion and patchVersion absent.
         */
        private static final javax.xml.namespace.QName MAJORVERSION$0 = 
            new javax.xml.namespace.QName("", "majorVersion");
        private static final javax.xml.namespace.QName MINORVERSION$2 = 
            new javax.xml.namespace.QName("", "minorVersion");
        private static final javax.xml.namespace.QName PATCHVERSION$4 = 
            new javax.xml.namespace.QName("", "patchVersion");
        
        
        /**
         * Gets the "majorVersion" element
         */
        public java.lang.String getMajorVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAJORVERSION$0, 0);
                if (target == null)
                {
                    // A missing majorVersion reads as null. The value is plain text and is not
                    // parsed, so numeric comparison is up to the caller.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "majorVersion" element
         */
        public org.apache.xmlbeans.XmlString xgetMajorVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MAJORVERSION$0, 0);
                // Returns the live XmlString for majorVersion, or null if it is absent, without
                // adding the element.
                return target;
            }
        }
        
        /**
         * Sets the "majorVersion" element
         */
        public void setMajorVersion(java.lang.String majorVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAJORVERSION$0, 0);
                if (target == null)
                {
                    // Adds majorVersion only on the first set. Later calls overwrite the element
                    // at index 0.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAJORVERSION$0);
                }
                target.setStringValue(majorVersion);
            }
        }
        
        /**
         * Sets (as xml) the "majorVersion" element
         */
        public void xsetMajorVersion(org.apache.xmlbeans.XmlString majorVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MAJORVERSION$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(MAJORVERSION$0);
                }
                // Stores the XmlString's value into the first majorVersion element, created just
                // before if it was missing.
                target.set(majorVersion);
            }
        }
        
        /**
         * Gets the "minorVersion" element
         */
        public java.lang.String getMinorVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MINORVERSION$2, 0);
                if (target == null)
                {
                    // Null when minorVersion is absent, even if the other two parts are set.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "minorVersion" element
         */
        public org.apache.xmlbeans.XmlString xgetMinorVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MINORVERSION$2, 0);
                // Null when minorVersion is absent. Reading does not create it.
                return target;
            }
        }
        
        /**
         * Sets the "minorVersion" element
         */
        public void setMinorVersion(java.lang.String minorVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MINORVERSION$2, 0);
                if (target == null)
                {
                    // Created lazily, like the other parts. Repeated sets keep a single
                    // minorVersion element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MINORVERSION$2);
                }
                target.setStringValue(minorVersion);
            }
        }
        
        /**
         * Sets (as xml) the "minorVersion" element
         */
        public void xsetMinorVersion(org.apache.xmlbeans.XmlString minorVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MINORVERSION$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(MINORVERSION$2);
                }
                // Writes through the same first minorVersion element that getMinorVersion reads.
                target.set(minorVersion);
            }
        }
        
        /**
         * Gets the "patchVersion" element
         */
        public java.lang.String getPatchVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PATCHVERSION$4, 0);
                if (target == null)
                {
                    // A missing patchVersion yields null rather than "0" or an empty string. A
                    // caller building a version string must handle that case.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "patchVersion" element
         */
        public org.apache.xmlbeans.XmlString xgetPatchVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PATCHVERSION$4, 0);
                // Null when patchVersion is absent. No element is added.
                return target;
            }
        }
        
        /**
         * Sets the "patchVersion" element
         */
        public void setPatchVersion(java.lang.String patchVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PATCHVERSION$4, 0);
                if (target == null)
                {
                    // Appends patchVersion on first use and overwrites it after that, so at most
                    // one is added by this setter.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PATCHVERSION$4);
                }
                target.setStringValue(patchVersion);
            }
        }
        
        /**
         * Sets (as xml) the "patchVersion" element
         */
        public void xsetPatchVersion(org.apache.xmlbeans.XmlString patchVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PATCHVERSION$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PATCHVERSION$4);
                }
                // Copies the given XmlString's value into the first patchVersion element, found or
                // newly added.
                target.set(patchVersion);
            }
        }
    }
}
