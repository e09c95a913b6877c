package valneto.classes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import valneto.ValneTo;

/**
 * Shows the two axes of the simulation domain as arrows labelled with their names.
 */
public class OrientationView2D extends JComponent {
	private String HAxis = "x";
	private String VAxis = "y";

	public OrientationView2D(){
		setSize(new Dimension(80, 60));
		setPreferredSize(getSize());
		setFont(ValneTo.F1);
	}

	public void setHAxis(String name){
		HAxis = name;
		repaint();
	}

	public void setVAxis(String name){
		VAxis = name;
		repaint();
	}

	public void paintComponent(Graphics g){
		int x0 = 10, y0 = getHeight() - 10;
		g.setColor(ValneTo.C1);
		// horizontal axis to the right, vertical axis upward, from the same origin
		g.drawLine(x0, y0, getWidth() - 15, y0);
		g.drawLine(getWidth() - 15, y0, getWidth() - 20, y0 - 3);
		g.drawLine(getWidth() - 15, y0, getWidth() - 20, y0 + 3);
		g.drawLine(x0, y0, x0, 8);
		g.drawLine(x0, 8, x0 - 3, 13);
		g.drawLine(x0, 8, x0 + 3, 13);
		g.setColor(Color.black);
		g.drawString(HAxis, getWidth() - 12, y0 + 4);
		g.drawString(VAxis, x0 + 6, 12);
	}
}
