/*
 * Holds the project-wide simulation area settings: plane orientation, coordinate range, division
 * sizes, lattice temperature, default material, plus nested objects for domain, flow control and
 * magnetic field. Its PropertyChangeSupport lives in the shared ValneTo.CHANGES map under
 * "OverAll", and every change from a nested object or from its own dialogs is re-announced as one
 * "OVER_ALL" event carrying this object. Editing goes through edit, which builds the panel, then
 * applyUpdates or cancelUpdates, which read or reset that panel. Custom serialization writes a
 * fixed field sequence and rebuilds listener links when read back.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class nanoOverAllParams implements nProperties, PropertyChangeListener
{

    /**
     * Plane codes are 1-based: plane - 1 indexes ORIENTATIONS, and a combo box index + 1 gives the
     * code.
     */
    public static int XY_PLANE = 1;
    public static int XZ_PLANE = 2;
    public static int YZ_PLANE = 3;
    public static String[] ORIENTATIONS = {"1 1 0", "1 0 1", "0 1 1"};
    public static String[] AXIS = {"1 0 0", "0 1 0", "0 0 1"};
    /**
     * Not written by writeObject; readObject takes it from the shared map instead.
     */
    private PropertyChangeSupport changes;
    /**
     * Must stay within 1..3, since getPlaneName indexes ORIENTATIONS with plane - 1.
     */
    private int plane = XY_PLANE ;
    private double x_min = 0;
    private double x_max = 100;
    private double y_min = 0;
    private double y_max = 100;
    private double LaticeTemperature = 300.0;
    private newSimArea w;
    private ValneTo OwnerProject;
    private DomainProperties2D domain = new DomainProperties2D();
    private flowControlProperties flowControl = new flowControlProperties();
    private magneticField MagneticField = new magneticField(this);
    /**
     * Division sizes along the horizontal and vertical axes; dialog values are narrowed to short,
     * so 12.7 becomes 12.
     */
    private short x_zoom = 10;
    private short y_zoom = 10;
    private int DefaultMaterial = 50;

    public nanoOverAllParams(ValneTo p)
    {
        super();
        // Registers a new support under "OverAll", replacing any earlier entry in the map.
        ValneTo.CHANGES.put("OverAll", changes = new PropertyChangeSupport(this));
        OwnerProject = p;
        // Nested objects report their changes here, and propertyChange relays them as "OVER_ALL".
        domain.addPropertyChangeListener(this);
        flowControl.addPropertyChangeListener(this);
        MagneticField.addPropertyChangeListener(this);
        changes.firePropertyChange("OVER_ALL", null, this);
    }

    public void setProject(ValneTo p)
    {
        OwnerProject = p;
    }

    /**
     * The order here must match readObject exactly. plane goes through write(int), which stores
     * only its low byte, enough for codes 1 to 3.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.write(plane);
        out.writeDouble(x_min);
        out.writeDouble(x_max);
        out.writeDouble(y_min);
        out.writeDouble(y_max);
        out.writeDouble(LaticeTemperature);
        out.writeObject(domain);
        out.writeObject(flowControl);
        out.writeObject(MagneticField);
        out.writeShort(x_zoom);
        out.writeShort(y_zoom);
        out.writeInt(DefaultMaterial);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // read returns that single byte as 0..255, matching how plane was written.
        plane = in.read();
        x_min = in.readDouble();
        x_max = in.readDouble();
        y_min = in.readDouble();
        y_max = in.readDouble();
        LaticeTemperature = in.readDouble();
        domain = (DomainProperties2D) in.readObject();
        flowControl = (flowControlProperties) in.readObject();
        MagneticField = (magneticField) in.readObject();
        x_zoom = in.readShort();
        y_zoom = in.readShort();
        DefaultMaterial = in.readInt();
        // The support is not in the stream, so the loaded object reuses the one registered under
        // "OverAll" and creates and registers its own only if none exists; listeners already on
        // that support receive events from the loaded object.
        changes = (PropertyChangeSupport) ValneTo.CHANGES.get("OverAll");
        if (changes == null) ValneTo.CHANGES.put("OverAll", changes = new PropertyChangeSupport(this));
        // Points the magnetic field back at this instance and listens to the freshly read nested
        // objects, so their changes are relayed as well.
        MagneticField.setOverAllParams(this);
        domain.addPropertyChangeListener(this);
        flowControl.addPropertyChangeListener(this);
        MagneticField.addPropertyChangeListener(this);
    }

    public String getAsText()
    {
        return "";
    }

    public String getLogText()
    {
        return "";
    }

    public comments getComment()
    {
        return null;
    }

    public short init()
  {
    // showOptionDialog returns the chosen button index: 0 for "Ok", equal to OK_OPTION, 1 for
    // "Cancel", and CLOSED_OPTION (-1) when the window is closed.
    newSimArea dlg = new newSimArea(this);
    Object[] Message = {dlg};
    String[] Buttons = {"Ok", "Cancel"};
    short rez = (short)(JOptionPane.showOptionDialog(OwnerProject, Message, "New simulation area",
                  JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                  null,  Buttons,  Buttons[0]));
    // Only "Ok" copies the dialog values; x_min and y_min are never changed here.
    if (rez == JOptionPane.OK_OPTION)
    {
      // Combo index 0..2 maps to plane code 1..3.
      plane = dlg.OrientationCB.getSelectedIndex() + 1;
      x_max = ((Number)dlg.Horizontal_Edit.getValue()).doubleValue();
      y_max = ((Number)dlg.Vertical_Edit.getValue()).doubleValue();
      x_zoom = ((Number)dlg.HDivSize.getValue()).shortValue();
      y_zoom = ((Number)dlg.VDivSize.getValue()).shortValue();
    }
    return rez;
  }

    /**
     * Needs an exact match, e.g. "1 0 1" sets plane to XZ_PLANE (2); an unknown string leaves
     * plane unchanged.
     */
    public void setOrientationByName(String val)
    {
        for (int i = 0; i < ORIENTATIONS.length; i++)
        {
            if (ORIENTATIONS[i].equals(val))
            {
                plane = i + 1;
                return;
            }
        }
    }

    public void editLaticeTemperature()
    {
        JFormattedTextField dlg = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        dlg.setValue(new Double(LaticeTemperature));
        JLabel comments = new JLabel("Lattice temperature [K]");
        comments.setFont(ValneTo.F1);
        comments.setForeground(ValneTo.C1);
        Object[] Message = {comments, dlg};
        String[] Buttons = {"Ok", "Cancel"};
        int rez = JOptionPane.showOptionDialog(OwnerProject, Message, "Lattice temperature",
                                                         JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                                                         null, Buttons, Buttons[0]);
        // Only "Ok" stores the value and fires "OVER_ALL"; Cancel or closing keeps the old
        // temperature.
        if (rez == JOptionPane.OK_OPTION)
        {
            // getValue returns the field's last committed value, which may differ from text still
            // being edited.
            LaticeTemperature = ((Number)dlg.getValue()).doubleValue();
            changes.firePropertyChange("OVER_ALL", null, this);
        }
    }
    public String getLaticeTemp()
    {
        // e.g. 300.0 gives "300.0 K".
        return LaticeTemperature + " K";
    }
    public String getLaticeTempAsText()
    {
        // e.g. 300.0 gives "300.0d0".
        return LaticeTemperature + "d0";
    }
    public DomainProperties2D getDomainCoordinates()
    {
        return domain;
    }
    public flowControlProperties getFlowControlProperties()
    {
        return flowControl;
    }
    public magneticField getMagneticField()
    {
        return MagneticField;
    }

    public double getMaxX()
    {
        return x_max;
    }

    public void setMaxX(double val)
    {
        x_max = val;
    }

    public void setMaxY(double val)
    {
        y_max = val;
    }

    public double getMaxY()
    {
        return y_max;
    }

    public int getPlane()
    {
        return plane;
    }

    public String getPlaneName()
    {
        // plane 1 gives "1 1 0"; a plane outside 1..3 throws ArrayIndexOutOfBoundsException.
        return ORIENTATIONS[plane - 1];
    }

    public String getHAxisName()
    {
        // XY and XZ planes run x horizontally; YZ runs y.
        if ((plane == XY_PLANE) || (plane == XZ_PLANE)) return "x";
        else return "y";
    }

    public String getHAxis()
    {
        // Unit vector for the same choice as getHAxisName.
        if ((plane == XY_PLANE) || (plane == XZ_PLANE)) return "1 0 0";
        else return "0 1 0";
    }

    public String getVAxisName()
    {
        // XZ and YZ planes run z vertically; XY runs y.
        if ((plane == XZ_PLANE) || (plane == YZ_PLANE)) return "z";
        return "y";
    }

    public String getVAxis()
    {
        if ((plane == XZ_PLANE) || (plane == YZ_PLANE)) return "0 0 1";
        return "0 1 0";
    }

    public Point2D getMin()
    {
        // A fresh point on each call, so callers changing it leave these bounds alone.
        return new Point2D.Double(x_min, y_min);
    }

    public Point2D getMax()
    {
        return new Point2D.Double(x_max, y_max);
    }

    public short getXZoom()
    {
        return x_zoom;
    }

    public void setXZoom(short val)
    {
        x_zoom = val;
    }

    public void setYZoom(short val)
    {
        y_zoom = val;
    }

    public short getYZoom()
    {
        return y_zoom;
    }

    public JComponent edit()
    {
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 15));
        p.setPreferredSize(new Dimension(340, 350));
        // Keeps the panel in w so applyUpdates and cancelUpdates can read it later; each call
        // replaces the previous panel.
        p.add(w = new newSimArea(this));
        w.setValues();
        p.add(domain.edit());
        return p;
    }

    public String getTitle()
    {
        return "Domain coordinates";
    }

    public void applyUpdates()
    {
        // Without an earlier edit call there is no panel to read, so only the event fires.
        if (w != null)
        {
            try
            {
                // commitEdit turns typed text into each field's value; a ParseException stops at
                // the failing field, and the assignments below still run with the last committed
                // values of the rest.
                w.Horizontal_Edit.commitEdit();
                w.Vertical_Edit.commitEdit();
                w.HDivSize.commitEdit();
                w.VDivSize.commitEdit();
            }
            catch (ParseException ex)
            {
                JOptionPane.showMessageDialog(w, "Expect number format !");
            }
            // Fields are assigned before setZoom and the domain update run, so both run with the
            // new values already stored.
            plane = w.OrientationCB.getSelectedIndex() + 1;
            x_max = ((Number) w.Horizontal_Edit.getValue()).doubleValue();
            y_max = ((Number) w.Vertical_Edit.getValue()).doubleValue();
            x_zoom = ((Number) w.HDivSize.getValue()).shortValue();
            y_zoom = ((Number) w.VDivSize.getValue()).shortValue();
            ValneTo.nanoEcran.setZoom();
            domain.applyUpdates();
        }
        changes.firePropertyChange("OVER_ALL", null, this);
    }

    public void cancelUpdates()
    {
        // Reloads the panel from the stored fields, dropping anything typed since the last apply.
        if (w != null) w.setValues();
        domain.cancelUpdates();
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Removing first keeps one registration per listener, so adding the same listener twice
        // does not deliver each event twice.
        changes.removePropertyChangeListener(l);
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        changes.removePropertyChangeListener(l);
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
        // Every nested change, whatever its name, is re-fired as "OVER_ALL" with a null old value,
        // so it is never dropped as unchanged.
        changes.firePropertyChange("OVER_ALL", null, this);
    }

    /**
     * Form for orientation, maximum coordinates and division sizes, laid out with absolute bounds;
     * it reads the outer object's private fields directly.
     */
    static class newSimArea extends JPanel
    {

        private JLabel jLabel1;
        public JComboBox OrientationCB;
        private JLabel jLabel3;
        private JLabel jLabel4;
        public JFormattedTextField Vertical_Edit;
        public JFormattedTextField Horizontal_Edit;
        /**
         * Private, yet init and applyUpdates read it, which Java allows between a nested class and
         * its enclosing class.
         */
        private JFormattedTextField HDivSize;
        private JLabel jLabel5;
        private JFormattedTextField VDivSize;
        private JLabel jLabel2;
        private JLabel jLabel6;
        final nanoOverAllParams overAll;

        public newSimArea(nanoOverAllParams params)
        {
            super();
            overAll = params;
            jLabel1 = new JLabel("Domain type");
            OrientationCB = new JComboBox<>(nanoOverAllParams.ORIENTATIONS);
            jLabel3 = new JLabel();
            jLabel4 = new JLabel();
            Vertical_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Horizontal_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            HDivSize = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            jLabel5 = new JLabel();
            VDivSize = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            jLabel2 = new JLabel();
            jLabel6 = new JLabel("More size details");
            // A failure while building the layout is only printed, leaving a partly built panel.
            try
            {
                Init();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        private void Init() throws Exception
        {
            jLabel1.setBounds(new Rectangle(3, 0, 116, 17));
            jLabel1.setFont(ValneTo.F1);
            // With a null layout each component needs explicit bounds, given by the setBounds
            // calls in this method.
            this.setLayout(null);
            OrientationCB.setBounds(new Rectangle(123, 0, 125, 21));
            OrientationCB.addActionListener(
                    new ActionListener()
                    {

                        public void actionPerformed(ActionEvent ev)
                        {
                            // Retitles the labels as soon as another orientation is picked, before
                            // anything is applied.
                            refreshPlane(((JComboBox)ev.getSource()).getSelectedIndex() + 1);
                        }
                    }
            );
            jLabel3.setBounds(new Rectangle(4, 25, 172, 17));
            jLabel3.setFont(ValneTo.F1);
            jLabel4.setBounds(new Rectangle(4, 50, 172, 17));
            jLabel4.setFont(ValneTo.F1);
            Vertical_Edit.setBounds(new Rectangle(185, 50, 63, 21));
            Horizontal_Edit.setBounds(new Rectangle(185, 25, 63, 21));
            jLabel2.setFont(ValneTo.F1);
            jLabel5.setFont(ValneTo.F1);
            HDivSize.setBounds(new Rectangle(185, 95, 63, 21));
            jLabel5.setBounds(new Rectangle(14, 120, 152, 17));
           VDivSize.setBounds(new Rectangle(185, 120, 63, 21));
            jLabel2.setBounds(new Rectangle(14, 95, 152, 17));
            jLabel6.setFont(ValneTo.F1);
            jLabel6.setForeground(ValneTo.C1);
            jLabel6.setBounds(new Rectangle(6, 73, 102, 17));
            this.add(jLabel1, null);
            this.add(OrientationCB, null);
            this.add(jLabel3, null);
            this.add(Vertical_Edit, null);
            this.add(Horizontal_Edit, null);
            this.add(jLabel4, null);
            this.add(HDivSize, null);
            this.add(jLabel2, null);
            this.add(VDivSize, null);
            this.add(jLabel5, null);
            this.add(jLabel6, null);
            this.setPreferredSize(new Dimension(250, 140));
            setValues();
        }

        public void setValues()
        {
            // Labels are set directly rather than left to the combo listener, so they match the
            // stored plane even when the selected index does not change.
            refreshPlane(overAll.plane);
            OrientationCB.setSelectedIndex(overAll.plane - 1);
            Horizontal_Edit.setValue(new Double(overAll.x_max));
            Vertical_Edit.setValue(new Double(overAll.y_max));
            HDivSize.setValue(new Integer(overAll.x_zoom));
            VDivSize.setValue(new Integer(overAll.y_zoom));
        }

        public void refreshPlane(int plan)
        {
            // Plane 1 labels X and Y, plane 2 X and Z, and any other code Y and Z.
            if (plan == nanoOverAllParams.XY_PLANE)
            {
                jLabel2.setText("Division size along X axis [nm]");
                jLabel5.setText("Division size along Y axis [nm]");
                jLabel3.setText("maximum X coordinate [nm]");
                jLabel4.setText("maximum Y coordinate [nm]");
            }
            else
                if (plan == nanoOverAllParams.XZ_PLANE)
                {
                    jLabel2.setText("Division size along X axis [nm]");
                    jLabel5.setText("Division size along Z axis [nm]");
                    jLabel3.setText("<html>maximum X coordinate [nm]");
                    jLabel4.setText("<html>maximum Z coordinate [nm]");
                }
                else
                {
                    jLabel2.setText("Division size along y axis [nm]");
                    jLabel5.setText("Division size along Z axis [nm]");
                    jLabel3.setText("<html>maximum Y coordinate [nm]");
                    jLabel4.setText("<html>maximum Z coordinate [nm]");
                }
        }
    }

    public int getDefaultMaterial()
    {
        return DefaultMaterial;
    }

    public void setDefaultMaterial(int i)
    {
        DefaultMaterial = i;
    }
}
