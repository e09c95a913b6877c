/*
 * Holds a free-text comment and an inclusion flag, and turns the text into lines prefixed by "! ".
 * It offers a panel with a text area and a check box through the same edit, applyUpdates and
 * cancelUpdates sequence as the other property classes.
 */
package valneto.classes;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import valneto.interfaces.nProperties;

public class comments implements nProperties, Serializable{

  private String contains = "";
  private boolean isIncluded = false;

  private Editor editor;

  public comments() {
  }

  public void setContains(String str) {
    this.contains = str;
  }

  /**
   * The text is written before the flag, and readObject reads them back in that same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException{
    out.writeObject(this.contains);
    out.writeBoolean(this.isIncluded);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
    this.contains = (String)in.readObject();
    this.isIncluded = in.readBoolean();
  }

  public comments getComment() {
    return(null);
  }

  public String getContains() {
    return contains;
  }

  public void setIncluded(boolean included) {
    this.isIncluded = included;
  }

  public boolean isIncluded() {
    return isIncluded;
  }

  public JComponent edit() {
    editor=new Editor(this);
    editor.setValues();
    return editor;
  }

  public String getTitle() {
    return("Comments");
  }

  /**
   * Copies the text area and the check box into this object. The panel reference is kept, so a
   * later apply or cancel acts on the same panel.
   */
  public void applyUpdates() {
    if (editor!=null) {
      this.contains = editor.textArea.getText();
      this.isIncluded = editor.cb.isSelected();
    }
  }

  public void cancelUpdates() {
    if (editor!=null) editor.setValues();
  }

  /**
   * StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" gives "! a\n! b\n", and an
   * empty text gives "". The inclusion flag is not consulted here.
   */
  public String getAsText() {
    StringTokenizer tok = new StringTokenizer(this.contains,"\n");
    String str = "";
    boolean Empty = true;
    while (tok.hasMoreTokens()) {
      str = new StringBuffer(str).append("! ").append(tok.nextToken()).append("\n").toString();
      Empty = false;
    }
    if (!Empty) return(str);
    else return("");
  }

  public String getLogText(){
    return(null);
  }

  static class Editor extends JPanel {
    final comments owner;
    private JPanel checkPanel;
    private JTextArea textArea;
    private JScrollPane SP;
    private JCheckBox cb;

    public Editor(comments instance) {
      owner = instance;
      checkPanel = new JPanel();
      textArea = new JTextArea();
      SP = new JScrollPane(textArea);
      cb = new JCheckBox("Include to input file");
      this.setLayout(new BorderLayout());
      this.add(SP,BorderLayout.CENTER);
      checkPanel.add(cb);
      this.add(checkPanel, BorderLayout.SOUTH);
    }

    public void setValues() {
      textArea.setText(owner.contains);
      cb.setSelected(owner.isIncluded);
    }
  }

}
