/*
 * Loads a class by name, converting ClassNotFoundException into NoClassDefFoundError with the
 * original as cause.
 */
package noNamespace;

class TotalBlockDataLengthDocument$1 {
   static Class totalBlockDataLengthDocumentClass;

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
