/*
 * Loads and caches the Class whose class loader AaCodeDocument.type uses, and turns any loading
 * failure into an unchecked throw.
 */
package noNamespace;

class AaCodeDocumentClassHolder {
    static Class aaCodeDocumentClass;

    static Class classForName( String className ) {
        try {
            try {
                return Class.forName( className );
            }
            catch ( ClassNotFoundException e ) {
                // A missing class becomes NoClassDefFoundError, with the original exception kept
                // as its cause.
                throw new NoClassDefFoundError( ).initCause ( e );
            }
        } catch( Throwable t ) {
            throw rethrow( t );
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable,
     * checked or not, escapes unwrapped; the return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
        throw ( T ) t; // rely on vacuous cast
    }
}
