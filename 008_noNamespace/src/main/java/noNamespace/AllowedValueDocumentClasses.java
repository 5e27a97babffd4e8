package noNamespace;

/**
 * This class contains references to the schema compiled and loaded classes.
 * Please do not reference them directly, use the XmlObject Factory classes
 * to create and parse instances.
 */
 class AllowedValueDocumentClasses
{
     /**
      * This field is set lazily on first type access. Racing threads store the same Class, so an
      * unsynchronized first load is harmless.
      */
     static Class classAllowedValueDocument;

     /**
      * Converts a missing class into NoClassDefFoundError, which is usable from a static
      * initializer.
      */
     static Class classForName(String s) {
    
        try {
            return Class.forName(s);
    
        } catch (ClassNotFoundException e) {
            // The cast is needed because initCause returns Throwable. The cause keeps the lookup
            // failure.
            throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause( e );
       
        }
    
    }

}
