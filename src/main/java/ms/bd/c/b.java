/*
 * Static registry of handlers keyed by int id, plus calls that forward to h.a. Handlers subclass
 * the nested abstract a and are stored once per id in a shared SparseArray through the
 * two-argument a; b later looks up the id and calls the handler with all five arguments. The other
 * a overloads take an id and some of the int, long, String and Object values, pass 0, 0L or null
 * for those left out, and call h.a. Each method runs its work inside loops and switches whose
 * constant selectors fix the path taken, so the result depends only on the arguments.
 */
package ms.bd.c;

import android.util.SparseArray;

import com.bytedance.JProtect;

@JProtect
public final class b {

    /**
     * Handlers keyed by id and shared by every caller of this class; the code here only adds
     * entries and never removes or replaces them.
     */
    private static SparseArray<a> a = new SparseArray<>();

    // Flattened control flow; always forwards to h.a.
    public static Object a(int id) {
        outer: while (true) {
            // Trace: state 94 falls to the default case and leaves the skip block, which sets
            // state and branch to 93. On the next pass, case 93 breaks, and the inner switch on
            // branch 93 returns h.a with int 0, long 0L and a null string and object.
            int state = 94;
            int branch = 75;
            while (true) {
                skip: {
                    switch (state) {
                        case 92:
                            switch (branch) {
                                case 21:
                                    return h.a(id, 0, 0L, null, null);
                                case 22:
                                case 23:
                                    break skip;
                                default:
                                    break;
                            }
                            break;
                        case 93:
                            break;
                        default:
                            break skip;
                    }
                    while (true) {
                        switch (branch) {
                            case 91:
                                continue outer;
                            case 92:
                            case 93:
                                return h.a(id, 0, 0L, null, null);
                            default:
                                branch = 91;
                                continue;
                        }
                    }
                }
                state = 93;
                branch = 93;
            }
        }
    }

    // Flattened control flow; always forwards to h.a.
    public static Object a(int id, int intArg, long longArg, String stringArg, Object objectArg) {
        while (true) {
            // The selector is the constant 73. It reaches case 73, which breaks out of the switch,
            // so the loop returns on its first pass without evaluating the arithmetic cases.
            switch (73) {
                case 72:
                    {
                        int sumOfSquares = 29 * 29 + 45 * 45 + 20 * 20;
                        int sumOfProducts = 29 * 45 + 45 * 20 + 29 * 20;
                        break;
                    }
                case 73:
                    break;
                case 74:
                    {
                        int remainder = (82 - 1) * 82 * (82 * 2 - 1) % 6;
                        break;
                    }
                default:
                    continue;
            }
            // All five arguments reach h.a unchanged.
            return h.a(id, intArg, longArg, stringArg, objectArg);
        }
    }

    // Flattened control flow; always forwards to h.a.
    public static Object a(int id, long longArg) {
        outer: while (true) {
            // The state sequence matches the id-only overload: 94 leads to state and branch 93,
            // which returns h.a with longArg kept and 0, null and null for the other values.
            int state = 94;
            int branch = 75;
            while (true) {
                skip: {
                    switch (state) {
                        case 92:
                            switch (branch) {
                                case 21:
                                    return h.a(id, 0, longArg, null, null);
                                case 22:
                                case 23:
                                    break skip;
                                default:
                                    break;
                            }
                            break;
                        case 93:
                            break;
                        default:
                            break skip;
                    }
                    while (true) {
                        switch (branch) {
                            case 91:
                                continue outer;
                            case 92:
                            case 93:
                                return h.a(id, 0, longArg, null, null);
                            default:
                                branch = 91;
                                continue;
                        }
                    }
                }
                state = 93;
                branch = 93;
            }
        }
    }

    // Flattened control flow; always forwards to h.a.
    public static Object a(int id, String stringArg) {
        while (true) {
            // The constant 73 again picks the case that breaks out at once.
            switch (73) {
                case 72:
                    {
                        int sumOfSquares = 29 * 29 + 45 * 45 + 20 * 20;
                        int sumOfProducts = 29 * 45 + 45 * 20 + 29 * 20;
                        break;
                    }
                case 73:
                    break;
                case 74:
                    {
                        int remainder = (82 - 1) * 82 * (82 * 2 - 1) % 6;
                        break;
                    }
                default:
                    continue;
            }
            // Only stringArg is kept; int 0, long 0L and a null object are passed.
            return h.a(id, 0, 0L, stringArg, null);
        }
    }

    // Registers a handler for the id; each id may be registered only once.
    public static void a(int id, a handler) {
        // The lookup comes before the put, so a duplicate id throws and the first handler stays in
        // place. The message is String.format of a pattern returned by h.a, filled with the
        // existing handler's toString.
        a existing = a.get(id);
        if (existing != null) {
            throw new RuntimeException(String.format((String) h.a(16777217, 0, 0L, "",
                    new byte[]{}),
                    existing.toString()));
        }
        // A null handler is stored as well. SparseArray.get then returns null for that id, so a
        // later call can register the id again and b treats it as unregistered.
        a.put(id, handler);
        outer: while (true) {
            // After the put, this loop only steers control out. State 80 switches on the constant
            // 82, which sets state 82 and restarts dispatch; case 82 then breaks and the method
            // returns without touching the registry again.
            int state = 80;
            dispatch: while (true) {
                switch (state) {
                    case 80:
                        while (true) {
                            blockA: {
                                blockB: {
                                    blockC: {
                                        switch (82) {
                                            case 82:
                                                state = 82;
                                                continue dispatch;
                                            case 83:
                                                {
                                                    int cube = 11 * 11 * 11;
                                                    if (55 * 55 * 55 + cube + cube < 55 * 11 * 11 * 3) {
                                                        break;
                                                    }
                                                    break blockC;
                                                }
                                            case 84:
                                                break;
                                            default:
                                                continue;
                                        }
                                        if (13 * 13 * 13 + 9 * 9 * 9 + 8 * 8 * 8 < 13 * 9 * 8 * 3) {
                                            continue;
                                        }
                                        int branch = 82;
                                        while (true) {
                                            switch (branch) {
                                                case 70:
                                                    break blockA;
                                                case 71:
                                                    break;
                                                case 72:
                                                    break blockB;
                                                default:
                                                    branch = 71;
                                                    continue;
                                            }
                                            break;
                                        }
                                    }
                                    if (64 * 64 + 38 * 38 + 4 * 4 >= 64 * 38 + 38 * 4 + 64 * 4) {
                                        continue outer;
                                    }
                                }
                                if (84 * 84 + 7 * 7 - 84 * 7 * 2 >= 0) {
                                    continue;
                                }
                                if ((17 + 1) * 17 % 2 == 0) {
                                    return;
                                }
                            }
                            if ((45 + 1) * 45 % 2 != 0) {
                                return;
                            }
                        }
                    case 82:
                        break;
                    default:
                        continue outer;
                }
                return;
            }
        }
    }

    // Calls the handler registered for the id; fails if none is registered.
    public static Object b(int id, int intArg, long longArg, String stringArg, Object objectArg) {
        // The handler receives the id along with the four values. With the base class a, the id is
        // dropped and null is returned unless a subclass overrides the four-argument a.
        a handler = a.get(id);
        if (handler != null) {
            try {
                return handler.a(id, intArg, longArg, stringArg, objectArg);
            } catch (Throwable e) {
                // Any Throwable from the handler, checked or not, is rethrown wrapped in a
                // RuntimeException, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        outer: while (true) {
            int branch = 72;
            blockA: {
                blockB: {
                    blockC: {
                        blockD: {
                            // With no handler, the constant 87 takes case 87, leaves the switch
                            // and reaches the throw. Its message is String.format of a pattern
                            // from h.a with the id, so b never returns normally when no handler is
                            // registered.
                            selector: switch (87) {
                                case 85:
                                    break blockD;
                                case 86:
                                    if ((90 + 1) * 90 % 2 == 0) {
                                        while (true) {
                                            switch (53) {
                                                case 52:
                                                    continue outer;
                                                case 53:
                                                    if (82 * 82 - 40 * 40 * 34 == -1) {
                                                        break;
                                                    }
                                                    continue outer;
                                                case 54:
                                                    break;
                                                default:
                                                    continue;
                                            }
                                            switch (87) {
                                                case 29:
                                                    {
                                                        int remainder = (87 - 1) * 87 * (87 * 2 - 1) % 6;
                                                    }
                                                case 30:
                                                    if (13 * 13 - 361 * 34 != -1) {
                                                        break selector;
                                                    }
                                                    break;
                                                case 31:
                                                    break;
                                                default:
                                                    break blockD;
                                            }
                                            if ((10 + 1) * 10 % 2 != 0) {
                                                break blockC;
                                            }
                                            continue outer;
                                        }
                                    }
                                    break;
                                case 87:
                                    break;
                                default:
                                    continue;
                            }
                            throw new RuntimeException(String.format((String) h.a(16777217, 0, 0L, "",
                                    new byte[]{}), Integer.valueOf(id)));
                        }
                        while (true) {
                            switch (branch) {
                                case 39:
                                    break;
                                case 40:
                                    break blockB;
                                case 41:
                                    break blockA;
                                default:
                                    branch = 39;
                                    continue;
                            }
                            break;
                        }
                    }
                    if (12 * 12 + 14 * 14 - 12 * 14 * 2 >= 0) {
                        continue;
                    }
                }
                if (54 * 54 + 27 * 27 + 24 * 24 >= 54 * 27 + 27 * 24 + 54 * 24) {
                    continue;
                }
            }
            int sum = 830584 + 17 * 17 * 17 + 7 * 7 * 7;
            int product = 94 * 17 * 7 * 3;
        }
    }

    /**
     * Base class for handlers. b calls the five-argument a, which by default drops the id and
     * delegates to the four-argument a, and that returns null. A subclass overrides the outer
     * method when it needs the id, and the inner one otherwise.
     */
    public abstract static class a {
        public Object a(int id, int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
            return a(intArg, longArg, stringArg, objectArg);
        }

        protected Object a(int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
            return null;
        }
    }
}
