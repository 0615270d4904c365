package ch.dravano.roboworld;

/**
Das ist Stringparser. Funktionen wie areBalanced(), devideInHeadAndBody(),
isBlock() und isSimpleInstruction() unterstützen den Parser, beinhalten jedoch
keine Parsing-Algorithmen.
 */
public class Parser {

	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String RETURN = "return";
	static final char BLOCK_BEGINN = '{';
	static final char BLOCK_END = '}';
	public static final char EXECUTE = ';';
	public static final String EQUAL = "=";

	public static final String NEW = "new";
	public static final String LOOP = "loop";
	public static final String WHILE = "while";
	public static final String IF = "if";
	public static final String ELSE = "else";
	public static final String IS_NOT = "!";

	/**Gibt Auskunft, wie oft ein String "needle" in String "haystack" vorkommt. */
	public static int countStringInString(String needle, String haystack) {
		// Occurrences are counted without overlap, because the search resumes after the end of
		// each match: "aa" in "aaaa" gives 2.
		int count = 0;
		int index = 0;

		// Get first occurance
		index = haystack.indexOf(needle);

		// Loop through the sub strings
		while (index > -1) {
			// Increment the counter
			count++;
			// Get next occurance
			index = haystack.indexOf(needle, index+needle.length());
		}

		// Return results
		return count;
	}
	/**Entscheided, ob in einem String eine Anzahl von Klammern open und close
	gleich sind, dh. die balance stimmt.
	@param open steht fuer die oeffnende Klammer
	@param close steht fuer die schliessende Klammer
	@param text ist der String, in welchem wir eine balance vermuten.
	@return <b>true</b>, wenn balance stimmt.
	*/
	public static boolean areBalanced(String open, String close, String text) {
		// Only the totals are compared, not their order, so "}{" also counts as balanced.
		if (countStringInString(open,text)==countStringInString(close,text)) return true;
		else return false;
	}
	/**@return Position des Blockendes in einem Block.
	*/
	public static int getEndOfBlock(String instr) {
		//Klammerbalance prüfen:
		int count = instr.indexOf(BLOCK_BEGINN)+1;
		// Scanning starts just after the first '{' at depth 1. For "a{b{c}d}e" this returns 7, the
		// index of the matching '}'. An unclosed block returns -1.
		int recursionLevel = 1;
		while (count<instr.length()&&recursionLevel>0) {
			if (instr.charAt(count)==BLOCK_BEGINN)
				recursionLevel++;
			if (instr.charAt(count)==BLOCK_END)
				recursionLevel--;
			count++;
		}
		if (recursionLevel==0) return count-1;
		else return -1;
	}
	/**@return Position des Blockbeginns in einem Block.
	*/
	public static int getBeginOfBlock(String instr) {
		return instr.indexOf(BLOCK_BEGINN);
	}
	/**@return Ende der naechsten Instruction, also Instruction, block oder -1.*/

	public static int getEndOfNextInstruction(String instr) {
		//keine Klammer, aber ein Strichpunkt vorhanden
		if (instr.indexOf('{')+1==0&&instr.indexOf(';')>-1) 
			return instr.indexOf(';');
		//Strichpunkt vor dem Block: zuerst Instruction.
		if (instr.indexOf(';')<instr.indexOf('{')+1&&instr.indexOf(';')>-1) 
			return instr.indexOf(';');
		//weder Klammer noch Strichpunkt,
		//dh keine instr nachher
		if (instr.indexOf('{')+1+instr.indexOf(';')==-1) 			
			return -1;
		//letzte Moeglichkeit zuerst Block, dann keine instr mehr nachher
		return getEndOfBlock(instr);
	}

	/**
	Prueft, ob es sich bei der Instruction um eine simple Anweisung handelt,
	zBx eine Zuweisung oder einen Roboterbefehl. Simple Befehle sind aktuell
	sozusagen alle Befehle, welche in Klammern mit einem Strichpunkt beendet
	werden.
	@param instr ist die zu untersuchende Instruction 
	@return <b>true</b>, wenn instr einfache Instruction beinhaltet.
	*/
	public static boolean isSimpleInstruction (String instr) {
		if (instr.length()==0) return false;
		// Only the very last character is checked, with no trimming, so "go; " with a trailing
		// blank is not simple.
		if (instr.charAt(instr.length()-1)==EXECUTE) return true;
		else return false;
	}
	/**
	Prueft, ob es sich beim String, also dem ersten sinnvollen Block
	vor Start des naechsten um einen Codeblock handelt.
	@param instr ist der String, welcher nach Codeblock untersucht wird
	@return <b>true</b>, wenn der String einen geschlossenen Block beinhaltet.
	*/
	public static boolean isBlock (String instr) {
		//feststellen, ob am Ende des Codeblocks BLOCK_END ist.
		int end = getEndOfBlock(instr);
		//ungültige Blocklaenge:
		if (end==-1) return false;
		if (instr.charAt(end)==BLOCK_END)
			//Block gefunden:
			return true;
		else
			//kein Block ist vorhanden.
			return false;
	}
	/**
	Mit dieser Methode wird ein Block in einen Kopf (Header) und einen Code
	(Body) aufgeteilt. Der Kopf enthaelt alle Angaben vor dem Blockbeginn,
	der Rumpf (Body) alle zwischen der {}-Klammern.
	@param instr der zu separierende Block (dh. String, welcher die Methode isBlock besteht)
	@param head referenzierter Kopf
	@param body referenzierter Rumpf
	@return <b>true</b>, wenn instr ein Block ist, <br> <b>false</b> wenn instr kein gueltiger Block ist.
	*/
	public static boolean devideInHeadAndBody(String instr,
		StringBuffer head, StringBuffer body)
	{
		// Null buffers make the call return false before any parsing.
		if (head==null||body==null) {
			head = new StringBuffer();
			body = new StringBuffer();
			return false;
		}
		// Both buffers are cleared first, so a later false return leaves them empty rather than
		// holding an earlier result.
		head.setLength(0);
		body.setLength(0);

		int end = getEndOfBlock(instr);
		//isBlock nimmt Fehlerrueckgaben vorweg
		if (end==-1 || !isBlock(instr)) return false;
		int begin = getBeginOfBlock(instr);
		// A string with '}' but no '{' passes isBlock, because scanning then starts at index 0.
		// The begin==-1 test rejects it here.
		if (begin>end||begin==-1) return false;

		// "if (x) { go; }" gives head "if (x)" and body "go;", both trimmed.
		head.append(instr.substring(0, begin).trim());
		body.append(instr.substring(begin+1, end).trim());
		return true;
	}	
	/**
	<b>true</b>, wenn body (ohne fuehrende Leerzeichen) mit word beginnt, <br>
	sonst <b>false</b>.
	*/
	public static boolean isPartOf(String body, String word)
	throws MikroWeltParsingException{
		// This is a plain prefix test with no word boundary, so "looping" starts with "loop" and
		// an empty word always matches.
		int position = body.trim().indexOf(word);
		if(position==0) 
			return true;
		return false;
	}
}
