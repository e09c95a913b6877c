package valneto.classes;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JOptionPane;

import valneto.ValneTo;

/**
 * A triangle kept as the two ends of its base, d1 and d2, and its top d3, in model units with y
 * growing downward. The base lies on a fixed Y (or, once rotated, on a fixed X). fig holds the
 * outline in screen pixels.
 */
public class NanoTriangle2D extends NanoRegion2D implements Serializable{
    protected NanoPoint2D d1=null;
    protected NanoPoint2D d2=null;
    protected NanoPoint2D d3=null;
    protected GeneralPath fig = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
    /**
     * The press point (X1,Y1) is the end d1 of a base on Y1; the top lies over the base's middle on Y2.
     */
    public NanoTriangle2D(NanoLayer2D lay,NanoEcran2D ec,double X1,double Y1,double X2,double Y2){
        this(TRIANGLE,lay,ec,X1,Y1,X2,Y1,(X1+X2)/2,Y2);
    }
    protected NanoTriangle2D(int geometry,NanoLayer2D lay,NanoEcran2D ec,double X1,double Y1,double X2,double Y2,double X3,double Y3){
        super(geometry);
        OwnerEcran = ec;
        d1 = new NanoPoint2D(ec,X1,Y1);
        d2 = new NanoPoint2D(ec,X2,Y2);
        d3 = new NanoPoint2D(ec,X3,Y3);
        if (lay!=null) lay.addFigure(this);
        ValneTo.CHANGES.put(getGeometryName(),changes);
    }
    public NanoTriangle2D() {}

    private void writeObject(java.io.ObjectOutputStream out)throws java.io.IOException
    {
        out.write(State);
        out.writeObject(d1);
        out.writeObject(d2);
        out.writeObject(d3);
        out.write(base_geometry);
        out.writeObject(regionColor);
        out.writeBoolean(isDoping);
        out.writeObject(comment);
        if(isDoping)
            out.writeObject(doping);
    }

    private void readObject(java.io.ObjectInputStream in)throws java.io.IOException,java.lang.ClassNotFoundException
    {
        State = in.read();
        d1 = (NanoPoint2D)in.readObject();
        d2 = (NanoPoint2D)in.readObject();
        d3 = (NanoPoint2D)in.readObject();
        base_geometry = in.read();
        regionColor = (Color)in.readObject();
        isDoping = in.readBoolean();
        comment = (comments)in.readObject();
        if(isDoping)
            doping = (dopingProperties)in.readObject();
        fig = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
        changes = (PropertyChangeSupport)ValneTo.CHANGES.get(getGeometryName());
        if (changes==null) ValneTo.CHANGES.put(getGeometryName(),changes = new PropertyChangeSupport(this));
        OwnerEcran = ValneTo.nanoEcran;
        UndoChanges=ValneTo.nanoEcran;
    }

    private double maxX(){
        return OwnerEcran.OwnerProject.getOverAllProperties().getMaxX();
    }
    private double maxY(){
        return OwnerEcran.OwnerProject.getOverAllProperties().getMaxY();
    }

    /**
     * true: the base lies on a fixed X; false: on a fixed Y.
     */
    public boolean getOrientation(){
        return Math.abs(d1.getX()-d2.getX()) < Math.abs(d1.getY()-d2.getY());
    }
    /** Rounded to the axis unit, as the rectangle's values are. */
    private double rx(double v){ return round(OwnerEcran.getXUnit(),v); }
    private double ry(double v){ return round(OwnerEcran.getYUnit(),v); }
    /** Values below are in nm, with Y counted from the bottom. */
    public double getXTop(){ return rx(d3.getX()); }
    public double getYTop(){ return ry(maxY()-d3.getY()); }
    public double getX_Y(){
        return getOrientation() ? rx(d1.getX()) : ry(maxY()-d1.getY());
    }
    public double getMin(){
        return getOrientation() ? ry(maxY()-Math.max(d1.getY(),d2.getY())) : rx(Math.min(d1.getX(),d2.getX()));
    }
    public double getMax(){
        return getOrientation() ? ry(maxY()-Math.min(d1.getY(),d2.getY())) : rx(Math.max(d1.getX(),d2.getX()));
    }

    /**
     * Refuses, with a message, a point outside the simulation area.
     */
    private boolean inArea(double x,double y){
        if (x>=0 && x<=maxX() && y>=0 && y<=maxY()) return true;
        JOptionPane.showMessageDialog(OwnerEcran.OwnerProject,"Value is out of the simulation area !");
        return false;
    }
    private void change(String what){
        setUndoable(true);
        fireUndoEvent(new StringBuffer("change ").append(getGeometryName()).append(" ").append(what).toString());
    }
    public void setTop(double x,double y){
        if (x==getXTop() && y==getYTop() || !inArea(x,y)) return;
        change("top");
        d3.setLocation(x,maxY()-y);
        fitTop();
    }
    public void setX_Y(double v){
        if (v==getX_Y() || !(getOrientation() ? inArea(v,0) : inArea(0,v))) return;
        change("base");
        if (getOrientation()){
            d1.setX(v);
            d2.setX(v);
        }
        else{
            d1.setY(maxY()-v);
            d2.setY(maxY()-v);
        }
        fitTop();
    }
    public void setMin(double v){
        if (v==getMin()) return;
        setBaseEnd(getOrientation() ? (d1.getY()>d2.getY() ? d1 : d2) : (d1.getX()<d2.getX() ? d1 : d2),v);
    }
    public void setMax(double v){
        if (v==getMax()) return;
        setBaseEnd(getOrientation() ? (d1.getY()>d2.getY() ? d2 : d1) : (d1.getX()<d2.getX() ? d2 : d1),v);
    }
    private void setBaseEnd(NanoPoint2D p,double v){
        if (!(getOrientation() ? inArea(0,v) : inArea(v,0))) return;
        change("base");
        if (getOrientation()) p.setY(maxY()-v);
        else p.setX(v);
        fitTop();
    }
    /**
     * The triangle's top may stand anywhere off its base.
     */
    protected void fitTop(){}

    /**
     * The editor calls this after its setters, so it reloads the values the figure kept.
     */
    public void refresh(){
        super.refresh();
        changes.firePropertyChange(getGeometryName(),null,this);
    }

    public int getAsText(int RegNumber,StringBuffer contains,int priority,StringBuffer region_numbers){
        double[] x = getOrientation() ? new double[]{getX_Y(),getX_Y(),getXTop()} : new double[]{getMin(),getMax(),getXTop()};
        double[] y = getOrientation() ? new double[]{getMin(),getMax(),getYTop()} : new double[]{getX_Y(),getX_Y(),getYTop()};
        contains.append(new StringBuffer("\n\t<region-number> ").
            append(RegNumber).
            append(" </region-number>").
            append("\n\t<base-geometry> ").
            append(getGeometryName()).
            append(" </base-geometry>").
            append("\n\t<region-priority> ").
            append(priority).
            append(" </region-priority>\n\t").toString());
        // the two ends of the base, then the top
        contains.append(new StringBuffer("<").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates> ").append(x[0]).append("d0 ").append(x[1]).append("d0 ").append(x[2]).append("d0 </").append(ValneTo.OverAllParams.getHAxisName()).append("-coordinates>\n\t<").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates> ").
            append(y[0]).append("d0 ").append(y[1]).append("d0 ").append(y[2]).append("d0 </").append(ValneTo.OverAllParams.getVAxisName()).append("-coordinates>").toString());
        region_numbers.append(new StringBuffer(String.valueOf(RegNumber)).append(" ").toString());
        return RegNumber+1;
    }
    private double left(){ return Math.min(d3.getX(),Math.min(d1.getX(),d2.getX())); }
    private double right(){ return Math.max(d3.getX(),Math.max(d1.getX(),d2.getX())); }
    private double top(){ return Math.min(d3.getY(),Math.min(d1.getY(),d2.getY())); }
    private double bottom(){ return Math.max(d3.getY(),Math.max(d1.getY(),d2.getY())); }
    public String coordinateToString(){
        // Order is x-min, x-max, y-min, y-max, of the box around the figure.
        return new StringBuffer("").append(rx(left())).append("d0 ").append(rx(right())).append("d0 ").append(ry(maxY()-bottom())).append("d0 ").append(ry(maxY()-top())).append("d0").toString();
    }
    public Object cloneFigure(){
        // Copies the shape, placed at the origin and not added to any layer.
        NanoTriangle2D copy = newFigure();
        copy.d1.setLocation(d1.getX()-left(),d1.getY()-top());
        copy.d2.setLocation(d2.getX()-left(),d2.getY()-top());
        copy.d3.setLocation(d3.getX()-left(),d3.getY()-top());
        return copy;
    }
    protected NanoTriangle2D newFigure(){
        return new NanoTriangle2D(null,OwnerEcran,0,0,0,0);
    }
    protected float px(NanoPoint2D p){ return (float)(p.getX()/OwnerEcran.getXUnit()); }
    protected float py(NanoPoint2D p){ return (float)(p.getY()/OwnerEcran.getYUnit()); }
    public void paintFigure(){
        fig.reset();
        fig.moveTo(px(d1),py(d1));
        fig.lineTo(px(d3),py(d3));
        fig.lineTo(px(d2),py(d2));
        fig.closePath();
    }
    public void draw(Graphics2D ecran){
        d1.setState(State);
        d2.setState(State);
        d3.setState(State);
        d1.draw(ecran);
        d2.draw(ecran);
        d3.draw(ecran);
        ecran.setPaint(regionColor);
        paintFigure();
        ecran.fill(fig);
        ecran.setPaint(java.awt.Color.black);
        ecran.draw(fig);
        if (State==EDIT_STATE || State==MOVE_STATE)
            changes.firePropertyChange(super.getGeometryName(),null,this);
    }
    /**
     * A base end drags the whole base line with it; the top moves alone. A move outside the area,
     * onto the other end of the base or putting the top on the base line is ignored.
     */
    public void movePoint(NanoPoint2D NP,double X,double Y){
        if (!(X>=0 && X<=maxX() && Y>=0 && Y<=maxY())) return;
        if (NP==d3){
            if (!check(d1,d2,X,Y)) return;
            NP.setLocation(X,Y);
        }
        else if (NP==d1 || NP==d2){
            NanoPoint2D other = NP==d1 ? d2 : d1;
            boolean vertical = getOrientation();
            if (vertical ? (Y==other.getY() || X==d3.getX()) : (X==other.getX() || Y==d3.getY())) return;
            NP.setLocation(X,Y);
            if (vertical) other.setX(X);
            else other.setY(Y);
        }
        fitTop();
    }
    public NanoPoint2D getPointAt(double X,double Y){
        if (State==EDIT_STATE)
            OwnerEcran.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
        if (d1.getPointAt(X,Y)!=null) return d1;
        if (d2.getPointAt(X,Y)!=null) return d2;
        if (d3.getPointAt(X,Y)!=null) return d3;
        return null;
    }
    public void translate(double dx,double dy){
        // Each axis is clamped on its own, so a move at an edge still slides along the other axis.
        if (!(left()+dx>=0 && right()+dx<=maxX())) dx=0;
        if (!(top()+dy>=0 && bottom()+dy<=maxY())) dy=0;
        d1.setLocation(d1.getX()+dx,d1.getY()+dy);
        d2.setLocation(d2.getX()+dx,d2.getY()+dy);
        d3.setLocation(d3.getX()+dx,d3.getY()+dy);
    }
    public Rectangle2D getBounds(){
        paintFigure();
        return fig.getBounds2D();
    }
    public boolean contineDot(double X,double Y){
        return fig.contains(X/OwnerEcran.getXUnit(),Y/OwnerEcran.getYUnit());
    }
    public void rotate(double alfa){
        setUndoable(true);
        fireUndoEvent("rotate "+getGeometryName());
        // Turns by alfa degrees, in nm, around the centre of the box around the figure.
        AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(alfa),(left()+right())/2,(top()+bottom())/2);
        Point2D[] p = getPoints();
        t.transform(p,0,p,0,3);
        setPoints(p);
        fitTop();
        refresh();
    }
    public void updateGrid(){
        OwnerEcran.H_GRID.add(new Double(rx(left())));
        OwnerEcran.H_GRID.add(new Double(rx(right())));
        OwnerEcran.V_GRID.add(new Double(ry(maxY()-bottom())));
        OwnerEcran.V_GRID.add(new Double(ry(maxY()-top())));
    }
    /**
     * Returns new Point2D objects in d1, d2, d3 order, the order setPoints reads.
     */
    public Point2D[] getPoints(){
        return new Point2D[]{new Point2D.Double(d1.getX(),d1.getY()),new Point2D.Double(d2.getX(),d2.getY()),new Point2D.Double(d3.getX(),d3.getY())};
    }
    public void setPoints(Point2D[] val){
        d1.setLocation(val[0].getX(),val[0].getY());
        d2.setLocation(val[1].getX(),val[1].getY());
        d3.setLocation(val[2].getX(),val[2].getY());
    }
}
