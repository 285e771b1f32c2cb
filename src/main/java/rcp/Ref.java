package rcp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;

/**
 * 反射辅助工具，按运行时名字或经 FML remapper 映射后的 SRG 名字查找方法与字段。
 */
public final class Ref {

    /**
     * Only hits are stored; a failed lookup throws and is scanned again on the next call.
     */
    private static final Map<String, Method> METHODS = new HashMap<>();
    private static final Map<String, Field> FIELDS = new HashMap<>();
    /**
     * Shared empty parameter list for call0, so every zero-argument lookup produces the same cache
     * key.
     */
    private static final Class<?>[] NO_TYPES = new Class<?>[0];

    private Ref() {}

    private static String internal(Class<?> c) {
        // Turns "net.minecraft.item.ItemStack" into "net/minecraft/item/ItemStack", the owner form
        // passed to the remapper.
        return c.getName().replace('.', '/');
    }

    private static String descOf(Class<?> c) {
        if (c == void.class) return "V";
        if (c == int.class) return "I";
        if (c == long.class) return "J";
        if (c == float.class) return "F";
        if (c == double.class) return "D";
        if (c == short.class) return "S";
        if (c == byte.class) return "B";
        if (c == boolean.class) return "Z";
        if (c == char.class) return "C";
        // Reference types become L plus the internal name plus ';', so String gives
        // "Ljava/lang/String;".
        return 'L' + internal(c) + ';';
    }

    private static String descOf(Class<?>[] params) {
        StringBuilder sb = new StringBuilder("(");
        for (Class<?> c : params) {
            sb.append(descOf(c));
        }
        // For {int.class, String.class} this yields "(ILjava/lang/String;)".
        return sb.append(')').toString();
    }

    private static String descOf(Method m) {
        // Appends the return descriptor, so a void method taking one int gives "(I)V".
        return descOf(m.getParameterTypes()) + descOf(m.getReturnType());
    }

    private static String mapMethod(String owner, String name, String desc) {
        try {
            String mapped = FMLDeobfuscatingRemapper.INSTANCE.mapMethodName(owner, name, desc);
            // A null result or any Throwable from the remapper falls back to the given name, so
            // lookups still succeed by plain name when the remapper cannot answer.
            return mapped == null ? name : mapped;
        } catch (Throwable t) {
            return name;
        }
    }

    private static String mapField(String owner, String name, String desc) {
        try {
            String mapped = FMLDeobfuscatingRemapper.INSTANCE.mapFieldName(owner, name, desc);
            return mapped == null ? name : mapped;
        } catch (Throwable t) {
            return name;
        }
    }

    public static Method method(Class<?> clazz, String name, Class<?>[] params) {
        // Key example: "net.minecraft.item.ItemStack#func_77946_l#[]". The parameter types are
        // part of the key, so overloads with the same count are cached apart.
        String key = clazz.getName() + '#' + name + '#' + java.util.Arrays.toString(params);
        Method cached = METHODS.get(key);
        if (cached != null) return cached;
        String ownerInternal = internal(clazz);
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                // Candidates are filtered by arity and parameter shape first, so the remapper is
                // only consulted for methods that could fit.
                if (pt.length != params.length) continue;
                boolean ok = true;
                for (int i = 0; i < pt.length; i++) {
                    // Null entries are wildcards; types are compared both ways with no boxing, so
                    // int.class matches only an int parameter, not Integer.
                    if (params[i] == null) continue;
                    if (pt[i].isAssignableFrom(params[i]) || params[i].isAssignableFrom(pt[i])) continue;
                    ok = false;
                    break;
                }
                if (!ok) continue;
                // The remapper owner is always the requested class's internal name, even when m is
                // declared in a superclass; the first method in scan order matching by either name
                // wins.
                if (name.equals(m.getName()) || name.equals(mapMethod(ownerInternal, m.getName(), descOf(m)))) {
                    m.setAccessible(true);
                    METHODS.put(key, m);
                    return m;
                }
            }
        }
        // Reached when no class in the chain declares a fitting method; an interface hit is cached
        // under the same key.
        Method fromInterface = methodFromInterfaces(clazz, ownerInternal, name, params);
        if (fromInterface != null) {
            METHODS.put(key, fromInterface);
            return fromInterface;
        }
        throw new IllegalStateException("找不到方法 " + clazz.getSimpleName() + '.' + name + descOf(params));
    }

    public static Field field(Class<?> clazz, String name) {
        // Fields are keyed without their type, so each class and name pair maps to a single cached
        // Field.
        String key = clazz.getName() + '.' + name;
        Field cached = FIELDS.get(key);
        if (cached != null) return cached;
        String ownerInternal = internal(clazz);
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Same name-or-mapped rule as method, using the field type's descriptor; a
                // subclass field shadows one of the same name higher up.
                if (name.equals(f.getName()) || name.equals(mapField(ownerInternal, f.getName(), descOf(f.getType())))) {
                    f.setAccessible(true);
                    FIELDS.put(key, f);
                    return f;
                }
            }
        }
        throw new IllegalStateException("找不到字段 " + clazz.getSimpleName() + '.' + name);
    }

    public static Object call(Object target, Class<?> declaring, String name, Class<?>[] params, Object... args) {
        try {
            // Lookup starts at declaring, not at target's class, so one cached Method serves every
            // target; IllegalStateException from method passes through, while
            // InvocationTargetException is wrapped.
            return method(declaring, name, params).invoke(target, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(name + " on " + declaring.getSimpleName() + " failed: " + e, e);
        }
    }

    public static Object call0(Object target, Class<?> declaring, String name) {
        return call(target, declaring, name, NO_TYPES);
    }

    public static boolean callBool0(Object target, Class<?> declaring, String name) {
        Object result = call0(target, declaring, name);
        // Only a Boolean.TRUE result yields true; null or any other value yields false.
        return Boolean.TRUE.equals(result);
    }

    public static Object get(Object target, Class<?> declaring, String name) {
        try {
            // A null target reads a static field.
            return field(declaring, name).get(target);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(name + " on " + declaring.getSimpleName() + " failed: " + e, e);
        }
    }

    public static boolean bool(Object target, Class<?> declaring, String name) {
        return Boolean.TRUE.equals(get(target, declaring, name));
    }

    public static long lng(Object target, Class<?> declaring, String name) {
        // The field value must be a Number, otherwise the cast throws.
        return ((Number) get(target, declaring, name)).longValue();
    }

    public static int integer(Object target, Class<?> declaring, String name) {
        // intValue keeps the low 32 bits of a long, so 4294967297L reads as 1.
        return ((Number) get(target, declaring, name)).intValue();
    }

    public static void chat(Object player, String message) {
        try {
            TextComponentString component = new TextComponentString(message);
            // The method is looked up on ICommandSender, so any player object implementing it
            // works; every failure, including a failed lookup, is printed to stderr and swallowed.
            call(player, ICommandSender.class, "func_145747_a",
                    new Class<?>[]{ITextComponent.class}, component);
        } catch (Throwable t) {
            System.err.println("[RCProbe] chat failed: " + message + " / " + t);
        }
    }

    private static Method methodFromInterfaces(Class<?> clazz, String ownerInternal, String name, Class<?>[] params) {
        // Breadth-first: direct interfaces of the class and of each superclass come first, and
        // their parent interfaces are queued after them.
        ArrayDeque<Class<?>> queue = new ArrayDeque<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Class<?> interfaceType : c.getInterfaces()) queue.add(interfaceType);
        }
        while (!queue.isEmpty()) {
            Class<?> interfaceType = queue.poll();
            for (Method m : interfaceType.getDeclaredMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                if (pt.length != params.length) continue;
                boolean ok = true;
                for (int i = 0; i < pt.length; i++) {
                    if (params[i] == null) continue;
                    if (pt[i].isAssignableFrom(params[i]) || params[i].isAssignableFrom(pt[i])) continue;
                    ok = false;
                    break;
                }
                if (!ok) continue;
                // The result is not cached here; method stores it under its own key.
                if (name.equals(m.getName()) || name.equals(mapMethod(ownerInternal, m.getName(), descOf(m)))) {
                    m.setAccessible(true);
                    return m;
                }
            }
            // There is no visited set, so an interface reachable along two paths is scanned again.
            for (Class<?> parent : interfaceType.getInterfaces()) queue.add(parent);
        }
        return null;
    }
}
