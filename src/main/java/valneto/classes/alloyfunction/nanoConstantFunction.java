/*
 * Holds a single alloy fraction used as a constant. It writes that fraction as an xalloy tag,
 * stores it with hand-written serialization, and edits it through a one-field Swing panel. edit
 * must be called before applyUpdates for the field's value to be copied back, and both
 * applyUpdates and cancelUpdates then drop the editor.
 */
package valneto.classes.alloyfunction;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.classes.NanoEcran2D;
import valneto.classes.comments;

/**
 * class nanoConstantFunction
 */
public class nanoConstantFunction implements nanoAlloyFunction  {
 
	/**
	 * Starts as CONSTANT; readObject overwrites it with the stored byte.
	 */
	private int FunctionType=CONSTANT;

	private double xalloy;	

	public nanoConstantFunction(double val) {
		xalloy=val;
	}
	/**
	 * The no-argument form starts the fraction at 0.0.
	 */
	public nanoConstantFunction() {
		xalloy=0.0;
	}
	/*********************************************/
	public String getAsText() {
	   // For example, xalloy 0.3 yields "\n\t<xalloy> 0.3d0 </xalloy>".
	   return new StringBuffer()
			.append("\n\t<xalloy> ").append(xalloy).append("d0 </xalloy>")
			.toString();
	}
	/*********************************************/
	public String getLogText() {return "";}
	/*********************************************/
	public comments getComment() {return null;}
	/*********************************************/
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes one byte for the type, then an 8-byte double, with no defaultWriteObject;
		// readObject reads them back in the same order.
		out.write(FunctionType);
		out.writeDouble(xalloy);
	}
	/*********************************************/
	private void readObject(ObjectInputStream in) throws IOException {
		FunctionType=in.read();
		xalloy=in.readDouble();
	}
	/*********************************************/
	public int getFunctionType() {
		return FunctionType;
	}

//-------------------------------------------------------------------
//	ECDITION DU TYPE DE FONCTION
//-------------------------------------------------------------------
	private Editor w;
	public JComponent edit() {
		w=new Editor(this);
		w.setValues();
		return w;
	}
	public String getTitle() {
	  return "constant";
	}
	public void applyUpdates() {
		// Without an open editor xalloy stays. There is no commitEdit, so the field's last
		// committed value is used, not text still being typed.
		if (w!=null) xalloy=((Number)w.xalloy_edit.getValue()).doubleValue();
		w=null;
	}
	/**
	 * Only drops the editor. Nothing was copied, so xalloy keeps its value.
	 */
	public void cancelUpdates() {	w=null;	}



	static public class Editor extends JPanel {
		private JFormattedTextField xalloy_edit; 
		private JLabel jLabel2; 

		final nanoConstantFunction owner;	

		public Editor(nanoConstantFunction o) {
			owner=o;

			xalloy_edit			=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			jLabel2					=new JLabel();

			try
			{
				Init();
			}
			catch(Exception e)
			{
		    e.printStackTrace();
			}

		}

		/*******************************************************************************************/
		private void Init() throws Exception {
			// The label sits at x=77 and the field at x=131; the null layout set below keeps these
			// bounds as given.
			jLabel2.setBounds(new Rectangle(77, 25, 71, 17)); 
			jLabel2.setFont(ValneTo.F2); 
			jLabel2.setText("xalloy"); 
			xalloy_edit.setBounds(new Rectangle(131, 24, 64, 21)); 
			setLayout(null); 
			add(jLabel2, null); 
			add(xalloy_edit, null); 
		}

		/*******************************************************************************************/
		public void setValues() {
			// Loads the owner's current fraction into the field, replacing any earlier text.
			xalloy_edit.setValue(new Double(owner.xalloy));
		}
	}
}
