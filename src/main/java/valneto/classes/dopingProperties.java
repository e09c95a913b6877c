/*
 * Holds the settings of one doping region: a concentration, two positions, excluded materials, two
 * base functions and a comment. getAsText writes them as tagged text with the base functions'
 * blocks appended. edit gathers a general panel and the child editors into one tabbed pane, and
 * applyUpdates or cancelUpdates must follow to write back or discard every tab. applyUpdates then
 * notifies listeners on a PropertyChangeSupport kept under "doping" in ValneTo.CHANGES.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class dopingProperties implements nProperties{
  protected int    impurity_number = 0;
  private Editor editor=null;

  /**
   * Both base functions start as CONSTANT and so add no text until another type is chosen; ids 1
   * and 2 keep their tags apart.
   */
  protected baseFunctionProperties BF_1 = new baseFunctionProperties(baseFunctionProperties.CONSTANT,1);
  protected baseFunctionProperties BF_2 = new baseFunctionProperties(baseFunctionProperties.CONSTANT,2);
  protected double doping_concentration = 0.0;
  protected double position1 = 0.0;
  protected double position2 = 0.0;
  protected arrayProperty ExcludeMaterials = new arrayProperty(arrayProperty.INTEGER_TYPE);
  protected comments comment = new comments();
  /**
   * Transient and shared through ValneTo.CHANGES under "doping", so listeners keep receiving
   * events after a saved object is loaded.
   */
  private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Each new instance replaces whatever support an earlier instance stored under "doping".
   */
  public dopingProperties() {
    ValneTo.CHANGES.put("doping",this.changes);
  }

  /**
   * Removing first keeps a listener from being registered twice; otherwise PropertyChangeSupport
   * would deliver each event to it once per registration.
   */
  public void addPropertyChangeListener(PropertyChangeListener lis){
    this.changes.removePropertyChangeListener(lis);
    this.changes.addPropertyChangeListener(lis);
  }

  public void removePropertyChangeListener(PropertyChangeListener lis){
    this.changes.removePropertyChangeListener(lis);
  }

  /**
   * Appends d0 to the concentration unless Java prints it in exponent form, where the E becomes d
   * instead: 2.5 gives 2.5d0 and 1.0E19 gives 1.0d19. With no excluded materials, only a newline
   * stands in place of the exclude-materials tag.
   */
  public String getAsText(){
    String conc = new StringBuffer(String.valueOf(String.valueOf(this.doping_concentration))).append("d0").toString();
    if (String.valueOf(this.doping_concentration).indexOf('E')!=-1)
      conc = String.valueOf(this.doping_concentration).replace('E','d');
    return(new StringBuffer("\n\t<doping-concentration> ").
      append(conc).append(" </doping-concentration>").
      append("\n\t<position> ").append(this.position1).append("d0 ").
        append(this.position2).append("d0 </position>").
      append(this.ExcludeMaterials.getAsText().equals("")?"\n":
        new StringBuffer("\n\t<exclude-materials> ").append(this.ExcludeMaterials.getAsText()).
        append(" </exclude-materials>").toString()).
      append((this.BF_1!=null)?this.BF_1.getAsText():"").
      append((this.BF_2!=null)?this.BF_2.getAsText():"").
      toString()
    );
  }

  public String getLogText(){
    return("");
  }

  /**
   * impurity_number goes through write, which keeps only its low eight bits. readObject must read
   * every field in this exact order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException{
    out.write(this.impurity_number);
    out.writeObject(this.BF_1);
    out.writeObject(this.BF_2);
    out.writeDouble(this.position1);
    out.writeDouble(this.position2);
    out.writeObject(this.ExcludeMaterials);
    out.writeDouble(this.doping_concentration);
    out.writeObject(this.comment);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
    this.impurity_number = in.read();
    this.BF_1 = (baseFunctionProperties)in.readObject();
    this.BF_2 = (baseFunctionProperties)in.readObject();
    this.position1 = in.readDouble();
    this.position2 = in.readDouble();
    this.ExcludeMaterials = (arrayProperty)in.readObject();
    this.doping_concentration = in.readDouble();
    this.comment = (comments)in.readObject();
    // When the map holds no support yet, a new one is created and stored so later instances find
    // it.
    this.changes = (PropertyChangeSupport)ValneTo.CHANGES.get("doping");
    if (this.changes==null)
      ValneTo.CHANGES.put("doping",this.changes = new PropertyChangeSupport(this));
  }

  public String getConcentration(){
    return(String.valueOf(this.doping_concentration));
  }

  public Point2D getPosition(){
    return(new Point2D.Double(position1, position2));
  }

  public String getExcludedMaterials(){
    return(ExcludeMaterials.getAsText());
  }

  public String getFunction1(){
    if (this.BF_1!=null) return(this.BF_1.getTitle());
    else return("constant");
  }

  public String getFunction2(){
    if (this.BF_2!=null) return(this.BF_2.getTitle());
    else return("constant");
  }

  public String toString(){
    return("Doping function properties");
  }

  /**
   * Each child's edit call builds that child's own panel, which its applyUpdates and cancelUpdates
   * later read.
   */
  public JComponent edit() {
    editor=new Editor(this);
    editor.setValues();
    JTabbedPane result=new JTabbedPane();
        result.setFont(ValneTo.F1);
        result.setForeground(ValneTo.C1);
        result.addTab("General",editor);
    result.addTab("Base function 1",BF_1.edit());
    result.addTab("Base function 2",BF_2.edit());
    result.addTab(comment.getTitle(), comment.edit());
    result.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    result.setPreferredSize(new Dimension(360,350));
    return result;
  }

  public String getTitle(){return("Doping function properties");}

  /**
   * The three numbers are read with getValue and no commitEdit, so they hold what each field last
   * committed. The event carries a null old value, which PropertyChangeSupport never suppresses,
   * so listeners are notified on every call.
   */
  public void applyUpdates(){
    if (editor!=null) {
      this.doping_concentration = ((Number)(editor.DopConc.getValue())).doubleValue();
      this.position1 = ((Number)(editor.Pos1.getValue())).doubleValue();
      this.position2 = ((Number)(editor.Pos2.getValue())).doubleValue();

      this.ExcludeMaterials.applyUpdates();

      if (BF_1!=null) BF_1.applyUpdates();
      if (BF_2!=null) BF_2.applyUpdates();
    }
    // The comment is applied even when no general panel exists.
    comment.applyUpdates();
    editor=null;
    this.changes.firePropertyChange("DOPING",null, this);
  }

  /**
   * Resets every panel, the children's included, without changing any field of this object.
   */
  public void cancelUpdates(){
    if (editor!=null) editor.setValues();
    editor=null;
    if (BF_1!=null) BF_1.cancelUpdates();
    if (BF_2!=null) BF_2.cancelUpdates();
    ExcludeMaterials.cancelUpdates();
    comment.cancelUpdates();
  }

    public comments getComment() {
      return(this.comment);
    }

  /**
   * The General tab has the concentration field with its unit label, two position fields, and a
   * button supplied by ExcludeMaterials for editing the excluded list.
   */
  static class Editor extends JPanel{
    final dopingProperties owner;

    public Editor(dopingProperties instance) {
      owner = instance;
      jLabel2 = new JLabel("Doping concentration");
      DopConc = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
      jLabel3 = new JLabel("Position");
      Pos1 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
      Pos2 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
      jLabel4 = new JLabel("Exclude materials");
      jLabel5 = new JLabel("* 10^18 cm^3");
      // A failure while creating the button or laying out the panel is printed, and the
      // constructor still returns the panel.
      try {
        ExcludMat = this.owner.ExcludeMaterials.getDefaultEditButton();
        Init();
      } catch(Exception e) {
          e.printStackTrace();
      }
    }

    private void Init() throws Exception {
        setLayout(null);
        jLabel2.setBounds(new Rectangle(16, 41, 122, 17));
        jLabel2.setFont(ValneTo.F1);
        DopConc.setBounds(new Rectangle(149, 37, 63, 21));
        jLabel3.setBounds(new Rectangle(16, 76, 57, 17));
        jLabel3.setFont(ValneTo.F1);
        Pos1.setBounds(new Rectangle(149, 76, 63, 21));
        Pos2.setBounds(new Rectangle(243, 76, 63, 21));
        jLabel4.setBounds(new Rectangle(16, 110, 109, 17));
        jLabel4.setFont(ValneTo.F1);
        ExcludMat.setBounds(new Rectangle(149, 110, 125, 21));
        jLabel5.setBounds(new Rectangle(218, 41, 80, 17));
        jLabel5.setFont(ValneTo.F1);
        jLabel2.setFont(ValneTo.F1);
        add(jLabel2, null);
        add(DopConc, null);
        add(jLabel3, null);
        add(Pos1, null);
        add(Pos2, null);
        add(jLabel4, null);
        add(ExcludMat, null);
        add(jLabel5, null);
    }

    public void setValues(){
     DopConc.setValue(new Double(this.owner.doping_concentration));
     Pos1.setValue(new Double(this.owner.position1));
     Pos2.setValue(new Double(this.owner.position2));
     // The button's label shows the current excluded materials as text.
     ExcludMat.setText(this.owner.ExcludeMaterials.getAsText());
    }

    private JLabel jLabel2;
    private JFormattedTextField DopConc;
    private JLabel jLabel3;
    private JFormattedTextField Pos1;
    private JFormattedTextField Pos2;
    private JLabel jLabel4;
    private JButton ExcludMat;
    private JLabel jLabel5;
  }
}
