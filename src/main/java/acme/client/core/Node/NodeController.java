package acme.client.core.Node;

import acme.client.core.Attribute.AttributeController;
import acme.client.core.Attribute.AttributeMultipleHandler;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.core.Tree.TreeController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controller of the node MVC. It owns the shared NodeModel and pushes changes to every view
 * registered on it.
 */
public class NodeController implements Comparable<NodeController>{
	
	public NodeModel model;

	public NodeController(NodeController parent, String name, NodeTypeModel type) {
		// The model is built before attributesInit runs. Its children, attributes and reference
		// lists stay null until that call.
		model = new NodeModel(parent,name,type,this);
		model.attributesInit();
	}
	
	/**
	 * Getter for the controlled model
	 */
	public NodeModel getModel(){
		return this.model;
	}
	
	/**
	 * Setter for the node collapse
	 * @param bool
	 */
	public void setNodeCollapsed(boolean bool) {
		model.setNodeCollapsed(bool);
	}
	
	/**
	 * Getter for the node collapse state
	 */
	public boolean isNodeCollapsed(){
		return model.isNodeCollapsed();
	}
	
	/**
	 * getter to obtain the id of the node
	 */
	public int getIdNode() {
		return model.getIdNode();
	}
	
	/**
	 * Setter to identify the node with an id
	 * @param idNode
	 */
	public void setIdNode(int idNode) {
		model.setIdNode(idNode);
	}
	
	/**
	 * Reference getter 
	 * @return list of references.
	 */
	public List<Reference> getReferences(){
		return model.getReferences();
	}
	
	/**
	 * Controlled update
	 * @return list of nodes that are updated when this one is changed
	 */
	public NodeMultipleHandler getUpdateOnChange() {
		return model.getUpdateOnChange();
	}
	
	/**
	 * Getter for the referenced by field
	 * @return list of nodes that are reference this node
	 */
	public NodeMultipleHandler getReferencedBy() {
		return model.getReferencedBy();
	}
	
	/**
	 * Getter for the inst field of a node
	 * @return node's instance number
	 */
	public int getInst(){
		return model.getInst();
	}
	
	/**
	 * Setter for the inst field of a node
	 * @param inst
	 */
	public void setInst(int inst){
		model.setInst(inst);
	}
	
	/**
	 * Getter for the level of the node
	 */
	public int getLevel(){
		return model.getLevel();
	}
	
	/**
	 * Setter for the level of the node 
	 * @param level
	 */
	public void setLevel(int level){
		model.setLevel(level);
	}
	
	/**
	 * Getter for the parent tree 
	 */
	public TreeController getTree(){
		return model.getParentTree();
	}
	
	/**
	 * Getter of the name of the node (user text)
	 */
	public String getName(){
		return model.getName();
	}
	
	/**
	 * Setter for the name of the node 
	 */
	public void setName(String newName){
		model.setName(newName);
		// Only a name change refreshes the views here. The other setters leave that to an explicit
		// notifyNodeChange call.
		notifyNodeChange();
	}
	
	/**
	 * Getter for the parent of a node 
	 */
	public NodeController getParent(){
		return model.getParent();
	}
	
	/**
	 * Getter of the child set of a node
	 */
	public NodeMultipleHandler getChilds(){
		return model.getChildren();
	}
	
	/**
	 * Getter for the attributes of a node 
	 */
	public AttributeMultipleHandler getAttributes(){
		return model.getAttributes();
	}
	
	/**
	 * Getter for the node type
	 */
	public NodeTypeModel getNodeType(){
		return model.getNodeType();
	}
	
	/**
	 * Getter for the metadata of a node 
	 */
	public AttributeMultipleHandler getMetadata(){
		return model.getMetadata();
	}
	
	/**
	 * Returns the ancestor of a node num levels above
	 * If the node is not at least num levels deep the Root is returned
	 * @param num
	 */
	public NodeController getAncestorNode(int num){
		NodeController res=null;
		
		int i = 0;
		
		// A negative num counts as 0, so the node itself is returned.
		if(num < 0){
			i = 0;
		}else{
			i = num;
		}
		
		// A node at level 5 with num 2 walks up to its level-3 ancestor. With num 5 or more it
		// gets the tree root instead.
		if(model.getLevel() <= i){
			res = model.getParentTree().getRoot();
		}else{
			res = this;
			while(i > 0){
				res = res.getParent();
				i--;
			}
		}
		
		return res;
	}
	
	/**
	 * Returns the ancestor with the given type name, skipping skip matching ancestors
	 * If there are not enough matches the last one found is returned
	 * @param name
	 * @param skip
	 */
	public NodeController getAncestorNode(String name,int skip){
		NodeController res=this;
		
		// An empty name or a negative skip returns this node unchanged.
		if(name.length() > 0 && skip >= 0){
			int i = skip;
			NodeController auxNode=this;
			boolean found = false;
			// Walks upward until skip matches have been passed or the level-0 node is reached.
			// With skip 1 the second matching ancestor is returned. If fewer match, res keeps the
			// last match or this node.
			while(!found){
				auxNode=auxNode.getParent();
				if(name.equals(auxNode.getNodeType().getName())){
					res = auxNode;
					if(i==0){
						found = true;
					}
					i--;
				}else{
					if(auxNode.getLevel() == 0){
						found = true;
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Returns the first child found of a given type 
	 * @param target
	 */
	public NodeController getFirstNodeChild(NodeTypeModel target){
		NodeController res = null;
		NodeController currentNode;
		
		Iterator<NodeController> it = model.getChildren().iterator();
		
		while(it.hasNext()){
			currentNode = it.next();
			if(currentNode.getNodeType() == target){
				res = currentNode;
				break;
			}else{
				res= currentNode.getFirstNodeChild(target);
				if(res!=null){
					break;
				}
			}
		}
		
		return res;
	}

	/**
	 * Returns the first node of a given type
	 * @param type
	 */
	public NodeController getFirstNode(String type){
		// Searches from the tree root whatever node it is called on. The root itself is not
		// tested.
		NodeTypeModel target = model.getParentTree().getModel().getNodeTypeByName(type);
		NodeController res = null;
		NodeController currentNode;
		
		Iterator<NodeController> it = model.getParentTree().getRoot().getChilds().iterator();
		
		while(it.hasNext()){
			currentNode = it.next();
			if(currentNode.getNodeType() == target){
				res = currentNode;
				break;
			}else{
				res = currentNode.getFirstNodeChild(target);
				if(res!=null){
					break;
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Returns a String with the name of all children of a given node 
	 */
	public String getChildrenList(){
		// Direct children only. Every name is followed by a comma, including the last, and no
		// children gives an empty string.
		String res = "";
		
		for(NodeController nm : model.getChildren()){
			res += nm.getName() + ",";
		}
		
		return res;
	}
	
	/**
	 * Returns the child with a given idnode
	 * Null if it's not found
	 * @param id
	 */
	public NodeController getNodeById(int id){
		NodeController res=null;
		NodeController currentNode;
		
		Iterator<NodeController> it = model.getChildren().iterator();
		
		while(it.hasNext()){
			currentNode = it.next();
			if(currentNode.getIdNode() == id){
				res = currentNode;
				break;
			}else{
				res = currentNode.getNodeById(id);
				if(res!=null){
					break;
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Returns all children of a given node
	 * A simple list without order
	 */
	public List<NodeController> getAllChildren(){
		// Entries come in depth-first pre-order: each child directly precedes its own descendants.
		List<NodeController> res = new ArrayList<NodeController>();
		NodeController currentNode;
		
		Iterator<NodeController> it = model.getChildren().iterator();
		
		while(it.hasNext()){
			currentNode = it.next();
			res.add(currentNode);
			res.addAll(currentNode.getAllChildren());
		}

		return res;
	}
	
	/**
	 * Children addition to the node
	 * @param newChild
	 */
	public boolean addChild(NodeController newChild){
		// addNode ignores a node already present, yet true is returned either way. Parent and
		// level of newChild are not changed here.
		model.getChildren().addNode(newChild);
		
		return true;
	}
	
	/**
	 * Attribute addition to the node
	 * @param attb
	 */
	public boolean addAttribute(AttributeController attb){
		
		model.getAttributes().addAtribute(attb);
		
		return true;
	}
	
	/**
	 * Create a new child (more useful than the addition)
	 * @param name
	 * @param type
	 */
	public NodeController createNewChild(String name, NodeTypeModel type){
		// The constructor copies this node's tree and level plus one. This node must already
		// belong to a tree for the child to get one.
		NodeController newChild = new NodeController(this,name,type);
		this.addChild(newChild);
		
		return newChild;
	}
	
	/**
	 * Create a new node pointing to another one
	 * @param ntm
	 * @param target
	 * @param unique
	 */
	public NodeController createNewReferencedNode(NodeTypeModel ntm, NodeController target, boolean unique){
		NodeController referenced=null;
		
		// With unique set and an instance of ntm already under target, that instance is reused.
		// Only a Reference and a back-link are recorded for it.
		NodeController referencedNode = target.getFirstNodeChild(ntm); // busca la primera instancia del nodo
		
		if(unique && referencedNode != null){
			referenced = referencedNode;
			model.getReferences().add(new Reference(this,ntm,target,model.getParentTree(),unique));
			// The back-link lets recursiveRemove drop the referenced node once its last referrer
			// is gone.
			referenced.getReferencedBy().addNode(this);
		}else{
			// Otherwise the Reference builds a new node, which is attached under target. Obligated
			// child types are then created under it, and their own references resolved.
			Reference ref = new Reference(this,ntm,target,model.getParentTree(),unique);
			referenced = ref.getReferencedNode();
			model.getReferences().add(ref);
			referenced.getReferencedBy().addNode(this);
			ref.getTarget().addChild(referenced);
			
			Map<NodeTypeModel,List<NodeTypeModel>> oblig = model.getParentTree().getModel().getObligations(); 
			List<NodeController> created = new ArrayList<NodeController>();
			if(oblig.containsKey(referenced.getNodeType())){
				for(NodeTypeModel type : oblig.get(ntm)){
					created.addAll(model.getParentTree().recursiveChildCreate(type,referenced));
				}
			}
			model.getParentTree().handleReferenceNodes(created);
		}
		
		return referenced;
	}
	
	/**
	 * erase a node and updates all of the aspects (referenced by,his own references,removing it as a children from a parent)
	 */
	public void remove(){
		// Must not be called on the root, because the parent is dereferenced. References are
		// released before this node leaves its parent, and views are erased last.
		recursiveRemove();
		
		model.getParent().getChilds().removeNode(this);
		model.getParent().getReferences().removeIf(ref -> ref.getReferencedNode() == this);
		model.getParent().getUpdateOnChange().removeNode(this);
		
		for(INodeView inv: model.getViews().values()){
			inv.eraseView();
		}
	}
	
	/**
	 * removes all of the aspects of a node
	 */
	public void recursiveRemove(){
		// A copy, since a referenced node placed under this one leaves this list when it is removed.
		for(Reference ref : new ArrayList<Reference>(model.getReferences())){
			ref.getReferencedNode().getReferencedBy().removeNode(this);
			// A referenced node is removed only when no referrer is left, so shared targets
			// survive until every referrer is deleted.
			if(ref.getReferencedNode().getReferencedBy().size() == 0){
				// remove() releases the node's own references first.
				ref.getReferencedNode().remove();
			}
		}
		
		// Descendants only release their references here. They leave the tree together with this
		// node, since only this node is unlinked from its parent.
		Iterator<NodeController> it = model.getChildren().iterator();
		while(it.hasNext()){
			it.next().recursiveRemove();
		}
	}
	
	/**
	 * Returns a String with all node's information
	 * The String respects displaying format 
	 */
	public String toXML(){
		String res="";
		String tabs="";
		String tabulationUnit = "\t";
		String sContent="";
		String endTag="";
		boolean isRoot = model.getParent() == null;
		
		if(!isRoot){
			// Indentation is one tab per level of the parent plus one. A node whose parent is at
			// level 1 gets two tabs.
			for(int i=0;i<=model.getParent().getLevel();i++){
				tabs+=tabulationUnit;
			}
			endTag="</"+model.getNodeType().getType().replace(" ","_")+">(U+00AD)";
		}
		
		
		if (!"".equals(model.getNodeType().getPre())) {
			res +=model.getNodeType().getPre()+"(U+00AD)";
		}
		
		// Abstract types emit no tag of their own, only their children's XML.
		if (model.getNodeType().isAbstract()){
			res +=model.getChildren().toXML()+"(U+00AD)";
		}else{
			sContent = RestrictionModel.processMetadata(model.getNodeType().getStaticContent(), this);
			res +=tabs+"<"+model.getNodeType().getType().replace(" ","_")+model.getAttributes().toXML()+">";
			// Leaves and childless nodes close on the same line. Otherwise static content and
			// children go between the tags, and the closing tag is re-indented.
			if (model.getNodeType().isLeaf() || model.getChildren().size() == 0){
				res +=sContent+endTag;
			}else{
				res += "(U+00AD)"+sContent+model.getChildren().toXML()+tabs+endTag;
			}
		}
		
		if (!"".equals(model.getNodeType().getPos())) {
			res +=model.getNodeType().getPos()+"(U+00AD)";
		}
		
		
		return res;
	}
	
	/**
	 * Returns the metadata string representation of the node
	 */
	public String toMETA(){
		return RestrictionModel.processMetadata(model.getNodeType().getMetaContent(), this);
	}

	/**
	 * Returns a String with all node's information
	 * The String respects displaying format for gwt widgets 
	 */
	public String toString(){
		// Spaces in the name become underscores. The children add their HTML indentation through
		// NodeMultipleHandler.toString.
		return model.getName().replace(" ","_")+"(U+00AD)"+model.getChildren().toString();
	}
	
	@Override
	public int compareTo(NodeController o) {
		return 0;
	}

	public void setParent(NodeController p) {
		model.setParent(p);
	}
	
	/**
	 * Returns the reference path to the node until the closest ancestor
	 * whose type has the given name
	 * @param aux
	 */
	public String getReferencePath(String aux){
		String res="";
		// Names are concatenated from the closest ancestor whose type is named aux down to the
		// referrer or parent, with no separator. This node's own name is excluded, and a node of
		// type aux gets an empty string.
		if(!aux.equals(getNodeType().getName())){
			if(getReferencedBy().size()>0){
				res = getReferencedBy().getItem(0).getReferencePathHelper(aux);
			}else{
				res = getParent().getReferencePathHelper(aux);
			}
		}
		return res;
	}
	
	/**
	 * Returns the reference path to the node until the root 
	 */
	public String getReferencePath(){
		String res = "";
		// The path climbs through the first referrer if there is one, otherwise the parent. For
		// node B under A under root R the result is "R_A", and the root gets an empty string.
		if(getLevel() != 0){
			if(getReferencedBy().size()>0){
				res = getReferencedBy().getItem(0).getReferencePathHelper();
			}else{
				res = getParent().getReferencePathHelper();
			}
		}
		return res;
	}
	
	private String getReferencePathHelper(){
		String res="";
		if(getLevel() == 0){
			res = getName();
		}else{
			if(getReferencedBy().size()>0){
				res = getReferencedBy().getItem(0).getReferencePathHelper()+"_"+getName();
			}else{
				res = getParent().getReferencePathHelper()+"_"+getName();
			}
		}
		return res;
	}
	
	private String getReferencePathHelper(String aux){
		String res="";
		if(aux.equals(getNodeType().getName())){
			res = getName();
		}else{
			if(getReferencedBy().size()>0){
				res =getReferencedBy().getItem(0).getReferencePathHelper(aux)+getName();
			}else{
				res = getParent().getReferencePathHelper(aux)+getName();
			}
		}
		return res;
	}

	public void setTree(TreeController tree) {
		model.setParentTree(tree);
	}
	
	/**
	 * Every view registered on the model is told, whatever its key.
	 */
	public void notifyNodeChange(){
		for(INodeView inw : getModel().getViews().values()){
			inw.notifyCoreChange();
		}
	}
	
}
