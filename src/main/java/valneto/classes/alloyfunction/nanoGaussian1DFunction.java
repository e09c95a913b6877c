/*
 * Holds the parameters of a one-dimensional Gaussian alloy profile (axis, center, width and alloy
 * range) and writes them as tagged text with a "d0" suffix after each number. edit() builds an
 * Editor panel filled from the fields. applyUpdates() copies the panel's values back into the
 * fields, and cancelUpdates() refills the panel from them. Both then drop the panel, so edit()
 * must be called again before the next change. writeObject and readObject store the two ints and
 * four doubles in one fixed order.
 */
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
* Classe representant des fonctions de Gaussian 1d.
* Les fonctions gerees sont limitees, elle se compose de de parametres
*/

public class nanoGaussian1DFunction  implements nanoAlloyFunction  {
  /**
  * Predefinition le type fonction Gaussian1d
  */
  private int FunctionType;
  /**
  * la direction de la guassian
  */
  private int gauss_dir = 0;
  /**
   * The constructor resets these four to 0, so a new instance starts at 0 whatever these
   * initializers give; gauss_dir stays 0.
   */
  private double Gauss_Center = 100;
  private double Gauss_Width = 30;
  private double xalloy_min = 0.2;
  private double xalloy_max = 0.8;
  /**
  * Editeur associe, Est utilise pendant la selection
  * de la direction, les valeurs minimum et maximum des parametres de cette fonction
  */
  private Editor editor = null;
  public nanoGaussian1DFunction(int type) {
    FunctionType = type;
     Gauss_Center = 0;
     Gauss_Width = 0;
     xalloy_min = 0;
     xalloy_max = 0;
  }
  public String getAsText() {
    // gauss_dir indexes AXIS directly from 0, as applyUpdates stores the raw combo index. A center
    // of 100 gives "<gauss-center> 100.0d0  </gauss-center>", with two spaces before the closing
    // tag.
    return (new StringBuffer("\n\t<gauss-dir> ")
            .append(nanoOverAllParams.AXIS[gauss_dir]).append(" </gauss-dir>")
            .append("\n\t<xalloy-minimum> ").append(xalloy_min).append("d0 ").append(" </xalloy-minimum>")
            .append("\n\t<xalloy-maximum> ").append(xalloy_max).append("d0 ").append(" </xalloy-maximum>")
            .append("\n\t<gauss-center> ").append(Gauss_Center).append("d0 ").append(" </gauss-center>")
            .append("\n\t<gauss-width> ").append(Gauss_Width).append("d0 ").append(" </gauss-width>")).toString();
  }
  public comments getComment() {
    return null;
  }
  public String getLogText() {
    return "";
  }
  private void writeObject(ObjectOutputStream out)
  throws IOException {
    // write(int) keeps only the low byte, so FunctionType and gauss_dir round-trip only for values
    // 0 to 255; readObject must read in this exact order.
    out.write(FunctionType);
    out.write(gauss_dir);
    out.writeDouble(Gauss_Center);
    out.writeDouble(Gauss_Width);
    out.writeDouble(xalloy_min);
    out.writeDouble(xalloy_max);
  }
  private void readObject(ObjectInputStream in)
  throws IOException, ClassNotFoundException {
    // read() returns one unsigned byte, matching the single byte writeObject wrote.
    FunctionType = in.read();
    gauss_dir = in.read();
    Gauss_Center = in.readDouble();
    Gauss_Width = in.readDouble();
    xalloy_min = in.readDouble();
    xalloy_max = in.readDouble();
  }
  /**
    * retourne la type de la fonction gers.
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
    String result= "gaussian-1d";
        // Type 4 selects the "one-m" title; every other type gets "gaussian-1d".
        if (this.getFunctionType()==4) result= "one-m-gaussian-1d";
    return result;
  }
  /**
    * applique les valeurs editees dans le composant,
    * precedemment envoye par edit()
  */
  public void applyUpdates() {
    if (editor != null) {
      // A ParseException stops the remaining commits and shows a dialog, but the method still goes
      // on. A field whose commit failed or was skipped keeps its last committed value, which is
      // what getValue returns below.
      try {
        editor.Gaus_Center_Edit.commitEdit();
        editor.Gaus_Width_Edit.commitEdit();
        editor.AlloyMax_Edit.commitEdit();
        editor.AlloyMin_Edit.commitEdit();
      } catch (ParseException ex) {
         JOptionPane.showMessageDialog(editor,"Expect number format !");
      }

      // The combo index is stored as is, without the +1 the other functions use, because setValues
      // and getAsText read it back as a 0-based index.
      gauss_dir = editor.GausDirCB.getSelectedIndex();
      Gauss_Center = ((Number)editor.Gaus_Center_Edit.getValue()).doubleValue();
      Gauss_Width = ((Number)editor.Gaus_Width_Edit.getValue()).doubleValue();
      xalloy_max = ((Number)editor.AlloyMax_Edit.getValue()).doubleValue();
      xalloy_min = ((Number)editor.AlloyMin_Edit.getValue()).doubleValue();
    }
    // The panel is released even when nothing was applied; later calls do nothing until edit()
    // runs again.
    editor = null;
  }
  /**
  * annule les valeurs precedemment saisies
  */
  public void cancelUpdates() {
    // Reloading the panel from the owner discards typed but unapplied values.
    if (editor != null)
        editor.setValues();
    editor = null;
  }

  /**
   * Fixed-position panel whose fields applyUpdates reads directly from the outer class.
   */
  static class Editor extends JPanel {
    final nanoGaussian1DFunction owner;
    private JFormattedTextField Gaus_Width_Edit;
    public JFormattedTextField Gaus_Center_Edit;
    private JLabel jLabel13;
    private JLabel jLabel12;
    private JLabel jLabel11;
    private JLabel jLabel10;
    private JFormattedTextField AlloyMax_Edit;
    private JFormattedTextField AlloyMin_Edit;
    private JLabel jLabel1;
    private JComboBox GausDirCB;
    public Editor(nanoGaussian1DFunction function) {
        owner = function;
        Gaus_Width_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        Gaus_Center_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        jLabel13 = new JLabel("xalloy-maximum");
        jLabel12 = new JLabel("xalloy-minimum");
        jLabel11 = new JLabel("gauss-width (nm)");
        jLabel10 = new JLabel("gauss-center (nm)");
        AlloyMax_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        AlloyMin_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        jLabel1 = new JLabel("gauss-dir");
        GausDirCB = new JComboBox(nanoOverAllParams.AXIS);
   // An exception while laying out is only printed, so the panel may still be returned partly
   // built.
   try  {
        this.Init();
   } catch(Exception e) {
   e.printStackTrace();
   }
   }
   private void Init() throws Exception {
   AlloyMin_Edit.setBounds(new Rectangle(305, 41, 64, 21));
   AlloyMax_Edit.setBounds(new Rectangle(305, 71, 64, 21));
   jLabel10.setBounds(new Rectangle(8, 41, 113, 17));
   jLabel10.setFont(ValneTo.F1);
   jLabel11.setBounds(new Rectangle(8, 71, 104, 17));
   jLabel11.setFont(ValneTo.F1);
   jLabel12.setBounds(new Rectangle(205, 41, 90, 17));
   jLabel12.setFont(ValneTo.F1);
   jLabel13.setBounds(new Rectangle(205, 71, 95, 17));
   jLabel13.setFont(ValneTo.F1);
   Gaus_Center_Edit.setBounds(new Rectangle(122, 41, 64, 21));
   Gaus_Width_Edit.setBounds(new Rectangle(122, 71, 64, 21));
   // A null layout makes the setBounds rectangles the final positions; resizing the panel does not
   // move them.
   this.setLayout(null);
   jLabel1.setBounds(new Rectangle(8, 9, 65, 17));
   jLabel1.setFont(ValneTo.F1);
   GausDirCB.setBounds(new Rectangle(73, 9, 130, 21));
   this.add(jLabel1, null);
   this.add(GausDirCB, null);
   this.add(AlloyMax_Edit, null);
   this.add(jLabel10, null);
   this.add(jLabel11, null);
   this.add(Gaus_Width_Edit, null);
   this.add(Gaus_Center_Edit, null);
   this.add(jLabel12, null);
   this.add(AlloyMin_Edit, null);
   this.add(jLabel13, null);
   }
   public void setValues() {
    // Any change to the order of AXIS shifts which direction an existing stored gauss_dir selects.
    GausDirCB.setSelectedIndex(owner.gauss_dir);
    Gaus_Center_Edit.setValue(new Double(owner.Gauss_Center));
    Gaus_Width_Edit.setValue(new Double(owner.Gauss_Width));
    AlloyMin_Edit.setValue(new Double(owner.xalloy_min));
    AlloyMax_Edit.setValue(new Double(owner.xalloy_max));
   }
  }
}
