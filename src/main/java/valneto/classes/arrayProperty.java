/*
 * Stores an ordered list of numbers, typed as double or integer, and exposes it through
 * nProperties. getDefaultEditButton returns a button labelled with the list's text form. Clicking
 * it opens the project's property dialog, and the label is refreshed when showDialog returns.
 * edit() builds an Editor, fills its list model from data, then snapshots data for cancelUpdates.
 * The Editor applies each add, remove or move to both its list model and owner.data at the same
 * index, so the two stay in the same order. applyUpdates discards the snapshot, which keeps the
 * edits, while cancelUpdates puts the snapshot back as data.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class arrayProperty implements nProperties, java.io.Serializable
{
	/**
	 * Type codes for DataType. getAsText prints elements only for these two codes, and the Editor
	 * picks its field formatter from them.
	 */
	public static short DOUBLE_TYPE = 1;
	public static short INTEGER_TYPE = 2;
	/**
	 * Holds Number elements in display order, and the Editor changes it in place. Together with
	 * DataType, it is the only state writeObject saves.
	 */
	private Vector data = new Vector();
	private Vector copy_data;
	private Editor w;
	/**
	 * The constructor always overwrites this default.
	 */
	private short DataType = arrayProperty.DOUBLE_TYPE;

	public arrayProperty(short data_type)
	{
		this.DataType = data_type;
	}

	public JComponent edit()
	{
		w = new Editor(this);
		w.setValues();
		// The Editor constructor set copy_data to data itself. Replacing it here with a shallow
		// clone keeps the later element adds, removes and moves out of the snapshot.
		this.copy_data = (Vector)this.data.clone();
		return w;
	}

	public String getTitle()
	{
		return "Edit array";
	}

	private void writeObject(java.io.ObjectOutputStream out)
		throws java.io.IOException
	{
		// The order must match readObject. copy_data and w are not written, so a deserialized
		// object has no pending snapshot or editor.
		out.writeShort(DataType);
		out.writeObject(data);
	}

	private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, java.lang.ClassNotFoundException
	{
		DataType = in.readShort();
		data = (Vector)in.readObject();
	}

	public void applyUpdates()
	{
		// The edited data is kept, so a later cancelUpdates has no snapshot to go back to.
		copy_data = null;
	}

	public void cancelUpdates()
	{
		// With no snapshot, for example after applyUpdates, data is kept as it is.
		if (copy_data != null)
			data = copy_data;
		copy_data = null;
	}

	public comments getComment() {return null;}

	/**
	 * Null elements are skipped. For DOUBLE_TYPE, elements 1.5 and 2 give "1.5d0 2.0d0 ". For
	 * INTEGER_TYPE, 3.7 gives "3 ". Each value ends with a space, and an empty list gives "".
	 */
	public String getAsText()
	{
		String res = "";
		for (int i=0;i<data.size();i++)
			if (data.elementAt(i)!=null)
			{
				if (DataType == DOUBLE_TYPE)
					res += ((Number)data.elementAt(i)).doubleValue()+"d0 ";
				else
				if (DataType == INTEGER_TYPE)
					res += ((Number)data.elementAt(i)).intValue()+" ";
			}
		return res;
	}

	public String getLogText() 
	{
		return null;
	}

	/**
	 * Appends directly to data without touching any open Editor's list model or the snapshot.
	 */
	public void addNewValue(Number v)
	{
		data.add(v);
	}

	public JButton getDefaultEditButton()
	{
		JButton B = new JButton ();
		B.setMargin (new Insets (0, 0, 0, 0));
		B.setToolTipText ("Click to edit array");
		B.setContentAreaFilled(false);
		B.setFocusPainted(false);
		B.setFont (ValneTo.F2);
		// The label is the text at creation time. EditAdapter resets it after each dialog.
		B.setText (getAsText());
		B.addActionListener (new EditAdapter (this, B));
		return B;
	}

	class EditAdapter implements ActionListener
	{
		private arrayProperty property;
		private JButton button;
		public EditAdapter (arrayProperty p, JButton b)
		{
			property = p;
			button = b;
		}

		public void actionPerformed (ActionEvent ev)
		{
			nProperties p[] = { property };
			// The button label is reset from getAsText after showDialog returns, so it reflects
			// whatever data then holds.
			ValneTo.nanoEcran.OwnerProject.showDialog ("Edit array property", p);
			button.setText (property.getAsText ());
		}
	};

	static class Editor extends JPanel implements ActionListener, ListSelectionListener
	{
		private DefaultListModel mo;
		private BorderLayout borderLayout1;
		private JPanel jPanel1;
		private JFormattedTextField NewEdit;
		private JButton AddB;
		private JButton RemB;
		private JToolBar bar;
		private JButton UpB;
		private JButton DownB;
		private JPanel jPanel5;
		private JList List;
		private JScrollPane LSP;

		public Editor(arrayProperty property)
		{
			owner = property;
			mo = new DefaultListModel();
			borderLayout1 = new BorderLayout();
			jPanel1 = new JPanel();
			AddB = new JButton();
			RemB = new JButton();
			bar = new JToolBar(JToolBar.VERTICAL);
			UpB = new JButton();
			DownB = new JButton();
			jPanel5 = new JPanel();
			List = new JList(mo);
			LSP = new JScrollPane(List);
			try
			{
				Init ();
				// Sets the snapshot to data itself. edit() replaces it with a clone right after
				// this constructor returns.
				property.copy_data = property.data;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	
		final arrayProperty owner;

		private void Init () throws
					Exception
		{
			this.setLayout (borderLayout1);
			if (owner.DataType == arrayProperty.DOUBLE_TYPE)
				NewEdit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
			else
			if (owner.DataType == arrayProperty.INTEGER_TYPE)
				NewEdit = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
			NewEdit.requestFocus();
			bar.setFloatable(false);
			AddB.setMargin(new Insets(0,0,0,0));
			AddB.setFocusPainted(false);
			AddB.setIcon(ValneTo.nanoEcran.OwnerProject.getIcon("plus.gif"));
			AddB.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("plus_hot.gif"));
			AddB.addActionListener(this);
			AddB.setActionCommand("+");
			AddB.setToolTipText("Add new element to array");
			RemB.setMargin(new Insets(0,0,0,0));
			RemB.setFocusPainted(false);
			RemB.setActionCommand("-");
			RemB.setIcon(ValneTo.nanoEcran.OwnerProject.getIcon("minus.gif"));
			RemB.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("minus_hot.gif"));
			RemB.addActionListener(this);
			RemB.setToolTipText("Remove selected element");
			UpB.setMargin(new Insets(0,0,0,0));
			UpB.setFocusPainted(false);
			UpB.setActionCommand("<");
			UpB.setIcon(ValneTo.nanoEcran.OwnerProject.getIcon("up.gif"));
			UpB.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("up_hot.gif"));
			UpB.addActionListener(this);
			UpB.setToolTipText("Move selected up element");
			DownB.setFocusPainted(false);
			DownB.setActionCommand(">");
			DownB.setMargin(new Insets(0,0,0,0));
			DownB.setIcon(ValneTo.nanoEcran.OwnerProject.getIcon("down.gif"));
			DownB.setRolloverIcon(ValneTo.nanoEcran.OwnerProject.getIcon("down_hot.gif"));
			DownB.addActionListener(this);
			DownB.setToolTipText("Move down selected element");
			// jPanel1 uses absolute bounds for the label and the new-value field, while the outer
			// panel uses BorderLayout.
			jPanel1.setLayout(null);
			NewEdit.setMinimumSize(new Dimension(64, 21));
			NewEdit.setPreferredSize(new Dimension(64, 21));
			NewEdit.setBounds(new Rectangle(77, 9, 85, 21));
			jPanel1.setMinimumSize(new Dimension(10, 10));
			jPanel1.setPreferredSize(new Dimension(10, 40));
			borderLayout1.setHgap(5);
			borderLayout1.setVgap(5);
			this.add(jPanel1, BorderLayout.NORTH);
			JLabel comments = new JLabel("New value");
			comments.setBounds(7, 9, 60, 17);
			comments.setFont(ValneTo.F1);
			jPanel1.add(comments);
			jPanel1.add(NewEdit, null);
			bar.add(AddB);
			bar.add(RemB);
			bar.add(UpB);
			bar.add(DownB);
			List.addListSelectionListener(this);
			this.add(LSP, BorderLayout.CENTER);
			this.add(bar, BorderLayout.WEST);
			this.add(jPanel5, BorderLayout.SOUTH);
			this.setPreferredSize(new Dimension(40, 190));
		}

		// inserts after the selected element, or appends when nothing or the last one is selected
		private void addElement(Number val)
		{
			// With 3 elements and index 1 selected, val goes to position 2 in both the model and
			// data and becomes selected. With index 2 (the last) or no selection, it is appended
			// at 3 instead.
			int index = List.getSelectedIndex();
			int size = mo.getSize();
			if (index==-1 || (index+1)==size)
			{
				mo.addElement(val);
				// Model and data get the same change at the same position. Every later index-based
				// operation depends on this.
				owner.data.add(val);
				List.setSelectedIndex(size);
			}
			else
			{
				mo.insertElementAt(val,index+1);
				owner.data.add(index+1, val);
				List.setSelectedIndex(index+1);
			}
			RemB.setEnabled(true);
		}

		private void remElement()
		{
			int index = List.getSelectedIndex();
			if (index < 0)
				return;
			mo.remove(index);
			owner.data.remove(index);
			int size = mo.getSize();
			if (size==0)
			{
				RemB.setEnabled(false);
			}
			else
			{
				// After removing the last element, the selection moves to the new last one. For
				// example, removing index 2 of 3 selects index 1.
				if (index==mo.getSize())
					index--;
				List.setSelectedIndex(index);
			}
		}

		/**
		 * This relies on valueChanged disabling UpB at index 0. With index 0 the insert would
		 * target index -1 and throw.
		 */
		private void moveUp()
		{
			int index = List.getSelectedIndex();
			if (index < 0)
				return;
			Object o = mo.get(index);
			owner.data.remove(index);
			mo.remove(index);
			mo.insertElementAt(o, index-1);
			owner.data.insertElementAt(o, index-1);
			List.setSelectedIndex(index-1);
		}

		/**
		 * This relies on valueChanged disabling DownB on the last element. An index past the end
		 * would make the insert throw.
		 */
		private void moveDown()
		{
			int index = List.getSelectedIndex();
			if (index < 0)
				return;
			Object o = mo.get(index);
			mo.remove(index);
			owner.data.remove(index);
			mo.insertElementAt(o, index+1);
			owner.data.insertElementAt(o, index+1);
			List.setSelectedIndex(index+1);
		}

		public void actionPerformed(ActionEvent ev)
		{
			if (ev.getActionCommand().equals("+"))
			{
				if (NewEdit.getText().equals(""))
					return;
				// Both branches add NewEdit.getValue(), the field's last committed value. An empty
				// field is ignored by the check above.
				if (owner.DataType == arrayProperty.DOUBLE_TYPE)
					this.addElement(((Number)NewEdit.getValue()));
				else
					this.addElement(((Number)NewEdit.getValue()));
				NewEdit.requestFocus();
				// Selecting all of the field's text lets the next value be typed straight over the
				// previous one.
				NewEdit.setSelectionStart(0);
				NewEdit.setSelectionEnd(NewEdit.getText().length());
			}
			else
			if (ev.getActionCommand().equals("-"))
			{
				remElement();
			}
			else
			if (ev.getActionCommand().equals("<"))
			{
				moveUp();
			}
			else
			if (ev.getActionCommand().equals(">"))
			{
				moveDown();
			}
		}

		public void valueChanged(ListSelectionEvent e)
		{
			JList l = (JList)e.getSource();
			// UpB is on only when an element above the selection exists. DownB is on only when one
			// below it exists. With no selection (-1), Up is off and Down is on whenever the list
			// has at least one element.
			if (l.getSelectedIndex()>0)
			{
				UpB.setEnabled(true);
			}
			else
				UpB.setEnabled(false);
			if (l.getSelectedIndex()<(mo.getSize()-1))
				DownB.setEnabled(true);
			else
			{
				DownB.setEnabled(false);
			}
		}

		public void setValues()
		{
			// Appends every element of data to the model. The model starts empty when the Editor
			// is built, so this fills it once per edit() call.
			if (owner.data != null)
			{
				for (int i=0;i<owner.data.size();i++)
					mo.addElement(owner.data.elementAt(i));
			}
			else
				return;
		}
	};
}
