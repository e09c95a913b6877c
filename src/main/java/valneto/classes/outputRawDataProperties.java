/*
 * Holds the raw-data output settings, which are a destination directory and four yes/no flags, and
 * moves them between four forms: tagged text from getAsText, parsed tag values in setValues, a
 * hand-written serialized stream, and a Swing editor panel. edit builds the editor and loads it
 * from the fields. applyUpdates copies the editor's widgets back into the fields, and
 * cancelUpdates reloads the widgets from the fields, so edits stay in the panel until they are
 * applied. Each of these steps also forwards to the attached comment object, which gets its own
 * tab in the editor.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class outputRawDataProperties implements nProperties{
	
	/**
	 * Null until edit is first called, and replaced on each later call. applyUpdates and
	 * cancelUpdates act on the most recent panel; while this is null they only update the comment.
	 */
	private outputRawDataProperties.Editor editor;
	
	  /*	Raw data: */
  	private String  directory    = "raw_data1";
  	private boolean potential     = true;
  	private boolean fermi        = true;
	private boolean eigenstates	 = false;
	private boolean strain 		 = false;
	protected comments comment = new comments();
	
	
	public comments getComment(){
		return comment;
	}
	
	/**
	 * The directory is written with ValneTo.FILE_SEPARATOR appended, and each value is padded
	 * with spaces inside its tags. setValues relies on both: it trims the value and then drops one
	 * trailing character.
	 */
	public String getAsText() {
		return new StringBuffer("\n\t<destination-directory> ")
			.append(directory)
			.append(ValneTo.FILE_SEPARATOR)
			.append(" </destination-directory>")
			
			.append("\n\t<potential> ")
			.append(potential==true?"yes":"no")
			.append(" </potential>")
			
			.append("\n\t<fermi-levels> ")
			.append(fermi==true?"yes":"no")
			.append(" </fermi-levels>")
			
			.append("\n\t<kp-eigenstates> ")
			.append(eigenstates==true?"yes":"no")
			.append(" </kp-eigenstates>")
			
			.append("\n\t<strain> ")
			.append(strain==true?"yes":"no")
			.append(" </strain>")
			
			.toString();
	}

	public String getLogText() {
		return "\t$output-raw-data has been added";
	}
	
	/**
	 * Writes the directory, then the four flags in a fixed order, then the comment. readObject
	 * must read the same sequence with the same types.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException{
		stream.writeObject( directory);
		stream.writeBoolean( potential );
		stream.writeBoolean( fermi );
		stream.writeBoolean( eigenstates );
		stream.writeBoolean( strain );
		stream.writeObject(comment);
	}
	
	private void readObject(ObjectInputStream stream)throws IOException, ClassNotFoundException{
		directory = (String) stream.readObject();
		potential = stream.readBoolean();
		fermi = stream.readBoolean();
		eigenstates = stream.readBoolean();
		strain = stream.readBoolean();
		comment = (comments) stream.readObject();
	}
	
	/**
	 * Keys are tag names without angle brackets. Unknown keys are ignored, and a missing key
	 * leaves its field unchanged. A flag becomes true only for the exact, case-sensitive text yes
	 * after trimming, so YES or true both give false. Every value is cast to String, so a value of
	 * any other type throws ClassCastException.
	 */
	public void setValues(Hashtable values) {
		String key, val;
		Enumeration keys = values.keys();
		while(keys.hasMoreElements()){
			key = (String) keys.nextElement();
			val = ((String)values.get(key)).trim();
			
			if(key.equals("destination-directory")){
				// drop the trailing file separator written by getAsText
				directory = val.substring(0,val.length()-1);
			}else if(key.equals("potential")){
				potential = val.equals("yes");
			}else if(key.equals("fermi-levels")){
				fermi = val.equals("yes");
			}else if(key.equals("kp-eigenstates")){
				eigenstates = val.equals("yes");
			}else if(key.equals("strain")){
				strain = val.equals("yes");
			}
		}
		
	}

	/**
	 * Builds a new tab pane and a new editor on every call, and fills the editor from the current
	 * fields before it is shown.
	 */
	public JComponent edit() {
		JTabbedPane tp = new JTabbedPane();
		
		tp.setForeground(ValneTo.C1);
		tp.setFont(ValneTo.F1);
		editor = new outputRawDataProperties.Editor(this);
		editor.setValues();
		tp.addTab("Output raw data", editor);
		tp.addTab(comment.getTitle(), comment.edit());
		
		return tp;
	}

	public String getTitle() {
		return ""; 
	}

	/**
	 * The directory is taken as typed, without the separator that getAsText adds when writing.
	 */
	public void applyUpdates() {
		if(editor != null){
			directory    = editor.Directory.getText();
		  	potential     = editor.Potential.isSelected();
		  	fermi        = editor.Fermi.isSelected();
			eigenstates  = editor.Eigenstates.isSelected();
			strain		 = editor.Strain.isSelected();
		}
		comment.applyUpdates();
	}

	/**
	 * Discards unapplied widget changes by reloading the widgets from the fields.
	 */
	public void cancelUpdates() {
		if(editor != null) editor.setValues();
		comment.cancelUpdates();
	}

	static class Editor extends JPanel {
		private JLabel jLabel11 = new JLabel("Destination directory");
		private JLabel jLabel12 = new JLabel("Potential");
		private JLabel jLabel13 = new JLabel("Fermi levels");
		public JCheckBox Potential = new JCheckBox();
		public JCheckBox Fermi = new JCheckBox();
		public JTextField Directory = new JTextField();
		private JLabel jLabel14 = new JLabel("k.p eigenstates");
		public JCheckBox Eigenstates = new JCheckBox();
		private JLabel jLabel15 = new JLabel("Strain");
		private JCheckBox Potential1 = new JCheckBox();
		public JCheckBox Strain = new JCheckBox();
		final outputRawDataProperties owner;
		
		public Editor(outputRawDataProperties owner){
			this.owner=owner;
			try {
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The panel uses a null layout, so every widget is placed by absolute bounds. Its
		 * preferred size has to be set by hand so that an enclosing container can size it.
		 */
		private void jbInit() throws Exception {
		  this.setPreferredSize(new Dimension(290, 190));
		  this.setLayout(null);
		  jLabel11.setFont(ValneTo.F1);
		  jLabel11.setBounds(new Rectangle(23, 26, 127, 17));
		  jLabel12.setBounds(new Rectangle(23, 54, 95, 17));
		  jLabel12.setFont(ValneTo.F1);
		  jLabel13.setBounds(new Rectangle(23, 81, 78, 17));
		  jLabel13.setFont(ValneTo.F1);
		  Potential.setBounds(new Rectangle(163, 54, 56, 17));
		  Fermi.setBounds(new Rectangle(163, 81, 55, 17));
		  Directory.setBounds(new Rectangle(163, 26, 90, 21));
		  jLabel14.setFont(ValneTo.F1);
		  jLabel14.setBounds(new Rectangle(23, 109, 90, 17));
		  Eigenstates.setBounds(new Rectangle(163, 109, 56, 17));
		  
		  // One shared listener keeps each check box's label reading yes or no to match its state
		  // after the user clicks it.
		  ActionListener a = new ActionListener() {
				public void actionPerformed(ActionEvent ev){
					if(((JCheckBox)ev.getSource()).isSelected()){
						((JCheckBox)ev.getSource()).setText("yes");
					}else{
						((JCheckBox)ev.getSource()).setText("no");
					}
				}
			};
		  Potential.addActionListener(a);
		  Fermi.addActionListener(a);
		  Eigenstates.addActionListener(a);
		  
		  jLabel15.setBounds(new Rectangle(23, 137, 78, 17));
		  jLabel15.setFont(ValneTo.F1);
		  Potential1.setBounds(new Rectangle(155, 35, 56, 17));
		  Strain.setBounds(new Rectangle(163, 137, 56, 17));
		  Strain.addActionListener(a);
		  this.add(jLabel14, null);
		  this.add(jLabel11, null);
		  this.add(jLabel12, null);
		  this.add(jLabel13, null);
		  this.add(jLabel15, null);
		  this.add(Fermi, null);
		  this.add(Eigenstates, null);
		  this.add(Strain, null);
		  this.add(Directory, null);
		  this.add(Potential, null);
		}

		/**
		 * setSelected fires no ActionEvent, so the yes/no label is set here next to each selection
		 * instead of being left to the listener.
		 */
		public void setValues() {
			Directory.setText(owner.directory);
		 	Potential.setSelected(owner.potential);
		 	Potential.setText(owner.potential==true?"yes":"no");
		 	Fermi.setSelected(owner.fermi);
		 	Fermi.setText(owner.fermi==true?"yes":"no");
		 	Eigenstates.setSelected(owner.eigenstates);
		 	Eigenstates.setText(owner.eigenstates==true?"yes":"no");
		 	Strain.setSelected(owner.strain);
		 	Strain.setText(owner.strain==true?"yes":"no");
		}
	}
}
