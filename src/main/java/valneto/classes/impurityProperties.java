/*
 * Holds the editable parameters of one impurity (name, type index, level count, energy levels,
 * degeneracy), writes them as tagged text and offers a Swing editor for them. edit() builds a
 * fresh Editor filled from the fields. applyUpdates() copies the editor's widgets back, applies
 * the nested energy-level and comment updates and fires an "IMPURITY" change. cancelUpdates()
 * refills the widgets from the fields. Notification goes through one PropertyChangeSupport kept in
 * ValneTo.CHANGES under "impurity", and custom serialization stores only the data fields.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import valneto.ValneTo;
import valneto.interfaces.layerProperties;

public class impurityProperties
	implements layerProperties{
	/**
	 * Indexed by ImpurityType, which must stay within 0 to 2, or getAsText, getType and getTitle
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static String[] TYPES=new String[]{"n-type","p-type","trap"};

	protected String ImpurityName="my-name";
	protected int ImpurityType=0;
	protected int Number_EnergyLevels=1;
	protected comments comment=new comments();
	private Editor editor=null;
	protected arrayProperty energyLevels= new arrayProperty(arrayProperty.DOUBLE_TYPE);
	private String degeneracy="2";
	private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);


	/**
	 * Starts with a single energy level of 0.020. It replaces whatever support was stored under
	 * "impurity" with this instance's, so the most recently constructed impurity owns the shared
	 * support.
	 */
	public impurityProperties() {



		energyLevels.addNewValue(new Double(0.020));
		ValneTo.CHANGES.put("impurity",changes);
    addPropertyChangeListener(ValneTo.menu);
    addPropertyChangeListener(ValneTo.pMenu);
    addPropertyChangeListener(ValneTo.properties);
	}
	/**
	 * Removing first keeps a listener registered at most once, so repeated calls from the
	 * constructor or readObject do not cause duplicate notifications.
	 */
	public void addPropertyChangeListener(PropertyChangeListener lis){
		changes.removePropertyChangeListener(lis);
		changes.addPropertyChangeListener(lis);

	}
	public void removePropertyChangeListener(PropertyChangeListener lis){
		changes.removePropertyChangeListener(lis);
	}
	public String getAsText(){

		// When the energy levels give empty text, the whole energy-levels element is replaced by a
		// bare newline; the degeneracy element is always written.
		return 
		new StringBuffer("\n\t<impurity-name> ").append(ImpurityName).append(" </impurity-name>").
		append("\n\t<impurity-type> ").append(TYPES[ImpurityType]).append(" </impurity-type>").
		append("\n\t<number-of-energy-levels> ").append(Number_EnergyLevels).append(" </number-of-energy-levels>").
		append(energyLevels.getAsText().equals("") ? "\n" :
			new StringBuffer("\n\t<energy-levels-relative>").append(
				energyLevels.getAsText()).append(" </energy-levels-relative>").toString()).
		append("\n\t<degeneracy-of-energy-levels> ").append(degeneracy).append(" </degeneracy-of-energy-levels>").
		toString();
		}
	public String getLogText(){

 		return "";
		}


	/** Data persistency
	*/
	private void writeObject(ObjectOutputStream out)
			throws IOException {
		// The order here must match readObject. write() stores only the low byte, so ImpurityType
		// and Number_EnergyLevels round-trip only for 0 to 255; the editor keeps them within 0 to
		// 2 and 0 to 9.
		out.writeObject(ImpurityName);
		out.write(ImpurityType);
		out.write(Number_EnergyLevels);
		out.writeObject(energyLevels);
		out.writeObject(degeneracy);
		out.writeObject(comment);
	}
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		ImpurityName=(String) in.readObject();
		ImpurityType=(int)in.read();
		Number_EnergyLevels=(int)in.read();
		energyLevels=(arrayProperty)in.readObject();
		degeneracy=(String) in.readObject();
		comment=(comments)in.readObject();
		// The change support is transient and shared by every instance through
		// ValneTo.CHANGES. Reusing the registered one keeps existing listeners, and listeners
		// are attached only when a new support has to be created.
		changes=(PropertyChangeSupport)ValneTo.CHANGES.get("impurity");
		if(changes==null){
			ValneTo.CHANGES.put("impurity",changes=new PropertyChangeSupport(this));
    	addPropertyChangeListener(ValneTo.menu);
    	addPropertyChangeListener(ValneTo.pMenu);
    	addPropertyChangeListener(ValneTo.properties);
			}
	}


	public String getName(){
		return ImpurityName;
		}
	public String toString(){
		return "Impurity parameters";
		}
	public String getType(){
		return TYPES[ImpurityType];
		}
	public String getEnergyLevels(){
		return String.valueOf(Number_EnergyLevels);
		}
	public JComponent edit() {
		 JTabbedPane TP=new JTabbedPane();
 		TP.setFont(ValneTo.F1);
 		TP.setForeground(ValneTo.C1);

			// A new Editor is made on every call, and applyUpdates and cancelUpdates act on the
			// latest one.
			editor=new Editor(this);
			editor.setValues();

 		TP.addTab(getTitle(), editor);
  	return TP;

			}
	public String getTitle(){
		return new StringBuffer("Impurity: ").append(TYPES[ImpurityType]).toString();
		}
	public void applyUpdates(){
		if(editor!=null){
					ImpurityName=editor.ImpName.getText();
					ImpurityType=editor.ImpTypeCB.getSelectedIndex();
					// The index equals the level count because the combo holds the strings 0 to 9
					// in order, e.g. index 3 shows "3".
					Number_EnergyLevels=editor.NumberLevels.getSelectedIndex();
					// Degeneracy comes from a label, not a text field; the user changes it only by
					// picking a type, which sets it to 2 or 4.
					degeneracy=editor.Degeneracy.getText();
			 }
		energyLevels.applyUpdates();
		comment.applyUpdates();
		// With a null old value PropertyChangeSupport always fires, so listeners hear of every
		// apply even when nothing changed.
		changes.firePropertyChange("IMPURITY", null, this);
		}
	public void cancelUpdates(){
		 if(editor!=null) editor.setValues();
		 energyLevels.cancelUpdates();
		 comment.cancelUpdates();
		}

	public comments getComment(){
		return comment;
		}
	static class Editor extends JPanel implements ActionListener {

  private JLabel jLabel1 ;
  private JTextField ImpName ;
	private JComboBox ImpTypeCB;
	private JComboBox NumberLevels ;
  private JLabel jLabel2 ;
  private JLabel jLabel3 ;
  private JLabel jLabel4 ;
  private JLabel jLabel5 ;
  private JButton EnergyLevels;
  private JLabel Degeneracy;
    final impurityProperties owner;
		public Editor(impurityProperties owner){
    super();
		this.owner=owner;
		jLabel1 = new JLabel("Impurity name");
  	ImpName = new JTextField();
  	ImpTypeCB = new JComboBox(TYPES);
		NumberLevels=new JComboBox();
    jLabel2 = new JLabel("Impurity type");
    jLabel3 = new JLabel("Number of energy levels");
    jLabel4 = new JLabel("Energy levels");
    jLabel5 = new JLabel("Degeneracy");

		Degeneracy=new JLabel();
		try {
      jbInit();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {

    jLabel1.setBounds(new Rectangle(3, 21, 86, 17));
    jLabel1.setFont(ValneTo.F1);
    setLayout(null);

    ImpName.setBounds(new Rectangle(181, 21, 63, 21));
    ImpTypeCB.setBounds(new Rectangle(181, 52, 125, 21));
    NumberLevels.setBounds(new Rectangle(181, 83, 63, 21));
		for (int i=0;i<10;i++)
			NumberLevels.addItem(String.valueOf(i));

    jLabel4.setBounds(new Rectangle(3, 114, 99, 17));
    jLabel4.setFont(ValneTo.F1);
    jLabel5.setBounds(new Rectangle(3, 145, 99, 17));
    jLabel5.setFont(ValneTo.F1);

    EnergyLevels=owner.energyLevels.getDefaultEditButton();
		EnergyLevels.setBounds(new Rectangle(181, 117, 155, 21));

    Degeneracy.setBounds(new Rectangle(181, 149,  125, 21));
    add(NumberLevels, null);
    jLabel2.setBounds(new Rectangle(3, 52, 74, 17));
    jLabel2.setFont(ValneTo.F1);
    jLabel3.setBounds(new Rectangle(3, 83, 142, 17));
    jLabel3.setFont(ValneTo.F1);
    add(jLabel1, null);
    add(ImpName, null);
    add(ImpTypeCB, null);
    add(jLabel2, null);
    add(jLabel3, null);
    add(jLabel4, null);
    add(jLabel5, null);
    add(EnergyLevels, null);
    add(Degeneracy, null);

		ImpTypeCB.addActionListener(this);

		setPreferredSize(new Dimension(340,180));
  }

		/**
		 * Degeneracy is set last, so the stored value is what shows even when the type selection
		 * above triggers actionPerformed.
		 */
		public void setValues(){

					ImpName.setText(owner.ImpurityName);
					ImpTypeCB.setSelectedIndex(owner.ImpurityType);
					NumberLevels.setSelectedIndex(owner.Number_EnergyLevels);
					EnergyLevels.setText(owner.energyLevels.getAsText());
					Degeneracy.setText(owner.degeneracy);
			}

		/**
		 * Resets degeneracy to 2 for n-type (index 0) and to 4 for p-type or trap whenever the
		 * type combo fires.
		 */
		public void actionPerformed(ActionEvent ev){

			if(ImpTypeCB.getSelectedIndex()==0)
				Degeneracy.setText("2");
			else
				Degeneracy.setText("4");
			}

	}

}
