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

public class EUpdateBel extends MessageEvent implements Base, Serializable {
  // !!! BEGIN DESIGN BLOCK Design Info. Drop your modifications AFTER this block!!!
  public String getDocumentation() {
    final String doc = "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
    return doc;
  }
  // !!! END DESIGN BLOCK Design Info. Drop your modifications BEFORE this block!!!
	
  public String name;
  public GridPoint currentPos;
  public int noCarryingGold;
	
  public EUpdateBel send(String name, GridPoint currentPos, int noCarryingGold) {
    // !!! BEGIN DESIGN BLOCK send block. Drop your modifications AFTER this block!!!
    final EUpdateBel res = new EUpdateBel();
    res.init(this);
    return res.send_body(name, currentPos, noCarryingGold);
    // !!! END DESIGN BLOCK send block. Drop your modifications BEFORE this block!!!
  }

  private EUpdateBel send_body(String name, GridPoint currentPos, int noCarryingGold) {
    // !!! BEGIN DESIGN BLOCK send_body block. Drop your modifications AFTER this block!!!
  
    this.name = name;
    this.currentPos = currentPos;
    this.noCarryingGold = noCarryingGold;
    
    // !!! END DESIGN BLOCK send_body block. Drop your modifications BEFORE this block!!!
    return this;
  }

  public String stateInfo() {
    // !!! BEGIN DESIGN BLOCK Design stateInfo. Drop your modifications AFTER this block!!!
    // !!! END DESIGN BLOCK Design stateInfo. Drop your modifications BEFORE this block!!!
    return "rmit/ai/clima/jackagt/events/EUpdateBel.event" + " [" + super.stateInfo() + "]";
  }

  // Names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableNames = {
    "name",
    "currentPos",
    "noCarryingGold"
  };

  // Type names of the event's variables; the streamer refers to this field by name.
  final static String[] __eventVariableTypes = {
    "String",
    "GridPoint",
    "int"
  };

  public String[] variableNames() { return __eventVariableNames; }

  public String[] variableTypes() { return __eventVariableTypes; }

  public Object getVariable(int n) {
    switch (n) {
      case 0: return ToObject.box(name);
      case 1: return ToObject.box(currentPos);
      case 2: return ToObject.box(noCarryingGold);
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

  public EUpdateBel() {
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
    EUpdateBel defaultInstance = null;

    public Base getDefaultInstance() { return defaultInstance; }

    private String fieldNames [] = { 
      ":name",
      ":currentPos",
      ":noCarryingGold",
      ":__eventVariableNames",
      ":__eventVariableTypes"
    };

    private String displayNames [] = { 
      ":name",
      ":currentPos",
      ":noCarryingGold",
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
      14, 
      3, 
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
      "rmit.ai.clima.gui.grid.GridPoint", 
      null, 
      "java.lang.String[]", 
      "java.lang.String[]"
    };
    
    public __SS() {
      __type = "EUpdateBel";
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
      defaultInstance = (EUpdateBel) newInstance();
      setStreamedType(defaultInstance.getClass());
      baseclasses = findBaseStreamer(defaultInstance.getClass());    
    }

    protected void init() {
      setup();
      defaultInstance.initFields();
    }

    public boolean isDummy() {  return false;  }

    public Base new_instance() {
      return new EUpdateBel();
    }

    public Base[] new_array(int sz) {
      return new EUpdateBel[sz];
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

      EUpdateBel obj = (EUpdateBel) o;
      switch (field_no) {
        case 0:
          obj.name = is.getString(true);
          break;
        case 1:
          obj.currentPos = (GridPoint) is.getOther(__allowed[1]);
          break;
        case 2:
          obj.noCarryingGold = is.getInt();
          break;
        case 3:
          break;
        case 4:
          break;
        case 5: //  Base class for EUpdateBel.event         
          is.readBaseClasses(o, this, 0);
          break;
        default:
        if (field_no <0 || field_no > 5) {
            is.error("Reader for EUpdateBel: illegal field number:" + field_no);
           return false;
        }
      }
      return true;
    }
    
    public boolean write(OutStream os, Base o)
    {
      EUpdateBel obj = (EUpdateBel) o;
      int field_no = -1;
      while ((field_no = os.nextField(field_no, this)) >= 0) {
        switch (field_no) {
          case 0:
            os.putString(obj.name, field_no, defaultInstance.name, this);
            break;
          case 1:
            os.putOther(obj.currentPos, field_no, defaultInstance.currentPos, this);
            break;
          case 2:
            os.putInt(obj.noCarryingGold, field_no, defaultInstance.noCarryingGold, this);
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
            os.error("Writer for EUpdateBel: illegal field number:" + field_no);
           return false;
          }
        }
      }
      return true;
    }

    public boolean isDefault(Base o) {
      EUpdateBel obj = (EUpdateBel) o;
      if (obj.name != defaultInstance.name) {
	    // Strings are compared by value.
	    if (obj.name == null) 
		    return false;
	    else if (defaultInstance.name == null) 
		    return false;
	    else if (! obj.name.equals(defaultInstance.name)) 
		    return false;
      }
      if (obj.currentPos != defaultInstance.currentPos) return false;
      if (obj.noCarryingGold != defaultInstance.noCarryingGold) return false;
      if ((baseclasses != null) && (baseclasses.length == 1)) 
       return  baseclasses[0].isDefault(o);
      return true;
    }

    public void findNonApib(OutStream os, Base o) {
      EUpdateBel obj = (EUpdateBel) o;
      checkNonApibObj(os, obj.currentPos); // Object type, check the streamability.
      if ((baseclasses != null) && (baseclasses.length == 1))  {
        baseclasses[0].findNonApib(os, o);
      }
    }
  }
  //----------------  END Clean Streaming Code Filter --------------------------  
}
