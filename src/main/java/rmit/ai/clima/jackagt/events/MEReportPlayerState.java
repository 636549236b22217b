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

public class MEReportPlayerState extends MessageEvent implements Base, Serializable {
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public String name;
  public String state;
  public GridPoint target;
	
  public MEReportPlayerState send(String name, String state, GridPoint target) {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final MEReportPlayerState res = new MEReportPlayerState();
    res.init(this);
    return res.send_body(name, state, target);
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private MEReportPlayerState send_body(String name, String state, GridPoint target) {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    this.name = name;
    this.state = state;
    this.target = target;
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }

  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/MEReportPlayerState.event" + " [" + super.stateInfo() + "]";
  }

  // Names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableNames = {
    "name",
    "state",
    "target"
  };

  // Type names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableTypes = {
    "String",
    "String",
    "GridPoint"
  };

  public String[] variableNames() { return __eventVariableNames; }

  public String[] variableTypes() { return __eventVariableTypes; }

  public Object getVariable(int n) {
    switch (n) {
      case 0: return ToObject.box(name);
      case 1: return ToObject.box(state);
      case 2: return ToObject.box(target);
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

  public MEReportPlayerState() {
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
    MEReportPlayerState defaultInstance = null;

    public Base getDefaultInstance() { return defaultInstance; }

    private String fieldNames [] = { 
      ":name",
      ":state",
      ":target",
      ":__eventVariableNames",
      ":__eventVariableTypes"
    };

    private String displayNames [] = { 
      ":name",
      ":state",
      ":target",
      ":__eventVariableNames",
      ":__eventVariableTypes"
    };

    private boolean fieldTransient [] = { 
      false,
      false,
      false,
      false,
      false
    };

    private boolean fieldStatic [] = { 
      false,
      false,
      false,
      true,
      true
    };

    private boolean fieldHidden [] = { 
      false,
      false,
      false,
      false,
      false
    };

    // Field request types for streaming.
    private int fieldTypes [] = {  
      11, 
      11, 
      14, 
      14, 
      14
    };
    private EnumInfo[]  enumInfos = {
      null, 
      null, 
      null, 
      null, 
      null
    };
    private String fieldComments [] = {
      null, 
      null, 
      null, 
      null, 
      null
    };
    
    private StreamerSupport allowed [][] = { 
      null, 
      null, 
      null, 
      null, 
      null
    };
    
    private String fieldSubtypes [] =  {
      null, 
      null, 
      "rmit.ai.clima.gui.grid.GridPoint", 
      "java.lang.String[]", 
      "java.lang.String[]"
    };
    
    public __SS() {
      __type = "MEReportPlayerState";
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
      defaultInstance = (MEReportPlayerState) newInstance();
      setStreamedType(defaultInstance.getClass());
      baseclasses = findBaseStreamer(defaultInstance.getClass());    
    }

    protected void init() {
      setup();
      defaultInstance.initFields();
    }

    public boolean isDummy() {  return false;  }

    public Base new_instance() {
      return new MEReportPlayerState();
    }

    public Base[] new_array(int sz) {
      return new MEReportPlayerState[sz];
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

      MEReportPlayerState obj = (MEReportPlayerState) o;
      switch (field_no) {
        case 0:
          obj.name = is.getString(true);
          break;
        case 1:
          obj.state = is.getString(true);
          break;
        case 2:
          obj.target = (GridPoint) is.getOther(__allowed[2]);
          break;
        case 3:
          break;
        case 4:
          break;
        case 5: //  Base class for MEReportPlayerState.event         
          is.readBaseClasses(o, this, 0);
          break;
        default:
        if (field_no <0 || field_no > 5) {
            is.error("Reader for MEReportPlayerState: illegal field number:" + field_no);
           return false;
        }
      }
      return true;
    }
    
    public boolean write(OutStream os, Base o)
    {
      MEReportPlayerState obj = (MEReportPlayerState) o;
      int field_no = -1;
      while ((field_no = os.nextField(field_no, this)) >= 0) {
        switch (field_no) {
          case 0:
            os.putString(obj.name, field_no, defaultInstance.name, this);
            break;
          case 1:
            os.putString(obj.state, field_no, defaultInstance.state, this);
            break;
          case 2:
            os.putOther(obj.target, field_no, defaultInstance.target, this);
            break;
          case 3:
            break;
          case 4:
            break;
          case 5:
            os.writeBaseClasses(o, this);
            break;
          default:
          if (field_no <0 || field_no > 5) {
            os.error("Writer for MEReportPlayerState: illegal field number:" + field_no);
           return false;
          }
        }
      }
      return true;
    }

    public boolean isDefault(Base o) {
      MEReportPlayerState obj = (MEReportPlayerState) o;
      if (obj.name != defaultInstance.name) {
	    // Strings are compared by value.
	    if (obj.name == null) 
		    return false;
	    else if (defaultInstance.name == null) 
		    return false;
	    else if (! obj.name.equals(defaultInstance.name)) 
		    return false;
      }
      if (obj.state != defaultInstance.state) {
	    // Strings are compared by value.
	    if (obj.state == null) 
		    return false;
	    else if (defaultInstance.state == null) 
		    return false;
	    else if (! obj.state.equals(defaultInstance.state)) 
		    return false;
      }
      if (obj.target != defaultInstance.target) return false;
      if ((baseclasses != null) && (baseclasses.length == 1)) 
       return  baseclasses[0].isDefault(o);
      return true;
    }

    public void findNonApib(OutStream os, Base o) {
      MEReportPlayerState obj = (MEReportPlayerState) o;
      checkNonApibObj(os, obj.target); // Object type, check the streamability.
      if ((baseclasses != null) && (baseclasses.length == 1))  {
        baseclasses[0].findNonApib(os, o);
      }
    }
  }
  //----------------  END Clean Streaming Code Filter --------------------------  
}
