package valneto.classes;

import java.awt.geom.Arc2D;

/**
 * A semi-ellipse on the base d1-d2, with its vertex d3 kept over the middle of the base. It shares
 * the triangle's points, editing and saving; only its outline differs.
 */
public class NanoEllipse2D extends NanoTriangle2D {
    /**
     * The press point (X2,Y2) is the end d1 of a base on Y2; the vertex lies on Y1.
     */
    public NanoEllipse2D(NanoLayer2D lay,NanoEcran2D ec,double X1,double Y1,double X2,double Y2){
        super(ELLIPSE,lay,ec,X2,Y2,X1,Y2,(X1+X2)/2,Y1);
    }
    public NanoEllipse2D() {}

    protected void fitTop(){
        if (getOrientation()) d3.setY((d1.getY()+d2.getY())/2);
        else d3.setX((d1.getX()+d2.getX())/2);
    }
    protected NanoTriangle2D newFigure(){
        return new NanoEllipse2D(null,OwnerEcran,0,0,0,0);
    }
    public void paintFigure(){
        fig.reset();
        double cx = (px(d1)+px(d2))/2, cy = (py(d1)+py(d2))/2;
        double a = getOrientation() ? Math.abs(px(d3)-cx) : Math.abs(px(d1)-px(d2))/2;
        double b = getOrientation() ? Math.abs(py(d1)-py(d2))/2 : Math.abs(py(d3)-cy);
        // Angles count counter-clockwise on the screen from the right; the half drawn holds the vertex.
        double start = getOrientation() ? (px(d3)>cx ? -90 : 90) : (py(d3)<cy ? 0 : 180);
        fig.append(new Arc2D.Double(cx-a,cy-b,2*a,2*b,start,180,Arc2D.CHORD),false);
    }
}
