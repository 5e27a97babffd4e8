/*
 * Binds a document whose root is one secureAreaBlockedPcbId element, and that element's repeated
 * blockedPcbId children, each holding a long. The outer class offers a first-child getter, a
 * singleton setter and an append method for the root, in the same way as the loadRules binding.
 * The inner class exposes the children as an indexed list in two forms: plain long values through
 * SimpleValue, and XmlLong objects that stay attached to the store. Every method locks monitor()
 * and calls check_orphaned() before using get_store(). Indexed get and set throw
 * IndexOutOfBoundsException when no child exists at the index, while insert, append and remove
 * leave range handling to the store.
 */
package noNamespace.impl;
/**
 * A document containing one secureAreaBlockedPcbId(@) element.
 *
 * This is a complex type.
 */
public class SecureAreaBlockedPcbIdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.SecureAreaBlockedPcbIdDocument
{
    private static final long serialVersionUID = 1L;
    
    public SecureAreaBlockedPcbIdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SECUREAREABLOCKEDPCBID$0 = 
        new javax.xml.namespace.QName("", "secureAreaBlockedPcbId");
    
    
    /**
     * Gets the "secureAreaBlockedPcbId" element
     */
    public noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getSecureAreaBlockedPcbId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId target = null;
            // Index 0 reads the first root child; null means the document has no
            // secureAreaBlockedPcbId element yet.
            target = (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId)get_store().find_element_user(SECUREAREABLOCKEDPCBID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "secureAreaBlockedPcbId" element
     */
    public void setSecureAreaBlockedPcbId(noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId)
    {
        // Singleton mode at index 0 reuses the existing root child instead of appending a second.
        generatedSetterHelperImpl(secureAreaBlockedPcbId, SECUREAREABLOCKEDPCBID$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "secureAreaBlockedPcbId" element
     */
    public noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId addNewSecureAreaBlockedPcbId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId target = null;
            // Appends unconditionally, so use it only on a document that has no root child yet, or
            // two will exist.
            target = (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId)get_store().add_element_user(SECUREAREABLOCKEDPCBID$0);
            return target;
        }
    }
    /**
     * An XML secureAreaBlockedPcbId(@).
     *
     * This is a complex type.
     */
    public static class SecureAreaBlockedPcbIdImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId
    {
        private static final long serialVersionUID = 1L;
        
        public SecureAreaBlockedPcbIdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Key for every list operation in the inner class; all indexes below count only children
         * with this name.
         */
        private static final javax.xml.namespace.QName BLOCKEDPCBID$0 = 
            new javax.xml.namespace.QName("", "blockedPcbId");
        
        
        /**
         * Gets array of all "blockedPcbId" elements
         */
        public long[] getBlockedPcbIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every blockedPcbId child in document order, then converts each to a
                // long; children 5, 7, 9 give {5, 7, 9}, and no children give an empty array, not
                // null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(BLOCKEDPCBID$0, targetList);
                long[] result = new long[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getLongValue();
                return result;
            }
        }
        
        /**
         * Gets ith "blockedPcbId" element
         */
        public long getBlockedPcbIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKEDPCBID$0, i);
                // find_element_user returns null past the end, which becomes an
                // IndexOutOfBoundsException here; with three children, i = 3 throws.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target.getLongValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "blockedPcbId" elements
         */
        public org.apache.xmlbeans.XmlLong[] xgetBlockedPcbIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(BLOCKEDPCBID$0, targetList);
                org.apache.xmlbeans.XmlLong[] result = new org.apache.xmlbeans.XmlLong[targetList.size()];
                // toArray fills the presized array with the live XmlLong children, so edits
                // through the returned elements change the document, while replacing entries in
                // the array itself does not.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "blockedPcbId" element
         */
        public org.apache.xmlbeans.XmlLong xgetBlockedPcbIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlLong target = null;
                target = (org.apache.xmlbeans.XmlLong)get_store().find_element_user(BLOCKEDPCBID$0, i);
                if (target == null)
                {
                    // Same bounds rule as the long getter: a missing child at i is reported as an
                    // exception, never as null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "blockedPcbId" element
         */
        public int sizeOfBlockedPcbIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count of blockedPcbId children only; other children of this element are not
                // included.
                return get_store().count_elements(BLOCKEDPCBID$0);
            }
        }
        
        /**
         * Sets array of all "blockedPcbId" element
         */
        public void setBlockedPcbIdArray(long[] blockedPcbIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper replaces the whole run of blockedPcbId children with the array
                // values in order, so {4, 8} over three existing children leaves exactly two.
                arraySetterHelper(blockedPcbIdArray, BLOCKEDPCBID$0);
            }
        }
        
        /**
         * Sets ith "blockedPcbId" element
         */
        public void setBlockedPcbIdArray(int i, long blockedPcbId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKEDPCBID$0, i);
                // Setting requires an existing child at i; unlike insertBlockedPcbId, this cannot
                // grow the list, so i = size throws.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setLongValue(blockedPcbId);
            }
        }
        
        /**
         * Sets (as xml) array of all "blockedPcbId" element
         */
        public void xsetBlockedPcbIdArray(org.apache.xmlbeans.XmlLong[]blockedPcbIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same replacement as the long overload, but each new child takes its value from
                // the matching XmlLong.
                arraySetterHelper(blockedPcbIdArray, BLOCKEDPCBID$0);
            }
        }
        
        /**
         * Sets (as xml) ith "blockedPcbId" element
         */
        public void xsetBlockedPcbIdArray(int i, org.apache.xmlbeans.XmlLong blockedPcbId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlLong target = null;
                target = (org.apache.xmlbeans.XmlLong)get_store().find_element_user(BLOCKEDPCBID$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Writes the given XmlLong's value into the child already at index i, so the list
                // keeps its length.
                target.set(blockedPcbId);
            }
        }
        
        /**
         * Inserts the value as the ith "blockedPcbId" element
         */
        public void insertBlockedPcbId(int i, long blockedPcbId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // insert_element_user places the new child before the current ith one, so with 5,
                // 7, 9, inserting 6 at 1 yields 5, 6, 7, 9.
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(BLOCKEDPCBID$0, i);
                // The new child is created empty and given its value inside the same lock, so no
                // other thread sees it without a value.
                target.setLongValue(blockedPcbId);
            }
        }
        
        /**
         * Appends the value as the last "blockedPcbId" element
         */
        public void addBlockedPcbId(long blockedPcbId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends after the existing blockedPcbId children; with 5, 7, adding 9 yields 5,
                // 7, 9.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BLOCKEDPCBID$0);
                target.setLongValue(blockedPcbId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "blockedPcbId" element
         */
        public org.apache.xmlbeans.XmlLong insertNewBlockedPcbId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlLong target = null;
                // The inserted child is left empty for the caller to fill through the returned
                // XmlLong.
                target = (org.apache.xmlbeans.XmlLong)get_store().insert_element_user(BLOCKEDPCBID$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "blockedPcbId" element
         */
        public org.apache.xmlbeans.XmlLong addNewBlockedPcbId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlLong target = null;
                target = (org.apache.xmlbeans.XmlLong)get_store().add_element_user(BLOCKEDPCBID$0);
                // Returns the appended empty child; its value is set later through the XmlLong.
                return target;
            }
        }
        
        /**
         * Removes the ith "blockedPcbId" element
         */
        public void removeBlockedPcbId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later children shift down by one; removing index 1 from 5, 6, 7 leaves 5, 7.
                get_store().remove_element(BLOCKEDPCBID$0, i);
            }
        }
    }
}
