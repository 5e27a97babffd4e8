/*
 * Loads classes by name, rethrowing a ClassNotFoundException as a NoClassDefFoundError that
 * carries it as its cause.
 */
package noNamespace;

class RequiredParameterDocument$1 {
   static Class requiredParameterDocumentClass;
   static Class requiredParameterClass;

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
