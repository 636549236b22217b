package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class mein extends BDIGoalEvent {
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public mein methodName() {
    // !!! BEGIN DESIGN BLOCK method_name block. Drop your modifications AFTER this block!!!
    final mein res = new mein();
    res.init(this);
    return res.methodName_body();
    // !!! END DESIGN BLOCK method_name block. Drop your modifications BEFORE this block!!!
  }

  private mein methodName_body() {
    // !!! BEGIN DESIGN BLOCK method_name_body block. Drop your modifications AFTER this block!!!
  
    
    // !!! END DESIGN BLOCK method_name_body block. Drop your modifications BEFORE this block!!!
    return this;
  }
		
  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/mein.event" + " [" + super.stateInfo() + "]";
  }

}
