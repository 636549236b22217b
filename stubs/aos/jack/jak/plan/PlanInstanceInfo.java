// Stand-in for the agent runtime (aos.*), which no registry serves.
package aos.jack.jak.plan;

/** Debugger information about a plan instance (compile-only). */
public class PlanInstanceInfo {
    public static PlanInstanceInfo[] def = new PlanInstanceInfo[8];

    static {
        for (int i = 0; i < def.length; i++) {
            def[i] = new PlanInstanceInfo(i);
        }
    }

    public PlanInstanceInfo(int kind) {
    }
}
