/*
 * Base of runtime values in robot programs. Each value carries a type name and, once
 * setSerialNumber runs, a serial id. Factory methods build boolean, int or robot reference values.
 * storeValue and get keep values in a global table keyed by that id, and instanceOf checks a
 * value's type against the class hierarchy of the current Situation.
 */
package ch.dravano.roboworld;

import java.util.Hashtable;

public abstract class MikroWeltValue
{
  /**
   * Type names, as declared in robot classes.
   */
  public static final String       INTEGER            = "int";
  public static final String       VOID               = "void";

  public static final String       BOOLEAN            = "boolean";
  public static final String       STRING             = "string";

  public static final String       NO                 = "false";
  public static final String       YES                = "true";

  public static final String       TEST_EQUALITY      = "equals()";

  /**
   * Shared counter; the first value numbered gets the id "1".
   */
  public static int                nextSerialNumber   = 0;

  public static Hashtable   storage            = new Hashtable();  // Attribute unter SerialNumber

  protected String           serialNumber;

  protected String           type;

  public String getType()
  {
    return type;
  }

  protected synchronized void setSerialNumber()
  {
    nextSerialNumber++;
    serialNumber = new Integer( nextSerialNumber ).toString();
  }

  /**
   * "boolean" starts false, "int" 0, any other type name is an empty robot reference of that type.
   */
  public static MikroWeltValue getInitialised( String tp )
  {
    if( BOOLEAN.equals( tp ) )
    {
      return new MikroWeltBoolean( false );
    }
    else if( INTEGER.equals( tp ) )
    {
      return new MikroWeltInteger( 0 );
    }
    else
    {
      return new MikroWeltRobotReference( tp );
    }
  }

  public abstract Object getValue();

  /**
   * Both throw unless a subclass of matching type overrides them, so reading a robot reference as
   * boolean fails with a MikroWeltException.
   */
  public boolean booleanValue() throws MikroWeltException
  {
    throw new MikroWeltException( "wrong type" );
  }

  public int getIntValue() throws MikroWeltException
  {
    throw new MikroWeltException( "wrong type" );
  }

  public String getID()
  {
    return serialNumber;
  }

  public void storeValue()
  {
    storage.put( serialNumber, this );
  }

  public static MikroWeltValue get( String id ) throws MikroWeltException
  {
    // Looks up the id returned by getID. A value never passed to storeValue is not found, and the
    // call throws.
    MikroWeltValue v = (MikroWeltValue)storage.get( id );
    if( v == null )
    {
      throw new MikroWeltException( "Nicht Ihr Fehler: Wert befindet sich nicht im Speicher" );
    }
    return v;
  }

  public static MikroWeltValue defineValue( int i )
  {
    return new MikroWeltInteger( i );
  }

  public static MikroWeltValue defineValue( boolean b )
  {
    return new MikroWeltBoolean( b );
  }

  public static MikroWeltValue defineValue( UrRobot ur )
  {
    return new MikroWeltRobotReference( ur );
  }

  public boolean equals( Object o )
  {
    if( o == null )
    {
      return false;
    }

    if( !( o instanceof MikroWeltValue ) )
    {
      return false;
    }

    MikroWeltValue v = (MikroWeltValue)o;
    // Equal only when type names match and the wrapped values are equal. A reference holding no
    // robot equals only another one holding none.
    if( !v.type.equals( type ) )
    {
      return false;
    }

    if( v.getValue() == null ? getValue() == null : v.getValue().equals( getValue() ) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public String toString()
  {
    return new StringBuffer().append( getValue() ).toString();
  }

  public boolean instanceOf( String sup )
  {
    // An identical name string answers at once. Otherwise both names are looked up as classes in
    // the current Situation, and the superclass chain is walked.
    if( sup == getType() )
    {
      return true;
    }

    Situation       s    = Situation.aktuelleSituation;

    MikroWeltKlasse sub  = s.getKlasse( getType() );

    MikroWeltKlasse sup2 = s.getKlasse( sup );

    return isInstanceOf( sub, sup2 );
  }

  public static boolean isInstanceOf( MikroWeltKlasse sub, MikroWeltKlasse sup )
  {
    // Unknown classes give false. With C extends B, isInstanceOf(C, A) checks C, then B, then B's
    // superclass, and ends false at a class without one.
    if( sub == null || sup == null )
    {
      return false;
    }

    if( sub == sup )
    {
      return true;
    }

    MikroWeltKlasse ok = sub.getOberKlasse();
    if( ok == null )
    {
      return false;
    }
    return isInstanceOf( ok, sup );
  }
}
