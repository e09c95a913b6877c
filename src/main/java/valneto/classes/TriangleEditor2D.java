/*
 * Edits one 2D triangle in a two-tab Swing pane: a geometry tab with five numeric fields (top X
 * and Y, the base coordinate, and the base's min and max) and a comments tab with a text area and
 * an Apply button. getValues loads a NanoTriangle2D into the fields and stores it in triangle.
 * setValues parses the fields, writes them back into that same triangle and calls refresh. Enter
 * in any field or the Apply button calls setValues, and Escape reloads the fields from the stored
 * triangle. propertyChange reloads the pane when an event names the figure's geometry. setValues
 * and the Escape key both use the triangle stored by the last getValues call.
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

public class TriangleEditor2D extends JTabbedPane
				implements Editor, PropertyChangeListener
{

	private JLabel jLabel2 = new JLabel("Triangle top");
	/**
	 * Holds the single coordinate the base lies on. Its label, jLabel5, reads X when the
	 * triangle's orientation is true and Y otherwise.
	 */
	private JFormattedTextField X_Y = new  JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JFormattedTextField Min = new  JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JFormattedTextField YTop = new  JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JFormattedTextField XTop = new  JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JLabel jLabel5 = new JLabel();
	private JLabel jLabel6 = new JLabel("X [nm]");
	private JLabel jLabel7 = new JLabel();
	private JLabel jLabel8 = new JLabel("Y [nm]");
	private JFormattedTextField Max = new  JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
	private JLabel jLabel9 = new JLabel();
	private JLabel jLabel3 = new JLabel("Triangle base");
	/**
	 * Null until getValues stores the figure being edited. setValues writes into this object and
	 * does not make a copy.
	 */
	NanoTriangle2D triangle = null;
	private JButton commentButton = new JButton("Apply updates");
	private JTextArea commentArea = new JTextArea();
	/**
	 * Used only as the parent of the number-format error dialog.
	 */
	ValneTo OwnerProject;
	private JPanel geometry = new JPanel ();

	public TriangleEditor2D (ValneTo p)
	{
		OwnerProject = p;
		try
		{
			// If Init fails, the stack trace is printed and the tabs are still added, possibly
			// with an incomplete geometry panel.
			Init ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
		this.addTab("Figure geometry", geometry);
		this.addTab("Comments", getCommentPane());
		setFont(ValneTo.F2);
		setForeground(ValneTo.C1);
	}

	private JPanel getCommentPane()
	{
		commentButton.setFont(ValneTo.F1);
		commentButton.setMnemonic('A');
		commentButton.setFocusable(false);
		commentButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				setValues();
			}
		});
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(commentArea);
		p.add(sp, BorderLayout.CENTER);
		p.add(commentButton, BorderLayout.SOUTH);
		return p;
	}

	private void Init () throws Exception
	{
		// With a null layout, each field and label appears only where its setBounds call places
		// it, in pixels.
		geometry.setLayout(null);
		this.setPreferredSize(new Dimension(340, 114));
		jLabel2.setFont(ValneTo.F1);
		jLabel2.setForeground(ValneTo.C1);
		jLabel2.setBounds(new Rectangle(142, 0, 104, 17));

		X_Y.setBounds(new Rectangle(68, 20, 64, 21));
		Min.setBounds(new Rectangle(68, 42, 64, 21));
		YTop.setBounds(new Rectangle(185, 42, 64, 21));
		XTop.setBounds(new Rectangle(185, 20, 64, 21));
		// jLabel5, jLabel7 and jLabel9 are created without text. getValues fills them in according
		// to the triangle's orientation.
		jLabel5.setBounds(new Rectangle(5, 20, 34, 17));
		jLabel5.setFont(ValneTo.F2);
		jLabel6.setFont(ValneTo.F2);
		jLabel6.setBounds(new Rectangle(147, 20, 64, 17));
		jLabel7.setFont(ValneTo.F2);
		jLabel7.setBounds(new Rectangle(5, 62, 64, 17));
		jLabel8.setBounds(new Rectangle(147, 42, 64, 17));
		jLabel8.setFont(ValneTo.F2);
		Max.setBounds(new Rectangle(68, 65, 64, 21));
		jLabel9.setBounds(new Rectangle(5, 42, 64, 17));
		jLabel9.setFont(ValneTo.F2);
		jLabel3.setBounds(new Rectangle(2, 0, 104, 17));
		jLabel3.setForeground(ValneTo.C1);
		jLabel3.setFont(ValneTo.F1);
		// Enter applies the edited values, Escape restores them from the triangle
		KeyAdapter listener = new KeyAdapter ()
		{
			public void keyPressed (KeyEvent ev)
			{
				if (ev.getKeyCode() == KeyEvent.VK_ENTER)
					setValues ();
				else
				if (ev.getKeyCode() == KeyEvent.VK_ESCAPE)
					getValues (triangle);
			}
		};
		X_Y.addKeyListener (listener);
		XTop.addKeyListener (listener);
		YTop.addKeyListener (listener);
		Max.addKeyListener (listener);
		Min.addKeyListener (listener);
		geometry.add(jLabel3, null);
		geometry.add(jLabel2, null);
		geometry.add(jLabel8, null);
		geometry.add(jLabel9, null);
		geometry.add(Max, null);
		geometry.add(XTop, null);
		geometry.add(jLabel6, null);
		geometry.add(X_Y, null);
		geometry.add(Min, null);
		geometry.add(jLabel5, null);
		geometry.add(jLabel7, null);
		geometry.add(YTop, null);
	}

	public void getValues (Object f)
	{
		// The argument must be a NanoTriangle2D, because the cast throws for any other type. The
		// triangle is also kept for later setValues and Escape handling.
		triangle = (NanoTriangle2D)f;
		XTop.setValue(new Double(triangle.getXTop ()));
		YTop.setValue(new Double(triangle.getYTop ()));
		// Orientation only changes the labels. When it is true, the base is shown as a fixed X
		// with Y running from Min to Max. When it is false, X and Y swap roles.
		if (triangle.getOrientation ())
		{
			jLabel5.setText("X [nm]");
			jLabel9.setText("Y min [nm]");
			jLabel7.setText("Y max [nm]");
		}
		else
		{
			jLabel5.setText("Y [nm]");
			jLabel9.setText("X min [nm]");
			jLabel7.setText("X max [nm]");
		}
		X_Y.setValue(new Double(triangle.getX_Y ()));
		Min.setValue(new Double(triangle.getMin ()));
		Max.setValue(new Double(triangle.getMax ()));
		// A doping triangle shows its doping's comment instead of its own. setValues writes back
		// to the same choice.
		if (triangle.isDoping) commentArea.setText(triangle.getDoping().getComment().getContains());
		else commentArea.setText(triangle.getComment().getContains());
	}

	public void setValues ()
	{
		try
		{
			// commitEdit parses each field's text into its value, in this order. The first field
			// that fails stops the remaining commits.
			XTop.commitEdit();
			YTop.commitEdit();
			Min.commitEdit();
			Max.commitEdit();
			X_Y.commitEdit();
		}
		catch (java.text.ParseException ex)
		{
			// After the message, getValues reloads every field and the comment area from the
			// triangle. The writes below then store the triangle's current values again.
			JOptionPane.showMessageDialog (OwnerProject,
						  "Expect number format !");
			getValues (triangle);
		}
		triangle.setX_Y (((Number)X_Y.getValue()).doubleValue ());
		// setTop takes both top coordinates in one call.
		triangle.setTop (((Number)XTop.getValue()).doubleValue (),
				 ((Number)YTop.getValue()).doubleValue ());
		triangle.setMin (((Number)Min.getValue()).doubleValue ());
		triangle.setMax (((Number)Max.getValue()).doubleValue ());
		if (triangle.isDoping) triangle.getDoping().getComment().setContains(commentArea.getText());
		else triangle.getComment().setContains(commentArea.getText());
		// refresh runs once, after all setters and the comment have been written.
		triangle.refresh ();
	}

	public void propertyChange (PropertyChangeEvent ev)
	{
		// The event's new value is cast to NanoTriangle2D, so other value types throw here. The
		// pane reloads only when the property name equals that figure's geometry name.
		if (ev.getPropertyName ().equals (((NanoTriangle2D)ev.getNewValue ()).getGeometryName ()))
			getValues ((NanoTriangle2D)ev.getNewValue ());
	}

}
