/*
 * Holds the boundary-condition settings of a Poisson problem and writes them out as tagged text.
 * The settings are a condition-type index, a contact-control index and five numbers. edit() builds
 * the nested Editor form beside the sweep panel and loads the current values into it. applyUpdates
 * copies the form back into the fields, and cancelUpdates reloads the form from the fields; both
 * then fire a "POISSON" change. Custom serialization writes the fields in a fixed order and, on
 * reading, reattaches to the change support shared under "SweepVoltage" in ValneTo.CHANGES.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class poissonProperties implements nProperties
{
 /**
  * The code stores an index into this array and tests indices 0 to 4 directly, so the order of the
  * names is part of the rules: 3 and 4 use contact control, and only 4 uses a barrier.
  */
 public static String CONDITIONS_TYPE[] = { "Dirichlet","Neumann","Mixed","Ohmic","Schottky"};	
 public static String CONTACT_CONTROLS[] = { "Voltage","Current"};		
 /**
  * Index 4 selects "Schottky" for a new instance.
  */
 private   int ConditionType=4; 
 private   int ContactControl=0;
 private   double applied_voltage=0;
 private   double fixed_current=0;
 private   double shottky_barier=0;
 private   double potential=0;
 private   double electric_field=0;
 private   Editor w;
 private   sweepVoltage sweep=null;
 private   comments comment=new comments();
 /**
  * Transient, so deserialization does not restore it; readObject sets it again from the shared
  * map.
  */
 private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

 public poissonProperties()
 {
  sweep=new sweepVoltage();
  // Each new instance puts its own support under the same key, replacing any earlier entry.
  ValneTo.CHANGES.put("SweepVoltage",changes);
 }

 public javax.swing.JComponent edit()
 {     
  JPanel rez=new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
  rez.setPreferredSize(new Dimension(333,300));
  w=new Editor(this);
  rez.add(w);  
  rez.add(sweep.edit());
  // This must run after the Editor exists. Selecting the combo indices fires Filter, which may
  // zero fields, and the stored numbers are set afterwards, so they win.
  w.setValues();
  return rez;
 } 

 public String getAsText()
 {
  String res="\n\t<boundary-condition-type> ";
  res+=CONDITIONS_TYPE[ConditionType]+" </boundary-condition-type>";
  // Example: type 4, control 0 and applied_voltage 1.5 give the type tag, "Voltage", "1.5d0" for
  // applied-voltage, and a schottky-barrier tag; potential and electric-field are left out.
  if((ConditionType==4)||(ConditionType==3)) res+="\n\t<contact-control> "+
                                                  CONTACT_CONTROLS[ContactControl]+
                                                  " </contact-control>";
  if((ConditionType==4)||(ConditionType==3))
  if(ContactControl==0)  res+="\n\t<applied-voltage> "+applied_voltage+"d0 </applied-voltage>";
  if((ConditionType==4)||(ConditionType==3))
  if(ContactControl==1)  res+="\n\t<fixed-current> "+fixed_current+"d0 </fixed-current>";
  // Type 2 ("Mixed") falls into both of the next two tests, so it writes both potential and
  // electric-field.
  if(ConditionType==4)  res+="\n\t<schottky-barrier> "+shottky_barier+"d0 </schottky-barrier>";
  if((ConditionType==0)||(ConditionType==2))  res+="\n\t<potential> "+potential+"d0 </potential>";
  if((ConditionType==1)||(ConditionType==2))  res+="\n\t<electric-field> "+electric_field+"d0 </electric-field>";
  return res;
 }
 
 public String getLogText()
 {
  return "";
 }
 
 private void writeObject (java.io.ObjectOutputStream out) throws java.io.IOException
 {
  // write(int) stores only the low byte, so the indices must stay within 0 to 255. readObject
  // reads them back with read() in exactly this order.
  out.write(ConditionType);
  out.write(ContactControl);
  out.writeDouble(applied_voltage);
  out.writeDouble(fixed_current);
  out.writeDouble(shottky_barier);
  out.writeDouble(potential);
  out.writeDouble(electric_field);
  out.writeObject(sweep);
  out.writeObject(comment);
 }

 private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException
 {
  ConditionType=in.read();
  ContactControl=in.read();
  applied_voltage=in.readDouble();
  fixed_current=in.readDouble();
  shottky_barier=in.readDouble();
  potential=in.readDouble();
  electric_field=in.readDouble();
  sweep =(sweepVoltage) in.readObject();
  comment =(comments) in.readObject();
  // Reusing the shared support lets each deserialized instance fire to the same listener set; a
  // new one is created and registered only when the key is absent.
  changes = (PropertyChangeSupport)ValneTo.CHANGES.get("SweepVoltage");
  if(changes==null)
  {
   changes = new PropertyChangeSupport(this);
   ValneTo.CHANGES.put("SweepVoltage",changes);
  }
  // These calls cannot add duplicates, because addPropertyChangeListener removes the listener
  // first.
  addPropertyChangeListener(ValneTo.menu);
  addPropertyChangeListener(ValneTo.pMenu);
  // With null as the old value and a non-null new value, the event is always delivered.
  changes.firePropertyChange("POISSON",null,this);
 }

 public void addPropertyChangeListener(java.beans.PropertyChangeListener lis)
 {
  // Removing first means registering the same listener twice leaves it attached once.
  changes.removePropertyChangeListener(lis);
  changes.addPropertyChangeListener(lis);
 }

 public void removePropertyChangeListener(java.beans.PropertyChangeListener lis)
 {
  changes.removePropertyChangeListener(lis);
 }

 public sweepVoltage getSweepVoltage()
 {
  return sweep;
 }

 public comments getComment()
 {
  return comment;
 }
 
 public String getConditionType()
 {
  return CONDITIONS_TYPE[ConditionType];
 }
 
 public String getTitle()
 {
  return "Poisson properties";
 }
 
 public String toString()
 {
  return "Poisson conditions"; 
 }

 public void applyUpdates()
 {
  if(w!=null)
  {
   // commitEdit turns each field's typed text into its value. The first parse failure skips the
   // remaining commits and shows the dialog. The copying below still runs, so fields that were not
   // committed keep their last valid values.
   try
   {
    w.AV_Edit.commitEdit();
    w.FC_Edit.commitEdit();
    w.Shottky_Edit.commitEdit();
    w.Potential.commitEdit();
    w.ElectricField.commitEdit();
   }
   catch (java.text.ParseException ex)
   {
    JOptionPane.showMessageDialog(w,"Expect number format !");
   }    
   ConditionType=w.ConditionTypeCB.getSelectedIndex();
   ContactControl=w.ContactControlCB.getSelectedIndex();
   applied_voltage=((Number)w.AV_Edit.getValue()).doubleValue();
   fixed_current=((Number)w.FC_Edit.getValue()).doubleValue();
   shottky_barier=((Number)w.Shottky_Edit.getValue()).doubleValue();
   potential=((Number)w.Potential.getValue()).doubleValue();
   electric_field=((Number)w.ElectricField.getValue()).doubleValue();
  }
  // The sweep and comment are applied even when no Editor was built, and the event fires only
  // after both.
  sweep.applyUpdates();
  comment.applyUpdates();
  changes.firePropertyChange("POISSON",null,this);
 }

 public void cancelUpdates()
 {
  // Reloading from the fields throws away whatever was typed into the form since the last apply.
  if(w!=null)
  w.setValues();
  sweep.cancelUpdates();
  comment.cancelUpdates();
  // A cancel keeps the condition, so listeners hear it is still set.
  changes.firePropertyChange("POISSON",null,this);
 }

 /**
  * Absolute-positioned Swing form. Its public fields are read directly by applyUpdates, and
  * setValues reaches the owner's private fields.
  */
 static class Editor extends JPanel
 {
  private JLabel jLabel1;
  public JComboBox ConditionTypeCB;
  private JLabel jLabel2;
  public JComboBox ContactControlCB;
  private JLabel jLabel3;
  public JFormattedTextField AV_Edit;
  private JLabel jLabel4;
  public JFormattedTextField FC_Edit;
  private JLabel jLabel5;
  public JFormattedTextField Shottky_Edit;
  private JLabel jLabel6;
  public JFormattedTextField Potential;
  private JLabel jLabel7;
  public JFormattedTextField ElectricField;
  
  final poissonProperties owner;
 
  public Editor(poissonProperties owner)
  {
   this.owner=owner;
   jLabel1 = new JLabel("Boundary condition type");
   ConditionTypeCB = new JComboBox(CONDITIONS_TYPE);
   jLabel2 = new JLabel("Contact control");
   ContactControlCB = new JComboBox(CONTACT_CONTROLS);
   jLabel3 = new JLabel("Applied voltage");
   AV_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
   jLabel4 = new JLabel("Fixed current");
   FC_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
   jLabel5 = new JLabel("Schottky barier");
   Shottky_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
   jLabel6 = new JLabel("Potential");
   Potential = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
   jLabel7 = new JLabel("Electric field");
   ElectricField = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
   try
   {
    jbInit();
   }
   catch(Exception e)
   {
    e.printStackTrace();
   }
  }
  
  /**
   * Enables only the inputs that the chosen type uses and resets every disabled input to 0.
   * Example: type 1 ("Neumann") leaves only ElectricField enabled, and sets the voltage, current,
   * barrier and potential inputs to 0. Type 3 with control 1 enables the control combo and
   * FC_Edit.
   */
  final void Filter(int condType,int contactControl)
  {
   ContactControlCB.setEnabled((condType==4)||(condType==3));
   AV_Edit.setEnabled(((condType==4)||(condType==3))&&(contactControl==0));
   FC_Edit.setEnabled(((condType==4)||(condType==3))&&(contactControl==1));
   Shottky_Edit.setEnabled(condType==4);
   Potential.setEnabled((condType==0)||(condType==2));
   ElectricField.setEnabled((condType==1)||(condType==2));
   AV_Edit.setValue(AV_Edit.isEnabled()?AV_Edit.getValue():new Double(0));
   FC_Edit.setValue(FC_Edit.isEnabled()?FC_Edit.getValue():new Double(0));
   Shottky_Edit.setValue(Shottky_Edit.isEnabled()?Shottky_Edit.getValue():new Double(0));
   Potential.setValue(Potential.isEnabled()?Potential.getValue():new Double(0));
   ElectricField.setValue(ElectricField.isEnabled()?ElectricField.getValue():new Double(0));
  }
  
  private void jbInit() throws Exception 
  {
   jLabel1.setBounds(new Rectangle(4, 6, 147, 17));
   jLabel1.setFont(ValneTo.F1);
   // A null layout makes the setBounds rectangles the actual positions of the components.
   setLayout(null);
   ConditionTypeCB.setBounds(new Rectangle(153, 6, 157, 21));
   // One listener serves both combos, so changing either one refilters every input from both
   // current selections.
   ActionListener listener=new ActionListener()
        {
         public void actionPerformed(ActionEvent ev)
         {
          Filter(ConditionTypeCB.getSelectedIndex(),ContactControlCB.getSelectedIndex());
         }
        };
   ConditionTypeCB.addActionListener(listener);
   ContactControlCB.addActionListener(listener);
   jLabel2.setBounds(new Rectangle(4, 32, 90, 17));
   jLabel2.setFont(ValneTo.F1);
   ContactControlCB.setBounds(new Rectangle(153, 32, 125, 21));
   jLabel3.setBounds(new Rectangle(4, 57, 83, 17));
   jLabel3.setFont(ValneTo.F1);
   AV_Edit.setBounds(new Rectangle(153, 57, 63, 21));
   jLabel4.setBounds(new Rectangle(4, 83, 79, 17));
   jLabel4.setFont(ValneTo.F1);
   FC_Edit.setBounds(new Rectangle(152, 83, 63, 21));
   jLabel5.setBounds(new Rectangle(4, 108, 80, 17));
   jLabel5.setFont(ValneTo.F1);
   Shottky_Edit.setBounds(new Rectangle(152, 108, 63, 21));
   jLabel6.setBounds(new Rectangle(4, 133, 80, 17));
   jLabel6.setFont(ValneTo.F1);
   Potential.setBounds(new Rectangle(152, 133, 63, 21));
   jLabel7.setBounds(new Rectangle(4, 158, 80, 17));
   jLabel7.setFont(ValneTo.F1);
   ElectricField.setBounds(new Rectangle(152, 158, 63, 21));
   add(jLabel1, null);
   add(ConditionTypeCB, null);
   add(jLabel2, null);
   add(ContactControlCB, null);
   add(AV_Edit, null);
   add(jLabel3, null);
   add(jLabel4, null);
   add(FC_Edit, null);
   add(jLabel5, null);
   add(Shottky_Edit, null);
   add(jLabel6);
   add(jLabel7);
   add(Potential);
   add(ElectricField);
   setPreferredSize(new Dimension(333,180));
  }
  
  public void setValues()
  {
   // Setting a combo index fires Filter, so the numbers set after it must follow the indices.
   ConditionTypeCB.setSelectedIndex(owner.ConditionType);
   ContactControlCB.setSelectedIndex(owner.ContactControl);
   AV_Edit.setValue(new Double(owner.applied_voltage));
   FC_Edit.setValue(new Double(owner.fixed_current));
   Shottky_Edit.setValue(new Double(owner.shottky_barier));
   Potential.setValue(new Double(owner.potential));
   ElectricField.setValue(new Double(owner.electric_field));
  }
 }
}
