package ch.dravano.roboworld;

/**
 * NameDomaine that is ment to be for attrubutes of classes. 
 */
public class ClassNameDomaine extends NameDomaine
{

public ClassNameDomaine(MikroWeltKlasse k)
	{
		// The parent domain is the superclass's domain, or null at the top of the hierarchy.
		super (k.getOberKlasse () != null ? k.getOberKlasse().getNameDomaine () : null);
		listOfVariables = k.getAttributes ();
		parentCode = k;
	}


public ClassNameDomaine (UrRobot ur)
	{
		this (ur.getKlasse ());
		parentCode = ur;
	}
}
