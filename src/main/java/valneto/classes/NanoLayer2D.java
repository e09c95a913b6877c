/*
 * Holds one layer of figures of a single kind (material, doping or quantum) with the properties
 * object and colour that kind needs, plus optional Poisson settings. The constructor and
 * readObject both bind the layer to global ValneTo state: the owning screen, a shared
 * PropertyChangeSupport stored under "NanoLayer2D", and the views listening to the properties.
 * Custom serialization stores the colour, visibility, type, Poisson data, properties and Images in
 * a fixed order. Edits made through dialogs are announced by fire, which passes the layer itself
 * as the new value.
 */
package valneto.classes;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

import valneto.ValneTo;
import valneto.interfaces.layerProperties;
import valneto.interfaces.nProperties;
import valneto.interfaces.nanoFigura;

public class NanoLayer2D implements java.io.Serializable {
    public static final int MATERIAL=1;
    public static final int DOPING=2;
    public static final int QUANTUM=3;
    protected transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Color ElementsColor;
    public Vector Images = new Vector();
    public Vector ActiveImages=new Vector();
    public boolean isActive=true;
    public boolean isVisible=true;
    private layerProperties PR;
    // atribute identificate tipul stratului
    protected boolean havePoisson=false;
    protected poissonProperties poisson=null;
    protected int LayerType=1;
    private NanoEcran2D OwnerEcran;
    public static short[] colors=new short[]{0,51,102,153,204,75,205,255};
    
    public static Color getNewColor(int alpha) {
        short Red=0;
        short Green=0;
        short Blue=0;
        // Each channel's index is random in [0,1) times 7, truncated, so it falls between 0 and 6.
        Red=colors[(int)(Math.random()*(colors.length-1)+0.0)];
        Green=colors[(int)(Math.random()*(colors.length-1)+0.0)];
        Blue=colors[(int)(Math.random()*(colors.length-1)+0.0)];
        return new Color(Red,Green,Blue,alpha);
    }//end getNewColor method
    public NanoLayer2D(int type,int material_index) {
        LayerType=type;
        OwnerEcran=ValneTo.nanoEcran;
        // Material layers are opaque (alpha 255), while doping and quantum layers use alpha 125;
        // any other type leaves PR and the colour null.
        if(type==MATERIAL) { PR=new materialProperties(material_index);ElementsColor=getNewColor(255); }
        else if(type==DOPING) { PR=new impurityProperties();ElementsColor=getNewColor(125); }
        else if(type==QUANTUM){ PR=new quantumProperties();ElementsColor=getNewColor(125); }
        // This replaces any support already in the map, so the most recently constructed layer's
        // support becomes the shared one.
        ValneTo.CHANGES.put("NanoLayer2D",changes);
    }
    /**
     * Specify how to serialize an object.
     * @param out The stream to write the object to.
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(ElementsColor);
        out.writeBoolean(isVisible);
        // write stores one byte, so only the low 8 bits of LayerType survive; readObject reads it
        // back with read in the same position.
        out.write(LayerType);
        
        out.writeBoolean(havePoisson);
        if(havePoisson) out.writeObject(poisson);
        
        out.writeObject(PR);
        // isActive and ActiveImages are not written, so only Images survives a save.
        out.writeObject(Images);
    }
    /**
     Specify how to deserialize an object from a stream.
     @param in Where to read in the object.
     @throws IOException
     @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        OwnerEcran=ValneTo.nanoEcran;
        ElementsColor=(Color)in.readObject();
        isVisible=in.readBoolean();
        // Fields must be read in exactly the order writeObject wrote them.
        LayerType=in.read();
        
        havePoisson=in.readBoolean();
        if(havePoisson) poisson=(poissonProperties)in.readObject();
        
        PR=(layerProperties)in.readObject();
        Images=(Vector)in.readObject();
        // changes is transient, so it is taken from the shared map; layers read back then share
        // one support object with the layer that registered it.
        changes=(PropertyChangeSupport)ValneTo.CHANGES.get("NanoLayer2D");
        if(changes==null) {
            changes = new PropertyChangeSupport(this);
            ValneTo.CHANGES.put("NanoLayer2D",changes);
        }
        PR.addPropertyChangeListener(ValneTo.pMenu);
        PR.addPropertyChangeListener(ValneTo.menu);
        PR.addPropertyChangeListener(ValneTo.properties);
        // Field initializers do not run during deserialization, so ActiveImages would otherwise be
        // null here.
        ActiveImages=new Vector();
    }
    
    public layerProperties getProperties() {return PR;}
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Removing first stops the same listener from being registered twice.
        changes.removePropertyChangeListener(l);
        changes.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l)
    { changes.removePropertyChangeListener(l); }
    
    public int getLayerType() {return LayerType;}
    public void addFigure(nanoFigura fig) { ActiveImages.add(fig);}
    public void remFigure(nanoFigura fig) { ActiveImages.remove(fig);Images.remove(fig);}
    
    public Color getColor() {return ElementsColor;}
    public void setColor(Color newColor){
        // codificam in culoarea straturilor din materiale. culoarea de transparenta 122
        if(LayerType==MATERIAL) ElementsColor=newColor;
        else ElementsColor=new Color(newColor.getRed(),newColor.getGreen(),newColor.getBlue(),122);
        // Every element of both vectors is cast to NanoRegion2D, and a figure present in both gets
        // the colour twice.
        for(int i=0;i<Images.size();i++) { ((NanoRegion2D)Images.elementAt(i)).setColor(ElementsColor);}
        for(int i=0;i<ActiveImages.size();i++) { ((NanoRegion2D)ActiveImages.elementAt(i)).setColor(ElementsColor);}
    }
    public void clear(){Images.clear();ActiveImages.clear();}
    public String getName() {return PR.getTitle();}
    
    public void showEditor(){
        // poisson may be null here when the layer has no Poisson settings.
        nProperties[] p={PR,poisson,PR.getComment()};
        if(OwnerEcran.OwnerProject.showDialog("Layer properties",p)==JOptionPane.OK_OPTION) fire("layer");
    }
    
    /**
     * Tests the poisson object, not havePoisson.
     */
    public boolean isPoisson() {if(poisson!=null) return true; return false;}
    public poissonProperties getPoissonProperties() { return poisson; }
    public void poissonTransform(){
        // Only material layers toggle. Switching off cancels updates and refreshes the table, so
        // the dialog below is skipped; switching on creates new settings with the menu listeners
        // attached.
        if(LayerType==MATERIAL) {
            if(isPoisson()) { poissonProperties temp=poisson;poisson=null;havePoisson=false;temp.cancelUpdates();ValneTo.properties.refreshTable();}
            else { poisson=new poissonProperties(); havePoisson=true;poisson.addPropertyChangeListener(ValneTo.menu);poisson.addPropertyChangeListener(ValneTo.pMenu);}
        }
        if(isPoisson()){
            nProperties[] p={poisson,poisson.getComment()};
            // Cancelling the dialog discards the Poisson settings, including ones that were just
            // created.
            if(OwnerEcran.OwnerProject.showDialog("Poisson boundary condition",p)!=JOptionPane.OK_OPTION){poisson=null;havePoisson=false;}
            ValneTo.properties.refreshTable();
        }
    }
    public void editDoping(){
        // Only the first active region of a doping layer is edited.
        if(LayerType==DOPING && ActiveImages.size()>0) {
            NanoRegion2D reg=(NanoRegion2D)ActiveImages.elementAt(0);
            reg.editDoping();
        }
    }
    /**
     * With a null old value, PropertyChangeSupport fires even if the new value matches.
     */
    public void fire(String message){changes.firePropertyChange(message,null,this);}
    
    
}
