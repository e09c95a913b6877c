/*
 * Shows a read-only summary of the overall simulation parameters in two tabs: one for domain
 * coordinates and axis orientation, and one for flow control. getValues copies the parameter
 * object's values into the labels. The view registers itself as a property-change listener on that
 * object, so an OVER_ALL event carries a new parameter object back into getValues and the labels
 * are refreshed from it.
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

public class overAllView extends JTabbedPane implements Editor , PropertyChangeListener{

	/**
	 * Replaced by whatever object each getValues call receives, including the one carried by a
	 * property-change event.
	 */
	private nanoOverAllParams p;
	private overAllView.FlowControlPane Flow ;
	private overAllView.DomainCoordPane Domain ;
	
	
	/**
	 * Both panes must exist before getValues runs, because it writes into their labels. The
	 * listener is added after the first fill, and only on the object passed in here.
	 */
	public overAllView(nanoOverAllParams p) {
		addTab("Domain coordinates",Domain= new overAllView.DomainCoordPane(this));
		addTab("Simulation flow control", Flow = new overAllView.FlowControlPane(this));
		setFont(ValneTo.F2);
		setForeground(ValneTo.C1);
		getValues(p);
		p.addPropertyChangeListener(this);
	}

	/**
	 * The argument is cast to nanoOverAllParams, so any other type throws ClassCastException,
	 * while null leaves every label as it was. Each range label shows the minimum and the maximum
	 * coordinate on that axis, joined by two spaces. Each axis header combines the axis name with
	 * the suffix coordinates [nm].
	 */
	public void getValues(Object value) {
		
		p = (nanoOverAllParams) value;
		if(p != null){
			
			Flow.FlowScheme.setText(p.getFlowControlProperties().getFlowScheme());
			Flow.Temparature.setText(p.getLaticeTemp());
			Flow.Strain.setText(p.getFlowControlProperties().getStrain());
			
			Domain.orientationView.setVAxis(p.getVAxisName());
			Domain.orientationView.setHAxis(p.getHAxisName());
			Domain.H_AxisName.setText(p.getHAxisName()+" coordinates [nm]");
			Domain.Horizontal.setText(p.getMin().getX()+"  "+p.getMax().getX());
			Domain.V_AxisName.setText(p.getVAxisName()+" coordinates [nm]");
			Domain.Vertical.setText(p.getMin().getY()+"  "+p.getMax().getY());
		}
		
	}

	public void setValues() {}

	static class FlowControlPane extends JPanel{
		private JLabel jLabel11 = new JLabel("Flow-scheme");
		private JLabel jLabel15 = new JLabel("Strain calculation");
		private JLabel jLabel3 = new JLabel("Simulation flow control");
		private JLabel jLabel4 = new JLabel("Lattice temperature");
		private JLabel Temparature = new JLabel();
		private JLabel FlowScheme = new JLabel();
		private JLabel Strain = new JLabel();
		final overAllView owner;
		
		public FlowControlPane(overAllView owner){
			this.owner=owner;
			try {
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void jbInit() throws Exception {
		  jLabel4.setBounds(new Rectangle(2, 1, 113, 17));
		  jLabel4.setFont(ValneTo.F2);
		  jLabel4.setForeground(ValneTo.C1);
		  jLabel3.setForeground(ValneTo.C1);
		  jLabel3.setFont(ValneTo.F2);
		  jLabel3.setBounds(new Rectangle(2, 18,137, 17));
		  this.setLayout(null);
		  jLabel11.setFont(ValneTo.F2);
		  jLabel11.setBounds(new Rectangle(52, 30, 70, 17));
		  jLabel15.setFont(ValneTo.F2);
		  jLabel15.setBounds(new Rectangle(26, 48, 85, 17));
		  Temparature.setBounds(new Rectangle(136, 1, 63, 17));
		  FlowScheme.setBounds(new Rectangle(136, 30, 63, 17));
		  Strain.setBounds(new Rectangle(136, 48, 126, 17));
		  this.add(jLabel4, null);
		  this.add(jLabel3, null);
		  this.add(jLabel11, null);
		  this.add(jLabel15, null);
		  this.add(FlowScheme, null);
		  this.add(Strain, null);
		  this.add(Temparature, null);
		}
	}
	
	static class DomainCoordPane extends JPanel{
		public OrientationView2D orientationView = new OrientationView2D();
		private JLabel jLabel1 = new JLabel("Domain type");
		private JLabel jLabel2 = new JLabel("Simulation dimension");
		/**
		 * The getValues call in the constructor overwrites these initial texts with the parameter
		 * object's axis names and ranges.
		 */
		public JLabel H_AxisName = new JLabel("x coordinates");
		public JLabel Horizontal = new JLabel("1");
		public JLabel V_AxisName = new JLabel("y coordinates");
		public JLabel Vertical = new JLabel("2");
		final overAllView owner;
		
		public DomainCoordPane(overAllView owner){
			this.owner=owner;
			try {
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Uses a null layout, so each label is placed by absolute bounds. The axis headers sit at
		 * y 23 and y 50, with their range values at x 200 to their right.
		 */
		private void jbInit() throws Exception {
			this.setLayout(null);
			orientationView.setLocation(15, 30);
			jLabel1.setBounds(new Rectangle(6, 4, 89, 17));
			jLabel1.setFont(ValneTo.F1);
			jLabel1.setForeground(ValneTo.C1);
			jLabel2.setBounds(new Rectangle(90, 4, 135, 17));
			jLabel2.setFont(ValneTo.F1);
			jLabel2.setForeground(ValneTo.C1);
			H_AxisName.setBounds(new Rectangle(105, 23, 105, 17));
			H_AxisName.setFont(ValneTo.F2);
			Horizontal.setBounds(new Rectangle(200, 23, 100, 17));
			V_AxisName.setBounds(new Rectangle(105, 50, 100, 17));
			V_AxisName.setFont(ValneTo.F2);
			Vertical.setBounds(new Rectangle(200, 50, 105, 17));
			this.add(jLabel1, null);
			this.add(jLabel2, null);
			this.add(Horizontal, null);
			this.add(orientationView, null);
			this.add(Vertical, null);
			this.add(H_AxisName, null);
			this.add(V_AxisName, null);
		}
		
	}

	/**
	 * Events with any other property name are ignored. The event's new value becomes the stored
	 * parameter object that the labels are read from.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		if( ev.getPropertyName().equals("OVER_ALL")){
			getValues(ev.getNewValue());
		}
	}
}
