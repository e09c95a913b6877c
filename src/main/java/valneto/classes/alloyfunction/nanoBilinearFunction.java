/*
 * Holds a bilinear alloy profile made of three parts: the two coordinates of each of four corners,
 * the alloy fraction at each corner, and a plane orientation. getAsText writes these as tagged
 * text, with each number followed by "d0". A hand-written writeObject/readObject pair stores them
 * as a byte for the type and a byte for the orientation, followed by twelve doubles. edit builds a
 * Swing Editor filled from the current values. applyUpdates then copies the fields back and
 * cancelUpdates resets them, and both drop the editor, so edit must come first for either to do
 * anything.
 */
package valneto.classes.alloyfunction;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.classes.NanoEcran2D;
import valneto.classes.comments;
import valneto.classes.nanoOverAllParams;

/**
 * class bilinear Alloy Function
 */
public class nanoBilinearFunction implements nanoAlloyFunction { 
 
	/**
	 * Orientation is 1-based. getAsText reads ORIENTATIONS[Orientation-1], and applyUpdates stores
	 * the combo index plus one, so the first combo entry becomes 1.
	 */
	private int Orientation;
	private int FunctionType;

	/**
	 * First coordinate of each corner, paired by index with Y_or_Z. All three arrays hold four
	 * entries, and readObject and the editor rely on that length.
	 */
	private double[] X_or_Y = null;	
	private double[] Y_or_Z = null;	
	/**
	 * Alloy fraction at the corner with the same index in X_or_Y and Y_or_Z.
	 */
	private double[] AlloyCorners = null; 

	public nanoBilinearFunction() {
		Orientation=nanoOverAllParams.XY_PLANE;
		FunctionType=BILINEAR;
		// Corner positions are left at Java's default 0.0, while each corner's alloy fraction
		// starts at 0.2.
		X_or_Y=new double[4];
		Y_or_Z=new double[4];
		AlloyCorners=new double[4];
		AlloyCorners[0]=0.2;
		AlloyCorners[1]=0.2;
		AlloyCorners[2]=0.2;
		AlloyCorners[3]=0.2;
	}

	/*********************************************/
	public comments getComment() {return null;}
	/*********************************************/
	public String getAsText() {
		String corners="";		String alloyCorners="";
		// Each corner adds a coordinate pair and one alloy value. For example, X_or_Y[0]=1.5,
		// Y_or_Z[0]=2.0 and AlloyCorners[0]=0.2 add "1.5d0 2.0d0 " to corners and "0.2d0 " to
		// alloyCorners.
		for (int i=0; i<X_or_Y.length; i++) {
			corners+=new StringBuffer().append(X_or_Y[i]).append("d0 ").append(Y_or_Z[i]).append("d0 ").toString();
			alloyCorners+=new StringBuffer().append(AlloyCorners[i]).append("d0 ").toString();
		}
		// An Orientation outside 1..ORIENTATIONS.length makes this array lookup throw
		// ArrayIndexOutOfBoundsException.
		return new StringBuffer("\n\t<orientation> ")			.append(nanoOverAllParams.ORIENTATIONS[Orientation-1]).append(" </orientation>")
		  .append("\n\t<position-corners>")									.append(corners).append(" </position-corners>")
		  .append("\n\t<xalloy-at-corners >")										.append(alloyCorners).append(" </xalloy-at-corners >")
			.toString();
	}
	/*********************************************/
	public String getLogText() {return "";}
	/*********************************************/
	private void writeObject(ObjectOutputStream out) throws IOException {
		// write(int) stores only the low 8 bits, and read() returns 0..255, so type and
		// orientation codes survive only in that range; code 2 goes out as one byte and comes back
		// as 2. There is no defaultWriteObject, so readObject must read exactly these items in
		// this order.
		out.write(FunctionType);
		out.write(Orientation);
		for (int i=0; i<X_or_Y.length; i++)		out.writeDouble(X_or_Y[i]);
		for (int i=0; i<Y_or_Z.length; i++)		out.writeDouble(Y_or_Z[i]);
		for (int i=0; i<AlloyCorners.length; i++)		out.writeDouble(AlloyCorners[i]);
	}
	/*********************************************/
	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException {
		FunctionType=in.read();
		Orientation=in.read();
		// The arrays are rebuilt with four entries, which matches the four doubles per array that
		// writeObject emits.
		X_or_Y=new double[4];
		for (int i=0; i<X_or_Y.length; i++)		X_or_Y[i]=in.readDouble();
		Y_or_Z=new double[4];
		for (int i=0; i<Y_or_Z.length; i++)		Y_or_Z[i]=in.readDouble();
		AlloyCorners=new double[4];
		for (int i=0; i<AlloyCorners.length; i++)	AlloyCorners[i]=in.readDouble();
	}
	/*********************************************/
	public int getFunctionType() {
		return FunctionType;
	}

//-------------------------------------------------------------------
//	ECDITION DU TYPE DE FONCTION
//-------------------------------------------------------------------
	private Editor w=null;
	/**
	 * Each call builds a fresh editor and replaces any earlier one, so only the latest panel is
	 * read by applyUpdates.
	 */
	public JComponent edit() {
		w=new Editor(this);
		w.setValues();
		return w;
	}
	public String getTitle() {
	  return "bilinear";
	}
	public void applyUpdates() {
		if (w!=null) {
			// If a field fails to parse, the commits after it are skipped and a dialog is shown.
			// The copy below still runs, using each field's last committed value.
			try {
				w.xy1_Edit.commitEdit();
				w.xy2_Edit.commitEdit();
				w.xy3_Edit.commitEdit();
				w.xy4_Edit.commitEdit();
				w.yz1_Edit.commitEdit();
				w.yz2_Edit.commitEdit();
				w.yz3_Edit.commitEdit();
				w.yz4_Edit.commitEdit();
				w.Corner_Edit1.commitEdit();
				w.Corner_Edit2.commitEdit();
				w.Corner_Edit3.commitEdit();
				w.Corner_Edit4.commitEdit();
			} catch (ParseException ex) {
				JOptionPane.showMessageDialog(w, "Expect number format !");
			}
			// The combo lists ORIENTATIONS in order, so selected index i is stored as orientation
			// i+1.
			Orientation=w.OrientationCB.getSelectedIndex()+1;
			X_or_Y[0]=((Number)w.xy1_Edit.getValue()).doubleValue();
			X_or_Y[1]=((Number)w.xy2_Edit.getValue()).doubleValue();
			X_or_Y[2]=((Number)w.xy3_Edit.getValue()).doubleValue();
			X_or_Y[3]=((Number)w.xy4_Edit.getValue()).doubleValue();

			Y_or_Z[0]=((Number)w.yz1_Edit.getValue()).doubleValue();
			Y_or_Z[1]=((Number)w.yz2_Edit.getValue()).doubleValue();
			Y_or_Z[2]=((Number)w.yz3_Edit.getValue()).doubleValue();
			Y_or_Z[3]=((Number)w.yz4_Edit.getValue()).doubleValue();

			AlloyCorners[0]=((Number)w.Corner_Edit1.getValue()).doubleValue();
			AlloyCorners[1]=((Number)w.Corner_Edit2.getValue()).doubleValue();
			AlloyCorners[2]=((Number)w.Corner_Edit3.getValue()).doubleValue();
			AlloyCorners[3]=((Number)w.Corner_Edit4.getValue()).doubleValue();
		}
		// Clearing the editor makes any later applyUpdates or cancelUpdates a no-op until edit is
		// called again.
		w=null;	
	}
	public void cancelUpdates() {	
		// Reloads the fields from the stored values, discarding typed edits, before the editor is
		// dropped.
		if (w!=null) w.setValues();
		w=null;	
	}


	/**
	 * Panel with absolute placement that edits one nanoBilinearFunction. Because it is nested, it
	 * reads the owner's private arrays directly, and the owner reads its private fields.
	 */
	static public class Editor extends JPanel {
		private JLabel jLabel9; 
		private JComboBox OrientationCB; 
		private JLabel jLabel1; 
		private JFormattedTextField xy4_Edit; 
		private JFormattedTextField xy3_Edit; 
		private JFormattedTextField xy2_Edit; 
		private JFormattedTextField xy1_Edit; 
		private JFormattedTextField yz4_Edit; 
		private JFormattedTextField yz3_Edit; 
		private JFormattedTextField yz2_Edit; 
		private JFormattedTextField yz1_Edit; 
		private JFormattedTextField Corner_Edit4; 
		private JFormattedTextField Corner_Edit3; 
		private JFormattedTextField Corner_Edit2; 
		private JFormattedTextField Corner_Edit1; 
		private JLabel jLabel2; 
		private JLabel jLabel3; 
		private JLabel jLabel4; 

		/**
		 * Source of the values that setValues loads into the fields.
		 */
		final nanoBilinearFunction owner;	

		public Editor(nanoBilinearFunction o) {
			owner=o;

			jLabel9					=new JLabel("Orientation");
			OrientationCB		=new JComboBox(nanoOverAllParams.ORIENTATIONS);
			jLabel1					= new JLabel("position-corners of rectangle (nm)");
			// All twelve numeric fields use the same NanoEcran2D.DOUBLE_FORMATTER.
			xy4_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			xy3_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			xy2_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			xy1_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			yz4_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			yz3_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			yz2_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			yz1_Edit				=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			Corner_Edit4		=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			Corner_Edit3		=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			Corner_Edit2		=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			Corner_Edit1		=new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			
			jLabel2					=new JLabel("xalloy-at-corners");
			jLabel3					=new JLabel();
			jLabel4					=new JLabel();

			// An Init failure is only printed, so the panel can come back partly laid out.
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

			// With a null layout, each component shows at its setBounds rectangle. The columns at
			// x=75, 141, 207 and 273 are 66 apart, which is a 64-pixel field plus a 2-pixel gap.
			// Row y=59 holds first coordinates, y=86 second coordinates and y=130 corner alloys.
			setLayout(null);

			jLabel9.setBounds(new Rectangle(8, 9, 66, 17)); 
			jLabel9.setFont(ValneTo.F1); 
			
			OrientationCB.setBounds(new Rectangle(75, 6, 125, 21)); 
			
			jLabel1.setBounds(new Rectangle(8, 36, 194, 17)); 
			jLabel1.setFont(ValneTo.F1); 

			xy4_Edit.setBounds(new Rectangle(273, 59, 64, 21)); 
			
			xy3_Edit.setBounds(new Rectangle(207, 59, 64, 21)); 

			xy2_Edit.setBounds(new Rectangle(141, 59, 64, 21)); 

			xy1_Edit.setBounds(new Rectangle(75, 59, 64, 21)); 

			yz4_Edit.setBounds(new Rectangle(273, 86, 64, 21)); 
			
			yz3_Edit.setBounds(new Rectangle(207, 86, 64, 21)); 
			
			yz2_Edit.setBounds(new Rectangle(141, 86, 64, 21)); 
			
			yz1_Edit.setBounds(new Rectangle(75, 86, 64, 21)); 
			
			Corner_Edit4.setBounds(new Rectangle(273, 130, 64, 21)); 

			Corner_Edit3.setBounds(new Rectangle(207, 130, 64, 21)); 
		
			Corner_Edit2.setBounds(new Rectangle(141, 130, 64, 21)); 
		
			Corner_Edit1.setBounds(new Rectangle(75, 130, 64, 21)); 
	
			jLabel2.setBounds(new Rectangle(8, 110, 114, 17)); 
			jLabel2.setFont(ValneTo.F1); 

			// jLabel3 and jLabel4 are built with no text, so they take space but display nothing.
			jLabel3.setBounds(new Rectangle(22, 59, 41, 17)); 
			jLabel3.setFont(ValneTo.F2); 

			jLabel4.setBounds(new Rectangle(22, 86, 41, 17)); 
			jLabel4.setFont(ValneTo.F2); 

			add(jLabel1, null); 
			add(jLabel2, null); 
			add(jLabel9, null); 
			add(OrientationCB, null); 
			add(xy3_Edit, null); 
			add(xy2_Edit, null); 
			add(yz1_Edit, null); 
			add(yz3_Edit, null); 
			add(yz4_Edit, null); 
			add(yz2_Edit, null); 
			add(xy1_Edit, null); 
			add(xy4_Edit, null); 
			add(Corner_Edit4, null); 
			add(Corner_Edit1, null); 
			add(Corner_Edit2, null); 
			add(Corner_Edit3, null); 
			add(jLabel3, null); 
			add(jLabel4, null); 

		}

		/*******************************************************************************************/
		public void setValues() {
			// JComboBox.setSelectedIndex throws IllegalArgumentException unless Orientation-1 lies
			// within the combo's entries.
			OrientationCB.setSelectedIndex(owner.Orientation-1); 
			xy1_Edit.setValue(new Double(owner.X_or_Y[0]));
			xy2_Edit.setValue(new Double(owner.X_or_Y[1]));
			xy3_Edit.setValue(new Double(owner.X_or_Y[2]));
			xy4_Edit.setValue(new Double(owner.X_or_Y[3]));

			yz1_Edit.setValue(new Double(owner.Y_or_Z[0]));
			yz2_Edit.setValue(new Double(owner.Y_or_Z[1]));
			yz3_Edit.setValue(new Double(owner.Y_or_Z[2]));
			yz4_Edit.setValue(new Double(owner.Y_or_Z[3]));
			
			Corner_Edit1.setValue(new Double(owner.AlloyCorners[0]));
			Corner_Edit2.setValue(new Double(owner.AlloyCorners[1]));
			Corner_Edit3.setValue(new Double(owner.AlloyCorners[2]));
			Corner_Edit4.setValue(new Double(owner.AlloyCorners[3]));
		}
	}
}
