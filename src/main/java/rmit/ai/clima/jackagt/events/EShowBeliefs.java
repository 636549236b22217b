package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EShowBeliefs extends BDIGoalEvent {
	
	public String getDocumentation() { 
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"; }
	public EShowBeliefs post(){
			EShowBeliefs e = new EShowBeliefs();
			e.init(this);
			return e.post_body();	
	}
  private EShowBeliefs post_body() {
    return this;
  }

  public String stateInfo() {
    return "rmit/ai/clima/jackagt/events/EShowBeliefs" + ".event [" + super.stateInfo() + "]";
  }
}
