/*
 * Builds the side panel for ValneTo.nanoEcran: a five-column table of its layers at the bottom,
 * and above it cards for editing the selected shape and the selected layer, topped by an overall
 * properties view. myModel reads and writes the shared Layers vector directly, so the table rows
 * follow it. Selecting a row moves the active-layer flag through setValueAt, then fires POISSON,
 * UP_LAYER and DOWN_LAYER events to the menus. selectLayerViews and selectCoordEditor pick a card
 * by layer or figure type and load it through Editor.getValues. Layer colors are edited through a
 * button that opens a modal JColorChooser and hands the result back through selectedColor.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import valneto.ValneTo;
import valneto.interfaces.Editor;
import valneto.interfaces.nanoFigura;

public class nanoProperties extends JSplitPane implements PropertyChangeListener{

    /**
     * Color picked in the chooser dialog; writes to column 3 use this field, not the value JTable
     * passes in.
     */
    private Color selectedColor=null;
    private myModel m=null;
    private JTable LayersTab=null;
    private JPanel LayersPane=new JPanel();
    private JScrollPane L_SP=null;
    /**
     * Row last selected; removeLayer removes this index, and the selection listener writes false
     * to its active column before moving to the new row.
     */
    private int SelectedLine=0;
    private JPanel coordEditor=new JPanel();
    private CardLayout coordLayout=new CardLayout();
    private CardLayout layerLayout=new CardLayout();
    private JPanel LayersViews=new JPanel();
    /**
     * p1 stacks the coordinate editor over the layer view; p2 puts the overall view above p1.
     */
    private JSplitPane p1=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private JSplitPane p2=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private ValneTo OwnerProject;
    /**
     * Carries POISSON events to pMenu and menu, which the constructor registers.
     */
    private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public nanoProperties(ValneTo np){
     super(JSplitPane.VERTICAL_SPLIT);
     OwnerProject=np; 
     changes.addPropertyChangeListener(ValneTo.pMenu);
     changes.addPropertyChangeListener(ValneTo.menu);
     m=new myModel(this);
     LayersTab=new JTable(m);
     LayersTab.setTableHeader(null);
     setUpColorRenderer(LayersTab);
     setUpColorEditor(LayersTab);
     // With auto-resize off, the preferred widths below are kept: 3×25 + 155 + 45 = 275 pixels,
     // which fits inside the 285-pixel preferred width set at the end.
     LayersTab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     LayersTab.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
     LayersPane.setLayout(new BorderLayout());

     // Columns 0, 1 and 4 are checkboxes, 2 is the description and 3 is the color swatch.
     for (int i=0;i<5;i++){
        TableColumn x=LayersTab.getColumnModel().getColumn(i);
        if ((i==0)||(i==1)||(i==4))x.setPreferredWidth(25);
        else if (i==2)x.setPreferredWidth(155);
        else if (i==3)x.setPreferredWidth(45);
    }

    final ListSelectionModel LM=LayersTab.getSelectionModel();
    LM.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent ev){
       // Only the final event of a drag selection acts, so the active layer is not switched once
       // per intermediate row.
       if (ev.getValueIsAdjusting()){
     return;
    }
     ListSelectionModel l= (ListSelectionModel)ev.getSource();
     if (!l.isSelectionEmpty()){
        // Bound check: after a removal, the remembered index can lie past the end of Layers.
        if (ValneTo.nanoEcran.Layers.size()>SelectedLine)m.setValueAt(new Boolean(false), SelectedLine,1);
        SelectedLine=l.getMinSelectionIndex();
        m.setValueAt(new Boolean(true), SelectedLine,1);
        // The old value is null, so the event reaches the menus even when the new properties equal
        // the previous ones.
        changes.firePropertyChange("POISSON",null,((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(SelectedLine)).getPoissonProperties());
        // A quantum layer brings its activation state to the menus.
        if (((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(SelectedLine)).getProperties() instanceof quantumProperties)
            ((quantumProperties)((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(SelectedLine)).getProperties()).fireEvent();
        // UP_LAYER is false only for row 0, and DOWN_LAYER is false only for the last row; with a
        // single layer, both are false.
        if (SelectedLine==0)ValneTo.nanoEcran.changes.firePropertyChange("UP_LAYER",null,new Boolean(false));
        else ValneTo.nanoEcran.changes.firePropertyChange("UP_LAYER",null,new Boolean(true));
        if (SelectedLine==ValneTo.nanoEcran.Layers.size()-1)ValneTo.nanoEcran.changes.firePropertyChange("DOWN_LAYER",null,new Boolean(false));
        else ValneTo.nanoEcran.changes.firePropertyChange("DOWN_LAYER",null,new Boolean(true));
    }}
          }
    );

        L_SP=new JScrollPane(LayersTab);
        // The toolbar is built from the project's actions and sits above the table.
        layerToolBar p=new layerToolBar(OwnerProject.getActions());

        LayersPane.add(p,"North");
        LayersPane.add(L_SP,"Center");


        // Layouts are set before setCoordEditor and setLayerViews add cards, because a CardLayout
        // only learns the names of components added while it is the container's layout.
        coordEditor.setLayout(coordLayout);
        LayersViews.setLayout(layerLayout);

        p1.setTopComponent(coordEditor);
        p1.setBottomComponent(LayersViews);
        // Divider positions are fixed; with divider sizes of 0 the user cannot drag them.
        p1.setDividerLocation(120);

        p2.setBottomComponent(p1);
        p2.setDividerLocation(130);

        p2.setDividerSize(0);
        p1.setDividerSize(0);
        setDividerSize(0);

        setTopComponent(p2);
        setBottomComponent(LayersPane);
        setDividerLocation(400);
        setPreferredSize(new Dimension(285,120));
        setCoordEditor();
        setLayerViews();       
        setOverAllView();
    }


    /**
     * MATERIAL, DOPING and QUANTUM enable exactly one of the material, doping and quantum menus.
     * Any other value, such as 0 when no layers exist, disables all three.
     */
    private void setMenu(int type){
        if (type==NanoLayer2D.MATERIAL){
            ValneTo.nanoEcran.changes.firePropertyChange("MATERIAL_MENU",null,new Boolean(true));
            ValneTo.nanoEcran.changes.firePropertyChange("DOPING_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("QUANTUM_MENU",null,new Boolean(false));
        }
        else if (type==NanoLayer2D.DOPING){
            ValneTo.nanoEcran.changes.firePropertyChange("MATERIAL_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("DOPING_MENU",null,new Boolean(true));
            ValneTo.nanoEcran.changes.firePropertyChange("QUANTUM_MENU",null,new Boolean(false));
        }
        else if (type==NanoLayer2D.QUANTUM){
            ValneTo.nanoEcran.changes.firePropertyChange("MATERIAL_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("DOPING_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("QUANTUM_MENU",null,new Boolean(true));
        }
        else{
            ValneTo.nanoEcran.changes.firePropertyChange("MATERIAL_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("DOPING_MENU",null,new Boolean(false));
            ValneTo.nanoEcran.changes.firePropertyChange("QUANTUM_MENU",null,new Boolean(false));
        }
    }

    /**
     * selectCoordEditor and propertyChange fetch cards by component index, so each card's position
     * in add order must equal its figure-type number, with the blank card at 0 and the grid editor
     * at 4.
     */
    private void setCoordEditor(){
        RectEditor2D r=new RectEditor2D(OwnerProject);
        SemiEllipseEditor2D e=new SemiEllipseEditor2D(OwnerProject);
        TriangleEditor2D t=new TriangleEditor2D(OwnerProject);
        GridEditor2D g=new GridEditor2D();
        coordEditor.add(new JPanel(),"0");
        coordEditor.add(r,String.valueOf(nanoFigura.RECTANGLE));
        coordEditor.add(e,String.valueOf(nanoFigura.ELLIPSE));
        coordEditor.add(t,String.valueOf(nanoFigura.TRIANGLE));
        coordEditor.add(g,"4");
    }

    /**
     * The same index rule serves selectLayerViews: the blank card is at 0, each type view is at
     * its type number, and impurityView is at 4.
     */
    private void setLayerViews(){
        materialView m=new materialView();
        dopingView d=new dopingView();
        impurityView i=new impurityView();
        quantumView q=new quantumView();
        LayersViews.add(new JPanel(),"0");
        LayersViews.add(m,String.valueOf(NanoLayer2D.MATERIAL));
        LayersViews.add(d,String.valueOf(NanoLayer2D.DOPING));
        LayersViews.add(q,String.valueOf(NanoLayer2D.QUANTUM));
        LayersViews.add(i, String.valueOf(4));
    }

    private void setOverAllView(){
        overAllView o=new overAllView(OwnerProject.getOverAllProperties());
        p2.setTopComponent(o);
    }

    /**
     * A null layer shows the blank card; any type other than DOPING loads the view for that type
     * with the layer itself.
     */
    public void selectLayerViews(NanoLayer2D lay){
        if (lay!=null){
            // A doping layer with active regions edits its first region in card 2. With no active
            // regions, it edits the layer itself in card 4 (DOPING + 2).
            if (lay.getLayerType()==NanoLayer2D.DOPING){
                if (lay.ActiveImages.size()!=0){
                    // The dopingView is loaded with the first active region and subscribed to it,
                    // so later changes to that region reach the view.
                    layerLayout.show(LayersViews,String.valueOf(lay.getLayerType()));
                    ((Editor)LayersViews.getComponent(lay.getLayerType())).getValues(lay.ActiveImages.elementAt(0));
                    ((NanoRegion2D)lay.ActiveImages.elementAt(0)).addPropertyChangeListener(((PropertyChangeListener)LayersViews.getComponent(lay.getLayerType())));
                }
                else {
                    layerLayout.show(LayersViews,String.valueOf(lay.getLayerType()+2));
                    ((Editor)LayersViews.getComponent(lay.getLayerType()+2)).getValues(lay);
                }

            }
            else{
                layerLayout.show(LayersViews,String.valueOf(lay.getLayerType()));
                ((Editor)LayersViews.getComponent(lay.getLayerType())).getValues(lay);
            }
        }
        else{
            layerLayout.show(LayersViews,"0");
        }
    }
    /**
     * A null region shows the blank card and disables the DOPING action; otherwise the action
     * follows reg.isDoping.
     */
    public void selectCoordEditor(NanoRegion2D reg){
        if (reg!=null){
            coordLayout.show(coordEditor,String.valueOf(reg.getFigureType()));
            ((Editor)coordEditor.getComponent(reg.getFigureType())).getValues(reg);
            // The editor is subscribed to the region, so edits made elsewhere show up in the
            // fields.
            reg.addPropertyChangeListener(((PropertyChangeListener)coordEditor.getComponent(reg.getFigureType())));
            OwnerProject.getActions().getActionByKey("DOPING").setEnabled(reg.isDoping);
        }
        else{
            coordLayout.show(coordEditor,"0");
            OwnerProject.getActions().getActionByKey("DOPING").setEnabled(false);
        }
    }
    
    /**
     * A table model over the shared Layers vector that stores no rows itself; row count and cells
     * change as soon as the vector does, and the view repaints through refreshTable.
     */
    static class myModel extends AbstractTableModel{

         final nanoProperties owner;
         myModel(nanoProperties nanoproperties)
         {
             owner = nanoproperties;
         }

        /**
         * Boolean columns get CBRenderer, and Color gets ColorRenderer and ColorEditor, all
         * installed by column class.
         */
        public Class getColumnClass(int col){
            if ((col==0)||(col==1)||(col==4))return Boolean.class;
            else if (col==3)return Color.class;
            else return String.class;
        }

        public int getColumnCount(){
            return 5;
        }

        public String getColumnName(int col){
            String names[]={"v","a","layer desciption","color","poisson"};
            return names[col];
        }

        
        public int getRowCount() {
            return (ValneTo.nanoEcran.Layers.size());
        }
        
        public Object getValueAt(int row, int col){
            NanoLayer2D lay=(NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(row);
            // The name is the default value and is what column 2 shows.
            Object rez=lay.getName();
            if (col==0)rez=new Boolean(lay.isVisible);
            else if (col==1)rez=new Boolean(lay.isActive);
            else if (col==3)rez=lay.getColor();
            else if (col==4)rez=new Boolean(lay.isPoisson());
            return rez;
        }

        public void setValueAt(Object val,int row,int col){
            NanoLayer2D lay=(NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(row);
            if (col==0)lay.isVisible=((Boolean)val).booleanValue();
            else if (col==1){
                // A write to column 1 acts only on an inactive layer: the current active layer is
                // cleared, its images are freed, and this layer takes the given flag and becomes
                // the active layer. For a layer that is already active, the value is ignored.
                // Either way, its views and menus are then shown.
                if (!lay.isActive){
                    ValneTo.nanoEcran.getActiveLayer().isActive=false;
                    ValneTo.nanoEcran.freeImages();
                    lay.isActive=((Boolean)val).booleanValue();
                    ValneTo.nanoEcran.setActiveLayer(lay);
                }
                owner.selectLayerViews(lay);
                owner.setMenu(lay.getLayerType());
            }
            else if (col==3)lay.setColor(owner.selectedColor);
            else if (col==4)lay.poissonTransform();
            // The cell is refreshed, and the drawing canvas is repainted to show visibility, color
            // or activation changes.
            fireTableCellUpdated(row,col);
            ValneTo.nanoEcran.repaint();
        }
        
        /**
         * Every column except the description can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex==2)return false;
            return true;
        }

    }

    /**
     * layerType is NanoLayer2D.MATERIAL for Material, DOPING for Doping and QUANTUM for the other
     * choice. The material combo is enabled only for Material.
     */
    class myRBListener implements ActionListener {
        /**
         * Starts as MATERIAL to match the Material button, which is preselected.
         */
        public int layerType=NanoLayer2D.MATERIAL;
        private JComponent c=null;
        public myRBListener(JComponent c){this.c=c;}
        public void actionPerformed(ActionEvent ev){
            JRadioButton rb=(JRadioButton)ev.getSource();
            if (rb.getText()=="Material"){c.setEnabled(true);layerType=NanoLayer2D.MATERIAL;}
            else {
                if (rb.getText()=="Doping")layerType=NanoLayer2D.DOPING;
                else layerType=NanoLayer2D.QUANTUM;
                c.setEnabled(false);
            }
        }

    }
    /**
     * Shows a modal dialog to choose the new layer's type and material, plus a default material
     * that applies only to the first layer, then adds the layer and selects it.
     */
    public void addLayer(){
        Object Message[]=new Object[1];
        JTabbedPane p=new JTabbedPane();
        p.setFont(ValneTo.F1);
        p.setForeground(ValneTo.C1);
        Message[0]=p;
        JPanel MaterialName=new JPanel();
        MaterialName.setPreferredSize(new Dimension(60,130));
        MaterialName.setLayout(new GridLayout(0,1,5,5));
        JPanel DefaultMaterial=new JPanel();
        JComboBox cb=new JComboBox(NanoEcran2D.materials.toArray());
        JComboBox cb1=new JComboBox(NanoEcran2D.materials.toArray());
        // The default-material combo starts at the current project default.
        cb1.setSelectedIndex(ValneTo.OverAllParams.getDefaultMaterial());
        DefaultMaterial.add(cb1);
        JRadioButton rb1=new JRadioButton("Doping");
        JRadioButton rb2=new JRadioButton("Quantum regions");
        JRadioButton rb3=new JRadioButton("Material");
        rb3.setSelected(true);
        // One listener is shared by the three buttons, and al.layerType holds the last choice,
        // which is read after the dialog closes.
        myRBListener al=new myRBListener(cb);
        rb1.addActionListener(al);
        rb2.addActionListener(al);
        rb3.addActionListener(al);
        MaterialName.add(rb3);
        rb3.setFont(ValneTo.F1);
        MaterialName.add(rb1);
        rb1.setFont(ValneTo.F1);
        MaterialName.add(rb2);
        rb2.setFont(ValneTo.F1);
        ButtonGroup bg=new ButtonGroup();
        bg.add(rb1);
        bg.add(rb2);
        bg.add(rb3);
        JLabel comments =new JLabel("Select material");
        comments.setForeground(ValneTo.C1);
        comments.setFont(ValneTo.F1);
        MaterialName.add(comments);
        MaterialName.add(cb);
        String Buttons[]={"Ok","Cancel"};

        p.addTab("Layer properties",MaterialName);
        p.addTab("Default material",DefaultMaterial);
        if (ValneTo.nanoEcran.Layers.size()!=0)p.setEnabledAt(1,false);

        int rez=JOptionPane.showOptionDialog(getParent(),Message,"Add new layer",JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,Buttons,Buttons[0]);
        // showOptionDialog returns the index of the pressed button, so "Ok" gives 0, which equals
        // OK_OPTION; Cancel gives 1 and closing the window gives -1, and both are skipped.
        if (rez==JOptionPane.OK_OPTION){
            // -1 reports a priority clash; the last layer is still selected afterwards.
            if (ValneTo.nanoEcran.addNewLayer(al.layerType,cb.getSelectedIndex())==-1){
                JOptionPane.showMessageDialog(getParent(),"Layer with this priority allready exist");
            }
            selectLastLayer();
                if (ValneTo.nanoEcran.Layers.size()==1)ValneTo.OverAllParams.setDefaultMaterial(cb1.getSelectedIndex());
            
        }
    
    }
    
    /**
     * Activates and selects the newest layer; setRowSelectionInterval fires the selection
     * listener, which sends the POISSON, UP_LAYER and DOWN_LAYER events. With no layers,
     * setMenu(0) disables all three layer menus.
     */
    public void selectLastLayer(){
        if (ValneTo.nanoEcran.Layers.size()>0){
            ((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(ValneTo.nanoEcran.Layers.size()-1)).isActive=true;
            ValneTo.nanoEcran.setActiveLayer(((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(ValneTo.nanoEcran.Layers.size()-1)));
            LayersTab.setRowSelectionInterval(ValneTo.nanoEcran.Layers.size()-1,ValneTo.nanoEcran.Layers.size()-1);
            setMenu(((NanoLayer2D)ValneTo.nanoEcran.Layers.elementAt(ValneTo.nanoEcran.Layers.size()-1)).getLayerType());
        }
        else setMenu(0);
        refreshTable();
    }

    /**
     * Selecting the row fires the selection listener, which activates the layer; JTable throws
     * IllegalArgumentException for an index outside the rows.
     */
    public void selectLayer(int index){
        LayersTab.setRowSelectionInterval(index,index);
    }
    /**
     * Runs after the layer list or active layer changes, and for every property event other than
     * STATE.
     */
    public void refreshTable(){
        selectLayerViews(ValneTo.nanoEcran.getActiveLayer());
        // The menus follow whether the active layer still holds a Poisson boundary condition.
        if (ValneTo.nanoEcran.getActiveLayer()!=null)
            changes.firePropertyChange("POISSON",null,ValneTo.nanoEcran.getActiveLayer().getPoissonProperties());
        // revalidate picks up a changed row count, since getRowCount reads Layers directly.
        LayersTab.revalidate();
        LayersTab.repaint();
    }
    /**
     * Removes the layer at SelectedLine and selects the row above it; removing row 0 leaves the
     * selection as it is.
     */
    public void removeLayer(){
        ValneTo.nanoEcran.removeLayerAt(SelectedLine);
        if ((SelectedLine-1)>=0)LayersTab.setRowSelectionInterval(SelectedLine-1,SelectedLine-1);
        LayersTab.revalidate();
    }
/**
 * A single checkbox is reused to draw every Boolean cell in columns 0, 1 and 4.
 */
static class CBRenderer extends JCheckBox implements TableCellRenderer {

        final nanoProperties owner;

        CBRenderer(nanoProperties nanoproperties)
        {
            owner = nanoproperties;
        }
        public Component getTableCellRendererComponent
        (JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

            if (isSelected) {
            setBackground(table.getSelectionBackground());
        } else {
            setBackground(table.getBackground());
            }
            if (column==0)setToolTipText("Check to show or hide selecetd layer");
            else if (column==1)setToolTipText("Active layer");   
            else if (column==4)setToolTipText("Check to set poisson bounds conditions (for material layer only)");
            setSelected(((Boolean)value).booleanValue());
            // The active-layer column is drawn disabled, showing state without inviting clicks.
            setEnabled(column!=1);
                          
            return this;
        }
        
}

/**
 * Paints the cell background in the layer color; the bordered variant adds a margin so the swatch
 * looks inset.
 */
static class ColorRenderer extends JLabel implements TableCellRenderer {
    Border unselectedBorder;
    Border selectedBorder;
    boolean isBordered;
    final nanoProperties owner;

    public ColorRenderer(nanoProperties nanoproperties, boolean isBordered) {
        unselectedBorder = null;
        selectedBorder = null;
        owner = nanoproperties;
        this.isBordered = true;
        this.isBordered = isBordered;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object color,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setBackground((Color)color);
        if (isBordered) {
            if (isSelected) {
                // Borders are created on first use and cached, so they keep the table colors from
                // that moment.
                if (selectedBorder == null) {
                    // The border is 2 pixels top and bottom and 5 pixels left and right, in the
                    // selection or table color.
                    selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                      table.getSelectionBackground());
                }
                setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                      table.getBackground());
                }
                setBorder(unselectedBorder);
            }
        }
        setToolTipText("Layer color");
        return this;
    }
}
    
/**
 * The Boolean renderer covers columns 0, 1 and 4; the String renderer covers the description.
 */
private  void setUpColorRenderer(JTable table) {
    table.setDefaultRenderer(Color.class, new ColorRenderer(this,true));
    table.setDefaultRenderer(Boolean.class, new CBRenderer(this));
    ((JComponent)table.getDefaultRenderer(String.class)).setToolTipText("Layer description");   
}

/**
 * Flow: a double-click on a color cell makes ColorEditor return the button. Clicking the button
 * runs the pop-up listener added below before the editor's own listener, because Swing notifies
 * button listeners last-added first. It blocks on the modal dialog, then the editor's listener
 * stops editing and JTable writes through setValueAt.
 */
private  void setUpColorEditor(JTable table) {
    //JButton for pop up dialog
    final JButton button = new JButton("") {
        public void setText(String s) {
            //Button never shows text -- only color.
        }
    };
    button.setBorderPainted(false);
    button.setMargin(new Insets(0,0,0,0));
    //Set up ColorEditor:
    final ColorEditor colorEditor = new ColorEditor(this,button);
    table.setDefaultEditor(Color.class, colorEditor);
    //Set up color chooser for use in pop up dialog
    final JColorChooser colorChooser = new JColorChooser();
    //set up action listener for ok and cancel buttons
    ActionListener ok_Cancel_Listener = new ActionListener() {
        // On OK, currentColor takes the chosen color; on Cancel it still holds the cell's existing
        // color, so selectedColor gets the old color back. Either way, selectedColor is set before
        // editing stops.
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("OK"))
                colorEditor.currentColor = colorChooser.getColor();
            selectedColor=colorEditor.currentColor;
        }
    };
    //setup dialog
    final JDialog dialog = JColorChooser.createDialog(
    button,
    "Layer color",
    true,  //modal
    colorChooser,
    ok_Cancel_Listener,//OK button handler
    ok_Cancel_Listener);//CANCEL button handler
    //setup listener to pop up color chooser
    button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button shows the current color as an opaque RGB copy, with alpha dropped.
                button.setBackground(new Color(colorEditor.currentColor.getRed(),
                colorEditor.currentColor.getGreen(), colorEditor.currentColor.getBlue()));
            colorChooser.setColor(colorEditor.currentColor);
            dialog.show(); //pops up the dialog
            }
    });
}

/**
 * STATE events show the grid editor in card 4, loaded with the event's new value; any other
 * property refreshes the table and layer view.
 */
public void propertyChange(PropertyChangeEvent ev){
    if (ev.getPropertyName().equals("STATE")){
        coordLayout.show(coordEditor,"4");
        ((Editor)coordEditor.getComponent(4)).getValues(ev.getNewValue());
    }
    else refreshTable();
}

 /**
   * DefaultCellEditor do not provide dialog editing option
   * so we create own JButton editor
   */
static class ColorEditor extends DefaultCellEditor {
    /**
     * The color of the cell being edited, set when editing starts and replaced only by OK in the
     * dialog.
     */
    Color currentColor;
    final nanoProperties owner;

    public ColorEditor(nanoProperties nanoproperties,JButton b) {
        super(new JCheckBox()); //Unfortunately, the constructor expects a check box, combo box, or text field.
        owner = nanoproperties;
        currentColor = null;
        // The checkbox passed to super is replaced by the button as the component shown while
        // editing.
        editorComponent = b;
        setClickCountToStart(2); //This is usually 1 or 2.
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stopping the edit makes JTable read getCellEditorValue and call
                // myModel.setValueAt for column 3.
                fireEditingStopped();
            }
        });
    }
    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }
    public Object getCellEditorValue() {
        return currentColor;
    }
    public Component getTableCellEditorComponent(
    JTable table, Object value,
    boolean isSelected, int row, int column) {
        // Remembers the cell's color so a cancelled dialog writes it back unchanged.
        currentColor = (Color)value;
        return editorComponent;
    }
}
}
