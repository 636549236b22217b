/*
 * Stores gold locations as integer (x, y) pairs in an open-world belief set, where a location can
 * be believed present, believed absent, or unknown. Each query builds a BGoldAt__Tuple holding the
 * ground arguments and a GoldCursor holding any unbound variables. The cursor's match then probes
 * the tuple tables in __tables with wrap-around, comparing or unifying each stored tuple's fields.
 * countGold and checkUnknown wrap these queries in CleanupCursor subclasses that build cursors by
 * number through genCursor. add and remove build a tuple and pass it, with a belief state, to the
 * base class's assertTuple and retractTuple.
 */
package rmit.ai.clima.jackagt.data;

import aos.jack.jak.beliefset.BeliefSetCursor;
import aos.jack.jak.beliefset.BeliefSetException;
import aos.jack.jak.beliefset.OpenWorld;
import aos.jack.jak.beliefset.OpenWorldCursor;
import aos.jack.jak.beliefset.Tuple;
import aos.jack.jak.core.Jak;
import aos.jack.jak.cursor.BeliefState;
import aos.jack.jak.cursor.Cursor;
import aos.jack.jak.event.EventRecipient;
import aos.jack.jak.fsm.FSM;
import aos.jack.jak.logic.ChoicePoint;
import aos.jack.jak.logic.IntegerVariable;
import aos.jack.jak.logic.Variable;
import aos.jack.plugin.view.rt.CleanupCursor;

// Open-world belief set of gold locations, keyed by x and y coordinates
public class BGoldAt extends OpenWorld
{
	/**
	 * Shared marker for emptied slots: match skips it and keeps probing, whereas a null slot can
	 * end the probe.
	 */
	public static BGoldAt__Tuple __hole = new BGoldAt__Tuple ( true );
	public BGoldAt__Tuple[][] __tables;
	class GoldCursor extends OpenWorldCursor
	{
		public Variable xCoord;
		public Variable yCoord;
		public BGoldAt__Tuple tuple = null;
		// Scans up to limit slots from offset and returns the slot of the first matching tuple, or -1
		public int match ( int dim , int offset , int limit , boolean keyOnly , int mode )
		{
			BGoldAt__Tuple[] ts = __tables[dim];
			int tableLen = ts.length;
			if ( ( Jak.debugging  & 0x40 ) != 0 )
			{
				Jak.log.log( "BGoldAt__Tuple:match:" + dim + ":" + offset + ":" + limit + ":" + keyOnly + ":" + mode );
				Jak.log.log( "Tuple=" + tuple );
				Jak.log.log ( "Outputs are" );
				Jak.log.log ( "  xCoord:" + xCoord );
				Jak.log.log ( "  yCoord:" + yCoord );
			}
			// The index wraps modulo the table length, so with 8 slots, offset 6 and limit 4 the
			// slots visited are 6, 7, 0 and 1.
			for ( int t = offset; limit > 0; t = ( t + 1 ) % tableLen , limit-- )
			{
				BGoldAt__Tuple tuple = ts[t];
				if ( tuple == null )
				{
					// With mode 0 (check) an empty slot ends the search with -1. With mode -1
					// (get) the scan skips it and continues until limit runs out.
					if ( mode >= 0 ) return -1;
					continue;
				}
				if ( tuple == __hole  ) continue;
				// A freed tuple is overwritten with __hole in place, so later scans skip it
				// without testing isFree again.
				if ( tuple.isFree ) { ts[t] = __hole; continue; }
				if ( ( Jak.debugging  & 0x40 ) != 0 ) Jak.log.log ( "t"+t+":"+tuple );
				try
				{
					if ( cp != null ) cp.backtrack ();
					// A null variable means the argument was ground, so the stored value is
					// compared with the cursor's own tuple. Otherwise the variable is unified with
					// it. A mismatch or an exception moves on to the next slot.
					if ( xCoord == null ? this.tuple.xCoord != tuple.xCoord : !xCoord.unify ( tuple.xCoord ) ) continue;
					if ( yCoord == null ? this.tuple.yCoord != tuple.yCoord : !yCoord.unify ( tuple.yCoord ) ) continue;
					if ( !keyOnly ) return t;
					return t;
				}
				catch ( Exception e ) { continue; }
			}
			return -1;
		}
		public int hash ( int use )
		{
			return tuple == null ? 0 : tuple.hash ( use );
		}
		public ChoicePoint getChoicePoint ()
		{
			// The choice point comes from the environment of the first unbound variable. When both
			// coordinates were ground there is none and null is returned.
			if ( xCoord != null ) return xCoord.getEnv().newChoicePoint ();
			if ( yCoord != null ) return yCoord.getEnv().newChoicePoint ();
			return null;
		}
		public GoldCursor ()
		{
			this.tuple = __hole;
		}
		public GoldCursor ( BGoldAt__Tuple tuple )
		{
			this.tuple = tuple;
		}
		/**
		 * True only when both arguments were ground, since get leaves a coordinate variable only
		 * when it was unbound.
		 */
		public boolean isKeyGround ()
		{
			if ( xCoord != null ) return false;
			if ( yCoord != null ) return false;
			return true;
		}
	}
	/**
	 * Both coordinates are ground here, so no variables are set and the cursor starts in mode 0.
	 */
	public BeliefSetCursor check (int xCoord, int yCoord ) throws BeliefSetException
	{
		BGoldAt__Tuple tuple = new BGoldAt__Tuple();
		GoldCursor cursor = new GoldCursor( tuple );
		tuple.xCoord = xCoord;
		tuple.yCoord = yCoord;
		cursor.init ( 0, this );		
		return cursor;
	}
	/**
	 * Example: x ground at 3 and y unbound gives tuple.xCoord = 3 and cursor.yCoord = y. The
	 * cursor starts in mode -1, and each next can bind y to the y of a stored tuple whose x is 3.
	 */
	public BeliefSetCursor get (IntegerVariable xCoord, IntegerVariable yCoord ) throws BeliefSetException
	{
		BGoldAt__Tuple tuple = new BGoldAt__Tuple();
		GoldCursor cursor = new GoldCursor( tuple );
		// Rejects a variable that cannot unify with int before its value is read or stored.
		if ( !xCoord.check_unifiable( int.class ) ) throw new BeliefSetException( "BGoldAt:get:OO: arg 0 xCoord Incorrect Variable type" );
		if ( xCoord.isGround() )
		{
			try
			{ tuple.xCoord = xCoord.as_int(); }
			catch ( Exception e ) { throw new BeliefSetException( "BGoldAt:get:OO: got " + e.toString() ); }
		}
		else { cursor.xCoord = xCoord;	}
		if ( !yCoord.check_unifiable( int.class ) ) throw new BeliefSetException( "BGoldAt:get:OO: arg 1 yCoord Incorrect Variable type" );
		if ( yCoord.isGround() )
		{
			try
			{ tuple.yCoord = yCoord.as_int(); }
			catch ( Exception e ) { throw new BeliefSetException( "BGoldAt:get:OO: got " + e.toString() ); }
		}
		else { cursor.yCoord = yCoord;	}
		cursor.init ( -1, this );		
		return cursor;
	}
	class CountGold  extends CleanupCursor
	{
		IntegerVariable x;
		IntegerVariable y;
		/**
		 * Starts at 0 and is never reset, so each counting run needs a fresh instance.
		 */
		int count;
		Cursor cursor;
		public Object genObject ( int number )
		{
			Jak.error ( "illegal Object Construction"  );
			return null;
		}
		public Cursor genCursor ( int number ) throws Exception
		{
			switch ( number )
			{
				case 0: return BGoldAt.this.get ( x, y );
				// Case 1 keeps the get cursor in the field so that countGold can iterate it after
				// the call.
				case 1: return cursor = ( BeliefSetCursor ) genCursor ( 0 ); 
				default: Jak.error ( "illegal Cursor Construction"  );
			}
			return null;
		}
		public FSM genFSM ( int number ) throws Exception
		{
			Jak.error ( "illegal FSM Construction"  );
			return null;
		}
		public boolean testCondition ( int number ) throws Exception
		{
			Jak.error ( "illegal test Construction"  );
			return false;
		}
		public CountGold ()
		{
		}
		public int countGold () throws Exception
		{
			// Both variables are new and unbound, so the count is the number of solutions the get
			// cursor yields for an unrestricted query.
			x = (IntegerVariable) new_variable ( int.class );
			y = (IntegerVariable) new_variable ( int.class );

			genCursor ( 1 );
			while ( cursor.next() ) count++;
			return count;
		}
	}
	public int countGold () throws BeliefSetException
	{
		// A new CountGold per call keeps count starting from 0. Any exception is rethrown as a
		// BeliefSetException.
		CountGold cursor = new CountGold( );
		try { return cursor.countGold(); }
		catch ( Exception e )
			{ throw new BeliefSetException ( "countGold got exception " + e ); }
	}
	class CheckUnknown  extends CleanupCursor
	{
		int x;
		int y;
		public Object genObject ( int number )
		{
			Jak.error ( "illegal Object Construction"  );
			return null;
		}
		public Cursor genCursor ( int number ) throws Exception
		{
			switch ( number )
			{
				case 0: return BGoldAt.this.check ( x, y );
				// The negated check succeeds when the location is believed absent rather than
				// merely not stored.
				case 1: return BGoldAt.this.check ( x, y ).negate();
				default: Jak.error ( "illegal Cursor Construction"  );
			}
			return null;
		}
		public FSM genFSM ( int number ) throws Exception
		{
			Jak.error ( "illegal FSM Construction"  );
			return null;
		}
		public boolean testCondition ( int number ) throws Exception
		{
			Jak.error ( "illegal test Construction"  );
			return false;
		}
		public CheckUnknown ( int x, int y )
		{
			this.x = x;
			this.y = y;
		}
		public boolean checkUnknown ( ) throws Exception
		{
			// If the location IS in the belief set
			// then we FAIL 
			if ( genCursor ( 0 ).next() ) return false;
			// If the location is known NOT to be in the belief set
			// then we FAIL as well
			if ( genCursor ( 1 ).next() ) return false;
			// Reached only when the location is neither believed present nor believed absent,
			// which is the unknown case in an open world.
			return true;
		}
	}
	public boolean checkUnknown (int x, int y ) throws BeliefSetException
	{
		CheckUnknown cursor = new CheckUnknown( x, y );
		try { return cursor.checkUnknown(); }
		catch ( Exception e )
			{ throw new BeliefSetException ( "checkUnknown got exception " + e ); }
	}
	public boolean attach ( EventRecipient  to )
	{
		if ( !super.attach ( to ) ) return false;
		return true;
	}
	public BGoldAt ()
	{
	}
	public BGoldAt ( String name )
	{
		read ( name );
	}
	public int keyIndex ()
	{
		return 0;
	}
	public int fullIndex ()
	{
		return 0;
	}
	/**
	 * Two tables are declared, and keyIndex and fullIndex both return table 0.
	 */
	public int nIndexes ()
	{
		return 2;
	}
	public Tuple newTuple ()
	{
		return new BGoldAt__Tuple();
	}
	public Tuple getTuple ( int table , int index )
	{
		return __tables [ table ] [ index ];
	}
	public Tuple[] newTable ( int len )
	{
		return new BGoldAt__Tuple [ len ];
	}
	public Tuple[][] newTables ( int len )
	{
		return new BGoldAt__Tuple [ len ] [];
	}
	public Tuple[] getTable ( int which )
	{
		return __tables [ which ];
	}
	public Tuple[][] getTables ()
	{
		return __tables;
	}
	public void setTables ( Tuple[][] tuples )
	{
		// The argument must really be a BGoldAt__Tuple array, or the cast throws
		// ClassCastException.
		__tables = ( BGoldAt__Tuple[][] ) tuples;
	}
	public BeliefSetCursor newCursor ( Tuple tuple )
	{
		// Tuples of any other type get no cursor and yield null.
		if ( tuple instanceof BGoldAt__Tuple )
			return new GoldCursor ( ( BGoldAt__Tuple ) tuple );
		return null;
	}

	public void add (int xCoord, int yCoord  ) throws BeliefSetException
	{
		// Without an explicit belief state, the location is asserted as Cursor.TRUE.
		add ( xCoord, yCoord,
		 Cursor.TRUE );
	}
	public void add (int xCoord, int yCoord , BeliefState belief  ) throws BeliefSetException
	{
		BGoldAt__Tuple tuple = new BGoldAt__Tuple();
		tuple.xCoord = xCoord;
		tuple.yCoord = yCoord;
		super.assertTuple ( tuple , belief );
	}
	public void remove (int xCoord, int yCoord  ) throws BeliefSetException
	{
		// Without an explicit belief state, the retraction uses Cursor.TRUE.
		remove ( xCoord, yCoord,
		 Cursor.TRUE );
	}
	public void remove (int xCoord, int yCoord , BeliefState belief  ) throws BeliefSetException
	{
		BGoldAt__Tuple tuple = new BGoldAt__Tuple();
		tuple.xCoord = xCoord;
		tuple.yCoord = yCoord;
		super.retractTuple ( tuple , belief );
	}
}
