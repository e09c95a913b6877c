/*
 * Moves the selected figures of the active layer so they share an edge or sit end to end, driven
 * from a toolbar and a Commands menu. Every button and menu item uses one shared action, which
 * maps its action command to one of four align methods and passes true to align edges or false to
 * concatenate. The action starts disabled and is switched by "ALIGN_CONCATE" events from
 * ValneTo.nanoEcran, so toolbar and menu turn on and off together. Each align method takes the
 * first figure as the anchor and walks the rest in order, measuring each against the one moved
 * just before it.
 */
package valneto.classes;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

public class nanoAlignBar implements PropertyChangeListener
{
    private JToolBar bar;
    private ValneTo OwnerProject;
	private AbstractAction action;
	/**
	 * Shared by toolbar buttons and menu items: 0 to 3 are align left, top, bottom and right, and
	 * 4 to 7 are concatenate in the same order.
	 */
	private ImageIcon [] icons = new ImageIcon [8];

    public nanoAlignBar(ValneTo own)
    {
		bar = new JToolBar();
		OwnerProject = own;
		// ValneTo.nanoEcran must exist before this bar is built.
		ValneTo.nanoEcran.addPropertyChangeListener(this);
		action = new AbstractAction()
					{
						public void actionPerformed(ActionEvent e)
						{
							// Every command acts on the active layer's ActiveImages; plain names
							// pass true to align, the _CONCAT names pass false, and an unmatched
							// command does nothing.
							if (e.getActionCommand().equals("TOP"))
								alignTop(ValneTo.nanoEcran.getActiveLayer().ActiveImages, true);
							else if (e.getActionCommand().equals("LEFT"))
								alignLeft(ValneTo.nanoEcran.getActiveLayer().ActiveImages, true);
							else if (e.getActionCommand().equals("RIGHT"))
								alignRight(ValneTo.nanoEcran.getActiveLayer().ActiveImages, true);
							else if (e.getActionCommand().equals("BOTTOM"))
								alignBottom(ValneTo.nanoEcran.getActiveLayer().ActiveImages, true);
						
							else if (e.getActionCommand().equals("LEFT_CONCAT"))
								alignLeft(ValneTo.nanoEcran.getActiveLayer().ActiveImages, false);
							else if (e.getActionCommand().equals("TOP_CONCAT"))
								alignTop(ValneTo.nanoEcran.getActiveLayer().ActiveImages, false);
							else if (e.getActionCommand().equals("BOTTOM_CONCAT"))
								alignBottom(ValneTo.nanoEcran.getActiveLayer().ActiveImages, false);
							else if (e.getActionCommand().equals("RIGHT_CONCAT"))
								alignRight(ValneTo.nanoEcran.getActiveLayer().ActiveImages, false);
						}
					};
		// Disabling the shared action disables every button and menu item built from it until an
		// "ALIGN_CONCATE" event with TRUE arrives.
		action.setEnabled(false);
		
		icons [ 0 ] = OwnerProject.getIcon("al_left.gif");
		icons [ 1 ] = OwnerProject.getIcon("al_top.gif");
		icons [ 2 ] = OwnerProject.getIcon("al_bottom.gif");
		icons [ 3 ] = OwnerProject.getIcon("al_right.gif");
		icons [ 4 ] = OwnerProject.getIcon("concat_left.gif");
		icons [ 5 ] = OwnerProject.getIcon("concat_top.gif");
		icons [ 6 ] = OwnerProject.getIcon("concat_bottom.gif");
		icons [ 7 ] = OwnerProject.getIcon("concat_right.gif");
		
		// bar.add wraps the action in a button, and setActionCommand then gives it the command
		// that actionPerformed dispatches on.
		AbstractButton button = bar.add(action);
		button.setActionCommand("LEFT");
		button.setToolTipText("Align left");
		button.setIcon(icons[0]);
		button.setRolloverIcon(OwnerProject.getIcon("al_left_hot.gif"));
		button.setMargin(new Insets(0,0,0,0));
		button.addActionListener(action);
		button.setFocusPainted(false);
		
		button = bar.add(action);
		button.setActionCommand("TOP");
		button.setFocusPainted(false);
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setToolTipText("Align top");
		button.setIcon(icons[1]);
		button.setRolloverIcon(OwnerProject.getIcon("al_top_hot.gif"));
		
		button = bar.add(action);
		button.setActionCommand("BOTTOM");
		button.setToolTipText("Align bottom");
		button.setFocusPainted(false);
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[2]);
		button.setRolloverIcon(OwnerProject.getIcon("al_bottom_hot.gif"));
		

		button = bar.add(action);
		button.setFocusPainted(false);
		button.setActionCommand("RIGHT");
		button.setToolTipText("Align right");		
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[3]);
		button.setRolloverIcon(OwnerProject.getIcon("al_right_hot.gif"));
		
		// Concatenation
		
		bar.addSeparator();
		button = bar.add(action);
		button.setFocusPainted(false);
		button.setActionCommand("LEFT_CONCAT");
		button.setToolTipText("Concate left");		
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[4]);
		button.setRolloverIcon(OwnerProject.getIcon("concat_left_hot.gif"));
		
		button = bar.add(action);
		button.setFocusPainted(false);
		button.setActionCommand("TOP_CONCAT");
		button.setToolTipText("Concatenate top");		
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[5]);
		button.setRolloverIcon(OwnerProject.getIcon("concat_top_hot.gif"));
				
		button = bar.add(action);
		button.setFocusPainted(false);
		button.setActionCommand("BOTTOM_CONCAT");
		button.setToolTipText("Concatenate bottom");		
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[6]);
		button.setRolloverIcon(OwnerProject.getIcon("concat_bottom_hot.gif"));
				
		button = bar.add(action);
		button.setFocusPainted(false);
		button.setActionCommand("RIGHT_CONCAT");
		button.setToolTipText("Concatenate right");
		button.addActionListener(action);
		button.setMargin(new Insets(0,0,0,0));
		button.setIcon(icons[7]);
		button.setRolloverIcon(OwnerProject.getIcon("concat_right_hot.gif"));
    }

	public JMenu getMenu()
	{
		// A new menu is built on each call, sharing the action and icons with the toolbar.
		JMenu main = new JMenu("Commands");
		main.setIcon(NanoActions.empty);
		JMenuItem item = main.add(action);
		item.setText("Align left");
		item.setMnemonic(KeyEvent.VK_L);
		// Align items take Shift with L, T, B and R as accelerators.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.SHIFT_MASK));
		item.setIcon(icons[0]);
		item.setActionCommand("LEFT");
		item.setFont(ValneTo.F1);
		
		item = main.add(action);
		item.setText("Align top");
		item.setMnemonic(KeyEvent.VK_T);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_MASK));
		item.setIcon(icons[1]);
		item.setActionCommand("TOP");
		item.setFont(ValneTo.F1);
				
		item = main.add(action);
		item.setText("Align bottom");
		item.setMnemonic(KeyEvent.VK_B);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.SHIFT_MASK));
		item.setIcon(icons[2]);
		item.setActionCommand("BOTTOM");
		item.setFont(ValneTo.F1);
		
		item = main.add(action);
		item.setText("Align right");
		item.setMnemonic(KeyEvent.VK_R);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.SHIFT_MASK));
		item.setIcon(icons[3]);
		item.setActionCommand("RIGHT");
		item.setFont(ValneTo.F1);
		
		// Concatenation
		
		main.addSeparator();
		item = main.add(action);
		item.setText("Concatenate left");
		item.setMnemonic(KeyEvent.VK_E);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		item.setIcon(icons[4]);
		item.setActionCommand("LEFT_CONCAT");
		item.setFont(ValneTo.F1);
		
		item = main.add(action);
		item.setText("Concatenate top");
		item.setMnemonic(KeyEvent.VK_O);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK));
		item.setIcon(icons[5]);
		item.setActionCommand("TOP_CONCAT");
		item.setFont(ValneTo.F1);
				
		item = main.add(action);
		item.setText("Concatenate bottom");
		item.setMnemonic(KeyEvent.VK_M);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
		item.setIcon(icons[6]);
		item.setActionCommand("BOTTOM_CONCAT");
		item.setFont(ValneTo.F1);
		
		item = main.add(action);
		item.setText("Concatenate right");
		item.setMnemonic(KeyEvent.VK_I);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));	
		item.setIcon(icons[7]);
		item.setActionCommand("RIGHT_CONCAT");
		item.setFont(ValneTo.F1);
		main.setFont(ValneTo.F1);
		return main;
	}

    public JToolBar getAlignBar()
    {
        return bar;
    }

    /**
     * images must hold at least one nanoFigura: with none, elementAt(0) throws, and with one only
     * the repaint happens. Bound differences are multiplied by the screen's Y unit before
     * translate, and dx stays 0. Example with anchor y 10, height 5, next figure y 25 and Y unit
     * 2: aligning gives dy = (10 - 25) * 2 = -30, and concatenating gives (15 - 25) * 2 = -20, the
     * scaled distance from its y to the anchor's y plus height.
     */
    public void alignTop(Vector images, boolean align_to_first)
    {
        Rectangle2D sourceRect = ((nanoFigura) images.elementAt(0)).getBounds();
        Rectangle2D destRect;
        double dx = 0;
        double dy = 0;

        for (int i = 1; i < images.size(); i++)
        {
            destRect = ((nanoFigura) images.elementAt(i)).getBounds();

            if (align_to_first)
            {
                dy = (sourceRect.getY() - destRect.getY()) * ValneTo.nanoEcran.getYUnit();
            }
            else
            {
                dy = (sourceRect.getY() + sourceRect.getHeight() - destRect.getY()) * 
                    ValneTo.nanoEcran.getYUnit();
            }

            ((nanoFigura) images.elementAt(i)).translate(dx, dy);
            ((nanoFigura) images.elementAt(i)).paintFigure();            
            // Re-reading the moved figure's bounds makes it the reference for the next one, so
            // concatenating chains each figure onto the one before it rather than onto the anchor.
            sourceRect = ((nanoFigura) images.elementAt(i)).getBounds();
        }

        // One repaint after all figures have moved.
        ValneTo.nanoEcran.repaint();
    }

    /**
     * Same pattern along X, scaled by the X unit with dy kept 0. Aligning matches left x values;
     * concatenating targets the previous figure's x plus width. Example with unit 1, previous x 4
     * and width 6, figure x 20: concatenating gives dx = 10 - 20 = -10.
     */
    public void alignLeft(Vector images, boolean align_to_first)
    {
        Rectangle2D sourceRect = ((nanoFigura) images.elementAt(0)).getBounds();
        Rectangle2D destRect;
        double dx = 0;
        double dy = 0;

        for (int i = 1; i < images.size(); i++)
        {
            destRect = ((nanoFigura) images.elementAt(i)).getBounds();

            if (align_to_first)
            {
                dx = (sourceRect.getX() - destRect.getX()) * ValneTo.nanoEcran.getXUnit();
            }
            else
            {
                dx = ((sourceRect.getX() + sourceRect.getWidth()) -
                    destRect.getX()) * ValneTo.nanoEcran.getXUnit();
            }

            ((nanoFigura) images.elementAt(i)).translate(dx, dy);
            ((nanoFigura) images.elementAt(i)).paintFigure();
            sourceRect = ((nanoFigura) images.elementAt(i)).getBounds();
        }

        ValneTo.nanoEcran.repaint();
    }

    /**
     * Aligning matches right edges, x plus width; concatenating targets the figure's right edge at
     * the previous figure's x. Example with unit 1, previous x 30 and width 10, figure x 5 and
     * width 8: aligning gives dx = 40 - 13 = 27, and concatenating gives 30 - 13 = 17.
     */
    public void alignRight(Vector images, boolean align_to_first)
    {
        Rectangle2D sourceRect = ((nanoFigura) images.elementAt(0)).getBounds();
        Rectangle2D destRect;
        double dx = 0;
        double dy = 0;

        for (int i = 1; i < images.size(); i++)
        {
            destRect = ((nanoFigura) images.elementAt(i)).getBounds();

            if (align_to_first)
            {
                dx = (sourceRect.getX() + sourceRect.getWidth() -
                    (destRect.getX() + destRect.getWidth())) *
                    ValneTo.nanoEcran.getXUnit();
            }
            else
            {
                dx = (sourceRect.getX() -
                    (destRect.getX() + destRect.getWidth())) *
                    ValneTo.nanoEcran.getXUnit();
            }

            ((nanoFigura) images.elementAt(i)).translate(dx, dy);
            ((nanoFigura) images.elementAt(i)).paintFigure();
            sourceRect = ((nanoFigura) images.elementAt(i)).getBounds();
        }

        ValneTo.nanoEcran.repaint();
    }

    /**
     * Aligning matches y plus height; concatenating targets the figure's y plus height at the
     * previous figure's y. Example with unit 1, previous y 50 and height 10, figure y 20 and
     * height 5: aligning gives dy = 60 - 25 = 35, and concatenating gives 50 - 25 = 25.
     */
    public void alignBottom(Vector images, boolean align_to_first)
    {
        Rectangle2D sourceRect = ((nanoFigura) images.elementAt(0)).getBounds();
        Rectangle2D destRect;
        double dx = 0;
        double dy = 0;

        for (int i = 1; i < images.size(); i++)
        {
            destRect = ((nanoFigura) images.elementAt(i)).getBounds();

            if (align_to_first)
            {
                dy = (sourceRect.getY() + sourceRect.getHeight() -
                    (destRect.getY() + destRect.getHeight())) *
                    ValneTo.nanoEcran.getYUnit();
            }
            else
            {
                dy = (sourceRect.getY() -
                    (destRect.getY() + destRect.getHeight())) *
                    ValneTo.nanoEcran.getYUnit();
            }

            ((nanoFigura) images.elementAt(i)).translate(dx, dy);
            ((nanoFigura) images.elementAt(i)).paintFigure();
            sourceRect = ((nanoFigura) images.elementAt(i)).getBounds();
        }

        ValneTo.nanoEcran.repaint();
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
    	// Other property names are ignored; for this one the new value must be a Boolean.
    	if (ev.getPropertyName().equals("ALIGN_CONCATE"))
    	{
    		action.setEnabled(
    		((Boolean)ev.getNewValue()).booleanValue());
    	}
    }
}
