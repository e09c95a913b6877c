/*
 * Holds the settings for the one-band Schroedinger output of conduction and valence bands, lets
 * the user edit them in a tabbed Swing panel, and renders them as tagged text. edit() builds a
 * fresh Editor filled from the fields; applyUpdates() copies the editor's values back and
 * cancelUpdates() refills the editor from the fields, so edits reach the fields only through
 * applyUpdates(). Inclusion is not chosen in the editor: propertyChange() reacts to "QUANTUM"
 * events, and setIncluded() stores the flag and notifies the two menus through the shared
 * PropertyChangeSupport. writeObject() and readObject() stream the fields in one fixed order, and
 * getAsText() returns null while the output is excluded.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * This class contains properties for output of one band Schroedinger results
 * for conduction and valence bands.
 **/
public class outputBandShroedinger implements nProperties,
                                              PropertyChangeListener
{
    /**
     * Most recent panel made by edit(); it stays null until edit() is first called, and while it
     * is null applyUpdates() and cancelUpdates() act only on the comments.
     */
    private Editor editor;
    private String directory = "sg_1band1"; // destination directory
    private boolean isIncluded = false; // output is not included by default
    /**
     * Index into quantumModelProperties.VALENCE_NUMBERS, the same array that fills the editor's
     * combo boxes, so the selected index maps straight to the text written by getAsText();
     * valbandnumbers works the same way.
     */
    private int condbandnumbers; // conduction band numbers to plot Schroedinger for
    private int valbandnumbers = 0; // valence band numbers to plot Schroedinger for
    private int cbmin = 1; // cmin eigenvalue for shroedinger output of conduction band
    private int cbmax = 10; // cmax eigenvalue for shroedinger output of conduction band
    private int vbmin = 1; // vmin eigenvalue for shroedinger output of valence band
    private int vbmax = 10; // vmax eigenvalue for shroedinger output of valence band
    private boolean structure = false; // include structure on figures
    private double scale = 5.0; // scale

    protected comments comment = new comments(); // output comments
    /**
     * Notifies the menus registered in the constructor, or again in readObject(), each time
     * setIncluded() runs.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /** Creates new outputBandShroedinger */
    public outputBandShroedinger()
    {
        // Picks the last entry of VALENCE_NUMBERS; for an array of length 4 this is index 3.
        condbandnumbers = quantumModelProperties.VALENCE_NUMBERS.length -1; // all

// add menus as listeners
        changes.addPropertyChangeListener(ValneTo.menu);
        changes.addPropertyChangeListener(ValneTo.pMenu);
    }

    /**
    * Returns properties of output as text, or null if the output is not included.
    */
    public String getAsText()
    {
        // An excluded output yields null rather than an empty string, so callers must check before
        // appending it.
        if (!isIncluded)
            return null;
        // Each tag sits on its own tab-indented line; with the defaults the directory line holds
        // "sg_1band1" followed by the platform file separator, and the scale line reads "<scale>
        // 5.0d0 </scale>".
        return new StringBuffer()
           .append("\n\t<destination-directory> ")
           .append(directory).append(ValneTo.FILE_SEPARATOR)
           .append(" </destination-directory>")
           .append("\n\t<conduction-band-numbers> ")
           .append(quantumModelProperties.VALENCE_NUMBERS[condbandnumbers])
           .append(" </conduction-band-numbers>")
           .append("\n\t<cb-min-ev> ")
           .append(cbmin)
           .append(" </cb-min-ev>")
           .append("\n\t<cb-max-ev> ")
           .append(cbmax)
           .append(" </cb-max-ev>")
           .append("\n\t<valence-band-numbers> ")
           .append(quantumModelProperties.VALENCE_NUMBERS[valbandnumbers])
           .append(" </valence-band-numbers>")
           .append("\n\t<vb-min-ev> ")
           .append(vbmin)
           .append(" </vb-min-ev>")
           .append("\n\t<vb-max-ev> ")
           .append(vbmax)
           .append(" </vb-max-ev>")
           .append("\n\t<sg-structure> ")
           .append((structure ? "yes" : "no"))
           .append(" </sg-structure>")
           .append("\n\t<scale> ")
           .append(scale)
           .append("d0 </scale>")
           .toString();
    }

    public comments getComment()
    {
        return comment;
    }

    /**
    * Returns log message for this output.
    */
    public String getLogText()
    {
        // Uses the same isIncluded test as getAsText(), so the log and the text output always
        // agree.
        if (isIncluded)
            return "\t$output-1-band-schroedinger has been added";
        return "\t$output-1-band-schroedinger is not included";
    }

    /**
    * Writes current properties to the stream.
    */
    private void writeObject(ObjectOutputStream out)
                                                           throws IOException
    {
        // writeObject() and readObject() must keep this exact order and these types; a new field
        // has to go in at the same position in both.
        out.writeObject(directory);
        // Each int field is written whole, so any value, such as a cbmax of 300, reads back as it was.
        out.writeInt(condbandnumbers);
        out.writeInt(valbandnumbers);
        out.writeInt(cbmin);
        out.writeInt(cbmax);
        out.writeInt(vbmin);
        out.writeInt(vbmax);
        out.writeBoolean(structure);
        out.writeDouble(scale);
        // The comments object is written last and must be read last.
        out.writeObject(comment);
    }

    /**
    * Reads(deserialize) properties from stream.
    */
    private void readObject(ObjectInputStream in)
                     throws IOException, ClassNotFoundException
    {
        // Reads back in write order. isIncluded is not in the stream; it is set again through
        // setIncluded().
        directory = (String)in.readObject();
        condbandnumbers = in.readInt();
        valbandnumbers = in.readInt();
        cbmin = in.readInt();
        cbmax = in.readInt();
        vbmin = in.readInt();
        vbmax = in.readInt();
        structure = in.readBoolean();
        scale = in.readDouble();
        comment = (comments)in.readObject();
        // The change support is not written to the stream, so when deserialization leaves it unset
        // it is rebuilt here with the same two menu listeners the constructor adds.
        if (changes == null)
        {
            changes = new PropertyChangeSupport(this);
// add custom listeners
            changes.addPropertyChangeListener(ValneTo.menu);
            changes.addPropertyChangeListener(ValneTo.pMenu);
        }
    }
    

    /**
     * Each call makes a new Editor filled from the stored fields, so unapplied edits in an earlier
     * panel are dropped and later applyUpdates() calls read only this panel.
     */
    public JComponent edit()
    {
        final JTabbedPane tp = new JTabbedPane();
        tp.setForeground(ValneTo.C1);
        tp.setFont(ValneTo.F1);

        editor = new Editor(this);
        editor.setValues();
        tp.addTab("Output 1 band Schr?dinger",editor);
        
        
        // The second tab edits the shared comments object, whose own applyUpdates() and
        // cancelUpdates() are called from the methods below.
        tp.addTab(comment.getTitle(),comment.edit());
        return tp;
    }

    public String getTitle()
    {
        return "";
    }

    /**
    * Applies updates made by user. Need to be called between calls to
    * edit() and cancelUpdates() methods, preferably before calling
    * cancelUpdates();
    * NOTE: Editor values are applied only if edit() method was called.
    */
    public void applyUpdates()
    {
        if (editor != null)
        {
        // first commit editing of formatted text fields
            try
            {
                // commitEdit() turns typed text into the field's value; the calls run in this
                // order and the first failure skips the rest, so bad text in CbMax leaves CbMax,
                // VbMin, VbMax and Scale at their last committed values.
                editor.CbMin.commitEdit();
                editor.CbMax.commitEdit();
                editor.VbMin.commitEdit();
                editor.VbMax.commitEdit();
                editor.Scale.commitEdit();
            }
            catch (ParseException ex)
            {
                // After the message the method still goes on and copies whatever values are
                // currently committed.
                JOptionPane.showMessageDialog(editor, "Expect format number !");
            }
            directory = editor.Directory.getText();
            // Combo indexes are stored as they are, matching positions in VALENCE_NUMBERS.
            condbandnumbers = editor.CondBandNumbers.getSelectedIndex();
            valbandnumbers = editor.ValBandNumbers.getSelectedIndex();
            // getValue() holds the value set by setValues() or by a successful commitEdit(); going
            // through Number accepts whatever numeric type the formatter yields, and intValue()
            // drops any fraction.
            cbmin = ((Number)editor.CbMin.getValue()).intValue();
            cbmax = ((Number)editor.CbMax.getValue()).intValue();
            vbmin = ((Number)editor.VbMin.getValue()).intValue();
            vbmax = ((Number)editor.VbMax.getValue()).intValue();
            scale = ((Number)editor.Scale.getValue()).doubleValue();
            structure = editor.Structure.isSelected();
        }
        comment.applyUpdates();
    }

    public void cancelUpdates()
    {
        // Refilling from the stored fields discards text that was typed but not applied.
        if (editor != null)
             editor.setValues();
        comment.cancelUpdates();
    }

    /** This method listens to events issued by quantum properties classes
    **/
    public void propertyChange(PropertyChangeEvent ev)
    {
// react only to quantum properties changes
        if (ev.getPropertyName().equals("QUANTUM"))
        {
            // Only events named "QUANTUM" reach this point, and their new value must be a
            // quantumProperties or the cast throws.
            final quantumProperties p = (quantumProperties)ev.getNewValue();
            setIncluded(p.haveBandShroedinger()); // is shroedinger included
        }
    }


/////////////////////////////////////////////////////
// GUI components for output definition
/////////////////////////////////////////////////////

    static class Editor extends JPanel
    {
        /**
         * The input widgets are public so the outer class can read them in applyUpdates(); the
         * labels are private.
         */
        private JLabel jLabel11 = new JLabel("Destination directory");
        private JLabel jLabel12 = new JLabel("Conduction band numbers");
        private JLabel jLabel13 = new JLabel("min/max eigenvalue");
        public JTextField Directory = new JTextField();
        private JLabel jLabel14 = new JLabel("Valence band numbers");
        public JComboBox CondBandNumbers = new JComboBox(quantumModelProperties.VALENCE_NUMBERS);
        private JLabel jLabel15 = new JLabel("min/max eigenvalue");
        private JLabel jLabel16 = new JLabel("cb-min-ev");
        /**
         * The formatters come from NanoEcran2D, so these fields parse integers and Scale parses a
         * double.
         */
        public JFormattedTextField CbMin = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel17 = new JLabel("cb-max-ev");
        public JFormattedTextField CbMax = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel18 = new JLabel("vb-max-ev");
        public JFormattedTextField VbMax = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel19 = new JLabel("vb-min-ev");
        public JFormattedTextField VbMin = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        public JComboBox ValBandNumbers = new JComboBox(quantumModelProperties.VALENCE_NUMBERS);
        private JLabel jLabel110 = new JLabel("Schrodinger structure");
        private JLabel jLabel111 = new JLabel("Scale");
        public JCheckBox Structure = new JCheckBox();
        public JFormattedTextField Scale = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        final outputBandShroedinger owner;

        /**
         * A failure in jbInit() is printed and swallowed, leaving a partly built panel.
         */
        public Editor(outputBandShroedinger osh)
        {
            owner = osh;

            try
            {
                jbInit();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        private void jbInit() throws Exception // layout for this GUI
        {
            // With a null layout the panel cannot compute its own size, so the preferred size is
            // set for the tab pane and every child is placed by absolute bounds.
            this.setPreferredSize(new Dimension(350, 230));
            this.setLayout(null);
            jLabel11.setFont(ValneTo.F1);
            jLabel11.setBounds(new Rectangle(4, 20, 115, 17));
            jLabel12.setBounds(new Rectangle(4, 48, 150, 17));
            jLabel12.setFont(ValneTo.F1);
            jLabel13.setBounds(new Rectangle(4, 69, 118, 17));
            jLabel13.setFont(ValneTo.F1);
            Directory.setBounds(new Rectangle(154, 20, 90, 21));
            jLabel14.setFont(ValneTo.F1);
            jLabel14.setBounds(new Rectangle(4, 116, 128, 17));
            CondBandNumbers.setBounds(new Rectangle(154, 48, 189, 21));
            jLabel15.setFont(ValneTo.F1);
            jLabel15.setBounds(new Rectangle(4, 134, 115, 17));
            jLabel16.setFont(ValneTo.F1);
            jLabel16.setBounds(new Rectangle(80, 88, 58, 17));
            CbMin.setBounds(new Rectangle(154, 88, 63, 21));
            jLabel17.setBounds(new Rectangle(220, 88, 58, 17));
            jLabel17.setFont(ValneTo.F1);
            CbMax.setBounds(new Rectangle(284, 88, 63, 21));
            jLabel18.setFont(ValneTo.F1);
            jLabel18.setBounds(new Rectangle(220, 149, 58, 17));
            VbMax.setBounds(new Rectangle(284, 149, 63, 21));
            jLabel19.setBounds(new Rectangle(80, 149, 58, 17));
            jLabel19.setFont(ValneTo.F1);
            VbMin.setBounds(new Rectangle(154, 149, 63, 21));
            ValBandNumbers.setBounds(new Rectangle(154, 116, 190, 21));
            jLabel110.setBounds(new Rectangle(4, 179, 118, 17));
            jLabel110.setFont(ValneTo.F1);
            jLabel111.setFont(ValneTo.F1);
            jLabel111.setBounds(new Rectangle(4, 200, 118, 17));
            Structure.setBounds(new Rectangle(154, 179, 63, 17));
            Scale.setBounds(new Rectangle(154, 200, 64, 21));
            this.add(jLabel11, null);
            this.add(jLabel12, null);
            this.add(jLabel13, null);
            this.add(Directory, null);
            this.add(CondBandNumbers, null);
            this.add(CbMin, null);
            this.add(jLabel17, null);
            this.add(CbMax, null);
            this.add(jLabel16, null);
            this.add(jLabel18, null);
            this.add(ValBandNumbers, null);
            this.add(jLabel14, null);
            this.add(VbMin, null);
            this.add(jLabel15, null);
            this.add(VbMax, null);
            this.add(jLabel19, null);
            this.add(jLabel110, null);
            this.add(jLabel111, null);
            this.add(Structure, null);
            this.add(Scale, null);
        }

        /**
         * Copies the stored fields into the widgets; edit() and cancelUpdates() both rely on it.
         */
        public void setValues()
        {
            Directory.setText(owner.directory);
            CondBandNumbers.setSelectedIndex(owner.condbandnumbers);
            ValBandNumbers.setSelectedIndex(owner.valbandnumbers);
            CbMin.setValue(new Integer(owner.cbmin)); // cmin eigenvalue for shroedinger output of conduction band
            CbMax.setValue(new Integer(owner.cbmax)); // cbmax eigenvalue for shroedinger output of conduction band
            VbMin.setValue(new Integer(owner.vbmin)); // vmin eigenvalue for shroedinger output of valence band
            VbMax.setValue(new Integer(owner.vbmax)); // vbmax eigenvalue for shroedinger output of valence band
            Structure.setSelected(owner.structure); // Schrodinger structure
            // The checkbox caption is set only here, so a later click changes its state but not
            // its "yes"/"no" text until setValues() runs again.
            Structure.setText(owner.structure ? "yes" : "no");
            Scale.setValue(new Double(owner.scale)); // scale
        }
    }

// update state of ouput in menus
    public void setIncluded(boolean haveShroedinger)
    {
        // Fires on every call, because with null as the old value PropertyChangeSupport never
        // suppresses the event; the new value is this object.
        isIncluded = haveShroedinger;
        changes.firePropertyChange("OUTPUT_BAND_SH",null,this);
    }

    public boolean isIncluded()
    {
        return isIncluded;
    }
}
