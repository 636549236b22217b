package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.beliefset.ClosedWorld;
import aos.jack.jak.beliefset.ClosedWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BeliefState;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.StringVariable;
import aos.jack.jak.logic.Variable;

/**
 * Closed-world belief set of (name, state) string pairs, where name is the key field; table 0 is
 * searched by name and table -1 is used for full scans.
 */
public class BPlayerState extends ClosedWorld {
	public BPlayerState () {
	
	}
	
	public BPlayerState (String file) {
	
		// Fills the belief set from the named file as soon as it is built.
		this.read (file);
		
	}

	public boolean attach (EventRecipient recip) {
		if (!super.attach (recip))
			return false;
	
		return true;
	}

	// Query on both fields; each variable is either matched as a ground
	// value or left to be bound by the cursor
	public BeliefSetCursor get (StringVariable  name, StringVariable state) throws BeliefSetException {

		BPlayerState__Tuple _t = new BPlayerState__Tuple ();
		// The tuple holds the ground values to compare, while the cursor holds the unbound
		// variables to bind; each field lands in exactly one of the two.
		TupleCursor _c = new TupleCursor (_t);

		/* Arg 0: name */
		if (!name.check_unifiable (StringType)) 
			throw new BeliefSetException ("BPlayerState:get:OO: arg 0 name Incorrect Variable type");
		// A ground variable is compared by value; an unbound one is stored on the cursor so
		// match() can unify it.
		if (name.isGround ()) {
			try {
				_t.name = name.as_string ();
			} catch (Exception e) {
				throw new BeliefSetException ("BPlayerState:get:OO: got " + e.toString ());
			}
		} else // Var
			_c.name = name;


		/* Arg 1: state */
		if (!state.check_unifiable (StringType)) 
			throw new BeliefSetException ("BPlayerState:get:OO: arg 1 state Incorrect Variable type");
		if (state.isGround ()) {
			try {
				_t.state = state.as_string ();
			} catch (Exception e) {
				throw new BeliefSetException ("BPlayerState:get:OO: got " + e.toString ());
			}
		} else // Var
			_c.state = state;


		// Index -1 is used because name may be unbound here, so the keyed table cannot be hashed.
		_c.init (-1, this);

		return _c;
	}

	// Query by the key field name
	public BeliefSetCursor getByName (String  name, StringVariable state) throws BeliefSetException {

		BPlayerState__Tuple _t = new BPlayerState__Tuple ();
		TupleCursor _c = new TupleCursor (_t);

		/* Arg 0: name */
		_t.name = name;

		/* Arg 1: state */
		if (!state.check_unifiable (StringType)) 
			throw new BeliefSetException ("BPlayerState:getByName:IO: arg 1 state Incorrect Variable type");
		if (state.isGround ()) {
			try {
				_t.state = state.as_string ();
			} catch (Exception e) {
				throw new BeliefSetException ("BPlayerState:getByName:IO: got " + e.toString ());
			}
		} else // Var
			_c.state = state;


		// Name is always ground in this query, so the cursor searches the keyed table 0, which is
		// hashed by name.
		_c.init (0, this);

		return _c;
	}

	class TupleCursor extends ClosedWorldCursor {

		public Variable name;
		public Variable state;

		public BPlayerState__Tuple keyTuple = null;

		// Default constructor uses the shared hole tuple
		public TupleCursor () {
			keyTuple = __hole;
		}

		public TupleCursor (BPlayerState__Tuple tup) {
			keyTuple = tup;
		}

		/**
		 * Scans up to nelem slots from start, wrapping modulo the table length, and returns the
		 * slot of the first tuple that matches or -1 if none does.
		 */
		public int match (int index, int start, int nelem, boolean keyOnly, int mode) {

			BPlayerState__Tuple[] _t = __tables[index];
			int mod = _t.length;
	
			if ((Jak.debugging & 0x40) != 0)  {
				Jak.log.log ("BPlayerState__Tuple:match:" + index + ":" + start + ":" + nelem + ":" + keyOnly + ":" + mode);
				Jak.log.log ("Tuple=" + keyTuple);
				Jak.log.log ("Outputs are");
				Jak.log.log ("  name:" + name);
				Jak.log.log ("  state:" + state);
			}
			
			for (;nelem > 0; start = (start + 1) % mod, nelem--) {
				BPlayerState__Tuple _te = _t[start];
				// An empty slot means the probe chain has ended, unless mode is negative,
				// in which case the scan goes on past it.
				if (_te == null) {
					// An empty slot ends the search unless mode is negative
					if (mode >= 0)
						break;
					continue;
				} else if (_te == __hole){
					continue;
				}
				// Skip freed tuples	
				else if (_te.isFree) {
					// A freed tuple is replaced by the hole marker so that later probes skip it
					// and do not stop there.
					_t[start] = __hole;
					continue;
				}
				
				if ((Jak.debugging & 0x40) != 0)
						Jak.log.log ("t" + start + ":" + _te);
				
				// Try to unify the tuple with this one
				try {
					// Undoes bindings left by the previous candidate before trying this one.
					if (cp != null)
						cp.backtrack ();
					
					// A null variable means the field was ground, so it is compared with equals;
					// otherwise the variable is unified and may bind.
					if (name == null ? !keyTuple.name.equals (_te.name) : !name.unify (_te.name))
						continue;
					
					// When only the key is being checked, a match on name is enough.
					if (keyOnly)
						return start;
					
					if (state == null ? !keyTuple.state.equals (_te.state) : !state.unify (_te.state))
						continue;
					
					// It's a match
					return start;
				} catch (Exception e) {
				}
			}

			return -1;
		}

		public int hash (int index) {
			// A cursor with no key tuple hashes to 0.
			return keyTuple == null ? 0 : keyTuple.hash (index);
		}

		public ChoicePoint getChoicePoint () {
			// The choice point comes from the environment of whichever variable is unbound, name
			// first; it is null when both fields are ground.
			if (name != null)
				return name.getEnv ().newChoicePoint ();
			if (state != null)
				return state.getEnv ().newChoicePoint ();

			return null;
		}

		// Return true if the tuple in this cursor is ground with
		// respect to the key fields
		public boolean isKeyGround () {

			// This returns false whenever name is held as an unbound variable.
			if (name != null)
				return false;
			return true;
		}

	}

	public int keyIndex () {return 0;}
	public int fullIndex () {return 0;}
	/**
	 * Two tables are kept: table 0 is keyed by name and table 1 is hashed to 0.
	 */
	public int nIndexes () {return 2;}

	public Tuple newTuple () {
		return new BPlayerState__Tuple ();
	}

	public Tuple getTuple (int tab, int index) {
		return __tables[tab][index];
	}

	public Tuple[] newTable (int sz) {
		return new BPlayerState__Tuple[sz];
	}

	public Tuple[][] newTables (int sz) {
		return new BPlayerState__Tuple[sz][];
	}

	public Tuple[] getTable (int i) {
		return __tables[i];
	}

	public Tuple[][] getTables () {
		return __tables;
	}

	public void setTables (Tuple[][] tabs) {
		__tables = (BPlayerState__Tuple[][])tabs;
	}

	public BeliefSetCursor newCursor (Tuple tup) {
		if (tup instanceof BPlayerState__Tuple) 
			return new TupleCursor ((BPlayerState__Tuple)tup);

		return null;
	}

	public void add (String name, String state) throws BeliefSetException {
		add (name, state, Cursor.TRUE);
	}
	/**
	 * bs gives the belief state the assertion is made under; the two-argument form uses
	 * Cursor.TRUE.
	 */
	public void add (String name, String state, BeliefState bs) throws BeliefSetException {
		BPlayerState__Tuple _t = new BPlayerState__Tuple ();

		/* Arg 0: name */
		_t.name = name;

		/* Arg 1: state */
		_t.state = state;

		super.assertTuple (_t, bs);
	}


	public void remove (String name, String state) throws BeliefSetException {
		remove (name, state, Cursor.TRUE);
	}
	public void remove (String name, String state, BeliefState bs) throws BeliefSetException {
		BPlayerState__Tuple _t = new BPlayerState__Tuple ();

		/* Arg 0: name */
		_t.name = name;

		/* Arg 1: state */
		_t.state = state;

		// Both fields are set, so only a tuple equal in name and state is retracted.
		super.retractTuple (_t, bs);
	}


	// Shared placeholder marking freed table slots
	public static BPlayerState__Tuple __hole = new BPlayerState__Tuple (true);

	public BPlayerState__Tuple[][] __tables;
}
