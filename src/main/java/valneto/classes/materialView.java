/*
 * Shows a NanoLayer2D's material and Poisson settings in two tabs of labels, without letting them
 * be edited. getValues always fills the material tab. It fills the Poisson tab only when the layer
 * has Poisson properties and disables that tab otherwise. As a property change listener it
 * refreshes from any event whose new value is not null, so such events must carry a NanoLayer2D.
 */
package valneto.classes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.Editor;

public class materialView extends JTabbedPane implements Editor, 
    PropertyChangeListener
{
    private materialPane p1;
    private poissonPane p2;

    public materialView()
    {        
        addTab("Material properties", p1 = new materialPane(this));
        addTab("Poisson conditions", p2 = new poissonPane(this));
        setFont(ValneTo.F2);
        setForeground(ValneTo.C1);
    }

    public void getValues(Object object)
    {
        p1.getValues(object);
        // Tab index 1 is the Poisson tab added second in the constructor; while it is disabled p2
        // is not refreshed and keeps the text of the last layer shown.
        if (((NanoLayer2D) object).getPoissonProperties() == null)
            this.setEnabledAt(1, false);
        else
        {
        	this.setEnabledAt(1, true);
            p2.getValues(object);
        }
    }

    public void setValues()
    {
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events with a null new value are ignored; any other value is cast to NanoLayer2D in
        // getValues, so another type throws ClassCastException.
        if (evt.getNewValue() != null)
            getValues(evt.getNewValue());
    }

    static class materialPane extends JPanel
    {
        private JLabel jLabel5;
        private JLabel Material;
        private JLabel jLabel6;
        private JLabel Function;
        private materialProperties material;
        
        final materialView owner;

        public materialPane(materialView own)
        {
            owner = own;
            jLabel5 = new JLabel("Material name");
            Material = new JLabel();
            jLabel6 = new JLabel("Alloy function");
            Function = new JLabel("N/A");
            material = null;
            // A failure in Init is only printed, and the panel is kept with whatever layout it
            // reached.
            try
            {
                Init();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        private void Init() throws Exception
        {
            // With no layout manager each label sits at fixed bounds: captions at x 15 and values
            // at x 95, the name row at y 1 and the function row at y 19.
            this.setLayout(null);
            this.setPreferredSize(new Dimension(340, 114));
            jLabel5.setBounds(new Rectangle(15, 1, 70, 17));
            jLabel5.setFont(ValneTo.F2);
            Material.setBounds(new Rectangle(95, 1, 177, 17));
            jLabel6.setFont(ValneTo.F2);
            jLabel6.setBounds(new Rectangle(15, 19, 70, 17));
            Function.setBounds(new Rectangle(95, 19, 179, 25));
            this.add(jLabel5, null);
            this.add(Material, null);
            this.add(jLabel6, null);
            this.add(Function, null);
        }

        public void getValues(Object object)
        {
            // The layer's properties must be a materialProperties or the cast fails; Function
            // shows "N/A" only until the first layer is loaded.
            material = (materialProperties) ((NanoLayer2D) object).getProperties();
            Material.setText(material.getTitle());
            Function.setText(material.getFunctionName());
        }
    }

    static class poissonPane extends JPanel
    {
        private JLabel jLabel9;
        private JLabel jLabel11;
        private JLabel jLabel8;
        private JLabel jLabel12;
        private JLabel Active;
        private JLabel StepSize;
        private JLabel NumberSteps;
        private JLabel CondType;
        private JLabel jLabel3;
        private poissonProperties poisson;

        final materialView owner;

        public poissonPane(materialView own)
        {
            owner = own;
            jLabel9 = new JLabel("Step size");
            jLabel11 = new JLabel("Sweep active");
            jLabel8 = new JLabel("Number of steps");
            jLabel12 = new JLabel("Boundary condition type");
            Active = new JLabel();
            StepSize = new JLabel();
            NumberSteps = new JLabel();
            CondType = new JLabel();
            jLabel3 = new JLabel("Voltage sweep");
            try
            {
                Init();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        private void Init() throws Exception
        {
            // Fixed bounds again: captions at x 10 and values at x 136, the condition type at x
            // 140 on the top row. The "Voltage sweep" heading sits at y 28, and the three sweep
            // rows are 23 pixels apart from y 46.
            jLabel8.setBounds(new Rectangle(10, 92, 88, 17));
            jLabel8.setFont(ValneTo.F2);
            jLabel11.setFont(ValneTo.F2);
            jLabel11.setBounds(new Rectangle(10, 46, 81, 17));
            jLabel9.setFont(ValneTo.F2);
            jLabel9.setBounds(new Rectangle(10, 69, 55, 17));
            this.setLayout(null);
            this.setPreferredSize(new Dimension(340, 114));
            jLabel12.setFont(ValneTo.F2);
            jLabel12.setBounds(new Rectangle(10, 3, 123, 17));
            Active.setBounds(new Rectangle(136, 46, 63, 19));
            StepSize.setBounds(new Rectangle(136, 69, 63, 21));
            NumberSteps.setBounds(new Rectangle(136, 92, 63, 21));
            CondType.setBounds(new Rectangle(140, 1, 63, 21));
            jLabel3.setBounds(new Rectangle(3, 28, 93, 17));
            jLabel3.setFont(ValneTo.F1);
            jLabel3.setForeground(ValneTo.C1);
            this.add(NumberSteps, null);
            this.add(jLabel8, null);
            this.add(StepSize, null);
            this.add(jLabel12, null);
            this.add(jLabel3, null);
            this.add(CondType, null);
            this.add(Active, null);
            this.add(jLabel11, null);
            this.add(jLabel9, null);
        }

        public void getValues(Object object)
        {
            poisson = ((NanoLayer2D) object).getPoissonProperties();
            // When the layer has no Poisson properties the labels keep their previous text;
            // materialView also disables this tab in that case.
            if (poisson != null)
            {
                CondType.setText(poisson.getConditionType());
                Active.setText(poisson.getSweepVoltage().getStepActive());
                StepSize.setText(poisson.getSweepVoltage().getStepSize());
                NumberSteps.setText(poisson.getSweepVoltage().getNumberSteps());
            }
        }
    }
}
