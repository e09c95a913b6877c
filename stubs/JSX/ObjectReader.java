// Stand-in for JSX (Java Serialization to XML), which no registry serves: only the members that
// valneto.classes.nanoLoader calls, handing the work to XStream's object streams.
package JSX;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import com.thoughtworks.xstream.XStream;

public class ObjectReader
{
    private ObjectInputStream in;

    public ObjectReader(InputStream is) throws IOException
    {
        XStream x = new XStream();
        x.allowTypesByWildcard(new String[] {"valneto.**", "java.**"});
        try
        {
            in = x.createObjectInputStream(is);
        }
        catch (RuntimeException ex)
        {
            throw new IOException(ex);
        }
    }

    /** A file that is not such XML, or holds another content, ends in an IOException. */
    public Object readObject() throws IOException, ClassNotFoundException
    {
        try
        {
            return in.readObject();
        }
        catch (RuntimeException ex)
        {
            throw new IOException(ex);
        }
    }

    public void close() throws IOException
    {
        in.close();
    }
}
