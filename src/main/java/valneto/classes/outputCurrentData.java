/*
 * Holds the settings for the current-data output block: a destination directory and three yes/no
 * switches, plus an attached comments object. edit() builds a tabbed pane with an Editor and the
 * comment's own editor. The Editor fills its widgets from the fields through setValues.
 * applyUpdates copies widget state back into the fields, and cancelUpdates reloads the widgets
 * from the fields. getAsText renders the fields as tagged lines, and writeObject/readObject store
 * and restore them in one fixed order.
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

public class outputCurrentData implements nProperties
{
    /**
     * getAsText appends ValneTo.FILE_SEPARATOR to this, so with the default and a "/" separator
     * the tag holds "current1/".
     */
    private String directory = "current1";
    private boolean current = true;
    private boolean fermilevels = true;
    private boolean mobilityout = true;

    /**
     * Set only by edit() and null until then; applyUpdates and cancelUpdates skip their widget
     * steps while it is null.
     */
    private Editor editor;
    protected comments comment = new comments(); 

    public JComponent edit()
    {
	JTabbedPane tp = new JTabbedPane();
	tp.setForeground(ValneTo.C1);
	tp.setFont(ValneTo.F1);
	
	// Each call makes a new Editor that replaces the previous one, so applyUpdates reads from the
	// panel most recently returned.
	editor = new Editor(this);
	editor.setValues();
	
	tp.addTab("Output curent data", editor);
	tp.addTab(comment.getTitle(),comment.edit());
	
	return tp;
    }

    /**
     * Each switch is written as "yes" or "no"; with the defaults all three tags read "yes".
     */
    public String getAsText()
    {
	return
	    "\n\t<destination-directory> " + 
	    directory + ValneTo.FILE_SEPARATOR + " </destination-directory>"+
	    "\n\t<current> " +
	    ( (current)? "yes" : "no" ) +
	    " </current>" + 
	    "\n\t<fermi-levels> " +
	    ( (fermilevels)? "yes" : "no" ) +
	    " </fermi-levels>"+
	    "\n\t<mobility-out> "+
	    ( (mobilityout)? "yes" : "no" ) +
	    " </mobility-out>"; 
	
    }
    public String getLogText()
    {
	return "\t$output-current-data has been added";
    }
    
    public comments getComment()
    {return comment;}

    /**
     * Writes the directory, the three switches and then the comment, and readObject must read them
     * back in exactly this order. The editor is not written, so a restored object has none until
     * edit() runs.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
        {
            out.writeObject(directory);
            out.writeBoolean(this.current);
            out.writeBoolean(this.fermilevels);
            out.writeBoolean(this.mobilityout);
            out.writeObject(this.comment);
        }
    
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
        {
            directory = (String) in.readObject();
            this.current = in.readBoolean();
            this.fermilevels = in.readBoolean();
            this.mobilityout = in.readBoolean();
            this.comment = (comments) in.readObject();
        }

	
    public String getTitle()
    {
	return "";
    }

    /**
     * The comment is committed even when no editor exists.
     */
    public void applyUpdates()
    {
    	if(editor != null)
    	{
			directory = editor.Directory.getText();
			current = editor.Current_.isSelected();
			fermilevels = editor.FermiLevels.isSelected();
			mobilityout = editor.MobilityOut.isSelected();
    	}
		comment.applyUpdates();
    }
    
    /**
     * Discards unsaved panel edits by reloading the widgets from the fields, which applyUpdates
     * has not yet changed.
     */
    public void cancelUpdates()
    {
    	if(editor != null) editor.setValues();
		comment.cancelUpdates();
    }

	static class Editor extends JPanel
	{
		private JLabel jLabel11 = new JLabel("Destination directory");
		private JLabel jLabel12 = new JLabel("Current");
		public JTextField Directory = new JTextField();
		private JLabel jLabel14 = new JLabel("Fermi levels");
		private JLabel jLabel15 = new JLabel("Mobility");
		public JCheckBox Current_ = new JCheckBox();
		public JCheckBox FermiLevels = new JCheckBox();
		public JCheckBox MobilityOut = new JCheckBox();
		
		final outputCurrentData owner;  
		
		public Editor(outputCurrentData obj)
		{
			super();
			owner = obj;
			// A failure in Init is printed and swallowed, so edit() still gets a panel, possibly a
			// partly built one.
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
			this.setPreferredSize(new Dimension(280, 120));
			// With a null layout every widget is placed only by the absolute bounds below, within
			// the 280 by 120 preferred size.
			this.setLayout(null);
			jLabel11.setFont(ValneTo.F2);
			jLabel11.setBounds(new Rectangle(12, 20, 115, 17));
			jLabel12.setBounds(new Rectangle(12, 43, 67, 17));
			jLabel12.setFont(ValneTo.F2);
			Directory.setBounds(new Rectangle(168, 20, 96, 21));
			jLabel14.setFont(ValneTo.F2);
			jLabel14.setBounds(new Rectangle(12, 62, 57, 17));
			jLabel15.setBounds(new Rectangle(12, 81, 81, 17));
			jLabel15.setFont(ValneTo.F2);
			Current_.setBounds(new Rectangle(168, 43, 93, 17));
			FermiLevels.setBounds(new Rectangle(168, 62, 93, 17));
			MobilityOut.setBounds(new Rectangle(168, 81, 93, 17));

			// One shared listener relabels whichever check box fired, so its text follows its
			// ticked state as the user clicks.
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
			
			Current_.addActionListener(l);
			FermiLevels.addActionListener(l);
			MobilityOut.addActionListener(l);
			
			this.add(jLabel11, null);
			this.add(Directory, null);
			this.add(jLabel12, null);
			this.add(jLabel14, null);
			this.add(jLabel15, null);
			this.add(Current_, null);
			this.add(FermiLevels, null);
			this.add(MobilityOut, null);
		}
	
		/**
		 * Text is set along with selection because calling setSelected from code does not fire an
		 * ActionEvent, so the shared listener would not relabel the boxes.
		 */
		public void setValues()
		{
			Directory.setText(owner.directory);
			Current_.setSelected(owner.current);
			Current_.setText((owner.current)? "yes" : "no" );
			FermiLevels.setSelected(owner.fermilevels);
			FermiLevels.setText((owner.fermilevels)? "yes" : "no" );
			MobilityOut.setSelected(owner.mobilityout);
			MobilityOut.setText((owner.mobilityout)? "yes" : "no" );
		}
	}
    
}
