/*
 * Binds a document whose root is a single loadRules element to typed Java accessors, and binds
 * that element's five optional children (allowedVersions, allowedFlavorsLoadRule, configurations,
 * flashParamVersion, secureAreaBlockedPcbId) the same way. Every accessor works on the XMLBeans
 * store behind the object: it locks monitor(), calls check_orphaned(), then finds, counts, adds or
 * removes child elements keyed by a QName constant. Getters return the first matching child or
 * null, isSet methods report whether at least one exists, addNew methods append a fresh empty
 * child, unset methods remove the child at index 0, and setters hand off to the base-class
 * singleton helper for index 0. Child objects returned here are live parts of the same store, so
 * edits made through them change this document.
 */
package noNamespace.impl;
/**
 * A document containing one loadRules(@) element.
 *
 * This is a complex type.
 */
public class LoadRulesDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.LoadRulesDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Only forwards the schema type to the base class; the class keeps no per-instance state of
     * its own, and all content lives in the store reached through get_store().
     */
    public LoadRulesDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Key for every store call in this outer class; the document reads and writes its root child
     * by this name only.
     */
    private static final javax.xml.namespace.QName LOADRULES$0 = 
        new javax.xml.namespace.QName("", "loadRules");
    
    
    /**
     * Gets the "loadRules" element
     */
    public noNamespace.LoadRulesDocument.LoadRules getLoadRules()
    {
        // The whole lookup runs under the store's monitor, so a concurrent writer cannot change
        // the children between the orphan check and the find.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so a stale handle fails
            // instead of reading a store it no longer belongs to.
            check_orphaned();
            noNamespace.LoadRulesDocument.LoadRules target = null;
            target = (noNamespace.LoadRulesDocument.LoadRules)get_store().find_element_user(LOADRULES$0, 0);
            // An absent child yields null and nothing is created, so reading never changes the
            // document.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "loadRules" element
     */
    public void setLoadRules(noNamespace.LoadRulesDocument.LoadRules loadRules)
    {
        // Index 0 together with the singleton kind points the base-class helper at the first
        // loadRules child, adding one only when none exists, rather than appending another.
        generatedSetterHelperImpl(loadRules, LOADRULES$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            // add_element_user appends, so calling this while a loadRules child already exists
            // leaves two of them, and getLoadRules keeps returning the first.
            target = (noNamespace.LoadRulesDocument.LoadRules)get_store().add_element_user(LOADRULES$0);
            return target;
        }
    }
    /**
     * An XML loadRules(@).
     *
     * This is a complex type.
     */
    public static class LoadRulesImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.LoadRulesDocument.LoadRules
    {
        private static final long serialVersionUID = 1L;
        
        public LoadRulesImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Each of the five keys below drives one accessor group; a changed local name would
         * silently point that whole group at a different element.
         */
        private static final javax.xml.namespace.QName ALLOWEDVERSIONS$0 = 
            new javax.xml.namespace.QName("", "allowedVersions");
        private static final javax.xml.namespace.QName ALLOWEDFLAVORSLOADRULE$2 = 
            new javax.xml.namespace.QName("", "allowedFlavorsLoadRule");
        private static final javax.xml.namespace.QName CONFIGURATIONS$4 = 
            new javax.xml.namespace.QName("", "configurations");
        private static final javax.xml.namespace.QName FLASHPARAMVERSION$6 = 
            new javax.xml.namespace.QName("", "flashParamVersion");
        private static final javax.xml.namespace.QName SECUREAREABLOCKEDPCBID$8 = 
            new javax.xml.namespace.QName("", "secureAreaBlockedPcbId");
        
        
        /**
         * Gets the "allowedVersions" element
         */
        public noNamespace.AllowedVersionsDocument.AllowedVersions getAllowedVersions()
        {
            // Every accessor in this class follows the same pattern: lock monitor(), check
            // orphaning, then one store call keyed by a QName constant.
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.AllowedVersionsDocument.AllowedVersions target = null;
                // Index 0 reads only the first allowedVersions child; any later duplicates are not
                // returned here.
                target = (noNamespace.AllowedVersionsDocument.AllowedVersions)get_store().find_element_user(ALLOWEDVERSIONS$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "allowedVersions" element
         */
        public boolean isSetAllowedVersions()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // count_elements counts all allowedVersions children, so this is true for one or
                // more and false only for zero.
                return get_store().count_elements(ALLOWEDVERSIONS$0) != 0;
            }
        }
        
        /**
         * Sets the "allowedVersions" element
         */
        public void setAllowedVersions(noNamespace.AllowedVersionsDocument.AllowedVersions allowedVersions)
        {
            // Singleton mode at index 0 works on the existing child when present, so repeated
            // calls never grow the number of allowedVersions children.
            generatedSetterHelperImpl(allowedVersions, ALLOWEDVERSIONS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "allowedVersions" element
         */
        public noNamespace.AllowedVersionsDocument.AllowedVersions addNewAllowedVersions()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.AllowedVersionsDocument.AllowedVersions target = null;
                // Appends unconditionally; after setAllowedVersions or an earlier addNew call this
                // produces a second child.
                target = (noNamespace.AllowedVersionsDocument.AllowedVersions)get_store().add_element_user(ALLOWEDVERSIONS$0);
                return target;
            }
        }
        
        /**
         * Unsets the "allowedVersions" element
         */
        public void unsetAllowedVersions()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes index 0 only: with two allowedVersions children, one call leaves one and
                // isSetAllowedVersions still returns true.
                get_store().remove_element(ALLOWEDVERSIONS$0, 0);
            }
        }
        
        /**
         * Gets the "allowedFlavorsLoadRule" element
         */
        public noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule getAllowedFlavorsLoadRule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule target = null;
                // Returns the first allowedFlavorsLoadRule child or null; the null branch below
                // does not add an element.
                target = (noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().find_element_user(ALLOWEDFLAVORSLOADRULE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "allowedFlavorsLoadRule" element
         */
        public boolean isSetAllowedFlavorsLoadRule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True once at least one allowedFlavorsLoadRule child exists, whatever its
                // content, even if addNewAllowedFlavorsLoadRule has just appended it empty.
                return get_store().count_elements(ALLOWEDFLAVORSLOADRULE$2) != 0;
            }
        }
        
        /**
         * Sets the "allowedFlavorsLoadRule" element
         */
        public void setAllowedFlavorsLoadRule(noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule allowedFlavorsLoadRule)
        {
            // Delegates to the base-class helper without taking the lock in this method; the
            // target is child index 0.
            generatedSetterHelperImpl(allowedFlavorsLoadRule, ALLOWEDFLAVORSLOADRULE$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "allowedFlavorsLoadRule" element
         */
        public noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule addNewAllowedFlavorsLoadRule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule target = null;
                // The returned object is a live child of this element, so filling it in updates
                // the document directly.
                target = (noNamespace.AllowedFlavorsLoadRuleDocument.AllowedFlavorsLoadRule)get_store().add_element_user(ALLOWEDFLAVORSLOADRULE$2);
                return target;
            }
        }
        
        /**
         * Unsets the "allowedFlavorsLoadRule" element
         */
        public void unsetAllowedFlavorsLoadRule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Index 0 is removed, and later allowedFlavorsLoadRule children, if any, move up
                // by one.
                get_store().remove_element(ALLOWEDFLAVORSLOADRULE$2, 0);
            }
        }
        
        /**
         * Gets the "configurations" element
         */
        public noNamespace.ConfigurationsDocument.Configurations getConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ConfigurationsDocument.Configurations target = null;
                // A null result from this lookup means no configurations child exists yet.
                target = (noNamespace.ConfigurationsDocument.Configurations)get_store().find_element_user(CONFIGURATIONS$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "configurations" element
         */
        public boolean isSetConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Comparing the count with zero makes the answer independent of how many
                // configurations children are present.
                return get_store().count_elements(CONFIGURATIONS$4) != 0;
            }
        }
        
        /**
         * Sets the "configurations" element
         */
        public void setConfigurations(noNamespace.ConfigurationsDocument.Configurations configurations)
        {
            generatedSetterHelperImpl(configurations, CONFIGURATIONS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "configurations" element
         */
        public noNamespace.ConfigurationsDocument.Configurations addNewConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.ConfigurationsDocument.Configurations target = null;
                // Creates an empty configurations child and returns it for the caller to fill.
                target = (noNamespace.ConfigurationsDocument.Configurations)get_store().add_element_user(CONFIGURATIONS$4);
                return target;
            }
        }
        
        /**
         * Unsets the "configurations" element
         */
        public void unsetConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this, getConfigurations returns null unless a second configurations child
                // was present.
                get_store().remove_element(CONFIGURATIONS$4, 0);
            }
        }
        
        /**
         * Gets the "flashParamVersion" element
         */
        public noNamespace.FlashParamVersionDocument.FlashParamVersion getFlashParamVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.FlashParamVersionDocument.FlashParamVersion target = null;
                // First flashParamVersion child or null; reading does not create one.
                target = (noNamespace.FlashParamVersionDocument.FlashParamVersion)get_store().find_element_user(FLASHPARAMVERSION$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "flashParamVersion" element
         */
        public boolean isSetFlashParamVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Lets a caller tell absent from present before calling getFlashParamVersion,
                // which otherwise signals absence only by returning null.
                return get_store().count_elements(FLASHPARAMVERSION$6) != 0;
            }
        }
        
        /**
         * Sets the "flashParamVersion" element
         */
        public void setFlashParamVersion(noNamespace.FlashParamVersionDocument.FlashParamVersion flashParamVersion)
        {
            // Targets child 0 in singleton mode, the same way as the other setters in this class.
            generatedSetterHelperImpl(flashParamVersion, FLASHPARAMVERSION$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "flashParamVersion" element
         */
        public noNamespace.FlashParamVersionDocument.FlashParamVersion addNewFlashParamVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.FlashParamVersionDocument.FlashParamVersion target = null;
                // Always appends a new flashParamVersion child, even when one already exists.
                target = (noNamespace.FlashParamVersionDocument.FlashParamVersion)get_store().add_element_user(FLASHPARAMVERSION$6);
                return target;
            }
        }
        
        /**
         * Unsets the "flashParamVersion" element
         */
        public void unsetFlashParamVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first flashParamVersion child.
                get_store().remove_element(FLASHPARAMVERSION$6, 0);
            }
        }
        
        /**
         * Gets the "secureAreaBlockedPcbId" element
         */
        public noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId getSecureAreaBlockedPcbId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId target = null;
                // The secureAreaBlockedPcbId child of loadRules uses the same interface as the
                // root element of SecureAreaBlockedPcbIdDocument.
                target = (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId)get_store().find_element_user(SECUREAREABLOCKEDPCBID$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "secureAreaBlockedPcbId" element
         */
        public boolean isSetSecureAreaBlockedPcbId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Zero children means unset; any positive count means set.
                return get_store().count_elements(SECUREAREABLOCKEDPCBID$8) != 0;
            }
        }
        
        /**
         * Sets the "secureAreaBlockedPcbId" element
         */
        public void setSecureAreaBlockedPcbId(noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId secureAreaBlockedPcbId)
        {
            // Works on child 0 in singleton mode, adding it only when missing.
            generatedSetterHelperImpl(secureAreaBlockedPcbId, SECUREAREABLOCKEDPCBID$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                // Appends an empty secureAreaBlockedPcbId child, which starts with no blockedPcbId
                // entries.
                target = (noNamespace.SecureAreaBlockedPcbIdDocument.SecureAreaBlockedPcbId)get_store().add_element_user(SECUREAREABLOCKEDPCBID$8);
                return target;
            }
        }
        
        /**
         * Unsets the "secureAreaBlockedPcbId" element
         */
        public void unsetSecureAreaBlockedPcbId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes child 0; a second secureAreaBlockedPcbId child, if present, becomes the
                // first.
                get_store().remove_element(SECUREAREABLOCKEDPCBID$8, 0);
            }
        }
    }
}
