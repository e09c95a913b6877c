/*
 * Shows a read-only summary of one impurity layer (name, type and number of energy levels) in a
 * single tab. When a "layer" property change arrives, propertyChange passes the new value through
 * getValues to the inner pane. The pane fills its labels from the layer's impurity properties, or
 * blanks them for null.
 */
package valneto.classes;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.Editor;

public class impurityView
	extends JTabbedPane
	implements Editor,PropertyChangeListener{
	
	private impurityPane p1;
	public impurityView(){
		addTab("Impurity properties",p1=new impurityPane(this));
		setFont(ValneTo.F2);
		setForeground(ValneTo.C1);
		}
	static class impurityPane extends JPanel{
  private JLabel Impurity = new JLabel();
  private JLabel Type = new JLabel();
  private JLabel jLabel7 = new JLabel("Number of energy levels");
  private JLabel jLabel6 = new JLabel("Impurity type");
  private JLabel EnergyLevels = new JLabel();
  private JLabel jLabel5 = new JLabel("Impurity name");
		final impurityView owner;
		private impurityProperties impurity;
		public impurityPane(impurityView owner) {
		impurity=null;
		this.owner=owner;
		try {
			Init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
  private void Init() throws Exception {

    jLabel5 .setFont(ValneTo.F2);

    jLabel5.setBounds(new Rectangle(15, 1, 70, 17));
    EnergyLevels .setBounds(new Rectangle(147,44, 116, 17 ));

    jLabel6.setBounds(new Rectangle(15, 23, 70, 17));
    jLabel6 .setFont(ValneTo.F2);



    jLabel7.setFont(ValneTo.F2);
    jLabel7.setBounds(new Rectangle(15, 44, 126, 17));
    Type .setBounds(new Rectangle(147, 23, 113, 17 ));

    Impurity .setBounds(new Rectangle(147, 1, 114, 17 ));
    setLayout(null);

		add(jLabel7, null);
    add(jLabel6, null);
    add(jLabel5, null);
    add(Type, null);
    add(EnergyLevels, null);
    add(Impurity, null);

  }
	
	/**
	 * A non-null argument must be a NanoLayer2D whose getProperties() returns an
	 * impurityProperties, otherwise the casts throw ClassCastException; the last one shown is kept
	 * in impurity.
	 */
	public void getValues(Object e){
			
			if(e!=null){
				impurity=(impurityProperties)((NanoLayer2D)e).getProperties();
				Impurity.setText(impurity.getName());
				Type.setText(impurity.getType());
				EnergyLevels.setText(impurity.getEnergyLevels());
				}
			else{
				Impurity.setText("");
				Type.setText("");
				EnergyLevels.setText("");
				}
			}
	}
	public void getValues(Object e){
			p1.getValues(e);
		}
		/**
		 * Empty because the view only displays labels and has nothing to write back.
		 */
		public void setValues(){
			}
	/**
	 * Events with any other property name are ignored.
	 */
	public void propertyChange(PropertyChangeEvent ev){
		if(ev.getPropertyName().equals("layer"))
			getValues(ev.getNewValue());
		}
}
