/*
 * Code editor panel for the class selected in the inherited class list. Compile parses the editor
 * text into a MikroWeltKlasse and registers it in the Situation, and a keyword list inserts code
 * snippets. Map switches windows. It acts as an Editable target for MenuEdit, keeping a two-entry
 * text history in alterText and a label for the last change. update reloads the class list only
 * when a different Situation becomes current.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.util.Observable;

/**
 * Panel with name card behavior. Lets you edit the code of the currently selected class.
 */
public class CodePanel extends ClassListPanel implements InterfaceCodePanel
{
 private Button btnNewClass;
 private TextArea taCodeEditor;

 /**
  * Index 0 holds the previous text and index 1 the current text. doUndo restores index 0, so only
  * one step can be undone.
  */
 private String[] alterText = new String[2];

 private Button btnCompile;
 private ListOfKeywords chcInsertCode = new ListOfKeywords ();
 private Button card2;
 
 /**
  * Label of the last change, which MenuEdit reads through getUndoInfo.
  */
 private String letzteModifikation;
 /**
  * The Situation last seen by update.
  */
 private Situation situation;
 
 public CodePanel()
 {
  setLayout (new BorderLayout ());
  // 1. Reihe Buttons:
  Panel nrth = new Panel ();
  card2 = new Button ("Map >");
  card2.addActionListener (this);
  nrth.add (card2);
  nrth.add (chcClassList);
  add (nrth, BorderLayout.NORTH);
  
  // * 2. aktuelle Klasse editieren:
  taCodeEditor = new TextArea ("", 60, 40);
   taCodeEditor.setFont (new Font ("Courier", Font.PLAIN, 12));
  add (taCodeEditor);

  btnCompile = new Button ("Compile");
  nrth.add (btnCompile);
  btnCompile.addActionListener (this);
  
  nrth.add (chcInsertCode);
  // The keyword list handles its own selection events.
  chcInsertCode.addItemListener (chcInsertCode);
 }

 public void updateClassList ()
 {
  super.updateClassList ();
  // Added after the real class names as an extra entry.
  chcClassList.add ("New Class");
  // Needs a current Situation, unlike the super method, which checks for one. currentClass is
  // re-read from whatever is selected.
  currentClass = Situation.aktuelleSituation.getKlasse (chcClassList.getSelectedItem ());
  updateClassContent ();
 }
 
 protected void updateClassContent ()
 {
  String c = "";
  if (currentClass == null)
  {
   // With no class, the editor shows a starter class, and insertCode(false) adds a doTask method
   // to it.
   c = "class MeinRoboter extends UrRobot\n{}";
   taCodeEditor.setText (c);
   insertCode (false);
  }
  else
  {
   c = currentClass.getCodeText ();
   taCodeEditor.setText (c);
  }
  // Baseline for the undo history.
  alterText [1] = taCodeEditor.getText();
 }

 public void actionPerformed (ActionEvent ae)
 {
  super.actionPerformed (ae);
  if (ae.getSource () == btnCompile)
  {
   // Compiles the editor text as a new class. On success it registers the class as the current
   // one, refreshes, selects it by name and leaves learn mode; a failed parse changes nothing here.
   MikroWeltKlasse mwk = new MikroWeltKlasse (taCodeEditor.getText ());
   boolean ok = mwk.parse ();
   if (ok)
   {
    Situation.getSituation ().verzeichneKlasse (mwk);
    currentClass = mwk;
    feedback.addLine ("Parsing/Compiling OK.");
    
    Situation.getSituation ().updateAfterChanges ();
    updateClassList ();
    
    chcClassList.select (mwk.getKlassenName ());

    UIProvider.getUIProvider ().getExecutionPanel ().stopLearnMode ();
   }
  }
  
  if (ae.getSource () == card2)
  {
   MenuWindow.setWindow (2);
  }
  //Menu Info Edit:>
  MenuEdit.getMenuEdit ().updateCCInfo (this);
 }

 /**
  * Replaces the selection with cd. A text without '{', or a caret before the first '{', only leaves
  * learn mode and inserts nothing. If a tab precedes the caret, ret, a newline and the same number
  * of tabs follow, e.g. after "\t\t" with ret ";" the insert is cd + ";\n\t\t".
  */
 public void insertCode (String cd, String ret)
 {
  String b = taCodeEditor.getText ();
  int st = taCodeEditor.getSelectionStart (), nd = taCodeEditor.getSelectionEnd ();
  if (b.indexOf ('{') < 0 || st < b.indexOf ('{'))
  {
   UIProvider.getUIProvider ().getExecutionPanel ().stopLearnMode ();
   return;
  } 
  // Looks at the character just before the caret to copy its run of tabs as indentation.
  int pos = st - 1;
  StringBuffer inst = new StringBuffer ();
  if (b.charAt (pos) == '\t')
  {
   inst.append (ret + "\n");
   while (b.charAt (pos) == '\t')
   {
    pos--;
    inst.append ("\t");
   }
  }
  // The text before the selection, plus cd, plus the indentation. The caret ends after it, so the
  // next insert continues there.
  String beg = b.substring (0, st) + cd + inst;
  taCodeEditor.setText (beg + b.substring (nd));
  taCodeEditor.setCaretPosition (beg.length ());
  taCodeEditor.setSelectionStart (beg.length ());
  taCodeEditor.setSelectionEnd (beg.length ());
 }

 public void insertCode (String cd)
 {
  insertCode (cd, "");
 }

 /**
  * true inserts a field line right after the first '{'. false inserts a doTask method before the
  * last '}'. On "class A\n{}" that yields "class A\n{\n\tvoid
  * doTask()\n\t{\n\t\tmove();\n\t\t\n\t}\n}".
  */
 public void insertCode (boolean att)
 {
  if (att)
  {
   // Without a '{', the called insertCode returns without inserting.
   int i = taCodeEditor.getText ().indexOf ('{');
   taCodeEditor.setCaretPosition (i+1);
   insertCode ("\n\tUrRoboter fieldName;");
  }
  else
  {
   int i = taCodeEditor.getText ().lastIndexOf ('}');
   taCodeEditor.setCaretPosition (i);
   insertCode ("\n\tvoid doTask()\n\t{\n\t\tmove();\n\t\t\n\t}\n");
  }
 }

 /**
  * Writes the editor text back into the class. itemStateChanged calls this before switching
  * classes.
  */
 protected void saveClassContent ()
 {
  if (currentClass != null)
  	currentClass.setCodeText (taCodeEditor.getText ());
 }
 
 public void doCut ()
 {
  // Copies first, so a cut always also fills the clipboard.
  doCopy ();
  int b = taCodeEditor.getSelectionStart (), e = taCodeEditor.getSelectionEnd ();
  // A selection is deleted from the text. With no selection, the whole selected class is removed
  // from the Situation.
  if (e != b)
  {
   StringBuffer sb = new StringBuffer (taCodeEditor.getText ());
   sb.delete (b, e);
   taCodeEditor.setText (sb.toString ());
   taCodeEditor.setCaretPosition (b);
   letzteModifikation = "cut selection";
   MenuEdit.getMenuEdit ().updateUndoInfo ();
  }
  else
  {
   letzteModifikation = "cut class "+chcClassList.getSelectedItem ();
   String sel = chcClassList.getSelectedItem ();
   
   Situation.aktuelleSituation.loescheKlasse (sel);
   Situation.aktuelleSituation.updateAfterChanges ();
   updateClassList ();
  }
  // The history shifts after either branch.
  alterText [0] = alterText [1];
  alterText [1] = taCodeEditor.getText();
 }
 public void doCopy ()
 {
  Clipboard cb = Toolkit.getDefaultToolkit ().getSystemClipboard ();
  String s = taCodeEditor.getSelectedText ();
  // With no selection, the whole editor text is copied.
  if (s.length () == 0)
   s = taCodeEditor.getText ();
  try
  {
   StringSelection cont = new StringSelection (s);
   cb.setContents (cont, cont);
  }
  catch (Exception e)
  {
  }
 }
 public void doPaste ()
 {
  Clipboard cb = Toolkit.getDefaultToolkit ().getSystemClipboard ();
  Transferable t = cb.getContents (this);
  try 
  {
   String si = (String)t.getTransferData (DataFlavor.stringFlavor);
   // Trimmed, so a leading "class" is still recognised after whitespace.
   si = si.trim ();
   // Text starting with "class", with balanced braces and a '{' after the start, is parsed and
   // registered as a new class, and the editor is left untouched. If parsing fails, nothing
   // changes.
   if ((si.indexOf ("class") == 0) && (Parser.areBalanced ("{", "}", si)) && (si.indexOf ('{') > 0))
   {
    MikroWeltKlasse mwk = new MikroWeltKlasse (si);
    boolean ok = mwk.parse ();
    if (ok)
    {
     Situation.aktuelleSituation.verzeichneKlasse (mwk);
     feedback.addLine ("Pastet class add to class list");
     updateClassList ();
    }
   }
   else
   {
    // Other text replaces the selection, and the caret goes to the start of the inserted text.
    int b = taCodeEditor.getSelectionStart (), e = taCodeEditor.getSelectionEnd ();
    StringBuffer sb = new StringBuffer (taCodeEditor.getText ());
    sb.delete (b, e);
    sb.insert (b, si);
    taCodeEditor.setText (sb.toString ());
    taCodeEditor.setCaretPosition (b);
    letzteModifikation = "paste selection";
    MenuEdit.getMenuEdit ().updateUndoInfo ();
    alterText [0] = alterText [1];
    alterText [1] = taCodeEditor.getText();
   }
  }
  catch (Exception e)
  {
  }
 }
 public void doUndo ()
 {
  // The history is not shifted, so undoing again restores the same text.
  if (alterText [0] != null)
   taCodeEditor.setText (alterText [0]);
 }

 public String getSelectedInfo ()
 {
  // The labels match doCut's two branches: cut the selection or cut the class.
  if (taCodeEditor.getSelectedText ().length () > 0)
   return "selection";
  else
   return "class";
 }
 public String getUndoInfo ()
 {
  return letzteModifikation;
 }
 public void caretPositionChanged(InputMethodEvent event)
 {
  MenuEdit.getMenuEdit ().updateCCInfo (this);
 }
 public void inputMethodTextChanged(InputMethodEvent ime)
 {

  
  // Compares lengths only, so an edit that keeps the length counts as "delete/owerride".
  if (alterText [1].length () < taCodeEditor.getText ().length ())
   letzteModifikation = "insert text";
  else
   letzteModifikation = "delete/owerride";
  alterText [0] = alterText [1];
  alterText [1] = taCodeEditor.getText();
  MenuEdit.getMenuEdit ().updateUndoInfo ();
  
 }

public void update (Observable o, Object arg)
{
	// Refreshes the class list and makes this panel the edit target when the current Situation
	// differs from the stored one. Other changes, such as a robot removed from the map, leave the
	// editor and its unsaved edits alone.
	if (Situation.aktuelleSituation != situation)
	{
		situation = Situation.aktuelleSituation;
		updateClassList ();
		MenuEdit.getMenuEdit ().setTarget (this);
	}
}

}
