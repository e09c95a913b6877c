/*
 * Holds the output file format for each simulation dimension and shows it as radio buttons, plus
 * an attached comments object. Only the 2-D choice can be edited: the 1-D and 3-D buttons are
 * disabled. The 2-D buttons share a ButtonGroup, so choosing one clears the other. applyUpdates
 * copies the four button states into the fields, cancelUpdates pushes the fields back into the
 * buttons, and writeObject/readObject persist the four flags and the comment in a fixed order.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class outputFileFormat implements nProperties
{
    private boolean d1 = true;
    /**
     * d2_1 and d2_2 mirror the two grouped 2-D buttons, so after applyUpdates at most one of them
     * is true.
     */
    private boolean d2_1 = true;
    private boolean d2_2 = false;
    private boolean d3 = true;

    private Editor editor;
    protected comments comment = new comments(); 

    /**
     * Only the 2-D format depends on the fields: "AVS" when d2_1 is true, otherwise "Gsharp". For
     * example, d2_1 false gives "Gsharp" whatever d2_2 holds. The 1-D and 3-D lines are constant
     * text.
     */
    public String getAsText()
    {
	return  "\n\t<ud_simulation-dimension> 1 </ud_simulation-dimension>"+
	    "\n\t<ud_file-format> Origin </ud_file-format>"+
	    "\n\t<dd_simulation-dimension> 2 </dd_simulation-dimension>"+
	    "\n\t<dd_file-format> "+(d2_1?"AVS":"Gsharp")+" </dd_file-format>"+
	    "\n\t<td_simulation-dimension> 3 </td_simulation-dimension>"+
	    "\n\t<td_file-format> AVS </td_file-format>";	
    }

    public String getLogText()
    {
	return "\t$output-file-format has been added";
    }

    public comments getComment()
    {return comment;}

    /**
     * Writes four booleans and then the comment; readObject reads the same sequence, so the two
     * must change together. The editor is not written.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
        {
            out.writeBoolean(this.d1);
            out.writeBoolean(this.d2_1);
            out.writeBoolean(this.d2_2);
            out.writeBoolean(this.d3);
            out.writeObject(this.comment);
        }
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
        {
            this.d1 = in.readBoolean();
            this.d2_1 = in.readBoolean();
            this.d2_2 = in.readBoolean();
            this.d3 = in.readBoolean();
            this.comment = (comments) in.readObject();
        }
	
    public JComponent edit()
    {
		JTabbedPane tp = new JTabbedPane();
		tp.setForeground(ValneTo.C1);
		tp.setFont(ValneTo.F1);
		
		// The Editor is rebuilt on every call, and setValues then replaces the defaults that
		// jbInit set with the stored flags.
		editor = new Editor(this);
		editor.setValues();
		
		tp.addTab("Output file format", editor);
		tp.addTab(comment.getTitle(),comment.edit());
		return tp;
    }

    public String getTitle()
    {
	return "";
    }

    /**
     * Copies each button's state into its flag when an editor exists; the comment is committed
     * either way.
     */
    public void applyUpdates()
    {
    	if(editor != null)
    	{
			d1 = editor.D1.isSelected();
			d2_1 = editor.D2_1.isSelected();
			d2_2 = editor.D2_2.isSelected();
			d3 = editor.D3.isSelected();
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
		private JLabel jLabel11 = new JLabel("1 D");
		private JLabel jLabel12 = new JLabel("2 D");
		private JLabel jLabel13 = new JLabel("3 D");
		public JRadioButton D1 = new JRadioButton("Origin");
		public JRadioButton D2_1 = new JRadioButton("AVS");
		public JRadioButton D2_2 = new JRadioButton("Gsharp");
		public JRadioButton D3 = new JRadioButton("AVS");
		
		private ButtonGroup BG = new ButtonGroup();
		
		final outputFileFormat owner;
			
		public Editor(outputFileFormat obj)
		{
			super();
			owner = obj;
			
			try
			{
				// The 1-D and 3-D buttons stay visible but cannot be changed, and they are left
				// out of the group, so their selection is independent.
				D1.setEnabled(false);
				D3.setEnabled(false);
				// Grouping the two 2-D buttons makes selecting one deselect the other.
				BG.add(D2_1);
				BG.add(D2_2);
				jbInit();
			}
			catch(Exception e)
			{
		    	e.printStackTrace();
			}
		}
	
		private void jbInit() throws Exception
		{
			this.setPreferredSize(new Dimension(240, 100));
			this.setLayout(null);
			jLabel11.setFont(ValneTo.F2);
			jLabel11.setBounds(new Rectangle(12, 20, 46, 17));
			jLabel12.setBounds(new Rectangle(12, 46, 46, 17));
			jLabel12.setFont(ValneTo.F2);
			jLabel13.setFont(ValneTo.F2);
			jLabel13.setBounds(new Rectangle(12, 72, 46, 17));
			// These selections are only initial states; edit() calls setValues right after
			// construction, which applies the stored flags.
			D1.setSelected(true);
			D1.setBounds(new Rectangle(62, 20, 104, 17));
			D2_1.setBounds(new Rectangle(62, 46, 104, 17));
			D2_1.setSelected(true);
			D2_2.setBounds(new Rectangle(175, 46, 104, 17));
			D3.setBounds(new Rectangle(62, 72, 104, 17));
			D3.setSelected(true);
			
			this.add(jLabel11, null);
			this.add(jLabel12, null);
			this.add(jLabel13, null);
			this.add(D1, null);
			this.add(D2_1, null);
			this.add(D2_2, null);
			this.add(D3, null);
		}
	
		/**
		 * Since D2_1 and D2_2 are grouped, setting D2_2 true deselects D2_1, so d2_2 true yields
		 * the Gsharp choice in the panel.
		 */
		public void setValues()
		{
	    	D1.setSelected(owner.d1);
	    	D2_1.setSelected(owner.d2_1);
	    	D2_2.setSelected(owner.d2_2);
	    	D3.setSelected(owner.d3);
		}
	}
}
