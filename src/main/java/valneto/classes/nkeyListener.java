package valneto.classes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import valneto.interfaces.nanoFigura;

public class nkeyListener extends  KeyAdapter{
private NanoEcran2D OwnerEcran;
public nkeyListener(NanoEcran2D ec){
    OwnerEcran=ec;
}
public void keyPressed(KeyEvent ev){
    
    if (KeyEvent.VK_DELETE==ev.getKeyCode()){
     OwnerEcran.deleteSelFigures ();   
     OwnerEcran.repaint();
    }
}
public void keyReleased(KeyEvent ev){
  Vector images = OwnerEcran.getActiveLayer().ActiveImages;
  // Ctrl+arrow moves each active figure by one grid unit. Up is negative because y grows downward.
  // Only the arrow keys (VK_LEFT to VK_DOWN) move or resize; other keys change no state.
  boolean arrow=ev.getKeyCode()>=ev.VK_LEFT && ev.getKeyCode()<=ev.VK_DOWN;
  if (arrow && (ev.getModifiers()&ev.CTRL_MASK)==ev.CTRL_MASK){  
   for (int i=0;i<images.size();i++){
    nanoFigura f = (nanoFigura)images.elementAt(i);
    f.setState(nanoFigura.MOVE_STATE);
    if (ev.getKeyCode()==ev.VK_LEFT)    f.translate(-OwnerEcran.getXUnit(),0);  
    else
    if (ev.getKeyCode()==ev.VK_RIGHT)    f.translate(OwnerEcran.getXUnit(),0);  
    else
    if (ev.getKeyCode()==ev.VK_UP)    f.translate(0,-OwnerEcran.getYUnit());  
    if (ev.getKeyCode()==ev.VK_DOWN)    f.translate(0,OwnerEcran.getYUnit());  
   }
  }
  // Shift+arrow resizes by moving the corner at the pixel bounds' maximum x and y. Ctrl and Shift
  // held together apply both.
  if (arrow && (ev.getModifiers()&ev.SHIFT_MASK)==ev.SHIFT_MASK){  
        for (int i=0;i<images.size();i++){
         NanoRegion2D f = (NanoRegion2D)images.elementAt(i);
         NanoPoint2D d3=f.getPointAt((f.getBounds().getX()+f.getBounds().getWidth())*OwnerEcran.getXUnit(),(f.getBounds().getY()+f.getBounds().getHeight())*OwnerEcran.getYUnit());
         // A figure with no point at that corner, as a rotated triangle may be, is left as it is.
         if (d3==null) continue;
         f.setState(nanoFigura.EDIT_STATE);
         if (ev.getKeyCode()==ev.VK_LEFT)    f.movePoint(d3,d3.getX()-OwnerEcran.getXUnit(),d3.getY());  
         else
          if (ev.getKeyCode()==ev.VK_RIGHT)    f.movePoint(d3,d3.getX()+OwnerEcran.getXUnit(),d3.getY());  
         else
          if (ev.getKeyCode()==ev.VK_DOWN)    f.movePoint(d3,d3.getX(),d3.getY()+OwnerEcran.getYUnit());  
         else
          if (ev.getKeyCode()==ev.VK_UP)    f.movePoint(d3,d3.getX(),d3.getY()-OwnerEcran.getYUnit());  
        }      
       }
  // After any key release, every active figure is set to SELECTED_STATE and the screen repaints.
  for (int i=0;i<OwnerEcran.getActiveLayer().ActiveImages.size();i++)
    ((nanoFigura)(OwnerEcran.getActiveLayer().ActiveImages.elementAt(i))).setState(nanoFigura.SELECTED_STATE);
  OwnerEcran.repaint();
}
}
