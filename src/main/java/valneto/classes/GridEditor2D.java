/*
 * Edits the node count and grid factor of one selected line of a NanoAxis2D. getValues must run
 * first: it picks the axis and line and loads that line's values into two formatted fields.
 * setValues writes both fields back to the same line. It runs when either field loses focus or
 * receives Enter.
 */
package valneto.classes;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import valneto.ValneTo;
import valneto.interfaces.Editor;

public class GridEditor2D extends JTabbedPane implements  Editor
{
   /**
    * Integer field for the selected line's node count; factors holds the line's double grid
    * factor.
    */
   JFormattedTextField nodes = new JFormattedTextField(NanoEcran2D.INTEGER_FORMATTER) ;

   private NanoAxis2D axis = null ;
   /**
    * Line of the axis that setValues writes to, fixed when getValues runs.
    */
   private int index = 0 ;
   
   private JLabel coments = new JLabel("(double click on the axis)");

   private JPanel panel = new JPanel() ;
   JFormattedTextField factors = new JFormattedTextField(NanoEcran2D.DOUBLE_FORMATTER) ;
   private JLabel jLabel1 = new JLabel();
   private JLabel jLabel2 = new JLabel();
   
   public GridEditor2D()
   {
      FocusListener focusListener ;
      nodes.addFocusListener(focusListener = new FocusAdapter()
      {
         public void focusLost(FocusEvent ev)
         {
            try
            {
               // Both fields are committed so that leaving one also keeps the other's pending
               // text; if a text does not parse, the message is printed and setValues writes the
               // values already held.
               nodes.commitEdit() ;
               factors.commitEdit() ;
            }
            catch(ParseException ex)
            {
               System.err.println("Expect number format") ;
            }
            setValues() ;
         }
      })  ;
      // The same listener instance serves both fields.
      factors.addFocusListener(focusListener) ;

      try
      {
         Init() ;
      }
      catch(Exception e)
      {
         e.printStackTrace() ;
      }
   }

    private void Init() throws Exception
   {
    panel.setLayout(null);
    this.setFont(ValneTo.F2);
    this.setForeground(ValneTo.C1);
    coments.setBounds(new Rectangle(46, 64, 150, 17));
    coments.setFont(ValneTo.F2);
    nodes.setBounds(new Rectangle(24, 36, 54, 21));
    factors.setBounds(new Rectangle(169, 36, 54, 21));
    jLabel1.setText("Number of nodes");
    jLabel1.setForeground(ValneTo.C1);
    jLabel1.setFont(ValneTo.F1);
    jLabel1.setBounds(new Rectangle(15, 14, 97, 17));
    jLabel2.setText("Grid factor");
    jLabel2.setForeground(ValneTo.C1);
    jLabel2.setFont(ValneTo.F1);
    jLabel2.setBounds(new Rectangle(153, 14, 71, 17));
    panel.add(factors, null);
    panel.add(jLabel2, null);
    panel.add(jLabel1, null);
    panel.add(nodes);
    panel.add(coments) ;
    this.addTab("Number of nodes", panel) ;

      // Enter in either field applies the values
      nodes.addKeyListener(new KeyAdapter()
      {
         public void keyTyped(KeyEvent ev)
         {
            if(ev.getKeyChar() == '\n') setValues() ;
         }
      }) ;
      
      // Reuses the adapter just added to nodes, taken as its first key listener, so Enter in
      // factors does the same.
      factors.addKeyListener(nodes.getKeyListeners()[0]) ;
   }

   //load the values of the selected axis line for editing
   public void getValues(Object a)
   {
      axis = (NanoAxis2D)a ;
      index = axis.getLineIndex() ;

      nodes.setValue(new Integer(axis.getSelectedNode())) ;
      factors.setValue(new Double(axis.getSelectedFactor())) ;
   }
   //set the user values, once an axis line has been selected
   public void setValues()
   {
      // Does nothing until getValues has chosen an axis.
      if(axis == null) return ;
      axis.setNodeAt(index, ((Number)nodes.getValue()).intValue()) ;
      axis.setFactorAt(index, ((Number)factors.getValue()).doubleValue()) ;
   }
}
