/*
 * Holds a tree's name, root node, selected node and restriction model as plain mutable fields,
 * which a TreeController reads and writes; controllers built from another controller share one
 * instance, so a change made through either shows in both.
 */
package acme.client.core.Tree;

import acme.client.core.Node.NodeController;
import acme.client.core.RestrictionModel.RestrictionModel;

public class TreeModel {

	private String name;
	private NodeController rootNode;
	private NodeController selectedNode;
	private RestrictionModel model;
	
	
	/**
	 * Root and selected node stay null until set, which is what TreeController.addNode checks
	 * before creating a root.
	 */
	public TreeModel(String n, RestrictionModel model) {
		this.name = n;
		this.model = model; 
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public NodeController getRootNode() {
		return rootNode;
	}


	public void setRootNode(NodeController rootNode) {
		this.rootNode = rootNode;
	}


	public NodeController getSelectedNode() {
		return selectedNode;
	}


	public void setSelectedNode(NodeController selectedNode) {
		this.selectedNode = selectedNode;
	}


	public RestrictionModel getModel() {
		return model;
	}


	public void setModel(RestrictionModel model) {
		this.model = model;
	}
	
	
}
