package valneto.interfaces;

import java.io.Serializable;

import javax.swing.JComponent;

import valneto.classes.comments;

/**
 * Interface that provides all necessary methods for a class to work as properties
 * It's basically a generic "description" of simple calls to a Properties class
 * */
public interface nProperties extends Serializable
{
    /**
     * This interface extends Serializable, so implementations' non-transient fields must be
     * serializable too, or serialization fails.
     */
    public JComponent edit();
    public String getTitle();
    public void applyUpdates();
    public void cancelUpdates();
    public String getAsText();
    public String getLogText();
    public comments getComment();
}
