/*
 * Wraps Java reflection so callers can reach Recurrent Complex classes by name. call and
 * callStatic resolve a method through find, which walks declared methods up the superclass chain
 * and then the public methods. matches compares parameter types after boxing and treats a null
 * entry as a wildcard. Fields are read either as public statics or by walking declared fields
 * upward. Checked failures are rethrown as RuntimeException, while runtime exceptions from lookup
 * or invocation pass through unchanged.
 */
package rcp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * RC (Recurrent Complex) 反射助手: 按签名查找并调用 RC 的方法与字段, 失败时抛运行时异常.
 */
public final class Rc {

    private Rc() {}

    // ---- 类 ----

    /** 加载 RC 类, 找不到抛 IllegalStateException (RC 没装). */
    public static Class<?> cls(String name) {
        try {
            // A missing class surfaces as IllegalStateException, an unchecked type, so
            // callStatic's first catch rethrows it unwrapped.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Recurrent Complex 类缺失: " + name, e);
        }
    }

    // ---- 反射 ----

    /** 反射调用实例方法. */
    public static Object call(Object target, String method, Class<?>[] sig, Object... args) {
        try {
            // Lookup starts at the runtime class of target, so a subclass override is found before
            // the superclass method; a null target throws NullPointerException here, which is
            // rethrown as is.
            Method m = find(target.getClass(), method, sig);
            if (m == null) throw new NoSuchMethodException(target.getClass().getName() + '.' + method + "(" + describe(sig) + ")");
            m.setAccessible(true);
            // An exception thrown by the invoked method arrives as InvocationTargetException, a
            // checked type, so it is wrapped by the second catch rather than rethrown.
            return m.invoke(target, args);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            throw new RuntimeException("RC 调用失败 " + method + ": " + e, e);
        }
    }

    /** 反射调用静态方法. */
    public static Object callStatic(String className, String method, Class<?>[] sig, Object... args) {
        try {
            Method m = find(cls(className), method, sig);
            if (m == null) throw new NoSuchMethodException(className + '.' + method + "(" + describe(sig) + ")");
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            throw new RuntimeException("RC 静态调用失败 " + className + '.' + method + ": " + e, e);
        }
    }

    /** 读取静态字段. */
    public static Object staticField(String className, String field) {
        try {
            // getField only sees public fields, including inherited ones; every failure here, even
            // the IllegalStateException from cls, is wrapped with the same message.
            Field f = cls(className).getField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException("RC 静态字段缺失 " + className + '.' + field, e);
        }
    }

    /** 读取任意实例字段 (含 private 与父类字段). */
    public static Object field(Object target, String name) {
        try {
            Class<?> c = target.getClass();
            while (c != null) {
                try {
                    // The first class in the chain that declares the name wins, so a subclass
                    // field hides a superclass field of the same name.
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(target);
                } catch (NoSuchFieldException ignored) {
                    c = c.getSuperclass();
                }
            }
            throw new NoSuchFieldException(name);
        } catch (Exception e) {
            throw new RuntimeException("RC 字段读取失败 " + name, e);
        }
    }

    // ---- 内部 ----

    /** 在类及其父类中查找签名匹配的方法. */
    public static Method find(Class<?> c, String name, Class<?>[] sig) {
        for (Class<?> cur = c; cur != null; cur = cur.getSuperclass()) {
            for (Method m : cur.getDeclaredMethods()) {
                // The order of getDeclaredMethods is unspecified, so when several overloads match
                // loosely or through wildcards, which one is returned is not fixed.
                if (matches(m, name, sig)) return m;
            }
        }
        // 也试 getMethods (接口等)
        for (Method m : c.getMethods()) {
            if (matches(m, name, sig)) return m;
        }
        return null;
    }

    private static boolean matches(Method m, String name, Class<?>[] sig) {
        if (!m.getName().equals(name)) return false;
        Class<?>[] ps = m.getParameterTypes();
        if (ps.length != sig.length) return false;
        for (int i = 0; i < ps.length; i++) {
            if (sig[i] == null) continue; // null 表示"不关心"
            Class<?> boxed = box(ps[i]);
            Class<?> ab = box(sig[i]);
            // Assignability is tested both ways, so sig {Object.class} matches a String parameter
            // and sig {Number.class} matches an int parameter once it is boxed to Integer.
            if (!boxed.isAssignableFrom(ab) && !ab.isAssignableFrom(boxed)) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> p) {
        // void.class is primitive but matches no branch and is returned unchanged by the final
        // line.
        if (!p.isPrimitive()) return p;
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == float.class) return Float.class;
        if (p == double.class) return Double.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        if (p == boolean.class) return Boolean.class;
        if (p == char.class) return Character.class;
        return p;
    }

    private static String describe(Class<?>[] sig) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sig.length; i++) {
            if (i > 0) sb.append(", ");
            // For example {int.class, null} gives "int, *".
            sb.append(sig[i] == null ? "*" : sig[i].getSimpleName());
        }
        return sb.toString();
    }
}
