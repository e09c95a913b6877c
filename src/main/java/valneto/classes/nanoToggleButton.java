/*
 * Toggle button that carries a fixed integer figure type, read back by getType.
 */
package valneto.classes;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class nanoToggleButton extends JToggleButton{
 private int FigureType;
 public nanoToggleButton(ImageIcon icoana,int type){
  super(icoana);
    FigureType = type;
  }
  public int getType(){
   return FigureType;
  }
}
