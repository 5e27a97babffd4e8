/*
 * Holds the single lazily filled Class behind BlockDataDocument's type constant and loads it by
 * name.
 */
package noNamespace;

class BlockDataDocumentHelper
{
    static Class blockDataDocumentClass;

    // === static helper methods ===
    static Class loadClass( final String className )
    {
        try
        {
            try
            {
                return Class.forName( className );
            }
            catch ( final ClassNotFoundException e )
            {
                throw new NoClassDefFoundError()
                        .initCause( e );
            }
        }
        catch ( final Throwable e )
        {
            // Because rethrow's cast is erased, e, such as the NoClassDefFoundError wrapping a
            // ClassNotFoundException, propagates unchanged.
            throw BlockDataDocumentHelper.<RuntimeException>rethrow( e );
        }
    }

    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( final Throwable e )
            throws T
    {
        throw (T)e;
    }
}
