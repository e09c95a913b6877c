/*
 * Loads and saves a project through Swing file dialogs, as a ".nano" file of serialized project
 * objects or as a ".in" text file built by the owner project. load and save move the same five
 * objects in the same order: overall parameters, output properties, vertical axis, horizontal
 * axis, then the current screen, so a change to one sequence must be mirrored in the other.
 * OpenFile and OpenFileIN remember the last target, so a later save writes there without asking.
 * lastLocation is shared by every dialog.
 */
package valneto.classes;

import JSX.ObjectReader;
import JSX.ObjectWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import valneto.ValneTo;

public class nanoLoader
{
    private    ValneTo      OwnerProject;
    /**
     * Target of save; null means the next save asks for a file first.
     */
    public        File          OpenFile;
    public        File          OpenFileIN;
    /**
     * Holds the previous target only while saveAs or saveAsInput runs, so a cancelled dialog can
     * put it back; otherwise null.
     */
    public        File          Copy;
    private        File        lastLocation = null;
    public nanoLoader(ValneTo ow)
    {
        super();
        OwnerProject = ow;
    }

    public boolean load()
    {
        FileInputStream FIS = null;
        ObjectReader    OIS = null;
        JFileChooser    FCH = null;
        FCH = new JFileChooser();
        // Reopens the chooser in the folder the user last used; while null, the chooser's default
        // folder is kept.
        if (lastLocation != null) FCH.setCurrentDirectory(lastLocation);
        FCH.addChoosableFileFilter(new nanoFileFilter(".nano", "Input device file (*.nano)"));
        int rez = FCH.showOpenDialog(OwnerProject);
        if(rez == JFileChooser.CANCEL_OPTION) return false;
        lastLocation = FCH.getCurrentDirectory();
        File selected = FCH.getSelectedFile();
        try
            {
                if (FIS != null) FIS.close();
                if (OIS != null)  OIS.close();
                FIS = new FileInputStream(selected);
                OIS = new ObjectReader(FIS);
                // Reads must follow the exact order save writes them; each cast expects the type
                // written at that position, and a mismatch ends in the catch blocks below.
                OwnerProject.setOverAllProperties((nanoOverAllParams)OIS.readObject());
                OwnerProject.setOutputProperties((outputProperties)OIS.readObject());
                OwnerProject.VAXIS = (NanoAxis2D)OIS.readObject();
                OwnerProject.HAXIS = (NanoAxis2D)OIS.readObject();
                OwnerProject.setCurrentEcran((NanoEcran2D)OIS.readObject());
                OIS.close();
                FIS.close();
                // OpenFile changes only after every read succeeds, so a failed load keeps the
                // previous save target.
                OpenFile = selected;
            }
            catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(OwnerProject, "Incorect file format !");
                System.err.println("Read error");
                return false;
            }
            catch (IOException ex) {
            JOptionPane.showMessageDialog(OwnerProject, "Incorect file format !");
            System.err.println("Open stream exception" + ex.toString() + " >" + ex.getLocalizedMessage());
            return false;
            }
            catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(OwnerProject, "Incorect file format !");
            System.err.println("Incorect file format");
            return false;
                }
            finally {
                // Runs on every path, including the early returns in the catch blocks; closing an
                // already closed stream has no effect.
                try { if (FIS != null) FIS.close(); } catch (IOException ex) {}
            }
                return true;
    }

  /**
   * Clears OpenFile so save must ask for a file; on cancel save restores the old target from Copy,
   * otherwise the chosen file becomes the new OpenFile.
   */
  public void saveAs()
  {
    Copy = OpenFile;
    OpenFile = null;
    save();
    Copy = null;
  }
  
  /**
   * Same as saveAs, but for the ".in" text target OpenFileIN and saveInputFile.
   */
  public void saveAsInput()
  {
    Copy = OpenFileIN;
    OpenFileIN = null;
    saveInputFile();
    Copy = null;
  }  
  
  public void save()
  {
      // The dialog appears only when no target is remembered.
      if (OpenFile == null)
      {
        JFileChooser FCH = new JFileChooser();
        if (lastLocation != null) FCH.setCurrentDirectory(lastLocation);
        FCH.addChoosableFileFilter(new nanoFileFilter(".nano", "Input device file (*.nano)"));
        int rez = FCH.showSaveDialog(OwnerProject);
        if(rez == JFileChooser.CANCEL_OPTION)
        {
          // Restores the target parked by saveAs; outside saveAs Copy is null, so OpenFile stays
          // null.
          OpenFile = Copy;
          return;
        }
        lastLocation = FCH.getCurrentDirectory();
        OpenFile = FCH.getSelectedFile().getAbsoluteFile();
        // Appends ".nano" unless the name already ends with it: "run" becomes "run.nano",
        // "run.txt" becomes "run.txt.nano", "run.nano" is kept.
        int point = OpenFile.getName().lastIndexOf('.');
        if ((point == -1) ||  (!OpenFile.getName().substring(point).equals(".nano")))
                  OpenFile = new File(OpenFile.getPath() + ".nano");
      }
    FileOutputStream FOS = null;
    try
    {
      FOS = new FileOutputStream(OpenFile);
      ObjectWriter    OOS = new ObjectWriter(FOS);
      // nanoOverAllParameters
      OOS.writeObject(OwnerProject.getOverAllProperties());
      // outputs
      OOS.writeObject(OwnerProject.getOutputProperties());
      // axis
      OOS.writeObject(OwnerProject.VAXIS);
      OOS.writeObject(OwnerProject.HAXIS);
      // current ecran
      OOS.writeObject(ValneTo.nanoEcran);
      OOS.close();
      FOS.close();
    }
    catch(FileNotFoundException ex) {System.err.println("Open file exception" + ex); JOptionPane.showMessageDialog(OwnerProject, "The file could not be saved !");}
    catch(IOException ec) {System.err.println("Open stream exception" + ec  + "  " + ec.getLocalizedMessage()); JOptionPane.showMessageDialog(OwnerProject, "The file could not be saved !");}
    finally {
      try { if (FOS != null) FOS.close(); } catch (IOException ex) {}
    }
  }

  public void saveInputFile()
  {
    if (OpenFileIN == null)
    {
      JFileChooser FCH = new JFileChooser();
      if (lastLocation != null) FCH.setCurrentDirectory(lastLocation);
      FCH.addChoosableFileFilter(new nanoFileFilter(".in", "Input file (*.in)"));
      int rez = FCH.showSaveDialog(OwnerProject);
      if(rez == JFileChooser.CANCEL_OPTION)
      {
        OpenFileIN = Copy;
        return;
      }
        lastLocation = FCH.getCurrentDirectory();
        OpenFileIN = FCH.getSelectedFile().getAbsoluteFile();
        int point = OpenFileIN.getName().lastIndexOf('.');
        // Same extension rule with ".in": "deck" becomes "deck.in", "deck.in" is kept.
        if ((point == -1) ||  (!OpenFileIN.getName().substring(point).equals(".in")))
                  OpenFileIN = new File(OpenFileIN.getPath() + ".in");
    }
    FileOutputStream FOS = null;
    try
    {
      FOS = new FileOutputStream(OpenFileIN);
      OutputStreamWriter    W = new OutputStreamWriter(FOS);
      // The whole text is generated before writing starts; closing the writer also closes FOS.
      W.write(OwnerProject.GenerateInputFile());
      W.flush();
      W.close();
      FOS.close();
    }
    catch(FileNotFoundException ex) {System.err.println("Open file exception" + ex); JOptionPane.showMessageDialog(OwnerProject, "The file could not be saved !");}
    catch(IOException ec) {System.err.println("Open stream exception" + ec + "  " + ec.getLocalizedMessage()); JOptionPane.showMessageDialog(OwnerProject, "The file could not be saved !");}
    finally {
      try { if (FOS != null) FOS.close(); } catch (IOException ex) {}
    }
  }

 /**
  * Lists directories plus files whose name ends with the given extension.
  */
 static class nanoFileFilter extends javax.swing.filechooser.FileFilter
  {
    private String    filter;
    private String    Description;
    public nanoFileFilter(String ext, String desc)
    {
      super();
      filter = ext;
      Description = desc;
    }

    public boolean accept(File f)
    {
      // Directories always pass so the user can navigate into them.
      if (f.isDirectory()) return true;
        String fname= f.getName();
        if (fname.lastIndexOf('.') == -1) return false;
        // Compares from the last dot on, case-sensitively: "a.nano" passes, while "a.NANO" and
        // "nano" do not.
        return (fname.substring(fname.lastIndexOf('.')).equals(filter));
    }

    public String getDescription()
    {
      return Description;
    }
  }
}
