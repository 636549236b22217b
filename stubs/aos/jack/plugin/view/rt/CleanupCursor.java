// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.plugin.view.rt;

import aos.jack.jak.core.Generator;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.logic.LogicEnv;
import aos.jack.jak.logic.Variable;

/**
 * A beliefset function query: its own variables live in the caller's LogicEnv (the Variable
 * constructor), so one choicepoint covers the caller's and the query's bindings, or in a private
 * one. As a cursor it hands next() and finished() to the query's cursor given to setCursor.
 */
public abstract class CleanupCursor extends Cursor implements Generator {
    private final LogicEnv env;
    private Cursor cursor;

    public CleanupCursor() {
        env = new LogicEnv();
    }

    public CleanupCursor(Variable v) {
        env = v.getEnv();
    }

    public Variable new_variable(Class c) {
        return env.new_variable(c);
    }

    public Cursor setCursor(Cursor c) {
        cursor = c;
        return this;
    }

    public boolean next() {
        return cursor.next();
    }

    public void finished() {
        cursor.finished();
    }
}
