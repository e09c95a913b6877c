// Does a browser's part for the applet valneto.nanoApplet: creates it and calls init(),
// which opens the editor in its own window.
public class AppletStart {
    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(() -> new valneto.nanoApplet().init());
    }
}
