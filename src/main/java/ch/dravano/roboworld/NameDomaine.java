/*
 * Models a variable scope linked to an enclosing one. Lookups and updates try the local table
 * first, then climb the parent chain. Return and actual values are handed upward until a subclass
 * that stores them answers; if the chain has none, a RuntimeException is thrown. getThisValue and
 * getSuperValue use parentCode to find the scope of a robot or class and read from it or from
 * above it.
 */
package ch.dravano.roboworld;

import java.util.Hashtable;

public class NameDomaine
{
  protected   Hashtable    listOfVariables;

  protected   Object       parentCode;         // the class or robot whose attributes this scope holds
  protected   NameDomaine  parentNameDomaine;

  private Feedback feedback = Feedback.getFeedback();

  public NameDomaine( NameDomaine pd )
  {
    parentNameDomaine = pd;             //enclosing NameDomaine
    listOfVariables   = new Hashtable();
  }

  /**
   * The only way to create a name. It replaces a local entry of the same name and can hide one in
   * a parent scope.
   */
  public void defineVariable( String n, MikroWeltValue v )
  {
    listOfVariables.put( n, v );
  }

  public MikroWeltValue getValue( String vn ) throws MikroWeltException
  {
    if( listOfVariables.containsKey( vn ) )
    {
      return (MikroWeltValue)listOfVariables.get( vn );
    }
    if( parentNameDomaine == null )
    {
      throw new MikroWeltException( new StringBuffer( "Variable \"" ).append( vn ).append( "\" not found" ).toString() );
    }
    return parentNameDomaine.getValue( vn );
  }

  /**
   * Never creates a variable. An existing name is updated in the nearest scope that holds it, and
   * a name found nowhere throws.
   */
  public void setValue( String vn, MikroWeltValue vv )
             throws MikroWeltException
  {
    if( listOfVariables == null )
    {
      throw new MikroWeltException( "Wert listOfVariables nicht definiert" );
    }
    if( listOfVariables.containsKey( vn ) )
    {
      listOfVariables.put( vn, vv );
    }
    else
    {
      if( parentNameDomaine == null )
      {
        throw new MikroWeltException( new StringBuffer( "Variable nicht gefunden" ).append( parentCode ).toString() );
      }
      parentNameDomaine.setValue( vn, vv );
    }
  }

  // only our local attributes, not this for the parent
  public MikroWeltValue getThisValue( String vn ) throws MikroWeltException
  {
    // Climbs until it reaches a scope belonging to a robot or class, then reads from there, still
    // falling back to that scope's parents.
    if( parentCode instanceof UrRobot )
    {
      return getValue( vn );
    }
    else if( parentCode instanceof MikroWeltKlasse )
    {
      return getValue( vn );
    }
    else
    {
      return parentNameDomaine.getThisValue( vn );
    }
  }

  // only attributes of superclasses, skip attributes of this
  public MikroWeltValue getSuperValue( String vn ) throws MikroWeltException
  {
    // Finds the robot or class scope as getThisValue does, then starts from its parent, so names
    // defined in that scope itself are skipped.
    if( parentCode instanceof UrRobot )
    {
      return parentNameDomaine.getThisValue( vn );
    }
    else if( parentCode instanceof MikroWeltKlasse )
    {
      return parentNameDomaine.getThisValue( vn );
    }
    else
    {
      return parentNameDomaine.getSuperValue( vn );
    }
  }

  public void setReturnValue( MikroWeltValue av )
  {
    if( parentNameDomaine == null )
    {
      throw new RuntimeException( "Return ausserhalb einer Operation" );
    }
    parentNameDomaine.setReturnValue( av );
  }

  public boolean hasReturned()
  {
    if( parentNameDomaine == null )
    {
      throw new RuntimeException( "Return ausserhalb einer Operation" );
    }
    return parentNameDomaine.hasReturned();
  }

  public MikroWeltValue getReturnValue()
  {
    if( parentNameDomaine == null )
    {
      throw new RuntimeException( "Return ausserhalb einer Operation" );
    }
    return parentNameDomaine.getReturnValue();
  }

  public String toString()
  {
    // Prints this table followed by every enclosing one, innermost first.
    if( parentNameDomaine != null )
    {
      return new StringBuffer().append( listOfVariables ).append( parentNameDomaine ).toString();
    }
    else
    {
      return new StringBuffer().append( listOfVariables ).toString();
    }
  }

  public MikroWeltValue getActualValue()
  {
    if( parentNameDomaine == null )
    {
      throw new RuntimeException( "Ausserhalb einer Operation" );
    }
    return parentNameDomaine.getActualValue();
  }

  public void setActualValue( MikroWeltValue value )
  {
    if( parentNameDomaine == null )
    {
      throw new RuntimeException( "Ausserhalb einer Operation" );
    }
    parentNameDomaine.setActualValue( value );
  }
}
