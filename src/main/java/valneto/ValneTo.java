/*
 * Runs a Swing editor for a 2D device: a drawing view in a scroll pane framed by two axes, a
 * properties panel, toolbars, and a second tab that shows the generated input file. The device
 * state (drawing, properties, overall and output parameters, menus) sits in static fields. The
 * constructor builds only actions and menus. The editing view comes from the inner setUp class,
 * which reads the drawing, properties and axes, so newNanoEcran creates those before running it.
 * Picking the second tab turns the device into XML with xmlFileGenerator, and NanoFileGenerator
 * shows the result.
 */
package valneto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import valneto.classes.GridView2D;
import valneto.classes.NanoActions;
import valneto.classes.NanoAxis2D;
import valneto.classes.NanoEcran2D;
import valneto.classes.NanoFileGenerator;
import valneto.classes.NanoLayer2D;
import valneto.classes.NanoMenu;
import valneto.classes.nanoAlignBar;
import valneto.classes.nanoLoader;
import valneto.classes.nanoLog;
import valneto.classes.nanoOverAllParams;
import valneto.classes.nanoPopUpMenu;
import valneto.classes.nanoProperties;
import valneto.classes.nanoToolBar;
import valneto.classes.outputProperties;
import valneto.classes.xmlFileGenerator;
import valneto.interfaces.nProperties;

public class ValneTo extends JFrame {
	public static final Font F1 = new Font("Dialog",Font.PLAIN,11);
	public static final Color C1 = new Color(20, 59, 164);			//main color
	public static final Font F2 = new Font("Dialog",Font.PLAIN,10);			
	public static String FILE_SEPARATOR = "\\";

	public static nanoPopUpMenu pMenu = null; 
	public static NanoEcran2D nanoEcran = null;
	public static nanoProperties properties = null;
	public static nanoOverAllParams OverAllParams;
	public static outputProperties OutputProperties;
	
	public nanoToolBar MainTBar = null;
	public NanoAxis2D HAXIS,VAXIS;
	protected NanoFileGenerator fg = null;
	private xmlFileGenerator xmlg = null;
	/**
	 * setOverAllProperties casts the entry under "OverAll" to PropertyChangeSupport, so that key
	 * must hold one before it is called.
	 */
	public static transient Hashtable CHANGES = new Hashtable();
	
	private JScrollPane SP = null;
	private JPanel contPan,Client;
	private JTabbedPane TP;
	private JPanel BarsPanel;
	
	protected transient NanoActions actions = null;
	public static NanoMenu menu = null;

	public GridView2D grid = null;
	public nanoLoader loader = null;
	
	public ValneTo(){
		super("nextnano3 Device Editor (2D)");
		loader = new nanoLoader(this);
		init();
		this.setSize(new Dimension(800,600));
	}
	public static void main(String arg[]){
		ValneTo np = new ValneTo();
		np.addWindowListener(new WindowAdapter() {
								 public void windowClosing(WindowEvent ev) {
									 // Closing the window ends the whole JVM.
									 System.exit(0);
								 }
							 });
		np.setVisible(true);
	}
	private void init() {
		actions = new NanoActions(this);
		this.menu = new NanoMenu(actions);
		// The menu listens to the actions for property changes.
		actions.addPropertyChangeListener(this.menu);
		setJMenuBar(this.menu);
		pMenu = new nanoPopUpMenu(getActions());
		// LOAD is the only action enabled here; the save and email actions are enabled only once a
		// device is created or loaded.
		actions.getActionByKey("LOAD").setEnabled(true);
		// The scroll pane is created once; each setUp run places this same pane, with its axis
		// headers and corner, into a fresh tab pane.
		SP = new JScrollPane();
	}
	
	public ImageIcon getIcon(String fileName){
		return new ImageIcon(this.getClass().getResource("/valneto/images/"+fileName));
	}
	
	public nanoOverAllParams getOverAllProperties(){return OverAllParams;}
	
	public void setOverAllProperties(nanoOverAllParams p){
		// The project is attached and listeners are told of the new parameters before a new
		// drawing and properties panel are built from them; the axes and the layout are not
		// rebuilt here.
		p.setProject(this);
		OverAllParams = p;
		((PropertyChangeSupport)CHANGES.get("OverAll")).firePropertyChange("OVER_ALL",null,p);
		nanoEcran = NanoEcran2D.getNewInstance(this,OverAllParams);
		properties = new nanoProperties(this);
	}
	
	public outputProperties getOutputProperties(){return OutputProperties;}
	public void setOutputProperties(outputProperties p){OutputProperties = p;}
	/**
	 * If ec holds a layer, its first layer becomes the active and selected one.
	 */
	public void setCurrentEcran(NanoEcran2D ec){
		// The layers of ec are copied into the existing drawing, so nanoEcran must already exist.
		nanoEcran.setLayers(ec.Layers);
		if (ec.Layers.size() > 0){
			((NanoLayer2D)ec.Layers.elementAt(0)).isActive = true;
			nanoEcran.setActiveLayer(((NanoLayer2D)ec.Layers.elementAt(0)));
			properties.selectLayer(0);
		}
		SP.setViewportView(nanoEcran);
		nanoEcran.updateOutput();
		// The layout is rebuilt so the toolbar's enabled state follows the new layer count.
		new setUp(this).run();
	}
	public void updateAxis(){
		HAXIS.repaint();
		VAXIS.repaint();
	}
	
	public int showDialog(String title,nProperties[] contains){
		Object[] Message = new Object[1];
		JTabbedPane tp = null;
		// contains[0] must be non-null. If its editor is exactly a JTabbedPane, that pane hosts
		// the dialog and count starts at 1, so entry 0 is not added twice. Otherwise every entry
		// from 0 is added as a tab, which calls edit() on entry 0 a second time.
		Container c = contains[0].edit();
		int count = 0;
		// The exact class name is compared, so a subclass of JTabbedPane takes the else branch.
		if(c.getClass().getName().equals("javax.swing.JTabbedPane")){
			tp = (JTabbedPane)c;
			count = 1;
		}
		else{
			tp = new JTabbedPane();
			tp.setForeground(C1);
			tp.setFont(F1);
		}
		tp.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		for(;count < contains.length;count++)
			if(contains[count] != null)	
				tp.addTab(contains[count].getTitle(),contains[count].edit());
		Message[0] = tp;
		String[] Buttons = {"Ok","Cancel"};
		int rez = JOptionPane.showOptionDialog(this,Message,title,JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,Buttons,Buttons[0]);
		// YES_OPTION is 0, the index of "Ok" in Buttons, so Ok applies every entry. Cancel (1) or
		// closing (-1) cancels them. The chosen index is returned either way.
		if(rez == JOptionPane.YES_OPTION){
			for(int i = 0;i < contains.length;i++){
				if(contains[i] != null)
					contains[i].applyUpdates();
			}
		return rez;
		}
		else{
			for(int i = 0;i < contains.length;i++){
				if(contains[i] != null)
					contains[i].cancelUpdates();
			}
			return rez;
		}
	}
	/**
	 * Cancel, or closing the save prompt, keeps the current device, as does Yes when its file
	 * chooser is cancelled; No discards it without saving.
	 */
	public void newNanoEcran(){
		int rez;
		if(nanoEcran != null){
			rez = JOptionPane.showConfirmDialog(this,"Save changes ?","Input device",JOptionPane.YES_NO_CANCEL_OPTION);
			if(rez == JOptionPane.CANCEL_OPTION || rez == JOptionPane.CLOSED_OPTION)return;
			if(rez == JOptionPane.YES_OPTION){
				saveToFile();
				if(loader.OpenFile == null)return;
			}
		}
		nanoOverAllParams params = new nanoOverAllParams(this);
		// A nonzero result from init() abandons the new device; the open one stays as it was.
		if(params.init() == 0){
			loader.OpenFile = null;
			loader.OpenFileIN = null;
			OverAllParams = params;
			nanoEcran = NanoEcran2D.getNewInstance(this,OverAllParams);
			SP.setViewportView(nanoEcran);
			properties = new nanoProperties(this);
			HAXIS = new NanoAxis2D(NanoAxis2D.HORIZONTAL);
			VAXIS = new NanoAxis2D(NanoAxis2D.VERTICAL);
			new setUp(this).run();
			// The output settings are reset to defaults for the new device.
			OutputProperties = new outputProperties();
			actions.getActionByKey("SAVE").setEnabled(true);
			actions.getActionByKey("SAVE_INPUT").setEnabled(true);
			actions.getActionByKey("SAVE_AS").setEnabled(true);
			actions.getActionByKey("SAVE_AS_INPUT").setEnabled(true);
			actions.getActionByKey("EMAIL").setEnabled(true);
		}
		// This only asks the JVM to collect what the old device left behind.
		Runtime.getRuntime().gc();
	}

	
	public int getTabIndex(){
		return TP.getSelectedIndex();
	}
	
	public void showTabAt(int index){
		TP.setSelectedIndex(index);
	}
	
	public NanoActions getActions(){return actions;}
	
	public String GenerateInputFile(){
		// Images and grid lists are cleared before the XML is built; xmlg and fg are set only in
		// setUp.run, so this needs a prior run.
		nanoEcran.freeImages();
		nanoEcran.H_GRID.clear();
		nanoEcran.V_GRID.clear();
		// The order of these calls sets the order of the sections in the XML text.
		xmlg.init();
		xmlg.putOverAll(OverAllParams);
		xmlg.parse(nanoEcran.Layers);
		xmlg.putRegions();
		xmlg.putGridSpecification(OverAllParams,nanoEcran);
		xmlg.putClusters();
		xmlg.putOutputParams(OutputProperties);
		// getBytes uses the platform default charset.
		fg.generate(new ByteArrayInputStream(xmlg.getText().getBytes()));
		return fg.getAsText();
	}
	
	public void loadFromFile(){
		if(loader.load()){
		actions.getActionByKey("SAVE").setEnabled(true);
		actions.getActionByKey("SAVE_INPUT").setEnabled(true);
		actions.getActionByKey("SAVE_AS").setEnabled(true);
		actions.getActionByKey("SAVE_AS_INPUT").setEnabled(true);
		actions.getActionByKey("EMAIL").setEnabled(true);
		}
	}
	
	public void saveToFile(){loader.save();} 
	
	public nanoLog getLog(){
		return fg.getLog();
	}
	
	public void setHorizontalAxis(NanoAxis2D ax){
		SP.setColumnHeaderView(ax);
		// Each axis tells the other axis, the properties panel and the drawing about its changes.
		ax.addPropertyChangeListener(this.VAXIS);
		ax.addPropertyChangeListener(this.properties);
		ax.addPropertyChangeListener(this.nanoEcran);
		this.HAXIS = ax;
	}	
	
	public void setVerticalAxis(NanoAxis2D ax){
		// This mirrors setHorizontalAxis for the row header.
		SP.setRowHeaderView(ax);
		ax.addPropertyChangeListener(this.HAXIS);
		ax.addPropertyChangeListener(this.properties);
		ax.addPropertyChangeListener(this.nanoEcran);
		this.VAXIS = ax;
	}
	
	class setUp {
		private ValneTo OwnerProject;
		public setUp(ValneTo np){
			OwnerProject = np;
		}
		public void run(){
			// The old content panel is emptied before a new one replaces it.
			if(contPan != null)
				contPan.removeAll();
			contPan = new JPanel();
			Client = new JPanel(new BorderLayout());
			TP = new JTabbedPane();
			TP.setFont(F1);
			BarsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,0));
			MainTBar = new nanoToolBar(OwnerProject);
			// The toolbar stays disabled unless the drawing has at least one layer, which is
			// checked at the end of run.
			MainTBar.setEnabled(false);
			BarsPanel.add(MainTBar);
			// The previous grid view is unregistered so it stops getting action events once it is
			// replaced.
			if(grid != null) actions.removePropertyChangeListener(grid);
			grid = new GridView2D(nanoEcran);
			actions.addPropertyChangeListener(grid);
			BarsPanel.add(grid);
			nanoAlignBar temp;
			BarsPanel.add((temp = new nanoAlignBar(OwnerProject)).getAlignBar());
			// The align bar's commands are also added to the menu bar.
			menu.addCommandsMenu(temp.getMenu());
		
			contPan.setLayout(new BorderLayout());
			Client.add(BarsPanel,BorderLayout.NORTH);
			contPan.add(properties,BorderLayout.EAST);
			setHorizontalAxis(HAXIS);
			setVerticalAxis(VAXIS);
			JButton corner = new JButton();
			corner.setAction(actions.getActionByKey("ZOOM"));
			corner.setText("");
			corner.setMargin(new Insets(0,0,0,0));
			corner.setIcon(OwnerProject.getIcon("zoom.gif"));
			corner.setFocusPainted(false);
			corner.setToolTipText("Change editor scale");
			SP.setCorner("UPPER_LEFT_CORNER",corner);
			TP.addTab("<html><U>C</U>omposite</html>",SP);
			// Both generators are recreated on each run, so GenerateInputFile always writes into
			// the tab now shown.
			TP.addTab("<html><U>I</U>nput file</html>",fg = new NanoFileGenerator());
			xmlg = new xmlFileGenerator(OwnerProject);
			TP.addChangeListener(new ChangeListener(){
									 public void stateChanged(ChangeEvent ev){
										 JTabbedPane s = (JTabbedPane)ev.getSource();
										 // Index 1 is the "Input file" tab, so its text is rebuilt
										 // each time it is selected.
										 if(s.getSelectedIndex() == 1)
											 GenerateInputFile();
									 }
			});
			TP.setFocusable(false);
			Client.add(TP,BorderLayout.CENTER);
			contPan.add(Client,BorderLayout.CENTER);
			// The whole frame content is swapped for the new panel.
			OwnerProject.setContentPane(contPan);
			TP.revalidate();
			if(nanoEcran.Layers.size() >= 1) 
				MainTBar.setEnabled(true);
		}
		
	}
}
