package ch.dravano.roboworld;

/**
 * jeder MikroWeltInteger speichert einen
 * ganzzahligen Wert
 */
public class MikroWeltInteger extends MikroWeltValue	{
	
	/**
	 * gespeicherter Wert
	 */
	protected int value;

	/**
	 * The type tag "int" distinguishes this value from other MikroWeltValue kinds.
	 */
	public MikroWeltInteger(int v) {
		setSerialNumber();
		type = "int";
		value = v;
	}
	
	public Object getValue() {
		return new Integer(value);
	}

	public int intValue() {
		return value;
	}

	



}
