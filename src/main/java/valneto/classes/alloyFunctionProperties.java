/*
 * Holds an optional alloy-distribution function, picked by type from a combo box, together with a
 * comment, and exposes them through nProperties. edit() builds an Editor, which records the
 * current function in funct_copy. Each later combo selection replaces funct with a new instance of
 * the matching class, or null for "n/a", and swaps that function's own editor into the panel.
 * applyUpdates passes through to the function, and cancelUpdates returns to the recorded one.
 * Serialization writes a presence flag, then the comment, then the function only when the flag is
 * set.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.classes.alloyfunction.nanoAlloyFunction;
import valneto.classes.alloyfunction.nanoBilinearFunction;
import valneto.classes.alloyfunction.nanoConstantFunction;
import valneto.classes.alloyfunction.nanoGaussian1DFunction;
import valneto.classes.alloyfunction.nanoGaussian2DFunction;
import valneto.classes.alloyfunction.nanoLinearFunction;
import valneto.interfaces.nProperties;

public class alloyFunctionProperties implements nProperties
{
	/**
	 * A position in this array is used as a type code. It is the combo box index, the argument
	 * passed to the Gaussian constructors, and the index getAsText looks up with
	 * getFunctionType(). The last entry stands for no function.
	 */
	public static String [] FunctionType =
	{
		"constant",
		"linear",
		"bilinear",
		"gaussian-1d",
		"one-m-gaussian-1d",
		"gaussian-2d",
		"one-m-gaussian-2d",
		"n/a"
	};
	private nanoAlloyFunction funct;
	/**
	 * Tracks whether funct is set. writeObject and readObject use it to decide whether a function
	 * object follows in the stream.
	 */
	private boolean available_funct = false;
	/**
	 * Taken by the Editor constructor when editing starts. It holds a reference to the earlier
	 * function, not a copy of it.
	 */
	private nanoAlloyFunction funct_copy;
	private Editor w;
	private comments comment = new comments();

	public alloyFunctionProperties()
	{
	}

	public JComponent edit()
	{
		w = new Editor(this);
		w.setValues();
		return w;
	}

	public String getAsText()
	{
		// With no function set, this returns null rather than an empty string.
		if (funct != null)
			return "\n\t<function-name> " + FunctionType[funct.getFunctionType()]+" </function-name>"+
				funct.getAsText();
		return null;
	}

	public String getLogText()
	{
		return "";
	}

	private void writeObject(java.io.ObjectOutputStream out)
		throws java.io.IOException
	{
		// The order must match readObject exactly: flag, comment, then the function only if the
		// flag is true.
		out.writeBoolean(available_funct);
		out.writeObject(comment);
		if (available_funct)
			out.writeObject(funct);

	}
	
	private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, java.lang.ClassNotFoundException
	{
		available_funct = in.readBoolean();
		comment = (comments)in.readObject();
		if (available_funct)
			funct = (nanoAlloyFunction)in.readObject();
	}

	public comments getComment() {return comment;}

	public String getTitle()
	{
		return "Alloy function";
	}

	public void applyUpdates()
	{
		if (funct != null)
			funct.applyUpdates();
	}

	public void cancelUpdates()
	{
		// Puts back the function held when the editor opened. A new selection replaces funct with
		// a fresh object and does not change the old one, which drops its own editor here.
		funct = funct_copy; 
		available_funct = funct != null;
		if (funct != null)
			funct.cancelUpdates();
	}

	static class Editor extends JPanel
	{
		private JComboBox FunctType;
		private JPanel p;
		private JComponent temp;
		private JLabel comments;
		public Editor(alloyFunctionProperties owner)
		{
			own = owner;
			FunctType = new JComboBox(owner.FunctionType);
			p = new JPanel();
			temp = null;
			// Records the function held when editing begins, so cancelUpdates can put it back.
			own.funct_copy = own.funct;
			setLayout(new BorderLayout());
			p.add(comments = new JLabel("Function type"));
			comments.setFont(ValneTo.F1);
			p.add(FunctType);
			this.add(p, BorderLayout.NORTH);
			// The selection is set before the listener is added on the next statement. This keeps
			// the initial selection from replacing the existing function with a new one.
			if (own.funct != null)
				FunctType.setSelectedIndex(own.funct.getFunctionType());
			else
			    FunctType.setSelectedIndex(FunctType.getItemCount()-1);
			FunctType.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					getFunction();
				}
			});
			setPreferredSize(new Dimension(360,240));
		}
		final alloyFunctionProperties own;
		/**
		 * available_funct is set to true first and is cleared again only in the "n/a" branch.
		 */
		final void getFunction()
		{
			own.available_funct = true;
			if (FunctType.getSelectedIndex()==0)
			{
				own.funct = new nanoConstantFunction();
			}
			else
			if (FunctType.getSelectedIndex()==1)
			{
				own.funct = new nanoLinearFunction();
			}
			else
			if (FunctType.getSelectedIndex()==2)
			{
				own.funct = new nanoBilinearFunction();
			}
 			// This starts a second if-chain. Indices 0 to 2 also reach it but match none of its
 			// tests, so the function created above stays.
 			if (FunctType.getSelectedIndex()==3)
			{
				// The combo index is passed as the type code, so one class serves two entries: 3
				// and 4 here, and 5 and 6 for the 2D class.
				own.funct = new nanoGaussian1DFunction(3);
			}
			else
			if (FunctType.getSelectedIndex()==4)
			{
				own.funct = new nanoGaussian1DFunction(4);
			}
			else
			if (FunctType.getSelectedIndex()==5)
			{
				own.funct = new nanoGaussian2DFunction(5);
			}
			else
			if (FunctType.getSelectedIndex()==6)
			{
				own.funct = new nanoGaussian2DFunction(6);
			}
			else
			if (FunctType.getSelectedIndex()==(FunctType.getItemCount()-1))
			{
				// the last entry ("n/a") means no function
				own.funct = null;
				own.available_funct = false;
			}

			setValues();
		}

		/**
		 * Replaces whatever sits in the CENTER area with the current function's editor, or with an
		 * empty panel when there is no function.
		 */
		public void setValues()
		{
			if (own.funct != null)
			{
				if (temp!=null)
					this.remove(temp);
				this.add(temp = own.funct.edit(),
					 BorderLayout.CENTER);
				// revalidate lays out the newly added editor, and repaint clears the old one when
				// there is no function.
				temp.revalidate();
			}
			else
			{
				if (temp!=null)
					this.remove(temp);
				this.add(temp = new JPanel(),
					 BorderLayout.CENTER);
				this.repaint();
			}
		}
	};

	/**
	 * Returns the function's own title, or "N/A" when none is set.
	 */
	public String getFunctionName()
	{
		if (funct != null)
			return funct.getTitle();
		else
			return "N/A";
	}
}
