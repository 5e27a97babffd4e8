/*
 * Binds a document whose root is an unqualified aperioInstallation element. The outer class
 * reaches that root, and the nested AperioInstallationImpl reaches its two children: a text
 * systemNumber element and a complex encryptionKeys element. Each accessor looks up its element by
 * QName in the Apache XMLBeans store, under the object's monitor lock and after an orphan check.
 * systemNumber can be read and written two ways: as a String through SimpleValue, or as a typed
 * XmlString through the x-prefixed methods. encryptionKeys is returned as an object whose own
 * accessors write into the same tree.
 */
package noNamespace.impl;
/**
 * A document containing one aperioInstallation(@) element.
 *
 * This is a complex type.
 */
public class AperioInstallationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.AperioInstallationDocument
{
    private static final long serialVersionUID = 1L;
    
    public AperioInstallationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * This is the root name in no namespace, shared by the lookup, set and add calls below.
     */
    private static final javax.xml.namespace.QName APERIOINSTALLATION$0 = 
        new javax.xml.namespace.QName("", "aperioInstallation");
    
    
    /**
     * Gets the "aperioInstallation" element
     */
    public noNamespace.AperioInstallationDocument.AperioInstallation getAperioInstallation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.AperioInstallationDocument.AperioInstallation target = null;
            // Only the first aperioInstallation child is read, at index 0. A missing one yields
            // null.
            target = (noNamespace.AperioInstallationDocument.AperioInstallation)get_store().find_element_user(APERIOINSTALLATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "aperioInstallation" element
     */
    public void setAperioInstallation(noNamespace.AperioInstallationDocument.AperioInstallation aperioInstallation)
    {
        // The singleton kind at index 0 tells the base-class helper to work on the one root
        // element, not an array slot.
        generatedSetterHelperImpl(aperioInstallation, APERIOINSTALLATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "aperioInstallation" element
     */
    public noNamespace.AperioInstallationDocument.AperioInstallation addNewAperioInstallation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.AperioInstallationDocument.AperioInstallation target = null;
            // This appends an empty root element each time it is called, even if one is already
            // present.
            target = (noNamespace.AperioInstallationDocument.AperioInstallation)get_store().add_element_user(APERIOINSTALLATION$0);
            return target;
        }
    }
    /**
     * An XML aperioInstallation(@).
     *
     * This is a complex type.
     */
    public static class AperioInstallationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.AperioInstallationDocument.AperioInstallation
    {
        private static final long serialVersionUID = 1L;
        
        public AperioInstallationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Both child names are in no namespace. Each one is looked up with the element calls.
         */
        private static final javax.xml.namespace.QName SYSTEMNUMBER$0 = 
            new javax.xml.namespace.QName("", "systemNumber");
        private static final javax.xml.namespace.QName ENCRYPTIONKEYS$2 = 
            new javax.xml.namespace.QName("", "encryptionKeys");
        
        
        /**
         * Gets the "systemNumber" element
         */
        public java.lang.String getSystemNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first systemNumber element is read as plain text. An absent element gives
                // null, which is not the same as an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SYSTEMNUMBER$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "systemNumber" element
         */
        public org.apache.xmlbeans.XmlString xgetSystemNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This returns the typed node itself, or null when absent, so callers can tell a
                // missing element from one that is present.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SYSTEMNUMBER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "systemNumber" element
         */
        public void setSystemNumber(java.lang.String systemNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-add keeps a single element. For example, setSystemNumber("A") then
                // setSystemNumber("B") leaves one systemNumber with text B instead of two
                // elements.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SYSTEMNUMBER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SYSTEMNUMBER$0);
                }
                target.setStringValue(systemNumber);
            }
        }
        
        /**
         * Sets (as xml) the "systemNumber" element
         */
        public void xsetSystemNumber(org.apache.xmlbeans.XmlString systemNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // This uses the same find-or-add step, but takes the value from the given
                // XmlString rather than a Java String.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SYSTEMNUMBER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SYSTEMNUMBER$0);
                }
                target.set(systemNumber);
            }
        }
        
        /**
         * Gets the "encryptionKeys" element
         */
        public noNamespace.EncryptionKeysDocument.EncryptionKeys getEncryptionKeys()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.EncryptionKeysDocument.EncryptionKeys target = null;
                // encryptionKeys is a complex child, so the getter returns its object, or null
                // when absent, rather than text.
                target = (noNamespace.EncryptionKeysDocument.EncryptionKeys)get_store().find_element_user(ENCRYPTIONKEYS$2, 0);
                if (target == null)
                {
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
            // encryptionKeys is treated as a single occurrence at index 0, the same way as the
            // root setters.
            generatedSetterHelperImpl(encryptionKeys, ENCRYPTIONKEYS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                // This always appends, so getEncryptionKeys keeps returning the first one if this
                // runs twice.
                target = (noNamespace.EncryptionKeysDocument.EncryptionKeys)get_store().add_element_user(ENCRYPTIONKEYS$2);
                return target;
            }
        }
    }
}
