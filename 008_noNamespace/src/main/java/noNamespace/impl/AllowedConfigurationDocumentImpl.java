/*
 * Wraps an allowedConfiguration element and, through the nested AllowedConfigurationImpl, the
 * ordered list of requiredParameter elements inside it. The outer class reaches its single child
 * with find_element_user at index 0. The nested class offers list operations on requiredParameter
 * children: read all, read or replace by position, insert, append, count and remove. Every method
 * synchronizes on monitor() and calls check_orphaned() before touching get_store(), so reads and
 * writes on one document share a lock.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.AllowedConfigurationDocument;
import noNamespace.RequiredParameterDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AllowedConfigurationDocumentImpl extends XmlComplexContentImpl implements AllowedConfigurationDocument
{
    private static final long serialVersionUID = 1L;
    
    public AllowedConfigurationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key for the allowedConfiguration child, shared by the getter, the setter and
     * addNewAllowedConfiguration.
     */
    private static final QName ALLOWEDCONFIGURATION$0 = 
        new QName("", "allowedConfiguration");
    
    
    /**
     * Gets the "allowedConfiguration" element
     */
    public AllowedConfigurationDocument.AllowedConfiguration getAllowedConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedConfigurationDocument.AllowedConfiguration target = null;
            target = (AllowedConfigurationDocument.AllowedConfiguration)get_store().find_element_user(ALLOWEDCONFIGURATION$0, 0);
            // A missing child yields null, so callers must check before navigating into its
            // requiredParameter items.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "allowedConfiguration" element
     */
    public void setAllowedConfiguration(AllowedConfigurationDocument.AllowedConfiguration allowedConfiguration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedConfigurationDocument.AllowedConfiguration target = null;
            target = (AllowedConfigurationDocument.AllowedConfiguration)get_store().find_element_user(ALLOWEDCONFIGURATION$0, 0);
            // The element is created only when none exists, so repeated calls overwrite the first
            // allowedConfiguration instead of adding more.
            if (target == null)
            {
                target = (AllowedConfigurationDocument.AllowedConfiguration)get_store().add_element_user(ALLOWEDCONFIGURATION$0);
            }
            // set fills the element found or created above with the argument's content, keeping
            // that element at its place in the store.
            target.set(allowedConfiguration);
        }
    }
    
    /**
     * Appends and returns a new empty "allowedConfiguration" element
     */
    public AllowedConfigurationDocument.AllowedConfiguration addNewAllowedConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedConfigurationDocument.AllowedConfiguration target = null;
            // Unlike setAllowedConfiguration this skips the lookup and always appends, so calling
            // it when the child already exists adds a second allowedConfiguration after it.
            target = (AllowedConfigurationDocument.AllowedConfiguration)get_store().add_element_user(ALLOWEDCONFIGURATION$0);
            return target;
        }
    }
    /**
     * An XML allowedConfiguration(@).
     *
     * This is a complex type.
     */
    public static class AllowedConfigurationImpl extends XmlComplexContentImpl implements AllowedConfigurationDocument.AllowedConfiguration
    {
        private static final long serialVersionUID = 1L;
        
        public AllowedConfigurationImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Key for the repeating requiredParameter children; every list method below passes it to
         * the store.
         */
        private static final QName REQUIREDPARAMETER$0 = 
            new QName("", "requiredParameter");
        
        
        /**
         * Gets array of all "requiredParameter" elements
         */
        public RequiredParameterDocument.RequiredParameter[] getRequiredParameterArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The store fills targetList with every matching child; result is sized to match,
                // so toArray writes into it, and with no matches a zero-length array is returned
                // rather than null.
                get_store().find_all_element_users(REQUIREDPARAMETER$0, targetList);
                RequiredParameterDocument.RequiredParameter[] result = new RequiredParameterDocument.RequiredParameter[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "requiredParameter" element
         */
        public RequiredParameterDocument.RequiredParameter getRequiredParameterArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RequiredParameterDocument.RequiredParameter target = null;
                target = (RequiredParameterDocument.RequiredParameter)get_store().find_element_user(REQUIREDPARAMETER$0, i);
                // A null from the store means there is no i-th requiredParameter; with 2 elements,
                // i = 2 finds nothing and throws IndexOutOfBoundsException, unlike the single
                // getters that return null.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "requiredParameter" element
         */
        public int sizeOfRequiredParameterArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts the stored children directly, without building the array that
                // getRequiredParameterArray() creates.
                return get_store().count_elements(REQUIREDPARAMETER$0);
            }
        }
        
        /**
         * Sets array of all "requiredParameter" element
         */
        public void setRequiredParameterArray(RequiredParameterDocument.RequiredParameter[] requiredParameterArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the stored requiredParameter elements match the array
                // entry by entry; with 3 stored and an array of 2, two elements remain holding the
                // new contents.
                arraySetterHelper(requiredParameterArray, REQUIREDPARAMETER$0);
            }
        }
        
        /**
         * Sets ith "requiredParameter" element
         */
        public void setRequiredParameterArray(int i, RequiredParameterDocument.RequiredParameter requiredParameter)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RequiredParameterDocument.RequiredParameter target = null;
                target = (RequiredParameterDocument.RequiredParameter)get_store().find_element_user(REQUIREDPARAMETER$0, i);
                // Only an existing position can be replaced; growing the list needs
                // insertNewRequiredParameter or addNewRequiredParameter.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(requiredParameter);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "requiredParameter" element
         */
        public RequiredParameterDocument.RequiredParameter insertNewRequiredParameter(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RequiredParameterDocument.RequiredParameter target = null;
                // The new empty element takes position i and the ones previously at i and above
                // move up one; for [A, B] and i = 1 the list becomes [A, new, B].
                target = (RequiredParameterDocument.RequiredParameter)get_store().insert_element_user(REQUIREDPARAMETER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "requiredParameter" element
         */
        public RequiredParameterDocument.RequiredParameter addNewRequiredParameter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RequiredParameterDocument.RequiredParameter target = null;
                // Appends after the last requiredParameter; the returned element is empty until
                // the caller fills it.
                target = (RequiredParameterDocument.RequiredParameter)get_store().add_element_user(REQUIREDPARAMETER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "requiredParameter" element
         */
        public void removeRequiredParameter(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Elements after position i move down by one, so any index obtained before this
                // call may then point at a different element.
                get_store().remove_element(REQUIREDPARAMETER$0, i);
            }
        }
    }
}
