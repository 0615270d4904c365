/*
 * Base panel holding a Choice of the class names in the current Situation. Selecting a name lets
 * the subclass save the previous class's content, switches currentClass to the chosen class, and
 * has the subclass show it through updateClassContent.
 */
package ch.dravano.roboworld;

import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Abstract for panels that show cass list
 * 
 */
public abstract class ClassListPanel extends Panel implements ActionListener, ItemListener
{
 protected Choice chcClassList;

 protected Feedback feedback = Feedback.getFeedback ();
 protected MikroWeltKlasse currentClass;

 public ClassListPanel ()
 {
   chcClassList = new Choice ();
   chcClassList.addItemListener (this);
 }
 
 public void updateClassList ()
 {
	 // Does nothing when there is no current situation. Otherwise it refills the choice and
	 // reselects currentClass by name.
	 if (Situation.aktuelleSituation != null)
	 {
		 String[] cl = Situation.aktuelleSituation.getClassList ();
		 chcClassList.removeAll ();
		 if (cl != null)
		 {
			for (int i=0; i<cl.length; i++)
				chcClassList.add (cl[i]);
		 }
		 if (currentClass != null)
			chcClassList.select (currentClass.getKlassenName ());
	 }
 }

 public void itemStateChanged (ItemEvent ie)
 {
   if (ie.getSource () == chcClassList)
   {
    // Must run before currentClass changes, so the edits go to the class that was being shown.
    saveClassContent ();
    currentClass = Situation.aktuelleSituation.getKlasse (chcClassList.getSelectedItem ());
    updateClassContent ();
   }
 }
 
 /**
  * Default hook that does nothing. Subclasses override it to store their edits.
  */
 protected void saveClassContent ()
 {
   
 }
 
 protected abstract void updateClassContent();

 /**
  * Empty, so subclasses can call super safely.
  */
 public void actionPerformed (ActionEvent ae)
 {
 }
}
