/*
 * Holds the settings for the k.p data output block, lets the user edit them in a tabbed Swing
 * dialog, and writes them out as tagged text. edit() builds an Editor whose widgets are filled
 * from the fields by setValues. applyUpdates copies the widgets back into the fields and
 * cancelUpdates refills the widgets, so the fields change only on apply. getAsText turns the
 * fields into one tag per line, or gives null while the block is not included. Inclusion is
 * switched through setIncluded, which a "QUANTUM" event drives and which reaches both menus as an
 * "OUTPUT_KP" change.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

/**
 * As a listener this object acts only on "QUANTUM" events; as a property holder it is edited,
 * applied, cancelled and serialized through the methods below.
 */
public class outputKPDataProperties implements nProperties,PropertyChangeListener{
    /**
     * The editor made by the latest edit() call. It stays null until edit() is first called, and
     * while it is null applyUpdates and cancelUpdates skip all widget work.
     */
    private Editor w;

    /**
     * Written into the destination-directory tag with ValneTo.FILE_SEPARATOR appended, so the
     * stored value carries no trailing separator.
     */
    private String directory="kp_data1";
    /**
     * Gates the whole block: while false getAsText returns null and getLogText reports the block
     * as not included. Only setIncluded and readObject change it; applyUpdates never does.
     */
    private boolean includeKP=false;
    private boolean BulkDisp=false;
    private double kp_scale=1.0d;
    private double x_pos=300.0d;
    /**
     * Gets three default entries in the constructor. Its values are edited through the button from
     * getDefaultEditButton and are committed or dropped by its own applyUpdates and cancelUpdates.
     */
    private arrayProperty k_direction=new arrayProperty(arrayProperty.DOUBLE_TYPE);
    private int k_points=100;
    private boolean dispertion=false;
    /**
     * Both start at 1 and are written as the k-par-disp-ev-min and k-par-disp-ev-max tags.
     */
    private int ev_min=1, ev_max=1;
    private double k_range=0.0d;
    private int k_par=0;
    /**
     * Twelve band limits, all starting at 0. Entries 0 to 5 are the conduction band (ev min, ev
     * max, k-par min, k-par max, k-z min, k-z max) and entries 6 to 11 are the valence band in the
     * same order. getAsText, applyUpdates, setValues and both serialization methods use this
     * indexing, so a change to one must be made in all of them.
     */
    private int[] bands=new int[12];
    protected comments comment=new comments();

    /**
     * Carries "OUTPUT_KP" events to the two menus registered in the constructor, or registered
     * again in readObject.
     */
    private PropertyChangeSupport changes= new PropertyChangeSupport(this);

    /**
     * Entries are added in order, so k_direction starts as the three values 1.0, 0.5, 0.5.
     */
    public outputKPDataProperties() {
        // default k_direction array
        k_direction.addNewValue(new Double(1.0d));
        k_direction.addNewValue(new Double(0.5d));
        k_direction.addNewValue(new Double(0.5d));

        // ValneTo.menu and pMenu must already exist when this object is constructed. Both are
        // told of every "OUTPUT_KP" change.
        changes.addPropertyChangeListener(ValneTo.menu);
        changes.addPropertyChangeListener(ValneTo.pMenu);
    }
    /**
     * Returns the held comments object itself, so edits made through it change this object's
     * state.
     */
    public comments getComment(){
        return comment;
    }

    /**
     * Builds the block in two StringBuffer passes, with one tag per line, each starting with a
     * newline and a tab. Doubles get "d0" appended after Java's own text: the default kp_scale of
     * 1.0 gives "<kp-vec-scale> 1.0d0 </kp-vec-scale>" and x_pos 300.0 gives "300.0d0". Booleans
     * are written as yes or no.
     */
    public String getAsText(){
        // Null, not an empty string, marks an excluded block.
        if (!includeKP ) return null;

        String result=new StringBuffer("\n\t<destination-directory> ").append(directory).append( ValneTo.FILE_SEPARATOR).append(" </destination-directory>")
                .append("\n\t<kp-vec-scale> ").append(kp_scale).append("d0 </kp-vec-scale>").toString();
        result=new StringBuffer(result).append("\n\t<bulk-kp-dispersion> ").append(BulkDisp?"yes":"no").append(" </bulk-kp-dispersion>")
                .append("\n\t<x-pos> ").append(x_pos).append("d0 </x-pos>")
                .append(k_direction.getAsText().equals("")?"\n":
                    new StringBuffer("\n\t<k-direction> ").append(k_direction.getAsText()).append("</k-direction>").toString())
                .append("\n\t<number-of-k-points> ").append(k_points).append(" </number-of-k-points>")
                .append("\n\t<k-par-dispersion> ").append(dispertion?"yes":"no").append(" </k-par-dispersion>")
                .append("\n\t<k-par-disp-ev-min> ").append(ev_min).append(" </k-par-disp-ev-min>")
                .append("\n\t<k-par-disp-ev-max> ").append(ev_max).append(" </k-par-disp-ev-max>")
                .append("\n\t<k-par-disp-k-range> ").append(k_range).append("d0 </k-par-disp-k-range>")
                .append("\n\t<k-par-disp-num-k-par> ").append(k_par).append(" </k-par-disp-num-k-par>")
                .append("\n\t<cb-num-ev-min> ").append(bands[0]).append(" </cb-num-ev-min>")
                .append("\n\t<cb-num-ev-max> ").append(bands[1]).append(" </cb-num-ev-max>")
                .append("\n\t<cb-k-par-min> ").append(bands[2]).append(" </cb-k-par-min>")
                .append("\n\t<cb-k-par-max> ").append(bands[3]).append(" </cb-k-par-max>")
                .append("\n\t<cb-k-z-min> ").append(bands[4]).append(" </cb-k-z-min>")
                .append("\n\t<cb-k-z-max> ").append(bands[5]).append(" </cb-k-z-max>")
                .append("\n\t<vb-num-ev-min> ").append(bands[6]).append(" </vb-num-ev-min>")
                .append("\n\t<vb-num-ev-max> ").append(bands[7]).append(" </vb-num-ev-max>")
                .append("\n\t<vb-k-par-min> ").append(bands[8]).append(" </vb-k-par-min>")
                .append("\n\t<vb-k-par-max> ").append(bands[9]).append(" </vb-k-par-max>")
                .append("\n\t<vb-k-z-min> ").append(bands[10]).append(" </vb-k-z-min>")
                .append("\n\t<vb-k-z-max> ").append(bands[11]).append(" </vb-k-z-max>")
                .toString();
        return result;
    }

    /**
     * Chooses one of two fixed log lines from includeKP alone.
     */
    public String getLogText(){
        if (includeKP) return "\t$output-kp-data has been added";
        else return "\t$output-kp-data is not included";
    }

    /**
     * Writes the fields in a fixed order. changes and w are not written, so neither the listeners
     * nor the open editor go into the stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException{
        out.writeObject(directory);
        out.writeBoolean(includeKP);
        out.writeBoolean(BulkDisp);
        out.writeDouble(kp_scale);
        out.writeDouble(x_pos);
        out.writeObject(k_direction);
        // k_points, ev_min, ev_max, k_par and every bands entry are written whole, so 300 and -1
        // come back as they were.
        out.writeInt(k_points);
        out.writeBoolean(dispertion);
        out.writeInt(ev_min);
        out.writeInt(ev_max);
        out.writeDouble(k_range);
        out.writeInt(k_par);
        // Writes bands.length entries while readObject reads exactly 12. These agree because bands
        // is only ever assigned a 12-entry array here.
        for (int i=0; i<bands.length; i++)
            out.writeInt(bands[i]);
        out.writeObject(comment);
    }

    /**
     * Restores each written field in turn and allocates a fresh 12-entry bands array before
     * filling it. w is not restored, so widget work in applyUpdates and cancelUpdates waits for
     * the next edit().
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        directory=(String)in.readObject();
        includeKP=in.readBoolean();
        BulkDisp=in.readBoolean();
        kp_scale=in.readDouble();
        x_pos=in.readDouble();
        k_direction=(arrayProperty)in.readObject();
        // The read order here must match the write order field for field.
        k_points=in.readInt();
        dispertion=in.readBoolean();
        ev_min=in.readInt();
        ev_max=in.readInt();
        k_range=in.readDouble();
        k_par=in.readInt();
        bands=new int[12];
        for (int i=0; i<12; i++)
            bands[i]=in.readInt();
        comment=(comments)in.readObject();
        // les event listeners ne sont plus valables => en creer de nouveaux
        if (changes==null) {
            changes= new PropertyChangeSupport(this);
            changes.addPropertyChangeListener(ValneTo.menu);
            changes.addPropertyChangeListener(ValneTo.pMenu);
        }
    }

    /**
     * Each call makes a new Editor, replaces w and fills the widgets from the current fields, so
     * unapplied edits in an earlier editor are lost. The third tab takes its title and panel from
     * comment.
     */
    public JComponent edit(){
        JTabbedPane tp= new JTabbedPane();
        tp.setPreferredSize(new Dimension(420,300));
        tp.setForeground(ValneTo.C1);
        tp.setFont(ValneTo.F1);

        w=new Editor();
        w.setValues();
        tp.addTab("Output k.p data", w.jPanel1);
        tp.addTab("Conduction & valence bands", w.jPanel2);
        tp.addTab(comment.getTitle(), comment.edit());
        return tp;
    }
    /**
     * The title is always the empty string.
     */
    public String getTitle(){
        return "";
    }
    /**
     * JFormattedTextField.getValue returns the last committed value, so text still being typed and
     * not yet committed is not picked up. includeKP is not touched here and no event is fired.
     */
    public void applyUpdates(){
        if (w!=null){
            directory=w.DirectoryEdit.getText();
            kp_scale=((Number)w.ScaleEdit.getValue()).doubleValue();
            BulkDisp=w.BulkDispCB.isSelected();
            x_pos=((Number)w.x_posEdit.getValue()).doubleValue();
            // Commits the pending k-direction edits together with the other widgets, but only when
            // an editor exists.
            k_direction.applyUpdates();
            k_points=((Number)w.k_pointsEdit.getValue()).intValue();
            dispertion=w.DispertionCB.isSelected();
            ev_min=((Number)w.ev_minEdit.getValue()).intValue();
            ev_max=((Number)w.ev_maxEdit.getValue()).intValue();
            k_range=((Number)w.k_rangeEdit.getValue()).doubleValue();
            k_par=((Number)w.k_parEdit.getValue()).intValue();
            bands[0]=((Number)w.cb_ev_minEdit.getValue()).intValue();
            bands[1]=((Number)w.cb_ev_maxEdit.getValue()).intValue();
            bands[2]=((Number)w.cb_par_minEdit.getValue()).intValue();
            bands[3]=((Number)w.cb_par_maxEdit.getValue()).intValue();
            bands[4]=((Number)w.cb_z_minEdit.getValue()).intValue();
            bands[5]=((Number)w.cb_z_maxEdit.getValue()).intValue();
            bands[6]=((Number)w.vb_ev_minEdit.getValue()).intValue();
            bands[7]=((Number)w.vb_ev_maxEdit.getValue()).intValue();
            bands[8]=((Number)w.vb_par_minEdit.getValue()).intValue();
            bands[9]=((Number)w.vb_par_maxEdit.getValue()).intValue();
            bands[10]=((Number)w.vb_z_minEdit.getValue()).intValue();
            bands[11]=((Number)w.vb_z_maxEdit.getValue()).intValue();
        }
        // comment is applied even if no editor has been opened.
        comment.applyUpdates();
    }
    
    /**
     * Refills the widgets from the fields, which are unchanged since the last apply, so anything
     * typed since then is discarded. k_direction and comment drop their own pending edits.
     */
    public void cancelUpdates(){
        if (w!=null) w.setValues();
        k_direction.cancelUpdates();
        comment.cancelUpdates();
    }

    /**
     * Expects the new value of a "QUANTUM" event to be a quantumProperties. The block is included
     * exactly when its haveKP() is true, and setIncluded then notifies the menus.
     */
    public void propertyChange(PropertyChangeEvent ev){
        if (ev.getPropertyName().equals("QUANTUM")){
            quantumProperties p=(quantumProperties)ev.getNewValue();
            setIncluded(p.haveKP());
        }
    }


    /**
     * Holds the widgets of the first two tabs: jPanel1 for the output settings and jPanel2 for the
     * conduction and valence band limits. It reads the outer object's fields directly, so
     * setValues always shows the current state.
     */
    class Editor{
        private JPanel jPanel1 = new JPanel();
        private JPanel jPanel2 = new JPanel();
        private JLabel jLabel2 = new JLabel("destination directory");
        private JTextField DirectoryEdit = new JTextField();
        private JLabel jLabel3 = new JLabel("k.p-vec-scale (scale factor)");
        private JFormattedTextField ScaleEdit= new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        private JLabel jLabel4 = new JLabel("bulk-k.p-dispersion");
        private JCheckBox BulkDispCB = new JCheckBox();
        private JLabel jLabel5 = new JLabel("x-pos");
        private JLabel jLabel6 = new JLabel("k-direction ( [2pi/a] )");
        private JLabel jLabel7 = new JLabel("number-of-k-points (resolution)");
        private JFormattedTextField x_posEdit= new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        private JButton k_dirEdit;
        private JFormattedTextField k_pointsEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel8 = new JLabel("k-par-dispersion");
        private JCheckBox DispertionCB = new JCheckBox();
        private JLabel evMin = new JLabel("k-par-disp-ev-min");
        private JLabel jLabel10 = new JLabel("k-par-disp-ev-max");
        private JLabel jLabel11 = new JLabel("k-par-disp-k-range");
        private JLabel jLabel12 = new JLabel("k-par-disp-num-k-par");
        private JFormattedTextField ev_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField k_rangeEdit= new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);
        private JFormattedTextField ev_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField k_parEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel13 = new JLabel("cb-num-ev-min");
        private JFormattedTextField cb_ev_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel14 = new JLabel("cb-num-ev-max");
        private JFormattedTextField cb_ev_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel15 = new JLabel("cb-k-par-min");
        private JFormattedTextField cb_par_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel16 = new JLabel("cb-k-par-max");
        private JFormattedTextField cb_par_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel17 = new JLabel("cb-k-z-min");
        private JLabel jLabel18 = new JLabel("cb-k-z-max");
        private JFormattedTextField cb_z_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField cb_z_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField vb_par_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField vb_ev_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JFormattedTextField vb_ev_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel24 = new JLabel("vb-k-z-max");
        private JLabel jLabel23 = new JLabel("vb-k-z-min");
        private JFormattedTextField vb_par_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel22 = new JLabel("vb-k-par-max");
        private JFormattedTextField vb_z_maxEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel19 = new JLabel("vb-num-ev-min");
        private JLabel jLabel21 = new JLabel("vb-k-par-min");
        private JFormattedTextField vb_z_minEdit= new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER);
        private JLabel jLabel20 = new JLabel("vb-num-ev-max");
        private JLabel jLabel25 = new JLabel("Valence bands");
        private JLabel jLabel26 = new JLabel("Conduction bands");

        /**
         * A failure in jbInit is only printed, so the editor is still returned with whatever
         * layout was built before the failure.
         */
        public Editor(){
            try {
                jbInit();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            // Shared by both checkboxes. When the user clicks a box, this keeps its label showing
            // yes or no to match its selection.
            ActionListener lis= new ActionListener(){
                public void actionPerformed(ActionEvent ev){
                    JCheckBox s=(JCheckBox)ev.getSource();
                    if (s.isSelected())
                        s.setText("yes");
                    else
                        s.setText("no");
                }
            };

            // Both panels use a null layout, so every component sits at the absolute pixel bounds
            // set below and nothing resizes with the tab.
            jPanel1.setLayout(null);
            jLabel2.setBounds(new Rectangle(10, 12, 117, 17));
            jLabel2.setFont(ValneTo.F1);
            DirectoryEdit.setBounds(new Rectangle(171, 9, 90, 21));
            jLabel3.setBounds(new Rectangle(10, 37, 163, 17));
            jLabel3.setFont(ValneTo.F1);
            ScaleEdit.setBounds(new Rectangle(171, 35, 64, 21));
            jLabel4.setBounds(new Rectangle(10, 66, 117, 17));
            jLabel4.setFont(ValneTo.F1);
            jLabel4.setForeground(ValneTo.C1);
            BulkDispCB.addActionListener(lis);
            BulkDispCB.setBounds(new Rectangle(171, 66, 93, 25));
            jLabel5.setBounds(new Rectangle(29, 89, 41, 17));
            jLabel5.setFont(ValneTo.F1);
            jLabel6.setFont(ValneTo.F1);
            jLabel6.setBounds(new Rectangle(144, 89, 119, 17));
            jLabel7.setBounds(new Rectangle(77, 115, 186, 17));
            jLabel7.setFont(ValneTo.F1);
            x_posEdit.setBounds(new Rectangle(73, 89, 64, 21));
            // The k-direction button comes from k_direction itself, which keeps its edits pending
            // until applyUpdates or cancelUpdates.
            k_dirEdit=k_direction.getDefaultEditButton();
            k_dirEdit.setBounds(new Rectangle(263, 89, 150, 21));
            k_pointsEdit.setBounds(new Rectangle(263, 115, 64, 21));
            jLabel8.setBounds(new Rectangle(10, 144, 109, 17));
            jLabel8.setFont(ValneTo.F1);
            jLabel8.setForeground(ValneTo.C1);
            DispertionCB.addActionListener(lis);
            DispertionCB.setBounds(new Rectangle(171, 143, 93, 25));
            evMin.setBounds(new Rectangle(25, 169, 117, 17));
            evMin.setFont(ValneTo.F1);
            jLabel10.setBounds(new Rectangle(216, 169, 117, 17));
            jLabel10.setFont(ValneTo.F1);
            jLabel11.setBounds(new Rectangle(25, 198, 117, 17));
            jLabel11.setFont(ValneTo.F1);
            jLabel12.setBounds(new Rectangle(216, 198, 126, 17));
            jLabel12.setFont(ValneTo.F1);
            ev_minEdit.setBounds(new Rectangle(140, 169, 64, 21));
            k_rangeEdit.setBounds(new Rectangle(140, 198, 64, 21));
            ev_maxEdit.setBounds(new Rectangle(340, 169, 64, 21));
            k_parEdit.setBounds(new Rectangle(340, 198, 64, 21));
            // On jPanel2 the conduction rows sit at y 23, 59 and 92 under the heading at y 2, and
            // the valence rows at y 153, 187 and 222 under the heading at y 128. Min fields are at
            // x 124 and max fields at x 335.
            jPanel2.setLayout(null);
            jLabel13.setBounds(new Rectangle(10, 23, 91, 17));
            jLabel13.setFont(ValneTo.F1);
            cb_ev_minEdit.setBounds(new Rectangle(124, 23, 64, 21));
            jLabel14.setBounds(new Rectangle(214, 23, 94, 17));
            jLabel14.setFont(ValneTo.F1);
            cb_ev_maxEdit.setBounds(new Rectangle(335, 24, 64, 21));
            jLabel15.setBounds(new Rectangle(10, 58, 91, 17));
            jLabel15.setFont(ValneTo.F1);
            cb_par_minEdit.setBounds(new Rectangle(124, 59, 64, 21));
            jLabel16.setBounds(new Rectangle(214, 59, 97, 17));
            jLabel16.setFont(ValneTo.F1);
            cb_par_maxEdit.setBounds(new Rectangle(335, 60, 64, 21));
            jLabel17.setBounds(new Rectangle(10, 92, 67, 17));
            jLabel17.setFont(ValneTo.F1);
            jLabel18.setBounds(new Rectangle(214, 92, 67, 17));
            jLabel18.setFont(ValneTo.F1);
            cb_z_minEdit.setBounds(new Rectangle(124, 92, 64, 21));
            cb_z_maxEdit.setBounds(new Rectangle(335, 93, 64, 21));
            vb_par_minEdit.setBounds(new Rectangle(124, 187, 64, 21));
            vb_ev_maxEdit.setBounds(new Rectangle(335, 153, 64, 21));
            vb_ev_minEdit.setBounds(new Rectangle(124, 153, 64, 21));
            jLabel24.setBounds(new Rectangle(214, 222, 91, 17));
            jLabel24.setFont(ValneTo.F1);
            jLabel23.setBounds(new Rectangle(10, 222, 85, 17));
            jLabel23.setFont(ValneTo.F1);
            vb_par_maxEdit.setBounds(new Rectangle(335, 187, 64, 21));
            jLabel22.setBounds(new Rectangle(214, 187, 91, 17));
            jLabel22.setFont(ValneTo.F1);
            vb_z_maxEdit.setBounds(new Rectangle(335, 222, 64, 21));
            jLabel19.setBounds(new Rectangle(10, 153, 85, 17));
            jLabel19.setFont(ValneTo.F1);
            jLabel21.setBounds(new Rectangle(10, 187, 85, 17));
            jLabel21.setFont(ValneTo.F1);
            vb_z_minEdit.setBounds(new Rectangle(124, 222, 64, 21));
            jLabel20.setBounds(new Rectangle(214, 153, 91, 17));
            jLabel20.setFont(ValneTo.F1);
            jLabel25.setBounds(new Rectangle(2, 128, 102, 17));
            jLabel25.setFont(ValneTo.F1);
            jLabel25.setForeground(ValneTo.C1);
            jLabel26.setBounds(new Rectangle(2, 2, 102, 17));
            jLabel26.setFont(ValneTo.F1);
            jLabel26.setForeground(ValneTo.C1);
            // Position comes from the bounds set above, not from the order in which components are
            // added.
            jPanel2.add(jLabel18, null);
            jPanel2.add(cb_z_maxEdit, null);
            jPanel2.add(jLabel13, null);
            jPanel2.add(cb_ev_minEdit, null);
            jPanel2.add(jLabel14, null);
            jPanel2.add(cb_ev_maxEdit, null);
            jPanel2.add(cb_par_maxEdit, null);
            jPanel2.add(jLabel16, null);
            jPanel2.add(cb_par_minEdit, null);
            jPanel2.add(jLabel15, null);
            jPanel2.add(jLabel17, null);
            jPanel2.add(cb_z_minEdit, null);
            jPanel2.add(jLabel26, null);
            jPanel2.add(jLabel19, null);
            jPanel2.add(jLabel21, null);
            jPanel2.add(jLabel23, null);
            jPanel2.add(vb_ev_minEdit, null);
            jPanel2.add(vb_par_minEdit, null);
            jPanel2.add(jLabel20, null);
            jPanel2.add(vb_ev_maxEdit, null);
            jPanel2.add(vb_par_maxEdit, null);
            jPanel2.add(jLabel22, null);
            jPanel2.add(jLabel24, null);
            jPanel2.add(vb_z_maxEdit, null);
            jPanel2.add(vb_z_minEdit, null);
            jPanel2.add(jLabel25, null);
            jPanel1.add(jLabel10, null);
            jPanel1.add(ev_maxEdit, null);
            jPanel1.add(k_parEdit, null);
            jPanel1.add(jLabel12, null);
            jPanel1.add(k_rangeEdit, null);
            jPanel1.add(jLabel11, null);
            jPanel1.add(jLabel2, null);
            jPanel1.add(DirectoryEdit, null);
            jPanel1.add(jLabel3, null);
            jPanel1.add(ScaleEdit, null);
            jPanel1.add(jLabel4, null);
            jPanel1.add(BulkDispCB, null);
            jPanel1.add(jLabel5, null);
            jPanel1.add(x_posEdit, null);
            jPanel1.add(jLabel6, null);
            jPanel1.add(k_dirEdit, null);
            jPanel1.add(jLabel7, null);
            jPanel1.add(k_pointsEdit, null);
            jPanel1.add(jLabel8, null);
            jPanel1.add(DispertionCB, null);
            jPanel1.add(evMin, null);
            jPanel1.add(ev_minEdit, null);
        }

        /**
         * setSelected fires no ActionEvent, so the shared listener does not run here, and each
         * checkbox label is set to yes or no by hand. The band widgets follow the bands indexing,
         * with 0 to 5 for conduction and 6 to 11 for valence.
         */
        public void setValues(){
            DirectoryEdit.setText(directory);
            ScaleEdit.setValue(new Double(kp_scale));
            BulkDispCB.setSelected(BulkDisp);
            BulkDispCB.setText(BulkDisp?"yes":"no");
            x_posEdit.setValue(new Double(x_pos));
            k_pointsEdit.setValue(new Integer(k_points));
            DispertionCB.setSelected(dispertion);
            DispertionCB.setText(dispertion?"yes":"no");
            ev_minEdit.setValue(new Integer(ev_min));
            ev_maxEdit.setValue(new Integer(ev_max));
            k_rangeEdit.setValue(new Double(k_range));
            k_parEdit.setValue(new Integer(k_par));
            cb_ev_minEdit.setValue(new Integer(bands[0]));
            cb_ev_maxEdit.setValue(new Integer(bands[1]));
            cb_par_minEdit.setValue(new Integer(bands[2]));
            cb_par_maxEdit.setValue(new Integer(bands[3]));
            cb_z_minEdit.setValue(new Integer(bands[4]));
            cb_z_maxEdit.setValue(new Integer(bands[5]));
            vb_ev_minEdit.setValue(new Integer(bands[6]));
            vb_ev_maxEdit.setValue(new Integer(bands[7]));
            vb_par_minEdit.setValue(new Integer(bands[8]));
            vb_par_maxEdit.setValue(new Integer(bands[9]));
            vb_z_minEdit.setValue(new Integer(bands[10]));
            vb_z_maxEdit.setValue(new Integer(bands[11]));
        }
    }

    /**
     * firePropertyChange skips an event only when the old and new values are equal and non-null.
     * With null as the old value, every call notifies both menus, even when includeKP did not
     * change.
     */
    public void setIncluded(boolean haveKP){
        includeKP=haveKP;
        changes.firePropertyChange("OUTPUT_KP", null, this);
    }

    /**
     * Reports the flag last set by setIncluded or restored by readObject.
     */
    public boolean isIncluded(){
        return includeKP;
    }
}
