// Stand-in for JSX (Java Serialization to XML), which no registry serves: only the members that
// valneto.classes.nanoLoader calls, handing the work to XStream's object streams.
package JSX;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import com.thoughtworks.xstream.XStream;

public class ObjectWriter
{
    private ObjectOutputStream out;

    public ObjectWriter(OutputStream os) throws IOException
    {
        out = new XStream().createObjectOutputStream(os, "JSX");
    }

    public void writeObject(Object o) throws IOException
    {
        out.writeObject(o);
    }

    public void close() throws IOException
    {
        out.close();
    }
}
