/*
 * Holds the simulation flow-control settings and renders them as tagged lines through getAsText.
 * edit builds three tabs: this class's Editor, the strain-minimization model and the comments.
 * applyUpdates and cancelUpdates also forward to the nested model and comments. Serialization
 * writes the fields in a fixed order and, on reading, reattaches to the PropertyChangeSupport
 * already registered under "Flow" or registers a new one.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Simulation flow-control settings. Editor changes reach the fields only through applyUpdates,
 * which then notifies listeners on the "Flow" entry of ValneTo.CHANGES.
 */
public class flowControlProperties implements nProperties {
    /**
     * Null until edit is called. Until then, applyUpdates and cancelUpdates skip the editor and
     * only handle the nested objects.
     */
    private Editor w;
    /**
     * A 1-based scheme number. The editor combo holds 1 to 20 at indexes 0 to 19, so the default 2
     * shows as index 1.
     */
    protected short flowscheme = 2;
    /**
     * Index into STRAINS, from 0 to 3; 1 means "strain-minimization".
     */
    protected int strain = 0;
    protected String rawdirectory = "raw_data1";
    protected boolean rawpotential = false;
    protected boolean rawfermi = false;
    protected int rawsweep = 0;
    protected comments comment = new comments();
    /**
     * The array order defines the stored strain index, so entries must not be reordered or
     * inserted before existing ones.
     */
    private static String[] STRAINS = {"homogeneous-strain", "strain-minimization", "raw-strain-in", "zero-strain-amorphous"};
    protected strainMinModelProperties StrainMinModel = new strainMinModelProperties();
    /**
     * Kept so that the Strain combo's listener can enable or disable the second tab.
     */
    JTabbedPane p;
    /**
     * Not written by writeObject; readObject takes it from ValneTo.CHANGES instead.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);


    /**
     * Each call builds a new tab pane and editor and replaces p and w. setValues runs only after
     * all tabs exist, because selecting the strain index fires the combo's listener, which enables
     * or disables tab 1 of p.
     */
    public JComponent edit() {
        p=new JTabbedPane();
        p.addTab("Simulation flow control",w = new flowControlProperties.Editor(this));
        p.addTab("Strain minimization model",StrainMinModel.edit());
        p.addTab(comment.getTitle(),comment.edit());
        p.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        w.setValues();
        p.setFont(ValneTo.F1);
        p.setForeground(ValneTo.C1);
        return p;
    }

    public flowControlProperties() {
        // Each new instance puts its own support under "Flow", and readObject later looks it up by
        // that key.
        ValneTo.CHANGES.put("Flow",changes);
    }

    /**
     * Booleans become yes or no and strain becomes its name. With the defaults, the first line is
     * "<flow-scheme> 2 </flow-scheme>".
     */
    public String getAsText() {
        // The directory is written with ValneTo.FILE_SEPARATOR appended after the stored text.
        return "\n" + "\t" + "<flow-scheme> " + flowscheme + " </flow-scheme>" +
                "\n" + "\t" + "<strain-calculation> " + STRAINS[strain] + " </strain-calculation>" +
                "\n" + "\t" + "<raw-directory-in> " + rawdirectory + ValneTo.FILE_SEPARATOR + " </raw-directory-in>" +
                "\n" + "\t" + "<raw-potential-in> " + (rawpotential ? "yes" : "no") + " </raw-potential-in>" +
                "\n" + "\t" + "<raw-fermi-in> " + (rawfermi ? "yes" : "no") + " </raw-fermi-in>" +
                "\n" + "\t" + "<raw-sweep-index-in> " + rawsweep + " </raw-sweep-index-in>";
    }

    public String getLogText() {
        return "";
    }

    public comments getComment() {
        return comment;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeShort(flowscheme);
        // write(int) stores only the low byte, so strain and rawsweep round-trip only within 0 to
        // 255. readObject must read the fields in exactly this order.
        stream.write(strain);
        stream.writeObject(rawdirectory);
        stream.writeBoolean(rawpotential);
        stream.writeBoolean(rawfermi);
        stream.write(rawsweep);
        stream.writeObject(StrainMinModel);
        stream.writeObject(comment);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        flowscheme = stream.readShort();
        strain = stream.read();
        rawdirectory = (String) stream.readObject();
        rawpotential = stream.readBoolean();
        rawfermi = stream.readBoolean();
        rawsweep = stream.read();
        StrainMinModel = (strainMinModelProperties) stream.readObject();
        comment = (comments) stream.readObject();
        // Reattaching sends events from a deserialized instance to the listeners registered under
        // "Flow". A new support is created and registered only when none exists.
        changes = (PropertyChangeSupport) ValneTo.CHANGES.get("Flow");
        if (changes == null) {
            changes = new PropertyChangeSupport(this);
            ValneTo.CHANGES.put("Flow", changes);
        }
    }

    public strainMinModelProperties getStrainMinModel() {
        // Returns the model only when strain-minimization is selected and null otherwise, so
        // callers must check for null.
        if (strain == 1) return StrainMinModel;
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Removing first means a listener added twice is registered once and notified once per
        // event.
        changes.removePropertyChangeListener(l);
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public String getFlowScheme() {
        return String.valueOf(flowscheme);
    }

    public String getStrain() {
        return STRAINS[strain];
    }

    public String getTitle() {
        return "";
    }

    public void applyUpdates() {
        if (w != null) {
            try {
                // A parse failure is reported but applying continues. getValue then still holds
                // the last committed value, so rawsweep keeps the earlier valid number.
                w.RawSweep.commitEdit();
            } catch (ParseException ex) {
                JOptionPane.showMessageDialog(w,"Expect number format");
            }
            // Combo index 0 is scheme 1, so index 1 gives flowscheme 2.
            flowscheme = (short) (w.FlowScheme.getSelectedIndex() + 1);
            strain = w.Strain.getSelectedIndex();
            rawdirectory = w.RawDirectory.getText();
            rawpotential = w.RawPotential.isSelected();
            rawfermi = w.RawFermi.isSelected();
            rawsweep = ((Number) w.RawSweep.getValue()).intValue();
        }
        StrainMinModel.applyUpdates();
        comment.applyUpdates();
        // With a null old value the event is always delivered; the new value is this object.
        changes.firePropertyChange("FLOW_CONTROLS", null, this);
    }

    public void cancelUpdates() {
        // Restores the editor from the stored fields, discarding edits that were not applied.
        if (w != null) {
            w.setValues();
        }
        StrainMinModel.cancelUpdates();
        comment.cancelUpdates();
    }


    /**
     * The outer class reads this editor's private components directly in applyUpdates.
     */
    static class Editor extends JPanel {
        private JLabel jLabel9;
        private JLabel jLabel11;
        private JLabel jLabel8;
        private JLabel jLabel10;
        private JLabel jLabel14;
        private JComboBox Strain;
        private JTextField RawDirectory;
        private JFormattedTextField RawSweep;
        private JComboBox FlowScheme;
        private JCheckBox RawPotential;
        private JLabel jLabel12;
        private JCheckBox RawFermi;
        final flowControlProperties properties;

        public Editor(flowControlProperties obj) {
            properties = obj;
            jLabel9 = new JLabel("Raw directory in ");
            jLabel11 = new JLabel("Flow scheme");
            jLabel8 = new JLabel("Raw potential in");
            jLabel10 = new JLabel("Raw sweep index in");
            jLabel14 = new JLabel("Strain calculation");
            Strain = new JComboBox(STRAINS);
            RawDirectory = new JTextField();
            RawSweep = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
            FlowScheme = new JComboBox();
            RawPotential = new JCheckBox();
            jLabel12 = new JLabel("Raw fermi in");
            RawFermi = new JCheckBox();
            try {
                jbInit();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            // The items are the numbers 1 to 20, so item index i-1 holds scheme i.
            for (int i = 1; i <= 20; i++) {
                FlowScheme.addItem(new Integer(i));
            }

            jLabel8.setBounds(new Rectangle(10, 73, 88, 17));
            jLabel8.setFont(ValneTo.F1);
            jLabel11.setFont(ValneTo.F1);
            jLabel11.setBounds(10, 21, 98, 17);
            jLabel9.setFont(ValneTo.F1);
            jLabel9.setBounds(10, 47, 92, 17);
            setLayout(null);
            setPreferredSize(new Dimension(340, 200));
            jLabel10.setFont(ValneTo.F1);
            jLabel10.setBounds(10, 124, 120, 17);
            jLabel14.setBounds(10, 150, 98, 17);
            jLabel14.setFont(ValneTo.F1);
            Strain.setBounds(174, 150, 150, 21);
            RawDirectory.setBounds(174, 47, 90, 21);
            RawSweep.setBounds(174, 124, 64, 21);
            FlowScheme.setBounds(174, 16, 64, 21);
            // Keeps each checkbox's text as yes or no, matching what getAsText writes.
            java.awt.event.ActionListener a = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (((JCheckBox) ev.getSource()).isSelected())
                        ((JCheckBox) ev.getSource()).setText("yes");
                    else
                        ((JCheckBox) ev.getSource()).setText("no");
                }
            };
            // the strain minimization tab is only usable with "strain-minimization"
            Strain.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    JComboBox s = (JComboBox) ev.getSource();
                    // Tab index 1 is the strain-minimization tab because edit adds it second.
                    if (s.getSelectedIndex() != 1) {
                        properties.p.setEnabledAt(1,false);
                    }
                    else {
                        properties.p.setEnabledAt(1,true);
                    }
                }
            });
            RawPotential.setBounds(174, 69, 70, 25);
            RawFermi.setBounds(174, 95, 70, 25);
            RawPotential.addActionListener(a);
            RawFermi.addActionListener(a);
            jLabel12.setFont(ValneTo.F1);
            jLabel12.setBounds(10, 98, 88, 17);
            add(jLabel11, null);
            add(RawDirectory, null);
            add(jLabel9, null);
            add(jLabel8, null);
            add(Strain, null);
            add(jLabel10, null);
            add(RawSweep, null);
            add(jLabel14, null);
            add(jLabel12, null);
            add(FlowScheme, null);
            add(RawPotential, null);
            add(RawFermi, null);
        }

        /**
         * Strain is set first, which fires the tab-enabling listener. flowscheme must be 1 to 20,
         * since an index flowscheme-1 above 19 makes setSelectedIndex throw
         * IllegalArgumentException.
         */
        public void setValues() {
            Strain.setSelectedIndex(properties.strain);
            FlowScheme.setSelectedIndex(properties.flowscheme - 1);
            RawDirectory.setText(properties.rawdirectory);
            RawPotential.setSelected(properties.rawpotential);
            RawPotential.setText(properties.rawpotential ? "yes" : "no");
            RawFermi.setSelected(properties.rawfermi);
            RawFermi.setText(properties.rawfermi ? "yes" : "no");
            // Stored as an Integer, which applyUpdates reads back through Number.
            RawSweep.setValue(new Integer(properties.rawsweep));
        }
    }
}
