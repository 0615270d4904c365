/*
 * Runs a while loop over a parsed condition and body, evaluating the condition one step per call.
 * MikroWeltControlStructure splits the text. evaluatePreconditions steps a runtime copy of the
 * condition until it yields a boolean, which sets enterBlock for doEnter.
 */
package ch.dravano.roboworld;

/**
 * takes a programsnipped, which has the following syntax:
 * while(BooleanExpression) Body
 * And parses it.
 */
public class MikroWeltWhile extends MikroWeltControlStructure
{
  protected boolean enterBlock;

  public MikroWeltWhile( String cd, MikroWeltOperation po )
                  throws MikroWeltException
  {
    super( cd, "while", po );

    expression = new MikroWeltBooleanExpression( expressionAsText );
  }

  public MikroWeltWhile( String cd, String st, MikroWeltOperation po )
                  throws MikroWeltException
  {
    super( cd, st, po );

    expression = new MikroWeltBooleanExpression( expressionAsText );
  }

  protected MikroWeltWhile()
  {
  }

  public MikroWeltCode getNewRuntimeInstance( UrRobot            ar,
                                              MikroWeltOperation po,
                                              NameDomaine        nd,
                                              MikroWeltKlasse    type
                                            ) throws MikroWeltException
  {
    MikroWeltWhile nc = new MikroWeltWhile();

    nc.parentOperation = po;
    nc.codeText        = codeText;
    nc.nameDomaine     = nd;
    nc.actingRobot     = ar;
    nc.methodFromType  = type;

    // Each runtime instance gets its own body executor built from the template body, which must be
    // a MikroWeltOperation.
    nc.body            = (MikroWeltOperation)
                         body.getNewRuntimeInstance( ar, nc.parentOperation, nd, type );
    nc.loopCounter     = 1;
    nc.expression      = expression;

    return nc;
  }

  // do we have to enter the while loop?
  protected boolean doEnter()
  {
    return enterBlock;
  }

  protected void feedbackOnLoop()
  {
    feedBack.addLine( "Loop " + loopCounter + " enter " + enterBlock );
  }

  protected void evaluatePreconditions() throws MikroWeltException
  {
    if( expression != null )
    {
      if( !preconditionsEvaluationStarted )
      {
        // The shared template expression is swapped for a runtime instance once, on the first
        // evaluation step, so the template itself is never stepped.
        expression = (MikroWeltExpression)
                     expression.getNewRuntimeInstance( actingRobot, parentOperation, nameDomaine );
        preconditionsEvaluationStarted = true;
      }

      ExecutionStatus es = expression.executeNextStep();
      if( es.hasTerminated() )
      {
        preconditionsEvaluated = true;
        MikroWeltValue v = es.getReturnValue();
        // A non-boolean result makes booleanValue throw. On entry, a fresh body instance starts at
        // its first statement, so each pass runs the whole body again.
        enterBlock = v.booleanValue();
        if( enterBlock )
        {
          body = (MikroWeltOperation)
                 body.getNewRuntimeInstance( actingRobot, parentOperation, nameDomaine );
        }
      }
    }
  }
}
