/*
 * A single shared AWT help menu whose items are the titles of help texts. The texts live in a
 * Hashtable that is saved with Java serialization to HelpTextObject.obj in the working directory.
 * Choosing an item opens a Frame with an editable text area. Pressing OK or closing that window
 * runs closeDialog, which saves, renames or removes the entry from the edited text. rebuildMenu
 * then re-creates the sorted items and installs the menu on each registered frame's menu bar.
 */
package ch.dravano.helpmenu;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class EditableHelpMenu extends Menu implements ActionListener, Serializable 
{
/**
 * Maps each menu label (title) to its body text. It is loaded by openSavedHelpTexts in the
 * constructor, and each change is written back to the file.
 */
private	Hashtable helpText;
/**
 * Frames whose menu bars receive this menu. Only the constructor adds to it, so it holds the frame
 * from the first getMenuHelp call.
 */
private Set menuContainers = new HashSet();

private static EditableHelpMenu menuHelp;

private static int HEIGHT	= 300;
private static int WIDTH	= 400;

private static final String DEFAULT = "Enter help text here";
private static final boolean EDITABLE = true;
private static final String NAME = "Help";
   
/**
 * Items in sorted label order. An index here is what lastItem refers to.
 */
private MenuItem menuItems[];
private Button ok = new Button ("OK");
/**
 * Index of the item whose dialog was opened last. closeDialog uses it when the edited text has no
 * leading number or is empty.
 */
private int lastItem;

private Frame about;

/**
 * Shared by every dialog, so closing the window has the same effect as pressing OK.
 */
WindowAdapter dialogCloser = new DialogCloser (this);

/**
 * One text area reused by each dialog Frame. closeDialog reads the edited text from it.
 */
TextArea dialogContent = new TextArea ("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

private EditableHelpMenu (Frame f)
{
	this.setLabel(NAME);
	ok.addActionListener (this);
	
	menuContainers.add(f);
	
	// Must run before rebuildMenu, which reads helpText.
	openSavedHelpTexts ();
}

public static class DialogCloser extends WindowAdapter  
{
	final EditableHelpMenu menu;
	public DialogCloser (EditableHelpMenu menu)
	{
		this.menu = menu;
	}

	public void windowClosing (WindowEvent we)
	{
		menu.closeDialog();
	}
}


public void actionPerformed (ActionEvent ae)
{
	if (ae.getSource() != ok)
	{
		String t = "";
		String c = "";
		// Finds the clicked item. If none matches, the dialog opens with an empty title and text.
		for (int i=0; i<menuItems.length; i++)
		{
			if (menuItems [i] == ae.getSource())
			{
				t = menuItems [i].getLabel();
				c = getHelpText (t);
				lastItem = i;
				break;
			}
		}
		about = new Frame ();
		about.setTitle (t);
		about.setLayout (new BorderLayout ());
		Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();
		// Puts the window at the top right, 30 px down. For example, a screen 1280 wide gives x =
		// 880.
		about.setLocation (d.width-WIDTH, 30);
		about.setSize (WIDTH, HEIGHT);
		dialogContent.setText (c);
		about.add (dialogContent);
		about.add (ok, BorderLayout.SOUTH);
		about.setVisible (true);
		about.addWindowListener (dialogCloser);
	}
	else
	{
		closeDialog();
	}
}

private void rebuildMenu ()
{
	removeAll();
	String []s = getHelpList();
	// An empty table is seeded with an instruction entry, so the menu always has at least one
	// item. Saving it also writes the file.
	if (s.length == 0)
	{
		saveHelpText ("9 Edit Help", 
"Enter a first line with a cardinal number separatet with a blanc from the help text title\n"+
"Enter the help text beneath that title.\n"+
"Delete all Text to delete a help text."
		);
		s = getHelpList ();
	}
	// Sorting is lexical, so "10 X" comes before "9 Edit Help". The leading numbers order items
	// only when they have the same number of digits.
	Arrays.sort (s);
	menuItems = new MenuItem [s.length];
	for (int i=0; i<s.length; i++)
	{
		menuItems [i] = new MenuItem (s [i]);
		this.add (menuItems [i]);
		menuItems [i].addActionListener (this);
	}
	Iterator i = menuContainers.iterator();
	while(i.hasNext())
	{
		Frame f = (Frame)i.next();
		// Each registered frame must already have a menu bar.
		f.getMenuBar().setHelpMenu (this);
	}
}

private void closeDialog ()
	{
			about.setVisible (false);
			about.dispose ();
			if (lastItem >= 0)
			{
				// Splits on whitespace. The first token decides how the text is stored.
				StringTokenizer st = new StringTokenizer (dialogContent.getText ());
				if (st.hasMoreTokens ())
				{
						String b = st.nextToken ();
					try 
					{
						// A numeric first token means the text is read as "N Title\nbody". For
						// example, "3 Moving\nUse move()" removes the item whose label starts with
						// 3, then stores key "3 Moving" with body "Use move()".
						int n = Integer.parseInt (b);
						for (int i=0; i<menuItems.length; i++)
						{
							StringTokenizer st2 = new StringTokenizer (menuItems [i].getLabel ());
							// A label whose first token is not a number throws
							// NumberFormatException here, which leads to the catch below.
							if (n == Integer.parseInt (st2.nextToken ()))
							{
								removeHelpText (menuItems [i].getLabel ());
								break;
							}
						}
						int p = dialogContent.getText().indexOf("\n");
						// The first line becomes the key and the rest becomes the body. Without a
						// newline after the first line, nothing is saved.
						if (p > 0)
						saveHelpText (dialogContent.getText().substring (0, p), dialogContent.getText().substring (p + 1));
					}
					catch (NumberFormatException nfe)
					{
						// Without a leading number, the whole text is stored under the current
						// item's unchanged label.
						saveHelpText (menuItems [lastItem].getLabel(), dialogContent.getText ());
					}
				}
				else
				{
					// An empty or whitespace-only text deletes the entry.
					removeHelpText (menuItems [lastItem].getLabel());
				}
				rebuildMenu ();
			}
	}

public static EditableHelpMenu getMenuHelp (Frame f)
{
	// Created and built only on the first call. The frames passed on later calls are not used.
	if (menuHelp == null)
	{
		menuHelp = new EditableHelpMenu(f);
		menuHelp.rebuildMenu ();
	}
	return menuHelp;
}

protected void saveHelpText (String tp, String ht)
{
	helpText.put (tp, ht);
	saveHelpTextToFile();
}

protected String getHelpText (String elm)
{
	return (String)helpText.get (elm);
}

protected void removeHelpText (String elm)
{
	helpText.remove(elm);
	saveHelpTextToFile();
}


private String[] getHelpList()
{
	if (helpText == null)
		return new String[0];
	// Keys come in Hashtable enumeration order; rebuildMenu sorts them.
	String[] out = new String[helpText.size()];
	int i=0;
	for (Enumeration e = helpText.keys(); e.hasMoreElements();)
	{
		out[i]=(String)e.nextElement();
		i++;
	}
	return out;
}

private void saveHelpTextToFile()
{
	try
	{
		// A relative path, so it is resolved against the working directory.
		File out = new File("HelpTextObject.obj");
		ObjectOutputStream sitout = new ObjectOutputStream(new FileOutputStream(out));
		sitout.writeObject(helpText);
		sitout.close();
	}
	catch (IOException e)
	{
		// Write errors are only printed, and the in-memory change stays.
		System.out.println("Out"+e);
	}
}
private void openSavedHelpTexts()
{
	try
	{
		File in = new File("HelpTextObject.obj");
		if (in.exists())
		{
			ObjectInputStream sitin = new ObjectInputStream(new FileInputStream(in));
			helpText = (Hashtable) sitin.readObject();
			sitin.close();
		} else {
			helpText = new Hashtable();
		}

	}
	catch (Exception e)
	{
		// Any read failure, such as a corrupt file, starts with an empty table.
		helpText = new Hashtable();
	}
}
}
