/*
 * Holds the magnetic-field settings (included, on, strength in tesla), writes them as tagged text
 * and provides a Swing editor. The field direction is not stored here; it is derived each time
 * from the plane name of the shared nanoOverAllParams. edit() builds a new Editor filled from the
 * fields. applyUpdates() reads the widgets back, applies the comment and fires "MAGNETIC_FIELD"
 * through the support registered in ValneTo.CHANGES under "Magnetic". cancelUpdates() refills the
 * widgets.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class magneticField
	implements nProperties{
	/**
	 * Set by edit(); while it is null, applyUpdates and cancelUpdates touch only the comment.
	 */
	private Editor editor;
	private boolean isIncluded = false;
	protected boolean isOn=false;
	protected double strength=2.0;
	protected comments comment=new comments();
	private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
	/**
	 * Not serialized, so after deserialization it is null until setOverAllParams is called;
	 * getAsText and Editor.setValues dereference it.
	 */
	private nanoOverAllParams param;

  /**
   * Registers this support under "Magnetic", replacing any earlier one; unlike impurityProperties,
   * no listeners are attached here.
   */
  public magneticField(nanoOverAllParams param) {
		this.param=param;
		ValneTo.CHANGES.put("Magnetic",changes);
		}
	
	public void setOverAllParams(nanoOverAllParams param){
		this.param=param;
		}
	
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }

	public String getAsText(){
		// Exchanges the characters '0' and '1' using '2' as an intermediate, e.g. "100" becomes
		// "011".
		String direct=param.getPlaneName().replace('0','2').replace('1','0').replace('2','1');
		// Returns null rather than text when the field is not included, so callers must handle a
		// null result. The strength is followed by d0, so 2.0 is written as 2.0d0.
		return  !isIncluded ? null :
		new StringBuffer("\n\t<magnetic-field-on> ").append(isOn ? "yes" : "no").append(" </magnetic-field-on>").
		append("\n\t<magnetic-field-strength> ").append(strength).append("d0 </magnetic-field-strength>").
		append("\n\t<magnetic-field-direction> ").append(direct).append(" </magnetic-field-direction>").
		toString();
		}
	public String getLogText(){
 		return "";
		}


	/** Data persistency
	*/
	private void writeObject(ObjectOutputStream out)
			throws IOException {
		// Order must match readObject; the editor and param are not written.
		out.writeBoolean(isIncluded);
		out.writeBoolean(isOn);
		out.writeDouble(strength);
		out.writeObject(comment);	
	}
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		isIncluded=in.readBoolean();
		isOn=in.readBoolean();
		strength=in.readDouble();
		comment=(comments)in.readObject();
		// Shares the "Magnetic" support through ValneTo.CHANGES. Unlike the impurity support,
		// no listeners are attached when a new one is created here.
		changes=(PropertyChangeSupport)ValneTo.CHANGES.get("Magnetic");
		if(changes==null)
			ValneTo.CHANGES.put("Magnetic",changes=new PropertyChangeSupport(this));

	}


	public JComponent edit() {
 		JTabbedPane tp=new JTabbedPane();
 		tp.setForeground(ValneTo.C1);
 		tp.setFont(ValneTo.F2);

			editor=new Editor(this);
			editor.setValues();
 		tp.addTab("Magnetic field", editor);
			tp.addTab(comment.getTitle(),comment.edit());
  	return tp;

			}
	public String getTitle(){

		return  "";
		}
	public void applyUpdates(){
		if(editor!=null){

						// On a parse error the dialog is shown but the update continues, and
						// getValue still returns the last committed number, so strength keeps its
						// previous valid value.
						try {
            editor.Strength.commitEdit();
        	}
 	       	catch ( ParseException ex ) {
 	       		JOptionPane.showMessageDialog(editor,"Expect number format");
 	 		    }
					isIncluded=editor.IsIncluded.isSelected();
					isOn=editor.IsOn.isSelected();
					strength=((Number)(editor.Strength.getValue())).doubleValue();
			 }

		comment.applyUpdates();
		// The null old value makes the event fire on every apply.
		changes.firePropertyChange("MAGNETIC_FIELD", null, this);
		}

	public void cancelUpdates(){
		 if(editor!=null) editor.setValues();
		 comment.cancelUpdates();
		}

	public comments getComment(){
		return comment;
		}
	static class Editor extends JPanel {
  private JLabel jLabel11 ;
  private JLabel jLabel12 ;
  private JLabel jLabel13;
  private JLabel jLabel14;
  JLabel Orientation ;
  public JCheckBox IsIncluded  ;
  public JCheckBox IsOn;
  public JFormattedTextField Strength ;

	final magneticField owner;


public Editor(magneticField owner) {

        	this.owner = owner;

           jLabel11 = new JLabel("Include magnetic field");
           jLabel12 = new JLabel("Magnetic field on");
           jLabel13 = new JLabel("Magnetic field strength [Tesla]");
           jLabel14 = new JLabel("Magnetic field direction");
           Orientation  = new JLabel();
           IsIncluded   = new JCheckBox();
           IsOn   = new JCheckBox();
           // Uses the shared double formatter, so getValue yields a Number that applyUpdates
           // converts with doubleValue.
           Strength  = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER);


		try {
			Init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void Init() throws Exception {
		setPreferredSize(new Dimension(300,170));
setLayout(null);

    jLabel11.setFont(ValneTo.F1);

    jLabel11.setBounds(new Rectangle(12, 20, 125, 17));
    jLabel12.setBounds(new Rectangle(12, 49, 95, 17));
    jLabel12.setFont(ValneTo.F1);

    jLabel13.setBounds(new Rectangle(12, 82, 165, 17));
    jLabel13.setFont(ValneTo.F1);

    jLabel14.setBounds(new Rectangle(12, 116, 125, 17));
    jLabel14.setFont(ValneTo.F1);

    Orientation.setBounds(new Rectangle(190, 116, 96, 26));
    IsIncluded .setBounds(new Rectangle(190, 20, 56, 17));
    IsOn  .setBounds(new Rectangle(190, 49, 56, 17));
		// Keeps each check box's text showing yes or no in step with its state when the user
		// clicks it.
		ActionListener a=new ActionListener(){
   		public void actionPerformed(ActionEvent ev){
   			if(((JCheckBox)ev.getSource()).isSelected())
					((JCheckBox)ev.getSource()).setText("yes");
				else
					((JCheckBox)ev.getSource()).setText("no");
					
			}
   	};
	
    IsIncluded.addActionListener(a);
    IsOn.addActionListener(a);

    Strength .setBounds(new Rectangle(190, 82, 64, 21));
    
    
    add(Orientation, null);
    add(jLabel12, null);
    add(jLabel14, null);
    add(jLabel13, null);
    add(jLabel11, null);
    add(IsIncluded, null);
    add(IsOn, null);
    add(Strength, null);

  }
		public void setValues(){

				IsIncluded.setSelected(owner.isIncluded);
					// setSelected does not fire action events, so the yes/no text is set here
					// directly.
					IsIncluded.setText(owner.isIncluded ? "yes" : "no");
					IsOn.setSelected(owner.isOn);
					IsOn.setText(owner.isOn ? "yes" : "no");
					Strength.setValue(new Double(owner.strength));
					// Same 0/1 exchange as getAsText, so the label matches the exported direction.
					Orientation.setText(owner.param.getPlaneName().replace('0','2').replace('1','0').replace('2','1'));

			}


	}

}
