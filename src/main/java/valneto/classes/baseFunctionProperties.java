/*
 * Describes one base function of a doping profile: a type, an id, a direction and up to two rows
 * of four parameters. getAsText turns these into tagged text numbered by the id. writeObject and
 * readObject store them in a fixed binary order. The nested Editor panel shows them in Swing
 * controls. A caller first calls edit to build the panel, then applyUpdates to copy the controls
 * back or cancelUpdates to reset them; both drop the panel.
 */
package valneto.classes;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import valneto.interfaces.nProperties;

class baseFunctionProperties implements nProperties{

     /**
      * Each name's position must equal the matching type constant below, because the combo box
      * index is stored directly as FunctionType and then used to index this array.
      */
     public static String[] FUNCTIONS = new String[] {
      "constant",
      "gauss-1d",
      "step-1d",
      "well-1d"
    };

    /**
     * Orientation is an index into this array, taken straight from the orientation combo box; the
     * chosen vector is written into the apply-function tag.
     */
    public static String[] ORIENTATIONS = new String[] {
      "1 0 0",
      "0 1 0",
      "0 0 1"
    };

    public static short
      CONSTANT = 0,
      GAUSS_1D = 1,
      STEP_1D = 2,
      WELL_1D = 3;

    private int Orientation = 0;

    /**
     * values is the first parameter row in the order center, width, minimum, maximum, matching the
     * left column of the editor; values1 is the second row and is written out only for WELL_1D.
     */
    private double[] values = new double[4],
        values1 = new double[4];

    private int FunctionType = GAUSS_1D;

    /**
     * Put into every tag name, so two functions of one profile produce distinct tags.
     */
    private int funct_id = 1;
    /**
     * Panel made by the last edit call; while it is null, applyUpdates and cancelUpdates change
     * nothing.
     */
    private Editor editor=null;

    public baseFunctionProperties(int FunctionType, int id) {
        this.FunctionType = FunctionType;
        this.funct_id = id;
    }

    /**
     * CONSTANT gives an empty string and every other type gives three tags, each after a newline
     * and tab. For id 1, GAUSS_1D, values {0, 2, 0, 1} and Orientation 0 they read
     * <base-function-1> gauss-1d </base-function-1>, <parameters-base-function-1> 0.0d0 2.0d0
     * 0.0d0 1.0d0 </parameters-base-function-1> and <apply-function-1-along-dir> 1 0 0
     * </apply-function-1-along-dir>.
     */
    public String getAsText(){
      if (FunctionType == CONSTANT) return("");
      // The well type adds values1 on its own line, padded with 29 spaces, the length of the
      // opening parameters tag for a one-digit id, so it lines up under the first row.
      if (FunctionType == WELL_1D)
        return(
          new StringBuffer("\n\t<base-function-").
            append(funct_id).append("> ").
            append(FUNCTIONS[FunctionType]).append(" </base-function-").append(funct_id).append(">").
          append("\n\t<parameters-base-function-").append(this.funct_id).append("> ").
            append(values[0]).append("d0 ").
            append(values[1]).append("d0 ").
            append(values[2]).append("d0 ").
            append(values[3]).append("d0").
          append("\n\t                             ").
            append(values1[0]).append("d0 ").
            append(values1[1]).append("d0 ").
            append(values1[2]).append("d0 ").
            append(values1[3]).
            append("d0 </parameters-base-function-").append(funct_id).append(">").
          append("\n\t<apply-function-").append(this.funct_id).append("-along-dir> ").
          append(ORIENTATIONS[Orientation]).
          append(" </apply-function-").append(this.funct_id).append("-along-dir>").
          toString()
        );

      return
        new StringBuffer("\n\t<base-function-").
            append(funct_id).append("> ").
            append(FUNCTIONS[FunctionType]).append(" </base-function-").append(funct_id).append(">").
          append("\n\t<parameters-base-function-").append(this.funct_id).append("> ").
            append(values[0]).append("d0 ").
            append(values[1]).append("d0 ").
            append(values[2]).append("d0 ").
            append(values[3]).
            append("d0 </parameters-base-function-").append(funct_id).append(">").
          append("\n\t<apply-function-").append(this.funct_id).append("-along-dir> ").
          append(ORIENTATIONS[Orientation]).
          append(" </apply-function-").append(this.funct_id).append("-along-dir>").
          toString();

    }

    public String getLogText(){
      return("");
    }

    /**
     * write keeps only the low eight bits of an int, so the three ints survive a round trip only
     * in the range 0 to 255. The doubles follow interleaved as values[0], values1[0], values[1]
     * and so on, and readObject must read them in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      out.write(this.FunctionType);
      out.write(this.funct_id);
      out.write(this.Orientation);
      for (int i=0; i<this.values.length; i++){
        out.writeDouble(this.values[i]);
        out.writeDouble(this.values1[i]);
      }
    }

    /**
     * The arrays are allocated here because deserialization does not run this class's field
     * initializers; without them the loop would index null arrays.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      this.FunctionType = in.read();
      this.funct_id     = in.read();
      this.Orientation  = in.read();
      values = new double[4];
      values1 = new double[4];
      for (int i=0; i<this.values.length; i++){
        values[i] = in.readDouble();
        values1[i] = in.readDouble();
      }
    }

    public comments getComment(){
      return(null);
    }

    /**
     * Each call replaces the previous panel, and the new one is filled from the current state.
     */
    public JComponent edit() {
        editor=new Editor(this);
        editor.setValues();
        return editor;
    }

    public int getFunctionType() {
        return (FunctionType);
    }

    public java.lang.String getTitle() {
        return(FUNCTIONS[FunctionType]);
    }

    public void applyUpdates() {
        if (editor!=null) {
            // commitEdit turns typed text into the field's value. If a text does not parse, the
            // remaining commits in this block are skipped, and those fields keep their last
            // committed value, which is what gets stored below.
            try {
                editor.Center_Edit.commitEdit();
                editor.Width_Edit.commitEdit();
                editor.Min_Edit.commitEdit();
                editor.Max_Edit.commitEdit();
                // The type chosen in the editor decides, as it is the one stored below.
                if (editor.BaseFunctionCB.getSelectedIndex() == WELL_1D){
                  editor.Center_Edit1.commitEdit();
                  editor.Width_Edit1.commitEdit();
                  editor.Min_Edit1.commitEdit();
                  editor.Max_Edit1.commitEdit();
                }
            } catch (ParseException ex) {
              JOptionPane.showMessageDialog(editor,"Expect number format !");
            }
            // The combo box indexes are stored as they are, relying on FUNCTIONS and ORIENTATIONS
            // matching the constants used by getAsText.
            Orientation   = editor.OrientationCB.getSelectedIndex();
            FunctionType  = editor.BaseFunctionCB.getSelectedIndex();
            values[0] = ((Number)(editor.Center_Edit.getValue())).doubleValue();
            values[1] = ((Number)(editor.Width_Edit.getValue())).doubleValue();
            values[2] = ((Number)(editor.Min_Edit.getValue())).doubleValue();
            values[3] = ((Number)(editor.Max_Edit.getValue())).doubleValue();

            // For other types values1 is left untouched, so well parameters entered earlier
            // survive a switch to another type and back.
            if (this.FunctionType == WELL_1D){
              values1[0] = ((Number)(editor.Center_Edit1.getValue())).doubleValue();
              values1[1] = ((Number)(editor.Width_Edit1.getValue())).doubleValue();
              values1[2] = ((Number)(editor.Min_Edit1.getValue())).doubleValue();
              values1[3] = ((Number)(editor.Max_Edit1.getValue())).doubleValue();
            }
        }
        editor = null;
    }

    /**
     * Refills the panel from the stored state instead of writing it back.
     */
    public void cancelUpdates() {
        if (editor!=null) editor.setValues();
        editor = null;
    }

    /**
     * Holds one type box, one orientation box and two columns of four number fields. The left
     * column feeds values and the right column, at x 247, feeds values1.
     */
    static class Editor extends JPanel{
        final baseFunctionProperties owner;

        public Editor(baseFunctionProperties instance) {
            owner = instance;
            Center_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Width_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Min_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Max_Edit = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            jLabel1 = new JLabel("Center coordinate");
            jLabel2 = new JLabel("Width");
            jLabel3 = new JLabel("Minimum value");
            jLabel4 = new JLabel("Maximum value");
            jLabel5 = new JLabel("apply-function-along-dir");
            Width_Edit1 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Min_Edit1 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Max_Edit1 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            Center_Edit1 = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
            OrientationCB = new JComboBox(ORIENTATIONS);
            BaseFunctionCB = new JComboBox(FUNCTIONS);
            jLabel6 = new JLabel("Base function");
            // A failure while laying out the panel is printed and not rethrown, so the constructor
            // still returns a panel.
            try {
                Init();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        private void Init() throws Exception {
            Center_Edit.setBounds(new Rectangle(148, 102, 63, 21));
            setLayout(null);
            Width_Edit.setBounds(new Rectangle(148, 130, 64, 21));
            Min_Edit.setBounds(new Rectangle(148, 157, 64, 21));
            Max_Edit.setBounds(new Rectangle(148, 185, 64, 21));
            jLabel1.setBounds(new Rectangle(3, 102, 103, 17));
            jLabel1.setFont(ValneTo.F1);
            jLabel2.setBounds(new Rectangle(3, 130, 37, 17));
            jLabel2.setFont(ValneTo.F1);
            jLabel3.setBounds(new Rectangle(3, 157, 89, 17));
            jLabel3.setFont(ValneTo.F1);
            jLabel4.setBounds(new Rectangle(3, 185, 89, 17));
            jLabel4.setFont(ValneTo.F1);
            OrientationCB.setBounds(new Rectangle(148, 61, 162, 21));
            jLabel5.setBounds(new Rectangle(3, 61, 140, 17));
            jLabel5.setFont(ValneTo.F1);
            BaseFunctionCB.setBounds(new Rectangle(148, 14, 130, 26));
            // enable only the fields that the selected function uses
            BaseFunctionCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev){
                    JComboBox box=(JComboBox)ev.getSource();
                    checkFunction(box.getSelectedIndex());
                }

            });
            jLabel6.setFont(ValneTo.F1);
            jLabel6.setBounds(new Rectangle(16, 18, 87, 17));
            add(jLabel4, null);
            add(Max_Edit, null);
            add(jLabel2, null);
            add(Width_Edit, null);
            add(jLabel3, null);
            add(Min_Edit, null);
            add(jLabel1, null);
            add(Center_Edit, null);
            add(BaseFunctionCB, null);
            add(jLabel6, null);

            Width_Edit1.setBounds(new Rectangle(247, 130, 64, 21));
            Center_Edit1.setBounds(new Rectangle(247, 102, 64, 21));
            Min_Edit1.setBounds(new Rectangle(247, 157, 64, 21));
            Max_Edit1.setBounds(new Rectangle(247, 185, 64, 21));
            add(Max_Edit1, null);
            add(Min_Edit1, null);
            add(Center_Edit1, null);
            add(Width_Edit1, null);
            add(OrientationCB, null);
            add(jLabel5, null);
        }

      /**
       * checkFunction runs first so the enabled controls match the stored type.
       */
      public void setValues(){
        checkFunction(owner.FunctionType);
        BaseFunctionCB.setSelectedIndex(owner.FunctionType);
        OrientationCB.setSelectedIndex(owner.Orientation);
            // Both rows are filled whatever the type, so choosing WELL_1D in the panel shows the
            // stored second row.
            Center_Edit1.setValue(new Double(owner.values1[0]));
            Width_Edit1.setValue(new Double(owner.values1[1]));
            Min_Edit1.setValue(new Double(owner.values1[2]));
            Max_Edit1.setValue(new Double(owner.values1[3]));
            Center_Edit.setValue(new Double(owner.values[0]));
            Width_Edit.setValue(new Double(owner.values[1]));
            Min_Edit.setValue(new Double(owner.values[2]));
            Max_Edit.setValue(new Double(owner.values[3]));
      }

      /**
       * CONSTANT disables every field and the orientation box. Any other type enables the left
       * column and orientation, and only WELL_1D enables the right column. For GAUSS_1D (index 1)
       * the left column and orientation are on and the right column is off.
       */
      final void checkFunction(int index){
        if (index == CONSTANT) {
          Width_Edit.setEnabled(false);
          Min_Edit.setEnabled(false);
          Max_Edit.setEnabled(false);
          Center_Edit.setEnabled(false);
          Width_Edit1.setEnabled(false);
          Min_Edit1.setEnabled(false);
          Max_Edit1.setEnabled(false);
          Center_Edit1.setEnabled(false);
          OrientationCB.setEnabled(false);
        }
        else {
          Width_Edit.setEnabled(true);
          Min_Edit.setEnabled(true);
          Max_Edit.setEnabled(true);
          Center_Edit.setEnabled(true);
          OrientationCB.setEnabled(true);
        }
        if (index == WELL_1D){
          Width_Edit1.setEnabled(true);
          Min_Edit1.setEnabled(true);
          Max_Edit1.setEnabled(true);
          Center_Edit1.setEnabled(true);
        }
        else {
          Width_Edit1.setEnabled(false);
          Min_Edit1.setEnabled(false);
          Max_Edit1.setEnabled(false);
          Center_Edit1.setEnabled(false);
        }
      }

      private JFormattedTextField Center_Edit;
      private JFormattedTextField Width_Edit;
      private JFormattedTextField Min_Edit;
      private JFormattedTextField Max_Edit;
      private JLabel jLabel1;
      private JLabel jLabel2;
      private JLabel jLabel3;
      private JLabel jLabel4;
      private JLabel jLabel5;
          private JFormattedTextField Width_Edit1;
          private JFormattedTextField Min_Edit1;
          private JFormattedTextField Max_Edit1;
          private JFormattedTextField Center_Edit1;
      private JComboBox OrientationCB;
      private JComboBox BaseFunctionCB;
      private JLabel jLabel6;
    }
}
