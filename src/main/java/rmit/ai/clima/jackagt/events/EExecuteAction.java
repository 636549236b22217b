package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EExecuteAction extends BDIGoalEvent {
	
	public String getDocumentation() { 
		return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n"; }
	public EExecuteAction post(){
			EExecuteAction e = new EExecuteAction();
			e.init(this);
			return e.post_body();	
	}
  private EExecuteAction post_body() {
    return this;
  }

  public String stateInfo() {
    return "rmit/ai/clima/jackagt/events/EExecuteAction" + ".event [" + super.stateInfo() + "]";
  }
}
