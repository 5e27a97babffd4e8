/*
 * Gives typed access to a document whose root is a requiredParameter element; the nested
 * RequiredParameterImpl exposes that element's repeated allowedValue children and its integer type
 * attribute. Root accessors read or write the first requiredParameter child, appending one when a
 * setter finds none. The allowedValue methods work by position: indexed getters and setters throw
 * IndexOutOfBoundsException when the store has no child at position i, and the whole-array getters
 * copy every child, in document order, into a new array. Each accessor holds the monitor() lock
 * and calls check_orphaned() before using get_store().
 */
package noNamespace.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import noNamespace.RequiredParameterDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 * This class implements access to the document's root element.
 *
 * This is a complex type.
 */
public class RequiredParameterDocumentImpl extends XmlComplexContentImpl implements RequiredParameterDocument {
    private static final long serialVersionUID = 1L;

    public RequiredParameterDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * An unqualified name; only a requiredParameter element in no namespace matches.
     */
    private static final QName REQUIREDPARAMETER = new QName("", "requiredParameter");

    /**
     * Gets the "requiredParameter" element
     */
    public RequiredParameterDocument.RequiredParameter getRequiredParameter() {
        // Lock first, then the orphan check, so a detached document fails before the store is
        // read.
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first requiredParameter child; null means the document has no root
            // yet.
            RequiredParameterDocument.RequiredParameter parameter = (RequiredParameterDocument.RequiredParameter) this.get_store().find_element_user(REQUIREDPARAMETER, 0);
            if (parameter == null) {
                return null;
            }

            return parameter;
        }
    }

    /**
     * Sets the "requiredParameter" element
     */
    public void setRequiredParameter(RequiredParameterDocument.RequiredParameter parameter) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-append keeps a single root when setRequiredParameter is called repeatedly.
            RequiredParameterDocument.RequiredParameter target1 = (RequiredParameterDocument.RequiredParameter) this.get_store().find_element_user(REQUIREDPARAMETER, 0);
            if (target1 == null) {
                target1 = (RequiredParameterDocument.RequiredParameter) this.get_store().add_element_user(REQUIREDPARAMETER);
            }

            // Replaces the content of the stored element with that of the argument; the element
            // object in the tree stays the same.
            target1.set(parameter);
        }
    }

    /**
     * Appends and returns a new empty "requiredParameter" element
     */
    public RequiredParameterDocument.RequiredParameter addNewRequiredParameter() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Always appends a new empty root, even if one exists; the getter and setter keep
            // using the first.
            RequiredParameterDocument.RequiredParameter target1 = (RequiredParameterDocument.RequiredParameter) this.get_store().add_element_user(REQUIREDPARAMETER);
            return target1;
        }
    }

    /**
     * An XML requiredParameter(@).
     * <p>
     * This is a complex type.
     */
    public static class RequiredParameterImpl extends XmlComplexContentImpl implements RequiredParameterDocument.RequiredParameter {
        private static final long serialVersionUID = 1L;

        public RequiredParameterImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * allowedValue is looked up as a child element, while type is looked up as an attribute;
         * both are unqualified.
         */
        private static final QName ALLOWEDVALUE = new QName("", "allowedValue");
        private static final QName TYPE = new QName("", "type");

        /**
         * Gets array of all "allowedValue" elements
         */
        public String[] getAllowedValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                List list = new ArrayList();
                // The store fills the list with every allowedValue child in document order.
                this.get_store().find_all_element_users(ALLOWEDVALUE, (List) list);
                // With no allowedValue children the result is a zero-length array, not null.
                String[] values = new String[list.size()];

                for (int i = 0; i < values.length; ++i) {
                    // Each element is turned into its text; with children "a", "b", "c" the result
                    // is {"a", "b", "c"}.
                    values[i] = ((org.apache.xmlbeans.SimpleValue) list.get(i)).getStringValue();
                }

                return values;
            }
        }

        /**
         * Gets ith "allowedValue" element
         */
        public String getAllowedValueArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the child at position i; with three allowedValue children, i = 3 finds
                // nothing.
                org.apache.xmlbeans.SimpleValue target1 = (org.apache.xmlbeans.SimpleValue) this.get_store().find_element_user(ALLOWEDVALUE, i);
                if (target1 == null) {
                    // Unlike the single-element getters, a missing position is an error here
                    // rather than a null result.
                    throw new IndexOutOfBoundsException();
                } else {
                    return target1.getStringValue();
                }
            }
        }

        /**
         * Gets (as xml) array of all "allowedValue" elements
         */
        public org.apache.xmlbeans.XmlString[] xgetAllowedValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                List list = new ArrayList();
                // Same collection step as getAllowedValueArray, but the XmlString objects held by
                // the store are returned instead of their text.
                this.get_store().find_all_element_users(ALLOWEDVALUE, (List) list);
                org.apache.xmlbeans.XmlString[] values = new org.apache.xmlbeans.XmlString[list.size()];
                // toArray fills the pre-sized array; a zero-length list gives an empty array.
                list.toArray(values);
                return values;
            }
        }

        /**
         * Gets (as xml) ith "allowedValue" element
         */
        public org.apache.xmlbeans.XmlString xgetAllowedValueArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(ALLOWEDVALUE, i);
                if (target1 == null) {
                    throw new IndexOutOfBoundsException();
                } else {
                    return target1;
                }
            }
        }

        /**
         * Returns number of "allowedValue" element
         */
        public int sizeOfAllowedValueArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The count matches the length of getAllowedValueArray() and is the upper bound
                // for the indexed methods.
                return this.get_store().count_elements(ALLOWEDVALUE);
            }
        }

        /**
         * Sets array of all "allowedValue" element
         */
        public void setAllowedValueArray(String[] values) {
            synchronized (monitor()) {
                check_orphaned();
                // The helper makes the allowedValue children match the array: with three existing
                // elements and a two-entry array, the result has two elements holding the new
                // values.
                arraySetterHelper(values, ALLOWEDVALUE);
            }
        }

        /**
         * Sets ith "allowedValue" element
         */
        public void setAllowedValueArray(int i, String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only an existing position is updated; this setter never appends, so i must be
                // below sizeOfAllowedValueArray().
                org.apache.xmlbeans.SimpleValue target1 = (org.apache.xmlbeans.SimpleValue) this.get_store().find_element_user(ALLOWEDVALUE, i);
                if (target1 == null) {
                    throw new IndexOutOfBoundsException();
                } else {
                    target1.setStringValue(value);
                }
            }
        }

        /**
         * Sets (as xml) array of all "allowedValue" element
         */
        public void xsetAllowedValueArray(org.apache.xmlbeans.XmlString[] values) {
            synchronized (monitor()) {
                check_orphaned();
                // Same whole-array replacement as setAllowedValueArray, using XmlString values.
                arraySetterHelper(values, ALLOWEDVALUE);
            }
        }

        /**
         * Sets (as xml) ith "allowedValue" element
         */
        public void xsetAllowedValueArray(int i, org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Indexed XmlString setter; out-of-range positions throw instead of adding an
                // element.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(ALLOWEDVALUE, i);
                if (target1 == null) {
                    throw new IndexOutOfBoundsException();
                } else {
                    target1.set(value);
                }
            }
        }

        /**
         * Inserts the value as the ith "allowedValue" element
         */
        public void insertAllowedValue(int i, String value) {
            synchronized (monitor()) {
                check_orphaned();
                // Inserting shifts later elements up by one: with {"a", "b"}, inserting "x" at 1
                // gives {"a", "x", "b"}.
                org.apache.xmlbeans.SimpleValue target = (org.apache.xmlbeans.SimpleValue) this.get_store().insert_element_user(ALLOWEDVALUE, i);
                target.setStringValue(value);
            }
        }

        /**
         * Appends the value as the last "allowedValue" element
         */
        public void addAllowedValue(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends after the existing allowedValue children and then writes the text, so
                // the new value's index equals the old size.
                target = (org.apache.xmlbeans.SimpleValue) this.get_store().add_element_user(ALLOWEDVALUE);
                target.setStringValue(value);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "allowedValue" element
         */
        public org.apache.xmlbeans.XmlString insertNewAllowedValue(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Like insertAllowedValue but returns the new, empty element so the caller sets
                // its value.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().insert_element_user(ALLOWEDVALUE, i);
                return target1;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "allowedValue" element
         */
        public org.apache.xmlbeans.XmlString addNewAllowedValue() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the appended, empty element; its index is the previous size.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(ALLOWEDVALUE);
                return target1;
            }
        }

        /**
         * Removes the ith "allowedValue" element
         */
        public void removeAllowedValue(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the child at position i; later elements move down one place, so with
                // {"a", "b", "c"} removing 1 leaves {"a", "c"}.
                this.get_store().remove_element(ALLOWEDVALUE, i);
            }
        }

        /**
         * Gets the "type" attribute
         */
        public int getType() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The type value is read from an attribute, not from a child element.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_attribute_user(TYPE);
                // A missing attribute yields 0, the same result as type="0"; xgetType returns null
                // in that case and so tells the two apart.
                if (target == null) {
                    return 0;
                }

                // getIntValue converts the attribute text to an int.
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "type" attribute
         */
        public org.apache.xmlbeans.XmlInt xgetType() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the stored attribute as XmlInt, or null when it is absent.
                org.apache.xmlbeans.XmlInt target1 = (org.apache.xmlbeans.XmlInt)this.get_store().find_attribute_user(TYPE);
                return target1;
            }
        }

        /**
         * Sets the "type" attribute
         */
        public void setType(int value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Adds the attribute only when it is not yet present, then writes the number.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_attribute_user(TYPE);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_attribute_user(TYPE);
                }

                target.setIntValue(value);
            }
        }

        /**
         * Sets (as xml) the "type" attribute
         */
        public void xsetType(org.apache.xmlbeans.XmlInt value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // XmlInt form of setType with the same find-or-add order.
                org.apache.xmlbeans.XmlInt target1 = (org.apache.xmlbeans.XmlInt)this.get_store().find_attribute_user(TYPE);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlInt)this.get_store().add_attribute_user(TYPE);
                }

                target1.set(value);
            }
        }
    }
}
