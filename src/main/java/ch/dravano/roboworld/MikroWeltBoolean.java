/*
 * Holds a boolean runtime value with type "boolean" and its own serial number; getValue boxes it
 * and booleanValue returns it directly.
 */
package ch.dravano.roboworld;

/**
 * Class implements a boolean value.
 */
public class MikroWeltBoolean extends MikroWeltValue {
 

    
    protected boolean value;
    
    public MikroWeltBoolean(boolean v)
        {super();
        setSerialNumber();
        type = "boolean";
        value=v;
        }

 
    public Object getValue() {return new Boolean(value);}
    public boolean booleanValue() {return value;}

    
}
