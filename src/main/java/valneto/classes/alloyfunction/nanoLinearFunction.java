package valneto.classes.alloyfunction;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import valneto.ValneTo;
import valneto.classes.NanoEcran2D;
import valneto.classes.comments;
import valneto.classes.nanoOverAllParams;

/**
* Classe representant des fonctions heterogenes lineaire.
* Les fonctions geres par la classe dependent du choix de l'utilisateur.
* Les fonctions geres sont limitees.
*/

public class nanoLinearFunction  implements nanoAlloyFunction {
  /**
  * construit une fonction lineaire avec les parametres donnes.
  */
  public nanoLinearFunction(int orientation,double XALLOY_MIN,double XALLOY_MAX,double VARY_FROM,double VARY_TO) {
      // The type code is always 1 for this class, whichever constructor is used. orientation is
      // one-based, like the value applyUpdates stores.
      FunctionType = 1;
      Orientation = orientation;

      xalloy_min = XALLOY_MIN;
      xalloy_max = XALLOY_MAX;

      vary_from = VARY_FROM; // nm
      vary_to = VARY_TO;
}

    public comments getComment()
    { return null;
    }
    /**
    * Predefinition le type fonction lineaire
    */
    private int FunctionType;

    /**
    * Predefinition l'Orientation  des positions d'alloy suivant les valeurs XY_PLANE,XZ_PLANE ou YZ_PLANE
    */
    private int Orientation ;

    /**
      * Valeur Minimum de l'alloy
    */
    private double xalloy_min = 0;
    /**
      * Valeur Maximum de l'alloy
    */
    private double xalloy_max = 0;
    /**
      * Valeur Minimum de la position nm
    */
    private double vary_from = 0;

    /**
      * Valeur Maximum de la position nm
    */
    private double vary_to = 0;
    /**
      * Editeur associe, Est utilise pendant la selection
      * de la direction de l'alloy, les valeurs minimum et maximum des parametres de cette fonction
    */
    private Editor editor = null;

   /**
    * Default: Orientation XY_PLANE, and all alloy values and positions at zero.
    */
   public nanoLinearFunction() {
      FunctionType = 1;
      Orientation = nanoOverAllParams.XY_PLANE;

      xalloy_min = 0;
      xalloy_max = 0;

      vary_from = 0; // nm
      vary_to = 0;
   }
   /**
    * convertit les parametres de cet objet en chaine de caractere.
    */
    public String getAsText() {
        // For example, xalloy 0.2 to 0.8 gives "<xalloy-from-to> 0.2d0 0.8d0  </xalloy-from-to>".
        // Orientation counts from 1, as the combo box's index + 1 that applyUpdates stores.
        String result= (new StringBuffer("\n\t<orientation> ")
              .append(nanoOverAllParams.AXIS[Orientation-1]).append("</orientation>")
              .append("\n\t<xalloy-from-to> ").append(xalloy_min).append("d0 ").append(xalloy_max).append("d0 ").append(" </xalloy-from-to>")
               .append("\n\t<vary-from-pos-to-pos> ").append(vary_from).append("d0 ").append(vary_to).append("d0 ").append(" </vary-from-pos-to-pos>"))
        .toString();
    return result;
    }
    public String getLogText() {
    return "";
    }

    /**
     * Both ints are written as single bytes through write(int), which keeps only the low 8 bits,
     * so they must stay in 0..255. readObject must read the byte pair and then the four doubles in
     * this same order.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
    // etat des parametres.
    out.write(this.FunctionType);

    out.write(this.Orientation);

    out.writeDouble(this.xalloy_min);
    out.writeDouble(this.xalloy_max);
    out.writeDouble(this.vary_from);
    out.writeDouble(this.vary_to);

  }
  private void readObject(ObjectInputStream in)
  throws IOException, ClassNotFoundException {

    // etat des parametres.
    FunctionType = in.read();

    // read() returns one unsigned byte, 0..255, or -1 once the stream has ended.
    Orientation = in.read();

    xalloy_min = in.readDouble();
    xalloy_max = in.readDouble();
    vary_from = in.readDouble();
    vary_to = in.readDouble();

  }
  /**
    * retourne le type de la fonction gerees
    * ( homogene, hétérogene lineaire ou hétérogene gaussian )
  */
  public int getFunctionType() {
    return FunctionType;
  }
  /**
    * retourne un composant visuel d'edition.
  */
  public JComponent edit() {
    editor = new Editor(this);
    editor.setValues();
    return editor;
  }

  public String getTitle()
  {
    // The same title for every instance, since FunctionType is always 1.
    String result= "linear";
    return result;
  }
  /**
    * applique les valeurs saisies dans les composants d'edition.
  */
  public void applyUpdates() {
    if (editor != null) {
        // demande de mettre a jour le composant.
      try {
         editor.xalloy_min_edit.commitEdit();
         editor.xalloy_max_edit.commitEdit();
         editor.vary_from_edit.commitEdit();
         editor.vary_to_edit.commitEdit();
      } catch (ParseException ex) {
        JOptionPane.showMessageDialog(editor, "Expect number format !");
      }
      // If no item is selected, getSelectedIndex gives -1 and Orientation becomes 0.
      Orientation = editor.OrientationCB.getSelectedIndex()+1; // the orientation value begins with one and the index with 0.
      xalloy_min = ((Number)editor.xalloy_min_edit.getValue()).doubleValue();
      xalloy_max = ((Number)editor.xalloy_max_edit.getValue()).doubleValue();
      vary_from = ((Number)editor.vary_from_edit.getValue()).doubleValue();
      vary_to = ((Number)editor.vary_to_edit.getValue()).doubleValue();

    } // end if
   // The editor is dropped either way, so a later applyUpdates or cancelUpdates does nothing until
   // edit() is called again.
   editor = null;
  }
  /**
    * annule les valeurs precedemment saisies dans les composants
  */
  public void cancelUpdates() {

   // Restores the fields from the stored values, so discarded input is not shown again.
   if (editor != null) {
     // annuler les valeurs saisie
     editor.setValues();
   }
   editor = null;
  }
  /**
   * Editing panel with absolute positioning; it reads the owner's private fields directly. The two
   * alloy fields and the two position fields each form one "from ... to" row.
   */
  static class Editor extends JPanel {
    final nanoLinearFunction owner;
    private JFormattedTextField vary_to_edit;
    private JFormattedTextField vary_from_edit;
    private JFormattedTextField xalloy_max_edit;
    private JComboBox OrientationCB;
    private JFormattedTextField xalloy_min_edit;
    private JLabel jLabel8;
    private JLabel jLabel7;
    private JLabel jLabel6;
    private JLabel jLabel5;
    private JLabel jLabel4;
    private JLabel jLabel3;
    public Editor(nanoLinearFunction function) {
        owner = function;
        vary_to_edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        vary_from_edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        xalloy_max_edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        OrientationCB = new JComboBox(nanoOverAllParams.AXIS);
        xalloy_min_edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        jLabel8 = new JLabel("nm");
        jLabel7 = new JLabel("nm to");
        jLabel6 = new JLabel("vary from position");
        jLabel5 = new JLabel("to");
        jLabel4 = new JLabel("xalloy from");
        jLabel3 = new JLabel("Orientation");

   // A failure while laying out the panel is only printed, and the panel is still returned.
   try  {
        this.Init();
   } catch(Exception e) {
   e.printStackTrace();
   }
   }
    private void Init() throws Exception {
    jLabel3.setBounds(new Rectangle(26, 22, 96, 17));
    jLabel3.setFont(ValneTo.F1);
    jLabel4.setBounds(new Rectangle(26, 49, 67, 17));
    jLabel4.setFont(ValneTo.F1);
    jLabel5.setBounds(new Rectangle(204, 48, 17, 17));
    jLabel5.setFont(ValneTo.F1);
    jLabel6.setBounds(new Rectangle(26, 78, 109, 17));
    jLabel6.setFont(ValneTo.F1);
    jLabel7.setBounds(new Rectangle(204, 78, 41, 17));
    jLabel7.setFont(ValneTo.F2);
    jLabel8.setBounds(new Rectangle(310, 78, 27, 17));
    jLabel8.setFont(ValneTo.F1);
    xalloy_min_edit.setBounds(new Rectangle(135, 47, 64, 21));
    OrientationCB.setBounds(new Rectangle(135, 22, 124, 21));
    xalloy_max_edit.setBounds(new Rectangle(238, 47, 64, 21));
    vary_from_edit.setBounds(new Rectangle(135, 75, 64, 21));
    vary_to_edit.setBounds(new Rectangle(239, 74, 64, 21));
    this.setLayout(null);
    this.add(vary_from_edit, null);
    this.add(jLabel3, null);
    this.add(jLabel4, null);
    this.add(jLabel6, null);
    this.add(OrientationCB, null);
    this.add(xalloy_min_edit, null);
    this.add(jLabel5, null);
    this.add(xalloy_max_edit, null);
    this.add(jLabel8, null);
    this.add(vary_to_edit, null);
    this.add(jLabel7, null);
}
    /**
      * initialise le composant avec les valeurs courantes de la classe
    */
   public void setValues() {
    // Orientation 1 selects the first item and 0 leaves nothing selected; a value past the list
    // length makes setSelectedIndex throw IllegalArgumentException.
    OrientationCB.setSelectedIndex(owner.Orientation-1);
    xalloy_min_edit.setValue(new Double(owner.xalloy_min));
    xalloy_max_edit.setValue(new Double(owner.xalloy_max));
    vary_from_edit.setValue(new Double(owner.vary_from));
    vary_to_edit.setValue(new Double(owner.vary_to));
   }
  } // end of panel
} // end of class
