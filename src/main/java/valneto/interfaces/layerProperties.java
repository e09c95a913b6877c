package valneto.interfaces;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

import valneto.classes.comments;

/**
 * Interface that provides all necessary methods for a class to work as a Layer Properties
 * It has got two additional methods to
 * manage the PropertyChangeSupport events
 * */
public interface layerProperties extends Serializable, nProperties
{
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    /**
     * Same signature as in nProperties, so one implementation satisfies both interfaces.
     */
    public comments getComment();
}
