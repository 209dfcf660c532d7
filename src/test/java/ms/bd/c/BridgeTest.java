package ms.bd.c;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static class Handler extends b.a {
        private final String mName;

        Handler(String name) {
            mName = name;
        }

        @Override
        protected Object a(int intArg, long longArg, String stringArg, Object objectArg) {
            // Echoes the arguments, so each result shows what a call form passed: "first:0/9/null"
            // is int 0, long 9 and no string.
            return mName + intArg + "/" + longArg + "/" + stringArg;
        }
    }

    /** A handler registered under an id answers every call form for it; a second one for that id is refused; an id with none fails. */
    @Test
    public void registeredHandlerAnswersAndSecondIsRefused() {
        // Differs from the id below, which has no handler.
        int id = 0x5a0001;
        b.a(id, new Handler("first:"));
        assertEquals("first:0/0/null", b.a(id));
        assertEquals("first:0/9/null", b.a(id, 9L));
        assertEquals("first:0/0/s", b.a(id, "s"));
        assertEquals("first:3/4/t", b.a(id, 3, 4L, "t", null));
        assertThrows(RuntimeException.class, () -> b.a(id, new Handler("second:")));
        // The refused handler leaves the first one answering.
        assertEquals("first:0/0/s", b.a(id, "s"));
        assertThrows(RuntimeException.class, () -> b.b(0x5a0002, 0, 0L, null, null));
    }
}
