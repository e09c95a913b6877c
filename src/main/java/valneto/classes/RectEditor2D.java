/*
 * Edits a nanoRectangle through a three-tab Swing panel: geometry fields, superlattice step
 * settings and a comment area. getValues copies the figure's values into the fields and remembers
 * the figure in rect. setValues commits the typed text, writes everything back to that same figure
 * and asks it to refresh. Enter in any field applies, and Escape reloads from the figure. The
 * orientation radio buttons, the superlattice check box and the Apply button also apply. A
 * property change whose name matches the new figure's geometry name reloads the panel from that
 * figure.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import valneto.ValneTo;
import valneto.interfaces.Editor;

/**
 *  The graphical panel fill by rectangle parameters
 */
public class RectEditor2D extends JTabbedPane implements Editor, PropertyChangeListener, ActionListener {
	
	private JLabel jLabel2 = new JLabel("Rectangle size");
	/**
	 * Position and size fields; the shared double formatter parses them, and setValues reads their
	 * values back as Number.
	 */
	JFormattedTextField X = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	JFormattedTextField Y = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	JFormattedTextField W = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	JFormattedTextField H = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	JCheckBox isSupergite = new JCheckBox("Superlattice");
	/**
	 * Step height and step count sit on the Superlattice tab. Their bounds match those of W and H,
	 * which is harmless because they are on another tab.
	 */
	JFormattedTextField H_ = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	JFormattedTextField N_ = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
	private JPanel geometry=new JPanel();
	private JPanel supergite=new JPanel();
	private JLabel jLabel5 = new JLabel("X [nm]");
	private JLabel jLabel6 = new JLabel("W [nm]");
	private JLabel jLabel8 = new JLabel("H [nm]");
	private JLabel jLabel9 = new JLabel("Y [nm]");
	private JLabel jLabel3 = new JLabel("Rectangle position");
	private JLabel jLabel5_ = new JLabel("Step height");
	private JLabel jLabel9_ = new JLabel("Number of steps");
	private JRadioButton Vertical = new JRadioButton("Vertical line");
	private JRadioButton Horizontal = new JRadioButton("Horizontal line");
	// Auxiliary Components
	private JTextArea commentArea = new JTextArea();
	private JButton commentButton = new JButton("Apply updates");
	/**
	 * The figure being edited, set only by getValues. setValues and the Escape key both use it, so
	 * getValues must run before either.
	 */
	nanoRectangle rect = null;
	private ValneTo OwnerProject;
	
	public RectEditor2D(ValneTo p){
		super();
		OwnerProject = p;
		try{
			Init();
		} catch(Exception e) { e.printStackTrace(); }
		// Init runs before the tabs are added, which gives the order geometry 0, superlattice 1,
		// comments 2. The setEnabledAt(1, ...) calls rely on that order.
		addTab("Figure geometry", geometry);
		addTab("Superlattice",supergite);
		addTab("Comments", getCommentPane());
		setFont(ValneTo.F2);
		setForeground(ValneTo.C1);
	}
	
	private JPanel getCommentPane(){
		commentButton.setFont(ValneTo.F1);
		commentButton.setMnemonic('A');
		commentButton.setFocusable(false);
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(commentArea);
		p.add(sp,BorderLayout.CENTER);
		p.add(commentButton,BorderLayout.SOUTH);
		return p;
	}
	
	private void Init() throws Exception {
		// Both panels use absolute positioning, so each component shows only with the explicit
		// bounds set below.
		geometry.setLayout(null);
		supergite.setLayout(null);
		isSupergite.setMnemonic('S');		
		// Size panel
		setPreferredSize(new Dimension(340,114));
		jLabel2.setFont(ValneTo.F1);
		jLabel2.setForeground(ValneTo.C1);
		jLabel2.setBounds(new Rectangle(142, 0, 104, 17));
		X.setBounds(new Rectangle(68, 20, 64, 21));
		H_.setBounds(new Rectangle(185, 20, 64, 21));
		H.setBounds(new Rectangle(185, 42, 64, 21));
		W.setBounds(new Rectangle(185, 20, 64, 21));
		Y.setBounds(new Rectangle(68, 42, 64, 21));
		N_.setBounds(new Rectangle(185, 42, 64, 21));
		Vertical.setBounds(new Rectangle(36, 64, 100, 21));
		Vertical.setFont(ValneTo.F1);
		Horizontal.setBounds(new Rectangle(154, 64, 110, 21));
		Horizontal.setFont(ValneTo.F1);
		ButtonGroup BG = new ButtonGroup();
		BG.add(Vertical);
		BG.add(Horizontal);
		Vertical.addActionListener(this);
		Horizontal.addActionListener(this);
		jLabel5.setBounds(new Rectangle(20, 20, 72, 17));
		jLabel5.setFont(ValneTo.F2);
		jLabel5_.setBounds(new Rectangle(20, 20, 102, 17));
		jLabel5_.setFont(ValneTo.F2);
		jLabel6.setFont(ValneTo.F2);
		jLabel6.setBounds(new Rectangle(140, 20, 72, 17));
		jLabel8.setBounds(new Rectangle(140, 42, 72, 17));
		jLabel8.setFont(ValneTo.F2);
		isSupergite.setBounds(new Rectangle(2, 68, 110, 21));
		isSupergite.setFont(ValneTo.F1);
		isSupergite.setForeground(ValneTo.C1);
		isSupergite.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				setValues();
			}
		});
		// Reuses the anonymous listener just registered on the check box, so the Apply button also
		// runs setValues. This line must stay after that registration, or index 0 would not be
		// that listener.
		commentButton.addActionListener(isSupergite.getActionListeners()[0]);
		jLabel9.setBounds(new Rectangle(20, 42, 72, 17));
		jLabel9.setFont(ValneTo.F2);
		jLabel9_.setBounds(new Rectangle(20, 42, 90, 17));
		jLabel9_.setFont(ValneTo.F2);
		jLabel3.setBounds(new Rectangle(2, 0, 104, 17));
		jLabel3.setForeground(ValneTo.C1);
		jLabel3.setFont(ValneTo.F1);
		// Enter pushes the typed values into the figure. Escape discards them by reloading every
		// field from rect.
		KeyAdapter listener = new KeyAdapter(){
			public void keyPressed(KeyEvent ev){
				if (ev.getKeyCode()==KeyEvent.VK_ENTER)
					setValues();
				else if (ev.getKeyCode()==KeyEvent.VK_ESCAPE)
					getValues(rect);
			}
		};
		X.addKeyListener(listener);
		Y.addKeyListener(listener);
		H.addKeyListener(listener);
		W.addKeyListener(listener);
		H_.addKeyListener(listener);
		N_.addKeyListener(listener);
		geometry.add(jLabel3, null);
		geometry.add(jLabel9, null);
		geometry.add(jLabel5, null);
		geometry.add(X, null);
		geometry.add(Y, null);
		geometry.add(jLabel2, null);
		geometry.add(H, null);
		geometry.add(jLabel6, null);
		geometry.add(jLabel8, null);
		geometry.add(W, null);
		geometry.add(isSupergite);
		// Supergite panel
		supergite.add(jLabel9_,null);
		supergite.add(jLabel5_,null);
		supergite.add(H_,null);
		supergite.add(N_,null);
		supergite.add(Vertical);
		supergite.add(Horizontal);
	}
	
	/**
	 * Set on editor panel the parameters of rectangle
	 */	
	public void getValues(Object f) {
		// The cast throws ClassCastException for anything other than a nanoRectangle.
		rect = (nanoRectangle)f;
		X.setValue(new Double(rect.getX()));
		Y.setValue(new Double(rect.getY()));
		W.setValue(new Double(rect.getWidth()));
		H.setValue(new Double(rect.getHeight()));
		isSupergite.setSelected(rect.isSupergite());
		// The Superlattice tab stays reachable only while the figure has superlattice mode on.
		setEnabledAt(1, isSupergite.isSelected());
		H_.setValue(new Double(rect.getStepsHeight()));
		N_.setValue(new Integer(rect.getNumSteps()));
		Horizontal.setSelected(rect.isHorizontalGite());
		// Exactly one orientation button ends up selected, chosen by the figure's horizontal flag.
		Vertical.setSelected(!rect.isHorizontalGite());
		// Doping figures keep their comment on the doping object, so the text shown and later
		// saved comes from there.
		if (rect.isDoping) commentArea.setText(rect.getDoping().getComment().getContains());
		else commentArea.setText(rect.getComment().getContains());
	}

	/**
	 * This member function realise the interaction between rectangle editor and rectangle nanofigure
	 */	
	public void setValues() {
		// commitEdit turns each field's typed text into its value. Without it, getValue would
		// return the last committed value and the edit would be lost.
		try{
			X.commitEdit();
			Y.commitEdit();
			H.commitEdit();
			W.commitEdit();
			H_.commitEdit();
			N_.commitEdit();
		} catch(java.text.ParseException ex){ 
			// On a parse error the fields are reloaded from rect and execution carries on. The
			// writes below then store the figure's own values, including those of fields committed
			// before the failing one.
			JOptionPane.showMessageDialog(OwnerProject, "Expect number format !");
			getValues(rect);
		}
		rect.setUndoable(true);
		rect.setBounds(((Number)X.getValue()).doubleValue(),
				       ((Number)Y.getValue()).doubleValue(),
				       ((Number)W.getValue()).doubleValue(),
				       ((Number)H.getValue()).doubleValue());
		rect.setSupergite(isSupergite.isSelected());
		rect.setNumSteps(((Number)N_.getValue()).intValue());
		rect.setStepsHeight(((Number)H_.getValue()).doubleValue());
		rect.setHorizontalGite(Horizontal.isSelected());
		if (rect.isDoping) rect.getDoping().getComment().setContains(commentArea.getText());
		else rect.getComment().setContains(commentArea.getText());
		setEnabledAt(1, isSupergite.isSelected());
		// The step caption follows the orientation, reading width for vertical and height for
		// horizontal. It changes only here, so before the first apply it keeps its initial text.
		if (Vertical.isSelected()) jLabel5_.setText("Step width [nm]");
		else jLabel5_.setText("Step height [nm]");
		rect.refresh();
	}

	/**
	 * This method is called when geometry in field internal Document in nanofigure has changed.
	 */	
	public void propertyChange(PropertyChangeEvent ev) {
		// Casts the event's new value to nanoRectangle before comparing. Only events whose
		// property name equals that figure's geometry name reload the fields.
		if (ev.getPropertyName().equals(((nanoRectangle)ev.getNewValue()).getGeometryName())) {
			getValues((nanoRectangle)ev.getNewValue());
		}
	}
	
	/**
	 * Action on edit Vertical or Horizontal side of superlattice
	 */
	public void actionPerformed(ActionEvent ev){
		// The Vertical and Horizontal radio buttons fire this, so switching orientation is applied
		// at once.
		setValues();
	}
	
}
