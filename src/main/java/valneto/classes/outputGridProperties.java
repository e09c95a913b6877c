/*
 * Holds the names of the files that receive the horizontal and vertical grid coordinates, with an
 * attached comments object. The default names and the editor's axis labels come from the shared
 * overall parameters object, read from ValneTo.OverAllParams. getAsText combines the live axis
 * values from that object with the stored file names. Only the two names and the comment are
 * serialized; readObject takes the parameters object again from the global. edit, applyUpdates and
 * cancelUpdates move values between the fields and an Editor.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class outputGridProperties implements nProperties
{
    /**
     * Derived from the axis name only at construction; later axis renames or setOverAll calls do
     * not change it.
     */
    private String coord1;
    private String coord2;
    
    /**
     * Not serialized; restored from ValneTo.OverAllParams in readObject and replaceable through
     * setOverAll.
     */
    private nanoOverAllParams OP; 

    private Editor editor;
    protected comments comment = new comments(); 

    public outputGridProperties( )
    {
    	// ValneTo.OverAllParams must be set before construction. With an H axis named "x", the
    	// default file is "x_grid.dat".
    	OP = ValneTo.OverAllParams;
		coord1 =OP.getHAxisName() +"_grid.dat";
		coord2 =OP.getVAxisName() +"_grid.dat";
    }
    
    public void setOverAll(nanoOverAllParams obj)
    {OP = obj;}
    
    public comments getComment()
    {return comment;}

    /**
     * Axis values are read from OP on each call, while the file names are the stored ones. A null
     * OP would throw here.
     */
    public String getAsText()
    {
	return "\n\t<h_grid-coordinate> "+
	    OP.getHAxis()+
	    " </h_grid-coordinate>"+
	    "\n\t<h_output-file> "+coord1+" </h_output-file>"+
	    "\n\t<v_grid-coordinate>  "+
	    OP.getVAxis()+
	    " </v_grid-coordinate>"+
	    "\n\t<v_output-file> "+coord2+"</v_output-file>";
    }
    
    public String getLogText()
    {
	return "\t$output-grid has been added";
    }

    /**
     * Writes the two names and then the comment; readObject must read them back in the same order.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
        {
            out.writeObject(coord1);
            out.writeObject(this.coord2);
            out.writeObject(this.comment);
        }
    
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
        {
            coord1 = (String) in.readObject();
            this.coord2 = (String) in.readObject();
            // Takes the shared parameters object at load time, so the global must already be set
            // before an instance is restored.
            this.OP = ValneTo.OverAllParams;
            this.comment = (comments) in.readObject();
        }

    public JComponent edit()
	{
		JTabbedPane tp = new JTabbedPane();
		tp.setForeground(ValneTo.C1);
		tp.setFont(ValneTo.F1);
		
		editor = new Editor(this);
		editor.setValues();
		
		tp.addTab("Output grid", editor);
		tp.addTab(comment.getTitle(),comment.edit());
		
		return tp;
	}
    
    public String getTitle()
    {
	return "";
    }

    public void applyUpdates()
    {
    	// Copies the text fields into the file names only if an editor exists; the comment is
    	// committed either way.
    	if(editor != null)
    	{
			coord1 = editor.Coord1.getText();
			coord2 = editor.Coord2.getText();
    	}
		comment.applyUpdates();
    }
    
    public void cancelUpdates()
    {
    	if(editor != null) editor.setValues();
		comment.cancelUpdates();
    }

	static class Editor extends JPanel
	{
		/**
		 * The labels start empty and get their axis captions in setValues.
		 */
		private JLabel jLabel11 = new JLabel();
		public JTextField Coord1 = new JTextField();
		private JLabel jLabel12 = new JLabel();
		public JTextField Coord2 = new JTextField();
		
		final outputGridProperties owner;
		
		public Editor(outputGridProperties obj)
		{
			super();
			owner = obj;
			
			try
			{
		    	jbInit();   // Initialize container
			}
			catch(Exception e)
			{
		    	e.printStackTrace();
			}
		}
	
		private void jbInit() throws Exception
		{    
			this.setPreferredSize(new Dimension(280, 90));
			this.setLayout(null);
			jLabel11.setFont(ValneTo.F1);
			jLabel11.setBounds(new Rectangle(12, 20, 46, 17));
			Coord1.setBounds(new Rectangle(86, 20, 96, 21));
			jLabel12.setBounds(new Rectangle(12, 48, 46, 17));
			jLabel12.setFont(ValneTo.F1);
			Coord2.setBounds(new Rectangle(86, 48, 96, 21));
			
			this.add(jLabel11, null);
			this.add(Coord1, null);
			this.add(Coord2, null);
			this.add(jLabel12, null);
		}
	
		public void setValues()
		{
			// Captions follow the current axis names, so an H axis named "x" gives "x axis".
			jLabel11.setText(owner.OP.getHAxisName()+" axis");
			jLabel12.setText(owner.OP.getVAxisName()+" axis");
			Coord1.setText(owner.coord1);
			Coord2.setText(owner.coord2);
		}
	}
    
}
