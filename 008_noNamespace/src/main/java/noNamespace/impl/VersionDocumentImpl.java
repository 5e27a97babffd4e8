/*
 * Maps an unqualified version element and its content onto XMLBeans accessors. The outer document
 * bean finds, replaces or appends the version element in its store. The nested VersionImpl reads
 * and writes three string child elements (majorVersion, minorVersion, buildNumber) and two
 * attributes, an int type and an enumerated operation. Every accessor follows one pattern: lock
 * the shared monitor, confirm the bean is still attached, look the node up by QName, and, in a
 * setter, create the node if it is absent. Plain getters return Java values, and x-getters return
 * the typed XML node.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.Operation;
import noNamespace.VersionDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class VersionDocumentImpl extends XmlComplexContentImpl implements VersionDocument {
    private static final long serialVersionUID = 1L;

    public VersionDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Empty namespace URI, so only an unqualified version element is matched.
     */
    private static final QName VERSION$0 = new QName("", "version");

    @Override
    public VersionDocument.Version getVersion() {
        // Holding monitor() across the lookup keeps the read consistent with a concurrent
        // setVersion or addNewVersion on the same document.
        synchronized (monitor()) {
            check_orphaned();
            VersionDocument.Version target = null;
            target = (VersionDocument.Version) get_store().find_element_user(VERSION$0, 0);
            // With no version element yet, callers get null and can call addNewVersion or
            // setVersion to create one.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setVersion(VersionDocument.Version version) {
        synchronized (monitor()) {
            check_orphaned();
            VersionDocument.Version target = null;
            // Reuses the first existing version element, so repeated calls overwrite it instead of
            // adding siblings; a new element is appended only when none exists.
            target = (VersionDocument.Version) get_store().find_element_user(VERSION$0, 0);
            if (target == null) {
                target = (VersionDocument.Version) get_store().add_element_user(VERSION$0);
            }
            // The target is the node held by this document, and XmlObject.set replaces its content
            // with that of the argument.
            target.set(version);
        }
    }

    @Override
    public VersionDocument.Version addNewVersion() {
        synchronized (monitor()) {
            check_orphaned();
            VersionDocument.Version target = null;
            // Unlike setVersion, this always appends: calling it on a document that already has a
            // version element yields two, and getVersion keeps returning the first.
            target = (VersionDocument.Version) get_store().add_element_user(VERSION$0);
            return target;
        }
    }

    /**
     * Bean for the content of a version element. Child elements are read at index 0, which is the
     * first match. Attributes are looked up without an index because an element carries each
     * attribute at most once.
     */
    public static class VersionImpl extends XmlComplexContentImpl implements VersionDocument.Version {
        private static final long serialVersionUID = 1L;

        public VersionImpl(SchemaType type) {
            super(type);
        }

        /**
         * Child element names use the empty namespace URI, like the attribute names further down.
         */
        private static final QName MAJORVERSION$0 = new QName("", "majorVersion");

        @Override
        public String getMajorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(MAJORVERSION$0, 0);
                // A null result means the majorVersion element is missing.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlString xgetMajorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(MAJORVERSION$0, 0);
                // Returns null when majorVersion is absent, and otherwise the typed XmlString node
                // for the first majorVersion element.
                return target;
            }
        }

        @Override
        public void setMajorVersion(String majorVersion) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Same find-then-add pattern as setVersion: the first majorVersion is overwritten,
                // and one is appended only when none exists.
                target = (SimpleValue) get_store().find_element_user(MAJORVERSION$0, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(MAJORVERSION$0);
                }
                target.setStringValue(majorVersion);
            }
        }

        @Override
        public void xsetMajorVersion(XmlString majorVersion) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(MAJORVERSION$0, 0);
                if (target == null) {
                    // The new element is created in the store first, and then its value is taken
                    // from the given XmlString node.
                    target = (XmlString) get_store().add_element_user(MAJORVERSION$0);
                }
                target.set(majorVersion);
            }
        }

        private static final QName MINORVERSION$2 = new QName("", "minorVersion");

        @Override
        public String getMinorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(MINORVERSION$2, 0);
                // minorVersion repeats the majorVersion pattern under its own QName, so a missing
                // element again reads as null.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlString xgetMinorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(MINORVERSION$2, 0);
                return target;
            }
        }

        @Override
        public void setMinorVersion(String minorVersion) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(MINORVERSION$2, 0);
                if (target == null) {
                    // The first setMinorVersion call creates the element, and later calls only
                    // change its text.
                    target = (SimpleValue) get_store().add_element_user(MINORVERSION$2);
                }
                target.setStringValue(minorVersion);
            }
        }

        @Override
        public void xsetMinorVersion(XmlString minorVersion) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(MINORVERSION$2, 0);
                if (target == null) {
                    target = (XmlString) get_store().add_element_user(MINORVERSION$2);
                }
                target.set(minorVersion);
            }
        }

        private static final QName BUILDNUMBER$4 = new QName("", "buildNumber");

        @Override
        public String getBuildNumber() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(BUILDNUMBER$4, 0);
                // A missing buildNumber reads as null, like the other two string children.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlString xgetBuildNumber() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(BUILDNUMBER$4, 0);
                return target;
            }
        }

        @Override
        public void setBuildNumber(String buildNumber) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(BUILDNUMBER$4, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(BUILDNUMBER$4);
                }
                target.setStringValue(buildNumber);
            }
        }

        @Override
        public void xsetBuildNumber(XmlString buildNumber) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_element_user(BUILDNUMBER$4, 0);
                if (target == null) {
                    target = (XmlString) get_store().add_element_user(BUILDNUMBER$4);
                }
                target.set(buildNumber);
            }
        }

        private static final QName TYPE$6 = new QName("", "type");

        @Override
        public int getType() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // find_attribute_user takes no index, since an element holds at most one type
                // attribute.
                target = (SimpleValue) get_store().find_attribute_user(TYPE$6);
                if (target == null) {
                    // A missing type attribute reads as 0, which cannot be told apart from
                    // type="0"; xgetType returns null in that case.
                    return 0;
                }
                return target.getIntValue();
            }
        }

        @Override
        public XmlInt xgetType() {
            synchronized (monitor()) {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt) get_store().find_attribute_user(TYPE$6);
                return target;
            }
        }

        @Override
        public void setType(int type) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TYPE$6);
                if (target == null) {
                    // The attribute is added only when absent, so repeated setType calls never
                    // produce a second type attribute.
                    target = (SimpleValue) get_store().add_attribute_user(TYPE$6);
                }
                target.setIntValue(type);
            }
        }

        @Override
        public void xsetType(XmlInt type) {
            synchronized (monitor()) {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt) get_store().find_attribute_user(TYPE$6);
                if (target == null) {
                    target = (XmlInt) get_store().add_attribute_user(TYPE$6);
                }
                target.set(type);
            }
        }

        private static final QName OPERATION$8 = new QName("", "operation");

        @Override
        public Operation.Enum getOperation() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(OPERATION$8);
                if (target == null) {
                    return null;
                }
                // getEnumValue yields the schema enumeration constant, which is cast to
                // Operation.Enum; a missing attribute gives null before this point.
                return (Operation.Enum) target.getEnumValue();
            }
        }

        @Override
        public Operation xgetOperation() {
            synchronized (monitor()) {
                check_orphaned();
                Operation target = null;
                // Returns the attribute as an Operation node, or null when it is absent.
                target = (Operation) get_store().find_attribute_user(OPERATION$8);
                return target;
            }
        }

        @Override
        public void setOperation(Operation.Enum operation) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(OPERATION$8);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(OPERATION$8);
                }
                // Writes the given Operation.Enum constant as the attribute value, creating the
                // attribute first if needed.
                target.setEnumValue(operation);
            }
        }

        @Override
        public void xsetOperation(Operation operation) {
            synchronized (monitor()) {
                check_orphaned();
                Operation target = null;
                target = (Operation) get_store().find_attribute_user(OPERATION$8);
                if (target == null) {
                    target = (Operation) get_store().add_attribute_user(OPERATION$8);
                }
                // In this x-variant, the attribute node's value is taken from the given Operation
                // node rather than from an enum constant.
                target.set(operation);
            }
        }
    }
}
