/*
 * Gives typed read and write access to a document whose root is a releaseInfo element, and,
 * through the nested ReleaseInfoImpl, to that element's createdDate, aaCode, buildNumber,
 * firmwareFlavor, majorVersion, minorVersion, notes and supportedProducts children. Each accessor
 * except setSupportedProducts takes the monitor() lock, calls check_orphaned() so a node already
 * detached from its tree is refused, and only then works on get_store(). Getters read the first
 * child with the matching QName and return null when there is none. Setters reuse that first child
 * or append one, so repeated sets edit one element instead of adding more. The x-prefixed variants
 * pass XmlString objects instead of plain strings.
 */
package noNamespace.impl;

import javax.xml.namespace.QName;

import noNamespace.ReleaseInfoDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose contents are defined by the schema.
 * This class implements access to the document's root element.
 *
 * This is a complex type.
 */
public class ReleaseInfoDocumentImpl extends XmlComplexContentImpl implements ReleaseInfoDocument {
    private static final long serialVersionUID = 1L;

    /**
     * The SchemaType is handed to XmlComplexContentImpl and becomes this object's type; the casts
     * in the accessors below assume the store builds children of the classes that type declares.
     */
    public ReleaseInfoDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * An empty namespace URI means only an unqualified releaseInfo element matches; an element
     * with the same local name in some namespace would not be found.
     */
    private static final QName RELEASEINFO = new QName("", "releaseInfo");

    /**
     * Gets the "releaseInfo" element
     */
    public ReleaseInfoDocument.ReleaseInfo getReleaseInfo() {
        // Holding monitor() keeps the lookup atomic against other threads using the same XML tree,
        // and check_orphaned() runs first inside the lock so a detached object fails before it
        // touches the store.
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first releaseInfo child; the cast relies on the store having
            // created it as a ReleaseInfo, which ReleaseInfoImpl implements.
            ReleaseInfoDocument.ReleaseInfo info = (ReleaseInfoDocument.ReleaseInfo) this.get_store().find_element_user(RELEASEINFO, 0);
            // A document with no root element yet, for example one just created, returns null
            // here.
            if (info == null) {
                return null;
            }

            return info;
        }
    }

    /**
     * Sets the "releaseInfo" element
     */
    public void setReleaseInfo(ReleaseInfoDocument.ReleaseInfo info) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The lookup comes before any add, so calling setReleaseInfo twice changes the same
            // element instead of creating a second root.
            ReleaseInfoDocument.ReleaseInfo target1 = (ReleaseInfoDocument.ReleaseInfo) this.get_store().find_element_user(RELEASEINFO, 0);
            if (target1 == null) {
                target1 = (ReleaseInfoDocument.ReleaseInfo) this.get_store().add_element_user(RELEASEINFO);
            }

            // The stored element keeps its place in this tree; set(info) replaces its content with
            // that of the argument.
            target1.set(info);
        }
    }

    /**
     * Appends and returns a new empty "releaseInfo" element
     */
    public ReleaseInfoDocument.ReleaseInfo addNewReleaseInfo() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // This always appends, even when a releaseInfo child already exists, while
            // getReleaseInfo and setReleaseInfo keep addressing only the first one.
            ReleaseInfoDocument.ReleaseInfo target1 = (ReleaseInfoDocument.ReleaseInfo) this.get_store().add_element_user(RELEASEINFO);
            return target1;
        }
    }

    /**
     * An XML releaseInfo(@).
     * <p>
     * This is a complex type.
     */
    public static class ReleaseInfoImpl extends XmlComplexContentImpl implements ReleaseInfoDocument.ReleaseInfo {
        private static final long serialVersionUID = 1L;

        public ReleaseInfoImpl(SchemaType sType) {
            // Gets its SchemaType from the caller in the same way as the outer document class.
            super(sType);
        }

        /**
         * All eight child names are unqualified; the store matches a child only when both the
         * empty namespace and the local name agree. Only firmwareFlavor and supportedProducts have
         * isSet and unset methods in this class.
         */
        private static final QName CREATEDDATE = new QName("", "createdDate");
        private static final QName AACODE = new QName("", "aaCode");
        private static final QName BUILDNUMBER = new QName("", "buildNumber");
        private static final QName FIRMWAREFLAVOR = new QName("", "firmwareFlavor");
        private static final QName MAJORVERSION = new QName("", "majorVersion");
        private static final QName MINORVERSION = new QName("", "minorVersion");
        private static final QName NOTES = new QName("", "notes");
        private static final QName SUPPORTEDPRODUCTS = new QName("", "supportedProducts");

        /**
         * Gets the "createdDate" element
         */
        public String getCreatedDate() {
            // Lock and orphan check come first, as in every accessor of this class except
            // setSupportedProducts.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first createdDate child is read; any later ones with the same name are
                // ignored by this getter.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(CREATEDDATE, 0);
                // A missing element gives null, which differs from an element that is present with
                // empty text.
                if (target == null) {
                    return null;
                }
                // The date comes back as the element's raw text; no date parsing or format check
                // happens here.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "createdDate" element
         */
        public org.apache.xmlbeans.XmlString xgetCreatedDate() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The returned XmlString is the object the store holds for the element, or null
                // when it is missing, so no default value is made up.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(CREATEDDATE, 0);
                return target1;
            }
        }

        /**
         * Sets the "createdDate" element
         */
        public void setCreatedDate(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-append: if createdDate is absent it is added first, so the write below
                // always has a target.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDDATE, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CREATEDDATE);
                }

                // The string becomes the element's text content.
                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "createdDate" element
         */
        public void xsetCreatedDate(org.apache.xmlbeans.XmlString target) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target1 = null;
                // Same find-or-append order as setCreatedDate, but the value is passed as a typed
                // XmlString.
                org.apache.xmlbeans.XmlString target2 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(CREATEDDATE, 0);
                if (target2 == null) {
                    target2 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(CREATEDDATE);
                }

                // set copies the value of the given XmlString onto the element in this tree; the
                // argument is not inserted into the tree itself.
                target2.set(target);
            }
        }

        /**
         * Gets the "aaCode" element
         */
        public String getAaCode() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same first-child lookup as getCreatedDate, here for aaCode.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(AACODE, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "aaCode" element
         */
        public org.apache.xmlbeans.XmlString xgetAaCode()
        {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the stored aaCode node or null; unlike getAaCode, this gives access to
                // the typed XML value.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(AACODE, 0);
                return target1;
            }
        }

        /**
         * Sets the "aaCode" element
         */
        public void setAaCode(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // When no aaCode child exists, one is added before the text is written; otherwise
                // the first existing one is overwritten.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(AACODE, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(AACODE);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "aaCode" element
         */
        public void xsetAaCode(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first aaCode element when present, so xsetAaCode and setAaCode write
                // to the same element.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(AACODE, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(AACODE);
                }

                target1.set(value);
            }
        }

        /**
         * Gets the "buildNumber" element
         */
        public String getBuildNumber() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The build number is kept and returned as text, so a value such as 0042 keeps its
                // leading zeros.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(BUILDNUMBER, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "buildNumber" element
         */
        public org.apache.xmlbeans.XmlString xgetBuildNumber() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Null here means no buildNumber child, which callers can test before using the
                // value.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(BUILDNUMBER, 0);
                return target1;
            }
        }

        /**
         * Sets the "buildNumber" element
         */
        public void setBuildNumber(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // First lookup, then append only if needed, keeping at most one buildNumber
                // written by this setter.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(BUILDNUMBER, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(BUILDNUMBER);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "buildNumber" element
         */
        public void xsetBuildNumber(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Typed counterpart of setBuildNumber with the same find-or-append order.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(BUILDNUMBER, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(BUILDNUMBER);
                }

                target1.set(value);
            }
        }

        /**
         * Gets the "firmwareFlavor" element
         */
        public String getFirmwareFlavor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // firmwareFlavor is optional in this class, so a null result is an expected case;
                // isSetFirmwareFlavor answers the same question without reading the text.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(FIRMWAREFLAVOR, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "firmwareFlavor" element
         */
        public org.apache.xmlbeans.XmlString xgetFirmwareFlavor() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the stored node itself, or null when the element is absent.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(FIRMWAREFLAVOR, 0);
                return target1;
            }
        }

        /**
         * True if has "firmwareFlavor" element
         */
        public boolean isSetFirmwareFlavor() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts every firmwareFlavor child, so an element with empty text still counts as
                // set; zero children gives false.
                return this.get_store().count_elements(FIRMWAREFLAVOR) != 0;
            }
        }

        /**
         * Sets the "firmwareFlavor" element
         */
        public void setFirmwareFlavor(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Setting an unset firmwareFlavor creates the element, after which
                // isSetFirmwareFlavor returns true.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(FIRMWAREFLAVOR, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(FIRMWAREFLAVOR);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "firmwareFlavor" element
         */
        public void xsetFirmwareFlavor(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same find-or-append order as setFirmwareFlavor, with an XmlString value.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) get_store().find_element_user(FIRMWAREFLAVOR, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(FIRMWAREFLAVOR);
                }

                target1.set(value);
            }
        }

        /**
         * Unsets the "firmwareFlavor" element
         */
        public void unsetFirmwareFlavor() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first firmwareFlavor child; with exactly one present,
                // getFirmwareFlavor then returns null and isSetFirmwareFlavor returns false.
                this.get_store().remove_element(FIRMWAREFLAVOR, 0);
            }
        }

        /**
         * Gets the "majorVersion" element
         */
        public String getMajorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The version is returned as text rather than a number, so a value like 2 comes
                // back as the string "2" and callers parse it themselves.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAJORVERSION, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "majorVersion" element
         */
        public org.apache.xmlbeans.XmlString xgetMajorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Null when no majorVersion child exists.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(MAJORVERSION, 0);
                return target1;
            }
        }

        /**
         * Sets the "majorVersion" element
         */
        public void setMajorVersion(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Overwrites the first majorVersion element or appends one when none exists.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(MAJORVERSION, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(MAJORVERSION);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "majorVersion" element
         */
        public void xsetMajorVersion(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // XmlString form of setMajorVersion; the same index-0 element is written.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) get_store().find_element_user(MAJORVERSION, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(MAJORVERSION);
                }

                target1.set(value);
            }
        }

        /**
         * Gets the "minorVersion" element
         */
        public String getMinorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first minorVersion element as text, null when absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MINORVERSION, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "minorVersion" element
         */
        public org.apache.xmlbeans.XmlString xgetMinorVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Gives the stored minorVersion node, or null.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(MINORVERSION, 0);
                return target1;
            }
        }

        /**
         * Sets the "minorVersion" element
         */
        public void setMinorVersion(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same find-or-append pattern as the majorVersion setter.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(MINORVERSION, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(MINORVERSION);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "minorVersion" element
         */
        public void xsetMinorVersion(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // XmlString form of setMinorVersion with the same lookup order.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(MINORVERSION, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(MINORVERSION);
                }

                target1.set(value);
            }
        }

        /**
         * Gets the "notes" element
         */
        public String getNotes() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // notes is read as plain text from the first notes child; absent gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTES, 0);
                if (target == null) {
                    return null;
                }

                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "notes" element
         */
        public org.apache.xmlbeans.XmlString xgetNotes() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Returns the stored notes node, or null.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(NOTES, 0);
                return target1;
            }
        }

        /**
         * Sets the "notes" element
         */
        public void setNotes(String value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends a notes element only when none exists, then writes the text.
                target = (org.apache.xmlbeans.SimpleValue)this.get_store().find_element_user(NOTES, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)this.get_store().add_element_user(NOTES);
                }

                target.setStringValue(value);
            }
        }

        /**
         * Sets (as xml) the "notes" element
         */
        public void xsetNotes(org.apache.xmlbeans.XmlString value) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // XmlString form of setNotes.
                org.apache.xmlbeans.XmlString target1 = (org.apache.xmlbeans.XmlString) this.get_store().find_element_user(NOTES, 0);
                if (target1 == null) {
                    target1 = (org.apache.xmlbeans.XmlString) this.get_store().add_element_user(NOTES);
                }

                target1.set(value);
            }
        }

        /**
         * Gets the "supportedProducts" element
         */
        public noNamespace.SupportedProductsDocument.SupportedProducts getSupportedProducts()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.SupportedProductsDocument.SupportedProducts target = null;
                // supportedProducts is a complex child, so the stored object itself is returned
                // instead of a string value.
                target = (noNamespace.SupportedProductsDocument.SupportedProducts)get_store().find_element_user(SUPPORTEDPRODUCTS, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "supportedProducts" element
         */
        public boolean isSetSupportedProducts()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one supportedProducts child exists, whatever its content.
                return get_store().count_elements(SUPPORTEDPRODUCTS) != 0;
            }
        }

        /**
         * Sets the "supportedProducts" element
         */
        public void setSupportedProducts(noNamespace.SupportedProductsDocument.SupportedProducts supportedProducts)
        {
            // Delegates to the base-class helper; with the singleton kind it works on the
            // supportedProducts child at index 0, creating it when absent, and copies the argument
            // into it.
            generatedSetterHelperImpl(supportedProducts, SUPPORTEDPRODUCTS, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "supportedProducts" element
         */
        public noNamespace.SupportedProductsDocument.SupportedProducts addNewSupportedProducts()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.SupportedProductsDocument.SupportedProducts target = null;
                // Always appends a new, empty supportedProducts element, even when one already
                // exists; getSupportedProducts keeps returning the first.
                target = (noNamespace.SupportedProductsDocument.SupportedProducts)get_store().add_element_user(SUPPORTEDPRODUCTS);
                return target;
            }
        }

        /**
         * Unsets the "supportedProducts" element
         */
        public void unsetSupportedProducts()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first supportedProducts child, after which isSetSupportedProducts is
                // false if it was the only one.
                get_store().remove_element(SUPPORTEDPRODUCTS, 0);
            }
        }
    }
}
