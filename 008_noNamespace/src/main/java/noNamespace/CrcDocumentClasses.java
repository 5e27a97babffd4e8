/*
 * Loads classes by name and caches the crc document interface class in one static field.
 */
package noNamespace;

class CrcDocumentClasses {
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class crcDocumentClass;
}
