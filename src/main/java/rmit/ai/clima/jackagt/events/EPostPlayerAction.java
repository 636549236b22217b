package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.BDIGoalEvent;

public class EPostPlayerAction extends BDIGoalEvent
 {
   public java.lang.String playerName;
  public String getDocumentation()
  {
    return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
  }
  
	public EPostPlayerAction post(final java.lang.String _playerName) {
	  EPostPlayerAction evt = new EPostPlayerAction();
	  evt.init(this);
	  return evt.post_body(_playerName);
	}
	
  private EPostPlayerAction post_body(final java.lang.String _playerName)
  {
    playerName = _playerName;
    return this;
  }

  public String stateInfo()
  {
    return "rmit/ai/clima/jackagt/events/EPostPlayerAction.event ["+super.stateInfo()+"]";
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
