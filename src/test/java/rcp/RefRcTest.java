/*
 * Exercises the reflection helpers. Ref finds methods and private fields declared in superclasses,
 * and default methods of interfaces. It takes a null parameter type as matching anything, and it
 * throws IllegalStateException naming the class and member when nothing matches. Rc also accepts a
 * boxed type for a primitive parameter, and find returns null on no match. Failed calls, missing
 * classes and missing static fields are reported with messages that carry the name.
 */
package rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** The reflection helpers the mod reaches the game and Recurrent Complex through. */
public class RefRcTest {
    /**
     * Members sit on Base, so lookups through Child.class must climb to the superclass; secret is
     * private and not static.
     */
    static class Base {
        private int secret = 7;

        int twice(int v) { return v * 2; }
    }

    static class Child extends Base {}

    @Test
    public void lookupsFollowSuperclassesInterfacesBoxingAndWildcards() {
        Child child = new Child();
        assertEquals(14, Ref.call(child, Child.class, "twice", new Class<?>[]{int.class}, 7));
        assertEquals(7, Ref.integer(child, Child.class, "secret"));
        assertEquals(7, Rc.field(child, "secret"));
        assertNotNull("a default method of an interface", Ref.method(ArrayList.class, "stream", new Class<?>[0]));
        assertNotNull("null matches any parameter", Ref.method(ItemStack.class, "func_190920_e", new Class<?>[]{null}));
        assertNotNull("Rc boxes", Rc.find(ItemStack.class, "func_77964_b", new Class<?>[]{Integer.class}));
        assertNull(Rc.find(ItemStack.class, "func_77964_b", new Class<?>[]{String.class}));
        assertEquals(12, Rc.call(child, "twice", new Class<?>[]{Integer.class}, 6));
        // The (Object) cast passes the array as the single argument of asList's Object[] parameter
        // instead of spreading it over the varargs.
        assertEquals(Arrays.asList(1, 2), Rc.callStatic("java.util.Arrays", "asList", new Class<?>[]{null}, (Object) new Object[]{1, 2}));
        try {
            // Ref compares types exactly, so Integer against int fails here, although Rc.find
            // matched it above.
            Ref.method(ItemStack.class, "func_77964_b", new Class<?>[]{Integer.class});
            fail("Ref does not box");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("找不到方法 ItemStack.func_77964_b"));
        }
    }

    @Test
    public void missingMembersAndClassesFailWithTheirNames() {
        try {
            Ref.field(Item.class, "nope");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("找不到字段 Item.nope", e.getMessage());
        }
        try {
            Rc.call(new Child(), "nope", new Class<?>[0]);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("RC 调用失败 nope"));
        }
        try {
            Rc.cls("ivorius.reccomplex.Missing");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Recurrent Complex 类缺失: ivorius.reccomplex.Missing", e.getMessage());
        }
        try {
            Rc.staticField(Base.class.getName(), "secret");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("RC 静态字段缺失"));
        }
    }
}
