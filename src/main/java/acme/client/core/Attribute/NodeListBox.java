/*
 * Lets the user pick one child of a target node through a GWT ListBox tied to an attribute
 * controller. The constructor fills the items from the given node's children and selects the
 * first, and a change handler maps the chosen index back to the target's child. getWidget and
 * getSelected both rebuild the items from the target's current children before use, disabling the
 * box when there are none. With no target, a type name taken from the attribute's value picks the
 * first tree node of that type as the target.
 */
package acme.client.core.Attribute;

import acme.client.core.Node.NodeController;
import acme.client.core.RestrictionModel.RestrictionModel;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

public class NodeListBox{

	private NodeController targetNode;

	private NodeController selected;
	
	private ListBox listbox;
	

	private AttributeController am;

	/**
	 * parentNode must not be null, since its children are iterated right away.
	 */
	public NodeListBox(final NodeController parentNode, AttributeController attributeController ){
			am = attributeController;
		listbox = new ListBox();
		
		targetNode = parentNode;
		
		if (parentNode == null){
			Window.alert("X");
		}
		
		for(NodeController nm : parentNode.getChilds()){
			listbox.addItem(nm.getName());
		}	
		
		// With no children, selected stays null until prepareListbox runs.
		if (parentNode.getChilds().size() > 0){
			selected = parentNode.getChilds().getItem(0);
		}
		
		listbox.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				// The items are the current target's children, in order.
				selected = targetNode.getChilds().getItem(listbox.getSelectedIndex());
			}
		});
	}

	public void setTargetNode(NodeController targetNode) {
		this.targetNode = targetNode;
	}
	
	public void setSelected(NodeController selected) {
		this.selected = selected;
	}
	
	public NodeController getTargetNode() {
		return targetNode; 
	}
	
	public AttributeController getAttributeController() {
		return this.am;
	}
	
	public Widget getWidget(){
		prepareListbox();
		return listbox;
	}

	private void prepareListbox() {
		// A target with no children shows a single disabled "-none-" item and clears the
		// selection.
		if (targetNode != null && targetNode.getChilds().size() == 0){
                listbox.setEnabled(false);
                selected = null;
				listbox.clear();
				listbox.addItem("-none-");
                listbox.setSelectedIndex(0);
		} else if (targetNode == null){
                listbox.setEnabled(true);
				searchNewParent();
            } else {
				// The items are rebuilt from the target's children. A selection that still belongs
				// to its parent is kept when the target holds it; otherwise it resets to the first
				// child.
				if (selected != null && selected.getParent().getChilds().contains(selected)){
                    listbox.setEnabled(true);
					listbox.clear();
					
					
					for (NodeController nm : targetNode.getChilds()){
						listbox.addItem(nm.getName());
					}
					if (targetNode.getChilds().contains(selected)){
						listbox.setSelectedIndex(targetNode.getChilds().indexOf(selected));
                    } else {
                        listbox.setSelectedIndex(0);
                        selected = targetNode.getChilds().getItem(0);
                    }
				} else {
					listbox.setEnabled(true);
					listbox.clear();
					for (NodeController nm : targetNode.getChilds()){
						listbox.addItem(nm.getName());
					}
					listbox.setSelectedIndex(0);
					selected = targetNode.getChilds().getItem(0);
				}
			}
	}
	
	private void searchNewParent(){
		String value = this.am.getValue();
		// Quita el índice final "[n]" para quedarse con el nombre del tipo de nodo
		String aux = value.replaceFirst("(.+)\\[(\\d+)\\]", "$1");
		RestrictionModel model = this.am.getParentNode().getTree().getModel();
		// For a value "Ramas[2]" the type looked up is "Ramas", and the first node of that type in
		// the parent's tree becomes the target.
		targetNode = this.am.getParentNode().getTree().getFirstNode(model.getNodeTypeByName(aux));
		prepareListbox();
	}
	
	/**
	 * Rebuilds before returning, so the result matches the target's current children and may be
	 * null.
	 */
	public NodeController getSelected(){
		prepareListbox();
		return selected;
	}

}
