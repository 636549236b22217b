package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.MessageEvent;
import aos.util.ToObject;

public class MESimEnd extends MessageEvent
{
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public String result;
  public int score;
	
  public MESimEnd send() {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final MESimEnd res = new MESimEnd();
    res.init(this);
    return res.send_body();
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private MESimEnd send_body() {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }
		
  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/MESimEnd.event" + " [" + super.stateInfo() + "]";
  }

  // Names of the event's variables.
  private final static String[] variableNameList = {
    "result", 
    "score"
  };

  // Type names of the event's variables.
  private final static String[] variableTypeList = {
    "String", 
    "int"
  };

  public String[] variableNames() { return variableNameList; }

  public String[] variableTypes() { return variableTypeList; }

  public Object getVariable(int n) {
    switch (n) {
      case 0: return ToObject.box(result);
      case 1: return ToObject.box(score);
      default: throw new IndexOutOfBoundsException( "Event " + this
                               + " does not have variable number " + n);
    }
  }
 
}
