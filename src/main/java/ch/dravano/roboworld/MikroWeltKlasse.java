package ch.dravano.roboworld;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Diese Klasse beschreibt einen Robotertyp mit seinen Attributen und
 * Operationen, die aus dem Codetext der Klasse geparst werden.
 */
public class MikroWeltKlasse extends MikroWeltVirtualObjekt	implements Serializable	{
	
	// Trennbegriefe in Klassen
	public static final String CLASS = "class";
	public static final String EXTENDS = "extends";
	public static final String CLASS_BEGIN = "{"; 
	public static final String CLASS_END = "}";
	/**
	 * Operation braces count only at exactly one tab after a newline. Indentation is therefore
	 * part of the syntax that parse uses to split operations.
	 */
	public static final String OPERATION_BEGIN = "\n\t{"; 
	public static final String OPERATION_END = "\n\t}";
	public static final String CLASS_INDENT = "\n\t";
	public static final String OPERATION_INDENT = "\n\t\t";
	
	/**
	 * Flags die Compiler und Runtime Status informieren, ob
	 * die einzelnen Subobjekte von Codetext schon erzeugt sind
	 */
	private transient Situation situation;
	
	private transient boolean geladen;
	private transient boolean parsed;
	
	/**
	 * gibt an, ob die Klasse eine Robterklasse technisch durch die API benoetigt wird
	 * oder durch Situation Loading
	 */
	private boolean apiKlasse;

	/**
	 * Tabelle in der die zugeordneten Attribute stehen
	 */
	transient protected Hashtable mikroWeltAttribute = new Hashtable();

	/**
	 * Tabelle in der die zugeordneten Operationen stehen
	 */
	transient protected Hashtable mikroWeltOperationen = new Hashtable();

   /**
    * The names and codeText are serialized, but the tables are transient and are null after
    * deserialization because field initializers do not run. This is why the lookups check for
    * null.
    */
   private String klassenName;
   private String oberKlassenName;
   private transient MikroWeltKlasse oberKlasse;
   /**
	* gesamte Definition der Klasse als Text
	*/
   private String codeText;
 

	/**
	 * Creates empty tables and no code text.
	 */
	public  MikroWeltKlasse() {
		mikroWeltAttribute = new Hashtable();
		mikroWeltOperationen = new Hashtable();
	} 
	
	/**
	 * erzeugt eine Klasse aus dem Codetext, ohne sie zu parsen
	 */
	public MikroWeltKlasse(String kc)	{
		codeText = kc;
		apiKlasse = false;
		parsed = false;
		geladen = false;
	}

	/**
	 * erzeugt die Klasse und parst den Codetext sofort
	 */
	public MikroWeltKlasse(String kc, Situation sit)	{
		// The result of parse is discarded; errors reach the user only through feedback.
		this(kc);
		parse();
	}
	
	/**
	 * Klasse die einen UrRobot wie einen Roboter behandelt
	 */
	public MikroWeltKlasse(MikroWeltKlasse mwk) {
		// Wraps another class as its superclass. Marked as an API class with empty code, so parse
		// never parses it.
		codeText = "";
		oberKlasse = mwk;
		apiKlasse = true;
		klassenName = "UrRobot";
	}
	
	/**
	 * erzeugt eine neue Instanz mit demselben Codetext und Namen
	 */
	public MikroWeltKlasse getCopy() {
		// Only the text and names are copied. The superclass and tables are not, so the copy needs
		// parse() before its operations exist.
		MikroWeltKlasse mwk = new MikroWeltKlasse(codeText);
		mwk.apiKlasse = apiKlasse;
		mwk.klassenName = klassenName;
		mwk.oberKlassenName = oberKlassenName;
		return mwk;
	}
	
	public NameDomaine getStaticNameDomaine() {
		if (nameDomaine == null) getOberKlasse();
		return nameDomaine;
	}

	/**
	 * Each call replaces the stored name domain with a new one.
	 */
	public NameDomaine getNameDomaine(UrRobot fr) {
		// neuen mit parentlink generieren
		nameDomaine = new ClassNameDomaine(this);
		return nameDomaine;
	}
	
	/**
	 * Parser in seine Bestandteile zerlegen
	 * - Attribute
	 * - Operationen
	 */
	public boolean parse() {
		try {
			// A null or empty text, or an API class, is treated as the standard class UrRobot and
			// counts as success.
			if (codeText != null && !apiKlasse && !codeText.equals("")) {
				nameDomaine = null;
				int tb = codeText.indexOf(CLASS_BEGIN);
				if (tb == -1) {
					feedback.addLine("{ = Beginn des Klassenkoerper nicht gefunden");
					return false;
				}
				
				String head = codeText.substring(0,tb);
				String body = codeText.substring((tb+1));
				if (head == null) head = "";
				if (body == null) body = "";
				
				tb = codeText.lastIndexOf(CLASS_END) ;
				if (tb == -1) {
					feedback.addLine("} = Ende des Klassenkoerpers nicht gefunden");
					return false;
				}
				// Anything but white space after the last } is extra text.
				if (codeText.substring(tb+1).trim().length() > 0) {
					feedback.addLine("Warnung: es hat unnoetige Zeichen nach dem Klassenende } loeschen Sie diese");
					return false;
				}

				// beginne mit dem parsen des Kopfs
				if (!parseHead(head)) return false;
				
				// beginne mit dem parsen des Bodys
				boolean b = Parser.areBalanced(OPERATION_BEGIN,OPERATION_END,body);
				// This check runs before the tables are replaced, so a failed check keeps the
				// previous attributes and operations.
				if (!b) {
					feedback.add("Einrueckungen der Operationen nicht korrekt.\nBei Operationen { und } um 1 Tabulator einruecken!\n");
					return false;
				}
				// Alte Attribut und Operationen killen
				mikroWeltAttribute = new Hashtable();
				mikroWeltOperationen = new Hashtable();
				
				// Attribute und Operationen erfassen
				body = body.trim();
				// Drops the class's closing brace after trimming.
				String s = body.substring(0, body.length()-1);
				String s1=null;
				
				// die naechste Instruktion erfassen
				int nxt = 0;
				while (s.length() > 0) {
					// Each chunk runs up to the end of the next instruction. A simple instruction
					// is an attribute and loses its ';'; anything else is an operation.
					nxt = Parser.getEndOfNextInstruction(s);
					if (nxt == -1) {
						feedback.addLine("keine Instruktion (; oder } fehlt): " + s.trim());
						return false;
					}
					s1 = s.substring(0,nxt+1).trim();
					if (Parser.isSimpleInstruction(s1)) { // Attribut ohne abschliessendes ; erfassen
						erfasseAttribut(s1.substring(0, s1.length()-1));
					} else {
						erfasseNaechsteOperation(s1);
					}
					s = s.substring(nxt+1).trim();
				}
				return true;
			} else { // Standardklasse annehmen
				klassenName = "UrRobot";
				apiKlasse = true;
			}
			return true;
		} catch (MikroWeltParsingException pe) {
			Feedback.getFeedback().addLine(pe.toString());
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the code text, not on the name or the parse state.
		if (o instanceof MikroWeltKlasse) {
			MikroWeltKlasse mwk = (MikroWeltKlasse)o;
			// A class made without code text equals only another one without.
			return mwk.codeText == null ? codeText == null : mwk.codeText.equals(codeText);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Like equals, only the code text counts.
		return codeText == null ? 0 : codeText.hashCode();
	}

	boolean parseHead(String h) {
		StringTokenizer st = new StringTokenizer(h);
		if (st.hasMoreTokens()) {
			if(st.nextToken().equals(CLASS)) { // naechste Klasse ist Klassendefinition
				if (!st.hasMoreTokens()) {
					feedback.addLine("Fehler: Klassenname fehlt ");
					return false;
				}
				// A renamed class is unregistered under its old name first, so re-parsing leaves
				// no stale entry. It is registered before the superclass is checked, so it stays
				// registered even if that check fails.
				if (klassenName != null) Situation.aktuelleSituation.loescheKlasse(klassenName);
				klassenName = st.nextToken();
				Situation.aktuelleSituation.verzeichneKlasse(this);
				if (!st.hasMoreTokens()) {
					feedback.addLine("Warnung: Oberklasse nicht explizit genannt");
					feedback.addLine("Standardklasse UrRobot wurde daher angenommen.");
					oberKlassenName = "UrRobot";
					oberKlasse = Situation.aktuelleSituation.getKlasse(oberKlassenName);
				} else if (!st.nextToken().equals(EXTENDS)) {
					feedback.addLine("Fehler: Oberklassendefinition lautet nicht korrekt auf " + EXTENDS);
					return false;
				} else if (!st.hasMoreTokens()) {
					feedback.addLine("Fehler: Oberklassenangabe fehlt nach " + EXTENDS);
					return false;
				} else {
					String sok = st.nextToken();
					MikroWeltKlasse ok = Situation.aktuelleSituation.getKlasse(sok);
					if (ok == null) {
						feedback.addLine("Fehler: Oberklasse "+sok+" nicht gefunden");
						return false;
					}
					oberKlasse = ok;
				}
				return true;
			}
		}
		feedback.addLine("Fehler: Klassendefinition beginn immer mit "+CLASS);
		return false;
	}
	
	/**
	 * fuellt Operationstabelle ab mit dem Codetext der naechsten Operation
	 * @return das was nach der Operation ist (klein machen)
	 */
	String erfasseNaechsteOperation(String io) throws MikroWeltParsingException	{
		int strt = io.indexOf(	OPERATION_BEGIN);
		int nd = io.indexOf(	OPERATION_END);
		if ( strt > -1 ) {
			String st = io.substring(0,strt).trim();
			// The operation body lies between the first "\n\t{" and the first "\n\t}"; the text
			// before it is the header. The signature is the key, so a duplicate signature replaces
			// the earlier operation.
			MikroWeltOperation mwo = new  MikroWeltOperation(io.substring(strt+	OPERATION_BEGIN.length(),nd).trim(),st);
			// in Tabelle verzeichnen
			mikroWeltOperationen.put(mwo.getSignatur(),mwo);
			return io.substring(nd+1);
		}
		else return "";
	}
	
	/**
	 * dekomprimiert die Attribute der Klasse mit ;
	 */
	String parseAttributes(String io) {
		// Starts at index 1 and stops at the first operation brace.
		String tkn="";
		int rest = io.indexOf(	OPERATION_BEGIN);
		String alst = io.substring(1,rest); // klassedefinition wegnehmen
		MikroWeltValue mwv = null;
		// remove all attributes from the codeText and
		// generate Values for all declared variabes
		 
		int nxt = alst.indexOf(';');
		// Stops at an empty entry (";" at position 0) as well as when no ';' is left.
		while ( nxt > 0 ) {
			tkn = alst.substring(0,nxt);
			alst = alst.substring(nxt+1);
			nxt = alst.indexOf(';');
			erfasseAttribut(tkn);
		}
		return alst + io.substring(rest);
	}
	
	/**
	 * Verzeichnet die String S als Attributdefinition
	 */
	private void erfasseAttribut(String tkn) {
		StringTokenizer st = new StringTokenizer(tkn);
		// An attribute must be exactly "Type name". Anything else only produces feedback, and a
		// repeated name replaces the earlier value.
		if (st.countTokens() != 2) {
			feedback.addLine("Attributdefinition falsch bei: "+tkn);
			feedback.addLine("Attributdefinition muss lauten: RoboterTyp roboterName");
		} else {
			String tp = st.nextToken();
			String n = st.nextToken();
			mikroWeltAttribute.put(n,MikroWeltValue.getInitialised(tp));
		}
	}

	public void setCodeText(String cd) {
		codeText = cd;
	}

	public String getCodeText() {
		return codeText;
	} 

	public String toString()	{
		return getKlassenName();
	}   

	public String[] getOperationsNamen() {
		if (mikroWeltOperationen != null) {
			String[] as = new String[mikroWeltOperationen.size()];
			int i=0;
			for(Enumeration e = mikroWeltOperationen.keys(); e.hasMoreElements();) {
				as[i] = ((String)e.nextElement());
				i++;
			}
			return as;
		}
		return new String[0];
	}
	
	public MikroWeltOperation getOperation(String sig) {
		if (mikroWeltOperationen == null) return null;
		return (MikroWeltOperation) mikroWeltOperationen.get(sig);
	}

	public String[] getAttributesNames() {
		// The order follows the Hashtable and is not defined.
		if (mikroWeltAttribute == null) return new String[0];
		String[] as = new String[mikroWeltAttribute.size()];
		int i=0;
		for(Enumeration e = mikroWeltAttribute.keys(); e.hasMoreElements();) {
			as[i] = ((String)e.nextElement());
			i++;
		}
		return as;
	}

	/**
	 * liefert die Attribute inkl. Oberklassenattribute
	 */
	public Hashtable getAttributes() {
		// A new table is built at the root, and each subclass then adds its own attributes,
		// replacing inherited ones with the same name. Changing the result leaves the class tables
		// untouched, but the values themselves are shared.
		Hashtable c;
		if (getOberKlasse() == null) {
			 c = new Hashtable();
		} else {
			 c = getOberKlasse().getAttributes();
		}
		String n = null;
		MikroWeltValue v = null;
		if (mikroWeltAttribute != null) {
			Enumeration ek = mikroWeltAttribute.keys();
			Enumeration ev = mikroWeltAttribute.elements();
			while(ev.hasMoreElements()) {
				v = (MikroWeltValue)ev.nextElement();
				n = (String)ek.nextElement();
				c.put(n,v);
			} 
			return c;
		}
		return c;
	}

	public MikroWeltKlasse getOberKlasse() {
		return oberKlasse;
	}
	
	public String getKlassenName() {
		return klassenName;
	}
	
}
