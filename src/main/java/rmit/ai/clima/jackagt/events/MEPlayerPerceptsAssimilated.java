package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.MessageEvent;

public class MEPlayerPerceptsAssimilated extends MessageEvent
{
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public MEPlayerPerceptsAssimilated send() {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final MEPlayerPerceptsAssimilated res = new MEPlayerPerceptsAssimilated();
    res.init(this);
    return res.send_body();
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private MEPlayerPerceptsAssimilated send_body() {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }
		
  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/MEPlayerPerceptsAssimilated.event" + " [" + super.stateInfo() + "]";
  }
}
