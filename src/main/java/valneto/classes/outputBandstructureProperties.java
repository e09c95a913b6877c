/*
 * Holds the bandstructure output settings, edits them in a tabbed Swing panel and writes them as
 * tagged text. edit() builds a new Editor from the fields, applyUpdates() copies the editor back
 * into the fields, and cancelUpdates() refills the editor, each also forwarding to the comments
 * object. There is no inclusion flag here: getAsText() always returns text and getLogText() always
 * reports the output as added. writeObject() and readObject() share one field order.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * This class handles properties for bandstructure output.
 **/
public class outputBandstructureProperties implements nProperties
{
    /**
     * Most recent panel made by edit(); while it is null, applyUpdates() and cancelUpdates() touch
     * only the comments.
     */
    private Editor editor;
    private String directory = "band_struc1"; // destination directory
    /**
     * Index into VALENCE_NUMBERS, which is also the item list of both combo boxes; 0 selects the
     * first entry.
     */
    private int condbandnumbers = 0; // conduction band numbers to plot bandstructure for
    private int valbandnumbers = 0; // valence band numbers to plot bandstructure for
    private boolean potential = true; // include potential in bandstructure output
    private boolean electricfield = false; // incluce electric field in bandstructure output

    protected comments comment = new comments(); // output comments

    /**
     * Each call makes a new Editor filled from the stored fields, so later applyUpdates() calls
     * read only this panel.
     */
    public JComponent edit()
    {
        final JTabbedPane tp = new JTabbedPane();
        tp.setForeground(ValneTo.C1);
        tp.setFont(ValneTo.F1);

        editor = new Editor(this);
        editor.setValues();
        tp.addTab("Output bandstructure",editor);

        tp.addTab(comment.getTitle(),comment.edit());
        return tp;
    }

    /**
    * Returns properties of output as text.
    */
    public String getAsText()
    {
        // With the defaults the text holds "band_struc1" plus the file separator, the first
        // VALENCE_NUMBERS entry for both bands, potential "yes" and electric-field "no".
        return new StringBuffer()
           .append("\n\t<destination-directory> ")
           .append(directory).append(ValneTo.FILE_SEPARATOR)
           .append(" </destination-directory>")
           .append("\n\t<conduction-band-numbers> ")
           .append(quantumModelProperties.VALENCE_NUMBERS[condbandnumbers])
           .append(" </conduction-band-numbers>")
           .append("\n\t<valence-band-numbers> ")
           .append(quantumModelProperties.VALENCE_NUMBERS[valbandnumbers])
           .append(" </valence-band-numbers>")
           .append("\n\t<potential> ")
           .append((potential ? "yes" : "no"))
           .append(" </potential>")
           .append("\n\t<electric-field> ")
           .append((electricfield ? "yes" : "no"))
           .append(" </electric-field>")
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
        return "\t$output-bandstructure has been added";
    }

    /**
    * Writes current properties to the stream.
    */
    private void writeObject(ObjectOutputStream out)
                                                           throws IOException
    {
        out.writeObject(directory);
        // Each band index goes out as a single byte, and read() below returns it as a value from 0
        // to 255, so the stream holds one byte per index.
        out.write(condbandnumbers);
        out.write(valbandnumbers);
        out.writeBoolean(potential);
        out.writeBoolean(electricfield);
        out.writeObject(comment);
    }

    /**
    * Reads(deserialize) properties from stream.
    */
    private void readObject(ObjectInputStream in)
                     throws IOException, ClassNotFoundException
    {
        // Must read in the same order and with the same types as writeObject().
        directory = (String)in.readObject();
        condbandnumbers = in.read();
        valbandnumbers = in.read();
        potential = in.readBoolean();
        electricfield = in.readBoolean();
        comment = (comments)in.readObject();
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
            directory = editor.Directory.getText();
            condbandnumbers = editor.CondBandNumbers.getSelectedIndex();
            valbandnumbers = editor.ValBandNumbers.getSelectedIndex();
            // Potential and ElectricField are private in Editor but reachable here because Editor
            // is nested in this class.
            potential = editor.Potential.isSelected();
            electricfield = editor.ElectricField.isSelected();
        }
        comment.applyUpdates();
    }

    public void cancelUpdates()
    {
        // Refilling from the stored fields discards edits that were not applied.
        if (editor != null)
             editor.setValues();
        comment.cancelUpdates();
    }

/////////////////////////////////////////////////////
// GUI components for output definition
/////////////////////////////////////////////////////
    static class Editor extends JPanel
    {
        private JLabel jLabel11 = new JLabel("Destination directory");
        private JLabel jLabel12 = new JLabel("Conduction band numbers");
        public JTextField Directory = new JTextField();
        private JLabel jLabel14 = new JLabel("Valence band numbers");
        public JComboBox CondBandNumbers = new JComboBox(quantumModelProperties.VALENCE_NUMBERS);
        public JComboBox ValBandNumbers = new JComboBox(quantumModelProperties.VALENCE_NUMBERS);
        private JLabel jLabel15 = new JLabel("Potential");
        /**
         * Its caption is kept as "yes" or "no" by the listener added in Init().
         */
        private JCheckBox Potential = new JCheckBox();
        private JLabel jLabel16 = new JLabel("Electric field");
        private JCheckBox ElectricField = new JCheckBox();
        final outputBandstructureProperties owner;

        /**
         * A failure in Init() is printed and swallowed, leaving a partly built panel.
         */
        public Editor(outputBandstructureProperties bp)
        {
            owner = bp;

            try
            {
                Init();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        private void Init() throws Exception // layout for this GUI
        {
            // With a null layout the panel cannot size itself, so the preferred size is set here
            // and each child gets absolute bounds.
            this.setPreferredSize(new Dimension(280, 170));
            this.setLayout(null);
            jLabel11.setFont(ValneTo.F2);
            jLabel11.setBounds(new Rectangle(12, 20, 115, 17));
            jLabel12.setBounds(new Rectangle(12, 48, 128, 17));
            jLabel12.setFont(ValneTo.F2);
            Directory.setBounds(new Rectangle(170, 20, 96, 21));
            jLabel14.setFont(ValneTo.F2);
            jLabel14.setBounds(new Rectangle(12, 76, 118, 17));
            CondBandNumbers.setBounds(new Rectangle(170, 48, 96, 21));
            ValBandNumbers.setBounds(new Rectangle(170, 76, 96, 21));
            jLabel15.setBounds(new Rectangle(15, 104, 118, 17));
            jLabel15.setFont(ValneTo.F2);
            Potential.setBounds(new Rectangle(170, 104, 93, 17));
            jLabel16.setFont(ValneTo.F2);
            jLabel16.setBounds(15, 132, 100, 17);
            ElectricField.setBounds(170, 132, 93, 17);

        // on state change make appropriate text description
            ActionListener listener = new ActionListener()
            {
                // One listener serves both checkboxes and updates whichever was clicked, found
                // through the event source.
                public void actionPerformed(ActionEvent ev)
                {
                    if (((JCheckBox)ev.getSource()).isSelected())
                        ((JCheckBox)ev.getSource()).setText("yes");
                    else
                        ((JCheckBox)ev.getSource()).setText("no");
                }
            };
            Potential.addActionListener(listener);
            ElectricField.addActionListener(listener);

            this.add(jLabel11, null);
            this.add(Directory, null);
            this.add(CondBandNumbers, null);
            this.add(jLabel12, null);
            this.add(ValBandNumbers, null);
            this.add(jLabel14, null);
            this.add(jLabel15, null);
            this.add(Potential, null);
            this.add(jLabel16);
            this.add(ElectricField);
        }

        public void setValues()
        {
            Directory.setText(owner.directory);
            CondBandNumbers.setSelectedIndex(owner.condbandnumbers);
            ValBandNumbers.setSelectedIndex(owner.valbandnumbers);
            Potential.setSelected(owner.potential); // Potenial
            // setSelected() does not fire an ActionEvent, so the caption is set here explicitly to
            // match the state.
            Potential.setText(owner.potential ? "yes" : "no");
            ElectricField.setSelected(owner.electricfield); // electric field
            ElectricField.setText(owner.electricfield ? "yes" : "no");
        }
    }
}
