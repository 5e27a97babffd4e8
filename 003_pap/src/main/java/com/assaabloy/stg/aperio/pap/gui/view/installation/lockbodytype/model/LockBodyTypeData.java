/*
 * Top-level container read from the lockBodyTypeData XML: a format version, the product names it
 * applies to and the lock body types, with products and body types repeated directly as product
 * and bodyType elements without wrapper tags. The constructor fixes both lists as read-only views,
 * getLockBodyType looks a type up by id, and toGuiString renders a header followed by every type
 * through LockBodyTypeUtil.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringJoiner;

@XStreamAlias("lockBodyTypeData")
public class LockBodyTypeData extends ModelEntity
{
    
    private static final long serialVersionUID = 1L;

    @XStreamAlias("version")
    private final float version;

    @XStreamImplicit(itemFieldName = "product")
    private final List<String> products;

    @XStreamImplicit(itemFieldName = "bodyType")
    private final List<LockBodyType> lockBodyTypes;

    @XStreamAlias("description")
    private String description;

    public LockBodyTypeData(float version, List<String> products, List<LockBodyType> lockBodyTypes)
    {
        this.version = version;
        // Read-only views over the caller's lists; a null list fails here with
        // NullPointerException.
        this.products = Collections.unmodifiableList(products);
        this.lockBodyTypes = Collections.unmodifiableList(lockBodyTypes);
    }

    public float getVersion()
    {
        return version;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Optional<String> getDescription()
    {
        return Optional.ofNullable(description);
    }

    public List<String> getProducts()
    {
        return products;
    }

    public List<LockBodyType> getLockBodyTypes()
    {
        return lockBodyTypes;
    }

    public Optional<LockBodyType> getLockBodyType(int id)
    {
        Optional<LockBodyType> result = Optional.empty();

        // The loop does not stop at a match, so with duplicate ids the last one wins; no match or
        // an empty list gives Optional.empty().
        for (LockBodyType lockBodyType : lockBodyTypes)
        {
            if (lockBodyType.getId() == id)
            {
                result = Optional.of(lockBodyType);
            }
        }

        return result;
    }

    @Override
    public String toGuiString()
    {
        PapStringBuilder sb = new PapStringBuilder();

        // With products A and B the header reads "Valid for A, B"; with no products it is just
        // "Valid for ".
        sb.append("Valid for ").append(getProductsString());
        sb.addBlankLine();
        
        for (LockBodyType lockBodyType : lockBodyTypes)
        {
            LockBodyTypeUtil.append(sb, lockBodyType);
        }

        return sb.toString();
    }
    
    private String getProductsString()
    {
        StringJoiner sj = new StringJoiner(", ");

        for (String product : products)
        {
            sj.add(product);
        }

        return sj.toString();
    }
    
}
