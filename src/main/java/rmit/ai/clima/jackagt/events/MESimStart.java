package rmit.ai.clima.jackagt.events;

import aos.jack.jak.event.MessageEvent;
import aos.util.ToObject;

import rmit.ai.clima.gui.grid.GridPoint;

public class MESimStart extends MessageEvent
{
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public rmit.ai.clima.gui.grid.GridPoint gridSize;  
  public rmit.ai.clima.gui.grid.GridPoint depotPosition;
  public int numSteps;
  public boolean saveToFile;
  public String id;
  public String opponent;
  public int agentNo = -1;
	
  public MESimStart send(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps, boolean saveToFile) {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final MESimStart res = new MESimStart();
    res.init(this);
    return res.send_body(id, opponent, gridSize, depotPosition, numSteps, saveToFile);
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private MESimStart send_body(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps, boolean saveToFile) {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    this.id = id;
    this.opponent = opponent;
    this.gridSize = gridSize;
    this.depotPosition = depotPosition;
    this.numSteps = numSteps;
    this.saveToFile = saveToFile;
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }
  
  public MESimStart send(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps, boolean saveToFile, int agentNo) {
	    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
	    final MESimStart res = new MESimStart();
	    res.init(this);
	    return res.send_body(id, opponent, gridSize, depotPosition, numSteps, saveToFile, agentNo);
	    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
	  }

	  private MESimStart send_body(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps, boolean saveToFile, int agentNo) {
	    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
	  
	    this.id = id;
	    this.opponent = opponent;
	    this.gridSize = gridSize;
	    this.depotPosition = depotPosition;
	    this.numSteps = numSteps;
	    this.saveToFile = saveToFile;
	    this.agentNo = agentNo;
	    
	    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
	    return this;
	  }
	
	  public MESimStart send(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps) {
		    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
		    final MESimStart res = new MESimStart();
		    res.init(this);
		    return res.send_body(id, opponent, gridSize, depotPosition, numSteps);
		    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
		  }

		  private MESimStart send_body(String id, String opponent, GridPoint gridSize, GridPoint depotPosition, int numSteps) {
		    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
		  
		    this.id = id;
		    this.opponent = opponent;
		    this.gridSize = gridSize;
		    this.depotPosition = depotPosition;
		    this.numSteps = numSteps;
		    this.saveToFile = true;
		    
		    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
		    return this;
		  }

  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/MESimStart.event" + " [" + super.stateInfo() + "]";
  }

  // Names of the event's variables.
  private final static String[] variableNameList = {
    "gridSize", 
    "depotPosition", 
    "numSteps", 
    "saveToFile", 
    "id", 
    "opponent", 
    "agentNo"
  };

  // Type names of the event's variables.
  private final static String[] variableTypeList = {
    "GridPoint", 
    "GridPoint", 
    "int", 
    "boolean", 
    "String", 
    "String", 
    "int"
  };

  public String[] variableNames() { return variableNameList; }

  public String[] variableTypes() { return variableTypeList; }

  public Object getVariable(int n) {
    switch (n) {
      case 0: return ToObject.box(gridSize);
      case 1: return ToObject.box(depotPosition);
      case 2: return ToObject.box(numSteps);
      case 3: return ToObject.box(saveToFile);
      case 4: return ToObject.box(id);
      case 5: return ToObject.box(opponent);
      case 6: return ToObject.box(agentNo);
      default: throw new IndexOutOfBoundsException( "Event " + this
                               + " does not have variable number " + n);
    }
  }
 
}
