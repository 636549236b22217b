package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EIdentifyTarget extends BDIGoalEvent
 {
   /** Name of the observed player.
       */
  public java.lang.String playerName;
  public String getDocumentation()
  {
    return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
  }
  
	public EIdentifyTarget post(final java.lang.String _playerName) {
	  EIdentifyTarget evt = new EIdentifyTarget();
	  evt.init(this);
	  return evt.post_body(_playerName);
	}
	
  private EIdentifyTarget post_body(final java.lang.String _playerName)
  {
    playerName = _playerName;
    return this;
  }

  public String stateInfo()
  {
    return "rmit/ai/clima/jackagt/events/EIdentifyTarget.event ["+super.stateInfo()+"]";
  }
  private static final java.lang.String[] __eventVariableNames = new java.lang.String[]
  {
    "playerName"
  };
  public java.lang.String[] variableNames() { return __eventVariableNames; }
  private static final java.lang.String[] __eventVariableTypes = new java.lang.String[]
  {
    "String"
  };
  public java.lang.String[] variableTypes() { return __eventVariableTypes; }

  public java.lang.Object getVariable(int variableNumber)
  {
    switch (variableNumber)
    {
      case 0: return aos.util.ToObject.box(playerName);
      default: throw new java.lang.IndexOutOfBoundsException("Event " + this + " does not have variable number " + variableNumber);
    }
  }
    }
