package ch.dravano.roboworld;

/**
 * Return statement: stores the actual value, left by the preceding expression, as the operation's
 * return value.
 */
public class MikroWeltReturn extends MikroWeltCode
{
  private MikroWeltCode mikroWeltCode;
  private boolean       value;
  private String        fieldName;

  public MikroWeltReturn( String cd )
  {
  }

  protected MikroWeltReturn()
  {
  }

  public MikroWeltCode getNewRuntimeInstance( UrRobot            ar,
                                              MikroWeltOperation po,
                                              NameDomaine        nd,
                                              MikroWeltKlasse    type
                                            ) throws MikroWeltException
  {
    MikroWeltReturn nc = new MikroWeltReturn();

    nc.nameDomaine = nd;

    return nc;
  }

  public ExecutionStatus executeNextStep() throws MikroWeltException
  {
    System.out.println( "0" );

    if( nameDomaine == null )
    {
      throw new MikroWeltException( "Wert nameDomaine nicht zugewiesen" );
    }

    System.out.println( "3" + nameDomaine.getActualValue() );

    nameDomaine.setReturnValue( nameDomaine.getActualValue() );

    return new ExecutionStatus( actingRobot, nameDomaine.getActualValue() );
  }

  /**
   * True when the statement starts with "return" and false when it has none. A "return" later in
   * the text throws MISSING_ATTRIBUTE. A name that only begins with "return", such as returnHome,
   * is no return.
   */
  public static boolean isPartOf( String cd ) throws MikroWeltParsingException
  {
    int p = cd.indexOf( "return" );
    int e = p + "return".length();
    if( p > -1 && cd.length() > e && Character.isJavaIdentifierPart( cd.charAt( e ) ) )
    {
      p = -1;
    }
    if( p > 0 )
    {
      throw new MikroWeltParsingException( MikroWeltParsingException.MISSING_ATTRIBUTE );
    }
    if( p == 0 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
