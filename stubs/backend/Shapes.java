package backend;

import com.squareup.moshi.Json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the app's backend server (see {@link BackendServer}): gives every
 * answer the shape of the bean the app reads it into.
 *
 * The app reads answers with Moshi 1.8's reflective adapter, which takes a field's JSON key from
 * a {@code @Json} on the field, else from the field's name. The beans are Kotlin data classes
 * whose {@code @Json(name = ...)} sits on the constructor parameter, where that adapter does not
 * look, so on the wire the keys are the property names. A reader that honours the parameter's
 * annotation (Moshi's Kotlin adapter) wants the {@code @Json} names instead. Answers therefore
 * carry each value under its property name and, where it differs and no other property has that
 * name, under its {@code @Json} name too; requests are read under either.
 *
 * {@link #fill} walks the bean's fields: the value given for a field (a map for a nested bean, a
 * list for a list) is converted to the field's type; a field with no value gets its type's
 * empty value (0, false, "", an empty list, a nested bean filled the same way), so that no
 * non-null property of the bean is left null.
 */
final class Shapes {

    private Shapes() {
    }

    /** One field of a bean: its wire name, its other name (or null) and its type. */
    static final class Slot {
        final String name;
        final String alias;
        final Type type;

        Slot(String name, String alias, Type type) {
            this.name = name;
            this.alias = alias;
            this.type = type;
        }
    }

    private static final Map<Class<?>, List<Slot>> SLOTS = new ConcurrentHashMap<>();

    static List<Slot> slots(Class<?> cls) {
        return SLOTS.computeIfAbsent(cls, Shapes::readSlots);
    }

    private static List<Slot> readSlots(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                own.add(f);
            }
            fields.addAll(0, own);
        }
        // The @Json names that Kotlin put on the primary constructor's parameters, in the order
        // of the properties they declare.
        String[] paramNames = new String[0];
        for (Constructor<?> k : cls.getDeclaredConstructors()) {
            if (k.isSynthetic()) {
                continue;
            }
            Annotation[][] pa = k.getParameterAnnotations();
            String[] names = new String[pa.length];
            int found = 0;
            for (int i = 0; i < pa.length; i++) {
                for (Annotation a : pa[i]) {
                    if (a instanceof Json) {
                        names[i] = ((Json) a).name();
                        found++;
                    }
                }
            }
            if (found > 0 && pa.length <= fields.size() && names.length > paramNames.length) {
                paramNames = names;
            }
        }
        List<String> taken = new ArrayList<>();
        for (Field f : fields) {
            taken.add(wireName(f));
        }
        List<Slot> out = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            String name = wireName(f);
            String alias = i < paramNames.length ? paramNames[i] : null;
            if (alias != null && (alias.equals(name) || taken.contains(alias) || aliasUsed(out, alias))) {
                alias = null;
            }
            out.add(new Slot(name, alias, f.getGenericType()));
        }
        return out;
    }

    private static boolean aliasUsed(List<Slot> slots, String alias) {
        for (Slot s : slots) {
            if (alias.equals(s.alias)) {
                return true;
            }
        }
        return false;
    }

    private static String wireName(Field f) {
        Json j = f.getAnnotation(Json.class);
        return j != null ? j.name() : f.getName();
    }

    static Class<?> raw(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) t).getRawType();
        }
        if (t instanceof WildcardType) {
            return raw(((WildcardType) t).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type elementType(Type t) {
        if (t instanceof ParameterizedType) {
            return ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    static boolean isBean(Class<?> c) {
        return !c.isPrimitive() && !c.isInterface() && !c.isArray() && !c.isEnum()
                && c != Object.class && !Number.class.isAssignableFrom(c) && c != String.class
                && c != Boolean.class && c != Character.class
                && !c.getName().startsWith("java.") && !c.getName().startsWith("android.");
    }

    /** The value v shaped as type t (see the class comment). */
    static Object fill(Type t, Object v) {
        return fill(t, v, 0);
    }

    @SuppressWarnings("unchecked")
    private static Object fill(Type t, Object v, int depth) {
        Class<?> c = raw(t);
        if (c == String.class || c == CharSequence.class) {
            if (v == null) {
                return "";
            }
            if (v instanceof Number && isWhole((Number) v)) {
                return String.valueOf(((Number) v).longValue());
            }
            return v.toString();
        }
        if (c == int.class || c == Integer.class || c == short.class || c == Short.class
                || c == byte.class || c == Byte.class) {
            return (int) toLong(v);
        }
        if (c == long.class || c == Long.class) {
            return toLong(v);
        }
        if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : (double) toLong(v);
        }
        if (c == boolean.class || c == Boolean.class) {
            return toBool(v);
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> out = new ArrayList<>();
            if (v instanceof Collection) {
                for (Object o : (Collection<Object>) v) {
                    out.add(fill(elementType(t), o, depth + 1));
                }
            }
            return out;
        }
        if (Map.class.isAssignableFrom(c)) {
            return v instanceof Map ? v : new LinkedHashMap<>();
        }
        if (!isBean(c)) {
            return v;
        }
        if (depth > 8) {
            return null;
        }
        Map<String, Object> given = v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Slot s : slots(c)) {
            Object value = given.containsKey(s.name) ? given.get(s.name)
                    : s.alias != null ? given.get(s.alias) : null;
            Object shaped = fill(s.type, value, depth + 1);
            out.put(s.name, shaped);
            if (s.alias != null) {
                out.put(s.alias, shaped);
            }
        }
        return out;
    }

    /** A request body read as bean cls: every field under its property name, from either key. */
    static Map<String, Object> readAs(Class<?> cls, Map<String, Object> body) {
        if (cls == null) {
            return body;
        }
        Map<String, Object> out = new LinkedHashMap<>(body);
        for (Slot s : slots(cls)) {
            if (!body.containsKey(s.name) && s.alias != null && body.containsKey(s.alias)) {
                out.put(s.name, body.get(s.alias));
            }
        }
        return out;
    }

    private static boolean isWhole(Number n) {
        return !(n instanceof Double || n instanceof Float) || n.doubleValue() == Math.rint(n.doubleValue());
    }

    static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof String) {
            try {
                return (long) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static boolean toBool(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        return v instanceof String && (v.equals("true") || v.equals("1"));
    }
}
