/*
 * Builds a toolbar of four grouped toggle buttons, a reset arrow and the rectangle, ellipse and
 * triangle tools, so that one is selected at a time. Every click hands the button's type to the
 * screen's setTypeShape, and any tool other than reset also calls freeImages.
 */
package valneto.classes;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

public class nanoToolBar extends JToolBar implements ActionListener{
    /**
     * This is the arrow button's type; actionPerformed skips freeImages for it.
     */
    public static final int RESET = 0;
    private ButtonGroup BG=new ButtonGroup(); 
    private nanoToggleButton ResetButton=null;
    private NanoEcran2D Ecran;
    private ValneTo OwnerProject;
    public nanoToolBar(ValneTo ow){
    nanoToggleButton c;
    // Read once here, so ValneTo.nanoEcran must already exist.
    Ecran=ValneTo.nanoEcran;
    OwnerProject=ow;
    add(c=new nanoToggleButton(OwnerProject.getIcon("arrow1.gif"),RESET));
    c.setRolloverIcon(OwnerProject.getIcon("arrow_hot.gif"));
    c.setMargin(new Insets(0,0,0,0));
    c.addActionListener(this);
    c.setFocusPainted(false);
    BG.add(c);
    // Reset starts selected, so no drawing tool is active at startup.
    c.setSelected(true);
    ResetButton = c;

    // The figure types go straight to Ecran.setTypeShape.
    add(c=new nanoToggleButton(OwnerProject.getIcon("rect1.gif"),nanoFigura.RECTANGLE));
    c.setRolloverIcon(OwnerProject.getIcon("rect_hot.gif"));
    c.setMargin(new Insets(0,0,0,0));
    c.setFocusPainted(false);
    c.addActionListener(this);
    BG.add(c);
    
    add(c=new nanoToggleButton(OwnerProject.getIcon("ellipse1.gif"),nanoFigura.ELLIPSE));
    c.setRolloverIcon(OwnerProject.getIcon("ellipse_hot.gif"));
    c.setMargin(new Insets(0,0,0,0));
    c.setFocusPainted(false);
    c.addActionListener(this);
    BG.add(c);
    
    add(c=new nanoToggleButton(OwnerProject.getIcon("triangle1.gif"),nanoFigura.TRIANGLE));
    c.setRolloverIcon(OwnerProject.getIcon("triangle_hot.gif"));
    c.setMargin(new Insets(0,0,0,0));
    c.setFocusPainted(false);
    c.addActionListener(this);
    BG.add(c);
    }
    public void actionPerformed(ActionEvent ev){
        // Only nanoToggleButtons register this listener, so the cast holds.
        nanoToggleButton x = (nanoToggleButton)ev.getSource();
        Ecran.setTypeShape(x.getType());
        if (x.getType()!=RESET)
            Ecran.freeImages();
    }
    public void reset(){
        // doClick runs the same action path as a user click, returning the screen to RESET and
        // selecting the arrow in the group.
        ResetButton.doClick();
    }
     /**
      * Buttons are enabled or disabled one by one, because a container's enabled flag does not
      * reach its children.
      */
     public void setEnabled(boolean b){
          super.setEnabled(b);
          Component[] c = getComponents();
          for (int i=0;i<getComponentCount();i++)    c[i].setEnabled(b);
    }
}
