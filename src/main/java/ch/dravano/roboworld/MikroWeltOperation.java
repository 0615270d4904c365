/*
 * Holds a parsed method or control-structure body as a list of statement templates and runs it one
 * step per call. parseMethodBody splits the source into instructions: plain statements become
 * expression, assignment and return objects, and blocks become loop, while and if objects.
 * getNewRuntimeInstance makes a fresh executor that shares that list but has its own position,
 * scope and robot. executeNextStep turns each statement into a runtime instance in turn and steps
 * it. Results pass on through the scope's actual value, and a stored return value ends the
 * operation early.
 */
package ch.dravano.roboworld;

import java.util.Vector;

public class MikroWeltOperation extends MikroWeltCode
{
  /**
   * getNewRuntimeInstance tests this marker by identity. That works because the body constructor
   * assigns this very constant.
   */
  public static final String CONTROL_STRUCTURE_BODY = "body of if, while, loop";

  protected Vector           codeBefehle        = new Vector();
  /**
   * Index of the running statement. In a runtime instance, -1 means no statement has started yet.
   */
  protected int              codeBefehleNr;
  protected MikroWeltCode    nextCode;

  private boolean            operationHasReturned;

  private String             signatur;

  private String             returnType;

  protected MikroWeltOperation()
  {
  }

  public MikroWeltOperation( String cd, String sig, String rt )
                      throws MikroWeltParsingException
  {
    super( cd.trim() );

    setSignature( sig );

    returnType = rt;

    parseMethodBody( cd.trim() );
  }

  public MikroWeltOperation( String cd, String sig )
                      throws MikroWeltParsingException
  {
    super( cd.trim() );

    setSignature( sig );

    // Splits at the first space: "boolean istFrei()" gives returnType "boolean" and signatur
    // "istFrei()".
    int    pb  = sig.indexOf( " " );
    if( pb == -1 )
    {
      returnType = "";
    }
    else
    {
      returnType = sig.substring( 0, pb );
    }

    signatur   = sig.substring( pb + 1 );

    parseMethodBody( cd.trim() );
  }

  public void setSignature( String s ) throws MikroWeltParsingException
  {
    signatur = s.trim();

    if( signatur.indexOf( " " ) == -1 )
    {
      throw new MikroWeltParsingException( "Missing Returntyp" );
    }

    if( signatur.indexOf( "(" ) == -1 )
    {
      throw new MikroWeltParsingException( "Missing Parenthesis (" );
    }

    if( signatur.indexOf( ")" ) == -1 )
    {
      throw new MikroWeltParsingException( "Missing closing Parenthesis )" );
    }
  }

  /**
   * for bodies of if, while and loop
   */
  public MikroWeltOperation( String cd, MikroWeltOperation po )
                      throws MikroWeltParsingException
  {
    super( cd.trim() );

    // The return type must be set before parsing, because return statements in the body choose
    // their expression class by it.
    returnType = po.getReturnType();

    parseMethodBody( cd.trim() );

    signatur = CONTROL_STRUCTURE_BODY;
  }

  public MikroWeltCode getNewRuntimeInstance( UrRobot            ar,
                                              MikroWeltOperation po,
                                              NameDomaine        nd,
                                              MikroWeltKlasse    type
                                            ) throws MikroWeltException
  {
    MikroWeltOperation nc = new MikroWeltOperation();

    nc.parentOperation = po;

    // A control-structure body gets a plain scope over the caller's scope nd, so its variables and
    // returns reach the enclosing operation. A method gets an OperationsNameDomaine over the
    // robot's scope, which keeps its own return and actual value.
    if( signatur == CONTROL_STRUCTURE_BODY )
    {
      nc.nameDomaine     = new NameDomaine( nd );
    }
    else
    {
      nc.nameDomaine     = new OperationsNameDomaine( ar.getNameDomaine() );
    }
    nc.actingRobot     = ar;

    nc.returnType      = this.returnType;
    // The statement list is shared, not copied. Only codeBefehleNr, nextCode and the scope belong
    // to each instance.
    nc.codeBefehle     = this.codeBefehle;
    nc.signatur        = this.signatur;

    nc.codeBefehleNr   = -1;

    nc.methodFromType  = type;

    return nc;
  }

  public MikroWeltCode getNewRuntimeInstance( UrRobot            ar,
                                              MikroWeltOperation po,
                                              NameDomaine        nd
                                            ) throws MikroWeltException
  {
    return getNewRuntimeInstance( ar, po, nd, ar.getKlasse() );
  }

  public ExecutionStatus executeNextStep() throws MikroWeltException
  {
    // zuerst die Statements durchgehen
    if( codeBefehleNr == -1 && codeBefehle.size() > 0 )
    {
      // On the first call the first template becomes a runtime instance. With an empty list
      // nextCode stays null, and the step below finishes at once with no value.
      nextCode = (MikroWeltCode)codeBefehle.elementAt( 0 );
      // For a method defined in a class other than the robot's own, the defining class is passed
      // on explicitly. Control structures and own-class statements use the three-argument form.
      if( methodFromType!=actingRobot.getKlasse() && !( nextCode instanceof MikroWeltControlStructure ) )
      {
        nextCode = nextCode.getNewRuntimeInstance( actingRobot, this, nameDomaine, methodFromType );
      }
      else
      {
        nextCode = nextCode.getNewRuntimeInstance( actingRobot, this, nameDomaine );
      }
      codeBefehleNr++;
    }

    if( nextCode == null )
    {
      return new ExecutionStatus( actingRobot, null );
    }

    ExecutionStatus es = nextCode.executeNextStep();

    if( es.hasTerminated() )
    {
      // A return anywhere inside the finished statement, even in a nested body sharing this scope
      // chain, ends the operation here and skips the remaining statements.
      if( nameDomaine.hasReturned() )
      {
        return new ExecutionStatus( actingRobot, nameDomaine.getReturnValue() );
      }
      // The result becomes the scope's actual value. For "return x", the expression's value is
      // stored here, and the following MikroWeltReturn then copies it into the return value.
      nameDomaine.setActualValue( es.getReturnValue() );
      codeBefehleNr++;

      // After the last statement the operation finishes with the last result. Otherwise the next
      // statement is prepared now and starts on the next call, so each call does at most one step.
      if( codeBefehleNr == codeBefehle.size() )
      {
        return new ExecutionStatus( actingRobot, es.getReturnValue() );
      }

      nextCode = (MikroWeltCode)codeBefehle.elementAt( codeBefehleNr );
      nextCode = nextCode.getNewRuntimeInstance( actingRobot, this, nameDomaine, methodFromType );

      return new ExecutionStatus( actingRobot );
    }

    return new ExecutionStatus( actingRobot );
  }

  public String getSignatur()
  {
    return signatur;
  }

  protected void parseMethodBody( String s ) throws MikroWeltParsingException
  {
    // Each round cuts the next instruction off the front of s. An nxtbrk of -1 ends the loop.
    int    nxtbrk  = Parser.getEndOfNextInstruction( s );
    String nxtinst = "";

    MikroWeltCode mwc  = null;
    MikroWeltCode mwc1 = null;

    while( nxtbrk > -1 )
    {
      try
      {

        nxtinst = s.substring( 0, nxtbrk + 1 );
        if( Parser.isSimpleInstruction( nxtinst ) )
        {
          String stmnt = nxtinst.substring( 0, nxtbrk ).trim();  //without ;
          // For "return expr" the expression object goes in first and the MikroWeltReturn marker
          // after it, so the value is stored as the actual value before the marker reads it.
          if( MikroWeltReturn.isPartOf( stmnt ) )
          {
            int p = stmnt.indexOf( "return" );
            mwc1 = new MikroWeltReturn();
            stmnt = stmnt.substring( p + "return".length() ).trim();
            // The declared type decides the parsing: boolean and int returns take an expression,
            // any other type must be an instantiation, and anything else fails.
            if( getReturnType().equals( MikroWeltValue.BOOLEAN ) )
            {
              mwc = new MikroWeltBooleanExpression( stmnt );
            }
            else if( returnType.equals( MikroWeltValue.INTEGER ) )
            {
              mwc = new MikroWeltBooleanExpression( stmnt );
            }
            else
            {
              if( MikroWeltInstantiation.isPartOf( stmnt ) )
              {
                mwc = new MikroWeltInstantiation( stmnt );
              }
              else
              {
                throw new MikroWeltParsingException( "Kein Rückgabewert in:" + stmnt );
              }
            }
          }
          else
          {
            if( MikroWeltInstantiation.isPartOf( stmnt ) )
            {
              mwc = new MikroWeltInstantiation( stmnt );
            }
            else
            {
              mwc = new MikroWeltCode( stmnt );

            }
          }
          codeBefehle.addElement( mwc );

          // An assignment gets a second entry after its value expression, so the right-hand side
          // runs first.
          if( MikroWeltAssignment.isPartOf( stmnt ) )
          {
            mwc = new MikroWeltAssignment( stmnt );
            codeBefehle.addElement( mwc );
          }
          if( mwc1 != null )
          {
            codeBefehle.addElement( mwc1 );
            mwc1 = null;
          }
        }
        else
        {
          // Not a simple instruction, so the whole block is taken, and the keyword tests below
          // pick loop, while or if.
          nxtbrk = Parser.getEndOfBlock( s );
          String nxtint = s.substring( 0, nxtbrk + 1 ).trim();

          if( Parser.isPartOf( nxtint, "loop" ) )
          {
            MikroWeltLoop mwl = null;
            try
            {
              mwl = new MikroWeltLoop( nxtint, this );
            }
            catch( Exception e )
            {
              feedBack.addLine( e.toString() );
            }
            // A block that failed to parse is reported above and left out.
            if( mwl != null ) codeBefehle.addElement( mwl );
          }

          if( Parser.isPartOf( nxtint, "while" ) )
          {
            MikroWeltWhile mwl = null;
            try
            {
              mwl = new MikroWeltWhile( nxtint, this );
            }
            catch( Exception e )
            {
              feedBack.addLine( e.toString() );
              e.printStackTrace();
            }
            if( mwl != null ) codeBefehle.addElement( mwl );
          }

          if( Parser.isPartOf( nxtint, "if" ) )
          {
            MikroWeltIfElse mwl = null;
            try
            {
              mwl = new MikroWeltIfElse( nxtint, this );
            }
            catch( Exception e )
            {
              feedBack.addLine( e.toString() );
              e.printStackTrace();
            }
            if( mwl != null ) codeBefehle.addElement( mwl );
            // An else right after the if block is parsed as the next instruction and handed to the
            // same MikroWeltIfElse. s is moved past the block so the step below skips the else
            // part, which is left out too when the if block failed to parse.
            if( Parser.isPartOf( s.substring( nxtbrk + 1 ),
                                 "else"
                               )
              )
            {
              s             = s.substring( nxtbrk + 1 ).trim();
              nxtbrk        = Parser.getEndOfNextInstruction( s );
              nxtinst       = s.substring( "else".length(), nxtbrk + 1 ).trim();
              if( mwl != null ) mwl.setElse( nxtinst );
            }
          }
        }

        s      = s.substring( nxtbrk + 1 );
        nxtbrk = Parser.getEndOfNextInstruction( s );
      }
      catch( MikroWeltParsingException e )
      {
        // A parse error stops all further parsing. The remaining text is reported, later
        // instructions are left out, and those already added stay.
        feedBack.addLine( "Problem beim Parsen von Blöcken bei:\n" + s );
        nxtbrk = -1;
      }
      catch( MikroWeltException e )
      {
        feedBack.addLine( "Problem beim Paren von Blöcken bei:\n" + s );
        nxtbrk = -1;
      }
    }
  }

  public String getReturnType()
  {
    return returnType;
  }

  public String toString()
  {
    return getSignatur();
  }
}
