/*
 * Static helpers that parse agent numbers from sender strings and print debug text.
 */
package rmit.ai.clima.utility;

public class AgentUtils
{
    public static int extractAgentNoFromMessage(String message)
    {
        // Skips six characters, parses up to the first "@" and makes it zero-based, e.g.
        // "sender3@x" gives 2.
        return Integer.parseInt(message.substring("sender".length(), message.indexOf("@"))) - 1;
    }

    public static void reportMessage(String debugMessage)
    {
        System.out.println(debugMessage);
    }
}
