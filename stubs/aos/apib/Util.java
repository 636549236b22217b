// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.apib;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Value equality of streamable objects: the instance fields of the object's class and of its
 * superclasses that are streamable too (not the runtime's Tuple or MessageEvent state).
 */
public class Util {
    public static int hashCode(Base obj) {
        int h = obj.getClass().hashCode();
        for (Field f : fields(obj.getClass())) {
            h = 31 * h + Arrays.deepHashCode(new Object[] {value(f, obj)});
        }
        return h;
    }

    public static boolean equals(Base a, Base b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        for (Field f : fields(a.getClass())) {
            if (!Objects.deepEquals(value(f, a), value(f, b))) {
                return false;
            }
        }
        return true;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> result = new ArrayList<>();
        for (; c != null && Base.class.isAssignableFrom(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static Object value(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
