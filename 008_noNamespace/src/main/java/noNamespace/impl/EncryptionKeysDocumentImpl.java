/*
 * Holds one encryptionKeys element in an XML document. The nested EncryptionKeysImpl carries two
 * string children, sid and enk. A caller first obtains the encryptionKeys element, either with
 * getEncryptionKeys or, when there is none yet, with addNewEncryptionKeys or setEncryptionKeys.
 * The caller then reads or writes sid and enk on that returned object. Each accessor locks on its
 * object's monitor() and calls check_orphaned() before it looks up the first child by QName. The
 * sid and enk setters create their child lazily.
 */
package noNamespace.impl;
/**
 * A document containing one encryptionKeys(@) element.
 *
 * This is a complex type.
 */
public class EncryptionKeysDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.EncryptionKeysDocument
{
    private static final long serialVersionUID = 1L;
    
    public EncryptionKeysDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unqualified name for the single encryptionKeys element, used by get, set and addNew alike.
     */
    private static final javax.xml.namespace.QName ENCRYPTIONKEYS$0 = 
        new javax.xml.namespace.QName("", "encryptionKeys");
    
    
    /**
     * Gets the "encryptionKeys" element
     */
    public noNamespace.EncryptionKeysDocument.EncryptionKeys getEncryptionKeys()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.EncryptionKeysDocument.EncryptionKeys target = null;
            target = (noNamespace.EncryptionKeysDocument.EncryptionKeys)get_store().find_element_user(ENCRYPTIONKEYS$0, 0);
            if (target == null)
            {
                // Null means the document has no encryptionKeys element yet. The caller must add
                // or set one before it can reach sid or enk.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "encryptionKeys" element
     */
    public void setEncryptionKeys(noNamespace.EncryptionKeysDocument.EncryptionKeys encryptionKeys)
    {
        // Hands the work to the XmlObjectBase helper with index 0 and the singleton kind. The
        // helper targets the first encryptionKeys element, or creates it when there is none. This
        // method does its own lookup and locking here.
        generatedSetterHelperImpl(encryptionKeys, ENCRYPTIONKEYS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "encryptionKeys" element
     */
    public noNamespace.EncryptionKeysDocument.EncryptionKeys addNewEncryptionKeys()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.EncryptionKeysDocument.EncryptionKeys target = null;
            // Appends without checking for an existing element. If one is already present, a
            // second encryptionKeys child results, and getEncryptionKeys keeps returning the
            // first.
            target = (noNamespace.EncryptionKeysDocument.EncryptionKeys)get_store().add_element_user(ENCRYPTIONKEYS$0);
            return target;
        }
    }
    /**
     * An XML encryptionKeys(@).
     *
     * This is a complex type.
     */
    public static class EncryptionKeysImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.EncryptionKeysDocument.EncryptionKeys
    {
        private static final long serialVersionUID = 1L;
        
        public EncryptionKeysImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * sid and enk are looked up independently. Setting one never creates the other, and either
         * may be absent when the other is present.
         */
        private static final javax.xml.namespace.QName SID$0 = 
            new javax.xml.namespace.QName("", "sid");
        private static final javax.xml.namespace.QName ENK$2 = 
            new javax.xml.namespace.QName("", "enk");
        
        
        /**
         * Gets the "sid" element
         */
        public java.lang.String getSid()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SID$0, 0);
                if (target == null)
                {
                    // A missing sid reads as null, which keeps it distinct from an empty string.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "sid" element
         */
        public org.apache.xmlbeans.XmlString xgetSid()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SID$0, 0);
                // Returns the bound XmlString, or null if sid is absent. The element is not
                // created.
                return target;
            }
        }
        
        /**
         * Sets the "sid" element
         */
        public void setSid(java.lang.String sid)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SID$0, 0);
                if (target == null)
                {
                    // Creates sid only on the first set. Later sets find index 0 and overwrite it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SID$0);
                }
                target.setStringValue(sid);
            }
        }
        
        /**
         * Sets (as xml) the "sid" element
         */
        public void xsetSid(org.apache.xmlbeans.XmlString sid)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SID$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SID$0);
                }
                // Stores the given XmlString's value into the element that was found or just
                // added.
                target.set(sid);
            }
        }
        
        /**
         * Gets the "enk" element
         */
        public java.lang.String getEnk()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ENK$2, 0);
                if (target == null)
                {
                    // A missing enk reads as null, independent of whether sid is present.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "enk" element
         */
        public org.apache.xmlbeans.XmlString xgetEnk()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ENK$2, 0);
                // Null when enk is absent. Reading never adds the element.
                return target;
            }
        }
        
        /**
         * Sets the "enk" element
         */
        public void setEnk(java.lang.String enk)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ENK$2, 0);
                if (target == null)
                {
                    // enk is appended on first set. After that, the first enk is overwritten, so
                    // no duplicates come from this setter.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ENK$2);
                }
                target.setStringValue(enk);
            }
        }
        
        /**
         * Sets (as xml) the "enk" element
         */
        public void xsetEnk(org.apache.xmlbeans.XmlString enk)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ENK$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ENK$2);
                }
                // Writes through the XmlString view of the same first enk element that getEnk
                // reads.
                target.set(enk);
            }
        }
    }
}
