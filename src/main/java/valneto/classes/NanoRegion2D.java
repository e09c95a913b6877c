/*
 * Abstract base for 2D regions edited on the global editor screen; subclasses supply drawing, hit
 * testing, bounds, rotation and point editing. The constructor takes its owner and undo listener
 * from ValneTo.nanoEcran, its color from the active layer, and doping properties when that layer
 * is a DOPING layer. setState drives undo and selection: leaving SELECTED_STATE for EDIT_STATE or
 * MOVE_STATE records an undo entry through fireUndoEvent, and entering SELECTED_STATE notifies
 * property listeners. scale and check are line-intersection helpers for subclasses that drag
 * corner points.
 */
package valneto.classes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import valneto.ValneTo;
import valneto.interfaces.nProperties;
import valneto.interfaces.nanoFigura;

public abstract class NanoRegion2D implements nanoFigura
{

    protected int base_geometry;
    protected Color regionColor;
    protected transient PropertyChangeSupport changes =
            new PropertyChangeSupport(this);
    protected NanoEcran2D OwnerEcran = null; //here the editor who work with
    //area is stored
    protected boolean isDoping = false;
    /**
     * Stays null unless the region was created on a DOPING layer.
     */
    protected dopingProperties doping = null;
    protected boolean isSupergite = false;
    protected int StepNumbers = 1;
    protected double StepsHeight = 0;
    protected boolean isHorizontal = true;
    protected boolean isUndoable = true;
    protected int State = DEFAULT_STATE;
    protected UndoableEditListener UndoChanges;
    protected comments comment = new comments();

    /**
     * Needs ValneTo.nanoEcran set and holding an active layer, since both are dereferenced; b_g is
     * the geometry code that getGeometryName compares with ELLIPSE and RECTANGLE.
     */
    protected NanoRegion2D(int b_g)
    {
        base_geometry = b_g;
        OwnerEcran = ValneTo.nanoEcran;
        UndoChanges = ValneTo.nanoEcran;

        // The color is read once here; after this only setColor changes it.
        regionColor = ValneTo.nanoEcran.getActiveLayer().getColor();
        // DOPING layers carry doping properties
        if (OwnerEcran.getActiveLayer().LayerType == NanoLayer2D.DOPING)
        {
            doping = new dopingProperties();
            isDoping = true;
            // The menu is registered so it hears changes made to this region's doping values.
            doping.addPropertyChangeListener(ValneTo.menu);

        }
    }

    /**
     * Leaves OwnerEcran, UndoChanges and regionColor null, so refresh needs OwnerEcran assigned
     * before it is called; fireUndoEvent does nothing while UndoChanges is null.
     */
    protected NanoRegion2D()
    {
    }

    public void setUndoable(boolean value)
    {
        isUndoable = value;
    }

    public boolean isSupergite()
    {
        return isSupergite;
    }

    public void setSupergite(boolean val)
    {
        isSupergite = val;
    }

    public boolean isHorizontalGite()
    {
        return isHorizontal;
    }

    public void setHorizontalGite(boolean value)
    {
        isHorizontal = value;
    }

    public void setNumSteps(int val)
    {
        StepNumbers = val;
    }

    public int getNumSteps()
    {
        return StepNumbers;
    }

    public void setStepsHeight(double val)
    {
        StepsHeight = val;
    }

    public double getStepsHeight()
    {
        return StepsHeight;
    }

    public int getGeometry()
    {
        return base_geometry;
    }

    public void editDoping()
    {
        // showDialog takes an array of nProperties, so the single doping set is wrapped in one.
        nProperties[] p =
                {
                    doping
                };
        // The region is marked as doped only when the dialog returns OK_OPTION.
        if (OwnerEcran.OwnerProject.showDialog("Edit doping properties", p) == JOptionPane.OK_OPTION)
        {
            isDoping = true;
        }
    }

    public dopingProperties getDoping()
    {
        return doping;
    }

    public Color getColor()
    {
        return regionColor;
    }

    public void setColor(Color newColor)
    {
        regionColor = newColor;
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Removing first keeps one registration per listener, because PropertyChangeSupport would
        // otherwise notify a listener once for each time it was added.
        changes.removePropertyChangeListener(l);
        changes.addPropertyChangeListener(l);

    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changes.removePropertyChangeListener(l);
    }

    public static double round(double unit, double value)
    {
        // The number of characters after the '.' in unit sets the decimal places kept: unit 0.01
        // gives "0.01", 4 - 1 - 1 = 2, zerro = 100, so 1.236 becomes floor(123.6 + 0.5) / 100 =
        // 1.24.
        double zerro = 0;
        String x = String.valueOf(unit);
        zerro = Math.pow(10, x.length() - x.indexOf(".") - 1);
        return Math.floor((value * zerro) + 0.5) / zerro;
    }

    /**
     * Returns the same code as getGeometry.
     */
    public int getFigureType()
    {
        return base_geometry;
    }
    public abstract void draw(Graphics2D g);

    public abstract boolean contineDot(double x, double y);

    public abstract void translate(double dx, double dy);

    public abstract Rectangle2D getBounds();

    public abstract NanoPoint2D getPointAt(double x, double y);

    public abstract void movePoint(NanoPoint2D point, double x, double y);

    public abstract void rotate(double angle);

    public abstract Object cloneFigure();

    public abstract String coordinateToString();

    public abstract int getAsText(int start, StringBuffer text, int length, StringBuffer buffer);

    public abstract void updateGrid();

    public abstract void paintFigure();

    public abstract Point2D[] getPoints();

    public abstract void setPoints(Point2D[] p);

    /**
     * Moves d2 to where the line through (x, y) parallel to d2-d3 meets the line through d1 and
     * d2, solved by Cramer's rule. Example: d1 = (0,0), d2 = (2,0), d3 = (2,2), point (5,1) gives
     * a1 = -2, b1 = 0, c1 = 10, a2 = 0, b2 = -2, c2 = 0, d = 4, so d2 becomes (5,0).
     */
    protected void scale(NanoPoint2D d1, NanoPoint2D d2, NanoPoint2D d3, double x, double y)
    {


        double a1;double b1;double c1;
        double a2;double b2;double c2;
        double d;//helpers;
        a1 = d2.getY() - d3.getY();
        b1 = d3.getX() - d2.getX();
        c1 = x * (d3.getY() - d2.getY()) + y * (d2.getX() - d3.getX());
        a2 = d2.getY() - d1.getY();
        b2 = d1.getX() - d2.getX();
        c2 = d1.getY() * (d2.getX() - d1.getX()) - d1.getX() * (d2.getY() - d1.getY());


        d = a1 * b2 - a2 * b1; //determinant
        if (d != 0) //if d=0 then the lines are parallel.
        {
            double nx, ny;//the new point X,Y
            nx = (c2 * b1 - c1 * b2) / d;
            ny = (a2 * c1 - a1 * c2) / d;
            // d2 is changed in place; when the lines are parallel it keeps its old location.
            d2.setLocation(nx, ny);
        }
    }

    /**
     * Returns true when the direction from d2 to (x, y) is not parallel to d1-d2. Example: d1 =
     * (0,0), d2 = (2,0), point (5,0) gives a1 = 0, b1 = 3, a2 = 0, b2 = -2, so d = 0 and the
     * result is false; a point equal to d2 also gives false.
     */
    protected boolean check(NanoPoint2D d1, NanoPoint2D d2, double x, double y)
    {
        //check if any of the line parallel is
        double a1 = d2.getY() - y;
        double b1 = x - d2.getX();

        double a2 = d2.getY() - d1.getY();
        double b2 = d1.getX() - d2.getX();

        double d = a1 * b2 - a2 * b1; //determinant

        if (d != 0)
        {
            return true;
        }
        return false;
            
    }

    public void refresh()
    {
        // Repaints the whole owner screen, not only this region's bounds.
        OwnerEcran.repaint();
    }

    public void setState(int newState)
    {
        // The undo entry is fired before State changes, so only a change that leaves
        // SELECTED_STATE records a resize or a move.
        if ((State == SELECTED_STATE) && (newState == EDIT_STATE))
        //means ready to resize
        {
            // Undo is switched back on here, so an earlier setUndoable(false) does not suppress
            // resize or move entries.
            setUndoable(true);
            fireUndoEvent(new StringBuffer("resize ").append(getGeometryName()).toString());
        } else if ((State == SELECTED_STATE) && (newState == MOVE_STATE))
        {
            setUndoable(true);
            fireUndoEvent(new StringBuffer("move ").append(getGeometryName()).toString());
        }
        State = newState;
        if (State == SELECTED_STATE)
        {
            // The old value is null, so the event fires every time SELECTED_STATE is set.
            changes.firePropertyChange(getGeometryName(), null, this);
        }
    }

    public int getState()
    {
        return State;
    }

    public void fireUndoEvent(String message)
    {
        if (UndoChanges != null && isUndoable == true)
        {
            // The edit wraps this region and the message, and the editor's buttons are updated
            // right after it is recorded.
            UndoChanges.undoableEditHappened(new UndoableEditEvent(this, new figUndoEdit(this, message)));
            OwnerEcran.updateButtons();
        }
    }

    public comments getComment()
    {
        return this.comment;
    }

    public String getGeometryName()
    {
        // The name doubles as the undo message suffix and as the property name in selection
        // events; ELLIPSE is reported as "semiellipse".
        if (base_geometry == ELLIPSE)
        {
            return "semiellipse";
        } else if (base_geometry == RECTANGLE)
        {
            return "rectangle";
        }
        // Any geometry other than RECTANGLE or ELLIPSE is named a triangle.
        return "triangle";
    }
}
