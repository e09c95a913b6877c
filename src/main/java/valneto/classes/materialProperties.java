/*
 * Holds a layer's material as an index into NanoEcran2D.materials, plus an alloy function and
 * comments, and writes them out as tagged text. edit builds a tabbed editor. applyUpdates reads
 * its combo box back, passes the update on to the alloy function and comments, and fires a
 * "MATERIAL" change; cancelUpdates resets the combo instead. The change support is shared through
 * ValneTo.CHANGES under "MatPropr": each constructor call replaces that entry, while
 * deserialization reuses it when present.
 */
package valneto.classes;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.layerProperties;

class materialProperties implements layerProperties
{
    private int MaterialIndex;
    private transient Editor editor = null;
    private alloyFunctionProperties funct = new alloyFunctionProperties();
    private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private comments comments = new comments();

    public materialProperties(int i)
    {
        MaterialIndex = i;
        // Overwrites any support an earlier instance put under this key; the three listeners below
        // are attached to this new one.
        ValneTo.CHANGES.put("MatPropr", changes);

        addPropertyChangeListener(ValneTo.menu);
		addPropertyChangeListener(ValneTo.pMenu);
		addPropertyChangeListener(ValneTo.properties);
    }

    public String getAsText()
    {
        String matName = "";
        // For the "metal (zb)" entry only the text before the first space, "metal", is written;
        // every other entry is written as listed, giving for example "\n\t<material-name> metal
        // </material-name>".
        if (getTitle().equals("metal (zb)"))
        {
            matName = getTitle().substring(0, getTitle().indexOf(" "));
        }
        else
        {
            matName = (String) NanoEcran2D.materials.elementAt(MaterialIndex);
        }
        String result = "";
        result = "\n\t<material-name> " + matName + " </material-name>";
        // The alloy-function line is added only when the alloy function yields text, and its body
        // is the function name rather than that text.
        if (funct.getAsText() != null)
            result += ("\n\t<alloy-function> " + funct.getFunctionName() +
                " </alloy-function>");
        return result;
    }

    public String getLogText()
    {
        return "";
    }

    /**
     * Only these three values are written, in the order readObject reads them back. write(int)
     * keeps just the low eight bits of the index and read returns 0 to 255, so only indexes in
     * that range come back unchanged.
     */
    private void writeObject(ObjectOutputStream s) throws IOException
    {
        s.write(MaterialIndex);
        s.writeObject(funct);
        s.writeObject(comments);
    }

    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        MaterialIndex = s.read();
        funct = (alloyFunctionProperties) s.readObject();
        comments = (comments) s.readObject();
        // The change support is transient and is shared through ValneTo.CHANGES under
        // "MatPropr". Reusing the registered one keeps listeners added elsewhere hearing this
        // instance. editor stays null after reading.
        changes = (PropertyChangeSupport) ValneTo.CHANGES.get("MatPropr");
		if (changes == null)
		{
			changes = new PropertyChangeSupport(this);
			ValneTo.CHANGES.put("MatPropr", changes);
			addPropertyChangeListener(ValneTo.menu);
			addPropertyChangeListener(ValneTo.pMenu);
			addPropertyChangeListener(ValneTo.properties);
		}
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        // PropertyChangeSupport accepts the same listener more than once; removing it first means
        // repeated calls never make a listener hear one event twice.
        changes.removePropertyChangeListener(pcl);
        changes.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        changes.removePropertyChangeListener(pcl);
    }

    public comments getComment()
    {
        return comments;
    }

    public alloyFunctionProperties getAlloyFunction()
    {
        return this.funct;
    }

    public JComponent edit()
    {
        // Each call builds a new Editor and stores it in editor, which applyUpdates and
        // cancelUpdates act on; a panel from an earlier call is no longer read.
        JTabbedPane tabs = new JTabbedPane();
        tabs.setFont(ValneTo.F1);
        tabs.setForeground(ValneTo.C1);
        editor = new Editor(this);
        editor.setValues();
        tabs.addTab("Material properties", editor);
        tabs.addTab("Alloy function", funct.edit());
        tabs.setPreferredSize(new Dimension(380, 330));
        return tabs;
    }

    public String toString()
    {
        return "Material properties";
    }

    static class Editor extends JPanel
    {
        public JComboBox MaterialEdit;
        private JLabel comments;
        final materialProperties owner;

        public Editor(materialProperties own)
        {
            owner = own;
            // The combo lists the materials as they are when the panel is made, so its positions
            // match MaterialIndex only while that list is unchanged.
            MaterialEdit = new JComboBox(NanoEcran2D.materials.toArray());
            comments = new JLabel("Material name");
            comments.setFont(ValneTo.F1);
            add(comments);
            add(MaterialEdit);
        }

        public void setValues()
        {
            // JComboBox throws IllegalArgumentException if the stored index is outside the list.
            MaterialEdit.setSelectedIndex(owner.MaterialIndex);
        }
    }

    public String getTitle()
    {
        return (String) NanoEcran2D.materials.elementAt(MaterialIndex);
    }

    public String getFunctionName()
    {
        return funct.getFunctionName();
    }

    public void applyUpdates()
    {
        if (editor != null)
            MaterialIndex = editor.MaterialEdit.getSelectedIndex();
        // The editor is dropped once applied, so a later setMaterialIndex is not read back from it.
        editor = null;
        funct.applyUpdates();
        comments.applyUpdates();
        // With a null old value the event always fires, carrying this object as its new value.
        changes.firePropertyChange("MATERIAL", null, this);
    }

    public void cancelUpdates()
    {
        // Only the selection is reset; the editor is kept, so a later applyUpdates still reads it.
        if (editor != null)
            editor.setValues();
        funct.cancelUpdates();
        comments.cancelUpdates();
    }
    
    public void setMaterialIndex(int i)
    {
    	// Unlike applyUpdates, this fires no change event.
    	this.MaterialIndex = i;
    }
    
    public int getMaterialIndex()
    {
    	return MaterialIndex;
    }
}
