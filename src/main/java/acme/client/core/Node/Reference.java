/*
 * Links a parent node to a referenced node placed under a target node. The referenced node is
 * either passed in directly or, when built from a node type, taken from the target's existing
 * children of that type or newly created.
 */
package acme.client.core.Node;

import acme.client.core.Tree.TreeController;

public class Reference {
	NodeController parentNode;
	NodeController referencedNode;
	NodeController target;
	boolean isUnique;

	public Reference(NodeController parentNode, NodeController model, NodeController target, boolean unique) {
		this.isUnique = unique;
		this.parentNode = parentNode;
		this.referencedNode = model;
		this.target = target;
		this.referencedNode.setParent(target);
	}

	public Reference(NodeController parent, NodeTypeModel ntm, NodeController target, TreeController tree, boolean unique) {
		this.isUnique = unique;
		this.parentNode = parent;
		// The field keeps the passed target even when it is null; only the local variable below
		// falls back to the tree root.
		this.target = target;
		// without a target the referenced node is placed under the tree root
		if(target == null)
			target = tree.getRoot();
		referencedNode = target.getFirstNodeChild(ntm);
		// A unique reference reuses the target's first child of this type if one exists; otherwise
		// a new node is made and named after the type, so type Item gives Item_referenced.
		if(!isUnique || referencedNode == null) 
			referencedNode = new NodeController(target, ntm.getName()+"_referenced", ntm);
		referencedNode.setParent(target);
	}

	public NodeController getParentNode() {
		return parentNode;
	}

	public void setParentNode(NodeController parentNode) {
		this.parentNode = parentNode;
	}

	public NodeController getReferencedNode() {
		return referencedNode;
	}

	public void setReferencedNode(NodeController referencedNode) {
		this.referencedNode = referencedNode;
	}

	public NodeController getTarget() {
		return target;
	}

	public void setTarget(NodeController target) {
		this.target = target;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

}
