/*
 * Common base holding the Situation, scope and feedback channel; all three are transient, so
 * serialization skips them.
 */
package ch.dravano.roboworld;

public abstract class MikroWeltVirtualObjekt
{
  protected transient Situation situation;
  protected transient NameDomaine nameDomaine;
  protected transient Feedback    feedback    = Feedback.getFeedback();

  public MikroWeltVirtualObjekt()
  {
  }

  public NameDomaine getNameDomaine()
  {
    return nameDomaine;
  }
}
