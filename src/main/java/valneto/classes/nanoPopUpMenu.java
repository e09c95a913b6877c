/*
 * Builds a right-click popup menu whose items all take their actions from one shared NanoActions
 * registry, looked up by string key, and gives each item a font, a mnemonic and a keyboard
 * shortcut. The constructor fills the menu once, in display order. After that the menu works as a
 * PropertyChangeListener. Events named POISSON, QUANTUM, OUTPUT_BAND_SH and OUTPUT_KP change the
 * checked state, label or enabled state of the five items held in fields. Events with any other
 * name leave the menu as it is. showMenu pops the finished menu up at a point inside an owner
 * component.
 */
package valneto.classes;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import valneto.ValneTo;

public class nanoPopUpMenu extends JPopupMenu implements PropertyChangeListener{
	/**
	 * Source of every action used by addItems; being transient, it is left out when the menu is
	 * serialized.
	 */
	private transient NanoActions actions;
	/**
	 * Kept as a field so propertyChange can tick it and swap its label between Set and Unset.
	 */
	private JCheckBoxMenuItem poisson;
	/**
	 * Edit entry for the Poisson condition; after a POISSON event its enabled state follows the
	 * poisson checkbox.
	 */
	private JMenuItem poisson1;
	/**
	 * Ticked when the quantum region is inactive, which is the reverse of the region's isActive
	 * flag.
	 */
	private JCheckBoxMenuItem ActiveQuantum;
	/**
	 * Enabled or disabled by OUTPUT_BAND_SH events.
	 */
	private JMenuItem BandSroedinger;
	/**
	 * Enabled or disabled by OUTPUT_KP events.
	 */
	private JMenuItem outputKP;
	
	/**
	 * The menu is filled here at once, so ac must already answer every key that addItems looks up.
	 */
	public nanoPopUpMenu(NanoActions ac){
		actions=ac;
		addItems();
	}
	
	/**
	 * Adds the entries in the order they appear: the four edit commands, a separator, the
	 * material, doping and quantum submenus, another separator, and then the overall and output
	 * submenus.
	 */
	private void addItems(){
		// add(Action) builds a JMenuItem from the action and returns it, so temp is reused to
		// style each new item.
		JMenuItem temp=add(actions.getActionByKey("COPY"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_C);
		temp.setFont(ValneTo.F1);
		temp=add(actions.getActionByKey("CUT"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_U);
		temp.setFont(ValneTo.F1);
		temp=add(actions.getActionByKey("PASTE"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_P);
		temp.setFont(ValneTo.F1);
		temp=add(actions.getActionByKey("ROTATE"));
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK));
		temp.setMnemonic(KeyEvent.VK_R);
		temp.setFont(ValneTo.F1);
		addSeparator();
		// The submenu is set up from an action first; the setText call after it replaces the label
		// that the action supplied.
		JMenu material=new JMenu();
		material.setAction(actions.getActionByKey("MATERIAL_MENU"));
		material.setText("Material properties");
		material.setFont(ValneTo.F1);
		
		temp=material.add(actions.getActionByKey("MATERIAL_NAME"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.ALT_MASK));
		temp=material.add(actions.getActionByKey("ALLOY_FUNCTION"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.ALT_MASK));
		// Built empty and given its action afterwards, because a checkbox item cannot be made
		// through add(Action); setText then replaces the action's name.
		poisson=new JCheckBoxMenuItem();
		poisson.setAction(actions.getActionByKey("POISSON"));
		poisson.setText("Set poisson boundary condition");
		poisson.setFont(ValneTo.F1);
		poisson.setMnemonic(KeyEvent.VK_P);
		poisson.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.ALT_MASK));
		material.add(poisson);
		poisson1=material.add(actions.getActionByKey("EDIT_POISSON"));
		poisson1.setMnemonic(KeyEvent.VK_E);
		poisson1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.ALT_MASK));
		poisson1.setFont(ValneTo.F1);
		poisson.setMnemonic(KeyEvent.VK_B);
		poisson.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK));
		// The submenu is attached only after all of its children have been added.
		add(material);
		JMenu doping=new JMenu();
		doping.setAction(actions.getActionByKey("DOPING_MENU"));
		doping.setText("Doping and impurites");
		doping.setFont(ValneTo.F1);
		
		temp=doping.add(actions.getActionByKey("IMPURITY"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_M);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.ALT_MASK));
		temp=doping.add(actions.getActionByKey("DOPING"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,InputEvent.ALT_MASK));
		add(doping);
		JMenu quantum=new JMenu();
		quantum.setAction(actions.getActionByKey("QUANTUM_MENU"));
		quantum.setText("Quantum region properties");
		quantum.setFont(ValneTo.F1);
		
		ActiveQuantum= new JCheckBoxMenuItem();
		ActiveQuantum.setAction(actions.getActionByKey("ACTIVATE_QUANTUM"));
		ActiveQuantum.setText("Deactivate quantum cluster");
		ActiveQuantum.setFont(ValneTo.F1);
		ActiveQuantum.setMnemonic(KeyEvent.VK_A);
		ActiveQuantum.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.ALT_MASK));
		quantum.add(ActiveQuantum);
		
		temp=quantum.add(actions.getActionByKey("QUANTUM_HOLES"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_H);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.ALT_MASK));
		temp=quantum.add(actions.getActionByKey("QUANTUM_ELECTRONS"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_E);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.ALT_MASK));
		add(quantum);
		
		addSeparator();
		
		// Unlike the submenus above, this one has no action, so it gets NanoActions.empty as its
		// icon directly.
		JMenu OverAll=new JMenu("Over all parameters");
		OverAll.setIcon(NanoActions.empty);
		OverAll.setFont(ValneTo.F1);
		temp=OverAll.add(actions.getActionByKey("DOMAIN_COORDINATES"));
		temp.setMnemonic(KeyEvent.VK_D);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=OverAll.add(actions.getActionByKey("LATICE_TEMPERATURE"));
		temp.setMnemonic(KeyEvent.VK_T);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,InputEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=OverAll.add(actions.getActionByKey("FLOW_CONTROL"));
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=OverAll.add(actions.getActionByKey("MAGNETIC_FIELD"));
		temp.setMnemonic(KeyEvent.VK_M);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,InputEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		temp=OverAll.add(actions.getActionByKey("DEFAULT_MATERIAL_NAME"));
		temp.setMnemonic(KeyEvent.VK_N);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK));
		temp.setFont(ValneTo.F1);
		add(OverAll);
		
		JMenu Output=new JMenu("Output paramaters");
		Output.setIcon(NanoActions.empty);
		Output.setFont(ValneTo.F1);
		temp=Output.add(actions.getActionByKey("OUTPUT_RAW_DATA"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_R);
		// Output entries use Shift with F1 through F9 in order, one function key per entry.
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,InputEvent.SHIFT_MASK));
		BandSroedinger=Output.add(actions.getActionByKey("BAND_SHROEDINGER"));
		BandSroedinger.setMnemonic(KeyEvent.VK_S);
		BandSroedinger.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2,InputEvent.SHIFT_MASK));
		BandSroedinger.setFont(ValneTo.F1);
		outputKP=Output.add(actions.getActionByKey("OUTPUT_KP_DATA"));
		outputKP.setMnemonic(KeyEvent.VK_K);
		outputKP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,InputEvent.SHIFT_MASK));
		outputKP.setFont(ValneTo.F1);
		temp=Output.add(actions.getActionByKey("OUTPUT_BANDSTRUCTURE"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_B);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,InputEvent.SHIFT_MASK));
		temp=Output.add(actions.getActionByKey("OUTPUT_DENSITIES"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_D);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,InputEvent.SHIFT_MASK));
		temp=Output.add(actions.getActionByKey("OUTPUT_STRAIN"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_T);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6,InputEvent.SHIFT_MASK));
		temp=Output.add(actions.getActionByKey("OUTPUT_CURRENT_DATA"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_C);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7,InputEvent.SHIFT_MASK));
		temp=Output.add(actions.getActionByKey("OUTPUT_GRID"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_G);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8,InputEvent.SHIFT_MASK));
		temp=Output.add(actions.getActionByKey("OUTPUT_FILE_FORMAT"));
		temp.setFont(ValneTo.F1);
		temp.setMnemonic(KeyEvent.VK_F);
		temp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.SHIFT_MASK));
		add(Output);
		
		
	}
	
	/**
	 * Shows the menu with its top-left corner at x,y in the owner's coordinate space.
	 */
	public void showMenu(Component owner,int layerType,int x,int y){ 
		show(owner,x,y);
	}
	@Override
	public void propertyChange(PropertyChangeEvent ev){
		if(ev.getPropertyName().equals("POISSON")){
			// Any non-null new value counts as set and null counts as unset. For example, a null
			// value unticks the box, disables poisson1 and restores the Set label.
			poisson.setSelected(ev.getNewValue()!=null);
			poisson1.setEnabled(poisson.isSelected());
			if(poisson.isSelected()){
				poisson.setText("Unset poisson boundary condition");
			}
			else{
				poisson.setText("Set poisson boundary condition");
			}
		}
		else if(ev.getPropertyName().equals("QUANTUM")){
			// The new value must be a quantumProperties. If isActive() returns true, the box is
			// unticked, and if it returns false, the box is ticked.
			ActiveQuantum.setSelected(!((quantumProperties) ev.getNewValue()).isActive());
		}
		else if(ev.getPropertyName().equals("OUTPUT_BAND_SH")){
			// The new value must be an outputBandShroedinger; the entry is enabled only while
			// isIncluded() returns true.
			BandSroedinger.setEnabled(((outputBandShroedinger) ev.getNewValue()).isIncluded());
		}
		else if(ev.getPropertyName().equals("OUTPUT_KP")){
			// The same rule applies here to an outputKPDataProperties value and the KP output
			// entry.
			outputKP.setEnabled(((outputKPDataProperties) ev.getNewValue()).isIncluded());
		}
	}
}
