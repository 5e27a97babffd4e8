/*
 * Provides typed, thread-safe access to an XML document whose root is an unqualified image
 * element, and to the children of that element. Every accessor first locks the object returned by
 * monitor() and calls check_orphaned. It then finds, appends, counts or removes child elements in
 * the backing store from get_store(), keyed by a QName constant. Scalar children are read and
 * written either as converted Java values (String or int) or as XmlString and XmlInt nodes.
 * loadRules and block hold nested complex types, and block is the only child kept as an indexed
 * list. The single-element setters look up index 0 before appending, so a repeated set overwrites
 * the first element instead of adding another.
 */
package noNamespace.impl;
/**
 * A document containing one image(@) element.
 *
 * This is a complex type.
 */
public class ImageDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.ImageDocument
{
    /**
     * Fixed serialization version for the document class; changing it makes instances serialized
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Hands sType straight to the base class, which binds this node to that schema type; this
     * class keeps no state of its own beyond the static names below.
     */
    public ImageDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key for the root child, with an empty namespace URI so it matches only an unqualified
     * image element; getImage, setImage and addNewImage all pass it to the store.
     */
    private static final javax.xml.namespace.QName IMAGE$0 = 
        new javax.xml.namespace.QName("", "image");
    
    
    /**
     * Gets the "image" element
     */
    public noNamespace.ImageDocument.Image getImage()
    {
        // Locking the object from monitor() keeps the lookup and the return inside one critical
        // section, so another thread editing the same tree cannot interleave with them.
        synchronized (monitor())
        {
            // check_orphaned must run before get_store() is used, because it rejects calls on an
            // object that has already been detached from its store.
            check_orphaned();
            noNamespace.ImageDocument.Image target = null;
            // Index 0 reads only the first image child; if a parsed document held several, the
            // later ones are not reachable through this getter.
            target = (noNamespace.ImageDocument.Image)get_store().find_element_user(IMAGE$0, 0);
            // A missing element yields null rather than an exception, so callers must test the
            // result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "image" element
     */
    public void setImage(noNamespace.ImageDocument.Image image)
    {
        // Hands the write to the base-class helper with the singleton kind and index 0, so the
        // first image slot is replaced, or created when empty; unlike the other accessors, no
        // monitor block appears in this method itself.
        generatedSetterHelperImpl(image, IMAGE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "image" element
     */
    public noNamespace.ImageDocument.Image addNewImage()
    {
        // Same lock-then-check order as getImage, so the append happens only on an attached
        // object.
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.ImageDocument.Image target = null;
            // add_element_user always appends a new empty element and never looks for an existing
            // one, so calling this when an image already exists leaves two image children, whereas
            // setImage overwrites the first; fill in the returned object directly.
            target = (noNamespace.ImageDocument.Image)get_store().add_element_user(IMAGE$0);
            return target;
        }
    }
    /**
     * An XML image(@).
     *
     * This is a complex type.
     */
    public static class ImageImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.ImageDocument.Image
    {
        /**
         * Serialization version for the nested image class, kept separate from the outer
         * document's value.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Binds this image node to the schema type given; the child names it can reach are the
         * static QNames declared next.
         */
        public ImageImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * One name per child element of image, each with an empty namespace URI; each is the key
         * handed to find, add, count and remove in the store, so a mistyped local part would make
         * the matching accessors silently see no element.
         */
        private static final javax.xml.namespace.QName FIRMWARETYPE$0 = 
            new javax.xml.namespace.QName("", "firmwareType");
        private static final javax.xml.namespace.QName BINARYNAME$2 = 
            new javax.xml.namespace.QName("", "binaryName");
        private static final javax.xml.namespace.QName GROUP$4 = 
            new javax.xml.namespace.QName("", "group");
        private static final javax.xml.namespace.QName BUILDDATE$6 = 
            new javax.xml.namespace.QName("", "buildDate");
        private static final javax.xml.namespace.QName MAJORVERSION$8 = 
            new javax.xml.namespace.QName("", "majorVersion");
        private static final javax.xml.namespace.QName MINORVERSION$10 = 
            new javax.xml.namespace.QName("", "minorVersion");
        private static final javax.xml.namespace.QName BUILDNUMBER$12 = 
            new javax.xml.namespace.QName("", "buildNumber");
        private static final javax.xml.namespace.QName BLOCKSIZE$14 = 
            new javax.xml.namespace.QName("", "blockSize");
        private static final javax.xml.namespace.QName FIRMWAREFLAVOR$16 = 
            new javax.xml.namespace.QName("", "firmwareFlavor");
        private static final javax.xml.namespace.QName LOADRULES$18 = 
            new javax.xml.namespace.QName("", "loadRules");
        private static final javax.xml.namespace.QName DEPENDENCY$20 = 
            new javax.xml.namespace.QName("", "dependency");
        private static final javax.xml.namespace.QName TOTALLENGTH$22 = 
            new javax.xml.namespace.QName("", "totalLength");
        /**
         * block is the only child handled as a repeatable list; its accessors take an index, and
         * sizeOfBlockArray reports how many exist.
         */
        private static final javax.xml.namespace.QName BLOCK$24 = 
            new javax.xml.namespace.QName("", "block");
        
        
        /**
         * Gets the "firmwareType" element
         */
        public java.lang.String getFirmwareType()
        {
            // Same lock-then-check pattern as the document's getter, applied to a text child
            // instead of a complex one.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first firmwareType child is read; the cast to SimpleValue is what gives
                // access to the text conversion below.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FIRMWARETYPE$0, 0);
                if (target == null)
                {
                    // null here means the element is absent; firmwareType has no isSet method in
                    // this class, so a null test on this result is how callers detect absence.
                    return null;
                }
                // getStringValue converts the element content to a Java String; no further
                // validation happens in this method.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "firmwareType" element
         */
        public org.apache.xmlbeans.XmlString xgetFirmwareType()
        {
            // Returns the XmlString node itself rather than its text, or null when absent, for
            // callers that need the typed XML value instead of a plain String.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // No explicit null branch is needed: a cast of null stays null, so absence is
                // reported the same way as in getFirmwareType.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FIRMWARETYPE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "firmwareType" element
         */
        public void setFirmwareType(java.lang.String firmwareType)
        {
            // Find-or-append: the existing first element is reused when present, and one is added
            // only when none exists.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FIRMWARETYPE$0, 0);
                // Because the lookup comes before the add, repeated calls overwrite rather than
                // accumulate; for example, setFirmwareType("a") followed by setFirmwareType("b")
                // leaves one firmwareType child holding "b".
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FIRMWARETYPE$0);
                }
                // The write goes through the SimpleValue view, so the String is stored as the
                // element's text content.
                target.setStringValue(firmwareType);
            }
        }
        
        /**
         * Sets (as xml) the "firmwareType" element
         */
        public void xsetFirmwareType(org.apache.xmlbeans.XmlString firmwareType)
        {
            // Same find-or-append step as setFirmwareType, but the value is applied from an
            // XmlString with set instead of from plain text.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FIRMWARETYPE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FIRMWARETYPE$0);
                }
                target.set(firmwareType);
            }
        }
        
        /**
         * Gets the "binaryName" element
         */
        public java.lang.String getBinaryName()
        {
            // binaryName follows the optional pattern: besides get and set it has isSet and unset
            // accessors, so absence is a state callers can test and restore.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BINARYNAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the text of the first binaryName child; null from the branch above is
                // the only absent signal.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "binaryName" element
         */
        public org.apache.xmlbeans.XmlString xgetBinaryName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed node or null; writing through it is an alternative to
                // xsetBinaryName once the element exists.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BINARYNAME$2, 0);
                return target;
            }
        }
        
        /**
         * True if has "binaryName" element
         */
        public boolean isSetBinaryName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counting instead of fetching reports presence across all binaryName children;
                // the result is true whenever at least one exists, regardless of how many.
                return get_store().count_elements(BINARYNAME$2) != 0;
            }
        }
        
        /**
         * Sets the "binaryName" element
         */
        public void setBinaryName(java.lang.String binaryName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first existing binaryName so that a later set does not produce a
                // duplicate element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BINARYNAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BINARYNAME$2);
                }
                target.setStringValue(binaryName);
            }
        }
        
        /**
         * Sets (as xml) the "binaryName" element
         */
        public void xsetBinaryName(org.apache.xmlbeans.XmlString binaryName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Looks up the first binaryName as an XmlString so the typed value passed in can
                // be applied with set.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BINARYNAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BINARYNAME$2);
                }
                target.set(binaryName);
            }
        }
        
        /**
         * Unsets the "binaryName" element
         */
        public void unsetBinaryName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first binaryName child; if it was the only one, getBinaryName
                // then returns null and isSetBinaryName returns false.
                get_store().remove_element(BINARYNAME$2, 0);
            }
        }
        
        /**
         * Gets the "group" element
         */
        public java.lang.String getGroup()
        {
            // group uses the same optional accessors as binaryName: get returns null when absent,
            // isSet counts, and unset removes index 0.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GROUP$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "group" element
         */
        public org.apache.xmlbeans.XmlString xgetGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GROUP$4, 0);
                return target;
            }
        }
        
        /**
         * True if has "group" element
         */
        public boolean isSetGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Any number of group children above zero gives true; this check does not look at
                // their content.
                return get_store().count_elements(GROUP$4) != 0;
            }
        }
        
        /**
         * Sets the "group" element
         */
        public void setGroup(java.lang.String group)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find first, append only if none is found, so a single group element is
                // maintained through this setter.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GROUP$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(GROUP$4);
                }
                target.setStringValue(group);
            }
        }
        
        /**
         * Sets (as xml) the "group" element
         */
        public void xsetGroup(org.apache.xmlbeans.XmlString group)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The XmlString cast matches the element's declared type; the typed value is
                // applied only after the element is found or appended.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GROUP$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(GROUP$4);
                }
                target.set(group);
            }
        }
        
        /**
         * Unsets the "group" element
         */
        public void unsetGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Only index 0 is removed; with two group children, one remains afterwards and
                // isSetGroup still returns true.
                get_store().remove_element(GROUP$4, 0);
            }
        }
        
        /**
         * Gets the "buildDate" element
         */
        public java.lang.String getBuildDate()
        {
            // buildDate is carried as plain text: no date parsing or formatting happens here, so
            // whatever string is stored is returned unchanged.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDDATE$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "buildDate" element
         */
        public org.apache.xmlbeans.XmlString xgetBuildDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The node comes back typed as XmlString, so it offers no date-specific accessors
                // either.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDDATE$6, 0);
                return target;
            }
        }
        
        /**
         * True if has "buildDate" element
         */
        public boolean isSetBuildDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test for the optional buildDate, based on a count of the children with
                // that name.
                return get_store().count_elements(BUILDDATE$6) != 0;
            }
        }
        
        /**
         * Sets the "buildDate" element
         */
        public void setBuildDate(java.lang.String buildDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDDATE$6, 0);
                if (target == null)
                {
                    // An element is appended only when none exists, which keeps buildDate at one
                    // element through repeated sets.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BUILDDATE$6);
                }
                target.setStringValue(buildDate);
            }
        }
        
        /**
         * Sets (as xml) the "buildDate" element
         */
        public void xsetBuildDate(org.apache.xmlbeans.XmlString buildDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDDATE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BUILDDATE$6);
                }
                target.set(buildDate);
            }
        }
        
        /**
         * Unsets the "buildDate" element
         */
        public void unsetBuildDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the first buildDate child; after this call getBuildDate returns null
                // when no other buildDate remained.
                get_store().remove_element(BUILDDATE$6, 0);
            }
        }
        
        /**
         * Gets the "majorVersion" element
         */
        public java.lang.String getMajorVersion()
        {
            // majorVersion is read as a String, not a number, so text such as "01" keeps its
            // leading zero; this class offers no isSet or unset for it.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAJORVERSION$8, 0);
                if (target == null)
                {
                    // Without an isSet method, a null return is the way to tell that majorVersion
                    // is missing.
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MAJORVERSION$8, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAJORVERSION$8, 0);
                if (target == null)
                {
                    // The first write creates the element; every later write updates that same
                    // element in place.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAJORVERSION$8);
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MAJORVERSION$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(MAJORVERSION$8);
                }
                target.set(majorVersion);
            }
        }
        
        /**
         * Gets the "minorVersion" element
         */
        public java.lang.String getMinorVersion()
        {
            // minorVersion mirrors majorVersion: string-valued, first occurrence only, null when
            // absent, with no unset.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MINORVERSION$10, 0);
                if (target == null)
                {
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MINORVERSION$10, 0);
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
                // Reuses the first minorVersion if present, otherwise appends one before writing
                // the text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MINORVERSION$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MINORVERSION$10);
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MINORVERSION$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(MINORVERSION$10);
                }
                target.set(minorVersion);
            }
        }
        
        /**
         * Gets the "buildNumber" element
         */
        public java.lang.String getBuildNumber()
        {
            // buildNumber is string-valued here even though it is named like a number, so no
            // numeric conversion or range check happens on read.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDNUMBER$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "buildNumber" element
         */
        public org.apache.xmlbeans.XmlString xgetBuildNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDNUMBER$12, 0);
                return target;
            }
        }
        
        /**
         * Sets the "buildNumber" element
         */
        public void setBuildNumber(java.lang.String buildNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same find-or-append order, so concurrent callers holding the monitor never see a
                // second buildNumber created by this setter.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BUILDNUMBER$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BUILDNUMBER$12);
                }
                target.setStringValue(buildNumber);
            }
        }
        
        /**
         * Sets (as xml) the "buildNumber" element
         */
        public void xsetBuildNumber(org.apache.xmlbeans.XmlString buildNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BUILDNUMBER$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BUILDNUMBER$12);
                }
                target.set(buildNumber);
            }
        }
        
        /**
         * Gets the "blockSize" element
         */
        public int getBlockSize()
        {
            // blockSize is read as an int through SimpleValue, unlike the string-typed version
            // fields.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKSIZE$14, 0);
                if (target == null)
                {
                    // Absence is reported as 0, which cannot be told apart from an element that
                    // holds 0; since there is no isSetBlockSize, use xgetBlockSize, which returns
                    // null when the element is missing.
                    return 0;
                }
                // getIntValue converts the element text to int; any conversion failure comes from
                // the XMLBeans library, not from this class.
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "blockSize" element
         */
        public org.apache.xmlbeans.XmlInt xgetBlockSize()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // Returns the XmlInt node or null, which makes this the only accessor here that
                // separates a missing blockSize from a stored zero.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(BLOCKSIZE$14, 0);
                return target;
            }
        }
        
        /**
         * Sets the "blockSize" element
         */
        public void setBlockSize(int blockSize)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BLOCKSIZE$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BLOCKSIZE$14);
                }
                // setIntValue stores the number as element text; for example, 512 is written and
                // read back as 512.
                target.setIntValue(blockSize);
            }
        }
        
        /**
         * Sets (as xml) the "blockSize" element
         */
        public void xsetBlockSize(org.apache.xmlbeans.XmlInt blockSize)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(BLOCKSIZE$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(BLOCKSIZE$14);
                }
                // Applies a typed XmlInt to the first blockSize element, appended just above when
                // none existed.
                target.set(blockSize);
            }
        }
        
        /**
         * Gets the "firmwareFlavor" element
         */
        public java.lang.String getFirmwareFlavor()
        {
            // firmwareFlavor is an optional string child with get, xget, isSet, set, xset and
            // unset, all acting on its first occurrence.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FIRMWAREFLAVOR$16, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "firmwareFlavor" element
         */
        public org.apache.xmlbeans.XmlString xgetFirmwareFlavor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FIRMWAREFLAVOR$16, 0);
                return target;
            }
        }
        
        /**
         * True if has "firmwareFlavor" element
         */
        public boolean isSetFirmwareFlavor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more firmwareFlavor children exist; it does not compare their
                // text.
                return get_store().count_elements(FIRMWAREFLAVOR$16) != 0;
            }
        }
        
        /**
         * Sets the "firmwareFlavor" element
         */
        public void setFirmwareFlavor(java.lang.String firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first firmwareFlavor so repeated sets keep a single element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FIRMWAREFLAVOR$16, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FIRMWAREFLAVOR$16);
                }
                target.setStringValue(firmwareFlavor);
            }
        }
        
        /**
         * Sets (as xml) the "firmwareFlavor" element
         */
        public void xsetFirmwareFlavor(org.apache.xmlbeans.XmlString firmwareFlavor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FIRMWAREFLAVOR$16, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FIRMWAREFLAVOR$16);
                }
                target.set(firmwareFlavor);
            }
        }
        
        /**
         * Unsets the "firmwareFlavor" element
         */
        public void unsetFirmwareFlavor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops the first firmwareFlavor only; later ones, if present, shift into index 0
                // and become what getFirmwareFlavor reads.
                get_store().remove_element(FIRMWAREFLAVOR$16, 0);
            }
        }
        
        /**
         * Gets the "loadRules" element
         */
        public noNamespace.LoadRulesDocument.LoadRules getLoadRules()
        {
            // loadRules is a nested complex element, so it is returned as a LoadRules object
            // rather than as text, and no xget variant is needed.
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.LoadRulesDocument.LoadRules target = null;
                target = (noNamespace.LoadRulesDocument.LoadRules)get_store().find_element_user(LOADRULES$18, 0);
                if (target == null)
                {
                    // null means no loadRules child; check isSetLoadRules or this result before
                    // reading its contents.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "loadRules" element
         */
        public boolean isSetLoadRules()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check for the optional loadRules child, based on a count of children
                // with that name.
                return get_store().count_elements(LOADRULES$18) != 0;
            }
        }
        
        /**
         * Sets the "loadRules" element
         */
        public void setLoadRules(noNamespace.LoadRulesDocument.LoadRules loadRules)
        {
            // Routes through the base-class helper with the singleton kind at index 0, replacing
            // the first loadRules or creating it when absent.
            generatedSetterHelperImpl(loadRules, LOADRULES$18, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "loadRules" element
         */
        public noNamespace.LoadRulesDocument.LoadRules addNewLoadRules()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.LoadRulesDocument.LoadRules target = null;
                // Always appends, even when a loadRules already exists; use setLoadRules to
                // replace the existing one, or unsetLoadRules first to avoid a second child.
                target = (noNamespace.LoadRulesDocument.LoadRules)get_store().add_element_user(LOADRULES$18);
                return target;
            }
        }
        
        /**
         * Unsets the "loadRules" element
         */
        public void unsetLoadRules()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first loadRules child, after which getLoadRules returns null if no
                // other loadRules remained.
                get_store().remove_element(LOADRULES$18, 0);
            }
        }
        
        /**
         * Gets the "dependency" element
         */
        public java.lang.String getDependency()
        {
            // dependency is an optional string child handled exactly like binaryName, with reads
            // and writes limited to the first occurrence.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEPENDENCY$20, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "dependency" element
         */
        public org.apache.xmlbeans.XmlString xgetDependency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEPENDENCY$20, 0);
                return target;
            }
        }
        
        /**
         * True if has "dependency" element
         */
        public boolean isSetDependency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Any dependency child makes this true; an element present with empty text still
                // counts.
                return get_store().count_elements(DEPENDENCY$20) != 0;
            }
        }
        
        /**
         * Sets the "dependency" element
         */
        public void setDependency(java.lang.String dependency)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-before-add keeps one dependency element across repeated sets.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEPENDENCY$20, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEPENDENCY$20);
                }
                target.setStringValue(dependency);
            }
        }
        
        /**
         * Sets (as xml) the "dependency" element
         */
        public void xsetDependency(org.apache.xmlbeans.XmlString dependency)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEPENDENCY$20, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DEPENDENCY$20);
                }
                target.set(dependency);
            }
        }
        
        /**
         * Unsets the "dependency" element
         */
        public void unsetDependency()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Only the first dependency child is removed; calling this repeatedly removes them
                // one at a time from the front.
                get_store().remove_element(DEPENDENCY$20, 0);
            }
        }
        
        /**
         * Gets the "totalLength" element
         */
        public int getTotalLength()
        {
            // totalLength is int-valued and shares blockSize's ambiguity: a missing element reads
            // as 0.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$22, 0);
                if (target == null)
                {
                    // Returning 0 for absence means a stored 0 and no element look the same
                    // through this getter; xgetTotalLength returns null in the missing case.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "totalLength" element
         */
        public org.apache.xmlbeans.XmlInt xgetTotalLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$22, 0);
                // Typed node or null, used to tell a missing totalLength from one that holds zero.
                return target;
            }
        }
        
        /**
         * Sets the "totalLength" element
         */
        public void setTotalLength(int totalLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALLENGTH$22, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALLENGTH$22);
                }
                // Writes the int into the first totalLength element, appended just above when none
                // existed.
                target.setIntValue(totalLength);
            }
        }
        
        /**
         * Sets (as xml) the "totalLength" element
         */
        public void xsetTotalLength(org.apache.xmlbeans.XmlInt totalLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(TOTALLENGTH$22, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(TOTALLENGTH$22);
                }
                target.set(totalLength);
            }
        }
        
        /**
         * Gets array of all "block" elements
         */
        public noNamespace.BlockDocument.Block[] getBlockArray()
        {
            // Returns a snapshot array of every block child, built under the monitor; an element
            // with no block children gives a zero-length array, not null.
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Fills targetList with all matching children, in the order in which the store
                // reports them.
                get_store().find_all_element_users(BLOCK$24, targetList);
                // The array is sized from the list, so toArray fills it in place and the result
                // has exactly one slot per block.
                noNamespace.BlockDocument.Block[] result = new noNamespace.BlockDocument.Block[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "block" element
         */
        public noNamespace.BlockDocument.Block getBlockArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.BlockDocument.Block target = null;
                // Looks up the block at position i among the block children only; other child
                // names do not count toward the index.
                target = (noNamespace.BlockDocument.Block)get_store().find_element_user(BLOCK$24, i);
                if (target == null)
                {
                    // A missing index is turned into an exception instead of null; for example,
                    // with two blocks, i of 0 or 1 returns a block and i of 2 throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "block" element
         */
        public int sizeOfBlockArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Count of block children, which is also the index addNewBlock will give the next
                // block.
                return get_store().count_elements(BLOCK$24);
            }
        }
        
        /**
         * Sets array of all "block" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setBlockArray(noNamespace.BlockDocument.Block[] blockArray)
        {
            // The orphan check runs here outside any monitor block before the whole list is handed
            // to arraySetterHelper, which makes the block children match the given array.
            check_orphaned();
            arraySetterHelper(blockArray, BLOCK$24);
        }
        
        /**
         * Sets ith "block" element
         */
        public void setBlockArray(int i, noNamespace.BlockDocument.Block block)
        {
            // Targets the block already at index i through the array-item kind, replacing that one
            // element rather than appending a new one.
            generatedSetterHelperImpl(block, BLOCK$24, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "block" element
         */
        public noNamespace.BlockDocument.Block insertNewBlock(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.BlockDocument.Block target = null;
                // insert_element_user places the new block at i and shifts later ones up; for
                // example, with three blocks, insertNewBlock(1) returns the new index 1 and the
                // old index 1 becomes 2.
                target = (noNamespace.BlockDocument.Block)get_store().insert_element_user(BLOCK$24, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "block" element
         */
        public noNamespace.BlockDocument.Block addNewBlock()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.BlockDocument.Block target = null;
                // Appends after the last block, so the new block's index equals the
                // sizeOfBlockArray value from before the call.
                target = (noNamespace.BlockDocument.Block)get_store().add_element_user(BLOCK$24);
                return target;
            }
        }
        
        /**
         * Removes the ith "block" element
         */
        public void removeBlock(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing index i shifts later blocks down by one; for example, removing 0 from
                // three blocks leaves the old index 1 at 0 and sizeOfBlockArray at 2.
                get_store().remove_element(BLOCK$24, i);
            }
        }
    }
}
