/*
 * Keeps the lazily filled Class fields behind AllowedVersionsDocument's type constants and loads
 * them by name.
 */
package noNamespace;

class AllowedVersionsDocumentHelper
{
    static Class allowedVersionsDocumentClass;
    static Class allowedVersionsClass;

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
            // The cast in rethrow is erased, so e, such as the NoClassDefFoundError carrying the
            // ClassNotFoundException as cause, propagates unchanged; the RuntimeException return
            // type only lets this line use throw.
            throw AllowedVersionsDocumentHelper.<RuntimeException>rethrow( e );
        }
    }

    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( final Throwable e )
            throws T
    {
        throw (T)e;
    }
}
