/*
 * Sends the project's generated input file as a plain-text mail through an SMTP account. The
 * constructor fills the read-only text area from GenerateInputFile and builds a mail session for
 * the configured host. setOwnerWindow then places the panel in its dialog, which Send and Cancel
 * rely on. Send runs run and sendAMessage on a new thread while a modal "Sending ..." dialog
 * blocks the event thread; the worker hides that dialog through invokeLater and reports any
 * failure in sendError. The server button opens the account settings through the owner project's
 * dialog.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valneto.ValneTo;
import valneto.interfaces.nProperties;

public class emaler extends JPanel implements ActionListener,Runnable {
    private JPanel jPanel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel jLabel1 = new JLabel();
    private JTextField TOEdit = new JTextField();
    private JLabel jLabel2 = new JLabel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea message = new JTextArea();
    private JPanel jPanel2 = new JPanel();
    private JButton SendB = new JButton();
    private JButton CancelB = new JButton();
    private JButton ServerP=new JButton("Edit server properties");
    private FlowLayout flowLayout1 = new FlowLayout();
    private FlowLayout flowLayout2 = new FlowLayout();
    private JDialog ownerWindow;
    /**
     * Used as the From address of every mail sent from run.
     */
    protected String AdressFrom = "sender@mail.example";
    private Session mailSession = null;
    private ValneTo OwnerProject;
    private smtpServer serverProperties;
    private JDialog d;
    // Set by the sending thread when the mail was not sent, and shown once the progress dialog closes.
    private String sendError;

    /**
     * The steps run in order inside one try. If GenerateInputFile or the session setup throws,
     * jbInit is skipped and the panel stays empty; the exception is only printed.
     */
    public emaler(ValneTo p,smtpServer s) {
        super();
        try {
            OwnerProject = p;
            serverProperties=s;
            message.setText(OwnerProject.GenerateInputFile());
            Properties mp=new Properties();
            mp.put("mail.smtp.host", serverProperties.hostname);
            mailSession=Session.getDefaultInstance(mp, null);
            jbInit();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
        jLabel1.setText("To:");
        TOEdit.setMinimumSize(new Dimension(40, 21));
        TOEdit.setPreferredSize(new Dimension(180, 21));
        // The label text is fixed here and does not follow later edits made through the server
        // properties button.
        jLabel2.setText("using acount " + serverProperties.userName + " on " + serverProperties.hostname);
        jLabel2.setFont(ValneTo.F1);
        message.setEditable(false);
        message.setFont(new Font("Monospaced", Font.PLAIN, 12));
        SendB.addActionListener(this);
        SendB.setText("Send");
        SendB.setMnemonic('S');
        CancelB.setText("Cancel");
        CancelB.addActionListener(this);
        CancelB.setMnemonic('C');
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        borderLayout1.setHgap(5);
        borderLayout1.setVgap(5);
        jPanel1.setLayout(flowLayout2);
        flowLayout2.setHgap(7);
        flowLayout2.setVgap(10);
        add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(TOEdit, null);
        jPanel1.add(jLabel2, null);
        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(message, null);
        add(jPanel2, BorderLayout.SOUTH);
        ServerP.setActionCommand("Server");
        ServerP.addActionListener(this);
        jPanel2.add(ServerP);
        jPanel2.add(SendB);
        jPanel2.add(CancelB);
        setSize(new Dimension(535, 495));
    }

    /**
     * Must be called before any button is used. The dialog is centred on the project frame as x =
     * frameX + frameWidth/2 - 535/2, so a frame at x 100 that is 800 wide gives 100 + 400 - 267 =
     * 233.
     */
    public void setOwnerWindow(JDialog ownerWindow) {
        this.ownerWindow = ownerWindow;
        ownerWindow.setTitle("Send to e-mail");
        ownerWindow.getContentPane().add(this);
        ownerWindow.setSize(new Dimension(535, 495));
        ownerWindow.setLocation((OwnerProject.getX() + OwnerProject.getWidth() / 2) - (ownerWindow.getWidth() / 2), (OwnerProject.getY() + OwnerProject.getHeight() / 2) - (ownerWindow.getHeight() / 2));
    }

    public JDialog getOwnerWindow() {
        return ownerWindow;
    }

    public void actionPerformed(ActionEvent e) {
        // Buttons are told apart by text for Send, by action command for the server button, and by
        // identity for Cancel. The server button's text is not "Send", so it falls through to the
        // else branch.
        JButton b = (JButton) e.getSource();
        if (b.getText().equals("Send")) {
            Thread t=new Thread(this);
            // Cleared before the worker starts so that an earlier failure is not reported again.
            sendError=null;
            d=new JDialog(ownerWindow);
            d.getContentPane().setLayout(new FlowLayout());
            d.getContentPane().add(new JLabel("Sending ..."));
            d.setModal(true);
            d.setSize(150,100);
            d.setLocation((ownerWindow.getX()+ownerWindow.getWidth()/2)-(d.getWidth()/2),
                          (ownerWindow.getY() + ownerWindow.getHeight() / 2) - (d.getHeight() / 2));
            // the sending thread hides the modal progress dialog when done
            t.start();
            d.setVisible(true);
            // Reached only after the sending thread hides the modal dialog, because
            // setVisible(true) blocks until then. A failed send keeps the mail window open.
            if (sendError != null) JOptionPane.showMessageDialog(ownerWindow, sendError);
            else if (ownerWindow != null) ownerWindow.setVisible(false);
        } else {
            if(b.getActionCommand().equals("Server")) {
                // showDialog takes an array, so the single server settings object is wrapped in a
                // one-element array.
                nProperties p[]=new nProperties[1];
                p[0]=serverProperties;
                OwnerProject.showDialog(serverProperties.getTitle(),p);
            }
            else if(b == CancelB) ownerWindow.setVisible(false);
        }
    }

    /**
     * A malformed address throws from InternetAddress, and a refused send throws
     * SendFailedException; both end up in run(). On every path the progress dialog is hidden and d
     * is cleared on the event thread, after it was shown, so each Send builds a fresh one.
     */
    public void sendAMessage(String from, String messageTo, String messageCCTo, String subject, String body) throws Exception {
        // Here the local message is the mail. It shadows the text-area field, whose text arrives
        // as body.
        Message message = new MimeMessage(mailSession);
        InternetAddress addressFrom = new InternetAddress(from);
        message.setFrom(addressFrom);
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(messageTo));
        message.setSubject(subject);
        message.setText(body);
        Transport t=mailSession.getTransport("smtp");
        // Host, user name and password are read at send time, so edits made through the server
        // button take effect on the next Send.
        t.connect(serverProperties.hostname,serverProperties.userName,serverProperties.password);
        try {
            // Sent through the transport connected, with the account, to the server entered.
            t.sendMessage(message, message.getAllRecipients());
        }catch (SendFailedException ex) {
            System.err.println("Send message error !");
            // Rethrown after finally closes the transport, so that run records it as sendError.
            throw ex;
        }finally {
            t.close();
        }
        // Reached only when sending and closing both succeeded; on failure, run hides the dialog
        // instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { d.setVisible(false); d=null; }
        });
    }

    public void sendWithAttach() {
    }

    public void run() {
        try {
            // The CC argument is empty and the subject is fixed. The body is whatever the text
            // area holds, which is the file generated at construction.
            sendAMessage(AdressFrom, TOEdit.getText(), "", "Nano input file", message.getText());
        }catch(Exception ex) {
            // The message text comes from the exception and may be null, giving "Send message
            // error : null".
            sendError = "Send message error : " + ex.getMessage();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { d.setVisible(false); d=null; }
            });
            System.err.println("Send message error" + ex.toString());
        }
    }
}
