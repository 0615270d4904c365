/*
 * UrRobot is a robot in the grid world that keeps a heading and a count of carried items, and acts
 * on its Situation by turning, moving, testing the cell ahead, and picking up or putting down
 * items. Queries return MikroWeltBoolean values; actions return null. A failed move, pick or put
 * first calls die() and then throws MikroWeltException. A dead robot keeps counting down in
 * collectAsGarbage until the Situation removes it. displayOperation and displayReturn store a call
 * annotation that the next zeichne paints once and then clears. The transient class and name
 * domain are rebuilt from klassenName by revitalize or setKlasse.
 */
package ch.dravano.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/** Dies ist die Basisklasse für alle Roboter.
 */
public class UrRobot extends MikroWeltObjekt {

  /**
   * Class names handed to situation.getKlasse; the constructors below that take a Situation bind
   * the robot to BASIS_KLASSE.
   */
  public final static String STANDARD_KLASSE = "MeinRoboter";
  public final static String BASIS_KLASSE    = "UrRobot";

  /**
   * Textual signatures of the robot commands, kept as public constants.
   */
  public final static String TURN_LEFT       = "turnLeft()";
  public final static String MOVE            = "move()";
  public final static String IS_FREE         = "isFrontClear()";

  public final static String HAS_TOKEN       = "nextToABeeper()";
  public final static String CARRYS_TOKEN    = "isCarryingBeepers()";
  public final static String PUT             = "putBeeper()";
  public final static String GET             = "pickBeeper()";
  public final static String REMOVE           = "disapear()";

  public final static String HEADING_NORTH   = "headingNorth()";


  // 1 = rechts, 2 = oben, 3 = links, 4 = unten
  private int    richtung;
  /** Anzahl der aufgelesenen Gegenstände */
  private int    anzahlGegenstaende;
 
  /**
   * Transient, so it is not serialized; klassenName is kept so that revitalize can look the class
   * up again.
   */
  private transient MikroWeltKlasse klasse;
  private String klassenName;

  private transient NameDomaine   nameDomaine;
  private transient UrRobot calledRobot;
  /**
   * call, callingRobot and isCall are written by displayOperation and displayReturn and consumed
   * by the next zeichne.
   */
  private transient String call;
  private transient UrRobot callingRobot;
  private transient boolean isCall;
  private boolean manuallyInstantiated = false;
  // The value from before manuallyInstantiated was saved, so older scenarios.mws files still load.
  private static final long serialVersionUID = 102673315067247317L;
  /**
   * Zero while alive; die sets it to -1 and each collectAsGarbage lowers it by one more.
   */
  private transient int               lebensStatus       = 0;




  /**
   * Leaves every field at its default; getCopy fills the fields it needs after calling this.
   */
  public UrRobot() {
  }

  /** Konstruiere einen UrRobot, welcher auf der aktuellen Situation platziert
   * wird.
   */
  public UrRobot(boolean bool) {
    // Places the robot on cell (0,0) facing east in the current situation; the boolean argument
    // only selects this overload.
    super(Figur.OST, new Feld(0.0, 0.0), Situation.aktuelleSituation);
    // Kept equal to figurTyp because the drawing and movement code read richtung.
    this.richtung = figurTyp;
    setKlasse(situation.getKlasse(BASIS_KLASSE));
  }

  public UrRobot( int dir, Feld ort, Situation s) {
    super(dir, ort, s);
    richtung = figurTyp;
    setKlasse(situation.getKlasse(BASIS_KLASSE));
  }

  /**
   * No class lookup happens here, so klasse and nameDomaine stay unset until revitalize or
   * setKlasse resolves klassenName.
   */
  public UrRobot( int dir, Feld ort, Situation s, String klasse) {
    super(dir, ort, s);
    this.richtung = figurTyp;
    this.klassenName = klasse;
    // Used for robots read back from a file, which the user had placed.
    manuallyInstantiated = true;
  }

  /**
   * Konstruiere einen neuen normalen Roboter, welcher auf der angegebenen
   * Situation und dem Koordinates (s/z) initialisiert wird.
   */
  public UrRobot(String richtung, int zeile, int spalte, Situation s) {
    super(Figur.OST, zeile, spalte, s);

    // Any other value, including null, falls through to east, because equals on a literal is false
    // for null.
    if ("SOUTH".equals(richtung))
      this.figurTyp = Figur.SUED;
    else if ("WEST".equals(richtung))
      this.figurTyp = Figur.WEST;
    else if ("NORTH".equals(richtung))
      this.figurTyp = Figur.NORD;
    else
      figurTyp = Figur.OST;
      
    this.richtung = figurTyp;
    klassenName = BASIS_KLASSE;
  }

  public UrRobot(int richt, int zeile, int spalte, Situation s, boolean manual) {
    // The delegated constructor already sets klassenName to BASIS_KLASSE.
    this(richt, zeile, spalte, s);
    manuallyInstantiated = manual;
  }

  /** Fuehrt einen bereits konstruierten Roboter in die Welt der
   * Lebenden zurueck.
   */
  public void revitalize() {
    color   = Color.black;
    situation = Situation.aktuelleSituation;
    // Throws if klassenName has no registered class, since getNameDomaine is then called on the
    // result.
    klasse    = situation.getKlasse(klassenName);

    nameDomaine = klasse.getNameDomaine(this);
  }

  /**
   * Konstruiere einen neuen normalen Roboter, welcher auf der angegebenen
   * Situation und der angegebenen Position initalisiert wird.
   */
  public UrRobot(int dir, int zeile, int spalte, Situation s) {
    super(dir, zeile, spalte, s);
    this.richtung = figurTyp;
    klassenName = BASIS_KLASSE;
  }

  /** Erzeuge eine identische Kopie dieses Roboters.
   */
  public MikroWeltObjekt getCopy() {
    // The copy shares the same ort reference; klasse and nameDomaine remain null, so it needs
    // revitalize before it can run code.
    UrRobot r = new UrRobot();
    r.manuallyInstantiated = manuallyInstantiated;
    r.objektNr = objektNr;
    r.ort      = ort;
    r.figurTyp = figurTyp;
    r.color    = color;
    r.richtung = richtung;
    r.anzahlGegenstaende = anzahlGegenstaende;
    r.klassenName = klassenName;
    
    return r;
  }

  public void setKlasse(MikroWeltKlasse k) {
    this.klasse = k;
    // Unlike revitalize, this builds a fresh ClassNameDomaine instead of asking the class for one.
    this.nameDomaine = new ClassNameDomaine(klasse);
    klassenName = k.getKlassenName();
  }

  public MikroWeltKlasse getKlasse() {
    return klasse;
  }

  public MikroWeltValue linksUm() {    
    // Relies on OST to SUED being consecutive counterclockwise with SUED last, for example north 2
    // becomes west 3 and south wraps to east.
    if (richtung == Figur.SUED)
      richtung = Figur.OST;
    else
      richtung++;
    // figurTyp is what isHeadingNorth and toString read.
    figurTyp = richtung;
    return null;
  }

  public MikroWeltValue schritt() throws MikroWeltException {
    // bewege reports whether the step succeeded; a blocked step kills the robot before the
    // exception leaves.
    if (situation.bewege(this, richtung))
      return null;
    die();
    throw new MikroWeltException(
      "Roboter durch aufprall zerstört und entfernt."+getOrt());
  }

  public MikroWeltValue istWegFrei() {
    // Computes the neighbouring cell; rows grow southward, so facing north at row 0 gives row -1
    // and the answer is false.
    Feld f     = getOrt();
    int spalte = f.getSpalte();
    int zeile  = f.getZeile();
    switch (richtung) {
      case Figur.OST :
        spalte++;
        break;
      case Figur.NORD :
        zeile--;
        break;
      case Figur.WEST :
        spalte--;
        break;
      case Figur.SUED :
        zeile++;
        break;
      default :
        break;
    }
    // ausserhalb des Spielfelds (20 Spalten, 18 Zeilen)
    if ((zeile == -1) | (spalte == -1) | (spalte >= Situation.BREITE) | (zeile >= Situation.HOEHE))
      return new MikroWeltBoolean(false);

    // Any object in the target cell blocks the way.
    if (situation.get(zeile, spalte) == null)
      return new MikroWeltBoolean(true);
    else
      return new MikroWeltBoolean(false);
  }

  public MikroWeltValue hatEsWas() {
    Feld f = getOrt();
    // A change of zero leaves the field as it is and yields its current item count.
    int anz = situation.aendereGegenstaende(0, f);
    if (anz > 0)
      return new MikroWeltBoolean(true);
    else
      return new MikroWeltBoolean(false);
  }

  public MikroWeltValue traegtEtwas() {
    if (anzahlGegenstaende > 0)
      return new MikroWeltBoolean(true);
    else
      return new MikroWeltBoolean(false);
  }

  public MikroWeltValue nimmAuf() throws MikroWeltException {
    Feld f = getOrt();
    // Checked before removing, so the field's count never drops below zero.
    if (situation.aendereGegenstaende(0, f) < 1) {
      die();
      throw new MikroWeltException(
        "Es hat keine Gegenstaende auf diesem Feld: "+f);
    }
    situation.aendereGegenstaende(-1, f);
    anzahlGegenstaende++;
    return null;
  }

  public MikroWeltValue legeAb() throws MikroWeltException {
    Feld f = getOrt();
    // The robot dies before throwing, even though nothing changed.
    if (anzahlGegenstaende < 1) {
      die();
      throw new MikroWeltException(
        "Roboter hat keine Gegenstaende dabei: "+f);
    }
    situation.aendereGegenstaende(1, f);
    anzahlGegenstaende--;
    return null;
  }

  public MikroWeltValue removeRobot() throws MikroWeltException {
    die();
    return null;
  }

  public MikroWeltValue isHeadingNorth() {
    if( this.figurTyp == Figur.NORD )
      return new MikroWeltBoolean(true);
    else
      return new MikroWeltBoolean(false);
  }

  /**
   * Does not remove the robot; yellow marks it dead until collectAsGarbage drops it.
   */
  public void die() {
    lebensStatus = -1;
    color = Color.yellow;
  }

  public int getLebensStatus() {
    return lebensStatus;
  }
  
  public int getRichtung() {
    return richtung;
  }

  public void zeichne(Graphics g, int zeile, int spalte, int rasterSize) {
    g.setColor(color);
    if (!Figur.GELADEN) {
      // Fallback shape when no images are loaded: with rasterSize 20 the body is a 10-pixel circle
      // at offset 5, and facing east the triangle tip sits at (20,10).
      g.fillOval(spalte+rasterSize/4, zeile+rasterSize/4, rasterSize*1/2, rasterSize*1/2);
      Polygon p = new Polygon();
      switch (richtung) {
        case Figur.OST :
          p.addPoint(spalte+rasterSize, zeile+rasterSize/2);
          p.addPoint(spalte+rasterSize*3/4, zeile+rasterSize/4);
          p.addPoint(spalte+rasterSize*3/4, zeile+rasterSize*3/4);
          break;
        case Figur.NORD :
          p.addPoint(spalte+rasterSize/2, zeile);
          p.addPoint(spalte+rasterSize/4, zeile+rasterSize/4);
          p.addPoint(spalte+rasterSize*3/4, zeile+rasterSize/4);
          break;
        case Figur.WEST :
          p.addPoint(spalte, zeile+rasterSize/2);
          p.addPoint(spalte+rasterSize/4, zeile+rasterSize/4);
          p.addPoint(spalte+rasterSize/4, zeile+rasterSize*3/4);
          break;
        case Figur.SUED :
          p.addPoint(spalte+rasterSize/2, zeile+rasterSize);
          p.addPoint(spalte+rasterSize*3/4, zeile+rasterSize*3/4);
          p.addPoint(spalte+rasterSize/4, zeile+rasterSize*3/4);
          break;
        default :
          break;
      }
      g.fillPolygon(p);
    } 

    // The annotation is painted once, since call is reset to null at the end of this block.
    if (call != null) {
      if (isCall)
        g.setColor(Color.red);
      else
        g.setColor(Color.black);
      // A call to itself is shown as a loop arc, red for a call and black for a return, with the
      // arrowhead at a different end.
      if (callingRobot == this) {
        g.drawArc(spalte+rasterSize/2, zeile+rasterSize/2, rasterSize, rasterSize, 180, 270);
        if (isCall) {
          g.drawLine(spalte+rasterSize/2, zeile+rasterSize, spalte+rasterSize/2-2, zeile+rasterSize+4);
          g.drawLine(spalte+rasterSize/2, zeile+rasterSize, spalte+rasterSize/2+2, zeile+rasterSize+4);
        } else {
          g.drawLine(spalte+rasterSize, zeile+rasterSize/2, spalte+rasterSize+4, zeile+rasterSize/2-2);
          g.drawLine(spalte+rasterSize, zeile+rasterSize/2, spalte+rasterSize+4, zeile+rasterSize/2+2);
        }
        g.drawString(call, (int) (spalte+rasterSize*1.5), (int) (zeile+rasterSize*1.5));
      } else { // Zeichne Linie vom aufrufenden Roboter zu diesem Roboter
        int s = 0;
        int z = 0;
        if (callingRobot != null) {
          // Converts the caller's grid position to pixels with a one-cell offset; column 2 at
          // rasterSize 20 gives 60. With no caller the line goes toward the origin.
          s = (callingRobot.getSpalte()+1)*rasterSize;
          z = (callingRobot.getZeile()+1)*rasterSize;
        } 
        g.drawLine(spalte+rasterSize/2, zeile+rasterSize/2, s+rasterSize/2, z+rasterSize/2);
        // Label sits at the midpoint between the two robots.
        g.drawString(call, (spalte+s)/2+rasterSize/2, (zeile+z)/2+rasterSize/2);
      }
      call = null;
    }
  }

  /** Setze die Anzahl der vom Roboter aufgenommenen Gegenstaende.
   */
  public void setAnzahlGegenstaende(int anz) {
    anzahlGegenstaende = anz;
  }

  /** Bestimme, die Anzahl der vom Roboter aufgenommenen Gegenstaende.
   */
  public int getAnzahlGegenstaende() {
    return anzahlGegenstaende;
  }

  /**
   * Liefere die Namedomaine dieses Roboters.
   */
  public NameDomaine getNameDomaine() {
    return nameDomaine;
  }

  /** Zeigt die Rueckkehr aus einer Methode an.
   */
  public void displayReturn(String retCode, UrRobot cRobot) {
    // Control returns to the caller: this robot is deactivated and the caller reactivated, unless
    // it returns to itself.
    if (cRobot != this) {
        deactivate();
      if (cRobot != null)
        cRobot.activate();
    }
    callingRobot = cRobot;
    call = retCode;
    isCall = false;
    feedback.exitMethod(retCode);
  }
  
  /** Zeigt den Aufruf einer Operation an.
   */
  public void displayOperation(MikroWeltCode code, UrRobot cRobot, String objektName) {
    // The called robot becomes active and the caller is marked as calling.
    if (cRobot != this) {
      activate();
      if (cRobot != null)
        cRobot.setCalling();
    }
    callingRobot = cRobot;
    call = code.toString();
    isCall = true;
    feedback.enterMethod(this, code, objektName);
  }

  public boolean saveThisRobot() {
    // Only robots placed by the user (manual set to true, or read back by import) report true.
    return manuallyInstantiated;
  }

  public String toString() {
    // The heading is printed zero-based, so east prints 0; String.valueOf prints a null
    // klassenName as "null".
    StringBuffer dscr = new StringBuffer(String.valueOf(klassenName)).append("@ #").append(getObjektNr())
      .append(": ").append(ort).append(", dir ").append(figurTyp-1)
      .append(" carries ").append(anzahlGegenstaende);

    return dscr.toString();
  }

  public String toShortString() {
    // This "Name@ #nr" format is what shortStringToNumber parses.
    StringBuffer dscr = new StringBuffer(String.valueOf(klassenName)).append("@ #").append(getObjektNr());
    return dscr.toString();
  }

  /** Verringere einen interne Zaehler, welcher angibt, wie lange der
   * Roboter schon tot ist. 
   */
  public void collectAsGarbage() {
    // After die at -1, the fourth call reaches -5 and removes the robot from its field.
    lebensStatus--;
    if (lebensStatus < -4) {
      Situation.aktuelleSituation.entferne(getOrt(), true);
      Feedback.getFeedback().addLine(this + " has been removed by the Carbagecollector)");
    }
  }

  public void deactivate() {
    // Dead robots skip deactivation and keep their current state.
    if (lebensStatus >= 0)
      super.deactivate();
  }
  
  /** Nimm die toShortString() String und bestimme die Nummer.
   * Wenn der String nicht gelesen werden konnte, wird eine
   * RuntimeException geworfen.
   */
  public static int shortStringToNumber(String shortString) {
    // Takes everything after the first '#', so "UrRobot@ #7" yields 7, while the longer toString
    // text fails because non-digits follow.
    int result = -1;
    String snr;
    int pos = shortString.indexOf('#');
    if (pos < 0)
      throw new RuntimeException("# fehlt im String");
      
    snr = shortString.substring(pos+1);
    try {
      result = Integer.parseInt(snr);
    } catch (Exception e) {
      throw new RuntimeException("Kein Integerwert nach #");
    }
    return result;
  }
}
