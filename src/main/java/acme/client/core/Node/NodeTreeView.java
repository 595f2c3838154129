package acme.client.core.Node;

import com.google.gwt.user.client.ui.HasTreeItems;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;

/**
 * View of a node as an item of a GWT Tree. The items of its children are built under its own.
 */
public class NodeTreeView implements INodeView {

	private NodeController node;
	private Label label = new Label();
	private TreeItem item = new TreeItem(label);

	public NodeTreeView(NodeController n, HasTreeItems parent) {
		setNode(n);
		n.getModel().registerView("tree", this);
		parent.addItem(item);
		for (NodeController child : n.getChilds()) {
			new NodeTreeView(child, item);
		}
		// Collapsed nodes start closed, the others open.
		item.setState(!n.isNodeCollapsed());
		if (n.getNodeType().isHidden()) {
			hideView();
		}
		notifyCoreChange();
	}

	public Widget getView() {
		return label;
	}

	public void setNode(NodeController n) {
		this.node = n;
	}

	public NodeController getNode() {
		return node;
	}

	public void notifyCoreChange() {
		label.setText(node.getName());
	}

	public void eraseView() {
		item.remove();
	}

	public void hideView() {
		item.setVisible(false);
	}

	public void showView() {
		item.setVisible(true);
	}
}
