/*
 * Observable singleton holding the index of the current world-editing mode into four mode labels.
 * setModus notifies observers of each change.
 */
package ch.dravano.roboworld;

import java.util.Observable;

/**
 * Singleton to hold the current edit model.
 */
public class EditWorldMode extends Observable
{
 private String[] editierModi = new String [4];
 private int modus;

 private static EditWorldMode editWorldMode;
 
 private EditWorldMode ()
 {
  editierModi [0] = "Add wall element";
  editierModi [1] = "Add one beeper";
  editierModi [2] = "Remove a beeper";
  editierModi [3] = "Remove wall or robot";
  // Stores itself, so the next getEditWorldMode call returns this instance.
  editWorldMode = this;
  // Starts at index 1, "Add one beeper".
  this.modus = 1;
 }

 public static synchronized EditWorldMode getEditWorldMode()
 {
  if (editWorldMode == null)
	{
		return new EditWorldMode ();
	}
	else
		return editWorldMode;
 }

 public String[] getListOfModes()
 {
  // Returns the internal array itself, so changes a caller makes show up here.
  return editierModi;
 }

 public void setModus(int i)
 {
  // Any int is stored; the labels cover indices 0 to 3.
  modus = i;
  setChanged ();
  notifyObservers ();
 }

 public int getModus()
 {
  return modus;
 }
}
