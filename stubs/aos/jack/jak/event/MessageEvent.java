// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.event;

import aos.jack.jak.cursor.Cursor;

/**
 * A message between agents. The receiver handles the very object the sender passed to send, so
 * the sender's request answers getReply() once the receiver has replied to it.
 */
public class MessageEvent extends Event {
    /** Full name of the sender, set by Agent.send and Agent.reply. */
    public String from;

    private volatile MessageEvent reply;

    public MessageEvent getReply() {
        return reply;
    }

    /** A cursor with one solution if this message has been replied to, else none. */
    public Cursor replied() {
        return new Cursor() {
            private boolean tried;

            public boolean next() {
                boolean first = !tried;
                tried = true;
                return first && reply != null;
            }
        };
    }

    /** Runtime hook for Agent.reply. */
    public void __setReply(MessageEvent r) {
        reply = r;
    }
}
