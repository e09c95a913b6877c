package valneto.interfaces;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import valneto.classes.NanoPoint2D;

/**
 * Interface that provides all necesary methods for a simple Figure.
 **/

public interface nanoFigura
{

    /**
     * Interface fields are implicitly static and final, so these colours are shared by every
     * figure implementation.
     */
    public final Color DOTS_COLOR=Color.red;
    public final Color SELECTED_COLOR=Color.blue;
    public final Color ANCHOR_COLOR=java.awt.Color.yellow;

    //States definitions
    public final int DEFAULT_STATE=1;
    /**
     * States are distinct powers of two, so flags can be OR-ed and still tested apart, e.g.
     * SELECTED_STATE|EDIT_STATE is 12.
     */
    public final int FOCUSED_STATE=2;
    public final int SELECTED_STATE=4;
    public final int EDIT_STATE=8;
    public final int MOVE_STATE=16;
    
    //Form definitions
    public final int RECTANGLE=1;
    /**
     * Form codes are consecutive values 1 to 4 rather than bits, so they cannot be combined in one
     * int, and they overlap the state values, e.g. RECTANGLE equals DEFAULT_STATE.
     */
    public final int ELLIPSE=2;
    public final int TRIANGLE=3;
    public final int LINE=4;
    
    /**
     * This function draw a figure whith their properties
     * @param g2d
     */
    public void draw(Graphics2D g2d);

    /**
     * The function set the current state of the figure
     * @param flag, flag to set the state. This param could be, ie:
     * DEFAULT_STATE, FOCUSED_STATE, SELECTED_STATE
     */

    public void setState(int flag);

    /**
     * The function get the current state
     * @return int Ej. DEFAULT_STATE, FOCUSED_STATE, SELECTED_STATE
     */
    public int getState();

    /**
     * Test if a point is contained in the form
     * @param x point position in x
     * @param y point position in Y
     * @return True if the point is contained on the form else false
     */

    public boolean contineDot(double x,double y);
    
    /**
     * Translate the form on the space.
     * @param x Movement on the X axis
     * @param y Movement on the Y axis
     */
    public void translate(double x, double y);

    /**
     * Return the bound for the form
     * @return one instance of Rectangle2D that represents the area for the form
     */
    public Rectangle2D getBounds();
    
    /**
     * From a dot in the world, the function search a point with the point anchor, i.e.
     * each point is one anchor.
     * @param worldX Position of the dot on the X axis
     * @param worldY Position of the dot on the Y axis
     * @return A point anchor, in other words a dot, that represent a mouse acction
     */

    public NanoPoint2D getPointAt(double worldX, double worldY);
    
    /**
     * the method for move the point anchors in the form
     * @param p the anchor point for move
     * @param x position of the point in X
     * @param y position of the point in Y
     */
    public void movePoint(NanoPoint2D p, double x, double y);
    
    /**
     * Rotate the figure
     */
    public void rotate(double degrees);
    
    /** 
     * clones this figure and returns the clone.
     */
    public Object cloneFigure();

    /**
     * return the geometry_name atribute whitout the tag format
     */
    public String getGeometryName();

    /**
     * Returns a string representing the figure coordinates
     */
    public String coordinateToString();

    /**
     * Set the atributes from a string
     */
    public int getAsText(int indice,StringBuffer parsing,int last_color,StringBuffer string_color);

    public void updateGrid();

    public void paintFigure();

    public void fireUndoEvent(String message);

    public Point2D[] getPoints();

    public void setPoints(Point2D[] points);
}
