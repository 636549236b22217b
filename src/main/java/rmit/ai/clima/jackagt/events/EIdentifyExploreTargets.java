package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

import java.util.Vector;

public class EIdentifyExploreTargets extends BDIGoalEvent
 {
   public java.util. Vector targets;
  public String getDocumentation()
  {
    return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
  }
  
	public EIdentifyExploreTargets post() {
	  EIdentifyExploreTargets evt = new EIdentifyExploreTargets();
	  evt.init(this);
	  return evt.post_body();
	}
	
  private EIdentifyExploreTargets post_body()
  {
    targets = new Vector();
    return this;
  }

  public String stateInfo()
  {
    return "rmit/ai/clima/jackagt/events/EIdentifyExploreTargets.event ["+super.stateInfo()+"]";
  }
  private static final java.lang.String[] __eventVariableNames = new java.lang.String[]
  {
    "targets"
  };
  public java.lang.String[] variableNames() { return __eventVariableNames; }
  private static final java.lang.String[] __eventVariableTypes = new java.lang.String[]
  {
    "Vector"
  };
  public java.lang.String[] variableTypes() { return __eventVariableTypes; }

  public java.lang.Object getVariable(int variableNumber)
  {
    switch (variableNumber)
    {
      case 0: return aos.util.ToObject.box(targets);
      default: throw new java.lang.IndexOutOfBoundsException("Event " + this + " does not have variable number " + variableNumber);
    }
  }
    }
