package ch.dravano.roboworld;

import java.util.StringTokenizer;

/**
 * Instanzierung eines Roboters in der aktuellen Situation.
 * Der ausloesende Roboter erzeugt dabei einen eigenen Roboter
 * 
 * Syntax: new Robotertyp(spalte,zeile,richtung,anzahl);
 */
public class MikroWeltInstantiation extends MikroWeltCode {
	
	/**
	 * zu instantiierenden Roboter
	 */
	protected String robotType;
	
	/**
	 * Argumente fuer die Instantiierung
	 * Moegliche Tokens: x,y,r,s
	 */
	private String[] arguments;
	
	private NameDomaine enclosingNameDomaine;
	
	/**
	 * Constructor zerlegt codeText in Robotertyp und Argumente
	 */
	public MikroWeltInstantiation(String cd) {
		super(cd);
		int p = codeText.indexOf("new");
		// +4 skips "new" and the single character after it.
		codeText = codeText.substring(p+4); // new weglassen
		int opn = codeText.indexOf("(");
		int cls = codeText.indexOf(")");
		robotType = codeText.substring(0,opn).trim();
		// Parmeter extrahieren
		String args = codeText.substring(opn+1,cls);
		// Comma and space both separate arguments: "(3, 4, 1, 0)" gives four tokens.
		// executeNextStep reads exactly four, so fewer raise an index exception.
		StringTokenizer st = new StringTokenizer(args, ", ");
		arguments = new String[st.countTokens()];  
		for (int i=0;i<arguments.length;i++) {
			arguments[i] = st.nextToken();
		}
	}
	
	protected MikroWeltInstantiation() {
	}
	 
	public MikroWeltCode getNewRuntimeInstance(UrRobot ar,MikroWeltOperation po,NameDomaine nd,MikroWeltKlasse op) throws MikroWeltException {
		MikroWeltInstantiation nc = new MikroWeltInstantiation();
		nc.parentOperation = po;
		nc.codeText = codeText;
		nc.callingRobot = ar;		
		nc.robotType = robotType;
		nc.nameDomaine = nd;
		nc.arguments = arguments;
			return nc; 
	}

	/** 
	 * erzeugt beim ersten Aufruf den Roboter, beim naechsten Aufruf
	 * wird die Referenz auf den neuen Roboter zurueckgegeben
	 */
	public ExecutionStatus executeNextStep() throws MikroWeltException {
		// The first call creates the robot and returns a status without a value. Every later call
		// returns the stored status with the robot reference, so the reference is available one
		// step later.
		if (executionOfCalledOperation != null) {
			executionOfCalledOperation.displayReturn(callingRobot);
			return executionOfCalledOperation;
		}
		
		//Koordinaten ermitteln 
		int s = getArgument(0)-1;
		// Column and row are given from 1 and stored from 0; direction is shifted by one. A
		// relative "+2" column gives the calling robot's column plus 2, because the -1 and +1
		// cancel out.
		int z = getArgument(1)-1;
		int r = getArgument(2)+1;
		int g = getArgument(3);
		
		/*
		 * relative Angaben umsetzen +-
		 */
		if (arguments[0].charAt(0) == '+' || arguments[0].charAt(0) == '-')
			s += callingRobot.getSpalte()+1;
		if (arguments[1].charAt(0) == '+' || arguments[1].charAt(0) == '-')
			z += callingRobot.getZeile()+1;
		// Relative direction: argument -1 with calling direction 1 gives (0+1+6)%4+1 = 4; the +6
		// keeps the sum from going negative before the modulo.
		if (arguments[2].charAt(0) == '+' || arguments[2].charAt(0) == '-')
			r = (r + callingRobot.getRichtung() +6)%4 + 1; // +6, da die rotation negativ werden kann
		if (arguments[3].charAt(0) == '+' || arguments[3].charAt(0) == '-') {
			g += callingRobot.getAnzahlGegenstaende();
			// A relative decrease can never leave the new robot with a negative count.
			if (g < 0) g = 0;

		}
		

		// The UrRobot constructor takes direction, row and column, in that order.
		Situation sit = Situation.aktuelleSituation;
		// realen Roboter generieren
		actingRobot = new UrRobot(r,z,s, sit);

		MikroWeltKlasse mwk = sit.getKlasse(robotType);
		if (mwk == null) 
			throw new MikroWeltException("Roboter nicht gefunden"+robotType);
		actingRobot.setKlasse(mwk);
		actingRobot.setAnzahlGegenstaende(g);
		
		// rufenden Roboter ueber den Instantiierungsbefehl informieren
		callingRobot.displayOperation(this,actingRobot,mwk.toString());

		MikroWeltValue v = new MikroWeltRobotReference(actingRobot);
		if (v == null) throw new MikroWeltException("Instanzierung ergibt keine Roboterreferenz");
		
		
		executionOfCalledOperation = new ExecutionStatus(actingRobot, v);
		return new ExecutionStatus(actingRobot);
	}

	/**
	 * parameter: (spalte,zeile,richtung,anzahl)
	 * liefert das Argument als Zahl, ein fuehrendes + wird ignoriert,
	 * ungueltige Angaben ergeben 0
	 * @param nr im Bereich 0 bis 3
	 */
	public int getArgument(int nr) {
		int i = 0;
		String si;
		// Only a leading '+' is stripped; a leading '-' stays and gives a negative number. Text
		// that cannot be parsed yields 0.
		if (arguments[nr].charAt(0) == '+')
		si = arguments[nr].substring(1);
		else
		si = arguments[nr];
		try {
			i = Integer.parseInt(si);
		} catch (Exception e) {}
	return i;
	}

	public static boolean isPartOf(String cd) throws MikroWeltParsingException {
		// Any occurrence of the letters "new" counts, also inside a longer word.
		int p = cd.indexOf("new");
		if (p > -1)
			return true;
		return false;
	}

	

}
