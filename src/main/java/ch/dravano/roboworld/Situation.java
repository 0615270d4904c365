/*
 * Holds one robot world and the static store of all saved scenarios. Each instance keeps robots
 * and walls in `inhalte` keyed by field, beeper counts in `gegenstaende`, and its robot classes in
 * `klassenListe`. The static methods switch `aktuelleSituation` between scenarios, always working
 * on copies from `situationen`. They persist that map together with the help texts to a serialized
 * ".mws" file and exchange scenarios with a delimited ".txt" file. Changes reach the UI through
 * the Observable observers registered in the constructor, plus a direct repaint of the map in
 * `updateAfterChanges`.
 */
package ch.dravano.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * A scenario. This is the central storage where the robots are located.
 */
public class Situation extends Observable implements Serializable, Cloneable {

    /**
     * Number of columns; `bewege` refuses moves to a column index of 20 or more.
     */
    public static final int BREITE = 20;

    /**
     * Number of rows; `bewege` refuses moves to a row index of 18 or more.
     */
    public static final int HOEHE = 18;

    /**
     * Separates the fields of one scenario in the text export; `importScenarios` splits on the
     * same character written as a literal, so the two must stay equal.
     */
    public final static char CLASS_DELIMITER = '§';

    /**
     * Ends each scenario in the text export; `importScenarios` splits on the same character as a
     * literal.
     */
    public final static char SCENARIO_DELIMITER = '°';

    /**
     * Base name only: ".mws" is appended for the serialized store and ".txt" for export and
     * import.
     */
    public static String fileName = "scenarios"; // interchange ".mws" and ".txt"
                                                 // to load or export.

    public final static int COLORS = 6; // Anzahl Farben für die Anzeige.

    // Liste aller gespeicherten Situationen,
    protected static Hashtable situationen;

    /**
     * Maps help topic to help text; it is written to and read from the ".mws" file right after
     * `situationen`.
     */
    private static Hashtable helpText;

    /**
     * Set by both `openScenario` and `deleteScenario`, so `undoScenario` puts back whichever of
     * the two ran last.
     */
    protected static Situation lastScenario;

    /**
     * The scenario being edited and run; the static methods replace it rather than change stored
     * scenarios.
     */
    public static Situation aktuelleSituation;

    // Werte, die in der Situation mit gespeichert werden müssen
    private int naechsteObjektNr;

    /**
     * Maps class name to its MikroWeltKlasse; new and imported scenarios always start with a
     * "UrRobot" entry.
     */
    public Hashtable klassenListe = new Hashtable();

    /**
     * Free description text; `exportScenarios` writes a single space when it is null, so the field
     * is not lost on import.
     */
    private String aboutScenario;

    /**
     * Set only by `saveScenario` and `importScenarios`.
     */
    private String name;

    public static boolean verbose;

    // visuelle Objekte
    Hashtable inhalte = new Hashtable();

    /**
     * Maps Feld to an Integer beeper count; `aendereGegenstaende` keeps only counts above zero.
     */
    Hashtable gegenstaende = new Hashtable();

    /**
     * Every Situation, copies included, registers the code and execution panels, so a UIProvider
     * must be available before one is built.
     */
    public Situation() {
        addObserver(UIProvider.getUIProvider().getCodePanel());
        addObserver(UIProvider.getUIProvider().getExecutionPanel());
    }

    /**
     * Pre-increments, so on a fresh Situation the first number handed out is 1; copies carry the
     * counter over and continue from it.
     */
    public int getObjektNr() {
        naechsteObjektNr++;
        return naechsteObjektNr;
    }

    /**
     * Turns the short name into an object number and scans all contents linearly; an unknown name
     * throws a RuntimeException instead of returning null.
     */
    public UrRobot getRobot(String nm) {
        int id;
        Enumeration en;
        UrRobot ur;
        Object o;

        id = UrRobot.shortStringToNumber(nm);
        en = inhalte.elements();
        while (en.hasMoreElements()) {
            o = en.nextElement();
            if (o instanceof UrRobot) {
                ur = (UrRobot) o;
                if (ur.getObjektNr() == id) return ur;
            }
        }
        throw new RuntimeException("Roboter nicht gefunden");
    }

    /**
     * Update all visual controls
     */
    public void updateAfterChanges() {
        // Without `setChanged` the following `notifyObservers` would notify nobody.
        setChanged();
        notifyObservers();
        UIProvider.getUIProvider().getLagePlan().repaint();
        MenuHelp.getMenuHelp().setAboutWorld();
    }

    /**
     * Replaces the current scenario with an empty one that knows only the built-in "UrRobot"
     * class.
     */
    public static void newScenario() {
        aktuelleSituation = new Situation();
        MikroWeltKlasse mwk = null;
        aktuelleSituation.klassenListe.put("UrRobot", new MikroWeltKlasse(
            mwk));

        aktuelleSituation.updateAfterChanges();
    }

    /**
     * The opened scenario is a copy, so running it leaves the stored version untouched until it is
     * saved again.
     */
    public static void openScenario(String sn) throws IOException {
        String[] cs;
        MikroWeltKlasse mwk = null;

        if (!situationen.containsKey(sn))
            throw new IOException("the scenario does not exist");

        aktuelleSituation = getScenario(sn).getCopy();
        cs = aktuelleSituation.getClassList();
        // Class parsing runs with feedback silenced; each class is parsed before any object is
        // revitalized.
        Feedback.getFeedback().setSilent(true);

        for (int i = 0; i < cs.length; i++) {
            mwk = aktuelleSituation.getKlasse(cs[i]);
            mwk.parse();
        }

        Feedback.getFeedback().setSilent(false);
        for (Enumeration ef = aktuelleSituation.inhalte.elements(); ef.hasMoreElements();) {
            MikroWeltObjekt mwo = (MikroWeltObjekt) ef.nextElement();

            mwo.revitalize();
        }

        // A second, separate copy is kept as the undo state.
        lastScenario = getScenario(sn).getCopy();
        aktuelleSituation.updateAfterChanges();
    }

    /**
     * The removed scenario is kept in `lastScenario`, so `undoScenario` can put it back; the file
     * is rewritten only after the removal has been checked.
     */
    public static void deleteScenario(String sn) throws IOException {
        if (!situationen.containsKey(sn))
            throw new IOException("the scenario name does not exist");
        lastScenario = (Situation) situationen.remove(sn);
        if (lastScenario == null) throw new IOException("not removed");
        if (situationen.containsKey(sn)) throw new IOException("not removed ");
        saveScenarios();
    }

    /**
     * Puts back `lastScenario` under the given name and writes the file at once.
     */
    public static void undoScenario(String sn) {
        situationen.put(sn, lastScenario);
        saveScenarios();
    }

    /**
     * Duplicate yourself
     */
    public Situation getCopy() {
        // Copies classes and objects through their own `getCopy` and rebuilds each beeper count as
        // a new Integer; the Feld keys themselves are reused. Any exception yields a fresh
        // scenario holding only the "UrRobot" class.
        try {
            Situation ns = new Situation();
            Enumeration ek, ee;

            ns.naechsteObjektNr = naechsteObjektNr;
            ns.klassenListe = new Hashtable();
            ns.name = name;
            ns.aboutScenario = aboutScenario;
            for (ek = klassenListe.keys(), ee = klassenListe.elements(); ee
                .hasMoreElements();)
                ns.klassenListe.put(ek.nextElement(), ((MikroWeltKlasse) ee
                    .nextElement()).getCopy());
            ns.inhalte = new Hashtable();

            ek = inhalte.keys();
            ee = inhalte.elements();
            while (ee.hasMoreElements())
                ns.inhalte.put(ek.nextElement(), ((MikroWeltObjekt) ee.nextElement())
                    .getCopy());
            ns.gegenstaende = new Hashtable();
            ek = gegenstaende.keys();
            ee = gegenstaende.elements();
            while (ee.hasMoreElements())
                ns.gegenstaende.put(ek.nextElement(), new Integer(((Integer) ee
                    .nextElement()).intValue()));
            return ns;
        } catch (Exception e) {
            Situation out = new Situation();
            MikroWeltKlasse mwk = null;

            out.klassenListe.put("UrRobot", new MikroWeltKlasse(mwk));
            return out;
        }
    }

    /**
     * Unlike `saveScenario`, refuses a name that is already in use.
     */
    public static void saveScenarioAs(String nm) throws IOException {
        if (situationen.containsKey(nm))
            throw new IOException("this key is allready taken");
        saveScenario(nm);
    }

    /**
     * Overwrites any scenario with the same name and writes the whole store to disk.
     */
    public static void saveScenario(String nm) {
        // Robots that report they should not be saved are dropped from the open scenario itself,
        // not only from the stored copy.
        aktuelleSituation.clearDependentRobots();
        aktuelleSituation.name = nm;
        // A copy is kept, so running on in the open scenario does not change what was saved.
        situationen.put(nm, aktuelleSituation.getCopy());
        saveScenarios();
    }

    /**
     * Stores or replaces a help text and writes the whole file immediately.
     */
    public static void saveHelpText(String tp, String ht) {
        helpText.put(tp, ht);
        saveScenarios();
    }

    /**
     * Remove Robots that where set as "doNotSave".
     */
    public void clearDependentRobots() {
        Enumeration e = inhalte.elements();
        Object o;
        UrRobot ur;

        while (e.hasMoreElements()) {
            o = e.nextElement();
            if (o instanceof UrRobot) {
                ur = (UrRobot) o;
                // Contents are keyed by location, so the robot is removed through its current
                // field.
                if (!ur.saveThisRobot()) inhalte.remove(ur.getOrt());
            }

        }
    }

    /**
     * Reads the two tables in the same order `saveScenarios` writes them: scenarios first, then
     * help texts. A missing file or any read error leaves both tables empty.
     */
    public static void openSavedScenarios() {
        ObjectInputStream sitin;

        try {
            File in = new File(fileName + ".mws");

            if (in.exists()) {
                sitin = new ObjectInputStream(new FileInputStream(in));
                situationen = (Hashtable) sitin.readObject();
                helpText = (Hashtable) sitin.readObject();
                sitin.close();
            } else {
                situationen = new Hashtable();
                helpText = new Hashtable();
                UIProvider.getManageScenarios().setHelpText(
                    "No saved Scenarios availabel. Choose new to start.");

                Feedback.getFeedback().addLine(
                    "Scenario.mws not found. Move it to the folder Roboworld.");
            }
        } catch (Exception e) {
            Feedback.getFeedback().addLine("Scenario.mws was incompatible and was not imported.");
            situationen = new Hashtable();
            helpText = new Hashtable();
            UIProvider.getManageScenarios().setHelpText(
                "No saved Scenarios availabel. Choose new to start.");
        }
    }

    /**
     * Rewrites the whole ".mws" file from both tables; an IOException is only printed.
     */
    public static void saveScenarios() {
        ObjectOutputStream sitout;
        try {
            File out = new File(fileName + ".mws");

            sitout = new ObjectOutputStream(new FileOutputStream(out));
            sitout.writeObject(situationen);
            sitout.writeObject(helpText);
            sitout.close();
        } catch (IOException e) {
            System.out.println("Out" + e);
        }
    }

    /**
     * Writes one record per scenario: name, description, the beeper table's toString, the contents
     * table's toString and each class's code, each followed by CLASS_DELIMITER, then
     * SCENARIO_DELIMITER. The file is ISO-8859-1, matching `importScenarios`.
     */
    public static void exportScenarios() {
        String sn;
        Situation sit;
        OutputStreamWriter out;
        MikroWeltKlasse mwk;

        try {
            Feedback.getFeedback().addLine("Start export");
            File f = new File(fileName + ".txt");
            Feedback.getFeedback().addLine("file opend");
            out = new OutputStreamWriter(new FileOutputStream(f), "ISO-8859-1");
            for (Enumeration e = situationen.elements(), e1 = situationen.keys(); e
                .hasMoreElements();) {
                sit = (Situation) e.nextElement();
                sn = (String) e1.nextElement();
                Feedback.getFeedback().addLine("Export Situation:" + sn);
                out.write(sn);
                out.write(CLASS_DELIMITER);
                if (sit.aboutScenario != null)
                    out.write(sit.aboutScenario);
                else
                    out.write(" ");
                out.write(CLASS_DELIMITER);
                out.write("" + sit.gegenstaende);
                out.write(CLASS_DELIMITER);
                out.write("" + sit.inhalte);
                out.write(CLASS_DELIMITER);

                for (Enumeration e2 = sit.klassenListe.elements(); e2.hasMoreElements(); ) {
                    mwk = (MikroWeltKlasse) e2.nextElement();
                    out.write(mwk.getCodeText());
                    out.write(CLASS_DELIMITER);
                }
                out.write(SCENARIO_DELIMITER);
                Feedback.getFeedback().addLine("done");
            }
            Feedback.getFeedback().addLine("Export done");
            out.flush();
            out.close();
        } catch (IOException e) {
            Feedback.getFeedback().addLine("Export failed");
        }

    }

    /**
     * Reads the text export and adds each scenario to `situationen` without writing the ".mws"
     * file. While one is being built it is made `aktuelleSituation`; after a full read the
     * scenario that was open before is restored.
     */
    public static void importScenarios() {
        Situation sit;
        String s;
        InputStreamReader in;
        BufferedReader br;
        StringTokenizer st, stc, stc2;
        StringBuffer siB;
        MikroWeltKlasse mwk;
        Situation offeneSituation = aktuelleSituation;

        try {
            Feedback.getFeedback().addLine("Start import");
            File f = new File(fileName + ".txt");

            if (f.exists()) {
                in = new InputStreamReader(new FileInputStream(f), "ISO-8859-1");
                br = new BufferedReader(in);
                siB = new StringBuffer();
                // Lines are joined back with "\n", so the text after the last scenario delimiter
                // is just a newline; it forms a one-character name and is skipped by the length
                // check below.
                for (s = br.readLine(); s != null; s = br.readLine())
                    siB.append(s + "\n");
                br.close();
                st = new StringTokenizer(siB.toString(), "°");
                while (st.hasMoreTokens()) {
                    s = st.nextToken();
                    stc = new StringTokenizer(s, "§");
                    if (stc.hasMoreTokens()) {
                        s = stc.nextToken();
                        // name already taken: make it unique with the current date
                        if (situationen.containsKey(s)) {
                            // On a name clash the date text is appended, so an import never
                            // replaces an existing scenario.
                            s = s + new Date();
                        }
                        if (s.length() > 1) {
                            sit = new Situation();
                            sit.name = s;
                            situationen.put(s, sit);
                            aktuelleSituation = sit;
                            MikroWeltKlasse mwk1 = null;
                            sit.klassenListe.put("UrRobot", new MikroWeltKlasse(mwk1));
                            if (stc.hasMoreTokens()) {
                                sit.aboutScenario = stc.nextToken();
                            }
                            if (stc.hasMoreTokens()) {
                                s = stc.nextToken();
                                // Each beeper entry is read as five tokens: a skipped token, the
                                // column, a skipped token, the row, then the count. Column and row
                                // are decremented, so the file holds them one-based: column 3, row
                                // 2 reaches `aendereGegenstaende` as field (1, 2).
                                stc2 = new StringTokenizer(s, "{} ,=#");
                                try {
                                    while (stc2.hasMoreTokens()) {
                                        stc2.nextToken();
                                        int c = Integer.parseInt(stc2.nextToken()) - 1;

                                        stc2.nextToken();
                                        int r = Integer.parseInt(stc2.nextToken()) - 1;
                                        int v = Integer.parseInt(stc2.nextToken());

                                        sit.aendereGegenstaende(v, r, c);
                                    }
                                } catch (Exception e) {
                                    Feedback.getFeedback().addLine(
                                        "Problem while importing Beepers: " + s);
                                    Feedback.getFeedback().addLine(
                                        "Reason: " + e);
                                    e.printStackTrace();
                                }
                            }
                            if (stc.hasMoreTokens()) {
                                s = stc.nextToken();
                                // The contents entry also splits on ":"; after column and row, a
                                // value token containing "@" past its first character is read as a
                                // robot and any other value becomes a wall.
                                stc2 = new StringTokenizer(s, "{} ,=#:");
                                try {
                                    while (stc2.hasMoreTokens()) {
                                        stc2.nextToken();
                                        int c = Integer.parseInt(stc2.nextToken()) - 1;

                                        stc2.nextToken();
                                        int r = Integer.parseInt(stc2.nextToken()) - 1;
                                        s = stc2.nextToken();
                                        if (s.indexOf("@") > 0) {
                                            // The robot's class name is the text before the last
                                            // "@". Then COLORS tokens are skipped, the direction
                                            // and, after one skipped token, the beeper count are
                                            // read.
                                            s = s.substring(0, s.lastIndexOf("@")).trim();
                                            for (int z = 0; z < COLORS; z++)
                                                stc2.nextToken();
                                            int d = Integer.parseInt(stc2.nextToken());

                                            stc2.nextToken();
                                            int g = Integer.parseInt(stc2
                                                    .nextToken());
                                            // The direction read from the file is one less than
                                            // the value given to the constructor, hence `d + 1`.
                                            UrRobot ur = new UrRobot(d + 1, new Feld(r, c), sit, s);
                                            ur.setAnzahlGegenstaende(g);

                                            sit.fuegeEin(ur);

                                        } else sit.fuegeEin(new MikroWeltObjekt(Figur.MAUER, r, c, sit));
                                    }
                                } catch (Exception e) {
                                    Feedback.getFeedback().addLine(
                                        "Problem while importing Beepers: " + s);
                                    Feedback.getFeedback().addLine(
                                        "Reason: " + e);
                                    e.printStackTrace();
                                }
                            }
                            // Every further field longer than two characters is class source; it
                            // is keyed by the class name MikroWeltKlasse derives, so a class named
                            // "UrRobot" would replace the default entry.
                            while (stc.hasMoreTokens()) {
                                s = stc.nextToken();
                                if (s.length() > 2) {
                                    mwk = new MikroWeltKlasse(s, sit);
                                    s = mwk.getKlassenName();
                                    sit.klassenListe.put(mwk.getKlassenName(), mwk);
                                }
                            }

                        }
                    }
                }
                aktuelleSituation = offeneSituation;
                Feedback.getFeedback().addLine("Import done");
                UIProvider.getManageScenarios().update();
                return;

            }
            Feedback.getFeedback().addLine("Import file not found");
        } catch (IOException e) {
            Feedback.getFeedback().addLine("Export failed");
        }
    }

    /**
     * Alle zur Darstellung der Situation benötigte Elemente zeichnen
     */
    public void anzeigen(Graphics g, int r) {
        // First paints each beeper field as a colored cell labelled with its count, then lets
        // every object draw itself on top.
        Enumeration eg = gegenstaende.elements(), eo = gegenstaende.keys();

        for (; eo.hasMoreElements();) {
            Feld o = (Feld) eo.nextElement();
            Integer i = (Integer) eg.nextElement();
            int cc = COLORS * COLORS;
            int ic = i.intValue(), rd = 0, gr = 0, bl = 0;

            // Counts 1 to 8 get fixed colors. Larger counts use a palette of COLORS steps per
            // channel with a step of 51. For example, count 9 gives index 1, red 0, green 0 and
            // blue 51.
            switch (ic) {
                case 1:
                    rd = bl = gr = 255;
                    break;
                case 2:
                    rd = gr = bl = 0;
                    break;
                case 3:
                    rd = 255;
                    bl = gr = 0;
                    break;
                case 4:
                    rd = 255;
                    gr = 255;
                    bl = 0;
                    break;
                case 5:
                    bl = rd = 0;
                    gr = 255;
                    break;
                case 6:
                    bl = rd = 0;
                    gr = 255;
                    bl = 255;
                    break;
                case 7:
                    bl = 255;
                    gr = rd = 0;
                    break;
                case 8:
                    bl = 255;
                    gr = 0;
                    rd = 255;
                    break;
                default:
                    ic = ic - 8;
                    ic = ic % (cc * COLORS);
                    float f = 255 / (COLORS - 1);

                    rd = (int) (f * (ic / cc));
                    gr = (int) (f * ((ic % (cc)) / COLORS));
                    bl = (int) (f * (ic % (COLORS)));
            }
            g.setColor(new Color(rd, gr, bl));
            // Cells are shifted by one cell size, so field (0, 0) with r = 20 fills from pixel
            // (21, 21) with size 19.
            g.fillRect(r * (o.getSpalte() + 1) + 1, r * (o.getZeile() + 1) + 1, r - 1, r - 1);
            // Because `cc` is 36 here, the label is black when green exceeds 100 or red plus blue
            // exceeds 300, otherwise white.
            if (gr > 100 || cc == 36 && bl + rd > 300) g.setColor(Color.black);
            else g.setColor(Color.white);
            g.drawString("" + i, r * (o.getSpalte() + 1) + 2, r * (o.getZeile() + 1) + r);
        }

        Enumeration ef = inhalte.elements();

        while (ef.hasMoreElements()) {
            MikroWeltObjekt mwo = (MikroWeltObjekt) ef.nextElement();
            Feld o = mwo.getOrt();

            // The row-based coordinate is passed before the column-based one, matching the (y, x)
            // order of `zeichne`.
            mwo.zeichne(g, r * (o.getZeile() + 1), r * (o.getSpalte() + 1), r);
        }
    }

    public synchronized MikroWeltObjekt entferne(Feld ort) {
        return entferne(ort, true);
    }

    /**
     * Only removing a robot triggers a UI update, and only when `ol` is true; `bewege` passes
     * false so a move does not repaint halfway.
     */
    public synchronized MikroWeltObjekt entferne(Feld ort, boolean ol) {
        MikroWeltObjekt mwo = (MikroWeltObjekt) inhalte.remove(ort);

        if (mwo instanceof UrRobot && ol) {
            updateAfterChanges();
        }

        return mwo;
    }

    /**
     * Adds `dif` to the field's count and returns the new value; a result of zero or less removes
     * the entry. From 2 with dif -2 the entry goes and 0 is returned. On an empty field a negative
     * dif stores nothing but is still returned, e.g. -1.
     */
    public synchronized int aendereGegenstaende(int dif, Feld ort) {
        Object o = gegenstaende.get(ort);
        int alt;

        if (o == null) {
            if (dif > 0) gegenstaende.put(ort, new Integer(dif));
            return dif;
        }
        alt = ((Integer) o).intValue();
        if (alt + dif > 0) gegenstaende.put(ort, new Integer(alt + dif));
        else gegenstaende.remove(ort);
        return alt + dif;
    }

    public synchronized int aendereGegenstaende(int dif, int z, int s) {
        return aendereGegenstaende(dif, new Feld(z, s));
    }

    /**
     * An empty field always accepts the object. An occupied field accepts it only when a dead
     * robot (status below zero) stands there, which is then replaced. Any robot occupant triggers
     * a UI update even if the insert is refused.
     */
    public synchronized boolean fuegeEin(MikroWeltObjekt mwo) {
        if (!inhalte.containsKey(mwo.getOrt())) {
            inhalte.put(mwo.getOrt(), mwo);
            return true;
        }
        Object o = inhalte.get(mwo.getOrt());

        if (o instanceof UrRobot) {
            UrRobot ur = (UrRobot) o;

            updateAfterChanges();
            // Roboter ist gestorben, kann
            // überschrieben werden
            if (ur.getLebensStatus() < 0) {
                inhalte.put(mwo.getOrt(), mwo);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one step in direction `rtg`; returns false and leaves the object where it was if it
     * does not own its field, the target is off the grid, or the target is occupied.
     */
    public synchronized boolean bewege(MikroWeltObjekt mwo, int rtg) {
        Feld d = mwo.getOrt();
        MikroWeltObjekt o;
        boolean io;

        // Removing first frees the old field, so `fuegeEin` below does not see the mover itself as
        // an occupant.
        o = entferne(d, false);
        io = mwo == o;
        // Another object on that field, such as a robot made on an occupied field, stays there.
        if (!io) {
            if (o != null) inhalte.put(d, o);
            return io;
        }
        int s = d.getSpalte(), z = d.getZeile();

        // An unknown direction leaves row and column unchanged; the object is then put back on its
        // own, now empty field and the call returns true.
        switch (rtg) {
            case Figur.OST: // rechts
                s++;
                break;
            case Figur.NORD: // oben
                z--;
                break;
            case Figur.WEST: // links
                s--;
                break;
            case Figur.SUED: // unten
                z++;
                break;
        }
        // A refused move leaves the object on its own field.
        if (z == -1 | s == -1 | s >= BREITE | z >= HOEHE) {
            inhalte.put(d, mwo);
            return false;
        }
        mwo.setOrt(z, s);
        if (fuegeEin(mwo)) return true;
        // A blocked target restores both the object's own location and its table entry.
        mwo.setOrt(d);
        inhalte.put(d, mwo);
        return false;
    }

    public MikroWeltObjekt get(int z, int s) {
        return get(new Feld(z, s));
    }

    public MikroWeltObjekt get(Feld d) {
        return (MikroWeltObjekt) inhalte.get(d);

    }

    /**
     * Returns an iterator over a snapshot Vector, so later changes to the contents do not affect
     * it.
     */
    public Iterator getRobotList() {
        Vector v = new Vector();
        Object o;

        Enumeration e;

        for (e = inhalte.elements(); e.hasMoreElements();) {
            o = e.nextElement();
            if (o instanceof UrRobot) v.addElement(o);
        }

        return v.iterator();
    }

    public static Situation getScenario(String elm) {
        return (Situation) situationen.get(elm);
    }

    public static String getHelpText(String elm) {
        return (String) helpText.get(elm);
    }

    public static void removeScenario(String elm) {
        situationen.remove(elm);
    }

    public static void removeHelpText(String elm) {
        helpText.remove(elm);
    }

    public static void addScenarioToList(String n, Situation s) {
        situationen.put(n, s);
    }

    /**
     * Key order follows the Hashtable, so the list is not sorted.
     */
    public static String[] getScenarioList() {
        String[] out = new String[situationen.size()];
        Enumeration e;
        int i = 0;

        for (e = situationen.keys(); e.hasMoreElements();) {
            out[i] = (String) e.nextElement();
            i++;
        }
        return out;
    }

    public MikroWeltKlasse getKlasse(String elm) {
        return (MikroWeltKlasse) klassenListe.get(elm);
    }

    public void loescheKlasse(String elm) {
        klassenListe.remove(elm);
    }

    public void verzeichneKlasse(MikroWeltKlasse mwk) {
        klassenListe.put(mwk.getKlassenName(), mwk);
    }

    public String[] getClassList() {
        String[] out = new String[klassenListe.size()];
        Enumeration e;
        int i = 0;

        for (e = klassenListe.keys(); e.hasMoreElements();) {
            out[i] = (String) e.nextElement();
            i++;
        }

        return out;
    }

    public static String[] getHelpList() {
        String[] out;
        Enumeration e;
        int i;

        // Guarded because help texts stay null until `openSavedScenarios` has run.
        if (helpText == null)
            out = new String[0];
        else {
            out = new String[helpText.size()];
            i = 0;

            for (e = helpText.keys(); e.hasMoreElements(); i++)
                out[i] = (String) e.nextElement();
        }
        return out;
    }

    public String retrieveClassCode(String elm) {
        MikroWeltKlasse mwk;

        mwk = getKlasse(elm);
        // Classes not stored in `klassenListe` get a fixed message instead of null.
        if (mwk == null) return "Robot's world API class, no code aveilable";
        return mwk.getCodeText();
    }

    public String getAboutScenario() {
        return aboutScenario;
    }

    /**
     * Calls `collectAsGarbage` on each robot whose status is below zero; robots stay in the
     * contents table.
     */
    public void runGarbageCollector() {
        Enumeration e;
        Object o;

        for (e = inhalte.elements(); e.hasMoreElements();) {

            o = e.nextElement();
            if (o instanceof UrRobot) {
                UrRobot ur = (UrRobot) o;

                if (ur.getLebensStatus() < 0) ur.collectAsGarbage();
            }
        }
    }

    public void setAboutScenario(String s) {
        aboutScenario = s;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates an empty Situation on first use, without the "UrRobot" class entry that
     * `newScenario` adds.
     */
    public static Situation getSituation() {
        if (aktuelleSituation == null) aktuelleSituation = new Situation();
        return aktuelleSituation;
    }
}
