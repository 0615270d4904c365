package ch.dravano.roboworld;

/**
 * kann entweder nur einen Integer repraesentieren oder
 * einen Variablennamen
 */
public class MikroWeltIntegerExpression extends MikroWeltExpression {
	
	/**
	 * Compiliertes speichert nur einen Wert 
	 */
	private int value;
		
	/**
	 * constructor workspace speichert die Expression in codeText ab
	 */
	MikroWeltIntegerExpression(String ex) throws MikroWeltException {
		super(ex);

		// The text is a literal only if its first character is a decimal digit. Anything else,
		// including a leading '-', is stored as a variable name and resolved at run time.
		if (isPartOf(ex)) {
		// Werte ablesen
			//es sind nur positive Zahlen erlaubt	
			try {
				value = Integer.parseInt(codeText);
			} catch (Exception e) {
				e.printStackTrace();
				throw new MikroWeltException("No number in Loop");
			}
		} else {
			variable = codeText;
		}
	}

	/**
	 * nd ist der Namenraum der Instruktion die die Loop aufruft und nicht der internen
	 */
	public int getValue(NameDomaine nd)	throws MikroWeltException	{
		// nd is only used when the expression names a variable.
		if (variable == null) return value;
		// ansonsten der Wert der Variablen
		MikroWeltValue mwv = nd.getValue(variable);
		return mwv.getIntValue();
	}

	public static boolean isPartOf(String cd) throws MikroWeltParsingException {
	// Feststellen, ob der Ausdruck mit einer Ziffer beginnt
		if (Character.DECIMAL_DIGIT_NUMBER == 
				Character.getType(cd.charAt(0)) ) {
			return true;
		}
		return false;
	}
}
