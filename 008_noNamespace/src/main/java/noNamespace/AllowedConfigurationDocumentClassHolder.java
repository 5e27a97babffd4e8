/*
 * Holds one lazily filled Class cache for each type constant of AllowedConfigurationDocument,
 * loads classes by name, and rethrows any failure unchecked.
 */
package noNamespace;

class AllowedConfigurationDocumentClassHolder {
    static Class allowedConfigurationDocumentClass;
    /**
     * Kept separate from the document's field because the nested AllowedConfiguration type
     * resolves its own class.
     */
    static Class allowedConfigurationClass;

    static Class classForName( String className ) {
        try {
            try {
                return Class.forName( className );
            }
            catch ( ClassNotFoundException e ) {
                throw new NoClassDefFoundError( ).initCause ( e );
            }
        } catch( Throwable t ) {
            throw rethrow( t );
        }
    }

    private static <T extends Throwable> RuntimeException rethrow( Throwable t ) throws T {
        throw ( T ) t; // rely on vacuous cast
    }
}
