/*
 * Wraps an allowedVersions element and, through the nested AllowedVersionsImpl, the ordered list
 * of version elements it contains. The outer class gets, replaces or appends its single
 * allowedVersions child. The nested class reads, counts, replaces, inserts, appends and removes
 * version children by position. Every method holds monitor() and runs check_orphaned() before
 * using get_store(), so each store operation completes under the document's lock.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.AllowedVersionsDocument;
import noNamespace.VersionDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AllowedVersionsDocumentImpl extends XmlComplexContentImpl implements AllowedVersionsDocument
{
    private static final long serialVersionUID = 1L;
    
    public AllowedVersionsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key for the allowedVersions child, shared by its getter, setter and
     * addNewAllowedVersions.
     */
    private static final QName ALLOWEDVERSIONS$0 = 
        new QName("", "allowedVersions");
    
    
    /**
     * Gets the "allowedVersions" element
     */
    public AllowedVersionsDocument.AllowedVersions getAllowedVersions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedVersionsDocument.AllowedVersions target = null;
            target = (AllowedVersionsDocument.AllowedVersions)get_store().find_element_user(ALLOWEDVERSIONS$0, 0);
            // Returns null when the child is missing, so callers must check before reaching the
            // version list.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "allowedVersions" element
     */
    public void setAllowedVersions(AllowedVersionsDocument.AllowedVersions allowedVersions)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedVersionsDocument.AllowedVersions target = null;
            target = (AllowedVersionsDocument.AllowedVersions)get_store().find_element_user(ALLOWEDVERSIONS$0, 0);
            // Creates the child only when none exists; otherwise the first allowedVersions element
            // is overwritten.
            if (target == null)
            {
                target = (AllowedVersionsDocument.AllowedVersions)get_store().add_element_user(ALLOWEDVERSIONS$0);
            }
            target.set(allowedVersions);
        }
    }
    
    /**
     * Appends and returns a new empty "allowedVersions" element
     */
    public AllowedVersionsDocument.AllowedVersions addNewAllowedVersions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedVersionsDocument.AllowedVersions target = null;
            // Appends without looking for an existing child, so a document that already has
            // allowedVersions ends up with two.
            target = (AllowedVersionsDocument.AllowedVersions)get_store().add_element_user(ALLOWEDVERSIONS$0);
            return target;
        }
    }
    /**
     * An XML allowedVersions(@).
     *
     * This is a complex type.
     */
    public static class AllowedVersionsImpl extends XmlComplexContentImpl implements AllowedVersionsDocument.AllowedVersions
    {
        private static final long serialVersionUID = 1L;
        
        public AllowedVersionsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Key for the repeating version children inside allowedVersions.
         */
        private static final QName VERSION$0 = 
            new QName("", "version");
        
        
        /**
         * Gets array of all "version" elements
         */
        public VersionDocument.Version[] getVersionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // All version children are gathered in the store's order and copied into an
                // exactly sized array; no children gives a zero-length array.
                get_store().find_all_element_users(VERSION$0, targetList);
                VersionDocument.Version[] result = new VersionDocument.Version[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "version" element
         */
        public VersionDocument.Version getVersionArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                VersionDocument.Version target = null;
                target = (VersionDocument.Version)get_store().find_element_user(VERSION$0, i);
                // The store returns null past the last version, turned here into
                // IndexOutOfBoundsException; for 2 versions, i = 2 throws.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "version" element
         */
        public int sizeOfVersionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Asks the store for the count directly, cheaper than building the full array for
                // its length.
                return get_store().count_elements(VERSION$0);
            }
        }
        
        /**
         * Sets array of all "version" element
         */
        public void setVersionArray(VersionDocument.Version[] versionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper adjusts the number of version elements to the array length and
                // sets each one in order; an array of 1 over 3 stored leaves a single version.
                arraySetterHelper(versionArray, VERSION$0);
            }
        }
        
        /**
         * Sets ith "version" element
         */
        public void setVersionArray(int i, VersionDocument.Version version)
        {
            synchronized (monitor())
            {
                check_orphaned();
                VersionDocument.Version target = null;
                target = (VersionDocument.Version)get_store().find_element_user(VERSION$0, i);
                // Only positions that already hold a version can be replaced.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(version);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "version" element
         */
        public VersionDocument.Version insertNewVersion(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                VersionDocument.Version target = null;
                // Inserts an empty version at i, pushing the versions at i and after up by one;
                // for [v1, v2] and i = 0 the list becomes [new, v1, v2].
                target = (VersionDocument.Version)get_store().insert_element_user(VERSION$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "version" element
         */
        public VersionDocument.Version addNewVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                VersionDocument.Version target = null;
                // Appends an empty version after the last one for the caller to fill.
                target = (VersionDocument.Version)get_store().add_element_user(VERSION$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "version" element
         */
        public void removeVersion(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing position i moves each later version down one place.
                get_store().remove_element(VERSION$0, i);
            }
        }
    }
}
