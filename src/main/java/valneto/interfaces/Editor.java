package valneto.interfaces;

/**
 * Interface that provides the functionalities for an <CODE>Editor</CODE> object,
 * i.e. which is able to open an editor to be used in <CODE>nProperties.edit()</CODE>
 * method.
 * <BR>An <CODE>Editor</CODE> object is linked to a <CODE>nProperties</CODE> one.
 * <BR>This linking is performed through the <CODE>Object refer</CODE>. This object is equivalent
 * to a <CODE>nProperties</CODE> instance.
 * <BR>When <CODE>setValues()</CODE> is called, this <CODE>editor</CODE> object updates the
 * <CODE>nProperties</CODE> object passed with the <CODE>refer</CODE> in <CODE>getValues(Object)</CODE>.
 * */
public interface Editor
{
    /**
     * Sets the underlying config object for the editor.
     */
    void getValues(Object refer);

    /**
     * Applies changes, notifying the target of them.
     */
    void setValues();

}
