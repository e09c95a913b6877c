/*
 * Holds the quantum-cluster settings: an activation flag, a hole model (type 1), an electron model
 * (type 2) and a comments object. Every change is announced as a "QUANTUM" event with this object
 * as the new value. The events go through a PropertyChangeSupport that is shared via
 * ValneTo.CHANGES under "quantum". edit() builds a tabbed editor from this class's own panel and
 * the two model editors. applyUpdates() copies the panel state back, then delegates to the models
 * and comment, then refreshes the output and layers table. Custom serialization writes the flag,
 * both models and the comment in a fixed order.
 */
package valneto.classes;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.layerProperties;

/**
 * Quantum cluster properties
 * 
 * Model for quantum hole/electron
 * @see valneto.classes.quantumModelProperties
 */
public class quantumProperties implements layerProperties {
    private quantumModelProperties ModelHoles=new quantumModelProperties(1);
    private quantumModelProperties ModelElectrons=new quantumModelProperties(2);
    private boolean Active=true;
    /**
     * Not serialized: readObject takes the shared instance from ValneTo.CHANGES or creates
     * one, so listeners survive a reload.
     */
    private Editor editor; private transient PropertyChangeSupport changes=new PropertyChangeSupport(this);
    private comments comment=new comments();

    public quantumProperties() {
        // The support is registered before the first event fires, so the menus added here already
        // receive the initial "QUANTUM" event.
        ValneTo.CHANGES.put("quantum", changes); addPropertyChangeListener(ValneTo.menu); addPropertyChangeListener(ValneTo.pMenu);
        changes.firePropertyChange("QUANTUM", null, this);
    }

    public JComponent edit() {
        JTabbedPane res=new JTabbedPane(); res.setForeground(ValneTo.C1); res.setFont(ValneTo.F1);
        res.addTab("General", editor=new Editor(this));
        res.addTab("Quantum model holes", ModelHoles.edit());
        res.addTab("Quantum model electrons", ModelElectrons.edit());

        // Called after the tabs are built so the radio buttons match the current flag before the
        // pane is shown.
        editor.setValues(); return res;
    }

    public void addPropertyChangeListener(PropertyChangeListener lis) {
        // Removing first keeps a listener registered once even when it is added again, for example
        // by readObject after the constructor already added it.
        changes.removePropertyChangeListener(lis); changes.addPropertyChangeListener(lis);
    }
    public void removePropertyChangeListener(PropertyChangeListener lis) { changes.removePropertyChangeListener(lis); }

    public boolean isActive() { return Active; }
    public String getAsText() {
        // The tag states deactivation, so the flag is inverted: Active=true yields
        // "<deactivate-cluster> no </deactivate-cluster>".
        return new StringBuffer("\n\t<deactivate-cluster> ").append(Active?"no":"yes").append(" </deactivate-cluster>").toString();
    }
    public String getLogText() { return ""; }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order here must match readObject exactly: boolean, holes, electrons, comment.
        out.writeBoolean(Active); out.writeObject(ModelHoles); out.writeObject(ModelElectrons); out.writeObject(comment);
    }
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Active=in.readBoolean(); ModelHoles=(quantumModelProperties) in.readObject(); ModelElectrons=(quantumModelProperties) in.readObject(); comment=(comments) in.readObject();

        // Reusing the instance already in ValneTo.CHANGES keeps the listeners attached to it; only
        // when none exists is a new one created and the menus attached.
        changes=(PropertyChangeSupport) ValneTo.CHANGES.get("quantum");
        if (changes==null) {
            ValneTo.CHANGES.put("quantum", changes=new PropertyChangeSupport(this)); addPropertyChangeListener(ValneTo.menu); addPropertyChangeListener(ValneTo.pMenu);
        }
        changes.firePropertyChange("QUANTUM", null, this);
    }

    public boolean haveBandShroedinger() {
        // True when the hole model has type 3 or the electron model has type 2; the two models are
        // tested with different type numbers.
        if ( ModelHoles.getModelType()==3 || ModelElectrons.getModelType()==2 ) return true;
        return false;
    }
    public boolean haveKP() {
        // True for hole model types 1 or 2, or electron model type 1.
        if ( ModelHoles.getModelType()==1 || ModelHoles.getModelType()==2 || ModelElectrons.getModelType()==1 ) return true;
        return false;
    }
    public void fireEvent() { changes.firePropertyChange("QUANTUM", null, this); }

///////////////////////////////////////////////////
/// Quantum objects
    public quantumModelProperties getHoles() { return ModelHoles; }
    public quantumModelProperties getElectrons() { return ModelElectrons; }
    public void setActive(boolean value) {
        Active=value; changes.firePropertyChange("QUANTUM", null, this);
    }
    public String getTitle() { if (Active) return "Quantum region: active"; else return "Quantum region: inactive"; }
    public void applyUpdates() {
        // The button held in yes is the one labelled "no" beside "Deactivate cluster", so
        // selecting it means active. setActive also fires the "QUANTUM" event.
        if (editor!=null) setActive(editor.yes.isSelected());
        ModelHoles.applyUpdates(); ModelElectrons.applyUpdates();
        comment.applyUpdates();
        // Runs only after every model and the comment have applied their edits, so the output
        // reflects the new values.
        ValneTo.nanoEcran.updateOutput();
        // The layers table shows the state, as after the activation menu item.
        ValneTo.properties.refreshTable();
    }
    /**
     * Reverts each editor to the stored values without firing any event.
     */
    public void cancelUpdates() { if (editor!=null) editor.setValues(); ModelHoles.cancelUpdates(); ModelElectrons.cancelUpdates(); comment.cancelUpdates(); }
    public String toString() { return "Quantum properties"; }
    public comments getComment() { return comment; }

/////////////////////////////////////////////////////////
/// my editor
    static class Editor extends JPanel {
        public JRadioButton yes;
        public JRadioButton no;
        final quantumProperties owner;

        public Editor(quantumProperties _owner) {
            owner=_owner;
            // The captions are crossed on purpose: the question is "Deactivate cluster", so yes
            // (active) is captioned "no".
            yes=new JRadioButton("no"); no=new JRadioButton("yes");
            JLabel temp;
            add(temp=new JLabel("Deactivate cluster")); temp.setFont(ValneTo.F1);
            yes.setFont(ValneTo.F1); no.setFont(ValneTo.F1);
            add(yes); add(no);
            // The group makes the two buttons mutually exclusive, so applyUpdates only needs to
            // test yes.
            ButtonGroup bg=new ButtonGroup(); bg.add(yes); bg.add(no);
        }

        public void setValues() {
            if ( ! owner.Active ) no.setSelected(true);
            else yes.setSelected(true);
        }
    }
}
