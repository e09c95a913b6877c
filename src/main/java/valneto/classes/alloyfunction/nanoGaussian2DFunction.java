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
* Classe representant des fonctions de Gaussian 2d.
* Les formes de fonctions geres par la classe dependent du choix de l'utilisateur.
* Les fonctions gerees sont limitees.
*/

public class nanoGaussian2DFunction implements nanoAlloyFunction {
  /**
  * Predefinition le type fonction Gaussian2d
  */
  private int FunctionType;
  /**
  * Predefinition l'orientation du plan o`u sera portee une monocouche
  */
  private int Orientation;
  /**
  * position du centre de la gaussienne 2d selon la direction 1
  */
  private double Gauss_Center1;
  /**
  * position du centre de la gaussienne 2d selon la direction 2
  */
  private double Gauss_Center2;
  /**
  * largeur (raideur) de la gaussienne 2d selon la direction 1
  */
  private double Gauss_Width1;
  /**
  * largeur (raideur) de la gaussienne 2d selon la direction 2
  */
  private double Gauss_Width2;
  /**
  * valeur minimum de l'alloy
  */
  private double xalloy_min;
  /**
  * valeur maximum de l'alloy
  */
  private double xalloy_max;
  /**
  * angle de rotation (rad)
  */
  private double rot_angle;
  /**
  * Editeur associe, Est utilise pendant la selection
  * des plans par defauts, les valeurs minimum et maximum des parametres de cette fonction
  */
  private Editor editor = null;
  /**
  * construit la fonction gers avec son type
  */
  public nanoGaussian2DFunction(int type) {
    // Starts on the XY plane with every numeric parameter, including the rotation angle, at zero.
    FunctionType = type;
     Orientation = nanoOverAllParams.XY_PLANE;
     Gauss_Center1 = 0;
     Gauss_Width1 = 0;
     Gauss_Center2 = 0;
     Gauss_Width2 = 0;
     xalloy_min = 0;
     xalloy_max = 0;
     rot_angle = 0;
  }
  public String getAsText() {
    // Center and width each carry two values, direction 1 first and direction 2 second. For
    // example, centers 10 and 20 give "<gauss-center> 10.0d0 20.0d0 </gauss-center>". The rotation
    // angle is written in radians, and Orientation counts from 1, as applyUpdates stores it.
    return (new StringBuffer("\n\t<gauss-plane> ")
            .append(nanoOverAllParams.ORIENTATIONS[Orientation-1])
            .append(" </gauss-plane>")
            .append("\n\t<xalloy-minimum> ").append(xalloy_min).append("d0 ").append(" </xalloy-minimum>")
            .append("\n\t<xalloy-maximum> ").append(xalloy_max).append("d0 ").append(" </xalloy-maximum>")
            .append("\n\t<gauss-center> ")
            .append(Gauss_Center1)
            .append("d0 ")
            .append(Gauss_Center2)
            .append("d0 </gauss-center>")
            .append("\n\t<gauss-width> ")
            .append(Gauss_Width1)
            .append("d0 ")
            .append(Gauss_Width2)
            .append("d0 </gauss-width>")
            .append("\n\t<rot-angles> ")
            .append(rot_angle)
            .append("d0 </rot-angles>")
                ).toString();
  }
  public comments getComment() {
    return null;
  }
  public String getLogText() {
    return "";
  }
  /**
   * The ints FunctionType and Orientation go out as single bytes through write(int), which keeps
   * only the low 8 bits, so both must stay in 0..255; 260 would read back as 4. After them come
   * seven doubles: the centers, the widths, xalloy_min, xalloy_max, then rot_angle. readObject
   * must keep this exact order.
   */
  private void writeObject(ObjectOutputStream out)
  throws IOException {
    out.write(FunctionType);
    out.write(Orientation);
    out.writeDouble(Gauss_Center1);
    out.writeDouble(Gauss_Center2);
    out.writeDouble(Gauss_Width1);
    out.writeDouble(Gauss_Width2);
    out.writeDouble(xalloy_min);
    out.writeDouble(xalloy_max);
    out.writeDouble(rot_angle);
  }
  private void readObject(ObjectInputStream in)
  throws IOException, ClassNotFoundException {
    // read() returns one unsigned byte, 0..255, or -1 once the stream has ended.
    FunctionType = in.read();
    Orientation = in.read();
    Gauss_Center1 = in.readDouble();
    Gauss_Center2 = in.readDouble();
    Gauss_Width1 = in.readDouble();
    Gauss_Width2 = in.readDouble();
    xalloy_min = in.readDouble();
    xalloy_max = in.readDouble();
    rot_angle = in.readDouble();
  }
  /**
    * retourne le type de la fonction gers.
  */
  public int getFunctionType() {
    return FunctionType;
  }
  /**
    * retourne un Composant visuelle d'edition
  */
  public JComponent edit() {
    editor = new Editor(this);
    editor.setValues();
    return editor;
  }
  public String getTitle()
  {
    String result= "Gaussian-2d";
    // Type code 6 selects the one-m variant; every other code gives the plain title.
    if (this.getFunctionType()==6) result= "one-m-Gaussian-2d";
    return result;
  }
  /**
    * applique les valeurs precedemment saisies dans le composant
    * envoye par la methode edit();
  */
  public void applyUpdates() {
    if (editor != null) {
      // Commits the typed text of each field into its value. A ParseException skips the commits
      // after the failing field, and those fields keep their last valid value, which is still read
      // below.
      try {
          editor.Gauss_Center1_Edit.commitEdit();
          editor.Gauss_Center2_Edit.commitEdit();
          editor.Gauss_Width1_Edit.commitEdit();
          editor.Gauss_Width2_Edit.commitEdit();
          editor.AlloyMin_Edit.commitEdit();
          editor.AlloyMax_Edit.commitEdit();
          editor.Rot_Edit.commitEdit();
      } catch (ParseException ex) {
          JOptionPane.showMessageDialog(editor,"Expect number format !");
      }

      // If no item is selected, getSelectedIndex gives -1 and Orientation becomes 0.
      Orientation = editor.OrientationCB.getSelectedIndex()+1; // first item is the index 0 and orientation is 1
      Gauss_Center1 = ((Number)editor.Gauss_Center1_Edit.getValue()).doubleValue();
      Gauss_Center2 = ((Number)editor.Gauss_Center2_Edit.getValue()).doubleValue();
      Gauss_Width1 = ((Number)editor.Gauss_Width1_Edit.getValue()).doubleValue();
      Gauss_Width2 = ((Number)editor.Gauss_Width2_Edit.getValue()).doubleValue();
      xalloy_min = ((Number)editor.AlloyMin_Edit.getValue()).doubleValue();
      xalloy_max = ((Number)editor.AlloyMax_Edit.getValue()).doubleValue();
      rot_angle = ((Number)editor.Rot_Edit.getValue()).doubleValue();
    }
    // The editor is dropped either way, so a later applyUpdates or cancelUpdates does nothing
    // until edit() is called again.
    editor = null;
  }
/**
  * annule les valeurs precedement saisie et
  * initialise les composant avec les valeurs courantes de la classe
*/
  public void cancelUpdates() {
    // Only an editor handed out by edit() and not yet applied is reset.
    if (editor != null) {
      // initialise le composant avec les valeurs courante de cette classe
        editor.setValues();
    }
    editor = null;
  }

  /**
   * Editing panel with absolute positioning; it reads the owner's private fields directly, and
   * each pair of fields on a row holds direction 1 then direction 2.
   */
  static class Editor extends JPanel {
    final nanoGaussian2DFunction owner;
    private JLabel jLabel19;
    private JLabel jLabel18;
    private JLabel jLabel17;
    private JLabel jLabel16;
    private JFormattedTextField Rot_Edit;
    private JFormattedTextField AlloyMax_Edit;
    private JFormattedTextField Gauss_Width2_Edit;
    private JFormattedTextField Gauss_Width1_Edit;
    private JFormattedTextField AlloyMin_Edit;
    private JFormattedTextField Gauss_Center2_Edit;
    private JFormattedTextField Gauss_Center1_Edit;
    private JLabel jLabel21;
    private JLabel jLabel20;
    private JComboBox OrientationCB;
    public Editor(nanoGaussian2DFunction function) {
        owner = function;
           jLabel19 = new JLabel("xalloy-maximum");
           jLabel18 = new JLabel("xalloy-minimum");
           jLabel17 = new JLabel("Gausss-center (nm)");
           jLabel16 = new JLabel("Gausss-plane");
           Rot_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           AlloyMax_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           Gauss_Width2_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           Gauss_Width1_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           AlloyMin_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           Gauss_Center2_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           Gauss_Center1_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
           jLabel21 = new JLabel("Gausss-width (nm)");
           jLabel20 = new JLabel("rotation-angles (rad)");
           OrientationCB = new JComboBox(nanoOverAllParams.ORIENTATIONS);
            // A failure while laying out the panel is only printed, and the panel is still
            // returned.
            try  {
                this.Init();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        private void Init() throws Exception {
    OrientationCB.setBounds(new Rectangle(125, 9, 139, 21));
    jLabel20.setBounds(new Rectangle(8, 141, 110, 17));
    jLabel20.setFont(ValneTo.F1);
    jLabel21.setBounds(new Rectangle(8, 75, 113, 17));
    jLabel21.setFont(ValneTo.F1);
    Gauss_Center1_Edit.setBounds(new Rectangle(125, 42, 64, 21));
    Gauss_Center2_Edit.setBounds(new Rectangle(204, 42, 64, 21));
    AlloyMin_Edit.setBounds(new Rectangle(125, 108, 64, 21));
    Gauss_Width1_Edit.setBounds(new Rectangle(125, 75, 64, 21));
    Gauss_Width2_Edit.setBounds(new Rectangle(204, 75, 64, 21));
    AlloyMax_Edit.setBounds(new Rectangle(290, 108, 64, 21));
    Rot_Edit.setBounds(new Rectangle(125, 141, 64, 21));
    jLabel16.setBounds(new Rectangle(8, 9, 85, 17));
    jLabel16.setFont(ValneTo.F1);
    jLabel17.setBounds(new Rectangle(8, 42, 115, 17));
    jLabel17.setFont(ValneTo.F1);
    jLabel18.setBounds(new Rectangle(8, 108, 93, 17));
    jLabel18.setFont(ValneTo.F1);
    jLabel19.setBounds(new Rectangle(197, 108, 102, 17));
    jLabel19.setFont(ValneTo.F1);
    this.setLayout(null);
    this.add(Rot_Edit, null);
    this.add(jLabel16, null);
    this.add(jLabel20, null);
    this.add(jLabel17, null);
    this.add(Gauss_Center2_Edit, null);
    this.add(jLabel21, null);
    this.add(Gauss_Width2_Edit, null);
    this.add(jLabel18, null);
    this.add(jLabel19, null);
    this.add(AlloyMax_Edit, null);
    this.add(AlloyMin_Edit, null);
    this.add(OrientationCB, null);
    this.add(Gauss_Center1_Edit, null);
    this.add(Gauss_Width1_Edit, null);
  }
    /**
      * initialise le composant avec les valeurs courantes de la classe
    *
    */
  public void setValues() {
    // Orientation 1 selects the first item. A value of 0 gives index -1, which leaves nothing
    // selected; a value past the list length makes setSelectedIndex throw
    // IllegalArgumentException.
    OrientationCB.setSelectedIndex(owner.Orientation-1);
    Gauss_Center1_Edit.setValue(new Double(owner.Gauss_Center1));
    Gauss_Center2_Edit.setValue(new Double(owner.Gauss_Center2));
    Gauss_Width1_Edit.setValue(new Double(owner.Gauss_Width1));
    Gauss_Width2_Edit.setValue(new Double(owner.Gauss_Width2));
    AlloyMin_Edit.setValue(new Double(owner.xalloy_min));
    AlloyMax_Edit.setValue(new Double(owner.xalloy_max));
    Rot_Edit.setValue(new Double(owner.rot_angle));
    }
  }
}
