/*
 * Checked exception for errors in parsing and running robot code, carrying a German message; the
 * constants are ready-made message texts, some ending in a colon so details can follow.
 */
package ch.dravano.roboworld;

public class MikroWeltException extends Exception {

	// Konstanten fuer Fehler
	public static final String RUN_TIME_ERROR = "Fehler zur Laufzeit (Run-Time-Error): ";
	public static final String NO_MORE_TOKENS = "Es hat keine Gegenstaende auf diesem Feld: ";
	public static final String CARRY_NO_TOKENS = "Roboter hat keine Gegenstaende dabei: ";
	public static final String ILLEGAL_MOVE = "Roboter durch aufprall zerst\u00f6rt und entfernt.";
	public static final String NO_SUCH_VARIABLE = "Die Variable ist nicht korrekt geschrieben";
	public static final String NO_SUCH_VALUE = "Nicht Ihr Fehler: Wert befindet sich nicht im Speicher";
	public static final String WRONG_TYPE = "Typ der Variablen ist nicht korrekt";
	public static final String DIFFERENT_TYPE = "Typ der Variablen stimmen nicht ueberein";
	public static final String ROBOT_TYPE_NOT_FOUND = "Robotertyp nicht gefunden";
	public static final String ROBOT_NOT_FOUND = "Roboter nicht gefunden";
	public static final String VARIABLE_NOT_FOUND = "Variable nicht gefunden";
	
	
	public MikroWeltException() {
		super();
	}
	
	/**
	 * The message gets a leading newline so it starts on its own line when shown after other text.
	 */
	public MikroWeltException(String inf) {
		super("\n" + inf);
	}

}
