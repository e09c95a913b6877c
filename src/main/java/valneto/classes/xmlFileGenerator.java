/*
 * Builds the XML input file for a simulation as one growing text buffer, using the project's
 * overall parameters, drawn layers, grid and output settings. Each step is reported to the
 * project's log as a "LOG_MSG" property change. init must run first, because it creates the buffer
 * and opens the root element. putOverAll, putGridSpecification and putOutputParams append text
 * directly, while parse only fills per-section accumulators that putRegions and putClusters later
 * wrap in their section tags. putOutputParams writes the closing root tag, so it comes last, and
 * getText then returns the finished document.
 */
package valneto.classes;

import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Vector;

import valneto.ValneTo;
import valneto.interfaces.nanoFigura;

/*   
    This class is responsible for generating the xml file used by the solvers
    The entire text which will be saved is stored in contains field but the functionality of building it 
      is splited in all different methods which add different parts to the text
*/
public class xmlFileGenerator { 
  /**
   * Holds the region entries from MATERIAL layers, filled by parse and written by putRegions. It
   * is a StringBuffer so that init can empty it in place with delete.
   */
  private StringBuffer regions=new StringBuffer();
  /**
   * The string fields from here to alloy_function are per-section accumulators. parse appends one
   * entry per layer or figure with +=, init resets them to empty, and putClusters writes each
   * non-empty one inside its section tag. An empty accumulator means the whole section is left out
   * of the file.
   */
  private String region_cluster="";
  private String material="";
  private String poisson_bounds="";
  private String sweep_voltage="";
  private String doping_function="";
  private String impurity_parameters="";
  /**
   * Holds the quantum region entries from QUANTUM layers. Like regions, init empties it in place,
   * and putClusters writes it only when it is not empty.
   */
  private StringBuffer quantum_regions=new StringBuffer();
  private String quantum_cluster="";
  private String quantum_model_electrons="";
  private String quantum_model_holes="";
  private String alloy_function="";
  /**
   * Holds the document being built. It stays null until init runs, so every put method and getText
   * depend on init having been called first.
   */
  StringBuffer contains;
  /**
   * Sends the log messages. Because the field is transient, default Java serialization of this
   * object leaves it out.
   */
  private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);  
  private ValneTo OwnerProject;
  /**
   * These counters are reset by parse, not by init. region_number ends up as the value returned by
   * the last material figure's getAsText call, and region_priority is the number the next material
   * layer's cluster and material will get. putClusters reads both after parse to number the extra
   * rest-area cluster.
   */
  private int region_number=1;
  /**
   * Numbers the next quantum layer's cluster, and the electron and hole models of that layer point
   * at it; parse raises it once per quantum layer.
   */
  private int cluster_number=1;
  private int region_priority=1;
  /**
   * Package-private, unlike the other counters. parse resets it to 1 and then sets it to the value
   * each quantum figure's getAsText returns.
   */
  int quantum_region_number=1;
  /**
   * Stays true until parse finds a material figure whose box covers the whole domain. putClusters
   * adds the rest-area cluster and material only while it is still true.
   */
  private boolean hasDefaultRegion=true;
  
  public xmlFileGenerator(ValneTo NP) {
     // The project is kept for later lookups of its log, its overall properties and its default
     // material.
     OwnerProject=NP;
     // Registers the project's log as a listener so that every LOG_MSG fired here reaches it. Each
     // message is fired with a null old value, so PropertyChangeSupport delivers it even when the
     // same text is sent twice in a row.
     changes.addPropertyChangeListener(NP.getLog());
  }

  /**
   * This method returns the entire text to be saved in the xml
   * file
   */
  public String getText(){
    // Returns the buffer as it stands. Called before init it throws NullPointerException, and
    // called before putOutputParams the root element is still open.
    return contains.toString();
  }

  /**
   * This method initialize the generator by cleaning the fields from previous use
   */
  public void init(){
    // Clears the log before the first message of a new run, so messages from an earlier generation
    // are gone before this one starts.
    OwnerProject.getLog().clear();
    changes.firePropertyChange("LOG_MSG",null,"Start parsing ... ");
    // A fresh buffer discards any earlier document. The accumulators below are reset so that parse
    // can append to them starting from empty.
    contains=new StringBuffer();
    region_cluster="";
    material="";
    poisson_bounds="";
    sweep_voltage="";
    doping_function="";
    impurity_parameters="";
    // The two StringBuffer accumulators are emptied in place with delete instead of being replaced
    // by new objects.
    quantum_regions.delete(0,quantum_regions.length());
    regions.delete(0,regions.length());
    quantum_cluster="";
    quantum_model_electrons="";
    quantum_model_holes="";
    alloy_function="";
    // Set back to true so each run assumes a rest area exists until parse sees a figure that
    // covers the whole domain.
    hasDefaultRegion=true;
    // The XML declaration and the opening root tag come first; putOutputParams writes the matching
    // closing tag at the very end.
    contains.append("<?xml version=\"1.0\" ?>\n");
    contains.append("<xml_nano>\n");
  }


   /**
    * Appends the overall simulation settings in a fixed order: dimension and orientation, domain
    * coordinates, lattice temperature and flow control, then the strain minimization model and the
    * magnetic field when present. Explanatory blocks sit inside comments elements whose lines
    * start and end with '!'. Banner lines come from buildComment with t set to 1, which centers a
    * title inside a run of dashes.
    */
   public void putOverAll(nanoOverAllParams params ){  
       changes.firePropertyChange("LOG_MSG",null,"Overall parameters");
     // buildComment returns the dash line with the title centered in it, and the '!' added before
     // and after frame it the same way the fixed explanatory lines are framed.
     contains.append(new StringBuffer("<comments>\n!").append(buildComment("OVERALL SIMULATION PARAMETERS",1)).append("!\n</comments>").toString());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
     contains.append("! orientation specifies the axes which are simulated                               !\n");
     contains.append("! e.g. in 2D, 0 1 1 means along YZ axis                                            !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>\n");
     contains.append("<_simulation-dimension spaces = \"11\">");    
     // The dimension is always written as 2; only the orientation text depends on the plane chosen
     // in params.
     contains.append("\n\t<dimension> 2 </dimension>");
     // The plane name fills both the orientation here and the domain-type and grid-type entries
     // later, so all three always agree.
     contains.append(new StringBuffer("\n\t<orientation> ").append(params.getPlaneName()).append(" </orientation>").toString());
     contains.append("\n</_simulation-dimension>\n");
     changes.firePropertyChange("LOG_MSG",null,"\t$simulation-dimensions has been added");
     contains.append(new StringBuffer("<comments>\n!").append(buildComment("",1)).append("!\n").toString());
     contains.append("! The domain type in 2D usually is 0 1 1 which means that the simulated            !\n");
     contains.append("! dimension is the 0 0 1 axis.                                                     !\n");
     contains.append("! z-coordinates and y-coordinates specify the size of the simulated region in [nm].!\n");
     contains.append("! pseudomorphic-on specifies the substrate material and therefore                  !\n");
     contains.append("! determines strain.                                                               !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>\n");
     // When the user comment is marked included, its text is framed by a start banner and an end
     // banner built by buildComment. Every user comment block in this class follows the same
     // pattern.
     if(params.getDomainCoordinates().getComment().isIncluded()){
       contains.append(new StringBuffer("<comments>\n!").append(buildComment("User comments for domain coordinates",1)).append("!\n").toString());
       contains.append(params.getDomainCoordinates().getComment().getAsText());
       contains.append(new StringBuffer("!").append(buildComment("End user comments for domain coordinates",1)).append("!\n</comments>").toString());
     }
     contains.append("\n<_domain-coordinates spaces = \"18\">");
     contains.append(new StringBuffer("\n\t<domain-type> ").append(params.getPlaneName()).append(" </domain-type>\n").toString());
     // The element name is the horizontal axis name plus "-coordinates", and the minimum and
     // maximum x values are each followed by the suffix d0. With a minimum m and a maximum M, the
     // body reads "md0 Md0".
     contains.append(new StringBuffer("\t<").append(params.getHAxisName()).append("-coordinates> ").append(params.getMin().getX()).append("d0 ").append(params.getMax().getX()).append("d0 </").append(params.getHAxisName()).append("-coordinates>").toString());  
     // The vertical axis uses the y values of the same minimum and maximum points, under the
     // vertical axis name.
     contains.append(new StringBuffer("\n\t<").append(params.getVAxisName()).append("-coordinates> ").append(params.getMin().getY()).append("d0 ").append(params.getMax().getY()).append("d0 </").append(params.getVAxisName()).append("-coordinates>").toString()); 
     // Any further domain settings come as ready-made text from the domain coordinates object,
     // which also supplies the log line fired once the element is closed.
     contains.append(params.getDomainCoordinates().getAsText()); 
     contains.append("\n</_domain-coordinates>\n"); 
     changes.firePropertyChange("LOG_MSG",null,params.getDomainCoordinates().getLogText());
     contains.append(new StringBuffer("<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString()); 
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString()); 
     contains.append("\n<_global-parameters>"); 
     // The temperature text from params is written as is, on the same line as the opening tag of
     // the global parameters element, because no newline comes before it.
     contains.append(new StringBuffer("\t<lattice-temperature comment=\"[k]\"> ").append(params.getLaticeTempAsText()).append(" </lattice-temperature>").toString());
     contains.append("\n</_global-parameters>"); 
     changes.firePropertyChange("LOG_MSG",null,"\t$lattice-temperature has been added");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());   
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
     contains.append("! Flow control is the possibility to control the actual computation.               !\n");
     contains.append("! Sometimes it is faster to first calculate the potential classically and          !\n");
     contains.append("! after that do the Schroedinger.                                                  !\n");
     contains.append("! For kp solution it is almost impossible to calculate current because of          !\n");
     contains.append("! the amount of time needed. So a solution is to take a classical solution         !\n");
     contains.append("! first (scheme 4), save the data in raw-data-output and then take scheme 3 !      !\n");
     contains.append("! to read in data and solve kp.                                                    !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! flow-scheme 1:  1. calculate nonlinear Poisson classically                       !\n");
     contains.append("!                 2. calculate current classically                                 !\n");
     contains.append("!                 3. calculate nonlinear Poisson as specified in input             !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! flow-scheme 2:                                                                   !\n");
     contains.append("!                 1. calculate nonlinear Poisson as specified in input             !\n");
     contains.append("!                 2. calculate current as specified in input                       !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! flow-scheme 3:                                                                   !\n");
     contains.append("!                 1. read in potentials and Fermi levels                           !\n");
     contains.append("!                 2. calculate eigenfunctions as specified in input                !\n");
     contains.append("!                   (you have to specify the correct name of the directory)        !\n");
     contains.append("! flow-scheme 4:                                                                   !\n");
     contains.append("!                 1. calculate nonlinear Poisson classically                       !\n");
     contains.append("!                 2. calculate current classically                                 !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");   
     if(params.getFlowControlProperties().getComment().isIncluded()){
       contains.append(new StringBuffer("<comments>\n!").append(buildComment("User comments for flow control",1)).append("!\n").toString());
       contains.append(params.getFlowControlProperties().getComment().getAsText());
       contains.append(new StringBuffer("!").append(buildComment("End user comments for flow control",1)).append("!\n</comments>").toString());
     }   
     contains.append("<_simulation-flow-control spaces = \"18\">"); 
     // The flow control object supplies the whole element body. Its strain minimization model,
     // when not null, gets its own element right after it.
     contains.append(params.getFlowControlProperties().getAsText()); 
     contains.append("\n</_simulation-flow-control>"); 
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     if(params.getFlowControlProperties().getStrainMinModel()!=null){
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
       contains.append("\n<_strain-minimization-model spaces = \"24\">");
       contains.append(params.getFlowControlProperties().getStrainMinModel().getAsText()); 
       contains.append("\n</_strain-minimization-model>");
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());   
     }
     // The field object is tested for null before getAsText is called on it. A field whose text is
     // null is left out entirely, including its user comment block.
     if(params.getMagneticField()!=null && params.getMagneticField().getAsText()!=null){
       if(params.getMagneticField().getComment().isIncluded()){
         contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for magnetic field",1)).append("!\n").toString());
         contains.append(params.getMagneticField().getComment().getAsText());
         contains.append(new StringBuffer("!").append(buildComment("End user comments for magnetic field",1)).append("!\n</comments>").toString());
       }   
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
       contains.append("\n<_magnetic-field spaces = \"24\">");   
       contains.append(params.getMagneticField().getAsText()); 
       contains.append("\n</_magnetic-field>");  
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     }  
    
     // The closing banner ends the overall section. The grid is written separately by
     // putGridSpecification.
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END OVERALL SIMULATION PARAMETERS",1)).append("!\n</comments>").toString());
     
  }


   
  /**
   * Walks the layers in vector order, casting each one to NanoLayer2D. For each layer it first
   * handles the figures one by one and then adds the layer-level entries. Numbers come from
   * counters in order of appearance, so reordering the layers renumbers regions, clusters,
   * materials, doping functions and impurities. Output goes only to the accumulators and counters,
   * never to the document, and entries are appended to whatever is already there, so a second call
   * without init appends a second set of entries.
   */
  public void parse(Vector layers){
    // Collect the regions of all layers:
    //    material regions, doping and impurities, quantum regions
    changes.firePropertyChange("LOG_MSG",null,"Material regions");
    // The counters restart at 1 on each call. region_number and region_priority are fields because
    // putClusters reads their final values afterwards.
    region_number=1;
    region_priority=1;
    // Passed to each figure's getAsText and then written as the current layer's region-numbers
    // list in its material or quantum cluster entry.
    StringBuffer region_numbers=new StringBuffer();
    // Local counters: Poisson clusters count Poisson material layers, doping functions count
    // doping figures, and impurities count doping layers. Electron and hole model numbers count
    // quantum layers with non-empty electron or hole text.
    int poisson_cluster_number=1;
    int doping_function_number=1;
    int impurity_number=1;
    quantum_region_number=1;
    cluster_number=1;
    int electron_number=1;
    int hole_number=1;
    for(int i=0;i<layers.size();i++){
      NanoLayer2D layer=(NanoLayer2D)layers.elementAt(i);
      // Emptied at the start of each layer, so a cluster entry holds only what this layer's
      // figures put into it.
      region_numbers.delete(0,region_numbers.length());
      for(int j=0;j<layer.Images.size();j++){
        ((nanoFigura)layer.Images.elementAt(j)).updateGrid();
        // A MATERIAL layer feeds regions, clusters and materials, a DOPING layer doping and
        // impurities, and a QUANTUM layer quantum regions, clusters and models. Any other type
        // adds nothing.
        if(layer.getLayerType()==NanoLayer2D.MATERIAL){
          nanoFigura figure=(nanoFigura)layer.Images.elementAt(j);
          regions.append("\n<region>");
          // getAsText writes the figure's region text into regions and returns a number that
          // becomes the region_number handed to the next material figure. It also receives
          // region_priority, which is the current material layer's number, and the shared
          // region_numbers buffer.
          region_number=figure.getAsText(region_number,regions,region_priority,region_numbers);
          regions.append("\n</region>\n");
          // The figure bounds are in screen units; multiplying by the screen's X and Y units turns
          // them into domain lengths.
          double x=figure.getBounds().getX()*ValneTo.nanoEcran.getXUnit();
          double w=figure.getBounds().getWidth()*ValneTo.nanoEcran.getXUnit();
          double h=figure.getBounds().getHeight()*ValneTo.nanoEcran.getYUnit();
          
          // This formula flips the vertical axis: the domain bottom edge is maxY minus the scaled
          // top minus the height. With maxY 100, a scaled top of 10 and a height of 20, y is 70
          // and the figure spans 70 to 90.
          double y=OwnerProject.getOverAllProperties().getMaxY()-(figure.getBounds().getY()*ValneTo.nanoEcran.getYUnit())-h;
          // The flag, set again by init, becomes false once any material figure's box matches the
          // whole domain exactly, from 0 to getMaxX() and from 0 to getMaxY(). The comparison is
          // exact on doubles, so a box that misses the edge by rounding still counts as leaving a
          // rest area. putClusters reads the flag to decide whether to add a cluster and a
          // material for that rest area.
          hasDefaultRegion=hasDefaultRegion && !((x==0) && (y==0) && ((x+w)==OwnerProject.getOverAllProperties().getMaxX()) && ((y+h)==OwnerProject.getOverAllProperties().getMaxY())); 
        }
        else
          if(layer.getLayerType()==NanoLayer2D.DOPING){
            // The user comment block is read only when the region has a doping object. Without
            // one, the entry below is still written, with an empty body between the impurity
            // number and only-region.
            if(((NanoRegion2D)layer.Images.elementAt(j)).getDoping()!=null && ((NanoRegion2D)layer.Images.elementAt(j)).getDoping().getComment().isIncluded()){
              doping_function+=new StringBuffer("<comments>\n!").append(buildComment("User comments for doping function",1)).append("!\n").toString();
              doping_function+=((NanoRegion2D)layer.Images.elementAt(j)).getDoping().getComment().getAsText();
              doping_function+=new StringBuffer("!").append(buildComment("End user comments for doping function",1)).append("!\n</comments>").toString();
            }
            // doping_function_number counts figures across all doping layers. impurity_number
            // stays fixed for every figure of one layer and is raised only after that layer, so
            // each function refers to its own layer's impurity. With two doping layers holding two
            // figures and one figure, functions 1 and 2 name impurity 1 and function 3 names
            // impurity 2.
            doping_function+=new StringBuffer("\n<doping-function>\n\t<doping-function-number> ").append(String.valueOf(doping_function_number++)).append(" </doping-function-number>").append("\n\t<impurity-number> ").append(impurity_number).append(" </impurity-number>").append(((NanoRegion2D)layer.Images.elementAt(j)).getDoping()!=null?((NanoRegion2D)layer.Images.elementAt(j)).getDoping().getAsText():"").append("\n\t<only-region> ").append(((nanoFigura)layer.Images.elementAt(j)).coordinateToString()).append(" </only-region>").append("\n</doping-function>").toString();
          }else 
            if(layer.getLayerType()==NanoLayer2D.QUANTUM){
               nanoFigura figure=(nanoFigura)layer.Images.elementAt(j);
               quantum_regions.append("\n<quantum-region>\n");
               // Quantum figures keep their own running number but share region_numbers. They also
               // receive region_priority, which at this point is one more than the number of
               // material layers already handled.
               quantum_region_number=figure.getAsText(quantum_region_number,quantum_regions,region_priority,region_numbers);
               quantum_regions.append("\n</quantum-region>\n");
            }
       }  
       // Layer-level entries are added only after all figures of the layer, so region_numbers is
       // complete when the cluster entries below use it.
       if(layer.getLayerType()==NanoLayer2D.MATERIAL){
         if(layer.isPoisson()){
       	   if(layer.getPoissonProperties().getComment().isIncluded()) {
             poisson_bounds+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for poisson bounds",1)).append("!\n").toString();
             poisson_bounds+=layer.getPoissonProperties().getComment().getAsText();
             poisson_bounds+=new StringBuffer("!").append(buildComment("End user comments for poisson bounds",1)).append("!\n</comments>").toString();          
           }
       	    // Each Poisson material layer gets the next Poisson cluster number and points to its
       	    // material cluster through region_priority. If the first material layer has no Poisson
       	    // settings and the second has, the entry is Poisson cluster 1 with region cluster 2.
       	    poisson_bounds+=new StringBuffer("\n\n\t<poisson-cluster-number> ").append(poisson_cluster_number++).append(" </poisson-cluster-number>").append("\n\t<region-cluster-number> ").append(region_priority).append(" </region-cluster-number>").append(layer.getPoissonProperties().getAsText()).toString();
       	    // A sweep is written only when its text is non-empty. poisson_cluster_number minus 1
       	    // is the number the entry above just used, because that counter was post-incremented.
       	    if(!layer.getPoissonProperties().getSweepVoltage().getAsText().equals("")){
               sweep_voltage+=new StringBuffer("\n\t<sweep-active> yes  </sweep-active>").append("\n\t<poisson-cluster-number> ").append(poisson_cluster_number-1).append(" </poisson-cluster-number>").append(layer.getPoissonProperties().getSweepVoltage().getAsText()).toString();
       	       }
         }      
         
	 if(layer.getProperties().getComment().isIncluded()) {
           region_cluster+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for material cluster",1)).append("!\n").toString();
           region_cluster+=layer.getProperties().getComment().getAsText();
           region_cluster+=new StringBuffer("!").append(buildComment("End user comments for material cluster",1)).append("!\n</comments>").toString();
         }
	 // The cluster and the material share the layer's region_priority number, so material k is
	 // assigned to cluster k, which holds every region listed for that layer.
	 region_cluster+=new StringBuffer("\n<cluster>\n\t<cluster-number> ").append(region_priority).append(" </cluster-number>").append("\n\t<region-numbers> ").append(region_numbers).append(" </region-numbers>\n</cluster>\n").toString();
         material+=new StringBuffer("\n<material>\n\t<material-number> ").append(region_priority).append(" </material-number>").append(layer.getProperties().getAsText()).append("\n\t<cluster-numbers> ").append(region_priority).append(" </cluster-numbers>\n</material>\n").toString();
	 // An alloy function entry is added only when its text is not null, and it carries the same
	 // material number as the material entry above.
	 if(((materialProperties)layer.getProperties()).getAlloyFunction().getAsText()!=null){
           if(((materialProperties)layer.getProperties()).getAlloyFunction().getComment().isIncluded()) {
             alloy_function+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for alloy function",1)).append("!\n").toString();
             alloy_function+=((materialProperties)layer.getProperties()).getAlloyFunction().getComment().getAsText();
             alloy_function+=new StringBuffer("!").append(buildComment("End user comments for alloy function",1)).append("!\n</comments>").toString();
           }
           alloy_function+=new StringBuffer("\n\t<material-number> ").append(region_priority).append(" </material-number>").append(((materialProperties)layer.getProperties()).getAlloyFunction().getAsText()).toString();
         }
         // Raised only for MATERIAL layers. After the loop it is one more than the number of
         // material layers, which is the number putClusters gives to the rest-area cluster and
         // material.
         region_priority++;
       } else
         if(layer.getLayerType()==NanoLayer2D.DOPING){
           if(layer.getProperties().getComment().isIncluded()) {
             impurity_parameters+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for impurity properties",1)).append("!\n").toString();
             impurity_parameters+=layer.getProperties().getComment().getAsText();
             impurity_parameters+=new StringBuffer("!").append(buildComment("End user comments for impurity properties",1)).append("!\n</comments>").toString();
           }
           // Each doping layer yields one impurity entry carrying the number its figures' doping
           // functions already used; only then does the counter move on.
           impurity_parameters+=new StringBuffer("\n<impurity>\n\t<impurity-number> ").append(impurity_number++).append(" </impurity-number>").append(layer.getProperties().getAsText()).append("\n</impurity>\n").toString();
         } else
           if(layer.getLayerType()==NanoLayer2D.QUANTUM){
           // put clusters for quantum regions
             if(layer.getProperties().getComment().isIncluded()) {
               quantum_cluster+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for quantum cluster",1)).append("!\n").toString();
               quantum_cluster+=layer.getProperties().getComment().getAsText();
               quantum_cluster+=new StringBuffer("!").append(buildComment("End user comments for quantum cluster",1)).append("!\n</comments>").toString();
             }
             // The quantum cluster lists this layer's region numbers and then appends the layer's
             // own properties text inside the cluster element.
             quantum_cluster+=new StringBuffer("\n<cluster>\n\t<cluster-number> ").append(cluster_number).append(" </cluster-number>").append("\n\t<region-numbers> ").append(region_numbers).append(" </region-numbers>").append(layer.getProperties().getAsText()).append("\n</cluster>\n").toString();
             // Electron and hole models are numbered separately and only for layers with non-empty
             // text, but both point at the current cluster_number. If layer A has electrons only
             // and layer B has both, electron model 1 goes to cluster 1, electron model 2 to
             // cluster 2, and hole model 1 to cluster 2.
             if(!((quantumProperties)layer.getProperties()).getElectrons().getAsText().equals("")){
               if(((quantumProperties)layer.getProperties()).getElectrons().getComment().isIncluded()) {
                 quantum_model_electrons+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for quantum model electrons",1)).append("!\n").toString();
                 quantum_model_electrons+=((quantumProperties)layer.getProperties()).getElectrons().getComment().getAsText();
                 quantum_model_electrons+=new StringBuffer("!").append(buildComment("End user comments for  quantum model electrons",1)).append("!\n</comments>").toString();}
                 // The brace that closes the comment block sits at the end of the line above. This
                 // model entry and the counter step therefore run whenever the electron text is
                 // non-empty, whatever the indentation suggests.
                 quantum_model_electrons+=new StringBuffer("\n<model>\n\t<model-number> ").append(electron_number).append(" </model-number>").append("\n\t<cluster-numbers> ").append(cluster_number).append(" </cluster-numbers>").append(((quantumProperties)layer.getProperties()).getElectrons().getAsText()).append("\n</model>\n").toString();
                 electron_number++;
              }
              if(!((quantumProperties)layer.getProperties()).getHoles().getAsText().equals("")){
                 if(((quantumProperties)layer.getProperties()).getHoles().getComment().isIncluded()) {
                   quantum_model_holes+=new StringBuffer("\n<comments>\n!").append(buildComment("User comments for quantum model holes",1)).append("!\n").toString();
                   quantum_model_holes+=((quantumProperties)layer.getProperties()).getHoles().getComment().getAsText();
                   quantum_model_holes+=new StringBuffer("!").append(buildComment("End user comments for  quantum model holes",1)).append("!\n</comments>").toString();}
                   // Holes work the same way: the model entry and the counter step depend only on
                   // the hole text being non-empty, not on the comment flag.
                   quantum_model_holes+=new StringBuffer("\n<model>\n\t<model-number> ").append(hole_number).append(" </model-number>").append("\n\t<cluster-numbers> ").append(cluster_number).append(" </cluster-numbers>").append(((quantumProperties)layer.getProperties()).getHoles().getAsText()).append("\n</model>").toString();
                   hole_number++;
               }
               // Raised once per quantum layer, after both model entries have used its value.
               cluster_number++;
          }  
    }
  }
  
  /**
   * Appends the grid element: the grid type from the plane name, then for each axis its grid line
   * list followed by that axis's extra text from the project's HAXIS or VAXIS object. Before
   * listing, it adds 0 and the domain maximum to ec's H_GRID and V_GRID, so the domain edges are
   * always part of the lists, and these additions stay in ec after the call.
   */
  public void putGridSpecification(nanoOverAllParams params,NanoEcran2D ec){ 
    contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
    contains.append("! For every boundary between regions, there has to exist a grid line. And          !\n");
    contains.append("! between these grid lines there are a certain number of nodes which               !\n");
    contains.append("! determine the resolution of the simulated region. In order to specify            !\n");
    contains.append("! inhomogeneous grids you can use a grid factor different from one. This           !\n");
    contains.append("! means that the distance between each node is increased by this factor            !\n");
    contains.append("! from i to i+1.                                                                   !\n");
    contains.append("!----------------------------------------------------------------------------------!\n</comments>");    
    contains.append("\n<_grid-specification spaces = \"14\">"); 
    contains.append(new StringBuffer("\n\t<grid-type> ").append(params.getPlaneName()).append(" </grid-type>").toString());
    contains.append(new StringBuffer("\n\t<").append(params.getHAxisName()).append("-grid-lines> ").toString());
    ec.H_GRID.add(new Double(0));
    ec.H_GRID.add(new Double(params.getMaxX()));
    ec.V_GRID.add(new Double(0));
    ec.V_GRID.add(new Double(params.getMaxY()));
    // Each value v is written as "vd0 " in the collection's iteration order. With the Double
    // values 0, 5 and 10, the list reads "0.0d0 5.0d0 10.0d0 " before the closing tag.
    Iterator i=ec.H_GRID.iterator();
    String temp="";
    while(i.hasNext()){
      temp+=new StringBuffer().append(i.next()).append("d0 ").toString();
    } 
    contains.append(temp);
    contains.append(new StringBuffer(" </").append(params.getHAxisName()).append("-grid-lines>").toString()); 
    // The axis text comes from the project reached through ec, not from this generator's own
    // OwnerProject field.
    contains.append(ec.OwnerProject.HAXIS.getAsText());
    contains.append(new StringBuffer("\n\t<").append(params.getVAxisName()).append("-grid-lines> ").toString());
    i=ec.V_GRID.iterator();
    temp="";
    while(i.hasNext()){
      temp+=new StringBuffer().append(i.next()).append("d0 ").toString();
    } 
    contains.append(temp);
    contains.append(new StringBuffer(" </").append(params.getVAxisName()).append("-grid-lines>").toString());
    contains.append(ec.OwnerProject.VAXIS.getAsText());
    contains.append("\n</_grid-specification>"); 
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }  
  
  /**
   * Wraps the region entries collected by parse in the regions element with its explanatory block,
   * or logs a warning when parse produced none. The closing banner is appended in both cases, and
   * parse must run first for any regions to appear.
   */
  public void putRegions(){
   if(regions.length()!=0){
     contains.append("\n<comments>\n!****** REGIONS AND CLUSTERS ******************************************************!\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! You specified n regions in the simulation area. If they do not                   !\n");
     contains.append("! completely fill the simulation area, the resulting rest area is                  !\n");
     contains.append("! automatically assigned as region number n+1.                                     !\n");
     contains.append("! So you ALWAYS have one region more than you actually specified (even if          !\n");
     contains.append("! they completely fill the simulation area).                                       !\n");
     contains.append("! We could also set any region to a higher priority which means that it            !\n");
     contains.append("! would be on top of the lower priority region.                                    !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("\n<_regions spaces = \"18\">"); 
     // The accumulator is appended as is; it is not cleared here, only by init.
     contains.append(regions); 
     contains.append("\n</_regions>\n\n"); 
     changes.firePropertyChange("LOG_MSG",null,"\t$regions has been added");
   }else
     changes.firePropertyChange("LOG_MSG",null,"\tWarning: no regions ");
   contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }
  
  /**
   * Appends every section built from parse's accumulators, in a fixed order: region clusters,
   * materials, alloy functions, and Poisson boundaries with fixed current blocks and an optional
   * sweep. Then come doping functions, impurities, quantum regions, quantum clusters and quantum
   * models. Each section is skipped when its accumulator is empty, except the quantum model
   * banners, which are always written. It reads hasDefaultRegion, region_number and
   * region_priority as parse left them.
   */
  public void putClusters(){
   if(region_cluster.length()!=0){  
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
     contains.append("! A cluster is a group of regions. Every region has to belong to a cluster         !\n");
     contains.append("! but a cluster can contain several regions. This is useful if you want to         !\n");
     contains.append("! construct more complicated objects of more regions which have the same           !\n");
     contains.append("! material.                                                                        !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("<_region-cluster spaces = \"14\">");  
     contains.append(region_cluster); 
     // When no figure covered the whole domain, one more cluster is added, numbered
     // region_priority (one past the last material layer) and holding region number region_number
     // as parse left it. With three material layers this is cluster 4.
     if(hasDefaultRegion) contains.append(new StringBuffer("\n<cluster>\n\t<cluster-number> ").append(region_priority).append(" </cluster-number>").append("\n\t<region-numbers> ").append(region_number).append(" </region-numbers>\n</cluster>\n").toString());
     contains.append("</_region-cluster>\n\n");    
     changes.firePropertyChange("LOG_MSG",null,"\t$region-cluster has been added");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END REGIONS AND CLUSTER",1)).append("!\n</comments>").toString());
  }else
    changes.firePropertyChange("LOG_MSG",null,"\tWarninig: no clusters");
   // Materials come one per material layer, so this section appears whenever parse saw a material
   // layer, even one with no figures.
   if(material.length()!=0){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("MATERIALS AND ALLOY PROFILES",1)).append("!\n</comments>").toString());
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
     contains.append("! All materials used in the simulation region are listed here. A material          !\n");
     contains.append("! has to be assigned to each cluster.                                              !\n");
     contains.append("! In the case of alloys an alloy function has to be specified.                     !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("<_material spaces = \"15\">"); 
     contains.append(material); 
     // The matching rest-area material uses the same number, and its name is taken from
     // NanoEcran2D.materials at the index given by the project's default material setting. It is
     // written only when the material section itself is non-empty.
     if(hasDefaultRegion) contains.append(new StringBuffer("\n<material>\n\t<material-number> ").append(region_priority).append(" </material-number> \n\t<material-name>").append(NanoEcran2D.materials.elementAt(OwnerProject.getOverAllProperties().getDefaultMaterial())).append("</material-name>").append("\n\t<cluster-numbers> ").append(region_priority).append(" </cluster-numbers>\n</material>\n").toString());
     contains.append("</_material>\n");
     changes.firePropertyChange("LOG_MSG",null,"\t$material has been added");  
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }else
    changes.firePropertyChange("LOG_MSG",null,"\tWarninig: no materials");
  if(!alloy_function.equals("")){
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
     contains.append("! There are a lot of different functions to get an alloy concentration             !\n");
     contains.append("! profile. They are listed in the database.in file (e.g. linear, constant,         !\n");
     contains.append("! gaussian). They have to be assigned to a material number from above.             !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("<_alloy-function spaces = \"22\">");   
     contains.append(alloy_function); 
     contains.append("</_alloy-function>\n\n");
     changes.firePropertyChange("LOG_MSG",null,"\t$alloy-functions has been added");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }
  // The current blocks depend on Poisson boundaries: without a Poisson layer, none of the current
  // cluster, current model, drift model or sweep sections appear.
  if(!poisson_bounds.equals("")){
     contains.append("\n<comments>\n!***** CURRENT ********************************************************************!\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! For the current we need                                                          !\n");
     contains.append("!                         - contacts (Poisson boundary conditions)                 !\n");
     contains.append("!                         - current regions and clusters                           !\n");
     contains.append("!                         - current models                                         !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
     contains.append("! POISSON BOUNDARY CONDITIONS                                                      !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! In order to apply any voltage to the device you have to define contacts.         !\n");
     contains.append("! This is done by the Poisson boundary conditions.                                 !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! There are mainly two different kinds:                                            !\n");
     contains.append("!     - Schottky (implies a Schottky barrier)                                      !\n");
     contains.append("!     - ohmic (no barrier)                                                         !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! These Poisson clusters are assigned to the region-clusters which should          !\n");
     contains.append("! consist of material metal.                                                       !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! The voltage difference should not be greater than 0.1 V because of               !\n");
     contains.append("! convergence issues. Larger voltages should be calculated stepwise.               !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>\n");
     contains.append("<_poisson-boundary-conditions spaces =\"23\">"); 
     contains.append(poisson_bounds); 
     contains.append("\n</_poisson-boundary-conditions>");
     changes.firePropertyChange("LOG_MSG",null,"\t$poisson-boundary-conditions has been added");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("CURRENT CLUSTERS AND MODELS",1)).append("!\n").toString());
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! To calculate the current flow due to the applied voltage in the Poisson          !\n");
     contains.append("! boundary conditions, one has to specify certain current regions and              !\n");
     contains.append("! clusters analogous to the material and quantum clusters.                         !\n");
     contains.append("! On each cluster one can apply a certain current model (so far only simple        !\n");
     contains.append("! drift-diffusion but there is more to come).                                      !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! It is possible to specify different regions for different current models         !\n");
     contains.append("! but since so far only one model is implemented, you can skip the current         !\n");
     contains.append("! region keyword. By not specifying any region, the whole simulation area          !\n");
     contains.append("! is region number 1. Then a current cluster containing this region 1 has          !\n");
     contains.append("! to be specified. (Keyword $current-region is omitted!)                           !\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("</comments>\n");   
     // The current cluster, current model and drift model are fixed text and do not depend on the
     // drawn layers. Cluster 1 covers region 1, one simple drift model is applied to cluster 1,
     // and one mobility model serves current model 1.
     contains.append("<_current-cluster spaces=\"18\">\n\t");  
     contains.append("<cluster-number> 1 </cluster-number>\n\t");   
     contains.append("<region-numbers> 1 </region-numbers>\n\t");   
     contains.append("<deactivate-cluster> no </deactivate-cluster>\n");  
     contains.append("</_current-cluster>"); 
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>\n").toString());
     contains.append("<_current-models spaces=\"20\">\n\t");  
     contains.append("<model-number> 1 </model-number>\n\t");   
     contains.append("<transport-model-name> simple-drift-model </transport-model-name>\n\t");   
     contains.append("<cluster-numbers> 1 </cluster-numbers>\n\t");   
     contains.append("</_current-models>\n");  
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>\n").toString());
     contains.append("<comments>\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! For drift-diffusion, a mobility is needed.                                       !\n");
     contains.append("! Therefore one has to specify a certain mobility model and provide all            !\n");
     contains.append("! relevant parameters for each material in the system.                             !\n");
     contains.append("! Mobility parameters for all materials contained in the current cluster           !\n");
     contains.append("! have to be present either in the database or in the input file.                  !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! For now, also for the metal contacts, mobility parameters have to exist          !\n");
     contains.append("! although they are not used in the calculation.                                   !\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("</comments>");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
      
     contains.append("\n<_simple-drift-models spaces=\"21\">\n\t"); 
     contains.append("<model-number> 1 </model-number>\n\t"); 
     contains.append("<mobility-model> mobility-model-simba-2 </mobility-model>\n\t"); 
     contains.append("<current-model-numbers> 1 </current-model-numbers>\n\t"); 
     contains.append("</_simple-drift-models>\n");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString()); 
     // The sweep can be non-empty only when Poisson entries exist, because parse adds sweeps only
     // inside its Poisson branch.
     if(!sweep_voltage.equals("")){
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString()); 
      contains.append("<_voltage-sweep spaces = \"23\">");
      contains.append(sweep_voltage); 
      contains.append("\n</_voltage-sweep>\n");
      changes.firePropertyChange("LOG_MSG",null,"\t$voltage-sweep has been added");
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     }
  
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END CURRENT",1)).append("!\n</comments>").toString());
  }
  changes.firePropertyChange("LOG_MSG",null,"Impurity");
  // The END MATERIALS AND ALLOY PROFILES banner is written only here, so it appears only when
  // doping functions exist.
  if(!doping_function.equals("")){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END MATERIALS AND ALLOY PROFILES",1)).append("!\n</comments>").toString());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("DOPING AND IMPURITIES",1)).append("!\n").toString());
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! Here we can put some dopants into our structure and maybe apply some             !\n");
     contains.append("! voltage to see if there is a current.                                            !\n");
     contains.append("! For dopants we need                                                              !\n");
     contains.append("!                     - doping functions                                           !\n");
     contains.append("!                     - impurity parameters                                        !\n");
     contains.append("!----------------------------------------------------------------------------------!\n");
     contains.append("! A doping profile can be specified by the keyword $doping-function.               !\n");
     contains.append("! The doping profile is independent of the regions specified before.               !\n");
     contains.append("! The function is applied to the region given by the specifier: only-region        !\n");
     contains.append("! The impurity number specifies the kind of impurities used in the profile.        !\n");
     contains.append("! The units of doping are 1.0 * 10^18/cm^3.                                        !\n");
     contains.append("! The doping concentration is at the position specified by the specifier           !\n");
     contains.append("! position. The function is normalized such that the result is doping              !\n");
     contains.append("! concentration at position position.                                              !\n");
     contains.append("!----------------------------------------------------------------------------------!\n</comments>");
     contains.append("<_doping-function spaces = \"26\">"); 
     contains.append(doping_function); 
     contains.append("\n</_doping-function>\n");
     changes.firePropertyChange("LOG_MSG",null,"\t$doping-function has been added");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }
  // This section is written independently of the doping function section; a doping layer with no
  // figures still yields an impurity entry here.
  if(!impurity_parameters.equals("")){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
     contains.append("<_impurity-parameters spaces = \"27\">");
     contains.append(impurity_parameters); 
     contains.append("\n</_impurity-parameters>");
     changes.firePropertyChange("LOG_MSG",null,"\t$impurity-parameters has been added");
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n</comments>");
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END DOPING AND IMPURITIES",1)).append("!\n</comments>").toString());
  }
  changes.firePropertyChange("LOG_MSG",null,"Quantum");
  // Quantum regions, clusters and models each have their own check. The QUANTUM heading goes with
  // the regions, so clusters can appear without it when quantum layers hold no figures.
  if(quantum_regions.length()!=0){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("QUANTUM",1)).append("!\n</comments>").toString());
     contains.append("\n<comments>\n!----------------------------------------------------------------------------------!\n");
     contains.append("! Including quantum models (1-band Schroedinger, multi-band kp)                    !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! Classical electrostatics is fast but not very interesting. If you have           !\n");
     contains.append("! small structures where quantisation effects are no longer negligible then        !\n");
     contains.append("! you might include either 1-band-Schroedinger equations or multi-band kp          !\n");
     contains.append("! into the simulation.                                                             !\n");
     contains.append("!                                                                                  !\n");
     contains.append("! For a quick check if quantum mechanics does change anything,                     !\n");
  contains.append("! 1-band-Schroedinger is certainly enough. But if you need a detailed              !\n");
  contains.append("! description of the valence band, kp is necessary.                                !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! Since kp takes some time, we could try to get kp results for a                   !\n");
  contains.append("! non-equilibrium case in a two step approach:                                     !\n");
  contains.append("! - First we could calculate the potentials and quasi-Fermi levels with            !\n");
  contains.append("!   1-band-Schroedinger and put out data in raw-data-out.                          !\n");
  contains.append("! - Then we could read in the quasi-Fermi levels and the potentials from           !\n");
  contains.append("!   raw-data and calculate kp eigenstates.                                         !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! Remarks for keyword $grid-specification:                                         !\n");
  contains.append("! A higher density of nodes in the QM region is a good idea because this           !\n");
  contains.append("! will determine the quality of the wavefunctions.                                 !\n");
  contains.append("! You could also specify extra grid lines that act as the boundaries of            !\n");
  contains.append("! the quantum region. The quantum region should be larger than e.g. a well         !\n");
  contains.append("! but with homogeneous and dense gridlines.                                        !\n");
  contains.append("! In 1D you could specify the whole device as a quantum region.                    !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! For quantum solutions, you have to define quantum regions and clusters on        !\n");
  contains.append("! which certain quantum models are applied. The syntax of the quantum              !\n");
  contains.append("! regions and clusters is the same as for current and material regions.            !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! The model specifies the kind of equation that is solved in the certain           !\n");
  contains.append("! cluster.                                                                         !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! Example:                                                                         !\n");
  contains.append("! You could solve the 1-band Schroedinger equation for conduction band 2           !\n");
  contains.append("! and valence bands 1 2 3. For each band you could specify 10                      !\n");
  contains.append("! eigenvalues in 'number-of-eigenvalues-per-band = 10 10 10'.                      !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! Quantization axis is in simulation direction: e.g. 0 0 1                         !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! Separation model determines where to use classical and where to use              !\n");
  contains.append("! quantum mechanical density.                                                      !\n");
  contains.append("! seperation-model = 'eigenvalue' means that quantum mechanical density is         !\n");
  contains.append("! taken for all calculated eigenvalues.                                            !\n");
  contains.append("!                                                                                  !\n");
  contains.append("! As boundary condition for the electrons we could take 'mixed' which means        !\n");
  contains.append("! that two equations are solved, one with Neumann and one with Dirichlet.          !\n");
  contains.append("!----------------------------------------------------------------------------------!\n</comments>");
  contains.append("<_quantum-regions spaces = \"15\">"); 
  contains.append(quantum_regions); 
  contains.append("\n</_quantum-regions>\n");
  changes.firePropertyChange("LOG_MSG",null,"\t$quantum-regions has been added");
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
}
if(!quantum_cluster.equals("")){
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  contains.append("<_quantum-cluster spaces = \"18\">");  
  contains.append(quantum_cluster); 
  contains.append("\n</_quantum-cluster>\n"); 
  changes.firePropertyChange("LOG_MSG",null,"\t$quantum-cluster has been added");
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
}
// Written unconditionally, so even a project without quantum layers gets the QUANTUM MODELS, END
// QUANTUM MODELS and END QUANTUM banners.
contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("QUANTUM MODELS",1)).append("!\n</comments>").toString());
if(!quantum_model_electrons.equals("")){
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  contains.append("<_quantum-model-electrons spaces = \"36\">");  
  contains.append(quantum_model_electrons); 
  contains.append("\n</_quantum-model-electrons>\n"); 
  changes.firePropertyChange("LOG_MSG",null,"$quantum-model-electrons has been added");
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
}
if(!quantum_model_holes.equals("")){
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  contains.append("<_quantum-model-holes spaces = \"36\">");   
  contains.append(quantum_model_holes); 
  contains.append("\n</_quantum-model-holes>\n"); 
  changes.firePropertyChange("LOG_MSG",null,"$quantum-model-holes has been added");
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
}
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END QUANTUM MODELS",1)).append("!\n</comments>").toString());
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("END QUANTUM",1)).append("!\n</comments>").toString());
  }
  
/*
  IMPLEMENTING METHOD FOR OUTPUT
*/
  public void putOutputParams(outputProperties params){
  // Appends the output sections in a fixed order, each only when present: raw data, 1-band
  // Schroedinger, kp data, band structure, densities, strain, current data, grid and file format.
  // It then writes the closing root tag, so it must be the last append before getText.
  changes.firePropertyChange("LOG_MSG",null,"Output parameters");
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("OUTPUT",1)).append("!\n</comments>").toString()); 
  contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
  contains.append("! For the output the destination directories are free to choose whereas the        !\n");
  contains.append("! filenames are fixed and incorporate all information about the files.             !\n");
  contains.append("! The directory names have to be present and also have to be written with          !\n");
  contains.append("! trailing slash.   -> PC: 'dir\\'   UNIX: 'dir/'                                   !\n");
  contains.append("! Most input specifiers are flags and have to be either 'yes' or 'no'.             !\n");
  contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());
  // Raw data output is skipped when its properties are null. Most later sections use the same null
  // test on their object. The Schroedinger section tests only its text, and the kp section tests
  // both the object and its text.
  if(params.getRawDataProperties()!=null){
    if(params.getRawDataProperties().getComment().isIncluded()){
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for raw data",1)).append("!\n").toString());
      contains.append(params.getRawDataProperties().getComment().getAsText());
      contains.append(new StringBuffer("!").append(buildComment("End user comments for  raw data",1)).append("!\n</comments>").toString());
    }
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
    contains.append("\n<_output-raw-data spaces = \"21\">");
    contains.append(params.getRawDataProperties().getAsText());
    contains.append("\n</_output-raw-data>");
    changes.firePropertyChange("LOG_MSG",null,params.getRawDataProperties().getLogText());
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }
  // Here the descriptive block comes before the user comments, whereas the raw data and kp
  // sections put the user comments first.
  if(params.getOutputBandShroedinger().getAsText()!=null){
     contains.append("\n<comments>\n!---------------------------------------------------------------------------------!\n");
     contains.append("!OUTPUT 1-BAND SCHROEDINGER                                                        !\n");
     contains.append("!                                                                                  !\n");
     contains.append("!For the 1-band Schroedinger solutions a filename looks like:                      !\n");
     contains.append("!  'qm_cb001_qr001_sg001min001max010num_deg001_dir.dat'                            !\n");
     contains.append("!                                                                                  !\n");
     contains.append("!In this file the eigenvalues and eigenfunctions are stored for                    !\n");
     contains.append("!  parameter:  cb001:   conduction band 1                                          !\n");
     contains.append("!              qr001:   quantum region 1                                           !\n");
     contains.append("!              sg001:   Schroedinger equation 1                                    !\n");
     contains.append("!              min001:  minimum eigenvalue                                         !\n");
     contains.append("!              max010:  maximum eigenvalue                                         !\n");
     contains.append("!              deg001:  number of subsolution                                      !\n");
     contains.append("!              _dir:    boundary condition (dir=Dirichlet, neu=Neumann)            !\n");
     contains.append("!                                                                                  !\n");
     contains.append("!The file 'sg-structure.dat' provides some information about the                   !\n");
     contains.append("!structure of the 1-band solutions.                                                !\n");
     contains.append("!                                                                                  !\n");
     contains.append("!Meaning of                                                                        !\n");
     contains.append("!  num_sg   For different band energies, different Schroedinger                    !\n");
     contains.append("!           equations have to be solved. These are numbered by num_sg.             !\n");
     contains.append("!  num_deg  For equal energy but different masses, again, different                !\n");
     contains.append("!           equations have to be solved which are then numbered by num_deg.        !\n");
     contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());
    if( params.getOutputBandShroedinger().getComment().isIncluded()){
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output band Sroedinger",1)).append("!\n").toString());
      contains.append(params.getOutputBandShroedinger().getComment().getAsText());
      contains.append(new StringBuffer("!").append(buildComment("End user comments for output band Sroedinger",1)).append("!\n</comments>").toString());
    }
    contains.append("\n<_output-1-band-schroedinger spaces = \"23\">");
    contains.append(params.getOutputBandShroedinger().getAsText());
    contains.append("\n</_output-1-band-schroedinger>");
    changes.firePropertyChange("LOG_MSG",null,params.getOutputBandShroedinger().getLogText());
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }
  if(params.getOutputKPData()!=null){
    // A kp object whose text is null writes nothing and only logs that the kp output is not
    // included.
    if(params.getOutputKPData().getAsText()!=null){
      if( params.getOutputKPData().getComment().isIncluded()){
        contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output k.p. data",1)).append("!\n").toString());
        contains.append(params.getOutputKPData().getComment().getAsText());
        contains.append(new StringBuffer("!").append(buildComment("End user comments for output k.p. data",1)).append("!\n</comments>").toString());
      }
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
      contains.append("\n<_output-kp-data spaces = \"20\">");
      contains.append(params.getOutputKPData().getAsText());
      contains.append("\n</_output-kp-data>");
      changes.firePropertyChange("LOG_MSG",null,params.getOutputKPData().getLogText());
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
    }
    else
      changes.firePropertyChange("LOG_MSG",null,"\t$output-kp-data is not included");
  }
  if(params.getOutputBandStructure()!=null){
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
    // With t set to 0 the sentence is centered in spaces instead of dashes, giving a framed text
    // line rather than a banner.
    contains.append(new StringBuffer("!").append(buildComment("This is the output for the band structure and the potential.",0)).append("!\n").toString());
    contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());
    if(params.getOutputBandStructure().getComment().isIncluded()){
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output band structure",1)).append("!\n").toString());
      contains.append(params.getOutputBandStructure().getComment().getAsText());
      contains.append(new StringBuffer("!").append(buildComment("End user comments for output band structure",1)).append("!\n</comments>").toString());
    }
    contains.append("\n<_output-bandstructure spaces = \"23\">");
    contains.append(params.getOutputBandStructure().getAsText());
    contains.append("\n</_output-bandstructure>");
    changes.firePropertyChange("LOG_MSG",null,params.getOutputBandStructure().getLogText());
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
    }
   if(params.getOutputDensities()!=null){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
     contains.append(new StringBuffer("!").append(buildComment("This is the output for the densities.",0)).append("!\n").toString());
     contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());
     if(params.getOutputDensities().getComment().isIncluded()){
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output densities",1)).append("!\n").toString());
       contains.append(params.getOutputDensities().getComment().getAsText());
       contains.append(new StringBuffer("!").append(buildComment("End user comments for output densities",1)).append("!\n</comments>").toString());
     }
     contains.append("\n<_output-densities spaces = \"21\">");
     contains.append(params.getOutputDensities().getAsText());
     contains.append("\n</_output-densities>");
     changes.firePropertyChange("LOG_MSG",null,params.getOutputDensities().getLogText());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
   }
  if(params.getOutputStrain()!=null){
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString());
       contains.append(new StringBuffer("!").append(buildComment("This is the output for the strain.",0)).append("!\n").toString());
       contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());
       if(params.getOutputStrain().getComment().isIncluded()){
         contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output strain",1)).append("!\n").toString());
         contains.append(params.getOutputStrain().getComment().getAsText());
         contains.append(new StringBuffer("!").append(buildComment("End user comments for output strain",1)).append("!\n</comments>").toString());
       }
       contains.append("\n<_output-strain spaces = \"24\">");
       contains.append(params.getOutputStrain().getAsText());
       contains.append("\n</_output-strain>");
       changes.firePropertyChange("LOG_MSG",null,params.getOutputStrain().getLogText());
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
  }       
  if(params.getOutputCurrentData()!=null){ 
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n").toString()); 
       contains.append(new StringBuffer("!").append(buildComment("This is the output for the current",0)).append("!\n").toString()); 
       contains.append(new StringBuffer("!").append(buildComment("",1)).append("!\n</comments>").toString());  
       if(params.getOutputCurrentData().getComment().isIncluded()){ 
         contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output current data",1)).append("!\n").toString());  
         contains.append(params.getOutputCurrentData().getComment().getAsText()); 
         contains.append(new StringBuffer("!").append(buildComment("End user comments for output current data",1)).append("!\n</comments>").toString()); 
       } 
       contains.append("\n<_output-current-data spaces = \"21\">"); 
       contains.append(params.getOutputCurrentData().getAsText()); 
       contains.append("\n</_output-current-data>"); 
       changes.firePropertyChange("LOG_MSG",null,params.getOutputCurrentData().getLogText());
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString()); 
   } 
   if(params.getOutputGrid()!=null){
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());   
     if(params.getOutputGrid().getComment().isIncluded()){ 
       contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output grid",1)).append("!\n").toString());
       contains.append(params.getOutputGrid().getComment().getAsText());
       contains.append(new StringBuffer("!").append(buildComment("End user comments for output grid",1)).append("!\n</comments>").toString());
     }
     contains.append("\n<_output-grid spaces = \"17\">");
     contains.append(params.getOutputGrid().getAsText());
     contains.append("\n</_output-grid>");
     changes.firePropertyChange("LOG_MSG",null,params.getOutputGrid().getLogText());
     contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
   }  
  // The file format section has no closing banner of its own; the bar written after it serves that
  // purpose.
  if(params.getOutputFileFormat()!=null){
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
    if(params.getOutputFileFormat().getComment().isIncluded()){ 
      contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("User comments for output file format",1)).append("!\n").toString());
      contains.append(params.getOutputFileFormat().getComment().getAsText());
      contains.append(new StringBuffer("!").append(buildComment("End user comments for output file format",1)).append("!\n</comments>").toString());
    }
    contains.append("\n<_output-file-format spaces = \"23\">");
    contains.append(params.getOutputFileFormat().getAsText());
    contains.append("\n</_output-file-format>");
    changes.firePropertyChange("LOG_MSG",null,params.getOutputFileFormat().getLogText());
    }
    // The final bar and the closing root tag are written whether or not any output section was
    // present, which completes the document that init opened.
    contains.append(new StringBuffer("\n<comments>\n!").append(buildComment("",1)).append("!\n</comments>").toString());
    contains.append("\n</xml_nano>");
  }

  /**
   * Centers coment in a fixed-width filler: dashes when t is 1, spaces for any other t. Each side
   * takes (L - n)/2 characters by integer division, where L is the filler length and n the text
   * length, and corector adds one extra character on the right when n is odd. For an even L the
   * result is therefore exactly L characters long; with "QUANTUM", n is 7 and the right run is one
   * character longer than the left.
   */
  private String buildComment(String coment, int t){
      final String line="----------------------------------------------------------------------------------";
      final String line1="                                                                                  ";
      String result=null;
      // An empty coment gives a full filler line. A coment two or more characters longer than the
      // filler makes the substring index negative, so substring throws
      // StringIndexOutOfBoundsException. A null coment throws NullPointerException here.
      int corector=(coment.length()%2!=0)?1:0;
      if(t==1)
        result=line.substring(0,(line.length()-coment.length())/2)+coment+line.substring(0,(line.length()-coment.length())/2+corector);
      else
        result=line1.substring(0,(line1.length()-coment.length())/2)+coment+line1.substring(0,(line1.length()-coment.length())/2+corector);
      return result;
  }  

}
