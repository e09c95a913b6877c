/*
 * Read-only scrolling text view that appends the new value of each "LOG_MSG" property change as
 * one line, ignores events with any other name, and is emptied by clear.
 */
package valneto.classes;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class nanoLog extends JScrollPane implements  PropertyChangeListener 
{
    private JTextArea    contains = new JTextArea();
    public nanoLog()
    {
        super();
        setViewportView(contains);
        contains.setFont(new Font("Lucida Console", Font.PLAIN, 12));
        contains.setTabSize(3);
        contains.setEditable(false);
        
    }
    public void clear()
    {    
        contains.setText("");
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
        if (ev.getPropertyName().equals("LOG_MSG"))
        {
            // The new value must be a String; each message ends up on its own line.
            contains.append((String)ev.getNewValue() + "\n");
        }
    }
}
