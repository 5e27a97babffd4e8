/*
 * Binds an XML document whose root is one supportedProducts element holding a sequence of product
 * strings, using XMLBeans. The outer class reads, replaces or appends that root through its store.
 * The nested SupportedProductsImpl exposes the product children in several forms: string and
 * XmlString lists that stay live against the store, snapshot arrays, and indexed get, set, insert,
 * add and remove calls. The accessors that touch the store directly do so inside
 * synchronized(monitor()) after check_orphaned(). The list views hold no copy and call back into
 * the indexed methods for each operation.
 */
package noNamespace.impl;
/**
 * A document containing one supportedProducts(@) element.
 *
 * This is a complex type.
 */
public class SupportedProductsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.SupportedProductsDocument
{
    private static final long serialVersionUID = 1L;
    
    public SupportedProductsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name with an empty namespace URI; every store lookup for the root element matches
     * on exactly this name.
     */
    private static final javax.xml.namespace.QName SUPPORTEDPRODUCTS$0 = 
        new javax.xml.namespace.QName("", "supportedProducts");
    
    
    /**
     * Gets the "supportedProducts" element
     */
    public noNamespace.SupportedProductsDocument.SupportedProducts getSupportedProducts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            noNamespace.SupportedProductsDocument.SupportedProducts target = null;
            // Index 0 asks the store for the first child with this name; the cast relies on the
            // schema type binding that element to SupportedProducts.
            target = (noNamespace.SupportedProductsDocument.SupportedProducts)get_store().find_element_user(SUPPORTEDPRODUCTS$0, 0);
            // An absent root yields null here rather than a new element, so callers must check for
            // it or call addNewSupportedProducts.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "supportedProducts" element
     */
    public void setSupportedProducts(noNamespace.SupportedProductsDocument.SupportedProducts supportedProducts)
    {
        // Singleton kind targets the element at index 0 and creates it first when the document has
        // none; the argument's content is copied in, so later changes to the argument do not reach
        // the document.
        generatedSetterHelperImpl(supportedProducts, SUPPORTEDPRODUCTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            // add_element_user appends after any existing element, so on a document that already
            // has a root this adds a second supportedProducts; getSupportedProducts keeps
            // returning the first.
            target = (noNamespace.SupportedProductsDocument.SupportedProducts)get_store().add_element_user(SUPPORTEDPRODUCTS$0);
            return target;
        }
    }
    /**
     * An XML supportedProducts(@).
     *
     * This is a complex type.
     */
    public static class SupportedProductsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements noNamespace.SupportedProductsDocument.SupportedProducts
    {
        private static final long serialVersionUID = 1L;
        
        public SupportedProductsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the repeated child; every product accessor below counts and indexes only
         * children with exactly this name.
         */
        private static final javax.xml.namespace.QName PRODUCT$0 = 
            new javax.xml.namespace.QName("", "product");
        
        
        /**
         * Gets a List of "product" elements
         */
        public java.util.List<java.lang.String> getProductList()
        {
            // Live view: each call goes through the indexed methods, so the list reflects later
            // document changes, and edits through it change the document at once; not even the
            // size is cached.
            final class ProductList extends java.util.AbstractList<java.lang.String>
            {
                /**
                 * An index past the end makes getProductArray(i) throw IndexOutOfBoundsException,
                 * as the List contract expects.
                 */
                @Override
                public java.lang.String get(int i)
                    { return SupportedProductsImpl.this.getProductArray(i); }
                
                /**
                 * The old value is read before the overwrite because setProductArray replaces it
                 * in place; reading afterwards would return the new string.
                 */
                @Override
                public java.lang.String set(int i, java.lang.String o)
                {
                    java.lang.String old = SupportedProductsImpl.this.getProductArray(i);
                    SupportedProductsImpl.this.setProductArray(i, o);
                    return old;
                }
                
                /**
                 * AbstractList.add(e) calls add(size(), e), so a plain append arrives here as an
                 * insert at the current count.
                 */
                @Override
                public void add(int i, java.lang.String o)
                    { SupportedProductsImpl.this.insertProduct(i, o); }
                
                @Override
                public java.lang.String remove(int i)
                {
                    // Read first: after removeProduct the same index refers to the next element,
                    // or to none if it was the last.
                    java.lang.String old = SupportedProductsImpl.this.getProductArray(i);
                    SupportedProductsImpl.this.removeProduct(i);
                    return old;
                }
                
                @Override
                public int size()
                    { return SupportedProductsImpl.this.sizeOfProductArray(); }
                
            }
            
            // Only the creation is locked; each later list call locks separately in the method it
            // delegates to, so a loop over the list is not atomic as a whole.
            synchronized (monitor())
            {
                check_orphaned();
                return new ProductList();
            }
        }
        
        /**
         * Gets array of all "product" elements
         * @deprecated
         */
        @Deprecated
        public java.lang.String[] getProductArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List<org.apache.xmlbeans.XmlString> targetList = new java.util.ArrayList<org.apache.xmlbeans.XmlString>();
                // Collects the element objects of all product children in document order.
                get_store().find_all_element_users(PRODUCT$0, targetList);
                java.lang.String[] result = new java.lang.String[targetList.size()];
                // Copying out the string values makes the array a snapshot: later document edits
                // do not change it, and with no children it is empty.
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
                return result;
            }
        }
        
        /**
         * Gets ith "product" element
         */
        public java.lang.String getProductArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // find_element_user returns null for an index with no matching child, which
                // becomes the IndexOutOfBoundsException below.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) a List of "product" elements
         */
        public java.util.List<org.apache.xmlbeans.XmlString> xgetProductList()
        {
            // Same live-view scheme as getProductList, but the elements are the XmlString objects
            // held in the document, so changing one returned by get changes the document directly.
            final class ProductList extends java.util.AbstractList<org.apache.xmlbeans.XmlString>
            {
                @Override
                public org.apache.xmlbeans.XmlString get(int i)
                    { return SupportedProductsImpl.this.xgetProductArray(i); }
                
                @Override
                public org.apache.xmlbeans.XmlString set(int i, org.apache.xmlbeans.XmlString o)
                {
                    org.apache.xmlbeans.XmlString old = SupportedProductsImpl.this.xgetProductArray(i);
                    SupportedProductsImpl.this.xsetProductArray(i, o);
                    return old;
                }
                
                /**
                 * insertNewProduct puts an empty element at i, and set copies o's content into it;
                 * o itself is not attached to this document.
                 */
                @Override
                public void add(int i, org.apache.xmlbeans.XmlString o)
                    { SupportedProductsImpl.this.insertNewProduct(i).set(o); }
                
                @Override
                public org.apache.xmlbeans.XmlString remove(int i)
                {
                    org.apache.xmlbeans.XmlString old = SupportedProductsImpl.this.xgetProductArray(i);
                    SupportedProductsImpl.this.removeProduct(i);
                    return old;
                }
                
                @Override
                public int size()
                    { return SupportedProductsImpl.this.sizeOfProductArray(); }
                
            }
            
            synchronized (monitor())
            {
                check_orphaned();
                return new ProductList();
            }
        }
        
        /**
         * Gets array of all "product" elements
         * @deprecated
         */
        @Deprecated
        public org.apache.xmlbeans.XmlString[] xgetProductArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List<org.apache.xmlbeans.XmlString> targetList = new java.util.ArrayList<org.apache.xmlbeans.XmlString>();
                // Unlike getProductArray, the array holds the document's own XmlString objects
                // rather than copies; only the array is new.
                get_store().find_all_element_users(PRODUCT$0, targetList);
                org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "product" element
         */
        public org.apache.xmlbeans.XmlString xgetProductArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRODUCT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "product" element
         */
        public int sizeOfProductArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Read from the store on every call, which is what keeps the list views' size()
                // current.
                return get_store().count_elements(PRODUCT$0);
            }
        }
        
        /**
         * Sets array of all "product" element
         */
        public void setProductArray(java.lang.String[] productArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the product children match the array: existing ones are
                // overwritten in order, extra ones are removed and missing ones appended, so an
                // empty array removes them all.
                arraySetterHelper(productArray, PRODUCT$0);
            }
        }
        
        /**
         * Sets ith "product" element
         */
        public void setProductArray(int i, java.lang.String product)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCT$0, i);
                // Only an existing index can be set; this never appends, so use addProduct or
                // insertProduct to grow the sequence.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setStringValue(product);
            }
        }
        
        /**
         * Sets (as xml) array of all "product" element
         */
        public void xsetProductArray(org.apache.xmlbeans.XmlString[]productArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same matching as setProductArray, with each element's content copied from the
                // given XmlString.
                arraySetterHelper(productArray, PRODUCT$0);
            }
        }
        
        /**
         * Sets (as xml) ith "product" element
         */
        public void xsetProductArray(int i, org.apache.xmlbeans.XmlString product)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRODUCT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // set copies product's content into the existing element; the argument is not
                // attached to this document.
                target.set(product);
            }
        }
        
        /**
         * Inserts the value as the ith "product" element
         */
        public void insertProduct(int i, java.lang.String product)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // insert_element_user makes an empty element the one at index i and shifts the old
                // ith element and those after it up by one; the value is written while the lock is
                // still held.
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(PRODUCT$0, i);
                target.setStringValue(product);
            }
        }
        
        /**
         * Appends the value as the last "product" element
         */
        public void addProduct(java.lang.String product)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends after the last product child, so the new value's index equals the count
                // before the call.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCT$0);
                target.setStringValue(product);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "product" element
         */
        public org.apache.xmlbeans.XmlString insertNewProduct(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returned empty; until the caller fills it, the document holds a product element
                // with no text.
                target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(PRODUCT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "product" element
         */
        public org.apache.xmlbeans.XmlString addNewProduct()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PRODUCT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "product" element
         */
        public void removeProduct(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Every later product child moves down one index, so removing several by ascending
                // index skips elements; remove from the highest index down.
                get_store().remove_element(PRODUCT$0, i);
            }
        }
    }
}
