/*
 * Scope of one operation call. It ends the upward delegation by storing the return value and the
 * last statement result itself.
 */
package ch.dravano.roboworld;

public class OperationsNameDomaine extends NameDomaine
{
  private MikroWeltValue actualValue;
  private transient MikroWeltValue returnValue;

  public OperationsNameDomaine( NameDomaine pd )
  {
    super( pd );
  }

  public void setReturnValue( MikroWeltValue av )
  {
    returnValue = av;
    System.out.println( "Set:" + av );
  }

  public boolean hasReturned()
  {
    System.out.println( "Has returned" + returnValue );
    // A null return value does not count as returned, so only a non-null value stops the
    // operation.
    if( returnValue != null )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public MikroWeltValue getReturnValue()
  {
    System.out.println( "Get:" + returnValue );
    return returnValue;
  }

  public MikroWeltValue getActualValue()
  {
    System.out.println( "Get actual:" + actualValue );
    return actualValue;
  }

  public void setActualValue( MikroWeltValue value )
  {
    System.out.println( "Set actual:" + value );
    actualValue = value;
  }
}
