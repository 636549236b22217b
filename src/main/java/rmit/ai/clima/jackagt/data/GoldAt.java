/*
 * Keeps a set of integer (xCoord, yCoord) pairs in an open-world belief set and answers queries
 * over them. Pairs enter through add and leave through remove, each of which builds a key tuple
 * and hands it, with a belief state, to the superclass. Queries return cursors of the inner
 * GoldAtCursor class, which scan __tables: check fixes both coordinates, while get lets either
 * coordinate be an unbound variable that is bound by unification during the scan. countGold and
 * checkUnknown wrap these cursors in small query objects that count matches or test two cursors in
 * turn.
 */
package rmit.ai.clima.jackagt.data;

public class GoldAt extends aos.jack.jak.beliefset.OpenWorld
{
	/**
	 * Shared marker tuple: match skips slots holding it and writes it into slots whose tuple is
	 * free, and the no-argument cursor uses it as its key.
	 */
	public static GoldAt__Tuple __hole = new GoldAt__Tuple(true);
	
	/**
	 * Indexed first by subset and then by slot; match reads __tables[subset] as one probe table.
	 */
	public GoldAt__Tuple[][] __tables;
	
	public boolean attach(aos.jack.jak.event.EventRecipient client)
	{
		// Returns false exactly when the superclass attach fails; no extra setup is done.
		if (!super.attach(client))
			return false;

		return true;
	}
	
	public aos.jack.jak.beliefset.BeliefSetCursor
	check(int xCoord, int yCoord)
		throws aos.jack.jak.beliefset.BeliefSetException
	{
		GoldAt__Tuple key = new GoldAt__Tuple();
		final GoldAtCursor cursor =
			new GoldAtCursor(key);
		key.xCoord = xCoord;
		key.yCoord = yCoord;
		// No coordinate variable is set on this cursor, so match compares both fields by plain
		// equality and isKeyGround returns true.
		cursor.init(0,this);
		return cursor;
	}
	
	public aos.jack.jak.beliefset.BeliefSetCursor
	get(aos.jack.jak.logic.IntegerVariable xCoord, aos.jack.jak.logic.IntegerVariable yCoord)
		throws aos.jack.jak.beliefset.BeliefSetException
	{
		GoldAt__Tuple key = new GoldAt__Tuple();
		final GoldAtCursor cursor =
			new GoldAtCursor(key);
		
		// A variable that cannot unify with int is rejected before anything is stored in the key.
		if (!xCoord.check_unifiable(int.class))
			throw new aos.jack.jak.beliefset.BeliefSetException
			(	"GoldAt:get:OO: arg 0 xCoord Incorrect Variable type"
			);
		// A bound variable's value goes into the key and is compared by equality; an unbound one
		// is kept on the cursor and unified with each tuple's coordinate. Example: get(x bound to
		// 3, y unbound) matches only tuples with xCoord 3 and binds y to each one's yCoord.
		if (xCoord.isGround()) {
			try {
				key.xCoord = xCoord.as_int();
			} catch (Exception e) {
				throw new aos.jack.jak.beliefset.BeliefSetException
				(	"GoldAt:get:OO: got " + e.toString()
				);
			}
		} else {
			cursor.xCoord = xCoord;
		}
		if (!yCoord.check_unifiable(int.class))
			throw new aos.jack.jak.beliefset.BeliefSetException
			(	"GoldAt:get:OO: arg 1 yCoord Incorrect Variable type"
			);
		if (yCoord.isGround()) {
			try {
				key.yCoord = yCoord.as_int();
			} catch (Exception e) {
				throw new aos.jack.jak.beliefset.BeliefSetException
				(	"GoldAt:get:OO: got " + e.toString()
				);
			}
		} else {
			cursor.yCoord = yCoord;
		}
		cursor.init(-1, this);
		return cursor;
	}
	
	class GoldAtCursor extends aos.jack.jak.beliefset.OpenWorldCursor
	{	GoldAt__Tuple keyTuple = null;
		aos.jack.jak.logic.Variable xCoord;
		aos.jack.jak.logic.Variable yCoord;

		GoldAtCursor()
		{
			super(); keyTuple=GoldAt.__hole;
		}

		GoldAtCursor(GoldAt__Tuple key)
		{
			super(); keyTuple=key;
		}

		/**
		 * Scans up to steps slots from idx, wrapping at the table end, and returns the first
		 * matching slot index or -1. Example: len 8, idx 6, steps 3 visits slots 6, 7 and 0.
		 */
		public int match(int subset,int idx,int steps,boolean keyOnly,int mode)
		{
			GoldAt__Tuple[] base = __tables[subset];
			int len = base.length;
			GoldAt__Tuple tup;
	
			if ((aos.jack.jak.core.Jak.debugging & 0x40)!=0) {
				aos.jack.jak.core.Jak.log.log("GoldAt__Tuple:match:"+subset+":"+idx+":"+steps+":"+keyOnly+":"+mode);
				aos.jack.jak.core.Jak.log.log("Tuple="+keyTuple);
				aos.jack.jak.core.Jak.log.log("Outputs are");
				aos.jack.jak.core.Jak.log.log("  xCoord:"+xCoord);
				aos.jack.jak.core.Jak.log.log("  yCoord:"+yCoord);
			}
			while (steps-->0) {
				tup = base[idx];
				// An empty slot ends the probe only when mode is non-negative; with a negative mode the
				// scan walks past it.
				if (tup==null) {
					if (mode >= 0)
						return -1;
				}
				else if (tup != GoldAt.__hole) {
					// Free tuples are overwritten with the hole marker in place, so later scans
					// skip them.
					if (!tup.isFree) {
						if ((aos.jack.jak.core.Jak.debugging & 0x40)!=0) {
							aos.jack.jak.core.Jak.log.log("t"+idx+":"+tup);
						}
						try {
							if (cp!=null) {
								cp.backtrack();
							}
							// Both coordinates must agree; an exception thrown here is caught
							// below and the slot counts as a non-match.
							if (((xCoord == null)?
								((keyTuple.xCoord == tup.xCoord)):
								(xCoord.unify(tup.xCoord)))
								&&
								((yCoord == null)?
								((keyTuple.yCoord == tup.yCoord)):
								(yCoord.unify(tup.yCoord)))
								)
							{
								if (!keyOnly) {
									return idx;
								}
								else {
									return idx;
								}
							}
						} catch (Exception e) {
						}
					}
					else {
						base[idx] = GoldAt.__hole;
					}
				}
				// The modulo keeps idx inside the table when the scan runs past its last slot.
				idx = (idx+1) % len;
			}
			return -1;
		}
	
		public int hash(int    whichFields) {
			// A null key hashes to 0; otherwise the key tuple chooses the hash from whichFields.
			return keyTuple==null ? 0 : keyTuple.hash(whichFields);
		}
	
		/**
		 * The choice point comes from the first unbound variable's environment, x before y, and is
		 * null when both coordinates are fixed.
		 */
		public aos.jack.jak.logic.ChoicePoint getChoicePoint() {
			if (xCoord != null) {
				return xCoord.getEnv().newChoicePoint();
			}
			if (yCoord != null) {
				return yCoord.getEnv().newChoicePoint();
			}
			return null;
		}
	
		public boolean isKeyGround() {
			if (xCoord != null) {
				return false;
			}
			if (yCoord != null) {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Any failure inside the query is rethrown as a BeliefSetException carrying the original
	 * exception text.
	 */
	public int countGold()
	throws aos.jack.jak.beliefset.BeliefSetException
	{
		CountGoldQuery query = new CountGoldQuery();
		
		try {
			return query.countGold();
		} catch (Exception e) {
			throw new aos.jack.jak.beliefset.BeliefSetException
			("countGold got exception "+e);
		}
	}
	
	class CountGoldQuery extends aos.jack.plugin.view.rt.CleanupCursor
	{
		aos.jack.jak.logic.IntegerVariable xVar;
		aos.jack.jak.logic.IntegerVariable yVar;
		int count;
		aos.jack.jak.cursor.Cursor cursor;
		
		/**
		 * Both variables start unbound, so the get cursor matches every stored pair and count ends
		 * as the number of pairs; count starts at 0 because each call uses a new query object.
		 */
		public int countGold() throws Exception {
			xVar = (aos.jack.jak.logic.IntegerVariable)new_variable(int.class);
			yVar = (aos.jack.jak.logic.IntegerVariable)new_variable(int.class);
	        genCursor(1);
	        while (cursor.next()) {
	        	count++;
	        }
			
			return count;
		}
	
		public Object genObject(int uid) {
			aos.jack.jak.core.Jak.error("illegal Object Construction");

			return null;
		}
	
		/**
		 * uid 1 builds the uid 0 cursor and stores it in the cursor field that countGold loops
		 * over; any other uid reports an error and returns null.
		 */
		public aos.jack.jak.cursor.Cursor genCursor(int uid) throws java.lang.Exception {
			switch (uid) {
				case 0:
					return GoldAt.this.get(xVar, yVar);
				case 1:
					cursor = (aos.jack.jak.beliefset.BeliefSetCursor)genCursor(0); return cursor;
			};
			aos.jack.jak.core.Jak.error("illegal Cursor Construction");

			return null;
		}
		
		public aos.jack.jak.fsm.FSM genFSM(int uid) throws java.lang.Exception {
			aos.jack.jak.core.Jak.error("illegal FSM Construction");

			return null;
		}
		
		public boolean testCondition(int uid) throws java.lang.Exception {
			aos.jack.jak.core.Jak.error("illegal test Construction");

			return false;
		}
	}
	
	public boolean checkUnknown(int x, int y)
	throws aos.jack.jak.beliefset.BeliefSetException
	{
		CheckUnknownQuery query = new CheckUnknownQuery(x, y);
		
		try {
			return query.checkUnknown();
		} catch (Exception e) {
			throw new aos.jack.jak.beliefset.BeliefSetException
			("checkUnknown got exception "+e);
		}
	}
	
	class CheckUnknownQuery extends aos.jack.plugin.view.rt.CleanupCursor
	{
		int x, y;
		
		CheckUnknownQuery(int _x, int _y) {
			x = _x; y = _y;
		}
	
		/**
		 * The plain check runs first and the negated check only if it finds nothing; true is
		 * returned only when neither yields a match.
		 */
		public boolean checkUnknown() throws Exception {
			if (genCursor(0).next()) {
				return false; // if the square is KNOWN... 
			} else if (genCursor(1).next()) {
				return false; // if the square is KNOWN-FREE
			} else {
				return true;  // if the square is still UNKNOWN
			}
		}
	
		public Object genObject(int uid) {
			aos.jack.jak.core.Jak.error("illegal Object Construction");

			return null;
		}
	
		public aos.jack.jak.cursor.Cursor genCursor(int uid) throws java.lang.Exception {
			switch (uid) {
				case 0:
					return GoldAt.this.check(x, y);
				case 1:
					return GoldAt.this.check(x, y).negate();
			};
			aos.jack.jak.core.Jak.error("illegal Cursor Construction");

			return null;
		}
		
		public aos.jack.jak.fsm.FSM genFSM(int uid) throws java.lang.Exception {
			aos.jack.jak.core.Jak.error("illegal FSM Construction");

			return null;
		}
		
		public boolean testCondition(int uid) throws java.lang.Exception {
			aos.jack.jak.core.Jak.error("illegal test Construction");

			return false;
		}
	}
	
	public int keyIndex() {
		return 0;
	}
	
	public int fullIndex() {
		return 0;
	}
	
	/**
	 * Two index tables are reported, while keyIndex and fullIndex both name table 0.
	 */
	public int nIndexes() {
		return 2;
	}
	
	public aos.jack.jak.beliefset.Tuple newTuple() {
		return new GoldAt__Tuple();
	}
	
	/**
	 * No bounds check is made, so a bad tbl or idx throws ArrayIndexOutOfBoundsException.
	 */
	public aos.jack.jak.beliefset.Tuple getTuple(int tbl, int idx) {
		return __tables[tbl][idx];
	}
	
	public aos.jack.jak.beliefset.Tuple[] newTable(int size) {
		return new GoldAt__Tuple[size];
	}
	
	public aos.jack.jak.beliefset.Tuple[][] newTables(int nTables) {
		return new GoldAt__Tuple[nTables][];
	}
	
	public aos.jack.jak.beliefset.Tuple[] getTable(int tbl) {
		return __tables[tbl];
	}
	
	public aos.jack.jak.beliefset.Tuple[][] getTables() {
		return __tables;
	}
	
	public void setTables(aos.jack.jak.beliefset.Tuple[][] datums) {
		// The cast fails with ClassCastException unless the outer array was created as
		// GoldAt__Tuple[][], as newTables does.
		this.__tables = (GoldAt__Tuple[][])datums;
	}
	
	public aos.jack.jak.beliefset.BeliefSetCursor
	newCursor(aos.jack.jak.beliefset.Tuple key)
	{
		// Keys of any other tuple type get no cursor and yield null.
		if (key instanceof GoldAt__Tuple) {
			return new GoldAtCursor((GoldAt__Tuple)key);
		} else {
			return null;
		}
	}
	
	public void
	add(int xCoord, int yCoord)
			throws aos.jack.jak.beliefset.BeliefSetException
	{
		// Without an explicit belief state the pair is asserted with Cursor.TRUE; remove below
		// follows the same rule.
		add(xCoord, yCoord, aos.jack.jak.cursor.Cursor.TRUE);
	}
	
	public void
	add(int xCoord, int yCoord, aos.jack.jak.cursor.BeliefState bs)
			throws aos.jack.jak.beliefset.BeliefSetException
	{
		GoldAt__Tuple key = new GoldAt__Tuple();
		key.xCoord = xCoord;
		key.yCoord = yCoord;
		super.assertTuple(key, bs);
	}
	
	public void
	remove(int xCoord, int yCoord)
			throws aos.jack.jak.beliefset.BeliefSetException
	{
		remove(xCoord, yCoord, aos.jack.jak.cursor.Cursor.TRUE);
	}
	
	public void
	remove(int xCoord, int yCoord, aos.jack.jak.cursor.BeliefState bs)
			throws aos.jack.jak.beliefset.BeliefSetException
	{
		GoldAt__Tuple key = new GoldAt__Tuple();
		key.xCoord = xCoord;
		key.yCoord = yCoord;
		super.retractTuple(key, bs);
	}
	
	public GoldAt() {
	}
	

	public GoldAt(java.lang.String logicname) {
		// The named constructor fills the set by passing logicname to read.
		read(logicname);
	}
}
