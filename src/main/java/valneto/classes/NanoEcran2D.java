package valneto.classes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeSupport;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.NumberFormatter;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

/**
 *  Here is the area where all the 2D digitized geometries of the structure are editted.
 */

public class NanoEcran2D extends JComponent implements MouseMotionListener, java.beans.PropertyChangeListener, Externalizable, UndoableEditListener {
    /** this field is set when one need to edit (draw) the structure */
    public static final short EDIT_ECRAN = 1;

    /** this field is set when one adds regions to the grid area */
    public static final short GRID_REGION_ECRAN=2;

    /** this is the formatter for the double fields of the nanoproperty editor */
    public static NumberFormatter DOUBLE_FORMATTER = new NumberFormatter(new DecimalFormat("0.00###"));

    /** this is the formatter for the integer fields of the nanoproperty editor */
    public static NumberFormatter INTEGER_FORMATTER = new NumberFormatter(new DecimalFormat("###"));

    /**
     * nanoToolBar.RESET selects; nanoFigura.RECTANGLE, ELLIPSE and TRIANGLE draw that figure.
     */
    private int ImageType;

    private int  Mouse_X = 0, 
    Mouse_Y = 0;
    /**
     * This is the point of the single selected figure being moved while its state is EDIT_STATE.
     */
    private NanoPoint2D ActivePoint = null;
    private NanoLayer2D ActiveLayer = null;

    /** this vector hold all the layers */
    public Vector Layers = new Vector();

    /** holds an instance of the owner project */
    public ValneTo OwnerProject = null;

    /** this vector holds the names of all available materials */
    public static final Vector materials = new Vector();

    /**
     * These are model units per pixel, zoom divided by the divisions.
     */
    private double x_unit = 0.0, 
    y_unit = 0.0;

    /** this is the number of divisions on the o_x axis */
    public short x_div = 40;

    /** this is the number of divisions on the o_y axis */
    public short y_div = 40;

    private boolean SelectArea = false;
    private Point Anchor = new Point();
    private Rectangle SelectBounds = new Rectangle();
    /**
     * Dashes 3 pixels long with 3-pixel gaps.
     */
    private static float[] dash = { 3.0f };
    private static BasicStroke selectStroke = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,3.0f, dash, 0.0f);
    private Vector Buffer =  new Vector();
    private transient UndoManager manager = new UndoManager();
    /** this object is used to notify the other components for changes */
    public java.beans.PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /** the sorted  set of all x grid lines entered in the structure */
    public TreeSet H_GRID = new TreeSet();

    /** the sorted  set of all y grid lines entered in the structure */
    public TreeSet V_GRID = new TreeSet();

    private int State=EDIT_ECRAN;
    private Rectangle Selection;

    /**
     * this method has to be used instead of the constructor to get a new instance of the class
     * @param np - an instance of the owner project
     * @param options - the overall properties
     * @return the new screen
     */
    public static NanoEcran2D getNewInstance(ValneTo np,nanoOverAllParams options){
        // These setters act on shared static formatters; repeating them has no further effect.
        DOUBLE_FORMATTER.setAllowsInvalid(false);
        INTEGER_FORMATTER.setAllowsInvalid(false);
        // The list is static and filled only by the first instance. After sorting, a material
        // index refers to the alphabetical position, so adding a name can shift the index of
        // existing names.
        if (materials.size()==0){
            materials.add("metal (zb)");
            materials.add("wz-metal");
            materials.add("Si");
            materials.add("Ge");
            materials.add("SiO2");
            materials.add("Si(1-x)Ge(x)");
            materials.add("GaAs");
            materials.add("AlAs");
            materials.add("InAs");
            materials.add("GaP");
            materials.add("AlP");
            materials.add("InP");
            materials.add("GaSb");
            materials.add("AlSb");
            materials.add("InSb");                                                        
            materials.add("GaN(zb)");
            materials.add("AlN(zb)");
            materials.add("InN(zb)");
            materials.add("GaN");
            materials.add("AlN");
            materials.add("InN");
            materials.add("Al(x)Ga(1-x)As");
            materials.add("In(x)Ga(1-x)As");
            materials.add("Al(x)In(1-x)As");
            materials.add("Ga(x)In(1-x)P");
            materials.add("Al(x)In(1-x)P");
            materials.add("Al(x)Ga(1-x)P");
            materials.add("Ga(x)In(1-x)Sb");
            materials.add("Al(x)In(1-x)Sb");
            materials.add("Al(x)Ga(1-x)Sb");
            materials.add("GaAs(1-x)Sb(x)");
            materials.add("In(x)As(1-x)Sb");
            materials.add("AlAs(x)Sb(1-x)");
            materials.add("GaAs(1-x)P(x)");
            materials.add("InAs(x)P(1-x)");
            materials.add("AlAs(x)P(1-x)");
            materials.add("GaP(x)Sb(1-x)");
            materials.add("InP(x)Sb(1-x)");
            materials.add("AlP(x)Sb(1-x)");
            materials.add("Ga(x)In(1-x)N(zb)");
            materials.add("Al(x)Ga(1-x)N(zb)");
            materials.add("Al(x)In(1-x)N(zb)");
            materials.add("GaAs(1-x)N(zb)(x)");
            materials.add("GaP(1-x)N(zb)(x)");
            materials.add("InP(1-x)N(zb)(x)");
            materials.add("InAs(1-x)N(zb)(x)");
            materials.add("Ga(x)In(1-x)N");
            materials.add("Al(x)Ga(1-x)N");
            materials.add("Al(x)In(1-x)N");
            materials.add("air");
            
            /** specific phosphides */
            materials.add("(Al(x)Ga(1-x))0.51In0.49P");
            
            /** specific phosphides */
            materials.add("(GaAs)(1-x)(Ga0.51In0.49P)(x)");
            materials.add("(InP)(1-x)(Ga0.47In0.53As)(x)");
     
            // Strings are sorted in natural order, which is case-sensitive and compares character
            // codes.
            Collections.sort(materials);
        }
        return new NanoEcran2D(np,options);
    }

    /**
     * This is private so the shared materials list is filled before any screen exists.
     */
    private NanoEcran2D(ValneTo np, nanoOverAllParams options){
        OwnerProject = np;
        this.addPropertyChangeListener(OwnerProject.getActions());
        this.enableMenus();
        OwnerProject.getOverAllProperties().addPropertyChangeListener(this);

        this.addMouseMotionListener(this);
        this.addMouseListener(new nanoMouseListener(this));
        this.addKeyListener(new nkeyListener(this));
        // x_unit is model units per pixel. With zoom 20 and 40 divisions it is 0.5, so a maxX of
        // 100 gives a preferred width of 100/0.5+40 = 240 pixels.
        x_unit = (double)options.getXZoom()/x_div;
        y_unit = (double)options.getYZoom()/y_div;
        this.setPreferredSize(new Dimension(
                (int)(options.getMaxX()/this.getXUnit()+40),
                (int)(options.getMaxY()/this.getYUnit()+40)));
        // A later screen replaces the one registered earlier under this key.
        ValneTo.CHANGES.put("NanoEcran2D", changes);
    }
     
    /**
     * Externalizable needs a public no-arg constructor. Screens for editing are made through
     * getNewInstance.
     */
    public NanoEcran2D(){ }

    //externalization stuff
    public void writeExternal(ObjectOutput out) throws IOException{
        // Selected figures are returned to the layer first, so the saved layers hold no selection.
        // This also clears the on-screen selection and fires the menu updates.
        freeImages();
        out.writeObject(Layers);
    }
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Only the layers are restored. Every other field keeps what the no-arg constructor left,
        // including a null OwnerProject.
        Layers = (Vector)in.readObject();
    }
    //end externalization stuff

    /**
     * sets the screen state to the provided state
     * @param state
     */
    public void setEcranState(int state){
        State = state;
        OwnerProject.updateAxis();
        repaint();
    }

    /**
     * returns the current screen state
     */
    public int getEcranState(){
        return State;
    }

    private void enableMenus(){
        // With a null old value, PropertyChangeSupport always delivers the event.
        changes.firePropertyChange("OVERALL_MENU", null, new Boolean(true));
        changes.firePropertyChange("OUTPUT_MENU", null, new Boolean(true));
        changes.firePropertyChange("VIEW_MODE", null, new Boolean(true));
        changes.firePropertyChange("NEW_LAYER",null, new Boolean(true));
        changes.firePropertyChange("ZOOM", null, new Boolean(true));
        changes.firePropertyChange("GRID_REGIONS", null, new Boolean(true));
        changes.firePropertyChange("EDIT_REGIONS", null, new Boolean(true));
    }

    /**
     * adds a property change listener
     * @param lis - the listener to add
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener lis){
        // PropertyChangeSupport accepts the same listener more than once. Removing it first keeps
        // one registration, so each event reaches a listener only once.
        changes.removePropertyChangeListener(lis);
        changes.addPropertyChangeListener(lis);
    }

    /**
     * removes the property change listener
     * @param lis - the listener to remove
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener lis){
        changes.removePropertyChangeListener(lis);
    }

    /** copies the selected part of the current layer to the buffer */
    public void copy(){
        // Only on tab 0. The buffer keeps references to the selected figures, not copies; paste is
        // what clones them.
        if (OwnerProject.getTabIndex() == 0){
            Buffer.clear();
            for (int i = 0; i < ActiveLayer.ActiveImages.size(); i++){
                Buffer.add(ActiveLayer.ActiveImages.elementAt(i));
            }
            changes.firePropertyChange("PASTE", null, new Boolean(true));
        }
    }

    /** pastes the current copy buffer */
    public void paste(){
        freeImages();
        for (int i = 0; i < Buffer.size(); i++){
            // Each pasted clone replaces its source in the buffer, so the next paste clones the
            // latest copies. The earlier selection was released first, so only the pasted figures
            // end up selected.
            nanoFigura copy = (nanoFigura)((nanoFigura)Buffer.elementAt(i)).cloneFigure();
            copy.setState(nanoFigura.SELECTED_STATE);
            ActiveLayer.ActiveImages.add(copy);
            Buffer.set(i, copy);
        }
        repaint();

    }

    /** cuts the current selected part */
    public void cut(){
        // Cut figures leave the layer and exist only in the buffer until pasted. No undo edit is
        // recorded for this.
        Buffer.clear();
        while (ActiveLayer.ActiveImages.size() > 0){
            Buffer.add(ActiveLayer.ActiveImages.remove(0));
        }
        freeImages();
        changes.firePropertyChange("PASTE", null, new Boolean(true));

        repaint();
    }

    /**
     * clones the currently selected region
     */
    public void cloneRegion(){
        // References are copied out first because freeImages empties ActiveImages. The originals
        // return to the layer, and the clones, placed over them, become the selection.
        Vector temp = new Vector();
        for (int i = 0; i < ActiveLayer.ActiveImages.size(); i++){
            temp.add(ActiveLayer.ActiveImages.elementAt(i));
        }
        freeImages();
        for (int i = 0; i < temp.size(); i++){
            nanoFigura copy = (nanoFigura)((nanoFigura)temp.elementAt(i)).cloneFigure();
            copy.setState(nanoFigura.SELECTED_STATE);
            ActiveLayer.ActiveImages.add(copy);
        }
        repaint();
    }

    /**
     * records an undoable edit
     * @param ev is the event fired
     */
    public void undoableEditHappened(UndoableEditEvent ev){
        manager.addEdit(ev.getEdit());
        updateButtons();
    }

    /**
     * called when undo operation is to be performed
     */
    public void undo(){
        try{
            manager.undo();
        }catch (CannotUndoException ex){
            System.err.println("Undo action exception");
        } finally{
            updateButtons();
            repaint();
        }
    }

    /**
     * called when redo operation is to be performed
     */
    public void redo(){
        try{
            manager.redo();
        }catch (CannotRedoException ex){
            System.err.println("Redo action exception");
        } finally{
            updateButtons();
            repaint();
        }
    }

    /**
     * updates the edit memu
     */
    protected void updateButtons(){
        // Menu labels follow the undo manager presentation names.
        ValneTo.menu.getUndoMenu().setText(manager.getUndoPresentationName());
        ValneTo.menu.getRedoMenu().setText(manager.getRedoPresentationName());
        OwnerProject.getActions().getActionByKey("UNDO").setEnabled(manager.canUndo());
        OwnerProject.getActions().getActionByKey("REDO").setEnabled(manager.canRedo());
    }

    /**
     * sets the type of drawing to perform
     * @param type is the mode
     */
    public void setTypeShape(int type){
        ImageType = type;
    }

    public void paintComponent(Graphics g){
        // Nothing is drawn until a layer is active.
        if (ActiveLayer != null) update(g);
    }

    public void mouseMoved(MouseEvent ev){
        Mouse_X = ev.getX();
        Mouse_Y = ev.getY();
        repaint();
    }

    /**
     * The pixel mouse position at the last paint; drag deltas are measured from it.
     */
    private int FirstX = 0, FirstY = 0;



    /**
     * repaint section
     */
    public void update(Graphics g){
        Graphics2D bg = (Graphics2D)g;

        g.setColor(Color.white);
        bg.setStroke(selectStroke);

        // The simulation area border in pixels is the model size divided by the unit.
        g.drawRect(0, 0, (int)(((OwnerProject.getOverAllProperties().getMaxX()))/this.getXUnit()), (int)(((OwnerProject.getOverAllProperties().getMaxY()))/this.getYUnit()));
        bg.setStroke(new BasicStroke());
        for (int k = 0; k < Layers.size(); k++){
            NanoLayer2D lay = (NanoLayer2D)Layers.elementAt(k);
            if (lay.isVisible){
                Vector images = lay.Images;
                Vector ActiveImage = lay.ActiveImages;
                //draws inactive images
                for (int i = 0; i < images.size(); i++){
                    // Pixel positions times the unit give model coordinates. Hover marking applies
                    // only on the active layer and never in grid region mode.
                    if (((nanoFigura)images.elementAt(i)).contineDot(Mouse_X * x_unit, Mouse_Y * y_unit) && lay.isActive && State != GRID_REGION_ECRAN)
                        ((nanoFigura)images.elementAt(i)).setState(nanoFigura.FOCUSED_STATE);
                    else
                        ((nanoFigura)images.elementAt(i)).setState(nanoFigura.DEFAULT_STATE);
                    ((nanoFigura)images.elementAt(i)).draw(bg);
                }
                //draws the active ones
                for (int i = 0; i < ActiveImage.size(); i++){
                    // The states used on this screen are DEFAULT_STATE (idle), FOCUSED_STATE (under
                    // the mouse), SELECTED_STATE, EDIT_STATE (a point is being moved, with
                    // ActivePoint set) and MOVE_STATE (the whole figure is being dragged).
                    if (((nanoFigura)ActiveImage.elementAt(i)).getState() == nanoFigura.MOVE_STATE){
                        double newX1 = (Mouse_X - FirstX) * x_unit;
                        double newY1 = (Mouse_Y - FirstY) * y_unit;

                        ((nanoFigura)ActiveImage.elementAt(i)).translate(newX1, newY1);
                    }else if (((nanoFigura)ActiveImage.elementAt(i)).getState() == nanoFigura.EDIT_STATE && ActivePoint != null){
                        ((nanoFigura)ActiveImage.elementAt(i)).movePoint(ActivePoint, Mouse_X * x_unit, Mouse_Y * y_unit);
                    }
                    ((nanoFigura)ActiveImage.elementAt(i)).draw(bg);
                }

            }

        }
        // These must be updated only after every active figure has been translated. Each paint
        // moves MOVE_STATE figures by the pixel distance since the previous paint, so resetting here
        // keeps a move from being applied twice. For example, with x_unit 0.5 and the mouse going
        // from 100 to 106, the shift is 3.0.
        FirstX = Mouse_X;
        FirstY = Mouse_Y;

        if (SelectArea && State != GRID_REGION_ECRAN){
            bg.setPaint(Color.black);
            bg.setStroke(selectStroke);
            bg.draw(SelectBounds);
        }


        // The grid and the translucent selection (alpha 125) are drawn only in grid region mode.
        if (State == GRID_REGION_ECRAN){
            bg.setPaint(Color.yellow);
            bg.draw(OwnerProject.grid.initGrid());

            if (Selection != null){
                bg.setColor(new Color(204, 204, 255,125));
                bg.fill(Selection);
            }
        }
    }

    public void mouseDragged(MouseEvent ev){
        if (ActiveLayer == null) return;
        Vector ActiveImage = ActiveLayer.ActiveImages;
        // With nothing selected, dragging draws a rubber band from the press anchor. Negative
        // extents are normalized; for example, anchor x 50 dragged to 30 gives x 30 and width 20.
        if (ActiveImage.size() == 0){//do a rectangle selection
            int dx = ev.getX() - (int)Anchor.getX();
            int dy = ev.getY() - (int)Anchor.getY();
            int x = (int)Anchor.getX();
            int y = (int)Anchor.getY();
            if (dx < 0) x = ev.getX();
            if (dy < 0) y = ev.getY();
            SelectBounds.setBounds(x, y, Math.abs(dx), Math.abs(dy));
            SelectArea = true;
        }else if ((ev.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK && ImageType == nanoToolBar.RESET){
            for (int i = 0; i < ActiveImage.size(); i++)
                ((nanoFigura)ActiveImage.elementAt(i)).setState(nanoFigura.MOVE_STATE);
            Mouse_X = ev.getX();
            Mouse_Y = ev.getY();
        }else{
            Mouse_X = ev.getX();
            Mouse_Y = ev.getY();
        }
        repaint();
    }

    /**
     * method used to add a new figure
     * @param ev is the mouse event
     */
    private void addFigure(MouseEvent ev){
        nanoFigura temp = null;
        // The press point is converted to model units and snapped with the unit before the figure
        // is built.
        double x = NanoRegion2D.round(this.getXUnit(), ev.getX() * x_unit);
        double y = NanoRegion2D.round(this.getYUnit(), ev.getY() * y_unit);
        if (ImageType == nanoFigura.RECTANGLE){
            // The new figure starts one unit across so that it has a point at the press position
            // to drag.
            temp = new nanoRectangle(ActiveLayer, x, y, (x + 1 * x_unit), (y + 1 * y_unit));
        }else if (ImageType == nanoFigura.ELLIPSE){
            temp = new NanoEllipse2D(ActiveLayer, this, x - 1 * x_unit, y - 1 * y_unit, x, y);
        }else if (ImageType == nanoFigura.TRIANGLE){
            temp = new NanoTriangle2D(ActiveLayer, this, x, y, (x + 1 * x_unit), (y + 1 * y_unit));
        }

        // EDIT_STATE with ActivePoint set makes the following drag resize the new figure from this
        // corner.
        temp.setState(nanoFigura.EDIT_STATE);
        ActivePoint = temp.getPointAt(x, y);
        ValneTo.properties.selectCoordEditor((NanoRegion2D)temp);
        ValneTo.properties.selectLayerViews(this.ActiveLayer);
    }

    /**
     * this methos returns the figure that frames the point (x,y)
     * @param x is the x coordinate
     * @param y is the y coordinate
     * @return the figure or null if no figure frames that point
     */
    public nanoFigura getFigureAt(double x, double y){
        nanoFigura rez = null;
        // The first match in Images order wins. The figure found is taken out of Images and marked
        // selected, so the caller must put it into ActiveImages or it leaves the layer.
        for (int i = 0; i < ActiveLayer.Images.size(); i++){
            if (((nanoFigura)ActiveLayer.Images.elementAt(i)).contineDot(x, y)){
                rez = (nanoFigura)ActiveLayer.Images.elementAt(i);
                rez.setState(nanoFigura.SELECTED_STATE);
                ActiveLayer.Images.remove(i);
                break;
            }
        }
        return rez;
    }


    /**
     * this method returns a boolean result which is <code>true</code> if the selected layer includes a figure that frames the provided point
     * @param x is the x coordinate
     * @param y is the y coordinate
     * @return <code>true</code> if yes or <code>false</code> if no
     */
    public boolean isSelected(double x, double y){
        for (int i = 0; i < ActiveLayer.ActiveImages.size(); i++){
            if (((nanoFigura)ActiveLayer.ActiveImages.elementAt(i)).contineDot(x, y)){
                return true;
            }
        }
        return false;
    }


    /**
     * a method that selects a figure and adds it to the active queue
     * @param x is the x coordinate
     * @param y is the y coordinate
     * @param cls tells if the figure has to be added to the current selection instead of replacing it
     */

    private void selectFigura(double x, double y, boolean cls){
        // The drag base is reset to the press point in pixels, so the first paint after the press
        // moves nothing instead of jumping by the distance since the last mouse move.
        FirstX = (int)(x/x_unit);
        FirstY = (int)(y/y_unit);

        // When several figures are selected and the press lands on one of them, the group is kept
        // so it can be dragged together. In grid region mode nothing is ever selected. The &&
        // binds before the ||.
        if (ActiveLayer.ActiveImages.size() > 1 && isSelected(x, y) || State == GRID_REGION_ECRAN) return;
        if (!cls) freeImages();
        nanoFigura temp = getFigureAt(x, y);
        if (temp != null) ActiveLayer.ActiveImages.add(temp);
        ValneTo.properties.selectCoordEditor((NanoRegion2D)temp);
        ValneTo.properties.selectLayerViews(this.ActiveLayer);
    }

    private void selectFigures(Rectangle bounds){
        // The index advances only when nothing was removed, because remove shifts the later
        // elements down. Only figures whose bounds lie wholly inside the rectangle are taken.
        for (int i = 0; i < ActiveLayer.Images.size(); ){
            if (bounds.contains(((nanoFigura)ActiveLayer.Images.elementAt(i)).getBounds().getX(),
                    ((nanoFigura)ActiveLayer.Images.elementAt(i)).getBounds().getY(),
                    ((nanoFigura)ActiveLayer.Images.elementAt(i)).getBounds().getWidth(),
                    ((nanoFigura)ActiveLayer.Images.elementAt(i)).getBounds().getHeight())){
                ((nanoFigura)ActiveLayer.Images.elementAt(i)).setState(nanoFigura.SELECTED_STATE);
                ActiveLayer.ActiveImages.add(ActiveLayer.Images.remove(i));
            }else{
                i++;
            }
        }
    }

    /**
     * a method that allows edition of an already selected figure
     */
    private boolean editFigura(double x, double y){
        Vector ActiveImage = ActiveLayer.ActiveImages;

        // Point editing needs exactly one selected figure. When the press is not on one of its
        // points, false lets the caller show the popup menu.
        if (ActiveImage.size() == 1){
            FirstX = (int)(x/x_unit);
            FirstY = (int)(y/y_unit);
            ActivePoint = ((nanoFigura)ActiveImage.elementAt(0)).getPointAt(x, y);
            if (ActivePoint != null){
                ((nanoFigura)ActiveImage.elementAt(0)).setState(nanoFigura.EDIT_STATE);
                return true;
            }
        }
        return false;

    }


    /**
     * a method to clear the selected images and add them back to the layer's images
     */
    public void freeImages(){
        // Freed figures are appended to the end of Images. This changes which figure getFigureAt
        // finds first at an overlapping point.
        if (ActiveLayer != null)
            while (ActiveLayer.ActiveImages.size() > 0){
                ((nanoFigura)ActiveLayer.ActiveImages.elementAt(0)).setState(nanoFigura.DEFAULT_STATE);
                ActiveLayer.Images.add(ActiveLayer.ActiveImages.remove(0));
            }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        changes.firePropertyChange("ALIGN_CONCATE", null, new Boolean(false));
        changes.firePropertyChange("COPY", null, new Boolean(false));
        changes.firePropertyChange("CUT", null, new Boolean(false));
        changes.firePropertyChange("CLONE", null, new Boolean(false));
        changes.firePropertyChange("ROTATE", null, new Boolean(false));
        ValneTo.properties.selectCoordEditor(null);
    }

    /**
     * Returns the selected objects.
     */
    public Vector getSelFigures(){
        return ActiveLayer.ActiveImages;
    }

    static class nanoMouseListener extends MouseAdapter{
        final NanoEcran2D ecran;

        nanoMouseListener(NanoEcran2D ecran){
            super();
            this.ecran = ecran;
        }

        public void mousePressed(MouseEvent ev){
            if (ecran.ActiveLayer == null) return;
            Vector ActiveImage = ecran.ActiveLayer.ActiveImages;

            // Selection runs before the check below, so a press of the select tool can change
            // ActiveImage first.
            if (ecran.ImageType == nanoToolBar.RESET && (ev.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
                ecran.selectFigura(ev.getX()*ecran.x_unit, ev.getY()*ecran.y_unit, ((ev.getModifiers() & MouseEvent.SHIFT_MASK) == MouseEvent.SHIFT_MASK));

            if (ActiveImage.size() == 0 && ecran.ImageType != nanoToolBar.RESET){
                ecran.addFigure(ev);
            }else{
                // Right-click coordinates are snapped the same way as new figure corners.
                if ((ev.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK && ecran.ImageType == nanoToolBar.RESET){//popup menu
                    if (!ecran.editFigura(NanoRegion2D.round(ecran.getXUnit(), ev.getX() * ecran.x_unit),
                            NanoRegion2D.round(ecran.getYUnit(), ev.getY() * ecran.y_unit)))
                        ValneTo.pMenu.showMenu(
                            ev.getComponent(), 
                            ecran.ActiveLayer.getLayerType(),
                            ev.getX(), ev.getY());
                }
                // The anchor is the rubber band origin for mouseDragged.
                ecran.Anchor.setLocation(ev.getX(), ev.getY());

            }
            // Focus is requested so the key listener receives keys.
            ecran.requestFocus();
            ecran.repaint();
        }

        public void mouseReleased(MouseEvent ev){
            if (ecran.ActiveLayer == null) return;
            Vector ActiveImage = ecran.ActiveLayer.ActiveImages;

            // Drag and reshape states fall back to selected. With a drawing tool, element 0 is the
            // figure just drawn, and the toolbar is reset.
            if (ecran.ImageType == nanoToolBar.RESET){
                for (int i = 0; i < ActiveImage.size(); i++){
                    if (((nanoFigura)ActiveImage.elementAt(i)).getState() == nanoFigura.MOVE_STATE || ((nanoFigura)ActiveImage.elementAt(i)).getState() == nanoFigura.EDIT_STATE)
                        ((nanoFigura)ActiveImage.elementAt(i)).setState(nanoFigura.SELECTED_STATE);
                }
            }else{
                ((nanoFigura)ActiveImage.elementAt(0)).setState(nanoFigura.SELECTED_STATE);
                ecran.OwnerProject.MainTBar.reset();
            }
            ecran.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // The rubber band selection is applied only on release.
            if (ecran.SelectArea) ecran.selectFigures(ecran.SelectBounds);
            ecran.SelectArea = false;

            if (ActiveImage.size() > 0){
                // Align and concatenate need at least two selected figures.
                if (ActiveImage.size() > 1)
                    ecran.changes.firePropertyChange("ALIGN_CONCATE", null, new Boolean(true));
                ecran.changes.firePropertyChange("COPY", null, new Boolean(true));
                ecran.changes.firePropertyChange("CUT", null, new Boolean(true));
                ecran.changes.firePropertyChange("CLONE", null, new Boolean(true));
                ecran.changes.firePropertyChange("ROTATE", null, new Boolean(true));
            }
            ecran.repaint();
        }
    }


    /**
     * deletes the selected figures
     */
    public void deleteSelFigures(){
        // One undo edit is recorded per figure, so each deletion is undone as a separate step. The
        // selection is then cleared without being returned to Images, and freeImages tells the
        // menus that nothing is selected.
        for (int i = 0; i < ActiveLayer.ActiveImages.size(); i++)
            this.undoableEditHappened(new UndoableEditEvent(this, new delFigUndoEdit((nanoFigura)ActiveLayer.ActiveImages.elementAt(i), ActiveLayer)));
        ActiveLayer.ActiveImages.clear();
        freeImages();
    }


    /**
     * rotates the selected figures
     * @param angle is the rotation angle
     */
    public void rotateSelFigures(int angle){
        Vector v = ActiveLayer.ActiveImages;
        for (int i = 0; i < v.size(); i++)
            ((nanoFigura)v.elementAt(i)).rotate(angle);
    }

    private void selectLayersFigures(){
        if (ActiveLayer == null) return;
        // Figures move as they are, with no state change.
        while (ActiveLayer.Images.size() > 0)
            ActiveLayer.ActiveImages.add(ActiveLayer.Images.remove(0));
    }


    /**
     * adds a new layer of the given type to the simulation area
     * @param type is the layer type
     */
    public int addNewLayer(int type, int materialIndex){        
        freeImages();
        // An out-of-range index falls back to 0, which is the first name in the sorted list.
        materialIndex = (materialIndex >= 0 && materialIndex < materials.size())?materialIndex:0;

        NanoLayer2D l = new NanoLayer2D(type, materialIndex);
        // The previous layer is deactivated, but ActiveLayer itself is not changed here.
        if (ActiveLayer != null) ActiveLayer.isActive = false;
        l.isVisible = true;
        // Layer 0 is the bottom, so new layers go on top.
        Layers.add(l);//layer 0 is the bottom layer
        if (!OwnerProject.MainTBar.isEnabled()) OwnerProject.MainTBar.setEnabled(true);
        ValneTo.properties.selectLayerViews(this.ActiveLayer);
        // The first layer enables the remove and edit actions.
        if (Layers.size() == 1){ 
            changes.firePropertyChange("REM_LAYER", null, new Boolean(true));
            changes.firePropertyChange("EDIT_LAYER", null, new Boolean(true));
        }
        updateOutput();
        // This always returns 1.
        return 1;
    }

    /**
     * sets the layer vector to the provided vector
     * @param v is the vector to add
     */
    public void setLayers(Vector v){
        // The vector is used as given, not copied. ActiveLayer is left as it was.
        Layers = v;
        if (Layers.size() > 0){
            changes.firePropertyChange("EDIT_LAYER", null, new Boolean(true));
            changes.firePropertyChange("REM_LAYER", null, new Boolean(true));
        }
    }

    /**
     * get the active layer
     * @return the layer instance
     */
    public NanoLayer2D getActiveLayer(){return ActiveLayer;}

    /**
     * sets the active layer
     * @param l is the layer to set to active
     */
    public void setActiveLayer(NanoLayer2D l){ActiveLayer = l; }

    /**
     * remove the layer placed at pos
     * @param pos is the position of the layer to remove
     */
    public void removeLayerAt(int pos){
        if (Layers.size() == 0){
            JOptionPane.showMessageDialog(OwnerProject, "Simulation area is empty !");
            return;
        }
        selectLayersFigures();
        deleteSelFigures();
        Layers.remove(pos);
        // With no layers left, the toolbar and the layer actions are disabled.
        if (Layers.size() == 0){
            OwnerProject.MainTBar.setEnabled(false);
            changes.firePropertyChange("REM_LAYER", null, new Boolean(false));
            changes.firePropertyChange("EDIT_LAYER", null, new Boolean(false));
            changes.firePropertyChange("UP_LAYER", null, new Boolean(false));
            changes.firePropertyChange("DOWN_LAYER", null, new Boolean(false));
        }
        ValneTo.properties.selectLastLayer();
        updateOutput();
        repaint();
    }

    /** moves the active layer up */
    public void moveUp(){
        int oldPos = Layers.indexOf(ActiveLayer);
        // Swaps with the lower index. Nothing happens at index 0 or when the active layer is not
        // in the list.
        if (oldPos > 0){
            Object o = Layers.elementAt(oldPos);
            Layers.set(oldPos, Layers.elementAt(oldPos - 1));
            Layers.set(oldPos - 1, o);
            ValneTo.properties.selectLayer(oldPos - 1);
        }
    }

    /** moves the active layer down */
    public void moveDown(){
        int oldPos = Layers.indexOf(ActiveLayer);
        // Swaps with the higher index. Nothing happens at the last index or when the active layer
        // is not in the list.
        if (oldPos >= 0 && oldPos < Layers.size() - 1){
            Object o = Layers.elementAt(oldPos);
            Layers.set(oldPos, Layers.elementAt(oldPos + 1));
            Layers.set(oldPos + 1, o);
            ValneTo.properties.selectLayer(oldPos + 1);
        }
    }

    public void setZoom(){
        x_unit = (double)OwnerProject.getOverAllProperties().getXZoom()/x_div;
        y_unit = (double)OwnerProject.getOverAllProperties().getYZoom()/y_div;
        this.setPreferredSize(new Dimension(
                (int)(OwnerProject.getOverAllProperties().getMaxX()/this.getXUnit()+40),
                (int)(OwnerProject.getOverAllProperties().getMaxY()/this.getYUnit()+40)));
        OwnerProject.updateAxis();
        this.revalidate();
    }

    public double getXUnit(){
        return x_unit;
    }

    public double getYUnit(){
        return y_unit;
    }


    /**
     * clears the screen and sets all to null
     */
    public void clearEcran(){
        // The copy buffer and the undo history are kept.
        this.ActiveLayer = null;
        this.Layers.clear();
        this.repaint();
    }

    /**
     * resizes the screen when the overall properties change and updates the grid selection
     * @param ev is the event fired
     */
    public void propertyChange(java.beans.PropertyChangeEvent ev){
        if (ev.getPropertyName().equals("OVER_ALL")){
            this.setPreferredSize(new Dimension(
                    (int)(OwnerProject.getOverAllProperties().getMaxX()/this.getXUnit()+40),
                    (int)(OwnerProject.getOverAllProperties().getMaxY()/this.getYUnit()+40))
            );
        }else if (ev.getPropertyName().equals("STATE") && ((NanoAxis2D)ev.getNewValue()).getCurrentBounds() != null){
            Selection = ((NanoAxis2D)ev.getNewValue()).getCurrentBounds();
        }
        revalidate();
    }

    /**
     * updates the Output properties
     */
    public void updateOutput(){
        // Each output is included when any QUANTUM layer asks for it. With no layers, both are
        // excluded.
        boolean haveShroedinger = false; 
        boolean haveKP = false; 
        for (int i = 0; i < ValneTo.nanoEcran.Layers.size(); i++){
            if (((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(i)).getLayerType() == NanoLayer2D.QUANTUM){
                haveShroedinger = haveShroedinger || ((quantumProperties)((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(i)).getProperties()).haveBandShroedinger();
                haveKP = haveKP || ((quantumProperties)((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(i)).getProperties()).haveKP();
            }
        }
        ValneTo.OutputProperties.getOutputBandShroedinger().setIncluded(haveShroedinger);
        ValneTo.OutputProperties.getOutputKPData().setIncluded(haveKP);

    }
}
