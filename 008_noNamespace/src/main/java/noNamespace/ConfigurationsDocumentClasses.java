/*
 * Loads classes by name and caches the configurations document interface and its nested element
 * interface in two static fields.
 */
package noNamespace;

class ConfigurationsDocumentClasses {
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class configurationsDocumentClass;
    static Class configurationsClass;
}
