package rmit.ai.clima.jackagt.events;

import aos.apib.Base;
import aos.apib.EnumInfo;
import aos.apib.InStream;
import aos.apib.OutStream;
import aos.apib.StreamerSupport;
import aos.apib.Util;
import aos.jack.jak.event.MessageEvent;
import aos.util.ToObject;

import java.io.Serializable;

import rmit.ai.clima.gui.grid.GridPoint;

public class MEInformAgentStatus extends MessageEvent implements Base, Serializable {
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public String agentName;
  public GridPoint agentLocation;
	
  public MEInformAgentStatus send(String agentName, GridPoint agentLocation) {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final MEInformAgentStatus res = new MEInformAgentStatus();
    res.init(this);
    return res.send_body(agentName, agentLocation);
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private MEInformAgentStatus send_body(String agentName, GridPoint agentLocation) {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    this.agentName = agentName;
    this.agentLocation = agentLocation;
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }

  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/MEInformAgentStatus.event" + " [" + super.stateInfo() + "]";
  }

  // Names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableNames = {
    "agentName",
    "agentLocation"
  };

  // Type names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableTypes = {
    "String",
    "GridPoint"
  };

  public String[] variableNames() { return __eventVariableNames; }

  public String[] variableTypes() { return __eventVariableTypes; }

  public Object getVariable(int n) {
    switch (n) {
      case 0: return ToObject.box(agentName);
      case 1: return ToObject.box(agentLocation);
      default: throw new IndexOutOfBoundsException( "Event " + this
                               + " does not have variable number " + n);
    }
  }

  public StreamerSupport getStreamer() { return streamer; }
  public static final __SS streamer = new __SS();
  public int hashCode() { streamer.setup(); return Util.hashCode(this); }
  public boolean equals(Object other) { 
    if (!(other instanceof Base)) {
      return false;
    }
    return Util.equals(this, (Base)other); 
  }

  public MEInformAgentStatus() {
    // !!! BEGIN DESIGN BLOCK Initialize Event.  Do NOT place any code in this block.
    streamer.setup();
    StreamerSupport ss = getStreamer();
    if (!ss.initialized) return;
    initFields();
    // !!! END DESIGN BLOCK Initialize Event.  Do NOT place any code in this block.

    // !!! BEGIN DESIGN BLOCK Event Constructor. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Event Constructor. Drop your modifications BEFORE this block!!!
  }

  void initFields() {
    // !!! BEGIN DESIGN BLOCK Design initFields.  Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design initFields. Drop your modifications BEFORE this block!!!
  }

  //----------------  Clean Streaming Code Filter --------------------------
  // !!!
  //   -- Do not change anything behind this line. --
  //   -- You have dropping modifications above; but when user rebuild the design 
  //      (Structrue, live variables, methods, attribute, all in with design block), 
  //      any modifications written here will be erased. --
  // !!!
  
  static class __SS extends StreamerSupport
  {
    MEInformAgentStatus defaultInstance = null;

    public Base getDefaultInstance() { return defaultInstance; }

    private String fieldNames [] = { 
      ":agentName",
      ":agentLocation",
      ":__eventVariableNames",
      ":__eventVariableTypes"
    };

    private String displayNames [] = { 
      ":agentName",
      ":agentLocation",
      ":__eventVariableNames",
      ":__eventVariableTypes"
    };

    private boolean fieldTransient [] = { 
      false,
      false,
      false,
      false
    };

    private boolean fieldStatic [] = { 
      false,
      false,
      true,
      true
    };

    private boolean fieldHidden [] = { 
      false,
      false,
      false,
      false
    };

    // Field request types for streaming.
    private int fieldTypes [] = {  
      11, 
      14, 
      14, 
      14
    };
    private EnumInfo[]  enumInfos = {
      null, 
      null, 
      null, 
      null
    };
    private String fieldComments [] = {
      null, 
      null, 
      null, 
      null
    };
    
    private StreamerSupport allowed [][] = { 
      null, 
      null, 
      null, 
      null
    };
    
    private String fieldSubtypes [] =  {
      null, 
      "rmit.ai.clima.gui.grid.GridPoint", 
      "java.lang.String[]", 
      "java.lang.String[]"
    };
    
    public __SS() {
      __type = "MEInformAgentStatus";
      __icon = null;
      __comment = "Auto generated by the JACK Agents Compiler";
      __field_names = fieldNames;
      __display_names = displayNames;
      __field_types = fieldTypes;
      __field_static = fieldStatic;
      __field_hidden = fieldHidden;
      __field_transient = fieldTransient;
      __field_subtypes = fieldSubtypes;
      __field_comments = fieldComments;
      __enuminfos = enumInfos;
      __allowed = allowed;
      register(__type, this);
    }

    private boolean setup_done = false;
    protected void setup()
    {
      if (setup_done)
      return;
      setup_done = true;
      defaultInstance = (MEInformAgentStatus) newInstance();
      setStreamedType(defaultInstance.getClass());
      baseclasses = findBaseStreamer(defaultInstance.getClass());    
    }

    protected void init() {
      setup();
      defaultInstance.initFields();
    }

    public boolean isDummy() {  return false;  }

    public Base new_instance() {
      return new MEInformAgentStatus();
    }

    public Base[] new_array(int sz) {
      return new MEInformAgentStatus[sz];
    }

    public boolean read(InStream is, Base o)
    {
      int field_no = -1;
      while ((field_no = is.nextField(field_no, this)) >= 0) {
        if (!readField(is,o,field_no)) return false;
      }
      return true;
    }

    public boolean readField(InStream is, Base o, int field_no) {
      if (field_no > __field_names.length) {
        // Read field of the base class.
        return getBaseClassStreamer().readField(is, o, field_no - __field_names.length - 1);
      }

      MEInformAgentStatus obj = (MEInformAgentStatus) o;
      switch (field_no) {
        case 0:
          obj.agentName = is.getString(true);
          break;
        case 1:
          obj.agentLocation = (GridPoint) is.getOther(__allowed[1]);
          break;
        case 2:
          break;
        case 3:
          break;
        case 4: //  Base class for MEInformAgentStatus.event         
          is.readBaseClasses(o, this, 0);
          break;
        default:
        if (field_no <0 || field_no > 4) {
            is.error("Reader for MEInformAgentStatus: illegal field number:" + field_no);
           return false;
        }
      }
      return true;
    }
    
    public boolean write(OutStream os, Base o)
    {
      MEInformAgentStatus obj = (MEInformAgentStatus) o;
      int field_no = -1;
      while ((field_no = os.nextField(field_no, this)) >= 0) {
        switch (field_no) {
          case 0:
            os.putString(obj.agentName, field_no, defaultInstance.agentName, this);
            break;
          case 1:
            os.putOther(obj.agentLocation, field_no, defaultInstance.agentLocation, this);
            break;
          case 2:
            break;
          case 3:
            break;
          case 4:
            os.writeBaseClasses(o, this);
            break;
          default:
          if (field_no <0 || field_no > 4) {
            os.error("Writer for MEInformAgentStatus: illegal field number:" + field_no);
           return false;
          }
        }
      }
      return true;
    }

    public boolean isDefault(Base o) {
      MEInformAgentStatus obj = (MEInformAgentStatus) o;
      if (obj.agentName != defaultInstance.agentName) {
	    // Strings are compared by value.
	    if (obj.agentName == null) 
		    return false;
	    else if (defaultInstance.agentName == null) 
		    return false;
	    else if (! obj.agentName.equals(defaultInstance.agentName)) 
		    return false;
      }
      if (obj.agentLocation != defaultInstance.agentLocation) return false;
      if ((baseclasses != null) && (baseclasses.length == 1)) 
       return  baseclasses[0].isDefault(o);
      return true;
    }

    public void findNonApib(OutStream os, Base o) {
      MEInformAgentStatus obj = (MEInformAgentStatus) o;
      checkNonApibObj(os, obj.agentLocation); // Object type, check the streamability.
      if ((baseclasses != null) && (baseclasses.length == 1))  {
        baseclasses[0].findNonApib(os, o);
      }
    }
  }
  //----------------  END Clean Streaming Code Filter --------------------------  
}
