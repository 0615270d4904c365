/*
 * Wraps a robot as a value typed by its class name. Built from a type name alone, it is an empty
 * reference holding no robot.
 */
package ch.dravano.roboworld;

public class MikroWeltRobotReference extends MikroWeltValue
{
  protected UrRobot value;

  public MikroWeltRobotReference( UrRobot v )
  {
    setSerialNumber();
    type  = v.getKlasse().getKlassenName();
    value = v;
  }

  public MikroWeltRobotReference( String tp )
  {
    setSerialNumber();
    type  = tp;
    value = null;
  }

  public Object getValue()
  {
    return value;
  }

  public UrRobot getRobot()
  {
    return value;
  }
}
