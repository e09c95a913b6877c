/*
 * Edits a NanoEllipse2D semiellipse through two tabs: geometry fields, and a comment area with an
 * Apply button. getValues loads the top point, the base coordinate and the base min/max from the
 * figure. It also recaptions the base fields for the figure's orientation and remembers the figure
 * in ellipse. setValues commits the typed text, writes the values back to that figure and
 * refreshes it. Enter in a field applies and Escape reloads, and a property change whose name
 * matches the new figure's geometry name reloads the panel.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import valneto.ValneTo;
import valneto.interfaces.Editor;

/**
 * The editor panel of nano figure with parameters of semielipse
 */
public class SemiEllipseEditor2D extends JTabbedPane implements Editor, PropertyChangeListener {
	private JLabel jLabel2 = new JLabel("Semiellipse top");
	/**
	 * Base coordinate of the semiellipse. Whether it is an X or a Y value depends on the
	 * orientation, as shown by its caption jLabel5.
	 */
	private JFormattedTextField X_Y = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	/**
	 * Lower and upper bound of the base along the other axis, captioned by jLabel9 and jLabel7.
	 */
	private JFormattedTextField Min = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JFormattedTextField YTop = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JFormattedTextField XTop = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	/**
	 * The left-column captions start empty and get their text only in getValues, according to the
	 * orientation.
	 */
	private JLabel jLabel5 = new JLabel();
	private JLabel jLabel6 = new JLabel("X [nm]");
	private JLabel jLabel7 = new JLabel();
	private JLabel jLabel8 = new JLabel("Y [nm]");
	private JFormattedTextField Max = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JLabel jLabel9 = new JLabel();
	private JLabel jLabel3 = new JLabel("Semiellipse base");
	/**
	 * The figure being edited, set only by getValues. setValues and the Escape key need it, so
	 * getValues must run first.
	 */
	NanoEllipse2D ellipse = null;
	private ValneTo OwnerProject;
	private JPanel geometry=new JPanel();
	private JButton commentButton = new JButton("Apply updates");
	private JTextArea commentArea = new JTextArea();
	
	public SemiEllipseEditor2D(ValneTo p){
		super();
		OwnerProject = p;
		try{
			Init();
		} catch(Exception e) { e.printStackTrace(); }
		addTab("Figure geometry", geometry);
		addTab("Comments", getCommentPane());
		setFont(ValneTo.F2);
		setForeground(ValneTo.C1);
	}
	
	private JPanel getCommentPane(){
		commentButton.setFont(ValneTo.F1);
		commentButton.setMnemonic('A');
		commentButton.setFocusable(false);
		// Apply runs the full setValues, so it saves the geometry fields as well as the comment.
		commentButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				setValues();
			}
		});
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(commentArea);
		p.add(sp,BorderLayout.CENTER);
		p.add(commentButton,BorderLayout.SOUTH);
		return p;
	}
	
	private void Init() throws Exception {
		// Absolute positioning: each component appears only where its explicit bounds place it.
		geometry.setLayout(null);
		setPreferredSize(new Dimension(340,114));
		jLabel2.setFont(ValneTo.F1);
		jLabel2.setForeground(ValneTo.C1);
		jLabel2.setBounds(new Rectangle(142, 0, 104, 17));
		X_Y.setBounds(new Rectangle(68, 20, 64, 21));
		Min.setBounds(new Rectangle(68, 42, 64, 21));
		YTop.setBounds(new Rectangle(185, 42, 64, 21));
		XTop.setBounds(new Rectangle(185, 20, 64, 21));
		// The left captions at rows 20, 42 and 62 label X_Y, Min and Max respectively.
		jLabel5.setBounds(new Rectangle(5, 20, 34, 17));
		jLabel5.setFont(ValneTo.F2);
		jLabel6.setFont(ValneTo.F2);
		jLabel6.setBounds(new Rectangle(147, 20, 54, 17));
		jLabel7.setFont(ValneTo.F2);
		jLabel7.setBounds(new Rectangle(5, 62, 64, 17));
		jLabel8.setBounds(new Rectangle(147, 42, 54, 17));
		jLabel8.setFont(ValneTo.F2);
		Max.setBounds(new Rectangle(68, 65, 64, 21));
		jLabel9.setBounds(new Rectangle(5, 42, 54, 17));
		jLabel9.setFont(ValneTo.F2);
		jLabel3.setBounds(new Rectangle(2, 0, 104, 17));
		jLabel3.setForeground(ValneTo.C1);
		jLabel3.setFont(ValneTo.F1);
		// Enter pushes the typed values into the figure. Escape discards them by reloading from
		// ellipse.
		KeyAdapter listener = new KeyAdapter(){
			public void keyPressed(KeyEvent ev){
				if (ev.getKeyCode()==KeyEvent.VK_ENTER)
					setValues();
				else if (ev.getKeyCode()==KeyEvent.VK_ESCAPE)
					getValues(ellipse);
			}
		};
		X_Y.addKeyListener(listener);
		XTop.addKeyListener(listener);
		YTop.addKeyListener(listener);
		Max.addKeyListener(listener);
		Min.addKeyListener(listener);
		geometry.add(jLabel3, null);
		geometry.add(jLabel7, null);
		geometry.add(Min, null);
		geometry.add(jLabel9, null);
		geometry.add(YTop, null);
		geometry.add(Max, null);
		geometry.add(jLabel5, null);
		geometry.add(jLabel6, null);
		geometry.add(XTop, null);
		geometry.add(X_Y, null);
		geometry.add(jLabel2, null);
		geometry.add(jLabel8, null);
	}
	
	/**
	 * Set to editor panel ellipse figure
	 */	
	public void getValues(Object f) {
		// The cast throws ClassCastException for anything other than a NanoEllipse2D.
		ellipse = (NanoEllipse2D)f;
		XTop.setValue(new Double(ellipse.getXTop()));
		YTop.setValue(new Double(ellipse.getYTop()));
		// When getOrientation is true, X_Y is captioned X and the bounds are captioned Y min and Y
		// max. Otherwise the two axes swap captions.
		if (ellipse.getOrientation()) {
			jLabel5.setText("X [nm]");
			jLabel9.setText("Y min [nm]");
			jLabel7.setText("Y max [nm]");
		} else {
			jLabel5.setText("Y [nm]");
			jLabel9.setText("X min [nm]");
			jLabel7.setText("X max [nm]");
		}
		X_Y.setValue(new Double(ellipse.getX_Y()));
		Min.setValue(new Double(ellipse.getMin()));
		Max.setValue(new Double(ellipse.getMax()));
		// Doping figures keep their comment on the doping object, so that comment is shown and
		// later written back.
		if (ellipse.isDoping) commentArea.setText(ellipse.getDoping().getComment().getContains());
		else commentArea.setText(ellipse.getComment().getContains());
	}
	
	/**
	 * This member function realise the interaction between editor and ellipse shape 
	 */	
	public void setValues() {
		// commitEdit turns each field's typed text into its value. Without it, getValue would
		// still return the previous value.
		try{
			XTop.commitEdit();
			YTop.commitEdit();
			Min.commitEdit();
			Max.commitEdit();
			X_Y.commitEdit();
		} catch(java.text.ParseException ex){ 
			// After a parse error the fields are reloaded from ellipse and execution continues.
			// The setters below then write the figure's own values back.
			JOptionPane.showMessageDialog(OwnerProject, "Expect number format !");
			getValues(ellipse);
		}
		// setTop takes both top coordinates in one call. The base bounds and the base coordinate
		// follow as separate setters.
		ellipse.setTop(((Number)XTop.getValue()).doubleValue(),
				       ((Number)YTop.getValue()).doubleValue());
		ellipse.setMin(((Number)Min.getValue()).doubleValue());
		ellipse.setMax(((Number)Max.getValue()).doubleValue());
		ellipse.setX_Y(((Number)X_Y.getValue()).doubleValue());
		if (ellipse.isDoping) ellipse.getDoping().getComment().setContains(commentArea.getText());
		else ellipse.getComment().setContains(commentArea.getText());
		ellipse.refresh();
	}

	/**
	 * The member function would call if ellipse figure change
	 */	
	public void propertyChange(PropertyChangeEvent ev) {
		// Casts the event's new value to NanoEllipse2D. The panel reloads only when the event's
		// property name equals that figure's geometry name.
		if (ev.getPropertyName().equals(((NanoEllipse2D)ev.getNewValue()).getGeometryName())) {
			getValues((NanoEllipse2D)ev.getNewValue());
		}
	}
	
}
