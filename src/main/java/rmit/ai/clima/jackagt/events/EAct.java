package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EAct extends BDIGoalEvent {
	
	public String getDocumentation() { 
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"; }
	public EAct act(){
			EAct e = new EAct();
			e.init(this);
			return e.act_body();	
	}
  private EAct act_body() {
    return this;
  }

  public String stateInfo() {
    return "rmit/ai/clima/jackagt/events/EAct" + ".event [" + super.stateInfo() + "]";
  }
}
