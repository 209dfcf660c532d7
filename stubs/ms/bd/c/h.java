// Stand-in for ms.bd.c.h, the security SDK's bridge that ms.bd.c.b forwards to, not served: answers through b's handler for the id, or with its own string argument.
package ms.bd.c;

import android.util.SparseArray;

import java.lang.reflect.Field;

public final class h {
    private static Field sHandlers;

    /**
     * Answers through the handler that b holds for the id; with none, answers with the string
     * argument as given. Nothing is decoded.
     */
    public static Object a(int id, int intArg, long longArg, String stringArg, Object objectArg) {
        return handlers().get(id) != null ? b.b(id, intArg, longArg, stringArg, objectArg) : stringArg;
    }

    // b keeps its handlers in its private field "a" and has no accessor for them.
    private static synchronized SparseArray<?> handlers() {
        try {
            if (sHandlers == null) {
                sHandlers = b.class.getDeclaredField("a");
                sHandlers.setAccessible(true);
            }
            return (SparseArray<?>) sHandlers.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
