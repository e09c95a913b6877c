/*
 * Holds the domain settings of a 2D project: the substrate, its alloy concentration, direction
 * indices in hkl and hkil form, and a comment. getAsText renders them as tagged text lines. edit
 * builds a Swing panel loaded with the stored values. applyUpdates copies the panel's entries back
 * and fires a "DOMAIN" change to listeners, and cancelUpdates reloads the panel instead. The
 * PropertyChangeSupport is shared through ValneTo.CHANGES under the key "Domain", so an instance
 * restored by deserialization reaches the listeners registered before loading.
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class DomainProperties2D implements nProperties
{
   /**
    * Index into NanoEcran2D.materials naming the substrate; getPseudomorphic and the editor's
    * combo box both treat it as a position in that list.
    */
   protected int pseudomorphic = 25 ;
   /**
    * Alloy fraction, written by getAsText only when the substrate name contains an "x".
    */
   protected double concentration = 0.5 ;
   /**
    * Miller indices kept as space-separated text and copied into the output as typed; the
    * four-index hkil pair is labelled there as wurtzite only.
    */
   protected String hkl_x = "1 0 0" ;
   protected String hkl_y = "0 1 0" ;
   protected String hkil_x = "1 0 -1 0" ;
   protected String hkil_y = "-1 2 -1 0" ;
   
   protected comments comment = new comments() ;
   
   private Editor editor ;
   /**
    * writeObject does not write this field; readObject takes it from ValneTo.CHANGES instead.
    */
   private PropertyChangeSupport changes = new PropertyChangeSupport(this) ;

   public DomainProperties2D()
   {
      // Registers under "Domain", replacing any support stored there by an earlier instance.
      ValneTo.CHANGES.put("Domain", changes) ;
   }

   public String getPseudomorphic()
   {
      return (String)NanoEcran2D.materials.elementAt(pseudomorphic) ;
   }

   public String getAsText()
   {
      String result = "" ;
      String pseud = getPseudomorphic() ;
      // Writes the combo entry "metal (zb)" under the plain name "metal".
      if(pseud.equals("metal (zb)")) pseud = "metal" ;
      
      result = new StringBuffer("\n\t<pseudomorphic-on> ").append(pseud).append(" </pseudomorphic-on>").toString() ;
      // For concentration 0.5 the added line reads "<alloy-concentration> 0.5d0
      // </alloy-concentration>"; a substrate whose name has no "x" gets no such line.
      if(pseud.indexOf("x") != -1)
         result = new StringBuffer(result).append("\n\t<alloy-concentration> ")
                   .append(concentration).append("d0 </alloy-concentration>").toString() ;

      result = new StringBuffer(result).append("\n\t<hkl-x-direction-zb> ")
                  .append(hkl_x).append(" </hkl-x-direction-zb>")
                  .append("\n\t<hkl-y-direction-zb> ")
                  .append(hkl_y).append(" </hkl-y-direction-zb>")
                  .append("\n\t<hkil-x-direction comment=\"for wurtzite only\"> ")
                  .append(hkil_x).append(" </hkil-x-direction>")
                  .append("\n\t<hkil-y-direction comment=\"for wurtzite only\"> ")
                  .append(hkil_y).append(" </hkil-y-direction>").toString() ;
      return result;
   }

   public String getLogText()
   {
      return "\t$domain-properties has been added" ;
   }

   private void writeObject(ObjectOutputStream os) throws IOException
   {
      // write stores only the low eight bits of the index and read returns 0 to 255, so the index
      // round-trips only while it stays in that range; the field order must match readObject.
      os.write(pseudomorphic) ;
      os.writeDouble(concentration) ;
      os.writeObject(hkl_x) ;
      os.writeObject(hkl_y) ;
      os.writeObject(hkil_x) ;
      os.writeObject(hkil_y) ;
      os.writeObject(comment) ;
   }
   private void readObject(ObjectInputStream is)throws IOException, ClassNotFoundException
   {
      pseudomorphic = is.read() ;
      concentration = is.readDouble() ;
      hkl_x = (String)is.readObject() ;
      hkl_y = (String)is.readObject() ;
      hkil_x = (String)is.readObject() ;
      hkil_y = (String)is.readObject() ;
      comment = (comments)is.readObject() ;
      // Reuses the shared support so listeners registered before loading keep receiving events; a
      // new one is created and stored only when the map has no entry.
      changes = (PropertyChangeSupport)ValneTo.CHANGES.get("Domain") ;
      
      if(changes == null)
      {
         changes = new PropertyChangeSupport(this) ;
         ValneTo.CHANGES.put("Domain", changes) ;
      }
   }
   public void addPropertyChangeListener(PropertyChangeListener pcl)
   {
      // Removing first keeps a listener from being held twice, since PropertyChangeSupport would
      // call it once for each add.
      changes.removePropertyChangeListener(pcl) ;
      changes.addPropertyChangeListener(pcl) ;
   }
   public void removePropertyChangeListener(PropertyChangeListener pcl)
   {
      changes.removePropertyChangeListener(pcl) ;
   }
   public javax.swing.JComponent edit()
   {
      // A new panel is built on each call and replaces the earlier one; applyUpdates and
      // cancelUpdates act on the latest.
      editor = new Editor(this) ;
      editor.setValues() ;
      return editor ;
   }
   public comments getComment()
   {
      return comment ;
   }
   public String getTitle()
   {
      return "Dommain coordinates" ;
   }
   public void applyUpdates()
   {
      // Without an editor only the comment is applied, but the event still fires.
      if(editor != null)
      {
         // A concentration text that is not a number is reported and the old value kept; the other
         // fields are still applied and the event fired.
         pseudomorphic = editor.Pseudomorphic.getSelectedIndex() ;
         try
         {
            concentration = Double.parseDouble(editor.Concentration.getText()) ;
         }
         catch(NumberFormatException ex)
         {
            JOptionPane.showMessageDialog(editor, "Expect number format !") ;
         }
         hkl_x = editor.hkl_X.getText() ;
         hkl_y = editor.Hkl_Y.getText() ;
         hkil_x = editor.Hkil_X.getText() ;
         hkil_y = editor.Hkil_Y.getText() ;
      }

      comment.applyUpdates() ;
      // The old value is null, so the event is always delivered; listeners receive this object as
      // the new value under "DOMAIN".
      changes.firePropertyChange("DOMAIN", null, this) ;
   }
   public void cancelUpdates()
   {
      // Discards edits by reloading the fields from the stored values.
      if(editor != null) editor.setValues() ;
      comment.cancelUpdates() ;
   }

   /**
    * Swing panel with absolute positions and one row per stored field; it reads and writes the
    * owner's fields directly.
    */
   static class Editor extends JPanel
   {
      private javax.swing.JLabel jLabel9 ;
      private javax.swing.JLabel jLabel11 ;
      private javax.swing.JLabel jLabel8 ;
      private javax.swing.JLabel jLabel10 ;
      private javax.swing.JLabel jLabel12 ;
      private javax.swing.JLabel jLabel13 ;
      private javax.swing.JComboBox Pseudomorphic ;
      JTextField Concentration ;
      private JTextField hkl_X ;
      private JTextField Hkl_Y ;
      private JTextField Hkil_X ;
      private JTextField Hkil_Y ;

      final DomainProperties2D owner ;

      public Editor(DomainProperties2D domain)
      {
         owner = domain ;
         jLabel9  = new javax.swing.JLabel("Alloy concentration of substrate") ;
         jLabel11  = new javax.swing.JLabel("Substrate (pseudomorphic)") ;
         jLabel8  = new javax.swing.JLabel("hkl-x-direction-zb") ;
         jLabel10 = new javax.swing.JLabel("hkl-y-direction-zb") ;
         jLabel12 = new javax.swing.JLabel("hkil-x-direction (wurtzite)") ;
         jLabel13 = new javax.swing.JLabel("hkil-y-direction (wurtzite)") ;
         Pseudomorphic = new javax.swing.JComboBox(NanoEcran2D.materials.toArray()) ;
         Concentration = new JTextField() ;
         hkl_X = new JTextField() ;
         Hkl_Y = new JTextField() ;
         Hkil_X = new JTextField() ;
         Hkil_Y = new JTextField() ;

         try
         {
            // A layout failure is only printed; the panel is still returned, possibly incomplete.
            Init() ;
         }
         catch (Exception e)
         {
            e.printStackTrace() ;
         }
      }
      private void Init() throws Exception
      {
         jLabel8.setBounds(new Rectangle(0, 73, 138, 17));
         jLabel8.setFont(ValneTo.F1);
         jLabel11.setFont(ValneTo.F1);
         jLabel11.setBounds(new Rectangle(0, 21, 158, 17));
         jLabel9.setFont(ValneTo.F1);
         jLabel9.setBounds(new Rectangle(0, 47, 178, 17));
         setLayout(null);
         setPreferredSize(new Dimension(270, 200));
         jLabel10.setFont(ValneTo.F1);
         jLabel10.setBounds(new Rectangle(0, 99, 138, 17));
         jLabel12.setFont(ValneTo.F1);
         jLabel12.setBounds(new Rectangle(0, 124, 138, 17));
         jLabel13.setFont(ValneTo.F1);
         jLabel13.setBounds(new Rectangle(0, 150, 138, 17));
         Pseudomorphic.setBounds(new Rectangle(174, 21, 87, 21));
         Pseudomorphic.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent ev)
            {
               // Enables the concentration field only for substrates whose name contains "x", the
               // same rule getAsText uses.
               if( ((String)NanoEcran2D.materials.elementAt(((javax.swing.JComboBox)ev.getSource()).getSelectedIndex()))
                       .indexOf("x") == -1)
               {
                  Concentration.setEnabled(false) ;
               }
               else Concentration.setEnabled(true) ;
            }
         }) ;
         Concentration.setBounds(new Rectangle(174, 47, 63, 21));
         hkl_X.setBounds(new Rectangle(174, 73, 63, 21));
         Hkl_Y.setBounds(new Rectangle(174, 99, 63, 21));
         Hkil_X.setBounds(new Rectangle(174, 124, 63, 21));
         Hkil_Y.setBounds(new Rectangle(174, 150, 63, 21));
         add(jLabel11, null);
         add(jLabel10, null);
         add(jLabel12, null);
         add(Pseudomorphic, null);
         add(Concentration, null);
         add(hkl_X, null);
         add(Hkl_Y, null);
         add(Hkil_X, null);
         add(Hkil_Y, null);
         add(jLabel13, null);
         add(jLabel9, null);
         add(jLabel8, null);
      }
      public void setValues()
      {
         // The index must be valid for the combo box's list, which was copied from
         // NanoEcran2D.materials when the panel was built.
         Pseudomorphic.setSelectedIndex(owner.pseudomorphic) ;
         Concentration. setText(String.valueOf(owner.concentration)) ;
         hkl_X.setText(owner.hkl_x) ;
         Hkl_Y.setText(owner.hkl_y) ;
         Hkil_X.setText(owner.hkil_x) ;
         Hkil_Y.setText(owner.hkil_y) ;
      }

   }
}
