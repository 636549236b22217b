/*
 * Plan instance info carrying a numeric id and optional description, passing a fixed 5 to the base
 * constructor.
 */
package rmit.ai.clima.planinstanceinfo;

import aos.jack.jak.plan.PlanInstanceInfo;

public class ActType extends PlanInstanceInfo
{
    public int id;
    public String description;

    /**
     * The description stays null with this constructor.
     */
    public ActType(int id)
    {
        super(5);
        this.id = id;
    }

    public ActType(int id, String description)
    {
        super(5);
        this.id = id;
        this.description = description;
    }

}
