/*
 * Builds a small panel with two number fields for the division sizes of the horizontal and
 * vertical axes, fills them from the project's overall properties and writes them back. edit()
 * must run first, since it creates the fields; until then applyUpdates and cancelUpdates return at
 * once. applyUpdates commits both fields, stores each value as a short zoom, then has the screen
 * recompute its zoom and repaint. cancelUpdates reloads the stored values into the fields.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * Edits the division size of the simulation area's axes (its zoom).
 */
public class PrecizionEditor2D implements nProperties
{
    private transient NanoEcran2D ecran;
    private transient JFormattedTextField HDivSize;
    private transient JFormattedTextField VDivSize;

    public PrecizionEditor2D(NanoEcran2D ec)
    {
        ecran = ec;
    }

    public JComponent edit()
    {
        JPanel p = new JPanel(null);
        // The labels take the axis names current when the panel is built, so a later rename shows
        // only in a panel from a new call to edit.
        JLabel jLabel1 = new JLabel("Division size along " + ecran.OwnerProject.getOverAllProperties().getHAxisName() + " axis [nm]");
        JLabel jLabel2 = new JLabel("Division size along " + ecran.OwnerProject.getOverAllProperties().getVAxisName() + " axis [nm]");
        HDivSize = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        VDivSize = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        jLabel1.setFont(ValneTo.F1);
        jLabel2.setFont(ValneTo.F1);
        jLabel1.setBounds(new Rectangle(4, 5, 172, 17));
        HDivSize.setBounds(new Rectangle(185, 5, 63, 21));
        jLabel2.setBounds(new Rectangle(4, 30, 172, 17));
        VDivSize.setBounds(new Rectangle(185, 30, 63, 21));
        p.add(jLabel1);
        p.add(HDivSize);
        p.add(jLabel2);
        p.add(VDivSize);
        p.setPreferredSize(new Dimension(255, 55));
        // Fills the new fields from the stored zoom values; called before edit, it would do
        // nothing.
        cancelUpdates();
        return p;
    }

    public String getTitle()
    {
        return "Simulation area zoom";
    }

    public void applyUpdates()
    {
        if (HDivSize == null) return;
        try
        {
            // Both fields are committed before either value is stored, so a bad entry in the
            // vertical field leaves the horizontal zoom unchanged as well.
            HDivSize.commitEdit();
            VDivSize.commitEdit();
        }
        catch (ParseException ex)
        {
            JOptionPane.showMessageDialog(ecran.OwnerProject, "Expect number format !");
            return;
        }
        // shortValue drops any fraction, so an entry of 2.7 is stored as 2.
        ecran.OwnerProject.getOverAllProperties().setXZoom(((Number) HDivSize.getValue()).shortValue());
        ecran.OwnerProject.getOverAllProperties().setYZoom(((Number) VDivSize.getValue()).shortValue());
        ecran.setZoom();
        ecran.repaint();
    }

    public void cancelUpdates()
    {
        if (HDivSize == null) return;
        HDivSize.setValue(new Integer(ecran.OwnerProject.getOverAllProperties().getXZoom()));
        VDivSize.setValue(new Integer(ecran.OwnerProject.getOverAllProperties().getYZoom()));
    }

    /**
     * The editor has no text, log or comment of its own, so these three return null.
     */
    public String getAsText() { return null; }
    public String getLogText() { return null; }
    public comments getComment() { return null; }
}
