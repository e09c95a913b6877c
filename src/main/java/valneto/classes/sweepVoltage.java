/*
 * Holds voltage-sweep settings: an on/off flag, a step size, a step count and an output interval.
 * Layers reach these settings through getPoissonProperties().getSweepVoltage(). getAsText writes
 * them as tags only while the sweep is on, and getTitle reports the flag. A PropertyChangeSupport
 * registered in the shared ValneTo.CHANGES map under "sweep" sends a SWEEP_VOLTAGE event after
 * every applyUpdates. edit builds a Swing Editor, and applyUpdates copies its fields back; when
 * the sweep is switched on, it first disables the sweep of each Poisson layer in
 * ValneTo.nanoEcran.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * class sweepVoltage
 */
public class sweepVoltage implements nProperties {

	//  constructeurs
	public sweepVoltage() {
		// The field initializer has already created changes. This put replaces whatever support
		// was under "sweep", so the most recently built instance's support is the one registered.
		ValneTo.CHANGES.put("sweep", changes);
	}
	/*********************************************/
	public comments getComment() {return null;}

	/*********************************************/
	public String getAsText() {
	   // An inactive sweep yields an empty string, so no sweep tags appear. With the sweep on and
	   // the defaults, the output is step-size 0.05d0, number-of-steps 10 and
	   // data-out-every-nth-step 1.
	   return Sweep_active ? 
			new StringBuffer("\n\t<step-size> ")						.append(String.valueOf(Step_Size)).append("d0 </step-size>")
			.append("\n\t<number-of-steps> ")							.append(String.valueOf(Number_Steps)).append(" </number-of-steps>")
			.append("\n\t<data-out-every-nth-step> ")				.append(String.valueOf(Data_Out)).append(" </data-out-every-nth-step>")
			.toString()
			: "";
	}

	/*********************************************/
	public String getLogText() {return "";}

	/*********************************************/
	private void writeObject(ObjectOutputStream out) throws IOException {
		// There is no defaultWriteObject, so the stream holds exactly these four values in this
		// order, and readObject must match it.
		out.writeBoolean(Sweep_active); 
		out.writeDouble(Step_Size); 
		// Both counts are written whole, so 300 steps read back as 300.
		out.writeInt(Number_Steps); 
		out.writeInt(Data_Out);
	}
	
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException {
		Sweep_active	= in.readBoolean();
		Step_Size			= in.readDouble();
		Number_Steps	= in.readInt();
		Data_Out			= in.readInt();

		// changes is transient, and its initializer does not run on deserialization, so it would
		// otherwise be null. The object reuses the support stored under "sweep", so restored
		// instances share one support and its listeners. A new support is created and registered
		// only when the map has none.
		changes				=(PropertyChangeSupport)ValneTo.CHANGES.get("sweep");
		if (changes==null) ValneTo.CHANGES.put("sweep",changes=new PropertyChangeSupport(this));
	}
	
//------------------------------------------------------------------------------------------------------
//  Gestion des ecouteurs de Proprietes "complexes"
//------------------------------------------------------------------------------------------------------
	private transient PropertyChangeSupport	changes = new PropertyChangeSupport(this);
	/**
	 * Removing before adding keeps a listener from being registered twice, so it receives each
	 * event once.
	 */
	public void addPropertyChangeListener(PropertyChangeListener lis) 
	{ changes.removePropertyChangeListener(lis);changes.addPropertyChangeListener(lis);} 
	public void removePropertyChangeListener(PropertyChangeListener lis) 
	{ changes.removePropertyChangeListener(lis); } 

	/********************************************************************************************/
	public void disable() {
		// Clears only the flag. It fires no event and leaves any open editor unchanged.
		Sweep_active=false;
	}

	/* PROPRIETES SWEEP_VOLTAGE*/
	private boolean	Sweep_active	= false;
	/**
	 * Defaults are a step of 0.05, 10 steps, and output on every step.
	 */
	private double	Step_Size		= 0.05;
	private int			Number_Steps	= 10;
	private int			Data_Out			= 1;
	
	private Editor w;

	/*******************************************************************************************/
	public JComponent edit() {
		w=new Editor(this);
		w.setValues();

		return w;
	}

	/********************************************************************************************/
	public String getTitle() {
		return Boolean.toString(Sweep_active);
	}

	/*******************************************************************************************/
	public void applyUpdates() {
		// If a field fails to parse, the commits after it are skipped and a dialog is shown. The
		// values are then taken from each field's last committed value.
		if (w!=null) {
			try {
				w.StepSize.commitEdit();
				w.NumberSteps.commitEdit();
				w.DataOut.commitEdit();
			} catch (ParseException ex) {
				JOptionPane.showMessageDialog(w, "Expect number format !");
			}

			// An accepted sweep clears the sweep flag of every Poisson layer of the current device,
			// so only this one, read from the checkbox just after, stays active.
			if (w.Active.isSelected())
				for (int i=0; i<ValneTo.nanoEcran.Layers.size(); i++) 
					if (((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(i)).isPoisson()) 
						((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(i)).getPoissonProperties().getSweepVoltage().disable();
			Sweep_active=w.Active.isSelected();
			Step_Size=((Number)w.StepSize.getValue()).doubleValue();
			Number_Steps=((Number)w.NumberSteps.getValue()).intValue();
			Data_Out=((Number)w.DataOut.getValue()).intValue();
		}
		
		// With a null old value, PropertyChangeSupport always fires. Listeners therefore get this
		// event on every call, even when no editor was open.
		changes.firePropertyChange("SWEEP_VOLTAGE", null, this);
	}

	/*******************************************************************************************/
	public void cancelUpdates() {
		// Resets the fields from the stored values but keeps the editor, so a later applyUpdates
		// still reads this panel.
		if (w!=null) w.setValues();
	}

/********************************************************************************************/
	static class Editor extends JPanel {
		private JLabel jLabel9; 
		private JLabel jLabel11; 
		private JLabel jLabel8; 
		private JLabel jLabel3; 
		private JLabel jLabel12; 
		public  JCheckBox Active;
		public  JFormattedTextField StepSize;
		public  JFormattedTextField NumberSteps;
		public  JFormattedTextField DataOut;

		final sweepVoltage owner;

		public Editor(sweepVoltage		o) {
			owner=o;

			jLabel9				=new JLabel("Step size");
			jLabel11			=new JLabel("Sweep active");
			jLabel8				=new JLabel("Number of steps");
			jLabel3				=new JLabel("Voltage sweep");
			jLabel12			=new JLabel("Data out every nth step");

			Active				=new JCheckBox();
			StepSize			=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			NumberSteps		=new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
			DataOut				=new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);

			try
			{
			  // The listener runs only on action events such as a click, not on setSelected. That
			  // is why setValues sets the "yes"/"no" text and the disabled state itself.
			  Active.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent ev) {
						if (((JCheckBox)ev.getSource()).isSelected()){
							StepSize.setEnabled(true);
							NumberSteps.setEnabled(true);
							DataOut.setEnabled(true);
							((JCheckBox)ev.getSource()).setText("yes");
							}
						else {
							StepSize.setEnabled(false);
							NumberSteps.setEnabled(false);
							DataOut.setEnabled(false);
							((JCheckBox)ev.getSource()).setText("no");
							}
						}
					});
				jbInit();
			}
			catch(Exception e)
			{
		    e.printStackTrace();
			}
		}

		/*******************************************************************************************/
		private void jbInit() throws Exception {
			
			jLabel3.setBounds(new Rectangle(2, 0, 104, 17)); 
			jLabel3.setFont(ValneTo.F1); 
			jLabel3.setForeground(ValneTo.C1); 
			
			jLabel8.setBounds(new Rectangle(15, 61, 108, 17)); 
			jLabel8.setFont(ValneTo.F2); 

			jLabel11.setFont(ValneTo.F2); 
			jLabel11.setBounds(new Rectangle(15, 19, 81, 17)); 

			jLabel9.setFont(ValneTo.F2); 
			jLabel9.setBounds(new Rectangle(15, 40, 55, 17)); 

			// Because the layout is null, the panel cannot compute its own size, so it sets an
			// explicit 340x105. Rows sit at y=19, 40, 61 and 82, which are 21 pixels apart.
			setLayout(null); 
			
			setPreferredSize(new Dimension(340, 105)); 

			jLabel12.setFont(ValneTo.F2); 
			jLabel12.setBounds(new Rectangle(15, 82, 133, 17)); 

			Active.setBounds(new Rectangle(152, 19, 62, 19)); 
			StepSize.setBounds(new Rectangle(152, 40, 63, 21)); 
			NumberSteps.setBounds(new Rectangle(152, 61, 63, 21)); 
			DataOut.setBounds(new Rectangle(152, 82, 63, 21)); 

			add(jLabel3); 
			add(jLabel11, null); 
			add(jLabel9, null); 
			add(jLabel8, null); 
			add(jLabel12, null); 
			add(StepSize, null); 
			add(NumberSteps, null); 
			add(DataOut, null); 
			add(Active, null); 

		}

		/*******************************************************************************************/
		public void setValues() {
			Active.setSelected(owner.Sweep_active);
			Active.setText(owner.Sweep_active?"yes":"no");
			StepSize.setValue(new Double(owner.Step_Size));
			NumberSteps.setValue(new Integer(owner.Number_Steps));
			DataOut.setValue(new Integer(owner.Data_Out));
			// setValues only disables the fields for an inactive sweep; a newly built editor's
			// fields start enabled.
			if (!owner.Sweep_active){
				StepSize.setEnabled(false);
				NumberSteps.setEnabled(false);
				DataOut.setEnabled(false);
			}
		}
	}

	/********************************************************************************************/
	public String	getStepActive()				{ return Sweep_active?"yes":"no";	}
	public String	getStepSize()					{ return String.valueOf(Step_Size);	}
	public String	getNumberSteps()			{ return String.valueOf(Number_Steps); }

}
