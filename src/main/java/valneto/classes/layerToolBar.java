/*
 * Builds a toolbar from five layer actions looked up by key in NanoActions, grouped by separators
 * into add/remove, move up/down and edit properties. Each button gets the same styling: a hover
 * icon from the owning project, zero margin, no focus outline and a tooltip.
 */
package valneto.classes;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import valneto.ValneTo;

public class layerToolBar
	extends JToolBar{
		public layerToolBar(NanoActions ac){
			// add(Action) returns the created button, which b holds so each one can be styled in
			// turn.
			AbstractButton b=add(ac.getActionByKey("NEW_LAYER"));
			b.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("add_lay_hot.gif"));
 		b.setMargin(new Insets(0, 0, 0, 0));
 		b.setFocusPainted(false);
 		b.setToolTipText("Add new layer");
			
			b=add(ac.getActionByKey("REM_LAYER"));
			b.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("rem_lay_hot.gif"));
 		b.setMargin(new Insets(0, 0, 0, 0));
 		b.setFocusPainted(false);
 		b.setToolTipText("Remove selected layer");
			addSeparator();
			b=add(ac.getActionByKey("UP_LAYER"));
			b.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("move_up_hot.gif"));
 		b.setMargin(new Insets(0, 0, 0, 0));
 		b.setFocusPainted(false);
 		b.setToolTipText("Move up selected layer");

			b=add(ac.getActionByKey("DOWN_LAYER"));
			b.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("move_down_hot.gif"));
 		b.setMargin(new Insets(0, 0, 0, 0));
 		b.setFocusPainted(false);
 		b.setToolTipText("Move down selected layer");
			addSeparator();
			b=add(ac.getActionByKey("EDIT_LAYER"));
			b.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("lay_properties_hot.gif"));
 		b.setMargin(new Insets(0, 0, 0, 0));
 		b.setFocusPainted(false);
 		b.setToolTipText("Layer properties");

			}
	}
