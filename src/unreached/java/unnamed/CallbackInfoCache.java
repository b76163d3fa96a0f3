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

    public static int resolveCallbackType(Class klass) {
        final HashMap callbackTypes = CallbackInfoCache.CALLBACK_TYPES;
        final Integer cached = (Integer)callbackTypes.get(klass);
        int type;
        if (cached != null) {
            type = cached;
        } else {
            final String canonicalName = klass.getCanonicalName();
            if (canonicalName != null) {
                Constructor<?> loadAdapterConstructor;
                try {
                    final Package package1 = klass.getPackage();
                    final String canonicalName2 = klass.getCanonicalName();
                    String name;
                    if (package1 != null) {
                        name = package1.getName();
                    } else {
                        name = "";
                    }
                    name.getClass();
                    String substring;
                    if (name.length() == 0) {
                        substring = canonicalName2;
                    } else {
                        if (canonicalName2 == null) {
                            throw null;
                        }
                        substring = canonicalName2.substring(name.length() + 1);
                    }
                    substring.getClass();
                    final String f = StringUtils.replace(substring, ".", "_");
                    final StringBuilder sb = new StringBuilder();
                    sb.append(f);
                    sb.append("_LifecycleAdapter");
                    final String string = sb.toString();
                    final StringBuilder sb2 = new StringBuilder();
                    sb2.append(name);
                    sb2.append(".");
                    sb2.append(string);
                    String str;
                    if (name.length() == 0) {
                        str = string;
                    } else {
                        str = sb2.toString();
                    }
                    final Class<?> forName = Class.forName(str);
                    loadAdapterConstructor = forName.getDeclaredConstructor(klass);
                    if (!loadAdapterConstructor.isAccessible()) {
                        loadAdapterConstructor.setAccessible(true);
                    }
                } catch (ClassNotFoundException ex) {
                    loadAdapterConstructor = null;
                } catch (NoSuchMethodException e2) {
                    ErrorLogger.log(e2);
                    return 0;
                }
                final HashMap callbackHandlers = CallbackInfoCache.CALLBACK_HANDLERS;
                int resolved = 1;
                if (loadAdapterConstructor != null) {
                    callbackHandlers.put(klass, ConstructorWrapper.wrap(loadAdapterConstructor));
                    resolved = 2;
                } else {
                    final ReflectionCache c = ReflectionCache.INSTANCE;
                    final HashMap b = c.hasLifecycleMethods;
                    Boolean value = (Boolean)b.get(klass);
                    lookup: {
                        if (value == null) {
                            Method[] declaredMethods;
                            try {
                                declaredMethods = klass.getDeclaredMethods();
                            } catch (NoClassDefFoundError noClassDefFoundError) {
                                throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", noClassDefFoundError);
                            }
                            for (int length = declaredMethods.length, i = 0; i < length; ++i) {
                                if (declaredMethods[i].getAnnotation(OnLifecycleEventMarker.class) != null) {
                                    c.createInfo(klass, declaredMethods);
                                    value = true;
                                    break lookup;
                                }
                            }
                            b.put(klass, false);
                            value = false;
                        }
                    }
                    if (!value) {
                        final Class superclass = klass.getSuperclass();
                        ArrayList list = null;
                        if (superclass != null && LifecycleObserverMarker.class.isAssignableFrom(superclass)) {
                            superclass.getClass();
                            if (resolveCallbackType(superclass) == 1) {
                                type = 1;
                                callbackTypes.put(klass, type);
                                return type;
                            }
                            final Object value2 = callbackHandlers.get(superclass);
                            value2.getClass();
                            list = new ArrayList((Collection)value2);
                        }
                        final Class[] interfaces = klass.getInterfaces();
                        interfaces.getClass();
                        for (int length2 = interfaces.length, j = 0; j < length2; ++j) {
                            final Class klass2 = interfaces[j];
                            if (klass2 != null && LifecycleObserverMarker.class.isAssignableFrom(klass2)) {
                                klass2.getClass();
                                if (resolveCallbackType(klass2) == 1) {
                                    type = 1;
                                    callbackTypes.put(klass, type);
                                    return type;
                                }
                                if (list == null) {
                                    list = new ArrayList();
                                }
                                final Object value3 = callbackHandlers.get(klass2);
                                value3.getClass();
                                list.addAll((Collection)value3);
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
            callbackTypes.put(klass, type);
        }
        return type;
    }
}
