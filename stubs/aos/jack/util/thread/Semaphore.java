// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.util.thread;

import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.task.Task;

/**
 * A mutex for plans and other threads (a window): @wait_for(planWait()) takes it, signal() gives
 * it back and lets waiting plans test again. Starts free.
 */
public class Semaphore {
    private int free = 1;

    /** A cursor whose one solution is taking the semaphore; no solution while it is taken. */
    public Cursor planWait() {
        return new Cursor() {
            private boolean tried;

            public boolean next() {
                if (tried) {
                    return false;
                }
                tried = true;
                return take();
            }
        };
    }

    private synchronized boolean take() {
        if (free == 0) {
            return false;
        }
        free--;
        return true;
    }

    public void signal() {
        synchronized (this) {
            free++;
        }
        Task.__wake();
    }
}
