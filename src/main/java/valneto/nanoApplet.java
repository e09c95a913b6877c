/*
 * Opens the editor in its own frame when the applet starts.
 */
package valneto;

import javax.swing.JApplet;

public class nanoApplet extends JApplet {
	public void init(){
		ValneTo np = new ValneTo();
		np.setVisible(true);
	}
}
