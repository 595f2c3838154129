package acme.client.core.Node;

import com.google.gwt.user.client.ui.Widget;

/**
 * One presentation of a node. A NodeModel can hold several of these, each under its own widget
 * key.
 */
public interface INodeView {

	/**
	 * Getter for the View
	 */
	public Widget getView();

	/**
	 * Setter for the core object
	 * @param n
	 */
	public void setNode(NodeController n);

	/**
	 * Getter for the core object
	 */
	public NodeController getNode();

	/**
	 * Notifies the view that the core object has changed
	 */
	public void notifyCoreChange();

	/**
	 * Erase the view of the node
	 */
	public void eraseView();

	/**
	 * Hide the view of the node
	 */
	public void hideView();

	/**
	 * Shows the view of the node
	 */
	public void showView();
	
}
