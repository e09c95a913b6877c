/*
 * Undo and redo entry for a figure's point array. The constructor snapshots the points, and each
 * undo or redo swaps that snapshot with the figure's current points, so alternating calls toggle
 * between two shapes.
 */
package valneto.classes;

import java.awt.geom.Point2D;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import valneto.interfaces.nanoFigura;

public class figUndoEdit extends AbstractUndoableEdit {
    private nanoFigura fig;
    private Point2D []points;
    private String Message;

    public figUndoEdit(nanoFigura fig,String message) {
        this.fig=fig;
        Message = message;
        points=fig.getPoints();
    }

    public String getUndoPresentationName() {
        return "Undo " + Message;
    }

    public String getRedoPresentationName() {
        return "Redo " + Message;
    }

    public void undo() throws CannotUndoException {
        super.undo();
        setData();
    }

    // swaps the stored points with the figure's current ones
    private void setData() {
        // fig must be a NanoRegion2D for the cast. Undo recording on it is switched off before its
        // points are replaced.
        Point2D[] temp=fig.getPoints();
        ((NanoRegion2D)fig).setUndoable(false);
        fig.setPoints(points);
        points=temp;
    }

    public void redo() throws CannotRedoException {
        super.redo();
        setData();
    }
}
