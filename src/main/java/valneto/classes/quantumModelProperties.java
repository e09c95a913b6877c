/*
 * Holds the settings of a quantum model for holes or electrons and renders them as tagged text
 * lines. Most settings are indices into the static name arrays; the rest are four arrayProperty
 * lists and four k-point counts. An Editor panel shows the settings in combo boxes, buttons and
 * integer fields: edit() builds it from the current fields, applyUpdates() copies the widgets back
 * and notifies listeners, and cancelUpdates() reloads the widgets from the fields. Listeners live
 * in a PropertyChangeSupport shared through ValneTo.CHANGES under the key "quantumModel". Because
 * that support is transient, readObject looks it up again, and custom serialization writes and
 * reads the fields in one fixed order.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * <p>Title: quantum models</p>
 */

public class quantumModelProperties implements nProperties{

  /**
   * Values for ModelType, set by the constructor; the code below tests ModelType against HOLES or
   * ELECTRONS.
   */
  public static final int HOLES = 1;
  public static final int ELECTRONS = 2;

  /**
   * ModelName indexes this array, except for electrons: there the editor removes index 2, and
   * getAsText and getModelName map a stored 2 to index 3.
   */
  public static String[] MODEL_NAMES = {"classical", "8x8kp", "6x6kp",
     "effective-mass"};

  /**
   * Indexed by ValenceNumber and used for valence bands of holes and conduction bands of
   * electrons; the default index 6 gives "2 3".
   */
  public static String[] VALENCE_NUMBERS =
     {"1 2 3", "1 2", "1", "2", "3", "1 3", "2 3"};

  /**
   * Indexed by SeparationModel: 0 writes a max-eigenvalue tag, 1 writes a max-energy tag and 2
   * writes neither.
   */
  public static String[] SEPARATION_MODELS =
     {"eigenvalue", "energy", "edge_model"};

  /**
   * Indexed by QuantPlane; the default index 1 gives "1 1 0".
   */
  public static String[] QUANTUM_PLANES =
          {"1 1 1", "1 1 0", "1 0 1", "0 1 1", "0 0 1", "0 1 0", "1 0 0"};

  /**
   * Shared by the three boundary-condition indices, which belong to the 001, 010 and 100
   * directions.
   */
  public static String[] BOUND_CONDITIONS =
      {"Neumann", "Dirichlet", "Mixed", "Periodic", "Superlattice"};

  /**
   * Indexed by Brillouin; the default 0 gives "special-axis".
   */
  public static String[] BRILLOUIN = {"special-axis", "simple-integration",
                                     "gen-dos"};
  /**
   * Newest editor made by edit(). It is null before the first call and after deserialization; then
   * applyUpdates only fires the change and refreshes output, and cancelUpdates only resets the
   * lists.
   */
  private Editor w;

  private int ModelName = 0;
  private int ValenceNumber = 6;
  private int SeparationModel = 0;
  /**
   * List-valued settings edited through their own buttons. The constructor seeds each list with
   * one value, and applyUpdates and cancelUpdates pass through to every list.
   */
  private arrayProperty MaxEigen = new arrayProperty(arrayProperty.INTEGER_TYPE);
  private arrayProperty MaxEnergy = new arrayProperty(arrayProperty.DOUBLE_TYPE);
  private arrayProperty NumbEigen = new arrayProperty(arrayProperty.INTEGER_TYPE);
  private arrayProperty MaxEnergyEigen = new arrayProperty(arrayProperty.DOUBLE_TYPE);

  private int QuantPlane = 1;
  private int BoundCondition1 = 0;
  private int BoundCondition2 = 0;
  private int BoundCondition3 = 0;
  private int Brillouin = 0;

  /**
   * A plain count rather than an array index, written as num-kp-parallel.
   */
  private int NumKp = 0;

  /**
   * Plain counts for the 001, 010 and 100 directions, in the same order as the boundary conditions
   * and their tags.
   */
  private int NumKs1 = 0;
  private int NumKs2 = 0;
  private int NumKs3 = 0;

  private int ModelType = HOLES;

  /**
   * Transient, so it is not serialized; readObject takes it back from ValneTo.CHANGES.
   */
  private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private comments comment = new comments();


  /**
   * Registers this instance's support under "quantumModel", replacing any earlier entry, then
   * seeds the lists with MaxEigen 5, MaxEnergy 2.0, NumbEigen 3 and MaxEnergyEigen 0.5.
   */
  public quantumModelProperties(int T) {
    ModelType = T;
    ValneTo.CHANGES.put("quantumModel", changes);
    MaxEigen.addNewValue(new Integer(5));
    MaxEnergy.addNewValue(new Double(2.0));
    NumbEigen.addNewValue(new Integer(3));
    MaxEnergyEigen.addNewValue(new Double(0.5));
  }

  public int getModelType() {
    return ModelName;
  }

  /**
   * Builds the tag block from the current fields. Example for holes with ModelName 1,
   * ValenceNumber 2 and SeparationModel 0: model-name 8x8kp, valence-band-numbers 1 and
   * separation-model eigenvalue, then a max-eigenvalue tag holding MaxEigen's text. The
   * eigenstate, axis, boundary, k-count and integration tags follow.
   */
  public String getAsText(){
    // Index 0 (classical) yields no text at all, so none of the tags below are written.
    if (ModelName == 0){
      return "";
    }
    String str;
    if ((ModelType == ELECTRONS) && (ModelName == 2)){
        str = "\n\t<model-name> " + MODEL_NAMES[ModelName + 1] + " </model-name>"; // electrons have no 6x6kp entry, index 2 is effective-mass
    }else{
        str = "\n\t<model-name> " + MODEL_NAMES[ModelName] + " </model-name>";
    }
    // The band list is the same for both carrier types and only the tag name changes; any
    // ModelType other than ELECTRONS gets the valence tag.
    if (ModelType == ELECTRONS){
        str += "\n\t<conduction-band-numbers> " + VALENCE_NUMBERS[ValenceNumber] + " </conduction-band-numbers>";    
    }else{
        str += "\n\t<valence-band-numbers> " + VALENCE_NUMBERS[ValenceNumber] + " </valence-band-numbers>";
    }

    str += "\n\t<separation-model> " + SEPARATION_MODELS[SeparationModel] + " </separation-model>";
    // Only the limit that matches the chosen separation model is written; index 2 (edge_model)
    // writes neither limit.
    if (SeparationModel == 0){
      // When a list's text is empty, a bare newline is appended in place of the tag.
      str += MaxEigen.getAsText().equals("") ? "\n" :
          "\n\t<max-eigenvalue> " + MaxEigen.getAsText() + " </max-eigenvalue>";
    }
    else if (SeparationModel == 1){
      str += MaxEnergy.getAsText().equals("") ? "\n" :
          "\n\t<max-energy> " + MaxEnergy.getAsText() + " </max-energy>";
    }

    // These two tags are written for every separation model and follow the same empty-text rule.
    str += NumbEigen.getAsText().equals("") ? "\n" :
        "\n\t<number-of-eigenvalues-per-band> " + NumbEigen.getAsText() + " </number-of-eigenvalues-per-band>";
    str += MaxEnergyEigen.getAsText().equals("") ? "\n" :
        "\n\t<maximum-energy-for-eigenstates> " + MaxEnergyEigen.getAsText() +
        " </maximum-energy-for-eigenstates>";

    str += "\n\t<quantization-along-axiss> " + QUANTUM_PLANES[QuantPlane] + " </quantization-along-axiss>";

    str += "\n\t<boundary-condition-001> " + BOUND_CONDITIONS[BoundCondition1] + " </boundary-condition-001>";

    str += "\n\t<boundary-condition-010> " + BOUND_CONDITIONS[BoundCondition2] + " </boundary-condition-010>";

    str += "\n\t<boundary-condition-100> " + BOUND_CONDITIONS[BoundCondition3] + " </boundary-condition-100>";

    // The counts are written as plain integers, unlike the index fields above, which are mapped to
    // names.
    str += "\n\t<num-ks-001> " + NumKs1 + " </num-ks-001>";

    str += "\n\t<num-ks-010> " + NumKs2 + " </num-ks-010>";

    str += "\n\t<num-ks-100> " + NumKs3 + " </num-ks-100>";

    str += "\n\t<method-of-brillouin-zone-integration> " + BRILLOUIN[Brillouin] + " </method-of-brillouin-zone-integration>";

    str += "\n\t<num-kp-parallel> " + NumKp + " </num-kp-parallel>";

    return str;
  }

  public String getLogText(){
      return "";
  }

  public comments getComment(){
    return comment;
  }

  /**
   * The k-point counts NumKp and NumKs are written whole. Each other int field is written with
   * write(int), which keeps only its low eight bits, so it reads back unchanged only from 0 to 255.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws IOException {
    // Every write below must match readObject step for step. Neither the editor w nor the
    // transient support is written.
    out.write(ModelName);
    out.write(ValenceNumber);
    out.write(SeparationModel);
    out.writeObject(MaxEigen);
    out.writeObject(MaxEnergy);
    out.writeObject(NumbEigen);
    out.writeObject(MaxEnergyEigen);
    out.write(QuantPlane);
    out.write(BoundCondition1);
    out.write(BoundCondition2);
    out.write(BoundCondition3);
    out.write(Brillouin);
    out.writeInt(NumKp);
    out.writeInt(NumKs1);
    out.writeInt(NumKs2);
    out.writeInt(NumKs3);
    out.write(ModelType);
    out.writeObject(comment);
  }

  private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The fields are read in exactly the order writeObject wrote them, so a change to one side
    // must be mirrored on the other.
    ModelName = in.read();
    ValenceNumber = in.read();
    SeparationModel = in.read();
    MaxEigen = (arrayProperty)in.readObject();
    MaxEnergy = (arrayProperty)in.readObject();
    NumbEigen = (arrayProperty)in.readObject();
    MaxEnergyEigen = (arrayProperty)in.readObject();
    QuantPlane = in.read();
    BoundCondition1 = in.read();
    BoundCondition2 = in.read();
    BoundCondition3 = in.read();
    Brillouin = in.read();
    NumKp = in.readInt();
    NumKs1 = in.readInt();
    NumKs2 = in.readInt();
    NumKs3 = in.readInt();
    ModelType = in.read();
    comment = (comments)in.readObject();
    // The restored instance reuses the support already registered under "quantumModel" and so
    // notifies its listeners; a new support is created and registered only when the map has none.
    changes = (PropertyChangeSupport)ValneTo.CHANGES.get("quantumModel");
    if (changes == null){
      ValneTo.CHANGES.put("quantumModel", changes = new PropertyChangeSupport(this));
    }
  }

  /**
   * Builds a fresh Editor on each call and keeps only the newest in w, which applyUpdates and
   * cancelUpdates then use; setValues loads the current fields into it.
   */
  public JComponent edit(){
    w = new Editor(this);
    w.setValues();
    return w;
  }

  public void addPropertyChangeListener(PropertyChangeListener lis){
    // Removing the listener first means a listener added twice is held once and gets each event
    // once.
    changes.removePropertyChangeListener(lis);
    changes.addPropertyChangeListener(lis);
  }

  public void removePropertyChangeListener(PropertyChangeListener lis){
    changes.removePropertyChangeListener(lis);
  }

  public String getTitle(){
      if (ModelType == HOLES) return "Quantum model holes";
      else return "Quantum model electronss";
  }

   /**
    * Applies the same electron index shift as getAsText but, unlike it, also returns a name for
    * classical.
    */
   public String getModelName(){
    String str;
    if ((ModelType == ELECTRONS) && (ModelName == 2)) str = MODEL_NAMES[ModelName + 1];  //-- Electrons have no 6x6kp entry, index 2 is effective-mass
    else str = MODEL_NAMES[ModelName];
    return str;
   }

   public String getValence(){
     return VALENCE_NUMBERS[ValenceNumber];
   }

   public String getSeparationModel(){
     return SEPARATION_MODELS[SeparationModel];
   }

   public String getNumEigenValues(){
     return NumbEigen.getAsText();
   }

   public String getEigenState(){
     return "";
   }

   public String getQuantumAxis(){
     return QUANTUM_PLANES[QuantPlane];
   }

 /**
  * Copies the editor's widgets into the fields, then fires QUANTUM_MODELS and refreshes the
  * output. Without an editor only those last two steps run. Because the old value is null,
  * PropertyChangeSupport fires even though the same object is passed as the new value each time.
  */
 public void applyUpdates(){
   if (w!=null){
      try{
        // commitEdit turns typed text into each field's value before getValue is read below. A
        // ParseException skips the commits after the failing field; the dialog is shown and
        // copying goes on, so those fields give their last committed values.
        w.NumKpEdit.commitEdit();
        w.NumKsEdit1.commitEdit();
        w.NumKsEdit2.commitEdit();
        w.NumKsEdit3.commitEdit();
      }catch(ParseException pe){ JOptionPane.showMessageDialog(w, "Expect number format !"); }

     // Each combo box lists its array in array order, so the selected index is stored directly as
     // the field index; the electrons' model combo is the one exception, handled when the name is
     // read.
     ModelName = w.ModelNameCB.getSelectedIndex();
     ValenceNumber = w.ValenceCB.getSelectedIndex();
     SeparationModel = w.SeparationCB.getSelectedIndex();
     // The lists are updated through their own applyUpdates rather than read from the editor's
     // buttons.
     MaxEigen.applyUpdates();
     MaxEnergy.applyUpdates();
     NumbEigen.applyUpdates();
     MaxEnergyEigen.applyUpdates();

     QuantPlane = w.QuantPlaneCB.getSelectedIndex();
     BoundCondition1 = w.BoundCB1.getSelectedIndex();
     BoundCondition2 = w.BoundCB2.getSelectedIndex();
     BoundCondition3 = w.BoundCB3.getSelectedIndex();
     Brillouin = w.BrillouinCB.getSelectedIndex();


     // Each value is read as a Number and truncated to an int by intValue.
     NumKp = ((Number)w.NumKpEdit.getValue()).intValue();
     NumKs1 = ((Number)w.NumKsEdit1.getValue()).intValue();
     NumKs2 = ((Number)w.NumKsEdit2.getValue()).intValue();
     NumKs3 = ((Number)w.NumKsEdit3.getValue()).intValue();
   }
   changes.firePropertyChange("QUANTUM_MODELS", null, this);
   ValneTo.nanoEcran.updateOutput();
 }

 /**
  * Discards widget changes by reloading the widgets from the stored fields. The list cancels run
  * even when no editor exists.
  */
 public void cancelUpdates(){
   if (w!=null){
     w.setValues();
   }
   MaxEigen.cancelUpdates();
   MaxEnergy.cancelUpdates();
   NumbEigen.cancelUpdates();
   MaxEnergyEigen.cancelUpdates();
 }

 /**
  * Panel with a null layout and a preferred size of 520 by 315, whose public widgets applyUpdates
  * reads directly. The constructor builds the combo boxes and fields, jbInit places everything,
  * and setValues fills the widgets from owner.
  */
 static class Editor extends JPanel{
    private JLabel jLabel1 = new JLabel("Model name");
    public JComboBox ModelNameCB;
    private JLabel jLabel2 = new JLabel("x");
    public JComboBox ValenceCB;
    private JLabel jLabel3 = new JLabel("Separation model");
    public JComboBox SeparationCB;
    private JLabel jLabel4 = new JLabel("Number of eigenvalues per band");
    public JButton NumbEigenEdit;
    private JLabel jLabel5 = new JLabel("Max energy for eigenstates [eV]");
    public JButton MaxEnergyEigenEdit;
    private JLabel jLabel6 = new JLabel("Quantization along axiss");
    private JLabel jLabel7 = new JLabel("Boundary condition:");
    private JLabel jLabel8 = new JLabel("0 0 1");
    public JComboBox BoundCB1;
    private JLabel jLabel9 = new JLabel("0 1 0");
    public JComboBox BoundCB2;
    private JLabel jLabel10 = new JLabel("1 0 0");
    public JComboBox BoundCB3;
    private JLabel jLabel11 = new JLabel("Method of brillouin zone integration");
    public JComboBox BrillouinCB;
    private JLabel jLabel12 = new JLabel("Num k.p parallel ");
    public JFormattedTextField NumKpEdit;
    private JLabel jLabel13 = new JLabel("Num ks");
    private JLabel jLabel14 = new JLabel("0 1 0");
    private JLabel jLabel15 = new JLabel("1 0 0");
    private JLabel jLabel16 = new JLabel("0 0 1");
    public JFormattedTextField NumKsEdit1;
    public JFormattedTextField NumKsEdit2;
    public JFormattedTextField NumKsEdit3;
    private JLabel jLabel17 = new JLabel("Max eigenvalue");
    JLabel jLabel18 = new JLabel("Max energy [ev]");
    JButton Eigen;
    JButton Energy;
    public JComboBox QuantPlaneCB;

    final quantumModelProperties owner;

    public Editor(quantumModelProperties O){
      owner = O;
      ModelNameCB = new JComboBox(MODEL_NAMES);
      ValenceCB = new JComboBox(VALENCE_NUMBERS);
      SeparationCB = new JComboBox(SEPARATION_MODELS);
      QuantPlaneCB = new JComboBox(QUANTUM_PLANES);
      BoundCB1 = new JComboBox(BOUND_CONDITIONS);
      BoundCB2 = new JComboBox(BOUND_CONDITIONS);
      BoundCB3 = new JComboBox(BOUND_CONDITIONS);
      BrillouinCB = new JComboBox(BRILLOUIN);
      // Integer-formatted fields for the four k counts; applyUpdates commits them and reads their
      // values.
      NumKpEdit = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
      NumKsEdit1 = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
      NumKsEdit2 = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
      NumKsEdit3 = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
      // A failure in jbInit is only printed, which leaves the panel partly built.
      try{jbInit();}catch(Exception e){e.printStackTrace();}
    }

    private void jbInit() throws Exception {
      jLabel1.setFont(ValneTo.F1);
      jLabel1.setBounds(new Rectangle(5, 6, 74, 17));
      this.setLayout(null);
      ModelNameCB.setBounds(new Rectangle(129, 6, 125, 21));
      ModelNameCB.addActionListener(new java.awt.event.ActionListener() {  //-- 8x8kp forces valence band "1"
          public void actionPerformed(ActionEvent ev) {
            if (((JComboBox) ev.getSource()).getSelectedIndex() == 1) {   //--8x8
              ValenceCB.setSelectedIndex(2);
              ValenceCB.setEnabled(false);
            }
            else {
              ValenceCB.setEnabled(true);
            }
          }
        });
     // ModelType decides the band label. For any type other than HOLES the 6x6kp item is removed,
     // so electron model indices run 0 classical, 1 8x8kp and 2 effective-mass.
     if (owner.ModelType == HOLES){
         jLabel2.setText("Valence band number");          
     }
     else{                                          //-- For electrons condution band numbers and no 6x6kp
         jLabel2.setText("Conduction band numbers");
         ModelNameCB.removeItemAt(2);          
     }
      jLabel2.setBounds(new Rectangle(280, 6, 129, 17));
      jLabel2.setFont(ValneTo.F1);
      ValenceCB.setBounds(new Rectangle(423, 6, 77, 21));
      jLabel3.setBounds(new Rectangle(5, 38, 105, 17));
      jLabel3.setFont(ValneTo.F1);
      SeparationCB.setBounds(new Rectangle(129, 38, 125, 21));
      SeparationCB.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent ev) {   
              // Index 0 enables only the max-eigenvalue button; index 1 or 2 enables only the
              // max-energy button. Eigen and Energy are assigned further down in jbInit, before
              // any selection can reach this listener.
              if (((JComboBox)ev.getSource()).getSelectedIndex() == 0){           //-- Eigen 
                  Eigen.setEnabled(true);                  
                  Energy.setEnabled(false);                                    
              }else{
                  Energy.setEnabled(true); 
                  Eigen.setEnabled(false);
              }
          }
      });

      
      jLabel4.setBounds(new Rectangle(5, 99, 185, 17));
      jLabel4.setFont(ValneTo.F1);
      // The edit buttons come from the list properties themselves; setValues overwrites each
      // button's text with its list's current text.
      NumbEigenEdit = owner.NumbEigen.getDefaultEditButton();     
      NumbEigenEdit.setBounds(new Rectangle(198, 99, 118, 21));
      Eigen = owner.MaxEigen.getDefaultEditButton();                            //-- Max eigenvalue
      Eigen.setBounds(new Rectangle(129, 67, 140, 21));
      Energy = owner.MaxEnergy.getDefaultEditButton();                          //-- Max energy
      Energy.setBounds(new Rectangle(370, 67, 140, 21));
      jLabel5.setBounds(new Rectangle(5, 130, 188, 17));
      jLabel5.setFont(ValneTo.F1);
      MaxEnergyEigenEdit = owner.MaxEnergyEigen.getDefaultEditButton();    //-- max energy for eigenstates
      MaxEnergyEigenEdit.setBounds(new Rectangle(198,130, 118, 21));
      jLabel6.setFont(ValneTo.F1);
      jLabel6.setBounds(new Rectangle(5, 162, 142, 17));
      jLabel7.setBounds(new Rectangle(5, 193, 116, 17));
      jLabel7.setFont(ValneTo.F1);
      jLabel8.setBounds(new Rectangle(129, 193, 30, 17));
      jLabel8.setFont(ValneTo.F1);
      BoundCB1.setBounds(new Rectangle(162, 193, 93, 21));
      jLabel9.setBounds(new Rectangle(258, 192, 30, 17));
      jLabel9.setFont(ValneTo.F1);
      BoundCB2.setBounds(new Rectangle(290, 193, 93, 21));
      jLabel10.setBounds(new Rectangle(386, 193, 30, 17));
      jLabel10.setFont(ValneTo.F1);
      BoundCB3.setBounds(new Rectangle(419, 193, 93, 21));
      jLabel11.setBounds(new Rectangle(5, 255, 202, 17));
      jLabel11.setFont(ValneTo.F1);
      BrillouinCB.setBounds(new Rectangle(198, 255, 125, 21));
      jLabel12.setBounds(new Rectangle(5, 286, 97, 17));
      jLabel12.setFont(ValneTo.F1);
      NumKpEdit.setBounds(new Rectangle(198, 286, 63, 21));
      jLabel13.setBounds(new Rectangle(5, 224, 48, 17));
      jLabel13.setFont(ValneTo.F1);
      jLabel14.setBounds(new Rectangle(258, 224, 30, 17));
      jLabel14.setFont(ValneTo.F1);
      jLabel15.setBounds(new Rectangle(386, 224, 30, 17));
      jLabel15.setFont(ValneTo.F1);
      jLabel16.setBounds(new Rectangle(129, 224, 30, 17));
      jLabel16.setFont(ValneTo.F1);
      NumKsEdit1.setBounds(new Rectangle(162, 224, 93, 21));
      NumKsEdit2.setBounds(new Rectangle(290, 224, 93, 21));
      NumKsEdit3.setBounds(new Rectangle(419, 224, 93, 21));
      jLabel17.setBounds(new Rectangle(5, 67, 93, 17));
      jLabel17.setFont(ValneTo.F1);
      this.setPreferredSize(new Dimension(520, 315));
      QuantPlaneCB.setBounds(new Rectangle(198, 162, 119, 21));
      jLabel18.setFont(ValneTo.F1);
      jLabel18.setBounds(new Rectangle(280, 67, 90, 17));
      this.add(jLabel4, null);
      this.add(NumbEigenEdit, null);
      this.add(jLabel5, null);
      this.add(MaxEnergyEigenEdit, null);
      this.add(jLabel6, null);
      this.add(jLabel11, null);
      this.add(NumKpEdit, null);
      this.add(jLabel7, null);
      this.add(jLabel8, null);
      this.add(BoundCB1, null);
      this.add(jLabel13, null);
      this.add(jLabel15, null);
      this.add(jLabel14, null);
      this.add(jLabel16, null);
      this.add(NumKsEdit1, null);
      this.add(NumKsEdit2, null);
      this.add(NumKsEdit3, null);
      this.add(BrillouinCB, null);
      this.add(jLabel12, null);
      this.add(ValenceCB, null);
      this.add(ModelNameCB, null);
      this.add(SeparationCB, null);
      this.add(jLabel3, null);
      this.add(jLabel2, null);
      this.add(jLabel1, null);
      this.add(Eigen);
      this.add(jLabel17, null);
      this.add(jLabel18, null);
      this.add(Energy, null);
      this.add(BoundCB3, null);
      this.add(jLabel10, null);
      this.add(BoundCB2, null);
      this.add(jLabel9, null);
      this.add(QuantPlaneCB, null);
    }

    /**
     * Selecting an index also fires the combo listeners, so ValenceCB and the Eigen and Energy
     * buttons are enabled or disabled to match the stored model and separation choices. ValenceCB
     * is set after ModelNameCB, so the stored ValenceNumber replaces the index 2 that the 8x8kp
     * listener forces.
     */
    public void setValues(){
      ModelNameCB.setSelectedIndex(owner.ModelName);
      ValenceCB.setSelectedIndex(owner.ValenceNumber);
      SeparationCB.setSelectedIndex(owner.SeparationModel);
      NumbEigenEdit.setText(owner.NumbEigen.getAsText());
      MaxEnergyEigenEdit.setText(owner.MaxEnergyEigen.getAsText());
      Eigen.setText(owner.MaxEigen.getAsText());
      Energy.setText(owner.MaxEnergy.getAsText());

      QuantPlaneCB.setSelectedIndex(owner.QuantPlane);
      BoundCB1.setSelectedIndex(owner.BoundCondition1);
      BoundCB2.setSelectedIndex(owner.BoundCondition2);
      BoundCB3.setSelectedIndex(owner.BoundCondition3);
      BrillouinCB.setSelectedIndex(owner.Brillouin);
      // Integer objects are set here so that applyUpdates can read the values back as Number.
      NumKpEdit.setValue(new Integer(owner.NumKp));
      NumKsEdit1.setValue(new Integer(owner.NumKs1));
      NumKsEdit2.setValue(new Integer(owner.NumKs2));
      NumKsEdit3.setValue(new Integer(owner.NumKs3));
    }
 }

}
