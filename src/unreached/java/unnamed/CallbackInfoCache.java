/*
 * Works out once per observer class how lifecycle callbacks reach it, and keeps the answer in two
 * shared static maps. CALLBACK_TYPES maps a class to its resolved type, 1 or 2. CALLBACK_HANDLERS
 * maps a type-2 class either to a wrapped adapter constructor or to a list merged from its
 * supertypes' entries. resolveCallbackType first looks for a generated adapter class by naming
 * convention. It then falls back to reflection over the class's own declared methods, and finally
 * recurses into its observer superclass and interfaces. invokeAdapterConstructor builds an adapter
 * for a given observer from a stored constructor; both maps are plain HashMaps with no locking.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class CallbackInfoCache {
    public static final HashMap CALLBACK_HANDLERS = new HashMap();
    public static final HashMap CALLBACK_TYPES = new HashMap();

    /**
     * Each checked reflection failure is rethrown unchanged inside a RuntimeException, so callers
     * need no checked handling; the constructor must accept the observer as its only argument.
     */
    public static Object invokeAdapterConstructor(Constructor<?> constructor, Object observer) {
        try {
            return constructor.newInstance(observer);
        }catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cached type when present, otherwise computes 0, 1 or 2; a 0, returned when the
     * adapter exists but lacks the expected constructor, is never cached, so a later call repeats
     * the lookup.
     */
    public static int resolveCallbackType(Class klass) {
        final HashMap callbackTypes = CallbackInfoCache.CALLBACK_TYPES;
        final Integer cached = (Integer)callbackTypes.get(klass);
        int type;
        if (cached != null) {
            type = cached;
        } else {
            // Anonymous and local classes have no canonical name, so they skip both lookups and
            // are cached as type 1.
            final String canonicalName = klass.getCanonicalName();
            if (canonicalName != null) {
                Constructor<?> loadAdapterConstructor;
                try {
                    final Package pkg = klass.getPackage();
                    String name;
                    // A class in the default package has a null package, treated as the empty name
                    // so no prefix is stripped from or added to the adapter name.
                    if (pkg != null) {
                        name = pkg.getName();
                    } else {
                        name = "";
                    }
                    name.getClass();
                    String substring;
                    if (name.length() == 0) {
                        substring = canonicalName;
                    } else {
                        if (canonicalName == null) {
                            throw null;
                        }
                        // Strips the package and its dot, leaving the nested path, e.g.
                        // "Outer.Inner" from "pkg.Outer.Inner".
                        substring = canonicalName.substring(name.length() + 1);
                    }
                    substring.getClass();
                    // Dots between nested classes become underscores, so "pkg.Outer.Inner" leads
                    // to the adapter class "pkg.Outer_Inner_LifecycleAdapter".
                    final String flatName = StringUtils.replace(substring, ".", "_");
                    final StringBuilder sb = new StringBuilder();
                    sb.append(flatName);
                    sb.append("_LifecycleAdapter");
                    final String adapterName = sb.toString();
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(name);
                    sb2.append(".");
                    sb2.append(adapterName);
                    String adapterClassName;
                    if (name.length() == 0) {
                        adapterClassName = adapterName;
                    } else {
                        adapterClassName = sb2.toString();
                    }
                    final Class<?> forName = Class.forName(adapterClassName);
                    // The adapter must declare a constructor taking exactly the observer class;
                    // making it accessible lets a non-public constructor be invoked later.
                    loadAdapterConstructor = forName.getDeclaredConstructor(klass);
                    if (!loadAdapterConstructor.isAccessible()) {
                        loadAdapterConstructor.setAccessible(true);
                    }
                } catch (ClassNotFoundException ex) {
                    // A missing adapter class is not an error here; it sends resolution on to the
                    // reflective path.
                    loadAdapterConstructor = null;
                } catch (NoSuchMethodException e) {
                    // The adapter class exists but has no matching constructor: the problem is
                    // logged and 0 is returned without caching anything.
                    ErrorLogger.log(e);
                    return 0;
                }
                final HashMap callbackHandlers = CallbackInfoCache.CALLBACK_HANDLERS;
                int resolved = 1;
                if (loadAdapterConstructor != null) {
                    // The class becomes type 2 with the wrapped constructor as its handler entry.
                    callbackHandlers.put(klass, ConstructorWrapper.wrap(loadAdapterConstructor));
                    resolved = 2;
                } else {
                    final ReflectionCache reflectionCache = ReflectionCache.INSTANCE;
                    // This shared cache records per class whether annotated methods were found, so
                    // getDeclaredMethods is scanned at most once per class through this path.
                    final HashMap hasLifecycleMethods = reflectionCache.hasLifecycleMethods;
                    Boolean value = (Boolean)hasLifecycleMethods.get(klass);
                    lookup: {
                        if (value == null) {
                            Method[] declaredMethods;
                            try {
                                // Loading declared methods fails when a signature names a class
                                // the runtime lacks; that is rethrown as an
                                // IllegalArgumentException with guidance.
                                declaredMethods = klass.getDeclaredMethods();
                            } catch (NoClassDefFoundError noClassDefFoundError) {
                                throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", noClassDefFoundError);
                            }
                            // The first annotated method is enough: createInfo gets the whole
                            // method array and the scan stops.
                            for (int length = declaredMethods.length, i = 0; i < length; ++i) {
                                if (declaredMethods[i].getAnnotation(OnLifecycleEventMarker.class) != null) {
                                    reflectionCache.createInfo(klass, declaredMethods);
                                    value = true;
                                    break lookup;
                                }
                            }
                            hasLifecycleMethods.put(klass, false);
                            value = false;
                        }
                    }
                    // A class with its own annotated methods stays at type 1; only classes without
                    // any go on to build a handler list from their supertypes.
                    if (!value) {
                        final Class superclass = klass.getSuperclass();
                        ArrayList list = null;
                        // The superclass counts only if it is itself an observer type; if it
                        // resolves to 1, this class is cached as 1 at once.
                        if (superclass != null && LifecycleObserverMarker.class.isAssignableFrom(superclass)) {
                            superclass.getClass();
                            if (resolveCallbackType(superclass) == 1) {
                                type = 1;
                                callbackTypes.put(klass, type);
                                return type;
                            }
                            // The superclass resolved to 2, so its handler entry is present;
                            // copying it into a new list keeps later additions out of the
                            // superclass's own entry.
                            final Object superclassHandlers = callbackHandlers.get(superclass);
                            superclassHandlers.getClass();
                            list = new ArrayList((Collection)superclassHandlers);
                        }
                        final Class[] interfaces = klass.getInterfaces();
                        interfaces.getClass();
                        // Each observer interface is resolved the same way; any type-1 interface
                        // makes the class type 1, otherwise its handlers are appended after the
                        // superclass's.
                        for (int interfaceCount = interfaces.length, j = 0; j < interfaceCount; ++j) {
                            final Class anInterface = interfaces[j];
                            if (anInterface != null && LifecycleObserverMarker.class.isAssignableFrom(anInterface)) {
                                anInterface.getClass();
                                if (resolveCallbackType(anInterface) == 1) {
                                    type = 1;
                                    callbackTypes.put(klass, type);
                                    return type;
                                }
                                if (list == null) {
                                    list = new ArrayList();
                                }
                                final Object interfaceHandlers = callbackHandlers.get(anInterface);
                                interfaceHandlers.getClass();
                                list.addAll((Collection)interfaceHandlers);
                            }
                        }
                        if (list == null) {
                            resolved = 1;
                        } else {
                            callbackHandlers.put(klass, list);
                            resolved = 2;
                        }
                    }
                }
                type = resolved;
            }
            else {
                type = 1;
            }
            // Caches every result that reaches here; the early type-1 returns cache their own
            // result, and only the 0 path stores nothing.
            callbackTypes.put(klass, type);
        }
        return type;
    }
}
