package acme.client.core.Node;

import acme.client.core.Attribute.AttributeMultipleHandler;
import acme.client.core.Attribute.AttributeTypeModel;
import acme.client.core.Tree.TreeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model inspired to node, each node has an associate model
 * different kind of widgets have different kind of views and the
 * for example could be changed independently to refresh. All of them
 * affect the same model so all them use the same information
 */

public class NodeModel implements Comparable<NodeModel>{
	
	/**
	 * Back-reference passed as owner to every handler created in attributesInit.
	 */
	NodeController controller; //Controlled node reference
	
	private String name; // texto introducido por el usuario
	private NodeController parent ;
	private NodeMultipleHandler children ;
	private TreeController parentTree;
	private NodeTypeModel nodeType ;
	
	private int inst; // numero de instancia
	
	private List<Reference> references; // lista de nodos referenciados desde este nodo
	private NodeMultipleHandler referencedBy; // lista de nodos que me referencian
	private NodeMultipleHandler updateOnChange; // lista de nodos que tambien se actualizan cuando este cambia
	
	private AttributeMultipleHandler attributes;
	private AttributeMultipleHandler metadata; // lista de atributos que tambien cumplen la funcion de metadatos
	private boolean nodeCollapsed;
	private int level;
	private int idNode; // identificador de la clase node --> hash code
	
	private Map<String,INodeView> views = new HashMap<String,INodeView>(); //All the views controlled by this MVC instance
	
	//Model constructor
	public NodeModel(NodeController parentNode, String nodeName, NodeTypeModel type,NodeController controller) {
		this.controller=controller;
		// Each new node takes the next instance number of its type, so the first node of a type
		// gets 1.
		inst = type.increment();
		name = nodeName;
		parent = parentNode;
		nodeCollapsed = type.isCollapsed();
	    
	    // A root has no parent, so it sits at level 0. Its parentTree stays null until
	    // setParentTree is called.
	    if(parentNode != null){
	      parentTree = parentNode.getTree();
	      level = parentNode.getLevel()+1;
	    }else{
	      level=0;
	    }
	    
	    nodeType = type;
	}
	
	/**
	 *Attribute and lists management, they must be initialized
	 *related with a controller 
	 */
	public void attributesInit(){
		children 	 		= new NodeMultipleHandler(controller);
		// Defaults to this model's hashCode; setIdNode can replace it.
		this.idNode 		= hashCode();
		this.attributes 	= new AttributeMultipleHandler(this.controller);
		this.metadata 		= new AttributeMultipleHandler(this.controller);
		this.references 	= new ArrayList<Reference>();
		this.referencedBy 	= new NodeMultipleHandler(this.controller);
		this.updateOnChange = new NodeMultipleHandler(this.controller);
	    
	    // Attribute types flagged as metadata go to the metadata handler; all others become
	    // ordinary attributes.
	    for(AttributeTypeModel atm : getNodeType().getAttributeTypes()){
	      if(atm.isMetadata()){
	        getMetadata().addAttribute(atm.getKey(),atm.getValue(),atm.getControlType(),atm.getType());
	      }else{
	        getAttributes().addAttribute(atm.getKey(),atm.getValue(),atm.getControlType(),atm.getType());
	      }
	    }
	}
	
	/**
	 * Returns all views of the node
	 */
	public Map<String,INodeView> getViews(){
		return this.views;
	}

	/**
	 * Registers a new view to asociate it with this core
	 * @param widgetKey
	 * @param nodeView
	 */
	public void registerView(String widgetKey, INodeView nodeView) {
		// A second view under the same key replaces the first, which then no longer receives
		// notifications or erase calls.
		views.put(widgetKey, nodeView);
	}
	
	/**
	 * Unregister a previously registered view
	 * @param widgetKey
	 */
	public void unregisterView(String widgetKey){
		views.remove(widgetKey);
	}
	
	/**
	 * Returns the view registered with the given key
	 * @param widgetKey
	 */
	public INodeView getNodeView(String widgetKey){
		// Null when no view is registered under that key.
		return views.get(widgetKey);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NodeController getParent() {
		return parent;
	}

	public void setParent(NodeController parent) {
		this.parent = parent;
	}

	public NodeMultipleHandler getChildren() {
		return children;
	}

	public void setChildren(NodeMultipleHandler children) {
		this.children = children;
	}

	public TreeController getParentTree() {
		return parentTree;
	}

	public void setParentTree(TreeController parentTree) {
		this.parentTree = parentTree;
	}

	public NodeTypeModel getNodeType() {
		return nodeType;
	}

	public void setNodeType(NodeTypeModel nodeType) {
		this.nodeType = nodeType;
	}

	public int getInst() {
		return inst;
	}

	public void setInst(int inst) {
		this.inst = inst;
	}

	public List<Reference> getReferences() {
		return references;
	}

	public void setReferences(List<Reference> references) {
		this.references = references;
	}

	public NodeMultipleHandler getReferencedBy() {
		return referencedBy;
	}

	public void setReferencedBy(NodeMultipleHandler referencedBy) {
		this.referencedBy = referencedBy;
	}

	public NodeMultipleHandler getUpdateOnChange() {
		return updateOnChange;
	}

	public void setUpdateOnChange(NodeMultipleHandler updateOnChange) {
		this.updateOnChange = updateOnChange;
	}

	public AttributeMultipleHandler getAttributes() {
		return attributes;
	}

	public void setAttributes(AttributeMultipleHandler attributes) {
		this.attributes = attributes;
	}

	public AttributeMultipleHandler getMetadata() {
		return metadata;
	}

	public void setMetadata(AttributeMultipleHandler metadata) {
		this.metadata = metadata;
	}

	public boolean isNodeCollapsed() {
		return nodeCollapsed;
	}

	public void setNodeCollapsed(boolean nodeCollapsed) {
		this.nodeCollapsed = nodeCollapsed;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIdNode() {
		return idNode;
	}

	public void setIdNode(int idNode) {
		this.idNode = idNode;
	}
	
	@Override
	public int compareTo(NodeModel o){
		return 0;
	}
}
