/*
 * Holds an allowedFlavorsLoadRule element and, through the nested AllowedFlavorsLoadRuleImpl, the
 * ordered list of firmwareFlavor text elements inside it. The outer class handles the single child
 * at index 0, creating it on set when absent. The nested class exposes each list operation twice:
 * once with Java strings, read and written through SimpleValue, and once with the XmlString
 * objects themselves. Every method locks monitor(), calls check_orphaned(), and only then works on
 * get_store(), so each operation runs as one step against the shared store.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.AllowedFlavorsLoadRuleDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AllowedFlavorsLoadRuleDocumentImpl extends XmlComplexContentImpl implements AllowedFlavorsLoadRuleDocument
{
    private static final long serialVersionUID = 1L;
    
    public AllowedFlavorsLoadRuleDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key for the allowedFlavorsLoadRule child, used by the getter, the setter and
     * addNewAllowedFlavorsLoadRule.
     */
    private static final QName ALLOWEDFLAVORSLOADRULE$0 = 
        new QName("", "allowedFlavorsLoadRule");
    
    
    /**
     * Gets the "allowedFlavorsLoadRule" element
     */
    public AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule getAllowedFlavorsLoadRule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule target = null;
            target = (AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().find_element_user(ALLOWEDFLAVORSLOADRULE$0, 0);
            // Returns null when the document has no allowedFlavorsLoadRule yet.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "allowedFlavorsLoadRule" element
     */
    public void setAllowedFlavorsLoadRule(AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule allowedFlavorsLoadRule)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule target = null;
            target = (AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().find_element_user(ALLOWEDFLAVORSLOADRULE$0, 0);
            // Reuses the first existing element when there is one, so calling this twice leaves a
            // single allowedFlavorsLoadRule holding the latest value.
            if (target == null)
            {
                target = (AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().add_element_user(ALLOWEDFLAVORSLOADRULE$0);
            }
            target.set(allowedFlavorsLoadRule);
        }
    }
    
    /**
     * Appends and returns a new empty "allowedFlavorsLoadRule" element
     */
    public AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule addNewAllowedFlavorsLoadRule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule target = null;
            // No lookup happens first: if a rule element already exists, a second one is appended
            // after it.
            target = (AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().add_element_user(ALLOWEDFLAVORSLOADRULE$0);
            return target;
        }
    }
    /**
     * An XML allowedFlavorsLoadRule(@).
     *
     * This is a complex type.
     */
    public static class AllowedFlavorsLoadRuleImpl extends XmlComplexContentImpl implements AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule
    {
        private static final long serialVersionUID = 1L;
        
        public AllowedFlavorsLoadRuleImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Key for the repeating firmwareFlavor children, shared by both the string and the
         * XmlString forms of each operation.
         */
        private static final QName FIRMWAREFLAVOR$0 = 
            new QName("", "firmwareFlavor");
        
        
        /**
         * Gets array of all "firmwareFlavor" elements
         */
        public java.lang.String[] getFirmwareFlavorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Each found element is read through getStringValue in list order; for stored
                // flavors x and y the result is {"x", "y"}, and with none it is an empty array.
                get_store().find_all_element_users(FIRMWAREFLAVOR$0, targetList);
                java.lang.String[] result = new java.lang.String[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
                return result;
            }
        }
        
        /**
         * Gets ith "firmwareFlavor" element
         */
        public java.lang.String getFirmwareFlavorArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(FIRMWAREFLAVOR$0, i);
                // Out-of-range positions surface as IndexOutOfBoundsException because the store
                // answers with null; with 3 flavors, i = 3 throws.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "firmwareFlavor" elements
         */
        public XmlString[] xgetFirmwareFlavorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Same lookup as getFirmwareFlavorArray, but the XmlString objects are returned as
                // they are instead of their text.
                get_store().find_all_element_users(FIRMWAREFLAVOR$0, targetList);
                XmlString[] result = new XmlString[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "firmwareFlavor" element
         */
        public XmlString xgetFirmwareFlavorArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(FIRMWAREFLAVOR$0, i);
                // Unlike getFirmwareFlavorArray(int) this returns the element object, so changes
                // made through it act on the stored element.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "firmwareFlavor" element
         */
        public int sizeOfFirmwareFlavorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts matching children in the store without reading their text.
                return get_store().count_elements(FIRMWAREFLAVOR$0);
            }
        }
        
        /**
         * Sets array of all "firmwareFlavor" element
         */
        public void setFirmwareFlavorArray(java.lang.String[] firmwareFlavorArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper brings the stored firmwareFlavor elements in line with the
                // string array, one element per entry; passing an empty array leaves none.
                arraySetterHelper(firmwareFlavorArray, FIRMWAREFLAVOR$0);
            }
        }
        
        /**
         * Sets ith "firmwareFlavor" element
         */
        public void setFirmwareFlavorArray(int i, java.lang.String firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(FIRMWAREFLAVOR$0, i);
                // Replacing needs an element already at position i; an index equal to the current
                // count throws instead of appending.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setStringValue(firmwareFlavor);
            }
        }
        
        /**
         * Sets (as xml) array of all "firmwareFlavor" element
         */
        public void xsetFirmwareFlavorArray(XmlString[] firmwareFlavorArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same replacement of the whole list as setFirmwareFlavorArray, but from XmlString
                // values.
                arraySetterHelper(firmwareFlavorArray, FIRMWAREFLAVOR$0);
            }
        }
        
        /**
         * Sets (as xml) ith "firmwareFlavor" element
         */
        public void xsetFirmwareFlavorArray(int i, XmlString firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(FIRMWAREFLAVOR$0, i);
                if (target == null)
                {
                    // Like setFirmwareFlavorArray(int, String), this only overwrites an existing
                    // position and never grows the list.
                    throw new IndexOutOfBoundsException();
                }
                target.set(firmwareFlavor);
            }
        }
        
        /**
         * Inserts the value as the ith "firmwareFlavor" element
         */
        public void insertFirmwareFlavor(int i, java.lang.String firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store inserts an empty element at i and the text is written into it; for
                // flavors [a, b], inserting "x" at 1 gives [a, x, b].
                SimpleValue target = 
                    (SimpleValue)get_store().insert_element_user(FIRMWAREFLAVOR$0, i);
                target.setStringValue(firmwareFlavor);
            }
        }
        
        /**
         * Appends the value as the last "firmwareFlavor" element
         */
        public void addFirmwareFlavor(java.lang.String firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Appends a new element after the last firmwareFlavor and sets its text in the
                // same locked step.
                target = (SimpleValue)get_store().add_element_user(FIRMWAREFLAVOR$0);
                target.setStringValue(firmwareFlavor);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "firmwareFlavor" element
         */
        public XmlString insertNewFirmwareFlavor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the empty inserted element so the caller can set its value as XML; until
                // then it has no text.
                target = (XmlString)get_store().insert_element_user(FIRMWAREFLAVOR$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "firmwareFlavor" element
         */
        public XmlString addNewFirmwareFlavor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // The appended element starts empty; until it is filled the list ends with an
                // empty firmwareFlavor.
                target = (XmlString)get_store().add_element_user(FIRMWAREFLAVOR$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "firmwareFlavor" element
         */
        public void removeFirmwareFlavor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later flavors move down one position, so indexes held from before the call
                // shift.
                get_store().remove_element(FIRMWAREFLAVOR$0, i);
            }
        }
    }
}
