/*
 * Assembles the main frame's menu bar: File, Edit, world editing and Window menus, with Help in
 * the bar's help slot.
 */
package ch.dravano.roboworld;

import java.awt.MenuBar;

/**
 * Menu bar of the Roboworld main frame.
 */
 public class MiWldMenuBar extends MenuBar
	 {

     public MiWldMenuBar()
         {super();
         add(new MenuFile());
         add(MenuEdit.getMenuEdit());
         add(MenuEditWorld.getMenuEditWorld());
         add(MenuWindow.getMenuWindow());
         setHelpMenu(MenuHelp.getMenuHelp());
         }
	 }
