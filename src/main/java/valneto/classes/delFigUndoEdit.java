/*
 * Records the deletion of one figure from a layer so it can be reversed: undo puts the figure back
 * into the layer, and redo removes it again.
 */
package valneto.classes;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

/**
 * Classe qui permet d'annuler l'effacement d'une figure.
 */
public class delFigUndoEdit extends AbstractUndoableEdit{
    private nanoFigura delFig;
    private String Message;
    private NanoLayer2D ownerLayer;
    
    public delFigUndoEdit(nanoFigura fig, NanoLayer2D lay) {
        ownerLayer = lay;
        // The geometry name is captured now for the Undo and Redo menu labels.
        Message = fig.getGeometryName();
        delFig = fig;
    }
    public String getUndoPresentationName() {
        return "Undo delete "+Message;
    }
    
    public String getRedoPresentationName() {
        return "Redo delete "+Message;
    }
    
    public void undo()
    throws CannotUndoException{
        // The superclass throws CannotUndoException when the edit cannot be undone, so the layer
        // changes only on a valid undo.
        super.undo();
        ownerLayer.addFigure(delFig);
    }
    
    public void redo()
    throws CannotRedoException{
        super.redo();
        ownerLayer.remFigure(delFig);
        // As after a Delete, nothing stays selected and the menus are told so.
        ValneTo.nanoEcran.freeImages();
    }
}
