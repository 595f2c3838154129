/*
 * Loads a named model from three XML files read through a page applet, parses them and shows the
 * resulting node tree in GWT. onModuleLoad passes the page's "model" parameter to
 * loadSelectedModel, which calls the JSNI loadModel for the structure, grammar and templates files
 * under models/<model>/. If any read throws, a failure message is added to the page. Otherwise
 * Parsing builds a RestrictionModel, a TreeController gets its root node, and a NodeTreeView binds
 * that root to a Tree widget placed in the root layout panel.
 */
package acme.client;

import acme.client.core.Node.NodeTreeView;
import acme.client.core.Project.Parsing;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.core.Tree.TreeController;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Tree;

/**
 * Punto de entrada de AcME a nivel de código GWT
 * 
 */
public class AcME implements EntryPoint {

    /**
     * GWT calls this when the module loads. It loads the model named by the page's "model"
     * parameter.
     */
    public void onModuleLoad() {
        // Window.Location.getParameter returns null when the query has no "model", so the paths
        // then read models/null/...; a URL ending ?model=arbol loads models/arbol/structure.xml
        // and its two siblings.
        loadSelectedModel(Window.Location.getParameter("model"));
    }

    int count=0;
    int wIndex=0;
    boolean debug=false;
    static boolean accessApplet = true;
    native boolean checkApplet();

    /**
     * Modelo por defecto
     */
    String defModel = "<sclmodel name=\"Arbol Restriction Model\" version=\"0.1\" revision=\"0\"> <restrinctionNodetypes> <type name=\"root\" leaf=\"false\" pre=\"preroot\" pos=\"posroot\"> <param name=\"Nombre\" value=\"Raiz\"> </param> <param name=\"Tamano\" value=\"Normal\"> </param> </type> <type name=\"Tronco\" leaf=\"false\" pre=\"pre del Tronco\" pos=\"pos del Tronco\"> <param name=\"Nombre\" value=\"Tronco\"> </param> <param name=\"Grosor\" value=\"Normal\"> </param> <param name=\"Longitud\" value=\"Media\"> </param> </type> <type name=\"Copa\" leaf=\"false\"> <param name=\"Nombre\" value=\"Copa\"> </param> </type> <type name=\"Hojas\" leaf=\"true\"> <param name=\"Nombre\" value=\"Hojas\"> </param> <param name=\"Cantidad\" value=\"100\"> </param> </type> <type name=\"Ramas\" leaf=\"false\"> <param name=\"Nombre\" value=\"Ramas\"> </param> <param name=\"Cantidad\" value=\"200\"> </param> </type> <type name=\"Final\" leaf=\"true\"> <param name=\"Nombre\" value=\"Final\"> </param> </type> </restrinctionNodetypes> <restrinctions> <restrinctionNode name=\"root\"> <restrinction name=\"Tronco\"> </restrinction> <restrinction name=\"Copa\"> </restrinction> <obligations> <obligation name=\"Tronco\"> </obligation> <obligation name=\"Tronco\"> </obligation> </obligations> </restrinctionNode> <restrinctionNode name=\"Tronco\"> <restrinction name=\"Tronco\"> </restrinction> <restrinction name=\"Copa\"> </restrinction> <restrinction name=\"Final\"> </restrinction> </restrinctionNode> <restrinctionNode name=\"Copa\"> <restrinction name=\"Ramas\"> </restrinction> <restrinction name=\"Copa\"> </restrinction> <obligations> <obligation name=\"Ramas\"> </obligation> </obligations> </restrinctionNode> <restrinctionNode name=\"Ramas\"> <restrinction name=\"Ramas\"> </restrinction> <restrinction name=\"Hojas\"> </restrinction> </restrinctionNode> </restrinctions> </sclmodel>";


  /**
   * Carga el modelo especificado utilizando el applet.
   * @param model el nombre del modelo a cargar
   */
  public static void loadSelectedModel(String model) {
    String struct;
    String grammar;
    String templates;
    try {
      // Each file is read by calling loadFile on the page element with id appletAccessPoint; the
      // reads run in order and the first exception skips the rest.
      struct = loadModel("appletAccessPoint","models/"+model+"/structure.xml");
      grammar = loadModel("appletAccessPoint","models/"+model+"/grammar.xml");
      templates = loadModel("appletAccessPoint","models/"+model+"/templates.xml");
    } catch (Exception e) {
        // "-1" marks a failed load for the check below; all three are set so the failure message
        // is shown whenever any read fails.
        struct = "-1";
        grammar = "-1";
        templates = "-1";
    }
    if(struct == "-1" || grammar == "-1" || templates== "-1") {
        loadFailureDialog();
    } else {
        // The debugImpl at level 0 keeps only level-0 messages and joins them with HTML line
        // breaks. A null result leaves the page without a tree.
        RestrictionModel rModel = Parsing.parseModel(struct, grammar, templates, new debugImpl(0, "<br/>"));
        if (rModel != null) {
            TreeController tree = new TreeController(model, rModel);
            // The root node must be added to the controller before the view is built from
            // tree.getRoot().
            tree.addNode(rModel.getRoot());
            // Each node gets its view in the tree, registered on its model.
            Tree treeView = new Tree();
            new NodeTreeView(tree.getRoot(), treeView);
            RootLayoutPanel.get().add(treeView);
        }
    }
  }
  
  /**
   * Appends a plain message to the page's root panel without replacing what is already there.
   */
  static void loadFailureDialog() {
    RootPanel.get().add(new HTML("No se ha podido cargar el modelo seleccionado."));
  }
  
  /**
   * Carga un fichero local utilizando el applet
   * @param path ruta del fichero a cargar
   */
  static native String loadModel(String appletID, String path) /*-{
    return $doc.getElementById(appletID).loadFile(path);
  }-*/;
}
