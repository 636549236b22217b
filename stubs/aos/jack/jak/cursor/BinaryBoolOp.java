// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.cursor;

import aos.jack.jak.core.Generator;
import aos.jack.jak.core.Jak;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.LogicEnv;

/**
 * Two operands of a plan's generator joined by op (2 = and, the only one generated). An operand is
 * gen.genCursor(n) or, when not a cursor, gen.testCondition(n) as a single solution. The right
 * operand is built afresh for each solution of the left one, and its bindings are undone before
 * the left one moves on.
 */
public class BinaryBoolOp extends Cursor {
    private static final byte AND = 2;

    private final Generator gen;
    private final LogicEnv logic;
    private final byte op;
    private final short a;
    private final boolean aIsCursor;
    private final short b;
    private final boolean bIsCursor;
    private final ChoicePoint start;
    private Cursor left;
    private Cursor right;
    private ChoicePoint rightMark;
    private boolean done;

    public BinaryBoolOp(Generator gen, LogicEnv logic, byte op, short a, boolean aIsCursor, short b,
            boolean bIsCursor) {
        this.gen = gen;
        this.logic = logic;
        this.op = op;
        this.a = a;
        this.aIsCursor = aIsCursor;
        this.b = b;
        this.bIsCursor = bIsCursor;
        this.start = logic.newChoicePoint();
    }

    public boolean next() {
        if (done) {
            return false;
        }
        if (op != AND) {
            Jak.error("BinaryBoolOp: unsupported operator " + op);
            done = true;
            return false;
        }
        if (left == null) {
            left = operand(a, aIsCursor);
        }
        while (true) {
            if (right != null) {
                if (right.next()) {
                    return true;
                }
                right = null;
                rightMark.backtrack();
            }
            if (!left.next()) {
                break;
            }
            rightMark = logic.newChoicePoint();
            right = operand(b, bIsCursor);
        }
        done = true;
        start.backtrack();
        return false;
    }

    /** An operand as a cursor; an exception (or no cursor) while building it means no solution. */
    private Cursor operand(short n, boolean isCursor) {
        try {
            if (!isCursor) {
                return new Once(gen.testCondition(n));
            }
            Cursor c = gen.genCursor(n);
            if (c == null || c == trueCursor) {
                return new Once(c != null);
            }
            return c;
        } catch (Exception e) {
            return new Once(false);
        }
    }

    /** A test: one solution if it holds. */
    private static class Once extends Cursor {
        private boolean pending;

        Once(boolean holds) {
            pending = holds;
        }

        public boolean next() {
            boolean r = pending;
            pending = false;
            return r;
        }
    }
}
