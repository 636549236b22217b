package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EChoosePlayerActions extends BDIGoalEvent {
	
	public String getDocumentation() { 
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"; }
	public EChoosePlayerActions post(){
			EChoosePlayerActions e = new EChoosePlayerActions();
			e.init(this);
			return e.post_body();	
	}
  private EChoosePlayerActions post_body() {
    return this;
  }

  public String stateInfo() {
    return "rmit/ai/clima/jackagt/events/EChoosePlayerActions" + ".event [" + super.stateInfo() + "]";
  }
}
