/*
 * Edit actions and menu labels that an edit menu calls on its current target.
 */
package ch.dravano.roboworld;

/**
 * Interface for everything editable
 */
public interface Editable
{	
	public void doUndo ();
	public void doCut ();
	public void doCopy ();
	public void doPaste ();
	
   	public String getUndoInfo ();
	public String getSelectedInfo ();

}
