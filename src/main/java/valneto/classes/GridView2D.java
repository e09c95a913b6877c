/*
 * Toolbar with two grouped toggle buttons that switch between region editing and grid display
 * through the project's actions. propertyChange keeps the selected button in step with those
 * modes. initGrid rebuilds the screen's shared H_GRID and V_GRID coordinate lists from the domain
 * bounds and every figure. It then turns those coordinates into a path of grid lines in screen
 * units.
 */
package valneto.classes;

import java.awt.Insets;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import valneto.interfaces.nanoFigura;

public class GridView2D extends JToolBar implements PropertyChangeListener
{
   private NanoEcran2D OwnerEcran ;
   private Vector Layers ;

   private ButtonGroup BG = new ButtonGroup() ;

   private transient GeneralPath GP = null ;
   private JToggleButton Edit, Grid ;

   public GridView2D(NanoEcran2D ecran)
   {
      OwnerEcran = ecran ;
      Layers = ecran.Layers ;

      // TOOLBAR BUTTON
      add(Edit = new JToggleButton());
      Edit.setAction(OwnerEcran.OwnerProject.getActions().getActionByKey("EDIT_REGIONS"));
      // setAction copies the action's name as button text; clearing it leaves the button
      // icon-only.
      Edit.setText("");
      Edit.setIcon(OwnerEcran.OwnerProject.getIcon("edit.gif"));
      Edit.setRolloverIcon(OwnerEcran.OwnerProject.getIcon("edit_hot.gif"));
      Edit.setMargin(new Insets(0, 0, 0, 0));
      Edit.setFocusPainted(false);
      // Edit mode starts selected; the ButtonGroup keeps only one of the two buttons selected at a
      // time.
      Edit.setSelected(true);
      BG.add(Edit) ;
      
      
      add(Grid = new JToggleButton());
      Grid.setAction(OwnerEcran.OwnerProject.getActions().getActionByKey("GRID_REGIONS"));
      Grid.setText("");
      Grid.setIcon(OwnerEcran.OwnerProject.getIcon("grid2.gif"));
      Grid.setRolloverIcon(OwnerEcran.OwnerProject.getIcon("grid2_hot.gif"));
      Grid.setMargin(new Insets(0, 0, 0, 0));
      Grid.setFocusPainted(false);
      BG.add(Grid);
   }
    
   public GeneralPath initGrid()
   {
      // Each list starts from 0 and the overall maximum; each figure in each layer then adds its
      // own coordinates through updateGrid.
      OwnerEcran.H_GRID.clear() ;
      OwnerEcran.V_GRID.clear() ;
      
      OwnerEcran.H_GRID.add(new Double(0.0));
      OwnerEcran.H_GRID.add(new Double(OwnerEcran.OwnerProject.getOverAllProperties().getMaxX()));
      OwnerEcran.V_GRID.add(new Double(0.0));
      OwnerEcran.V_GRID.add(new Double(OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()));

      for(int i =0; i < Layers.size(); i++)
      {
         for(int j =0; j < ((NanoLayer2D)Layers.elementAt(i)).Images.size(); j++)
         {
            ((nanoFigura)((NanoLayer2D)Layers.elementAt(i)).Images.elementAt(j)).updateGrid() ;
         }
      }
      GP = new GeneralPath(GeneralPath.WIND_EVEN_ODD, OwnerEcran.H_GRID.size() + OwnerEcran.V_GRID.size());

      // Vertical lines run from 0 to the last V_GRID entry, converted from length to screen units
      // by the y unit.
      double y = (Double)OwnerEcran.V_GRID.last()/OwnerEcran.getYUnit() ;
      double x = 0 ;
      for(Iterator i = OwnerEcran.H_GRID.iterator(); i.hasNext(); )
      {
         x = (Double)i.next()/OwnerEcran.getXUnit() ;
         // Coordinates are truncated to whole screen units.
         GP.moveTo((int)x, 0) ;
         GP.lineTo((int)x, (int)y) ;
      }

      x = (Double)OwnerEcran.H_GRID.last()/OwnerEcran.getXUnit() ;
      y = 0 ;
      for(Iterator i = OwnerEcran.V_GRID.iterator(); i.hasNext(); )
      {
         // Screen y grows downward, so positions are measured from the top: with maxY 100 and y
         // unit 0.5, a grid value of 20 lands at (100 - 20) / 0.5 = 160.
         y = ((OwnerEcran.OwnerProject.getOverAllProperties().getMaxY() - (Double)i.next()))/OwnerEcran.getYUnit();
         GP.moveTo(0, (int)y) ;
         GP.lineTo((int)x, (int)y) ;
      }
      GP.closePath() ;
      return GP ;
   }

   public void propertyChange(PropertyChangeEvent ev)
   {
      // Selects the button for whichever mode the event names; other property names are ignored.
      if(ev.getPropertyName().equals("EDIT_REGIONS"))  Edit.setSelected(true) ;
      else if(ev.getPropertyName().equals("GRID_REGIONS"))  Grid.setSelected(true);
   }
}
