/*
 * Holds the strain-minimizer settings: a substrate cluster number and one boundary-condition index
 * for each of the two axes. getAsText() renders them as tags named after the axes from
 * ValneTo.OverAllParams. The editor offers a formatted number field and two combo boxes.
 * applyUpdates() copies these back and fires "STRAIN_MIN_MODEL" through the support stored under
 * "StrainMin" in ValneTo.CHANGES. Serialization writes the three shorts only.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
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

/**
 * Strain minimizer model properties.
 */

public class strainMinModelProperties implements nProperties {
    private short clusternumber=1;
    /**
     * The index into this array is what boundx and boundy store: 0 is periodic, 1 is Neumann, so
     * both default to Neumann.
     */
    private static String [] BOUNDS={"periodic", "Neumann"};
    private short boundx=1;
    private short boundy=1;
    /**
     * Not written by writeObject; readObject restores it from ValneTo.CHANGES.
     */
    private Editor editor; private PropertyChangeSupport changes=new PropertyChangeSupport(this);

    public strainMinModelProperties() { ValneTo.CHANGES.put("StrainMin", changes); }

    public comments getComment() { return null; }
    public String getAsText() {
        // Each index is turned into its name; if the horizontal axis were named x and boundx were
        // 1, the line would be "<boundary-condition-x> Neumann </boundary-condition-x>".
        return new StringBuffer("\n\t<substrate-cluster-number> ").append(clusternumber).append(" </substrate-cluster-number>")
                .append("\n\t<boundary-condition-").append(ValneTo.OverAllParams.getHAxisName()).append("> ").append(BOUNDS[boundx]).append(" </boundary-condition-").append(ValneTo.OverAllParams.getHAxisName()).append(">")
                .append("\n\t<boundary-condition-").append(ValneTo.OverAllParams.getVAxisName()).append("> ").append(BOUNDS[boundy]).append(" </boundary-condition-").append(ValneTo.OverAllParams.getVAxisName()).append(">")
                .toString();
    }
    public String getLogText() { return ""; }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Read back by readObject in the same order: cluster number, then x, then y.
        out.writeShort(clusternumber); out.writeShort(boundx); out.writeShort(boundy);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        clusternumber=in.readShort(); boundx=in.readShort(); boundy=in.readShort();

        changes=(PropertyChangeSupport) ValneTo.CHANGES.get("StrainMin");
        // No listeners are attached here; any earlier ones survive only through the shared
        // instance.
        if ( changes==null ) { changes=new PropertyChangeSupport(this); ValneTo.CHANGES.put("StrainMin", changes); }
    }

    public JComponent edit() { editor=new Editor(this); editor.setValues(); return editor; }
    public String getTitle() { return ""; }
    public void applyUpdates() {
        if ( editor!=null ) {
            // On a parse error the message is shown but the method goes on. getValue then returns
            // the last committed value, so the old number is kept.
            try { editor.ClusterNumber.commitEdit(); }
            catch( ParseException ex2) { JOptionPane.showMessageDialog(editor, "Expect format number"); }
            // Narrowing to short wraps large inputs, e.g. 70000 becomes 4464.
            clusternumber=((Number)editor.ClusterNumber.getValue()).shortValue();
            // Combo indices follow BOUNDS, so they are stored directly as boundary codes.
            boundx=(short) editor.BoundX.getSelectedIndex();
            boundy=(short) editor.BoundY.getSelectedIndex();
        }
        // Fires even when no editor exists, so listeners are notified on every apply.
        changes.firePropertyChange("STRAIN_MIN_MODEL", null, this);
    }
    public void cancelUpdates() { if ( editor!=null ) editor.setValues(); }
    public void addPropertyChangeListener(PropertyChangeListener lis) {
        changes.removePropertyChangeListener(lis); changes.addPropertyChangeListener(lis);
    }
    public void removePropertyChangeListener(PropertyChangeListener lis) { changes.removePropertyChangeListener(lis); }

    static class Editor extends JPanel {
        private JLabel jLabel11;
        private JLabel jLabel12;
        private JLabel jLabel13;
        public JFormattedTextField ClusterNumber;
        public JComboBox BoundX;
        public JComboBox BoundY;
        final strainMinModelProperties owner;

        public Editor(strainMinModelProperties _owner) {
            owner=_owner;
            jLabel11=new JLabel("Substrate cluster number");
            // The axis names are read once here; a later rename does not update an open editor.
            jLabel12=new JLabel(new StringBuilder("Boundary condition ").append(ValneTo.OverAllParams.getHAxisName()).toString());
            jLabel13=new JLabel(new StringBuilder("Boundary condition ").append(ValneTo.OverAllParams.getVAxisName()).toString());
            ClusterNumber=new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
            // Both boxes list the same BOUNDS entries, so their indices share one meaning.
            BoundX=new JComboBox(BOUNDS); BoundY=new JComboBox(BOUNDS);
            try { Init(); } catch(Exception ex) { ex.printStackTrace(); }
        }

        private void Init() throws Exception {
            // A null layout, so the bounds below alone place each component.
            setPreferredSize(new Dimension(50, 50)); setLayout(null);
            jLabel11.setFont(ValneTo.F1); jLabel11.setBounds(new Rectangle(12, 20, 145, 17));
            jLabel12.setBounds(new Rectangle(12, 49, 125, 17)); jLabel12.setFont(ValneTo.F1);
            jLabel13.setBounds(new Rectangle(12, 82, 125, 17)); jLabel13.setFont(ValneTo.F1);
            ClusterNumber.setBounds(new Rectangle(167, 20, 63, 21));
            BoundX.setBounds(new Rectangle(166, 49, 96, 21));
            BoundY.setBounds(new Rectangle(166, 82, 96, 21));
            add(ClusterNumber, null); add(BoundX, null); add(BoundY, null);
            add(jLabel12, null); add(jLabel13, null); add(jLabel11, null);
        }
        public void setValues() {
            // The short is widened to an Integer so the formatted field holds an integer value.
            ClusterNumber.setValue(new Integer(owner.clusternumber)); BoundX.setSelectedIndex(owner.boundx); BoundY.setSelectedIndex(owner.boundy);
        }
    }
}
