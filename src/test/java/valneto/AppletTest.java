/*
 * Runs init() on a fresh nanoApplet on the event thread, then passes only if some ValneTo frame is
 * showing.
 */
package valneto;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppletTest {
    @Test
    public void initOpensTheEditorWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> new nanoApplet().init());
        boolean shown = false;
        for (Frame f : Frame.getFrames())
            shown |= f instanceof ValneTo && f.isShowing();
        assertTrue(shown);
    }
}
