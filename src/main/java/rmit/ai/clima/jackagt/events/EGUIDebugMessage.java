package rmit.ai.clima.jackagt.events;

import aos.apib.Base;
import aos.apib.EnumInfo;
import aos.apib.InStream;
import aos.apib.OutStream;
import aos.apib.StreamerSupport;
import aos.jack.jak.event.MessageEvent;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This event holds all the details of a message to be displayed by the GUI.
 */
public class EGUIDebugMessage extends MessageEvent implements Base, Serializable
{
  public static final __SS streamer;
  public int agentNo;
  public java.lang.String entity;
  public java.lang.String message;
  public java.util.Calendar timestamp;
  public boolean reporting;
  static final java.lang.String[] __eventVariableNames = new java.lang.String[]
  {
    "agentNo",
    "entity",
    "message",
    "timestamp",
    "reporting"
  };
  static final java.lang.String[] __eventVariableTypes = new java.lang.String[]
  {
    "int",
    "String",
    "String",
    "Calendar",
    "boolean"
  };
  
  /** Private method to set all the event properties.
    */
  private void setEventProp(int eTarget, java.lang.String eTag, java.lang.String eMsg, boolean report) {
    this.entity = eTag;
    this.message = eMsg;
    this.agentNo = eTarget;
    this.reporting = report;
    this.timestamp = Calendar.getInstance();
  }
  
  public String getDocumentation()
  {
    return "/******** Start PDT Design Block *** DO NOT EDIT IT *********/\n";
  }
  
	public EGUIDebugMessage reportMessage(final int eTarget, final java.lang.String eTag, final java.lang.String eMsg) {
	  EGUIDebugMessage evt = new EGUIDebugMessage();
	  evt.init(this);
	  return evt.reportMessage_body(eTarget, eTag, eMsg);
	}
	
  private EGUIDebugMessage reportMessage_body(final int eTarget, final java.lang.String eTag, final java.lang.String eMsg)
  {
    setEventProp(eTarget, eTag, eMsg, true);
    return this;
  }

	public EGUIDebugMessage reportMessage(final int eTarget, final java.lang.String eMsg) {
	  EGUIDebugMessage evt = new EGUIDebugMessage();
	  evt.init(this);
	  return evt.reportMessage_body(eTarget, eMsg);
	}
	
  private EGUIDebugMessage reportMessage_body(final int eTarget, final java.lang.String eMsg)
  {
    setEventProp(eTarget, null, eMsg, true);
    return this;
  }

	public EGUIDebugMessage reportMessage(final java.lang.String eTag, final java.lang.String eMsg) {
	  EGUIDebugMessage evt = new EGUIDebugMessage();
	  evt.init(this);
	  return evt.reportMessage_body(eTag, eMsg);
	}
	
  private EGUIDebugMessage reportMessage_body(final java.lang.String eTag, final java.lang.String eMsg)
  {
    setEventProp(-1, eTag, eMsg, true);
    return this;
  }

	public EGUIDebugMessage reportMessage(final java.lang.String eMsg) {
	  EGUIDebugMessage evt = new EGUIDebugMessage();
	  evt.init(this);
	  return evt.reportMessage_body(eMsg);
	}
	
  private EGUIDebugMessage reportMessage_body(final java.lang.String eMsg)
  {
    setEventProp(-1, null, eMsg, true);
    return this;
  }

	public EGUIDebugMessage removeMessage(final int eTarget, final java.lang.String eMsg) {
	  EGUIDebugMessage evt = new EGUIDebugMessage();
	  evt.init(this);
	  return evt.removeMessage_body(eTarget, eMsg);
	}
	
  private EGUIDebugMessage removeMessage_body(final int eTarget, final java.lang.String eMsg)
  {
    this.agentNo = eTarget;
    this.message = eMsg;
    this.reporting = false;
    return this;
  }

  public java.lang.String stateInfo()
  {
    return "rmit/ai/clima/jackagt/events/EGUIDebugMessage.event ["+super.stateInfo()+"]";
  }
  public java.lang.String[] variableNames() { return __eventVariableNames; }
  public java.lang.String[] variableTypes() { return __eventVariableTypes; }

  public java.lang.Object getVariable(int variableNumber)
  {
    switch (variableNumber)
    {
		  case 0: return aos.util.ToObject.box(agentNo);
		  case 1: return aos.util.ToObject.box(entity);
		  case 2: return aos.util.ToObject.box(message);
		  case 3: return aos.util.ToObject.box(timestamp);
		  case 4: return aos.util.ToObject.box(reporting);
      default: throw new java.lang.IndexOutOfBoundsException("Event " + this + " does not have variable number " + variableNumber);
    }
  }
  public int hashCode()
  {
    streamer.setup();
    return aos.apib.Util.hashCode(this);
  }
  public boolean equals(java.lang.Object o)
  {
    if( ! (o instanceof Base)) return false;
    return aos.apib.Util.equals(this, (Base)o);
  }
  
  public StreamerSupport getStreamer()
  {
    return streamer;
  }
  
  static class __SS extends StreamerSupport
  {
    EGUIDebugMessage __def = null;
    
    public Base getDefaultInstance()
    {
      return __def;
    }
    
    private String [] fieldNames = {":agentNo",":entity",":message",":timestamp",":reporting",":__eventVariableNames",":__eventVariableTypes"};
    private String [] displayNames = {":agentNo",":entity",":message",":timestamp",":reporting",":__eventVariableNames",":__eventVariableTypes"};
    private boolean [] fieldTransient = {false,false,false,false,false,false,false};
    private boolean [] fieldStatic = {false,false,false,false,false,true,true};
    private boolean [] fieldHidden = {false,false,false,false,false,false,false};
    private int [] fieldTypes = {3,11,11,14,5,14,14};
    private EnumInfo [] fieldEnumInfos = {null,null,null,null,null,null,null};
    private String[] fieldComments = {null,null,null,null,null,null,null};
    private StreamerSupport[][] allowed = new StreamerSupport[7][];
    private String [] fieldSubtypes = {null,null,null,"java.util.Calendar",null,"java.lang.String[]","java.lang.String[]"};

  public __SS()
  {
    __type = "EGUIDebugMessage";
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
    __enuminfos = fieldEnumInfos;
    __allowed = allowed;
    register(__type, this);
  }


    
    private boolean setup_done = false;
    protected void setup()
    {
        if(setup_done) return;
        setup_done = true;
        __def = (EGUIDebugMessage)newInstance();
        setStreamedType(__def.getClass());
        
        baseclasses = findBaseStreamer(__def.getClass());
    }
    
    protected void init()
    {
      setup();
      __def.__init__EGUIDebugMessage();
      
    }
    
    public boolean isDummy()
    {
        return false;
    }
    
    public Base new_instance()
    {
        return new EGUIDebugMessage();
    }
    
    
    public Base [] new_array(int size)
    {
        return new EGUIDebugMessage[size];
    }
    
    public boolean read(InStream __s, Base __o)
    {
        int field = -1;
        while((field = __s.nextField(field, this)) >= 0)
        {
            if(!readField(__s, __o, field))
            {
                return false;
            }
        }
        return true;
    }
    
    public boolean readField(InStream __s, Base __o, int field)
    {
      if(field > __field_names.length)
      {
        return getBaseClassStreamer().readField(__s, __o , field - __field_names.length - 1);
      }
        
    EGUIDebugMessage g = (EGUIDebugMessage)__o;
      
    switch(field)
      {
      case 0:
    g.agentNo = __s.getInt();
    break;
      case 1:
    g.entity = __s.getString(true);
    break;
      case 2:
    g.message = __s.getString(true);
    break;
      case 3:
    g.timestamp = (Calendar)__s.getOther(allowed[3] );
    break;
      case 4:
    g.reporting = __s.getBool();
    break;
 case 7:
__s.readBaseClasses(__o, this, 0);
break;
      default:
        if(field < 0 || field > 7)
        {
            __s.error("Reader for EGUIDebugMessage: illegal field number:" + field);
          
            return false;
        }
      break;
      }
        return true;
    }
    
    public boolean write(OutStream __s, Base __o)
    {
        EGUIDebugMessage g = (EGUIDebugMessage)__o;
        int field = -1;
        while((field = __s.nextField(field, this)) >= 0)
        {
            switch(field)
            {
                case 0:
                    __s.putInt(g.agentNo, field, __def.agentNo, this);
                    break;
                case 1:
                    __s.putString(g.entity, field, __def.entity, this);
                    break;
                case 2:
                    __s.putString(g.message, field, __def.message, this);
                    break;
                case 3:
                    __s.putOther(g.timestamp, field, __def.timestamp, this);
                    break;
                case 4:
                    __s.putBool(g.reporting, field, __def.reporting, this);
                    break;
                case 7:
                    __s.writeBaseClasses(__o, this);
                    break;
                default:
                    if(field < 0 || field > 7)
                    {
                        __s.error("Writer for EGUIDebugMessage: illegal field number:" + field);
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    public boolean isDefault(Base __arg)
    {
        EGUIDebugMessage g = (EGUIDebugMessage)__arg;      
        if( !(g.reporting == __def.reporting)) return false;
        if( !(g.message == __def.message) )
          if(g.message == null ) return false;
          else
            if(__def.message == null) return false;
            else
              if( ! g.message.equals(__def.message)) return false;
        if( !(g.agentNo == __def.agentNo)) return false;
        if( !(g.timestamp == __def.timestamp)) return false;
        if( !(g.entity == __def.entity) )
          if(g.entity == null ) return false;
          else
            if(__def.entity == null) return false;
            else
              if( ! g.entity.equals(__def.entity)) return false;
        if(baseclasses != null && baseclasses.length == 1) return baseclasses[0].isDefault(__arg);
        return true;
    }
    
    public void findNonApib(OutStream __s, Base __arg)
    {
        EGUIDebugMessage g = (EGUIDebugMessage)__arg;
        checkNonApibObj(__s,g.timestamp );
        if(baseclasses != null && baseclasses.length == 1) baseclasses[0].findNonApib(__s, __arg);
    }
  }
  
  static
  {
    streamer = new __SS();
  }
  
  public EGUIDebugMessage()
  {
    EGUIDebugMessage.streamer.setup();
    getStreamer();
    if( !StreamerSupport.initialized )
    {
    }
    else
    {
        __init__EGUIDebugMessage();
    }
  }
  void __init__EGUIDebugMessage() {}
  
}
