package noNamespace.impl;
/**
 * An XML operation(@).
 *
 * This is an atomic type that is a restriction of noNamespace.Operation.
 */
public class OperationImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements noNamespace.Operation
{
    private static final long serialVersionUID = 1L;
    
    public OperationImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Always passes false; subclasses choose the flag through the protected constructor below.
        super(sType, false);
    }
    
    protected OperationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
