/*
 * Holds the host name, user name and password of an SMTP server. The values are entered through a
 * small absolute-layout Swing form. edit() makes a fresh form and loads the current fields;
 * applyUpdates() copies the form back, and cancelUpdates() reloads it. The object has no comments
 * and no text output.
 */
package valneto.classes;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import valneto.interfaces.nProperties;

/**
 * Store information for SMTP computer
 */
public class smtpServer implements nProperties {
    public String hostname;
    public String userName;
    public String password;
    private Editor editor;

    /**
     * Each call replaces the previous editor, so later apply and cancel calls act only on the
     * newest form.
     */
    public JComponent edit() { editor=new Editor(this); editor.setValues(); return editor; }
    public comments getComment() { return null; }
    public String getTitle() { return "Edit SMTP server properties"; }
    /**
     * Does nothing until edit() has created a form. The password comes from the field's char array
     * and is turned into a String.
     */
    public void applyUpdates() { if (editor!=null) { hostname=editor.HostName.getText(); userName=editor.UserName.getText(); password=new String(editor.Password.getPassword()); } }
    public void cancelUpdates() { if (editor!=null) editor.setValues(); }
    /**
     * Both text methods return null rather than an empty string.
     */
    public String getAsText() { return null; }
    public String getLogText() { return null; }

//////////////////////////////////////////////////////
/// default editor
    static class Editor extends JPanel {
        JLabel jLabel1;
        JTextField HostName;
        JTextField UserName;
        JLabel jLabel2;
        JPasswordField Password;
        JLabel jLabel3;
        final smtpServer owner;

        public Editor(smtpServer _owner) {
            owner=_owner;
            jLabel1 = new JLabel();
            HostName = new JTextField();
            UserName = new JTextField();
            jLabel2 = new JLabel();
            Password = new JPasswordField();
            jLabel3 = new JLabel();
            try {
                Init();
            } catch(Exception ex) {
                // Only a message is printed; the form may be missing components.
                System.err.println("Initialize dialog error");
            }
        }

        private void Init() throws Exception {
            jLabel1.setText("SMTP server name");
            jLabel1.setBounds(15, 9, 118, 16);
            setLayout(null);
            HostName.setBounds(145, 9, 216, 20);
            UserName.setBounds(145, 39, 115, 20);
            jLabel2.setText("User name");
            jLabel2.setBounds(15, 39, 75, 16);
            Password.setBounds(145, 69, 115, 20);
            jLabel3.setText("Password");
            jLabel3.setBounds(15, 69, 75, 16);
            add(jLabel1, null);
            add(HostName, null);
            add(UserName, null);
            add(jLabel2, null);
            add(Password, null);
            add(jLabel3, null);
            // Under a null layout, the preferred size gives containers a size for the form: 380 by
            // 110 covers the widest field ending at x=361.
            setPreferredSize(new Dimension(380, 110));
        }

        public void setValues() {
            // Fields still null show as empty text, since JTextComponent.setText clears on null.
            HostName.setText(owner.hostname); UserName.setText(owner.userName); Password.setText(owner.password);
        }
    }
}
