/*
 * Holds the settings for the densities output block: a destination directory and six yes/no
 * switches, plus an attached comments object. edit() wraps a fresh Editor and the comment's editor
 * in a tabbed pane. setValues copies the fields into the widgets, applyUpdates copies the widgets
 * back, and cancelUpdates restores the widgets from the unchanged fields. getAsText turns the
 * fields into one tagged line per setting. writeObject and readObject persist the same fields in a
 * fixed order that both must share.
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

public class outputDensitiesProperties implements nProperties
{
    /**
     * getAsText appends ValneTo.FILE_SEPARATOR, so with a "/" separator the default becomes
     * "densities1/".
     */
    private String directory = "densities1";
    private boolean electrons = true;
    private boolean holes = true;
    private boolean chargedensity = true;
    private boolean piezoelectrisity = true;
    /**
     * This is the only switch that starts off, so a fresh object writes "no" only in the
     * pyro-electricity tag.
     */
    private boolean pyroelectrisity = false;
    private boolean surfacedensity = true;
    /**
     * Null until edit() runs; the update methods skip their widget steps while it is null.
     */
    private Editor editor;
    
    protected comments comment = new comments(); 
    
    public JComponent edit()
    {
	JTabbedPane tp = new JTabbedPane();
	tp.setForeground(ValneTo.C1);
	tp.setFont(ValneTo.F1);
	
	editor = new Editor(this);
	editor.setValues();
	
	tp.addTab("Output curent data", editor);
	tp.addTab(comment.getTitle(),comment.edit());

	return tp;
    }

    /**
     * Lines come out in a fixed order: directory, electrons, holes, charge density, piezo, pyro,
     * surface density. With defaults every switch reads "yes" except pyro-electricity, which reads
     * "no".
     */
    public String getAsText()
    {
	return
	    "\n\t<destination-directory> "+directory+ ValneTo.FILE_SEPARATOR +" </destination-directory>"+
	    "\n\t<electrons> " +
	    ( (electrons)? "yes" : "no" ) +
	    " </electrons>" + 
	    "\n\t<holes> " +
	    ( (holes)? "yes" : "no" ) +
	    " </holes>"+
	    "\n\t<charge-density> "+
	    ( (chargedensity)? "yes" : "no" ) +
	    " </charge-density>"+
	    "\n\t<piezo-electricity> "+
	    ( (piezoelectrisity)? "yes" : "no" ) +
	    " </piezo-electricity>"+
	    "\n\t<pyro-electricity> "+
	    ( (pyroelectrisity)? "yes" : "no" ) +
	    " </pyro-electricity>"+
	    "\n\t<surface-density> "+
	    ( (surfacedensity)? "yes" : "no" ) +
	    " </surface-density>"; 

    }

    public String getLogText()
    {
	return "\t$output-densities has been added";
    }

    public comments getComment()
    {return comment;}

    /**
     * Seven values follow the directory in this exact order; readObject reads them in the same
     * order, so adding, removing or reordering a field must change both methods together. The
     * editor is not written.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
        {
            out.writeObject(directory);
            out.writeBoolean(this.electrons);
            out.writeBoolean(this.holes);
            out.writeBoolean(this.chargedensity);
            out.writeBoolean(this.piezoelectrisity);
            out.writeBoolean(this.pyroelectrisity);
            out.writeBoolean(this.surfacedensity);
            out.writeObject(this.comment);
        }
    

    /**
     * Each boolean is read into the field matching the position it was written in; a mismatch
     * would silently put one setting's value into another.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
        {
            directory = (String) in.readObject();
            this.electrons = in.readBoolean();
            this.holes = in.readBoolean();
            this.chargedensity = in.readBoolean();
            this.piezoelectrisity = in.readBoolean();
            this.pyroelectrisity = in.readBoolean();
            this.surfacedensity = in.readBoolean();
            this.comment = (comments) in.readObject();
        }
	

    public String getTitle()
    {
	return "";
    }

    /**
     * Commits all six check boxes and the directory text into the fields; the comment is committed
     * whether or not an editor exists.
     */
    public void applyUpdates()
    {
    	if(editor != null)
    	{
			directory = editor.Directory.getText();
			electrons = editor.Electrons.isSelected();
			holes = editor.Holes.isSelected();
			chargedensity = editor.ChargeDensity.isSelected();
			piezoelectrisity = editor.PiezoElectrisity.isSelected();
			pyroelectrisity = editor.PyroElectrisity.isSelected();
			surfacedensity = editor.SurfaceDensity.isSelected();
    	}
    	comment.applyUpdates();
    }
    
    /**
     * Reverts the panel to the stored fields, dropping edits made since the last applyUpdates.
     */
    public void cancelUpdates()
    {
    	if(editor != null) editor.setValues();
		comment.cancelUpdates();
    }


    /**
     * A form that pairs a label with a check box on each row. It reads and writes its owner's
     * private fields directly, which the nesting allows.
     */
    static class Editor extends JPanel
	{
		private JLabel jLabel11 = new JLabel("Destination directory");
		private JLabel jLabel12 = new JLabel("Electrons");
		public JTextField Directory = new JTextField();
		private JLabel jLabel14 = new JLabel("Holes");
		private JLabel jLabel15 = new JLabel("Charge density");
		public JCheckBox Electrons = new JCheckBox();
		public JCheckBox Holes = new JCheckBox();
		public JCheckBox ChargeDensity = new JCheckBox();
		public JCheckBox PiezoElectrisity = new JCheckBox();
		public JCheckBox PyroElectrisity = new JCheckBox();
		public JCheckBox SurfaceDensity = new JCheckBox();
		private JLabel jLabel16 = new JLabel("Piezo electricity");
		private JLabel jLabel17 = new JLabel("Pyro electricity");
		private JLabel jLabel18 = new JLabel("Surface density");
		
		final outputDensitiesProperties owner;
		
		public Editor(outputDensitiesProperties obj)
		{
			super();
			owner = obj;
			
			// Exceptions from Init are printed and swallowed, so a layout failure leaves a partly
			// filled panel instead of aborting edit().
			try
			{
		    	Init();   // Initialize container
			}
			catch(Exception e)
			{
		    	e.printStackTrace();
			}
		}
	
		private void Init() throws Exception
		{  
			// With a null layout, the 165 pixel height leaves room for the last row, which starts
			// at y 137 and is 17 high.
			this.setPreferredSize(new Dimension(280, 165));
			this.setLayout(null);
			jLabel11.setFont(ValneTo.F2);
			jLabel11.setBounds(new Rectangle(12, 20, 115, 17));
			jLabel12.setBounds(new Rectangle(12, 43, 67, 17));
			jLabel12.setFont(ValneTo.F2);
			jLabel12.setToolTipText("");
			Directory.setBounds(new Rectangle(168, 20, 96, 21));
			jLabel14.setFont(ValneTo.F2);
			jLabel14.setBounds(new Rectangle(12, 62, 57, 17));
			jLabel15.setBounds(new Rectangle(12, 81, 81, 17));
			jLabel15.setFont(ValneTo.F2);
			// Each check box shares its y with its label: 43, 62, 81, 99, 118 and 137, steps of
			// about 19 pixels.
			Electrons.setBounds(new Rectangle(168, 43, 93, 17));
			Holes.setBounds(new Rectangle(168, 62, 93, 17));
			ChargeDensity.setBounds(new Rectangle(168, 81, 93, 17));
			PiezoElectrisity.setBounds(new Rectangle(168, 99, 93, 17));
			PyroElectrisity.setBounds(new Rectangle(168, 118, 93, 17));
			SurfaceDensity.setBounds(new Rectangle(168, 137, 93, 17));
			jLabel16.setFont(ValneTo.F2);
			jLabel16.setBounds(new Rectangle(12, 99, 81, 17));
			jLabel17.setBounds(new Rectangle(12, 118, 81, 17));
			jLabel17.setFont(ValneTo.F2);
			jLabel18.setBounds(new Rectangle(12, 137, 81, 17));
			jLabel18.setFont(ValneTo.F2);
			
			// Relabels the clicked box "yes" or "no" to match its new state; a single instance
			// serves all six boxes.
			ActionListener l = new ActionListener() 
			{
			    public void actionPerformed(ActionEvent e) 
			    {
					if(((JCheckBox)e.getSource()).isSelected())
					    ((JCheckBox)e.getSource()).setText("yes");
					else
					    ((JCheckBox)e.getSource()).setText("no");
			    }
			};
			
			Electrons.addActionListener(l);
			Holes.addActionListener(l);
			ChargeDensity.addActionListener(l);
			PiezoElectrisity.addActionListener(l);
			PyroElectrisity.addActionListener(l);
			SurfaceDensity.addActionListener(l);
			
			this.add(jLabel11, null);
			this.add(Directory, null);
			this.add(jLabel12, null);
			this.add(jLabel14, null);
			this.add(jLabel15, null);
			this.add(Electrons, null);
			this.add(Holes, null);
			this.add(ChargeDensity, null);
			this.add(PiezoElectrisity, null);
			this.add(PyroElectrisity, null);
			this.add(SurfaceDensity, null);
			this.add(jLabel16, null);
			this.add(jLabel17, null);
			this.add(jLabel18, null);
		}
	
		/**
		 * Captions are set explicitly because setSelected from code fires no ActionEvent, so the
		 * listener would leave stale or empty text.
		 */
		public void setValues()
		{
			Directory.setText(owner.directory);
			Electrons.setSelected(owner.electrons);
			Electrons.setText((owner.electrons)? "yes" : "no" );
			Holes.setSelected(owner.holes);
			Holes.setText((owner.holes)? "yes" : "no" );
			ChargeDensity.setSelected(owner.chargedensity);
			ChargeDensity.setText((owner.chargedensity)? "yes" : "no" );
			PiezoElectrisity.setSelected(owner.piezoelectrisity);
			PiezoElectrisity.setText((owner.piezoelectrisity)? "yes" : "no" );
			PyroElectrisity.setSelected(owner.pyroelectrisity);
			PyroElectrisity.setText((owner.pyroelectrisity)? "yes" : "no" );
			SurfaceDensity.setSelected(owner.surfacedensity);
			SurfaceDensity.setText((owner.surfacedensity)? "yes" : "no" );
		}
	}
    
}
