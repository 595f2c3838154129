package acme.client.core.Tree;

import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.Node.Reference;
import acme.client.core.Node.ReferenceTypeModel;
import acme.client.core.RestrictionModel.RestrictionModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreeController {
	
	public TreeModel model;
	
	public TreeController(String n, RestrictionModel rmodel) {
		this.model = new TreeModel(n, rmodel);
	}
	
	/**
	 * Creates a controller sharing the model of the given tree
	 * @param tree
	 */
	public TreeController(TreeController tree) {
		this.model = tree.model;
	}
	
	/**
	 * Creates a new root node with roottype
	 * @param name
	 * @return the new root node, which is its own parent
	 */
	public NodeController createNewRoot(String name) {
		// The root is created with the restriction model's root type; it has no parent at
		// creation, so it is set as its own parent just after.
		NodeController newRoot = new NodeController(null, name, this.model.getModel().getRoot());
		// A loop that climbs parents must stop when a node's parent is itself, because the root's
		// parent is never null.
		newRoot.setParent(newRoot);
		return newRoot;
	}
	
	/**
	 * With no selection and no root, this builds the root and its obligatory subtree. With a
	 * selected node, it adds one plain child, without obligations or references. With no selection
	 * but an existing root, it creates nothing and returns null.
	 */
	public NodeController addNode(NodeTypeModel type) {
		NodeController res = null;
		List<NodeController> created = new ArrayList<>();
		
		if (this.model.getSelectedNode() == null) {
			if (this.model.getRootNode() == null) {
				//create new root
					NodeController newRoot = new NodeController(null, type.getAttributeTypes().get(0).getValue(),this.getModel().getRoot());
					newRoot.setTree(this);
					this.model.setRootNode(newRoot);
					/** OBLIGATIONS **/
					Map<NodeTypeModel, List<NodeTypeModel>> oblig = this.model.getModel().getObligations();
					//if oblig init
					if (oblig.containsKey(this.model.getModel().getRoot())) {
						for (NodeTypeModel tipo: oblig.get(this.model.getModel().getRoot())) {
							created.addAll(this.recursiveChildCreate(tipo, this.model.getRootNode()));
						}
						// References are handled only once the whole obligatory subtree is built,
						// so every created node is in the list.
						this.handleReferenceNodes(created);
					}
					res = this.model.getRootNode();
			}
		} else {
			res = this.model.getSelectedNode().createNewChild(type.getAttributeTypes().get(0).getValue(), type);
		}
		
		
		return res;
	}
	
	/**
	 * Creates a referenced node below the given parent
	 * @param parent
	 * @param ntm
	 * @param target
	 * @param unique
	 * @return the created node
	 */
	public NodeController addReferenced(NodeController parent, NodeTypeModel ntm, NodeController target, boolean unique) {
		return parent.createNewReferencedNode(ntm, target, unique);
	}
	/**
	 * Creates a referenced node described by the given reference
	 * @param ref
	 * @return the created node
	 */
	public NodeController addReferenced(Reference ref) {
		return ref.getParentNode().createNewReferencedNode(ref.getReferencedNode().getNodeType(), ref.getTarget(), ref.isUnique());
	}
	
	public NodeController addNodeTo(NodeTypeModel type, NodeController node) {
		return node.createNewChild(type.getAttributeTypes().get(0).getValue(), type);
	}
	
	/**
	 * Depth-first: a node's obligatory children are created before its next sibling. The
	 * obligations must not form a cycle, because a type that obliges itself recurses until the
	 * stack overflows.
	 */
	public List<NodeController> recursiveChildCreate(NodeTypeModel ntm, NodeController target) {
		List<NodeController> created = new ArrayList<>();
		
		NodeController justCreated = addNodeTo(ntm, target);
		created.add(justCreated);
		return this.handleNodeCreationRecursion(created, justCreated);
	}
	
	/**
	 * Appends to the given list and returns that same list.
	 */
	private List<NodeController> handleNodeCreationRecursion(List<NodeController> created, NodeController nm) {
		Map<NodeTypeModel, List<NodeTypeModel>> oblig = this.model.getModel().getObligations();
		//if oblig init
		if (oblig.containsKey(nm.getNodeType())) {
			for (NodeTypeModel type: oblig.get(nm.getNodeType())) {
				created.addAll(this.recursiveChildCreate(type, nm));
			}
			return created;
		} else {
			return created;
		}
	}

	public void handleReferenceNodes(List<NodeController> nodeModels) {
		for (NodeController nm: nodeModels) {
			this.handleReferenceNode(nm);
		}
	}
	
	public void handleReferenceNode(NodeController nm) {
		for (ReferenceTypeModel rtm: nm.getNodeType().getReferences()) {
			if (nm.getNodeType().getReferencesNodeTypeModels() != null) {
				this.addReferenced(nm, rtm.getReference(), rtm.getProcessedReferenceTarget(nm), rtm.isReferenceUnique());
			}
		}
	}
	
	@Override
	public String toString() {
		return (this.getModel().getName().replace(" ", "_")) + "(U+00AD)" + this.getRoot().toString();
	}
	
	public String toXML() {
		// The closing tag is the root's type name with spaces turned into underscores.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>(U+00AD)" + this.model.getRootNode().toXML() + "(U+00AD)</" + this.model.getRootNode().getNodeType().getType().replace(" ", "_") + ">";
	}
	
	public String toMETA() {
		return this.model.getRootNode().toMETA();
	}

	public int size() {
		// Counts only the root's direct children, not the root or deeper nodes.
		return this.model.getRootNode().getChilds().size();
	}

	/*************************************
	 **				GETTER     			**	
	 ************************************** 
	 */
	
	/**
	 * Returns first node of given Type
	 * @param target
	 * @return the first matching node, or null if none
	 */
	public NodeController getFirstNode(NodeTypeModel target) {
		NodeController res = null;
		// Compares types by identity, not by equals.
		if(this.model.getRootNode().getNodeType() == target){
			
            res = this.model.getRootNode();    
        }else{
            res = this.model.getRootNode().getFirstNodeChild(target);
        }
		
		return res;
	}
	/**
	 * Searches the root and its children for the node with the given id
	 * @param id
	 * @return the matching node, or null if none
	 */
	public NodeController getNodeById(int id) {
		NodeController res = null;
		if(this.model.getRootNode().getIdNode() == id) {
			res = this.model.getRootNode();
		}
		else{
			// Each child is checked, then its subtree, before the next child; the first match
			// wins.
			for(NodeController nm : this.model.getRootNode().getChilds()){
				if(nm.getIdNode()== id){
					res = nm;
					break;
				} else {
					res = nm.getNodeById(id);
					if(res != null){
						break;
					}
				}
			}
		}
		return res;
	}
	
	public List<NodeController> getAllNodes(){
		List<NodeController> res = new ArrayList<>();
		res.add(this.model.getRootNode());
		res.addAll(this.model.getRootNode().getAllChildren());
		return res;
	}
	
	public RestrictionModel getModel() {
		return this.model.getModel();
	}
	
	public NodeController getRoot() {
		return this.model.getRootNode();
	}
	
	public String getName() {
		return this.model.getName();
	}
	
	public NodeController getSelected() {
		return this.model.getSelectedNode();
	}
	
	/*************************************
	 **				SETTER     			**	
	 ************************************** 
	 */
	
	public void setRoot(NodeController root) {
		this.model.setRootNode(root);
	}
	
	public void setName(String value) {
		this.model.setName(value);
	}
}
