/*
 * Holds the strain output settings, which are a destination directory and five yes/no flags, and
 * moves them between tagged text, a hand-written serialized stream and a Swing editor panel. edit
 * builds a fresh editor loaded from the fields. applyUpdates copies the widgets back into the
 * fields, and cancelUpdates reloads the widgets from the fields, so changes made in the panel take
 * effect only when applied. Both also forward to the attached comment object, which is shown on a
 * second tab.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class outputStrain implements nProperties{

	/**
	 * Of the flags below, only the crystal-system flag starts as yes. The directory is stored
	 * without a trailing separator, which getAsText appends when writing.
	 */
	private String  directory    = "strain1";
  	private boolean strain    = false;
  	private boolean crystal    = true;
  	private boolean sim_system   = false;
  	private boolean displace     = false;
  	private boolean hydrostatic = false;
  	/**
  	 * Null until edit runs. While it is null, applyUpdates and cancelUpdates only update the
  	 * comment.
  	 */
  	private Editor editor;
  	protected comments comment = new comments();

	/**
	 * Each call replaces the editor, so applyUpdates reads from the panel created by the latest
	 * call.
	 */
	public JComponent edit() {
		JTabbedPane tp = new JTabbedPane();
		
		tp.setForeground(ValneTo.C1);
		tp.setFont(ValneTo.F1);
		editor = new Editor(this);
		editor.setValues();
		tp.addTab("Output strain", editor);
		tp.addTab(comment.getTitle(), comment.edit());
		
		return tp;
	}

	public comments getComment() {
		return comment;
	}

	public String getTitle() {
		return "Strain";
	}

	/**
	 * The editor's widgets are private to the nested class, but the outer class can still read
	 * them because Java lets an enclosing class access a nested class's private members.
	 */
	public void applyUpdates() {
		if(editor != null ){
			directory     = editor.Directory_edit.getText();
	  		strain  	  = editor.StrainCB.isSelected();
	  		crystal		  = editor.CrystalCB.isSelected();
		  	sim_system    = editor.SystemCB.isSelected();
		  	displace      = editor.DisplaceCB.isSelected();
		  	hydrostatic   = editor.HydrostaticCB.isSelected();
		}
  		comment.applyUpdates();	
	}

	public void cancelUpdates() {
		if(editor != null ){
			editor.setValues();
		}
		comment.cancelUpdates();
	}

	/**
	 * The directory is written with ValneTo.FILE_SEPARATOR appended. For example, "strain1"
	 * followed by a one-character separator gives a directory path ending in that separator inside
	 * the tag.
	 */
	public String getAsText() {
		return new StringBuffer("\n\t<destination-directory> ")
			.append(directory)
			.append(ValneTo.FILE_SEPARATOR)
			.append(" </destination-directory>")
			
			.append("\n\t<strain> ")
			.append( strain==true?"yes":"no")
			.append(" </strain>")
			
			.append("\n\t<strain-crystal-system> ")
			.append( crystal==true?"yes":"no")
			.append(" </strain-crystal-system>")
			
			.append("\n\t<strain-simulation-system> ")
			.append(sim_system==true?"yes":"no")
			.append(" </strain-simulation-system>")
			
			.append("\n\t<displacements> ")
			.append(displace==true?"yes":"no")
			.append(" </displacements>")
			
			.append("\n\t<hydrostatic-strain> ")
			.append(hydrostatic==true?"yes":"no")
			.append(" </hydrostatic-strain>")
			
			.toString();
	}

	public String getLogText() {
		return "\t$output-strain has been added";
	}
	
	/**
	 * Writes the directory, then the five flags in declaration order, then the comment. readObject
	 * reads the identical sequence, so adding a field means changing both methods together, or
	 * streams written before the change will be misread.
	 */
	private void writeObject(ObjectOutputStream out)throws IOException {
		out.writeObject(directory);
	  	out.writeBoolean(strain);
  		out.writeBoolean(crystal);
  		out.writeBoolean(sim_system);
  		out.writeBoolean(displace);
  		out.writeBoolean(hydrostatic);
  		out.writeObject(comment);
	}
	 
	/**
	 * When a serializable object is read back, its field initializers do not run, so these reads
	 * are what set the values. A stream shorter than this sequence throws; the defaults are not
	 * kept.
	 */
	private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException{
		directory = (String)in.readObject();
	  	strain    = in.readBoolean();
	  	crystal   = in.readBoolean();
	  	sim_system = in.readBoolean();
	  	displace   = in.readBoolean();
	  	hydrostatic   = in.readBoolean();
	  	comment = (comments) in.readObject();
	}

	static class Editor extends JPanel {
		private JTextField Directory_edit = new JTextField();
		private JCheckBox StrainCB = new JCheckBox();
		private JCheckBox CrystalCB = new JCheckBox();
		private JCheckBox SystemCB = new JCheckBox();
		private JCheckBox DisplaceCB = new JCheckBox();
		private JCheckBox HydrostaticCB = new JCheckBox();
		private JLabel jLabel1 = new JLabel("Destination directory");
		private JLabel jLabel7 = new JLabel("Strain output");
		private JLabel jLabel2 = new JLabel("Crystal system");
		private JLabel jLabel3 = new JLabel("Simulation system");
		private JLabel jLabel4 = new JLabel("Displacements");
		private JLabel jLabel6 = new JLabel("Hydrostatic");
		final outputStrain owner;
		public Editor(outputStrain owner) {
			this.owner = owner;
			try {
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Uses absolute positions under a null layout. Labels sit at x 22 and widgets at x 165,
		 * with a new row every 26 to 28 pixels. The preferred width of 259 is exactly 165 plus the
		 * 94-pixel widget width, and the height of 209 clears the last row, which ends at 191.
		 */
		private void jbInit() throws Exception {
		  Directory_edit.setBounds(new Rectangle(165, 28, 94, 21));
		  this.setPreferredSize(new Dimension(259, 209));
		  this.setLayout(null);
		  StrainCB.setBounds(new Rectangle(165, 56, 94, 25));
		  CrystalCB.setBounds(new Rectangle(165, 82, 93, 25));
		  SystemCB.setBounds(new Rectangle(165, 110, 93, 25));
		  DisplaceCB.setBounds(new Rectangle(165, 138, 93, 25));
		  HydrostaticCB.setBounds(new Rectangle(165, 166, 93, 25));
		  
		  // Shared by all five check boxes, so each label reads yes or no after the user toggles
		  // it.
		  ActionListener a = new ActionListener() {
				public void actionPerformed(ActionEvent ev){
					JCheckBox s = (JCheckBox) ev.getSource();
					if(s.isSelected()) s.setText("yes");
					else s.setText("no");
				}
			};
		  
		  StrainCB.addActionListener(a);
		  CrystalCB.addActionListener(a);
		  SystemCB.addActionListener(a);
		  DisplaceCB.addActionListener(a);
		  HydrostaticCB.addActionListener(a);
		  
		  jLabel1.setFont(ValneTo.F2);
		  jLabel1.setBounds(new Rectangle(22, 28, 120, 17));
		  jLabel7.setFont(ValneTo.F2);
		  jLabel7.setBounds(new Rectangle(22, 56, 87, 17));
		  
		  jLabel2.setFont(ValneTo.F2);
		  jLabel2.setBounds(new Rectangle(22, 82, 111, 17));
		  jLabel3.setFont(ValneTo.F2);
		  jLabel3.setBounds(new Rectangle(22, 110, 96, 17));
		  jLabel4.setFont(ValneTo.F2);
		  jLabel4.setBounds(new Rectangle(22, 138, 87, 17));
		  jLabel6.setFont(ValneTo.F2);
		  jLabel6.setBounds(new Rectangle(22, 166, 87, 17));
		  
		  this.add(jLabel1, null);
		  this.add(HydrostaticCB, null);
		  this.add(DisplaceCB, null);
		  this.add(SystemCB, null);
		  this.add(Directory_edit, null);
		  this.add(CrystalCB, null);
		  this.add(StrainCB, null);
		  this.add(jLabel2, null);
		  this.add(jLabel7, null);
		  this.add(jLabel3, null);
		  this.add(jLabel4, null);
		  this.add(jLabel6,null);
		}
		
		/**
		 * Sets each label explicitly, because setSelected fires no ActionEvent and the listener
		 * would otherwise leave the old text.
		 */
		public void setValues() {
			Directory_edit.setText(owner.directory);
		  	StrainCB.setSelected(owner.strain);
		  	StrainCB.setText(owner.strain==true?"yes":"no");
		  	CrystalCB.setSelected(owner.crystal);
		  	CrystalCB.setText(owner.crystal==true?"yes":"no");
		  	SystemCB.setSelected(owner.sim_system);
		  	SystemCB.setText(owner.sim_system==true?"yes":"no");
		  	DisplaceCB.setSelected(owner.displace);
		  	DisplaceCB.setText(owner.displace==true?"yes":"no");
		  	HydrostaticCB.setSelected(owner.hydrostatic);
		  	HydrostaticCB.setText(owner.hydrostatic==true?"yes":"no");
		}
		
	}
}
