package noNamespace;

/**
 * This class contains references to the schema compiled and loaded classes.
 * Please do not reference them directly, use the XmlObject Factory classes
 * to create and parse instances.
 */
 class AllowedFlavorsLoadRuleDocumentClasses
{
     /**
      * This field is null until the first access to the type, then holds the loaded Class. The
      * check and the assignment are not synchronized, so concurrent first loads may both call
      * forName; both store the same Class.
      */
     static Class classAllowedFlavorsLoadRuleDocument;
     static Class classAllowedFlavorsLoadRuleDocumentAllowedFlavorsLoadRule;

     /**
      * Turns a checked lookup failure into an Error. This lets it be used inside a static field
      * initializer, which cannot throw checked exceptions.
      */
     static Class classForName(String s) {
    
        try {
            return Class.forName(s);
    
        } catch (ClassNotFoundException e) {
            // initCause returns Throwable, so the cast back is required. The original
            // ClassNotFoundException is kept as the cause for diagnosis.
            throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause( e );
       
        }
    
    }

}
