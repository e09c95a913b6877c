/*
 * Models a rectangle region as four corner points in model units, with y growing downward, and
 * mirrors them as a pixel-space GeneralPath that paintFigure rebuilds on every draw. Bounds, hit
 * tests, rotation and the x, y, width and height getters all read that path, so they describe the
 * corners as of the last paint. movePoint, translate, setBounds and setPoints change the corners
 * directly, while rotate transforms the path and copies it back onto them. getAsText and
 * updateGrid export the region's edges, split into StepNumbers bands when isSupergite is set.
 */
package valneto.classes;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JOptionPane;

import valneto.ValneTo;

public class nanoRectangle extends NanoRegion2D implements Serializable{	 
    /**
     * The constructor places d1 at (X1,Y1) and d3 at (X2,Y2), so d1/d3 and d2/d4 are the two pairs
     * of opposite corners.
     */
    private NanoPoint2D d1=null;
    private NanoPoint2D d2=null;
    private NanoPoint2D d3=null;
    private NanoPoint2D d4=null;
    /**
     * Holds the corner coordinates divided by the screen's X and Y units; it is not written by
     * writeObject and only changes in paintFigure or restructure.
     */
    private GeneralPath fig = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4); 
    /**
     * Corners are built in the order d1 (X1,Y1), d2 (X2,Y1), d3 (X2,Y2), d4 (X1,Y2), which is the
     * path order paintFigure writes and restructure reads back. A null layer leaves the rectangle
     * attached to no layer, and each construction replaces the rectangle entry in ValneTo.CHANGES.
     */
    public nanoRectangle(NanoLayer2D lay,double X1,double Y1,double X2,double Y2){
        super(RECTANGLE);
        d1 = new NanoPoint2D(ValneTo.nanoEcran,X1,Y1);
        d2 = new NanoPoint2D(ValneTo.nanoEcran,X2,Y1);
        d3 = new NanoPoint2D(ValneTo.nanoEcran,X2,Y2);
        d4 = new NanoPoint2D(ValneTo.nanoEcran,X1,Y2);
        if (lay!=null) lay.addFigure(this);
        ValneTo.CHANGES.put("rectangle",changes);
    }
    public nanoRectangle() {}
    /**
     * Field order here must match readObject exactly. State, base_geometry and StepNumbers go
     * through write(int), which keeps only the low byte, so they round-trip only for values 0 to
     * 255; doping is written only when isDoping is true, matching the conditional read.
     */
    private void writeObject(java.io.ObjectOutputStream out)throws java.io.IOException
    {
        out.write(State);
        out.writeObject(d1);
	out.writeObject(d2);
	out.writeObject(d3);
	out.writeObject(d4);
	out.write(base_geometry);
        out.writeObject(regionColor);
        out.writeBoolean(isDoping);
        out.writeObject(comment);
        if(isDoping)
            out.writeObject(doping);
        out.writeBoolean(isSupergite);
        out.write(StepNumbers);
        out.writeDouble(StepsHeight);
        out.writeBoolean(isHorizontalGite());
    }
    
    private void readObject(java.io.ObjectInputStream in)throws java.io.IOException,java.lang.ClassNotFoundException
    {
	State = in.read();
        d1 = (NanoPoint2D)in.readObject();
	d2 = (NanoPoint2D)in.readObject();
	d3 = (NanoPoint2D)in.readObject();
	d4 = (NanoPoint2D)in.readObject();
        base_geometry = in.read();
        regionColor = (Color)in.readObject();
        isDoping = in.readBoolean();
        comment = (comments)in.readObject();
        if(isDoping)
            doping = (dopingProperties)in.readObject();
        isSupergite=in.readBoolean();
        StepNumbers=in.read();
        StepsHeight=in.readDouble();
        setHorizontalGite( in.readBoolean());
        // The path comes back empty and stays so until the next paintFigure, so bounds read before
        // a draw are empty.
        fig = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
        // All rectangles share one PropertyChangeSupport through ValneTo.CHANGES; a new one is
        // created and stored only when none is there yet.
        changes = (PropertyChangeSupport)ValneTo.CHANGES.get("rectangle");
        if (changes==null) ValneTo.CHANGES.put("rectangle",changes = new PropertyChangeSupport(this));
        // Screen references are not in the stream and are reattached to the current
        // ValneTo.nanoEcran.
        OwnerEcran = ValneTo.nanoEcran;
        UndoChanges=ValneTo.nanoEcran;
	}
     /**
      * Appends this region's description to contains, adds each region number it uses to
      * region_numbers followed by a space, and returns the next free number; a plain rectangle
      * uses one number, a band split uses StepNumbers of them.
      */
     public int getAsText(int RegNumber,StringBuffer contains,int priority,StringBuffer region_numbers){
     if (isSupergite()){
         // h1 is a band's thickness in pixels and h2 the gap after it, the leftover height shared
         // over StepNumbers gaps: height 100 px, StepNumbers 4, StepsHeight 10 and YUnit 1 give h1
         // 10 and h2 15, so bands start at 0, 25, 50 and 75. StepNumbers must be nonzero or the
         // integer division throws ArithmeticException; w1 and w2 do the same across the width.
         int h1=(int)((StepsHeight)/(OwnerEcran.getYUnit()));               
         int h2=(int)(fig.getBounds().getHeight()-StepNumbers*h1)/StepNumbers;
         int w1=(int)((StepsHeight)/(OwnerEcran.getXUnit()));               
         int w2=(int)(fig.getBounds().getWidth()-StepNumbers*w1)/StepNumbers;
        int count=0; 
          for (int i=0;i<StepNumbers;i++){
            // Every band becomes a separate region with its own number but the same geometry name
            // and priority.
            contains.append(new StringBuffer("\n\t<region-number> ").append(RegNumber).append(" </region-number>").append("\n\t<base-geometry> ").append(getGeometryName()).append(" </base-geometry>").append("\n\t<region-priority> ").append(priority).append(" </region-priority>").toString());       
            if (isHorizontalGite()){
               // Horizontal bands span the full width; pixel offsets become model y as MaxY minus
               // offset times YUnit, so the band's lower edge is written first.
               contains.append(new StringBuffer("<").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates> ").append(getX()).append("d0 ").append(getX()+getWidth()).append("d0 </").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates>\n\t<").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates> ").
			append(OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-(getBounds().getY()+count+h1)*OwnerEcran.getYUnit()).append("d0 ").append((OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-(getBounds().getY()+count)*OwnerEcran.getYUnit())).append("d0 </").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates>").toString());
             count+=h1+h2;              
            }   
            else{
              // Vertical bands span the full height, with pixel offsets turned into model x
              // through XUnit.
              contains.append(new StringBuffer("<").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates> ").append(getX()+count*OwnerEcran.getXUnit()).append("d0 ").append(getX()+(count+w1)*OwnerEcran.getXUnit()).append("d0 </").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates>\n\t<").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates> ").
			append(getY()).append("d0 ").append(getY()+getHeight()).append("d0 </").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates>").toString());
                count+=w1+w2;
             }
          region_numbers.append(new StringBuffer(String.valueOf(RegNumber)).append(" ").toString());
          RegNumber++;   
         }             
         return RegNumber;
      }
         contains.append(new StringBuffer("\n\t<region-number> ").
		append(RegNumber).
		append(" </region-number>").
		append("\n\t<base-geometry> ").
		append(getGeometryName()).
		append(" </base-geometry>").
		append("\n\t<region-priority> ").
		append(priority).
		append(" </region-priority>\n\t").toString());       
      // Each axis is written as minimum then maximum, every number suffixed with d0 as a
      // double-precision literal.
      contains.append(new StringBuffer("<").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates> ").append(getX()).append("d0 ").append(getX()+getWidth()).append("d0 </").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates>\n\t<").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates> ").
			append(getY()).append("d0 ").append(getY()+getHeight()).append("d0 </").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates>").toString());
        region_numbers.append(new StringBuffer(String.valueOf(RegNumber)).append(" ").toString());
        RegNumber++;   
  return RegNumber;
  }
    /**
     * Gives the same four bounds as getAsText's plain case, in the order x min, x max, y min, y
     * max.
     */
    public String coordinateToString(){
     return new StringBuffer("").append(getX()).append("d0 ").append(getX()+getWidth()).append("d0 ").append(getY()).append("d0 ").append(getY()+getHeight()).append("d0").toString();
    }
    /**
     * Only width and height carry over: the copy starts at the origin and is added to no layer.
     */
    public Object cloneFigure(){
        return new nanoRectangle(null,0,0,getWidth(),getHeight());
    }
    /**
     * Must run after corner changes and before bounds or hit tests are read, since those use fig.
     */
    public void paintFigure(){
    	fig.reset();
        fig.moveTo((float)(d1.getX()/OwnerEcran.getXUnit()),(float)(d1.getY()/OwnerEcran.getYUnit()));
        fig.lineTo((float)(d2.getX()/OwnerEcran.getXUnit()),(float)(d2.getY()/OwnerEcran.getYUnit()));
        fig.lineTo((float)(d3.getX()/OwnerEcran.getXUnit()),(float)(d3.getY()/OwnerEcran.getYUnit()));
        fig.lineTo((float)(d4.getX()/OwnerEcran.getXUnit()),(float)(d4.getY()/OwnerEcran.getYUnit()));
        fig.closePath();
    }
    public void draw(Graphics2D ecran){
    	 // Corner handles take on the rectangle's state before they are drawn.
    	 d1.setState(State);
    	 d2.setState(State);
    	 d3.setState(State);
    	 d4.setState(State);
         d1.draw(ecran);
    	 d2.draw(ecran);
    	 d3.draw(ecran);
    	 d4.draw(ecran);
         ecran.setPaint(regionColor);
         // Rebuilding the path here is what brings getBounds and the getters up to date for the
         // next edit.
         paintFigure();
         if(!isSupergite())
            ecran.fill(fig);
         else
            zfill(ecran);
         ecran.setPaint(java.awt.Color.black);
         ecran.draw(fig);
         // A null old value always counts as a change to PropertyChangeSupport, so listeners hear
         // of every repaint while editing or moving.
         if (State==EDIT_STATE || State==MOVE_STATE)
             changes.firePropertyChange(super.getGeometryName(),null,this);
    }

    /**
     * zfill permite desenarea rectangle-ului ca supergratii
     * @param g este Graphics2D
     */
    private void zfill(java.awt.Graphics2D g){
         // Uses the same band layout as getAsText, but on the path's integer pixel bounds, filling
         // each band with the paint that draw set.
         int h1=(int)((StepsHeight)/(OwnerEcran.getYUnit()));               
         int h2=(int)(fig.getBounds().getHeight()-StepNumbers*h1)/StepNumbers;         
         int w1=(int)((StepsHeight)/(OwnerEcran.getXUnit()));               
         int w2=(int)(fig.getBounds().getWidth()-StepNumbers*w1)/StepNumbers;
         int count=0;    
           if (isHorizontalGite()){
              for (int i=0;i<StepNumbers;i++){
                  g.fillRect((int)(fig.getBounds().getX()),(int)(fig.getBounds().getY())+count,(int)fig.getBounds().getWidth(),h1);
                  count += h1+h2;
              }  
            }
            else
              for (int i=0;i<StepNumbers;i++){
                  g.fillRect(((int)(fig.getBounds().getX())+count),(int)fig.getBounds().getY(),w1,(int)fig.getBounds().getHeight());
                  count += w1+w2;
              }  
      }
    /**
     * Targets outside 0..MaxX by 0..MaxY are ignored. Dragging a corner keeps its opposite corner
     * fixed: both neighbours are first passed to check, and only if both pass are they passed to
     * scale; if either fails, nothing moves. A point that is none of the four corners is moved
     * without any check.
     */
    public void movePoint(NanoPoint2D NP,double X,double Y){
		if (!(X>=0 && X<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxX()))
			return;
		if (!(Y>=0 && Y<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()))
			return;
		if (NP==d3){ //d1 fixed element
			if (!check(d1,d2,X,Y) || !check(d1,d4,X,Y)) return;
			scale(d1,d2, d3,X,Y);
			scale(d1,d4,d3,X,Y);
		}
		else 
		    if (NP==d1){ //d3 fixed element
				if (!check(d3,d2,X,Y) || !check(d3,d4,X,Y)) return;
				scale(d3,d2,d1,X,Y);
			    scale(d3,d4,d1,X,Y);
			}
			else
				  if (NP==d2){ //d4 fixed element
						if (!check(d4,d3,X,Y) || !check(d4,d1,X,Y)) return;
						scale(d4,d3, d2,X,Y);
			            scale(d4,d1,d2,X,Y);
					}
					else
						  if (NP==d4){ //d2 fixed element
							if (!check(d2,d3,X,Y) || !check(d2,d1,X,Y)) return;
							scale(d2,d3,d4,X,Y);
							scale(d2,d1,d4,X,Y);
						}
	   NP.setLocation(X,Y);              
	}
	/**
	 * In EDIT_STATE the cursor switches to a resize shape even when nothing is hit. Corners are
	 * tried d3, d2, d1, d4, so d3 wins where handles overlap; null means no corner is at (X,Y).
	 */
	public NanoPoint2D getPointAt(double X,double Y){
        if (State==EDIT_STATE)
        OwnerEcran.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
	if (d3.getPointAt(X,Y)!=null) return d3; 
	if (d2.getPointAt(X,Y)!=null) return d2;
	if (d1.getPointAt(X,Y)!=null) return d1;
	if (d4.getPointAt(X,Y)!=null) return d4;
	return null; 
	}
    /**
     * Copies the transformed path back into the corners: the first four vertices, in paintFigure's
     * order, are multiplied by the units to return to model coordinates, and the final close
     * segment is skipped.
     */
    private void restructure(AffineTransform t){
        PathIterator PI = fig.getPathIterator(t);
        double [] x = new double [6];
        int count=0;
        while(!PI.isDone()){
            if (PI.currentSegment(x)!=PathIterator.SEG_CLOSE)
                if (count==0) d1.setLocation(x[0]*OwnerEcran.getXUnit(),x[1]*OwnerEcran.getYUnit());
                else
                if (count==1) d2.setLocation(x[0]*OwnerEcran.getXUnit(),x[1]*OwnerEcran.getYUnit());
                else
                if (count==2) d3.setLocation(x[0]*OwnerEcran.getXUnit(),x[1]*OwnerEcran.getYUnit());
                else
                if (count==3) d4.setLocation(x[0]*OwnerEcran.getXUnit(),x[1]*OwnerEcran.getYUnit());
            PI.next();
            count++;
         }    
       OwnerEcran.repaint();
       }
    /**
     * Each axis is all or nothing: if the shifted rectangle would leave 0..MaxX, dx becomes 0
     * rather than being clamped to the edge, and likewise dy. The y test converts getY back to the
     * downward point axis, where MaxY - getY - getHeight is the top edge and MaxY - getY the
     * bottom.
     */
    public void translate(double dx,double dy){
     if  (!(getX()+dx>=0 && getX()+dx+getWidth()<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxX())) dx=0;
     if  (!(OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()-getHeight()+dy>=0 && OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()+dy<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxY())) dy=0;       
     d1.setLocation(d1.getX()+dx,d1.getY()+dy);       
     d2.setLocation(d2.getX()+dx,d2.getY()+dy);       
     d3.setLocation(d3.getX()+dx,d3.getY()+dy);       
     d4.setLocation(d4.getX()+dx,d4.getY()+dy);
     }
    public Rectangle2D getBounds(){
    return fig.getBounds2D();
    }
    public boolean contineDot(double X,double Y){
        return fig.contains(X/OwnerEcran.getXUnit(),Y/OwnerEcran.getYUnit());        
    }
    /**
     * Undo is recorded before the change; the path turns by alfa degrees about its pixel bounds'
     * centre.
     */
    public void rotate(double alfa){
        setUndoable(true);
        fireUndoEvent("rotate rectangle");
        AffineTransform t = new AffineTransform();
        t.rotate(Math.toRadians(alfa),fig.getBounds().getX()+fig.getBounds().getWidth()/2,fig.getBounds().getY()+fig.getBounds().getHeight()/2);
        restructure(t);
    }
    /**
     * Model values are pixel bounds times the unit, passed through NanoRegion2D.round.
     */
    public double getX(){
        return NanoRegion2D.round(OwnerEcran.getXUnit(),getBounds().getX()*OwnerEcran.getXUnit());
    }
    /**
     * Flips to an upward axis and returns the lower edge measured from the bottom: MaxY 100, pixel
     * top 10, pixel height 20 and YUnit 1 give 70.
     */
    public double getY(){
        return NanoRegion2D.round(OwnerEcran.getYUnit(),OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-(getBounds().getY()+getBounds().getHeight())*OwnerEcran.getYUnit());
    }
    public double getWidth(){
        return NanoRegion2D.round(OwnerEcran.getXUnit(),getBounds().getWidth()*OwnerEcran.getXUnit());
    }
    public double getHeight(){
        return NanoRegion2D.round(OwnerEcran.getYUnit(),getBounds().getHeight()*OwnerEcran.getYUnit());
    }
    /**
     * Takes x, y, w and h on the upward axis used by getY; out-of-range values show a dialog and
     * change nothing. The four lookups work because fig is not rebuilt until the next paint, so
     * the getters keep describing the old corners while each one is moved to its new place, with y
     * converted back as MaxY minus y.
     */
    public void setBounds(double x,double y,double w,double h){
     if (!(x>=0 && x+w<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxX() && y>=0 && y+h<=OwnerEcran.OwnerProject.getOverAllProperties().getMaxY())){
      JOptionPane.showMessageDialog(OwnerEcran.OwnerProject,"Rectangle is too big !");
      return;
     }
     // Undo is recorded before the first corner moves.
     fireUndoEvent("change rectangle bounds");
     OwnerEcran.updateButtons();
     getPointAt(getX(),OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()).setLocation(x,OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-y); 
     getPointAt(getX()+getWidth(),OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()).setLocation(x+w,OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-y); 
     getPointAt(getX(),OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()-getHeight()).setLocation(x,OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-y-h); 
     getPointAt(getX()+getWidth(),OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-getY()-getHeight()).setLocation(x+w,OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-y-h); 
    }
    /**
     * Adds this rectangle's edges to the screen's H_GRID (x values) and V_GRID (y values); with
     * isSupergite set, the span across the bands is added once and each band adds its own two
     * edges.
     */
    public void updateGrid(){
     if (isSupergite()){
        // The bands' edges, computed as getAsText writes them.
        int h1=(int)((StepsHeight)/(OwnerEcran.getYUnit()));
        int h2=(int)(fig.getBounds().getHeight()-StepNumbers*h1)/StepNumbers;
        int w1=(int)((StepsHeight)/(OwnerEcran.getXUnit()));
        int w2=(int)(fig.getBounds().getWidth()-StepNumbers*w1)/StepNumbers;
        int count=0;    
        if (isHorizontalGite()){
           OwnerEcran.H_GRID.add(new Double(getX()));
           OwnerEcran.H_GRID.add(new Double(getX()+getWidth()));
           for (int i=0;i<StepNumbers;i++){
              OwnerEcran.V_GRID.add(new Double(OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-(getBounds().getY()+count+h1)*OwnerEcran.getYUnit()));
              OwnerEcran.V_GRID.add(new Double(OwnerEcran.OwnerProject.getOverAllProperties().getMaxY()-(getBounds().getY()+count)*OwnerEcran.getYUnit()));
              count += h1+h2;
          }   
          return;
         }  
         OwnerEcran.V_GRID.add(new Double(getY()));
         OwnerEcran.V_GRID.add(new Double(getY()+getHeight()));
         for (int i=0;i<StepNumbers;i++){
            OwnerEcran.H_GRID.add(new Double(getX()+count*OwnerEcran.getXUnit()));
            OwnerEcran.H_GRID.add(new Double(getX()+(count+w1)*OwnerEcran.getXUnit()));
            count += w1+w2;
          }             
       return;
     }    
      OwnerEcran.H_GRID.add(new Double(getX()));
      OwnerEcran.H_GRID.add(new Double(getX()+getWidth()));
      OwnerEcran.V_GRID.add(new Double(getY()));
      OwnerEcran.V_GRID.add(new Double(getY()+getHeight()));
 }
    /**
     * Returns new points in d1..d4 order, so later corner moves leave the array unchanged;
     * setPoints expects the same order.
     */
    public Point2D[] getPoints(){
        Point2D[] temp = new Point2D[4];
        temp[0]= new Point2D.Double(d1.getX(),d1.getY());
        temp[1]= new Point2D.Double(d2.getX(),d2.getY());
        temp[2]= new Point2D.Double(d3.getX(),d3.getY());
        temp[3]= new Point2D.Double(d4.getX(),d4.getY());
        return temp;
    }
    /**
     * Needs at least four points, in the order getPoints returns them.
     */
    public void setPoints(Point2D[] val){
        d1.setLocation(val[0].getX(),val[0].getY());
        d2.setLocation(val[1].getX(),val[1].getY());
        d3.setLocation(val[2].getX(),val[2].getY());
        d4.setLocation(val[3].getX(),val[3].getY());
    }
}
