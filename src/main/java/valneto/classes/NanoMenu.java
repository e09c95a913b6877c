/*
 * Builds the application's menu bar (Simulator, Edit, View, Layer and Output, in that order) from
 * Actions looked up by key in the NanoActions instance passed to the constructor, giving each item
 * the ValneTo.F1 font, a mnemonic and usually an accelerator. Items whose state must follow the
 * model are kept in fields. propertyChange then updates them when the named property events
 * arrive: check marks, labels, radio selection and enabled flags. addCommandsMenu installs or
 * swaps one extra submenu at the end of the Edit menu after the constructor has built it.
 */
package valneto.classes;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

import valneto.ValneTo;

/**
 * The <b>NanoMenu</b> is the menu bar of the application.
 * Its items launch the commands of the NanoActions class.
 */

public class NanoMenu  extends javax.swing.JMenuBar implements PropertyChangeListener
{
	
	/**
	 * Source of every Action the items run; transient, so it is skipped when the bar itself is
	 * serialized.
	 */
	private transient NanoActions Actions;
	
	
    /**
     * Quantum-cluster check item; propertyChange sets its check mark and flips its label on each
     * QUANTUM event.
     */
    JCheckBoxMenuItem menu_4_4_1;
     /**
      * Kept as a field so addCommandsMenu can append to or remove from the Edit menu after
      * construction.
      */
     private JMenu menu_2;
    /**
     * Kept so other code can reach the Undo and Redo items through the two getters below.
     */
    private JMenuItem UndoMenu,RedoMenu;
    public JMenuItem getUndoMenu()
    {return UndoMenu;}
    public JMenuItem getRedoMenu()
    {return RedoMenu;}
    /**
     * Each item is created by JMenu.add(Action), so its text, icon and enabled state come from the
     * Action. The order of the add calls is the order shown on screen. Throws NullPointerException
     * if actions is null.
     */
    public NanoMenu(NanoActions actions)
    {
	    Actions=actions;
		JMenu menu_1=new JMenu("Simulator");
		menu_1.setMnemonic(KeyEvent.VK_S);
		menu_1.setFont(ValneTo.F1);
		add(menu_1);
		// Reused for every item that needs no later access; only items kept in fields are updated
		// after construction.
		JMenuItem temp;
		temp=menu_1.add(Actions.getActionByKey("NSA"));
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_MASK));
		// Only this first item gets a zero margin; the others keep the look-and-feel default.
		temp.setMargin(new Insets(0,0,0,0));
		temp.setFont(ValneTo.F1);
		temp=menu_1.add(Actions.getActionByKey("LOAD"));
		temp.setMnemonic(KeyEvent.VK_L);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=menu_1.add(Actions.getActionByKey("SAVE"));
		temp.setMnemonic(KeyEvent.VK_S);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=menu_1.add(Actions.getActionByKey("SAVE_AS"));
		temp.setMnemonic(KeyEvent.VK_A);
		temp.setFont(ValneTo.F1);
		menu_1.addSeparator();
		temp=menu_1.add(Actions.getActionByKey("SAVE_INPUT"));
		temp.setMnemonic(KeyEvent.VK_I);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=menu_1.add(Actions.getActionByKey("SAVE_AS_INPUT"));
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setFont(ValneTo.F1);
	
		temp=menu_1.add(Actions.getActionByKey("EMAIL"));
		temp.setMnemonic(KeyEvent.VK_E);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		
		
		temp=menu_1.add(Actions.getActionByKey("POLICY"));
		temp.setFont(ValneTo.F1);
		JMenu menu_1_2;
		menu_1_2 = new JMenu();
		
		// setText must follow setAction, because setAction copies the Action's name into the
		// label. In the reverse order the submenu would show the Action's name instead; the same
		// order is used for every submenu and toggle item below.
		menu_1_2.setAction(Actions.getActionByKey("OVERALL_MENU"));
		menu_1_2.setFont(ValneTo.F1);
		menu_1_2.setText("Overall parameters");
		menu_1_2.setMnemonic(KeyEvent.VK_A);
		temp= menu_1_2.add(Actions.getActionByKey("DOMAIN_COORDINATES"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_D);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK));
		
		temp= menu_1_2.add(Actions.getActionByKey("LATICE_TEMPERATURE"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_T);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.CTRL_MASK));
		temp= menu_1_2.add(Actions.getActionByKey("FLOW_CONTROL"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,KeyEvent.CTRL_MASK));
		
		temp=menu_1_2.add(Actions.getActionByKey("MAGNETIC_FIELD"));
		temp.setMnemonic(KeyEvent.VK_M);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=menu_1_2.add(Actions.getActionByKey("DEFAULT_MATERIAL_NAME"));
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		
		// The overall-parameters submenu is appended last, after the POLICY item, so it ends the
		// Simulator menu.
		menu_1.add(menu_1_2);
		
		menu_2= new JMenu("Edit");
		menu_2.setMnemonic(KeyEvent.VK_E);
		menu_2.setFont(ValneTo.F1);
		// The Undo and Redo items are kept in fields; all other Edit items use temp.
		UndoMenu = menu_2.add(Actions.getActionByKey("UNDO"));
		UndoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK));
		UndoMenu.setFont(ValneTo.F1);
		UndoMenu.setMnemonic(KeyEvent.VK_U);
		RedoMenu = menu_2.add(Actions.getActionByKey("REDO"));
		RedoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK));
		RedoMenu.setMnemonic(KeyEvent.VK_R);
		RedoMenu.setFont(ValneTo.F1);
		menu_2.addSeparator();
		// The Edit menu goes onto the bar here, second after Simulator; the items added afterwards
		// still appear in it because they are added to the menu object.
		add(menu_2);
		temp = menu_2.add(Actions.getActionByKey("COPY"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_C);temp.setFont(ValneTo.F1);
		temp = menu_2.add(Actions.getActionByKey("CUT"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_U);
		temp.setFont(ValneTo.F1);
		temp = menu_2.add(Actions.getActionByKey("PASTE"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,KeyEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_P);
		temp.setFont(ValneTo.F1);
		 
		temp = menu_2.add(Actions.getActionByKey("CLONE"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_L);
		temp.setFont(ValneTo.F1);
		menu_2.addSeparator();
		temp = menu_2.add(Actions.getActionByKey("ROTATE"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_R);
		temp.setFont(ValneTo.F1);
		JMenu menu_3;
		menu_3=new JMenu("View");
		menu_3.setFont(ValneTo.F1);
		// One VIEW_MODE Action serves both view radio items. They differ only by action command,
		// "0" for composite and "1" for input file. That command is set after setAction, because
		// setAction resets the action command from the Action.
		Action ac =Actions.getActionByKey("VIEW_MODE");
		menu_3.setMnemonic(KeyEvent.VK_V);
		add(menu_3);	
		// BG makes the composite and input-file views mutually exclusive. The composite view
		// starts selected.
		ButtonGroup BG=new ButtonGroup();
		JRadioButtonMenuItem menu_3_1 = new JRadioButtonMenuItem();
		menu_3_1.setSelected(true);
		menu_3_1.setFont(ValneTo.F1);
		BG.add(menu_3_1);
		menu_3_1.setAction(ac);
		menu_3_1.setText("     Composite view");
		menu_3_1.setActionCommand("0");
		menu_3.add(menu_3_1);	
		menu_3_1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.ALT_MASK));
		menu_3_1.setMnemonic(KeyEvent.VK_C);
		JRadioButtonMenuItem menu_3_3 = new JRadioButtonMenuItem();
		BG.add(menu_3_3);
		menu_3_3.setAction(ac);
		menu_3_3.setActionCommand("1");
		menu_3_3.setText("     View input file");
		
		menu_3.add(menu_3_3);
		menu_3_3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,KeyEvent.ALT_MASK));
		menu_3_3.setMnemonic(KeyEvent.VK_N);
		menu_3_3.setFont(ValneTo.F1);
		menu_3.addSeparator();
		menu_3_4 = new JRadioButtonMenuItem();
		// A second group, so the region-editing pair (EDIT_REGIONS vs GRID_REGIONS) is exclusive
		// independently of the view pair. propertyChange selects one member and the group clears
		// the other.
		ButtonGroup BG1=new ButtonGroup();
		menu_3_4.setSelected(true);
		BG1.add(menu_3_4);
		menu_3_4.setAction(Actions.getActionByKey("EDIT_REGIONS"));
		menu_3_4.setMnemonic(KeyEvent.VK_E);
		menu_3_4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,KeyEvent.ALT_MASK));
		
		menu_3_4.setFont(ValneTo.F1);
		menu_3.add(menu_3_4);
		menu_3_5= new JRadioButtonMenuItem();
		menu_3_5.setFont(ValneTo.F1);
		BG1.add(menu_3_5);
		menu_3_5.setAction(Actions.getActionByKey("GRID_REGIONS"));
		menu_3_5.setMnemonic(KeyEvent.VK_G);
		menu_3_5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,KeyEvent.ALT_MASK));
		menu_3.add(menu_3_5);
		menu_3.addSeparator();
		// The zoom item ends the View menu after a separator.
		temp=menu_3.add(Actions.getActionByKey("ZOOM"));
		temp.setFont(ValneTo.F1);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.ALT_MASK));
		temp.setMnemonic(KeyEvent.VK_S);
		JMenu menu_4;
		menu_4=new JMenu("Layer");
		menu_4.setFont(ValneTo.F1);
		menu_4.setMnemonic(KeyEvent.VK_Y);
		temp = menu_4.add(Actions.getActionByKey("NEW_LAYER"));
		temp.setMnemonic(KeyEvent.VK_A);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		temp = menu_4.add(Actions.getActionByKey("REM_LAYER"));
		temp.setMnemonic(KeyEvent.VK_R);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		temp = menu_4.add(Actions.getActionByKey("UP_LAYER"));
		temp.setMnemonic(KeyEvent.VK_U);
		temp.setFont(ValneTo.F1);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.ALT_MASK));
	    temp = menu_4.add(Actions.getActionByKey("DOWN_LAYER"));	
		temp.setFont(ValneTo.F1);
	    temp.setMnemonic(KeyEvent.VK_D);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.ALT_MASK));
		temp = menu_4.add(Actions.getActionByKey("EDIT_LAYER"));
		temp.setMnemonic(KeyEvent.VK_E);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		menu_4.addSeparator();
		// The material submenu, built like the others: setAction first, then setText to override
		// the Action's name.
		JMenu menu_4_2 = new JMenu();
		menu_4_2.setFont(ValneTo.F1);
		menu_4_2.setMnemonic(KeyEvent.VK_M);
		menu_4_2.setAction(Actions.getActionByKey("MATERIAL_MENU"));
		menu_4_2.setText("Material properties");
		temp = menu_4_2.add(Actions.getActionByKey("MATERIAL_NAME"));
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
	    temp = menu_4_2.add(Actions.getActionByKey("ALLOY_FUNCTION"));
	    temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		
		// Poisson check item, kept in a field. Its check mark and label are rewritten by
		// propertyChange on each POISSON event; until then the label is the Action's name.
		menu_4_2_4=new JCheckBoxMenuItem();
		menu_4_2_4.setFont(ValneTo.F1);
		menu_4_2_4.setAction(Actions.getActionByKey("POISSON"));
		menu_4_2_4.setMnemonic(KeyEvent.VK_P);
		menu_4_2_4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.ALT_MASK));
		menu_4_2.add(menu_4_2_4);
		
		// Kept so its enabled flag can follow the Poisson check box. It uses Alt+Shift+B, while
		// the check box above uses Alt+B.
		menu_4_2_5=menu_4_2.add(Actions.getActionByKey("EDIT_POISSON"));
		menu_4_2_5.setMnemonic(KeyEvent.VK_E);
		menu_4_2_5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.ALT_MASK|KeyEvent.SHIFT_MASK));
		menu_4_2_5.setFont(ValneTo.F1);
		
		menu_4.add(menu_4_2);
		JMenu menu_4_3 = new JMenu();
		menu_4_3.setAction(Actions.getActionByKey("DOPING_MENU"));
		menu_4_3.setText("Doping and impurites");
		menu_4_3.setMnemonic(KeyEvent.VK_I);
		menu_4_3.setFont(ValneTo.F1);
		temp = menu_4_3.add(Actions.getActionByKey("IMPURITY"));
		temp.setMnemonic(KeyEvent.VK_M);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		temp = menu_4_3.add(Actions.getActionByKey("DOPING"));
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		menu_4.add(menu_4_3);
		JMenu menu_4_4 = new JMenu();
		menu_4_4.setAction(Actions.getActionByKey("QUANTUM_MENU"));
		menu_4_4.setText("Quantum region properties");
		menu_4_4.setMnemonic(KeyEvent.VK_Q);
		menu_4_4.setFont(ValneTo.F1);
		// The starting label "Deactivate" matches the unchecked state, which propertyChange uses
		// for an active cluster.
		menu_4_4_1=new JCheckBoxMenuItem();
		menu_4_4_1.setAction(Actions.getActionByKey("ACTIVATE_QUANTUM"));
		menu_4_4_1.setText("   Deactivate quantum cluster");
		menu_4_4_1.setMnemonic(KeyEvent.VK_A);
		menu_4_4_1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,KeyEvent.ALT_MASK));
		menu_4_4_1.setFont(ValneTo.F1);
		menu_4_4.add(menu_4_4_1);
		temp = menu_4_4.add(Actions.getActionByKey("QUANTUM_HOLES"));
		temp.setMnemonic(KeyEvent.VK_H);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		temp = menu_4_4.add(Actions.getActionByKey("QUANTUM_ELECTRONS"));
		temp.setMnemonic(KeyEvent.VK_E);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.ALT_MASK));
		temp.setFont(ValneTo.F1);
		menu_4.add(menu_4_4);
		// The Layer menu is put on the bar only after all its submenus are built, so it follows
		// View.
		add(menu_4);
	   JMenu menu_5;
	   menu_5 = new JMenu();
	   menu_5.setAction(Actions.getActionByKey("OUTPUT_MENU"));
	   menu_5.setText("Output");
	   menu_5.setMnemonic(KeyEvent.VK_O);
	   menu_5.setFont(ValneTo.F1);
	   add(menu_5);
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_RAW_DATA"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_R);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,KeyEvent.SHIFT_MASK));
	   // The band Schroedinger and k·p output items are kept in fields so propertyChange can
	   // enable or disable them.
	   BandSroedinger=menu_5.add(Actions.getActionByKey("BAND_SHROEDINGER"));
	   BandSroedinger.setFont(ValneTo.F1);
	   BandSroedinger.setMnemonic(KeyEvent.VK_S);
	   BandSroedinger.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,KeyEvent.SHIFT_MASK));
	   
	   outputKP=menu_5.add(Actions.getActionByKey("OUTPUT_KP_DATA"));
	   outputKP.setFont(ValneTo.F1);
	   outputKP.setMnemonic(KeyEvent.VK_K);
	   outputKP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,KeyEvent.SHIFT_MASK));
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_BANDSTRUCTURE"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_B);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.SHIFT_MASK));
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_DENSITIES"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_D);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,KeyEvent.SHIFT_MASK));
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_STRAIN"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_T);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6,KeyEvent.SHIFT_MASK));
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_CURRENT_DATA"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_C);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7,KeyEvent.SHIFT_MASK));
	   
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_GRID"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_G);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8,KeyEvent.SHIFT_MASK));
	   temp = menu_5.add(Actions.getActionByKey("OUTPUT_FILE_FORMAT"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_F);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,KeyEvent.SHIFT_MASK));
	   // Added as an ordinary Action-backed item with its own shortcut, unlike the addSeparator
	   // calls used elsewhere.
	   temp = menu_5.add(Actions.getActionByKey("SEPARATOR"));
	   temp.setFont(ValneTo.F1);
	   temp.setMnemonic(KeyEvent.VK_E);
	   temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10,KeyEvent.SHIFT_MASK));
	 
    }
    /**
     * The submenu installed by addCommandsMenu; null until the first call.
     */
    private javax.swing.JMenu Commands;
    /**
     * Appends m to the end of the Edit menu. The first call also adds a separator before it. Each
     * later call removes the previously installed submenu first, so the menu holds at most one
     * such submenu and only one extra separator.
     */
    public void addCommandsMenu(JMenu m)
    {
    	if(Commands != null)
    		menu_2.remove(Commands);
    	else
    		menu_2.addSeparator();
    	Commands = m;
    	menu_2.add(m);
    }
   private JCheckBoxMenuItem menu_4_2_4; 
   private JMenuItem menu_4_2_5;
   private JRadioButtonMenuItem menu_3_4,menu_3_5;
   private JMenuItem BandSroedinger,outputKP;
   
	/**
	 * Dispatches on the property name. Names other than the six handled here are ignored.
	 */
	public void propertyChange(PropertyChangeEvent ev)
	{
		if(ev.getPropertyName().equals("POISSON"))
		{
			// A non-null new value means the Poisson condition is set. For example, a null value
			// unchecks the item and labels it "Set poisson boundary condition".
			menu_4_2_4.setSelected(ev.getNewValue()!=null);
			if(menu_4_2_4.isSelected())
				menu_4_2_4.setText(	"   Unset poisson boundary condition");
			else
				menu_4_2_4.setText(	"   Set poisson boundary condition");
			// The Poisson editing item is enabled only while the condition is set.
			menu_4_2_5.setEnabled(menu_4_2_4.isSelected());
			
	    }
		else if(ev.getPropertyName().equals("QUANTUM"))
		{ 
			// The new value must be a quantumProperties instance. A null value throws
			// NullPointerException and another type throws ClassCastException. The check mark is
			// inverted: an inactive cluster checks the item and labels it "Activate".
			menu_4_4_1.setSelected(!((quantumProperties)ev.getNewValue()).isActive());
			if(menu_4_4_1.isSelected())
				menu_4_4_1.setText("   Activate quantum cluster");
			else
			   menu_4_4_1.setText("   Deactivate quantum cluster");		
		}
		else if(ev.getPropertyName().equals("EDIT_REGIONS"))
		{ 
			// Selecting this item in BG1 deselects the grid-regions item; the Action is not fired
			// by setSelected.
			menu_3_4.setSelected(true);
		
		}
		else if(ev.getPropertyName().equals("GRID_REGIONS"))
		{ 
		
			// The reverse case: selecting the grid-regions item deselects the edit-regions item
			// through the shared group.
			menu_3_5.setSelected(true);
		}
		else if(ev.getPropertyName().equals("OUTPUT_BAND_SH"))
		{
			// The new value must be an outputBandShroedinger instance; the item is enabled exactly
			// when isIncluded returns true.
			BandSroedinger.setEnabled(((outputBandShroedinger)ev.getNewValue()).isIncluded());
			
		}
		else if(ev.getPropertyName().equals("OUTPUT_KP"))
		{
			// Same rule for the k·p output item, with an outputKPDataProperties value.
			outputKP.setEnabled(((outputKPDataProperties)ev.getNewValue()).isIncluded());
			
		}
	}
	
}
