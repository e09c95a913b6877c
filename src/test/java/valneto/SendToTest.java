/*
 * Mails the input file through the Send to action to SMTP servers run in-process by GreenMail, and
 * checks what arrives. Each send first answers the server-properties dialog with account, then
 * fills the mail window's address and presses a button. A server is started on each address before
 * every test and stopped after it, so the received counts start at zero.
 */
package valneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.util.function.Consumer;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** SMTP servers on port 25 of two loopback addresses, each asking for a login. */
public class SendToTest extends EditorTest {
    private GreenMail first, second;

    private static GreenMail server(String host) {
        // Port 25 on the given loopback address, with the login user and secret that account types
        // in.
        GreenMail g = new GreenMail(new ServerSetup(25, host, ServerSetup.PROTOCOL_SMTP));
        g.setUser("user@" + host, "user", "secret");
        g.start();
        return g;
    }

    @Before
    public void servers() throws Exception {
        first = server("127.0.0.1");
        second = server("127.0.0.2");
        // A new default area gives the test an input file to send.
        newArea(click("Ok"));
    }

    @After
    public void stop() {
        first.stop();
        second.stop();
    }

    /** The step that gives the server properties dialog the server and account, then Ok. */
    private static Consumer<Window> account(String host) {
        return w -> {
            all(w, JTextField.class).get(0).setText(host);
            all(w, JTextField.class).get(1).setText("user");
            all(w, JTextField.class).get(2).setText("secret");
            button(w, "Ok").doClick();
        };
    }

    /** Simulator > Send to, with the server and account given, then the button named in the mail window. */
    private static void sendTo(String host, String to, String button) throws Exception {
        // Two steps: the first answers the server dialog, the second the mail window.
        answer(account(host), w -> {
            all(w, JTextField.class).get(0).setText(to);
            button(w, button).doClick();
        });
        act("EMAIL");
    }

    @Test
    public void inputFileIsMailedToTheAddressTyped() throws Exception {
        sendTo("127.0.0.1", "someone@example.org", "Cancel");
        // Cancel in the mail window sends nothing.
        assertEquals(0, first.getReceivedMessages().length);

        sendTo("127.0.0.1", "someone@example.org", "Send");
        MimeMessage m = first.getReceivedMessages()[0];
        assertEquals("Nano input file", m.getSubject());
        assertEquals("someone@example.org", m.getRecipients(Message.RecipientType.TO)[0].toString());
        // The body must equal the input file once CRLF line ends become LF and both sides are
        // trimmed.
        assertEquals(inputFile().trim(), GreenMailUtil.getBody(m).replace("\r\n", "\n").trim());
    }

    @Test
    public void aFailedSendIsReportedAndTheMailWindowStaysForAnotherTry() throws Exception {
        Window[] mail = new Window[1];
        String[] report = new String[1];
        answer(account("127.0.0.1"), w -> {
            mail[0] = w;
            // An empty address makes the send fail.
            all(w, JTextField.class).get(0).setText("");
            button(w, "Send").doClick();
        }, w -> {
            for (JLabel l : all(w, JLabel.class))
                if (l.getText() != null && l.getText().startsWith("Send message error")) report[0] = l.getText();
            button(w, "OK").doClick();
            // Queued to run after the error dialog closes: the same mail window gets an address
            // and a second send, and that message must arrive exactly once.
            SwingUtilities.invokeLater(() -> {
                all(mail[0], JTextField.class).get(0).setText("someone@example.org");
                button(mail[0], "Send").doClick();
            });
        });
        act("EMAIL");
        assertNotNull(report[0]);
        assertEquals(1, first.getReceivedMessages().length);
    }

    @Test
    public void secondSendGoesToTheServerThenEntered() throws Exception {
        sendTo("127.0.0.1", "someone@example.org", "Send");
        // The second send names the other server, and each server receives exactly one message.
        sendTo("127.0.0.2", "other@example.org", "Send");
        assertEquals(1, first.getReceivedMessages().length);
        assertEquals(1, second.getReceivedMessages().length);
    }
}
