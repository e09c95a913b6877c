/*
 * Read-only tabbed display of the hole and electron model settings of a quantum layer. As a
 * property change listener, it expects the event's new value to be a NanoLayer2D whose properties
 * are quantumProperties. It pushes each model's strings into a panel of labels.
 */
package valneto.classes;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.Editor;

/**
 * Quantum cluster information
 */

public class quantumView extends JTabbedPane implements Editor, PropertyChangeListener {
    private quantumProperties quantum;
    private model holes;
    private model electrons;

    public quantumView() {
        // The second argument picks the band caption: 1 shows the valence-band label, 2 the
        // conduction-band label.
        addTab("Model holes", holes=new model(this, 1));
        addTab("Model electrons", electrons=new model(this, 2));
        setFont(ValneTo.F2); setForeground(ValneTo.C1);
    }

    public void getValues(Object layer) {
        // Both casts must hold, or a ClassCastException is thrown before any label changes.
        quantum=(quantumProperties)((NanoLayer2D) layer).getProperties();
        holes.getValues(quantum.getHoles()); electrons.getValues(quantum.getElectrons());
    }
    /**
     * All fields are labels, so there is nothing to copy back.
     */
    public void setValues() { }

    public void propertyChange(PropertyChangeEvent ev) { getValues(ev.getNewValue()); }

    static class model extends JPanel {
        private JLabel ModelName = new JLabel();
        private JLabel Valence = new JLabel();
        private JLabel jLabel7 = new JLabel("Separation model");
        private JLabel jLabel6 = new JLabel();
        private JLabel Separation = new JLabel();
        private JLabel jLabel5 = new JLabel("Model name");
        private JLabel jLabel9 = new JLabel("Number of eigenvalues per band");
        private JLabel jLabel10 = new JLabel("Maximum energy for eigen states");
        private JLabel jLabel11 = new JLabel("Quantization along axiss");
        private JLabel EigenValues = new JLabel();
        private JLabel EigenStates = new JLabel();
        private JLabel Quantization = new JLabel();
        /**
         * Only 1 selects the valence caption; any other value gives the conduction caption.
         */
        private int ModelType;
        final quantumView view;

        public model(quantumView _view, int type) {
            view=_view;
            // An exception during layout is only printed, leaving a partly filled panel.
            try { ModelType=type; jbInit(); }
            catch(Exception e) { e.printStackTrace(); }
        }

        /**
         * Lays out label pairs in two absolute columns: captions at x=15 and values near x=180,
         * with rows at y=1, 21, 42, 62, 83 and 103.
         */
        private void jbInit() throws Exception {
            jLabel5.setFont(ValneTo.F2);
            jLabel5.setBounds(new Rectangle(15, 1, 62, 17));
            Separation.setBounds(new Rectangle(180, 42, 87, 17));
            jLabel6.setBounds(new Rectangle(15, 21, 126, 17));
            jLabel6.setFont(ValneTo.F2);
            if (ModelType==1) jLabel6.setText("Valence band number");
            else jLabel6.setText("Conduction band numbers");
            jLabel7.setFont(ValneTo.F2);
            jLabel7.setBounds(new Rectangle(15, 42, 93, 17));
            Valence.setBounds(new Rectangle(180, 21, 87, 17));
            ModelName.setBounds(new Rectangle(179, 1, 87, 17));
            // With a null layout, the bounds set before and after this line decide each label's
            // position.
            setLayout(null);
            jLabel9.setBounds(new Rectangle(15, 62, 161, 17));
            jLabel9.setFont(ValneTo.F2);
            jLabel10.setFont(ValneTo.F2);
            jLabel10.setBounds(new Rectangle(15, 83, 161, 17));
            jLabel11.setBounds(new Rectangle(15, 103, 126, 17));
            jLabel11.setFont(ValneTo.F2);
            EigenValues.setBounds(new Rectangle(180, 62, 87, 17));
            EigenStates.setBounds(new Rectangle(180, 83, 87, 17));
            Quantization.setBounds(new Rectangle(180, 103, 87, 17));
            add(Separation, null);
            add(ModelName, null);
            add(Valence, null);
            add(EigenValues, null);
            add(EigenStates, null);
            add(Quantization, null);
            add(jLabel9, null);
            add(jLabel10, null);
            add(jLabel11, null);
            add(jLabel5, null);
            add(jLabel6, null);
            add(jLabel7, null);
        }

        /**
         * Used for both models despite the parameter name; each value label is set from the
         * matching getter.
         */
        public void getValues(quantumModelProperties holes) {
            ModelName.setText(holes.getModelName());
            Valence.setText(holes.getValence());
            Separation.setText(holes.getSeparationModel());
            EigenValues.setText(holes.getNumEigenValues());
            EigenStates.setText(holes.getEigenState());
            Quantization.setText(holes.getQuantumAxis());
        }
    }
}
