/*
 * Backs AperioFirmwareDocument's two type constants with lazily filled Class fields and a by-name
 * class loader.
 */
package noNamespace;

class AperioFirmwareDocumentHelper
{
    static Class aperioFirmwareDocumentClass;
    static Class aperioFirmwareClass;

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
                // A missing class becomes NoClassDefFoundError with the original exception kept as
                // its cause.
                throw new NoClassDefFoundError()
                        .initCause( e );
            }
        }
        catch ( final Throwable e )
        {
            // rethrow's erased cast lets that error, or any other Throwable, leave unchanged and
            // unwrapped.
            throw AperioFirmwareDocumentHelper.<RuntimeException>rethrow( e );
        }
    }

    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( final Throwable e )
            throws T
    {
        throw (T)e;
    }
}
