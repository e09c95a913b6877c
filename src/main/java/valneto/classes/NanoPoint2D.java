/*
 * Holds one editable point in model coordinates, with a selection state and an anchor flag. For
 * painting and hit tests, the coordinates are divided by the owning screen's x and y units and a
 * small square of side l is centred there. Setters round through the owner's units, and custom
 * serialization keeps only the coordinates and the anchor flag.
 */
package valneto.classes;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

/**
 * The <b>NanoPoint2D</b> class stores a point drawn on the screen.
 */
public class NanoPoint2D implements Serializable 
{
	public static final int NO_RESTRICT=0;
	private double x,y;
	/**
	 * Side of the marker square in paint units. l/2 is integer division, so each half-width is 2.
	 */
	private final int l=4;
	public NanoEcran2D OwnerEcran;
	private int State=nanoFigura.DEFAULT_STATE;
	private boolean isAnchor=false;
	public NanoPoint2D(NanoEcran2D ec ,double x,double y )
	{
		this.x=x;
		this.y=y;
		OwnerEcran=ec;
		// rectDot is in raw model coordinates, unlike getPaintBounds.
		rectDot=new Rectangle2D.Double(x-l/2,y-l/2,l,l);
	}
	/**
	 * Only x, y and the anchor flag are written. On reading, State returns to DEFAULT_STATE (not
	 * painted), the owner becomes ValneTo.nanoEcran and rectDot is rebuilt.
	 */
	private void writeObject(ObjectOutputStream	out) throws IOException 
	{ 
		out.writeDouble(x);out.writeDouble(y);
		out.writeBoolean(isAnchor);}    
	 private void readObject(java.io.ObjectInputStream in) 
	 throws IOException, ClassNotFoundException   
	 {		 
		 x=in.readDouble();y=in.readDouble();
		 isAnchor=in.readBoolean();
		 State=nanoFigura.DEFAULT_STATE;OwnerEcran=ValneTo.nanoEcran;
		 rectDot = new  Rectangle2D.Double(x-l/2,y-l/2,l,l);
}	
	 public void setAnchor(boolean b){isAnchor=b;}
	 /**
	  * The copy keeps only the owner and the coordinates; its state is DEFAULT_STATE and its
	  * anchor flag false. The coordinates are not rounded, because the constructor is used rather
	  * than the setters.
	  */
	 public Object clone()
	 {NanoPoint2D cloneDot=new NanoPoint2D(OwnerEcran,x,y);
	 return cloneDot;}
	public Rectangle2D.Double rectDot=null;
	public void draw(Graphics2D ecran)
	{
		// SELECTED_STATE paints the selection or anchor color, FOCUSED_STATE the dot color;
		// DEFAULT_STATE is not painted
		if(State==nanoFigura.SELECTED_STATE){
		if(!isAnchor)
		ecran.setPaint(nanoFigura.SELECTED_COLOR);
		else ecran.setPaint(nanoFigura.ANCHOR_COLOR);}
		else if(State==nanoFigura.FOCUSED_STATE)
			ecran.setPaint(nanoFigura.DOTS_COLOR);
		// rectDot is refreshed in raw coordinates on each draw, but the fill uses the scaled paint
		// bounds.
		rectDot.setRect(x-l/2,y-l/2,l,l);
		
		// A state other than the three known ones is still filled, using whatever paint the
		// Graphics2D already holds.
		if(State != nanoFigura.DEFAULT_STATE)
		   ecran.fill(getPaintBounds());
	}
	public NanoPoint2D getPointAt(double x, double y)
	{
		if(contineDot(x,y))
			return this;
		else return null;
	}
public void setState(int s)
{
	State=s;
}
public int getState()
{ return State;}

public boolean contineDot(double x ,double y)
{
	// The query is scaled the same way as the point. With x=10 and an x unit of 0.5 the bounds
	// span 18 to 22, so 10.9 maps to 21.8 and hits, while 11 maps to 22 and misses.
	return getPaintBounds().contains(x/OwnerEcran.getXUnit(),y/OwnerEcran.getYUnit());
}
public void setLocation(double x ,double y)
{
	setX(x);setY(y);
}

public Rectangle2D getBounds()
{
return new Rectangle2D.Double(x-l/2,y-l/2,l,l);
}
public Rectangle2D getPaintBounds()
{
	
return new Rectangle2D.Double(
			x/OwnerEcran.getXUnit()-l/2,
			y/OwnerEcran.getYUnit()-l/2,
			l,l);
}
/**
 * Unlike the constructor, the setters snap values through NanoRegion2D.round with the owner's
 * unit.
 */
public void setX( double x)
{	this.x=NanoRegion2D.round(OwnerEcran.getXUnit(),x);
}
public void setY(double y)
{ this.y=NanoRegion2D.round(OwnerEcran.getYUnit(),y);
}
public double getX()
{ return x;}
public double getY()
{ return y;}
public String toString()
{
	return "x="+x+" y="+y;
}
}
