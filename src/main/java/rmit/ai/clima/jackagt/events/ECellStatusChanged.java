package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class ECellStatusChanged extends BDIGoalEvent {
	
	public String getDocumentation() { 
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"; }
	public ECellStatusChanged post(){
			ECellStatusChanged e = new ECellStatusChanged();
			e.init(this);
			return e.post_body();	
	}
  private ECellStatusChanged post_body() {
    return this;
  }

  public String stateInfo() {
    return "rmit/ai/clima/jackagt/events/ECellStatusChanged" + ".event [" + super.stateInfo() + "]";
  }
}
