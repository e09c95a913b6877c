/*
 * Builds and holds the named Swing actions behind the editor's menus and toolbar buttons. Each
 * action is stored in a Hashtable under a string key and fetched with getActionByKey. The
 * constructor creates every action once and binds each handler to the owning ValneTo window or to
 * the static ValneTo.nanoEcran and ValneTo.properties. Many actions start disabled, and other code
 * switches them by sending a PropertyChangeEvent whose property name is the action key and whose
 * new value is a Boolean. The two editing-mode actions announce mode switches to registered
 * listeners through the shared PropertyChangeSupport. Small option dialogs for rotation angle,
 * material and file separator are built on each use and read back only when Ok is chosen.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class NanoActions implements PropertyChangeListener
{
  /**
   * Shared icons loaded in the constructor; because they are static, each new NanoActions
   * overwrites them for every holder of the class.
   */
  public static ImageIcon empty=null;
  public static ImageIcon empty1=null;
  /**
   * Maps key strings such as "ROTATE" or "SAVE" to their AbstractAction; a later put under the
   * same key replaces the earlier action.
   */
  private Hashtable actions = new Hashtable();
  public final ValneTo ownerProject;
  /**
   * Carries the EDIT_REGIONS and GRID_REGIONS mode notices to listeners added through
   * addPropertyChangeListener; being transient, it is skipped by Java serialization.
   */
  transient PropertyChangeSupport changes = new PropertyChangeSupport (this);

  /**
   * Dialog body for the rotate action: a label and three radio buttons that share one ButtonGroup.
   */
  static class rotatePane extends JPanel
  {
     private JLabel jLabel1;
     private JRadioButton Grades90;
     private JRadioButton Grades180;
     private JRadioButton Grades270;
     private ButtonGroup BG;

    public rotatePane()
    {
      jLabel1 = new JLabel("Rotation by angle");
      Grades90 = new JRadioButton("90\ufffd CW");
      Grades180 = new JRadioButton("180\ufffd");
      Grades270 = new JRadioButton("90\ufffd CCW");
      BG = new ButtonGroup();
      // A failure in Init is only printed, so the panel is still returned, possibly only partly
      // set up.
      try
      {
        Init();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Uses a null layout, so the explicit bounds and the preferred size alone decide what
     * JOptionPane shows. Each button's action command is the angle in degrees that getAngle
     * parses, and the counter-clockwise quarter turn is encoded as 270.
     */
    private void Init()throws Exception
    {
      jLabel1.setForeground(ValneTo.C1);
      jLabel1.setBounds(new Rectangle(0, 1, 148, 14));
      Grades90.setBounds(new Rectangle(59, 40, 80, 23));
      Grades180.setBounds(new Rectangle(59, 20, 80, 23));
      Grades270.setBounds(new Rectangle(59, 60, 80, 23));
      setLayout(null);
      Grades90.setFont(ValneTo.F1);
      Grades180.setFont(ValneTo.F1);
      Grades270.setFont(ValneTo.F1);
      jLabel1.setFont(ValneTo.F1);
      Grades90.setActionCommand("90");
      Grades180.setActionCommand("180");
      Grades270.setActionCommand("270");
      // Preselecting one button gives the group a selection from the start, so getSelection has a
      // value when getAngle runs.
      Grades90.setSelected(true);
      BG.add(Grades90);
      BG.add(Grades180);
      BG.add(Grades270);
      add(Grades180, null);
      add(Grades270, null);
      add(Grades90, null);
      add(jLabel1, null);
      setPreferredSize(new Dimension(161, 80));
    }

     /**
      * Parses the selected button's action command; choosing the CCW button, for example, yields
      * 270, and the default selection yields 90.
      */
     public int getAngle()
     {
       return(Integer.parseInt(BG.getSelection().getActionCommand()));
     }

  }

  /**
   * Registers every action under its key. Actions followed by setEnabled(false) start disabled and
   * wait for a propertyChange carrying their key, while the rest start enabled. The icons are
   * loaded first because each action reads its icon when it is constructed.
   */
  public NanoActions(final ValneTo OwnerProject)
  {
    super();
    ownerProject = OwnerProject;

    empty = ownerProject.getIcon("empty.gif");
    empty1 = ownerProject.getIcon("empty1.gif");

    // The five *_MENU actions have empty handlers and only supply a menu with a name, an icon and
    // an enabled state.
    AbstractAction action = new AbstractAction("Over all properties",empty){
                 public void actionPerformed(ActionEvent ev){}};
    actions.put("OVERALL_MENU",action);
    action.setEnabled(false);

    action = new AbstractAction(){
                 public void actionPerformed(ActionEvent ev){}};
    actions.put("OUTPUT_MENU",action);
    action.setEnabled(false);

    action = new AbstractAction("",empty){
                 public void actionPerformed(ActionEvent ev){}};
    actions.put("MATERIAL_MENU",action);
    action.setEnabled(false);

    action = new AbstractAction("",empty){
                 public void actionPerformed(ActionEvent ev){}};
    actions.put("DOPING_MENU",action);
    action.setEnabled(false);

    action = new AbstractAction("",empty){
                 public void actionPerformed(ActionEvent ev){}};
    actions.put("QUANTUM_MENU",action);
    action.setEnabled(false);

    action = new AbstractAction("New simulation area",ownerProject.getIcon("new_area.gif")){
                 public void actionPerformed(ActionEvent ev){ownerProject.newNanoEcran();}};
    actions.put("NSA",action);

    // Acts only when a simulation area exists. showOptionDialog returns the index of the chosen
    // button, so Ok (index 0) equals OK_OPTION, while Cancel gives 1 and closing the window gives
    // CLOSED_OPTION; only Ok rotates by the chosen angle.
    action = new AbstractAction("Rotate selected figures",ownerProject.getIcon("rotate.gif")){
                 public void actionPerformed(ActionEvent ev){
                   if(ValneTo.nanoEcran!=null)
                   {
                     Object Message[]=new Object[1];
                     Message[0]=new rotatePane();
                     String Buttons[]={"Ok","Cancel"};
                     int rez=JOptionPane.showOptionDialog(ownerProject,Message,"Rotate selected figures",JOptionPane.DEFAULT_OPTION,
                             JOptionPane.PLAIN_MESSAGE,null,Buttons,Buttons[0]);
                     if(rez==JOptionPane.OK_OPTION)
                     {
                       ValneTo.nanoEcran.rotateSelFigures(((rotatePane)Message[0]).getAngle());
                     }
                    }
                   }};
    actions.put("ROTATE",action);
    action.setEnabled(false);

    // From here on, most handlers dereference ValneTo.nanoEcran directly, unlike ROTATE, so they
    // need a simulation area to be set when they run.
    action = new AbstractAction("Impurity parameters",empty1){
      public void actionPerformed(ActionEvent ev) {
        ValneTo.nanoEcran.getActiveLayer().showEditor();
      }
    };
    actions.put("IMPURITY", action);

    action = new AbstractAction("Doping functions properties",empty1){
      public void actionPerformed(ActionEvent ev) {
        ValneTo.nanoEcran.getActiveLayer().editDoping();
      }
    };
    actions.put("DOPING", action);

    // Layer addition and removal go through the shared ValneTo.properties object rather than the
    // simulation area.
    action = new AbstractAction("Add new layer",ownerProject.getIcon("add_lay.gif")){
                 public void actionPerformed(ActionEvent ev){ValneTo.properties.addLayer();}};
    actions.put("NEW_LAYER",action);
    action.setEnabled(false);

    action = new AbstractAction("Remove layer",ownerProject.getIcon("rem_lay.gif")){
                 public void actionPerformed(ActionEvent ev){ValneTo.properties.removeLayer();}};
    actions.put("REM_LAYER",action);
    action.setEnabled(false);

    action = new AbstractAction("Edit selected layer",ownerProject.getIcon("lay_properties.gif")){
                 public void actionPerformed(ActionEvent ev){ValneTo.nanoEcran.getActiveLayer().showEditor();}};
    actions.put("EDIT_LAYER",action);
    action.setEnabled(false);

    action = new AbstractAction("Move up selected layer",ownerProject.getIcon("move_up.gif")){
                 public void actionPerformed(ActionEvent ev){ValneTo.nanoEcran.moveUp();}};
    actions.put("UP_LAYER",action);
    action.setEnabled(false);

    action = new AbstractAction("Move down selected layer",ownerProject.getIcon("move_down.gif")){
                 public void actionPerformed(ActionEvent ev){ValneTo.nanoEcran.moveDown();}};
    actions.put("DOWN_LAYER",action);
    action.setEnabled(false);

    // Opens one dialog over two property objects: the overall properties and the comment object of
    // the domain coordinates.
    action = new AbstractAction("Domain coordinates",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOverAllProperties(),ownerProject.getOverAllProperties().getDomainCoordinates().getComment()};
                   ownerProject.showDialog("Domain coordinates",p);
                   }};
    actions.put("DOMAIN_COORDINATES",action);

    action = new AbstractAction("Lattice temperature",empty1){
                 public void actionPerformed(ActionEvent ev){
                     ownerProject.getOverAllProperties().
                        editLaticeTemperature();
                   }};
    actions.put("LATICE_TEMPERATURE",action);

    action = new AbstractAction("Simulation flow control",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOverAllProperties().getFlowControlProperties()};
                   ownerProject.showDialog("Simulation flow control",p);
                   }};
    actions.put("FLOW_CONTROL",action);

    action = new AbstractAction("Magnetic field",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOverAllProperties().getMagneticField()};
                   ownerProject.showDialog("Magnetic field",p);
                   }};
    actions.put("MAGNETIC_FIELD",action);

    // Each OUTPUT_* action follows the same pattern: it fetches one property group from the output
    // properties and passes it alone to showDialog under a title.
    action = new AbstractAction("Output raw data",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getRawDataProperties()};
                   ownerProject.showDialog("Output raw data",p);
                   }};
    actions.put("OUTPUT_RAW_DATA",action);

    action = new AbstractAction("Output 1 band Shr\ufffddinger",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputBandShroedinger()};
                   ownerProject.showDialog("Output 1 band Shr\ufffddinger",p);
                   }};
    actions.put("BAND_SHROEDINGER",action);
    action.setEnabled(false);

    action = new AbstractAction("Output k.p data",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputKPData()};
                   ownerProject.showDialog("Output k.p data",p);
                   }};
    actions.put("OUTPUT_KP_DATA",action);
    action.setEnabled(false);


    action = new AbstractAction("Output band structure",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputBandStructure()};
                   ownerProject.showDialog("Output band structure",p);
                   }};
    actions.put("OUTPUT_BANDSTRUCTURE",action);

    action = new AbstractAction("Output densities",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputDensities()};
                   ownerProject.showDialog("Output densities",p);
                   }};
    actions.put("OUTPUT_DENSITIES",action);

    action = new AbstractAction("Output strain",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputStrain()};
                   ownerProject.showDialog("Output strain",p);
                   }};
    actions.put("OUTPUT_STRAIN",action);

    action = new AbstractAction("Output current data",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputCurrentData()};
                   ownerProject.showDialog("Output curent data",p);
                   }};
    actions.put("OUTPUT_CURRENT_DATA",action);

    action = new AbstractAction("Output grid",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputGrid()};
                   ownerProject.showDialog("Output grid",p);
                   }};
    actions.put("OUTPUT_GRID",action);

    action = new AbstractAction("Output file format",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[]={ownerProject.getOutputProperties().getOutputFileFormat()};
                   ownerProject.showDialog("Output file format",p);
                   }};
    actions.put("OUTPUT_FILE_FORMAT",action);


    // The four region clipboard actions delegate straight to the simulation area and start
    // disabled.
    action = new AbstractAction("Copy regions",ownerProject.getIcon("copy.gif")){
                 public void actionPerformed(ActionEvent ev){
                   ValneTo.nanoEcran.copy();
                   }};
    actions.put("COPY",action);
    action.setEnabled(false);

    action = new AbstractAction("Paste regions",ownerProject.getIcon("paste.gif")){
                 public void actionPerformed(ActionEvent ev){
                   ValneTo.nanoEcran.paste();
                   }};
    actions.put("PASTE",action);
    action.setEnabled(false);

    action = new AbstractAction("Cut regions",ownerProject.getIcon("cut.gif")){
                 public void actionPerformed(ActionEvent ev){
                   ValneTo.nanoEcran.cut();
                   }};
    actions.put("CUT",action);
    action.setEnabled(false);

    action = new AbstractAction("Clone regions",ownerProject.getIcon("clone.gif")){
                 public void actionPerformed(ActionEvent ev){
                   ValneTo.nanoEcran.cloneRegion();
                   }};
    actions.put("CLONE",action);
    action.setEnabled(false);

    // the action command carries the index of the tab to show
    action=new AbstractAction(){
                 public void actionPerformed(ActionEvent ev){
                   ownerProject.showTabAt(Integer.parseInt(ev.getActionCommand()));
                 }};
    actions.put("VIEW_MODE",action);
    action.setEnabled(false);

    // Offers the material list preset to the layer's current index. getMaterialIndex returns -1 on
    // Cancel or close, which leaves the layer unchanged. The new index is stored before
    // applyUpdates and the "layer" event, so both run with the chosen material.
    action = new AbstractAction("Material name",empty1){
      public void actionPerformed(ActionEvent ev) {
        // The active layer's properties must be a materialProperties here, or the cast throws
        // ClassCastException.
        NanoLayer2D lay = ValneTo.nanoEcran.getActiveLayer();
        int index = getMaterialIndex(((materialProperties) lay.getProperties()).
                                     getMaterialIndex());
        if (index != -1) {
          ( (materialProperties) ValneTo.nanoEcran.getActiveLayer().
           getProperties()).setMaterialIndex(index);
          ValneTo.nanoEcran.getActiveLayer().getProperties().applyUpdates();
          ValneTo.nanoEcran.getActiveLayer().fire("layer");
        }
      }
    };
    actions.put("MATERIAL_NAME", action);

    // Same dialog as MATERIAL_NAME, but it reads and writes the project-wide default material
    // instead of the active layer's.
    action=new AbstractAction("Default material name",empty1){public void actionPerformed(ActionEvent ev){
      int index = getMaterialIndex(ownerProject.getOverAllProperties().getDefaultMaterial());
      if (index!=-1) {
        ownerProject.getOverAllProperties().setDefaultMaterial(index);
      }
    }};
    actions.put("DEFAULT_MATERIAL_NAME",action);

    // Shows the active layer's alloy function together with its comment object in one dialog; like
    // MATERIAL_NAME, it needs materialProperties on the layer.
    action=new AbstractAction("Alloy function",empty1){
                 public void actionPerformed(ActionEvent ev){
                   nProperties p[];
                   p = new nProperties[2];
                   p[0]=((materialProperties)ValneTo.nanoEcran.getActiveLayer().getProperties()).getAlloyFunction();
                   p[1]=((materialProperties)ValneTo.nanoEcran.getActiveLayer().getProperties()).getAlloyFunction().getComment();
                   ownerProject.showDialog("Ally function properties",p);
               }};
    actions.put("ALLOY_FUNCTION",action);

    action = new AbstractAction("   Set poisson boundary condition") {
      public void actionPerformed(ActionEvent ev) {
        ValneTo.nanoEcran.getActiveLayer().poissonTransform();
      }
    };
    actions.put("POISSON", action);

    // Edits the active layer's Poisson properties together with their comment object in one
    // dialog.
    action = new AbstractAction("Poisson boundary condition",empty1) {
    public void actionPerformed(ActionEvent ev) {
      nProperties[] p = {ValneTo.nanoEcran.getActiveLayer().getPoissonProperties(), ValneTo.
                        nanoEcran.getActiveLayer().getPoissonProperties().getComment()};
      ownerProject.showDialog("Edit poisson properties", p);
    }};
    actions.put("EDIT_POISSON", action);
    action.setEnabled(false);

    action = new AbstractAction(){public void actionPerformed(ActionEvent ev){
           // Toggles the active layer's own state, whatever the check box last showed.
           quantumProperties q=(quantumProperties)ValneTo.nanoEcran.getActiveLayer().getProperties();
           q.setActive(!q.isActive());
           ValneTo.properties.refreshTable();
     }};
    actions.put("ACTIVATE_QUANTUM",action);

    // Both quantum model actions cast the layer's properties to quantumProperties and show the
    // carrier group plus its comment.
    action = new AbstractAction("Quantum model holes",empty1) {
      public void actionPerformed(ActionEvent ev) {
        nProperties p[] = {( (quantumProperties) ValneTo.nanoEcran.getActiveLayer().
                            getProperties()).getHoles(),
        ( (quantumProperties) ValneTo.nanoEcran.getActiveLayer().
         getProperties()).getHoles().getComment()};
        ownerProject.showDialog("Quantum model holes", p);
      }
    };
    actions.put("QUANTUM_HOLES", action);

    action = new AbstractAction("Quantum model electrons",empty1) {
      public void actionPerformed(ActionEvent ev) {
        nProperties[] p = {( (quantumProperties) ValneTo.nanoEcran.getActiveLayer().
                            getProperties()).getElectrons(),
        ( (quantumProperties) ValneTo.nanoEcran.getActiveLayer().
         getProperties()).getElectrons().getComment()};
        ownerProject.showDialog("Quantum model electrons", p);
      }
    };
    actions.put("QUANTUM_ELECTRONS", action);

    // Clears the coordinate editor selection, switches the screen to edit mode, then fires
    // EDIT_REGIONS. Old and new values are both null, and PropertyChangeSupport still delivers the
    // event, because it suppresses one only when the two values are equal and non-null.
    action=new AbstractAction("     Edit"){public void actionPerformed(ActionEvent ev){
      ValneTo.properties.selectCoordEditor(null);
      ValneTo.nanoEcran.setEcranState(NanoEcran2D.EDIT_ECRAN);
      changes.firePropertyChange("EDIT_REGIONS",null,null);
    }};
    actions.put("EDIT_REGIONS",action);
    action.setEnabled(false);

    // The grid is initialised and the images freed before the screen switches to
    // GRID_REGION_ECRAN.
    action=new AbstractAction("     Show grid and regions"){public void actionPerformed(ActionEvent ev){
      // Fires GRID_REGIONS with null values, which is delivered for the same reason as
      // EDIT_REGIONS.
      ownerProject.grid.initGrid();
      ValneTo.nanoEcran.freeImages();
      ValneTo.nanoEcran.setEcranState(NanoEcran2D.GRID_REGION_ECRAN);
      changes.firePropertyChange("GRID_REGIONS",null,null);
    }};
    actions.put("GRID_REGIONS",action);
    action.setEnabled(false);

    // Builds a two-button dialog and preselects the button that matches the current
    // ValneTo.FILE_SEPARATOR; if the separator is neither a backslash nor a slash, neither button
    // starts selected.
    action = new AbstractAction("File separator",empty1) {
      public void actionPerformed(ActionEvent ev) {
        JPanel dlg = new JPanel();
        JRadioButton rb1 = new JRadioButton("Windows");
        JRadioButton rb2 = new JRadioButton("UNIX");
        ButtonGroup BG = new ButtonGroup();
        BG.add(rb1);
        BG.add(rb2);
        dlg.add(rb1);
        dlg.add(rb2);
        rb1.setSelected(ValneTo.FILE_SEPARATOR.equals("\\"));
        rb2.setSelected(ValneTo.FILE_SEPARATOR.equals("/"));
        rb1.setMnemonic('W');
        rb2.setMnemonic('U');
        Object Message[] = new Object[1];
        Message[0] = dlg;
        String Buttons[] = {
            "Ok", "Cancel"};
        int rez = JOptionPane.showOptionDialog(ownerProject, Message,
            "File separator", JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE, null, Buttons, Buttons[0]);
        // On Ok, any state other than Windows selected, including no selection at all, sets the
        // separator to "/".
        if (rez == JOptionPane.OK_OPTION) {
          if (rb1.isSelected()) {
            ValneTo.FILE_SEPARATOR = "\\";
          }
          else {
            ValneTo.FILE_SEPARATOR = "/";
          }
        }
      }
    };
    actions.put("SEPARATOR",action);

    // The save and load actions delegate to the owner window or to its loader, which performs the
    // file work.
    action = new AbstractAction("Save scheme",ownerProject.getIcon("save.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ownerProject.saveToFile();
      }
    };
    actions.put("SAVE",action);
    action.setEnabled(false);

    action = new AbstractAction("Save scheme as ... ",empty) {
    public void actionPerformed(ActionEvent ev) {
      ownerProject.loader.saveAs();
    }
  };
    actions.put("SAVE_AS",action);
    action.setEnabled(false);

    action = new AbstractAction("Save input file",ownerProject.getIcon("save1.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ownerProject.loader.saveInputFile();
      }
    };
    actions.put("SAVE_INPUT",action);
    action.setEnabled(false);

    action = new AbstractAction("Save input file as ...",empty) {
      public void actionPerformed(ActionEvent ev) {
        ownerProject.loader.saveAsInput();
      }
    };
    actions.put("SAVE_AS_INPUT",action);
    action.setEnabled(false);

    action = new AbstractAction("Save input file",ownerProject.getIcon("save1.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ownerProject.loader.saveInputFile();
      }
    };
    actions.put("SAVE_INPUT",action);
    action.setEnabled(false);


    action = new AbstractAction("Load scheme from file",ownerProject.getIcon("open.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ownerProject.loadFromFile();
      }
    };
    actions.put("LOAD",action);

    // Asks for the server settings first, and builds the mail window only if that dialog returns
    // OK_OPTION. The JDialog is modal, so show blocks until it is closed.
    action = new AbstractAction("Send to",ownerProject.getIcon("email.gif")){
      public void actionPerformed(ActionEvent ev){
        smtpServer serv=new smtpServer();
        nProperties[] p={serv};
        if(ownerProject.showDialog(serv.getTitle(),p)==JOptionPane.OK_OPTION)
        {
          emaler e=new emaler(ownerProject,serv);
          JDialog f=new JDialog(ownerProject);
          f.setModal(true);
          e.setOwnerWindow(f);
          f.show();
        }
      }
    };
    actions.put("EMAIL",action);
    action.setEnabled(false);

    action = new AbstractAction("Undo",ownerProject.getIcon("undo.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ValneTo.nanoEcran.undo();
      }
    };
    actions.put("UNDO",action);
    action.setEnabled(false);

    action = new AbstractAction("Redo",ownerProject.getIcon("redo.gif")) {
      public void actionPerformed(ActionEvent ev) {
        ValneTo.nanoEcran.redo();
      }
    };
    actions.put("REDO",action);
    action.setEnabled(false);

    // After confirmation, deletes .java.policy in the user's home directory. File.delete returns
    // false when the file is missing or cannot be removed, and that result is ignored here.
    action = new AbstractAction("Delete policy file",empty) {
      public void actionPerformed(ActionEvent ev) {
        if (JOptionPane.showConfirmDialog(ownerProject, "Delete policy file ?","Delete policy file", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
          File f = new File(System.getProperty("user.home"), ".java.policy");
          f.delete();
        }
      }
    };
    actions.put("POLICY",action);

    // Wraps the current simulation area in a PrecizionEditor2D and edits it through the standard
    // property dialog.
    action = new AbstractAction("Change simulation area zoom", OwnerProject.getIcon("zoom1.gif")) {
      public void actionPerformed(ActionEvent ev) {
        nProperties[] p = {
            new PrecizionEditor2D(ValneTo.nanoEcran)};
        ownerProject.showDialog("Unit values",p);
      }
    };
    actions.put("ZOOM", action);
    action.setEnabled(false);
  }

  /**
   * Shows a combo over NanoEcran2D.materials preset to def and returns the chosen index, or -1
   * unless Ok is pressed; Ok is option 0, the same value as YES_OPTION. def must lie between -1
   * and the list size minus one, or setSelectedIndex throws IllegalArgumentException. For example,
   * with three materials and def 1, the second entry is preselected, and picking the third returns
   * 2.
   */
  protected int getMaterialIndex(int def) {
    Object messaje[] = new Object[2];
    JComboBox x = new JComboBox(NanoEcran2D.materials.toArray());
    x.setSelectedIndex(def);
    messaje[0] = new JLabel("Material name");
    ( (JLabel) messaje[0]).setFont(ValneTo.F1);
    messaje[1] = x;
    Object Buttons[] = new Object[2];
    Buttons[0] = "Ok";
    Buttons[1] = "Cancel";
    int rez = JOptionPane.showOptionDialog(ownerProject, messaje,
                                           "Material properties",
                                           JOptionPane.DEFAULT_OPTION,
                                           JOptionPane.PLAIN_MESSAGE, null,
                                           Buttons, Buttons[0]);
    if (rez != JOptionPane.YES_OPTION) {
      return -1;
    }
    else {
      return x.getSelectedIndex();
    }
  }

  /**
   * Returns the action stored under key, or null if no action has that key.
   */
  public AbstractAction getActionByKey(String key)
  {
    return (AbstractAction)actions.get(key);
  }

  /**
   * Enables or disables the action whose key equals the property name; for example, an event named
   * "UNDO" with new value Boolean.FALSE disables Undo. Unknown names are ignored. For a known name
   * the new value must be a Boolean, since a null or another type makes the cast or unboxing
   * throw.
   */
  public void propertyChange(PropertyChangeEvent ev){
    AbstractAction ac=getActionByKey(ev.getPropertyName());
    if(ac!=null){
      ac.setEnabled(((Boolean)ev.getNewValue()).booleanValue());
    }
  }
  /**
   * Removing the listener first keeps one registration per listener, so adding the same listener
   * twice still delivers each event once.
   */
  public void addPropertyChangeListener(PropertyChangeListener lis){
    changes.removePropertyChangeListener(lis);
    changes.addPropertyChangeListener(lis);
  }

  public void removePropertyChangeListener(PropertyChangeListener lis){
    changes.removePropertyChangeListener(lis);
  }

}
