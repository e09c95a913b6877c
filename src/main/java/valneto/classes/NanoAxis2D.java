/*
 * Draws a ruler strip along one edge of the ecran view, horizontal or vertical, with ticks and
 * labels scaled by the ecran's units and zoom. In the ecran's grid-region state it also draws the
 * ecran's grid lines on the strip and highlights the cell under the last mouse press. It stores
 * that cell's index and bounds and fires a "STATE" property change when a cell matched. A double
 * click then opens a dialog to edit that cell's node count and grid factor, kept in two parallel
 * lists with one entry per cell. getAsText writes both lists as tagged text, and orientation plus
 * lists are saved through Externalizable.
 */
package valneto.classes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import valneto.ValneTo;

/**
 * <p>Title: ValneTo</p>
 *
 * <p> custom made JComponent with ability for drawing a 2D axis for a NanoEcran2D
 * component. the axis is actually a visual extension of the ecran.</p>
 *
 */

public class NanoAxis2D extends JComponent implements PropertyChangeListener,
        Externalizable {

    /**
     * Strip thickness used by getPreferredSize; the drawing code places ticks and lines at fixed
     * offsets up to 20 pixels rather than reading this field.
     */
    protected int SIZE = 20;

    /**
     * Any orientation value other than HORIZONTAL is drawn and named as the vertical axis.
     */
    public static int VERTICAL = 1;

    public static int HORIZONTAL = 2;

    protected int Orientation;

    private AffineTransform trans_Save; // used in storing the original

    // transformation of the graphics context

    private AffineTransform rot; // used in rotating strings on V axis

    // while drawing the grid lines

    private NanoEcran2D OwnerEcran = null; // refference to parent ecran

    /**
     * Last mouse press position in component pixels, set by axisMouseAdapter and read by paintGrid
     * to find the selected cell.
     */
    private int m_x = 0;

    private int m_y = 0;

    /**
     * Set true on each press and false when a "STATE" event reaches propertyChange, so a highlight
     * shows only until the next state change.
     */
    private boolean ShowSelection = true; // whether the selected cell is highlighted

    private PropertyChangeSupport changes; // used for grid editing

    private Rectangle currentBounds; // bounds of the selected grid cell

    /**
     * Parallel to Grid_Factors: entry i belongs to the cell between grid lines i and i+1, and
     * fitGrid keeps both lists the same length.
     */
    protected Vector Grid_Nodes; // number of nodes per grid cell

    private Vector Grid_Factors;

    /**
     * Set by paintGrid; -1 means the press fell before the first horizontal grid line, and it
     * stays 0 until a cell is first matched.
     */
    private int LineIndex; // indicates currently selected line

    /**
     * The owner ecran is read from the shared ValneTo.nanoEcran at construction, so that field
     * must already be set before an axis is built.
     */
    public NanoAxis2D(int orientation) {
        super();
        Orientation = orientation;
        Grid_Nodes = new Vector();
        Grid_Factors = new Vector();
        OwnerEcran = ValneTo.nanoEcran;
        changes = new PropertyChangeSupport(this);
        this.addMouseListener(new axisMouseAdapter(this));
    }

    /**
     * Public no-arg constructor as Externalizable needs; it leaves both lists null and Orientation
     * 0 until readExternal fills them.
     */
    public NanoAxis2D() {
        super();
        OwnerEcran = ValneTo.nanoEcran;
        changes = new PropertyChangeSupport(this);
        this.addMouseListener(new axisMouseAdapter(this));
    }

    /**
     * Resizes the lists to the current grid first, then appends them; for axis name X, nodes [3,
     * 5] and factors [1.0, 2.0] the result is "\n\t<X-nodes> 3 5  </X-nodes>\n\t<X-grid-factors>
     * 1.0d0 2.0d0  </X-grid-factors>", each factor followed by the suffix d0.
     */
    public String getAsText() {

        String result;
        String axisName;

        if (Orientation == HORIZONTAL) {
            axisName = OwnerEcran.OwnerProject.getOverAllProperties()
                    .getHAxisName();
        } else {
            axisName = OwnerEcran.OwnerProject.getOverAllProperties()
                    .getVAxisName();
        }

        fitGrid((Orientation == HORIZONTAL ? OwnerEcran.H_GRID : OwnerEcran.V_GRID).size());
        result = new StringBuffer("\n\t<").append(axisName)
                .append("-nodes> ").toString();

        for (int i = 0; i < Grid_Nodes.size(); i++) {
            result = new StringBuffer(result).append(Grid_Nodes.elementAt(i))
                    .append(" ").toString();
        }
        result = new StringBuffer(result).append(" </").append(axisName)
                .append("-nodes>").toString();

        result = new StringBuffer(result).append("\n\t<").append(axisName)
                .append("-grid-factors> ")
                .toString();

        for (int i = 0; i < Grid_Factors.size(); i++) {
            result = new StringBuffer(result).append(Grid_Factors.elementAt(i))
                    .append("d0 ")
                    .toString();
        }
        result = new StringBuffer(result).append(" </").append(axisName)
                .append("-grid-factors>").toString();

        return result;
    }

    /**
     * Keeps one node and one factor per grid cell, one fewer than the grid lines. New cells start
     * with 0 nodes and a factor of 1.0; existing cells keep their values.
     */
    private void fitGrid(int lines) {
        while (Grid_Nodes.size() < lines - 1) {
            Grid_Nodes.add(new Integer(0));
            Grid_Factors.add(new Double(1.0));
        }
        // Math.max keeps the target at 0 for an empty grid; for example 4 lines with 2 stored
        // cells adds one cell (0, 1.0), and 1 line trims the lists to empty.
        while (Grid_Nodes.size() > Math.max(lines - 1, 0)) {
            Grid_Nodes.remove(Grid_Nodes.size() - 1);
            Grid_Factors.remove(Grid_Factors.size() - 1);
        }
    }

    public int getLineIndex() {
        return LineIndex;
    }

    /**
     * Reads the cell chosen by the last paintGrid; Vector.elementAt throws when LineIndex is -1 or
     * beyond the lists.
     */
    public int getSelectedNode() {
        return ((Integer) Grid_Nodes.elementAt(LineIndex)).intValue();
    }

    public double getSelectedFactor() {
        return ((Double) Grid_Factors.elementAt(LineIndex)).doubleValue();
    }

    /**
     * The index must name an existing cell, since Vector.setElementAt replaces but never grows the
     * list.
     */
    public void setNodeAt(int index, int value) {
        Grid_Nodes.setElementAt(new Integer(value), index);
    }

    public void setFactorAt(int index, double value) {
        Grid_Factors.setElementAt(new Double(value), index);
    }

    /**
     * Removing before adding means a listener registered twice is still notified once per event.
     */
    public void addPropertyChangeListener(PropertyChangeListener lis) {
        changes.removePropertyChangeListener(lis);
        changes.addPropertyChangeListener(lis);
    }

    public void removePropertyChangeListener(PropertyChangeListener lis) {
        changes.removePropertyChangeListener(lis);
    }

    /**
     * A strip SIZE pixels wide along the simulation area, so it follows a zoom change.
     */
    public Dimension getPreferredSize() {
        if (Orientation == NanoAxis2D.HORIZONTAL) {
            // Width is the simulation length in pixels; for example maxX 100 with XUnit 0.5 gives
            // 200 pixels.
            return new Dimension((int) (OwnerEcran.OwnerProject.getOverAllProperties().getMaxX()
                            / OwnerEcran.getXUnit()), SIZE);
        }
        return new Dimension(SIZE, (int) (OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()
                            / OwnerEcran.getYUnit()));
    }

    public void paint(Graphics g) {

        // Saved so every vertical label can start from the untouched transform, since each one is
        // drawn under its own rotation.
        trans_Save = ((Graphics2D) g).getTransform();

        g.setColor(Color.white);
        // Fills the whole simulation area; drawing is clipped to the component, so only the strip
        // turns white.
        g.fillRect(
                0,
                0,
                (int) (OwnerEcran.OwnerProject.getOverAllProperties().getMaxX() / OwnerEcran
                        .getXUnit()),
                (int) (OwnerEcran.OwnerProject.getOverAllProperties().getMaxY() / OwnerEcran
                        .getYUnit()));

        g.setColor(Color.black);
        g.setFont(new Font("SansSerif", Font.PLAIN, 10));

        // Horizontal labels count up from 0, vertical ones count down from maxY because screen y
        // grows downward.
        double x_div = 0, y_div = OwnerEcran.OwnerProject.getOverAllProperties()
                .getMaxY();

        if (Orientation == NanoAxis2D.HORIZONTAL) {
            g.setColor(Color.black);
            g.drawLine(0, 19, this.getWidth(), 19);
            // A tick every x_div pixels up to the scaled width, each label XZoom larger than the
            // last; for example 100 pixels and x_div 20 give six ticks at 0, 20, ..., 100.
            for (int i = 0; i <= (OwnerEcran.OwnerProject.getOverAllProperties()
                    .getMaxX() / OwnerEcran.getXUnit()); i += OwnerEcran.x_div) {
                g.setColor(Color.black);
                g.drawLine(i, 15, i, 20);
                g.setColor(Color.black);
                // The label sits 6 pixels left of its tick with its baseline 12 pixels down, above
                // the tick mark.
                g.drawString(String.valueOf(x_div), i - 6, 12);
                x_div += (OwnerEcran.OwnerProject.getOverAllProperties()
                        .getXZoom());
            }
        } else {
            g.setColor(Color.black);
            g.drawLine(19, 0, 19, this.getHeight());
            for (int i = 0; i <= (OwnerEcran.OwnerProject.getOverAllProperties()
                    .getMaxY() / OwnerEcran.getYUnit()); i += OwnerEcran.y_div) {
                ((Graphics2D) g).setTransform(trans_Save);

                // Labels start at maxY and drop by YZoom per tick. For example, maxY 10 and YZoom
                // 2 give 10, 8, ..., 0, and the tick whose label is 0 is drawn red. The sum of
                // fractional steps such as 0.1 misses 0 by a rounding error, which is allowed for.
                if (Math.abs(y_div) < 1e-9) {
                    ((Graphics2D) g).setColor(Color.red);
                } else {
                    ((Graphics2D) g).setColor(Color.black);
                }

                ((Graphics2D) g).drawLine(15, i, 20, i);

                // Rotating -90 degrees about (12, i) after the shift (0, i) puts the string origin
                // at (12, i + 12), so the text runs upward beside its tick.
                rot = new AffineTransform();
                rot.rotate(Math.toRadians(-90), 12, i);
                rot.translate(0, i);

                ((Graphics2D) g).transform(rot);

                ((Graphics2D) g).drawString(String.valueOf(y_div), 0, 0);
                y_div -= OwnerEcran.OwnerProject.getOverAllProperties()
                        .getYZoom();
            }
            ((Graphics2D) g).setTransform(trans_Save);
        }
        // Drawn after the ruler so grid lines and the highlight lie on top of ticks and labels.
        this.paintGrid(g);
    }

    /**
     * Acts only in grid-region state; it walks the grid lines in order, converts each to pixels
     * and tests whether the press lies strictly between the previous and current line, so a press
     * exactly on a line selects nothing.
     */
    public void paintGrid(Graphics g) {

        boolean sendM; // send message to listeners to change application state
        double h, last_h;
        Iterator i;
        int index;

        sendM = false;
        h = last_h = 0;
        index = 0;

        if (OwnerEcran.getEcranState() == NanoEcran2D.GRID_REGION_ECRAN) {
            if (Orientation == NanoAxis2D.HORIZONTAL) {
                i = OwnerEcran.H_GRID.iterator();
                // Resizing here keeps the lists matched to the grid before mouseClicked indexes
                // them with LineIndex.
                fitGrid(OwnerEcran.H_GRID.size());

                while (i.hasNext()) {
                    g.setColor(Color.yellow);
                    last_h = h;
                    h = (((Double) i.next()).doubleValue() / OwnerEcran
                            .getXUnit());
                    // Example: lines at 0, 10 and 20 pixels and a press at x 15 match on the third
                    // line, giving LineIndex 1, the cell between 10 and 20.
                    if (m_x > last_h && m_x < h && ShowSelection) {
                        g.setColor(new Color(204, 204, 255, 200));
                        g.drawRect((int) last_h, 0, (int) (h - last_h), 20);
                        g.setColor(new Color(204, 204, 255, 125));
                        g.fillRect((int) last_h, 0, (int) (h - last_h), 20);

                        // The stored bounds span the full simulation height, not just the strip,
                        // so they describe the whole selected column of the ecran.
                        currentBounds = new Rectangle(
                                (int) last_h,
                                0,
                                (int) (h - last_h),
                                (int) (OwnerEcran.OwnerProject
                                        .getOverAllProperties().getMaxY() / OwnerEcran
                                        .getYUnit()));

                        sendM = true;
                        LineIndex = index - 1; // cell lies before the current line
                    }
                    index++;
                    g.drawLine((int) h, 0, (int) h, 20);
                }
            } else {
                i = OwnerEcran.V_GRID.iterator();
                fitGrid(OwnerEcran.V_GRID.size());

                h = 0;
                index = 0;
                sendM = false;
                while (i.hasNext()) {
                    g.setColor(Color.yellow);
                    last_h = h;
                    h = ((Double) i.next()).doubleValue();
                    // Vertical grid values count up from the bottom, so they are flipped; for
                    // example maxY 10, YUnit 0.1 and value 2 give pixel row 80.
                    h = (OwnerEcran.OwnerProject.getOverAllProperties()
                            .getMaxY() - h)
                            / OwnerEcran.getYUnit();
                    // Rows shrink as values grow, so the test is reversed; with last_h starting at
                    // 0 no cell before the first line can match here.
                    if (m_y < last_h && m_y > h && ShowSelection) {
                        g.setColor(new Color(204, 204, 255, 200));
                        g.drawRect(0, (int) h, 20, (int) (last_h - h));
                        g.setColor(new Color(204, 204, 255, 125));
                        g.fillRect(0, (int) h, 20, (int) (last_h - h));

                        currentBounds = new Rectangle(
                                0,
                                (int) h,
                                (int) (OwnerEcran.OwnerProject
                                        .getOverAllProperties().getMaxX() / OwnerEcran
                                        .getXUnit()), (int) (last_h - h));

                        sendM = true;
                        LineIndex = index - 1; // cell lies before the current line
                    }

                    index++;
                    g.drawLine(0, (int) h, 20, (int) h);
                }
            }

            // With a null old value the event is always delivered, and it fires once even if
            // several listeners react.
            if (sendM) {
                changes.firePropertyChange("STATE", null, this);
            }
            // generates a redraw
            ValneTo.nanoEcran.repaint();
        }
    }


    public Rectangle getCurrentBounds() {
        return currentBounds;
    }

    /**
     * Any "STATE" event hides the highlight until the next mouse press turns it back on.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getPropertyName().equals("STATE")) {
            ShowSelection = false;
            repaint();
        }
    }

    /**
     * Static nested class, so it reaches the axis only through the reference passed to its
     * constructor.
     */
    static class axisMouseAdapter extends MouseAdapter {

        private NanoAxis2D axis;

        public axisMouseAdapter(NanoAxis2D axis) {
            super();
            this.axis = axis;
        }

        /**
         * Records the press and repaints; the repaint runs paintGrid, which turns the position
         * into a selected cell.
         */
        public void mousePressed(MouseEvent ev) {
            axis.m_x = ev.getX();
            axis.m_y = ev.getY();
            axis.ShowSelection = true;
            axis.OwnerEcran.requestFocus();
            axis.repaint();
        }

        public void mouseClicked(MouseEvent ev) {
            // LineIndex comes from the last paint of the grid. A double click opens the dialog only
            // in grid edition state (GRID_REGION_ECRAN) and when it names a cell of the lists: it
            // is -1 when the press was before the first line, and the lists are empty until a grid
            // was shown.
            if (ev.getClickCount() == 2 && axis.OwnerEcran.getEcranState() == NanoEcran2D.GRID_REGION_ECRAN
                    && axis.getLineIndex() >= 0 && axis.getLineIndex() < axis.Grid_Nodes.size()) {
                // The cell's current values preload the dialog fields.
                int node = ((Integer) axis.Grid_Nodes.elementAt(axis
                        .getLineIndex())).intValue();
                double factor = ((Double) axis.Grid_Factors.elementAt(axis
                        .getLineIndex())).doubleValue();

                Object[] Buttons = new Object[2];
                Buttons[0] = "Ok";
                Buttons[1] = "Cancel";

                Object[] message = new Object[4];
                JFormattedTextField n = new JFormattedTextField(
                        NanoEcran2D.INTEGER_FORMATTER);
                n.setMinimumSize(new Dimension(64, 21));
                JFormattedTextField f = new JFormattedTextField(
                        NanoEcran2D.DOUBLE_FORMATTER);
                f.setMaximumSize(new Dimension(64, 21));

                JLabel nodeComment = new JLabel("Number of nodes");
                nodeComment.setForeground(ValneTo.C1);
                nodeComment.setFont(ValneTo.F1);
                message[0] = nodeComment;
                message[1] = n;
                JLabel factorComment = new JLabel("Grid factor");
                factorComment.setForeground(ValneTo.C1);
                factorComment.setFont(ValneTo.F1);
                message[2] = factorComment;
                message[3] = f;

                n.requestFocus();
                n.setValue(new Integer(node));
                f.setValue(new Double(factor));

                int rez = JOptionPane.showOptionDialog(
                        axis.OwnerEcran.OwnerProject, message,
                        "Grid properties", JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null, Buttons, Buttons[0]);
                // Only the Ok button, index 0, commits; both values are assigned only after both
                // commits succeed, so a parse error keeps the old node and factor.
                if (rez == JOptionPane.OK_OPTION){
                    try {
                        n.commitEdit();
                        f.commitEdit();
                        node = ((Number) n.getValue()).intValue();
                        factor = ((Number) f.getValue()).doubleValue();
                    } catch (ParseException ex) {
                        JOptionPane.showMessageDialog(axis.OwnerEcran.OwnerProject,
                                "Expect number format !");
                    }
                }

                // Written back on every path, so Cancel or closing the dialog stores the unchanged
                // values, and "STATE" fires either way.
                axis.setNodeAt(axis.getLineIndex(), node);
                axis.setFactorAt(axis.getLineIndex(), factor);

                axis.changes.firePropertyChange("STATE", null, axis);
            }
        }
    } // end class axisMouseAdapter

    /**
     * read returns a single byte, so only the low 8 bits of the orientation survive, and the reads
     * must follow writeExternal's order.
     */
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        Orientation = in.read();
        Grid_Nodes = (Vector) in.readObject();
        Grid_Factors = (Vector) in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // write stores just the low byte of the int, matching the single read in readExternal.
        out.write(Orientation);
        out.writeObject(Grid_Nodes);
        out.writeObject(Grid_Factors);
    }
}
