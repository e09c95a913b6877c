/*
 * Shows a region's doping settings read-only in a single "Doping function" tab. A property-change
 * event, or a direct getValues call, hands over an object that is cast to NanoRegion2D, and its
 * doping properties are copied into labels of the inner panel. setValues is empty, so nothing
 * shown here flows back to the region.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.Editor;

public class dopingView extends JTabbedPane implements Editor,PropertyChangeListener {
    private dopingPane pane;

    public dopingView() {
        // The panel keeps a back-reference to this view, and the assignment inside addTab stores
        // the panel in pane for getValues.
        addTab("Doping function",pane = new dopingPane(this));
        setFont(ValneTo.F2);
        setForeground(ValneTo.C1);
    }

    static class dopingPane extends JPanel {
        private JLabel Exclude;
        private JLabel Concentration;
        private JLabel Pos2;
        private JLabel Pos1;
        private JLabel jLabel9;
        private JLabel jLabel11;
        private JLabel jLabel8;
        private JLabel jLabel12;
        private JLabel jLabel13;
        private JLabel Exclude1;
        private JLabel Exclude2;
        /**
         * Holds the last non-null doping read. A later region without doping blanks the labels but
         * leaves this field as it was.
         */
        private dopingProperties doping;
        final dopingView view;

        public dopingPane(dopingView view) {
            this.view = view;
            Exclude = new JLabel();
            Concentration = new JLabel();
            Pos2 = new JLabel();
            Pos1 = new JLabel();
            jLabel9 = new JLabel("Position");
            jLabel11 = new JLabel("Doping concentration");
            jLabel8 = new JLabel("Exclude materials");
            jLabel12 = new JLabel("Base function 1");
            jLabel13 = new JLabel("Base function 2");
            Exclude1 = new JLabel();
            Exclude2 = new JLabel();
            doping=null;
            // A failure in jbInit is only printed, so construction still returns a panel whose
            // labels may be unplaced.
            try {
                jbInit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            jLabel8.setBounds(new Rectangle(15, 40, 96, 17));
            jLabel8.setFont(ValneTo.F2);
            jLabel11.setFont(ValneTo.F2);
            jLabel11.setBounds(new Rectangle(15, 1, 111, 17));
            jLabel9.setFont(ValneTo.F2);
            jLabel9.setBounds(new Rectangle(16, 21, 70, 17));
            Pos1.setBounds(new Rectangle(129, 19, 50, 21));
            Pos2.setBounds(new Rectangle(184, 19, 50, 21));
            Concentration.setBounds(new Rectangle(129, 1, 65, 17));
            Exclude.setBounds(new Rectangle(129, 40, 100, 21));
            // With no layout manager each label sits at its own bounds. The preferred size 340x114
            // tells enclosing layouts how much room to reserve, since a null layout computes none.
            setLayout(null);
            setPreferredSize(new Dimension(340, 114));
            jLabel12.setFont(ValneTo.F2);
            jLabel12.setBounds(new Rectangle(15, 64, 96, 17));
            jLabel13.setBounds(new Rectangle(15, 83, 96, 17));
            jLabel13.setFont(ValneTo.F2);
            Exclude1.setBounds(new Rectangle(129, 64, 100, 21));
            Exclude2.setBounds(new Rectangle(129, 83, 100, 21));
            add(Concentration, null);
            add(Pos1, null);
            add(Pos2, null);
            add(jLabel9, null);
            add(Exclude1, null);
            add(jLabel12, null);
            add(jLabel13, null);
            add(Exclude2, null);
            add(jLabel8, null);
            add(Exclude, null);
            add(jLabel11, null);
        }

        /**
         * f must be a NanoRegion2D, and any other type throws ClassCastException. The position's x
         * and y are shown separately, each converted with String.valueOf.
         */
        public void getValues(Object f) {
            if(((NanoRegion2D)f).getDoping()!=null) {
                doping=((NanoRegion2D)f).getDoping();
                Concentration.setText(doping.getConcentration());
                Pos1.setText(String.valueOf(doping.getPosition().getX()));
                Pos2.setText(String.valueOf(doping.getPosition().getY()));
                Exclude.setText(doping.getExcludedMaterials());
                Exclude1.setText(doping.getFunction1());
                Exclude2.setText(doping.getFunction2());
            }
            else {
                // Without doping, both base functions read "constant" rather than blank.
                Concentration.setText("");
                Pos1.setText("");
                Pos2.setText("");
                Exclude.setText("");
                Exclude1.setText("constant");
                Exclude2.setText("constant");
            }
        }
    }

    public void getValues(Object f) {
        pane.getValues(f);
    }

    public void setValues() {
    }

    /**
     * Only the event's new value is used and the property name is ignored, so every event sent to
     * this listener must carry a NanoRegion2D.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        getValues(ev.getNewValue());
    }
}
