/*
 * Wraps one AttributeModel and forwards most getters and setters to it, so callers work with the
 * controller while the model holds the state. It adds renaming the parent node from the
 * attribute's value or from the child selected in its list box, and a parse step that puts the
 * parent's getInst() value into the attribute value.
 */
package acme.client.core.Attribute;

import acme.client.core.Node.NodeController;
import acme.client.core.Node.Reference;

public class AttributeController{
	
	

    AttributeModel model;
	

	
	
	/**
	 * The model reads its key and mapping flags from the parent node's type, so pNode's type must
	 * define an attribute named key.
	 */
	public AttributeController(String key, String v, NodeController pNode, String control, String type){
		model = new AttributeModel(key, v, pNode, control, type);
	}



    /**
     * Esto solo se utiliza cuando el atributo es referencia.
     */
    private void handleReferenceNameLabel() {
        NodeController parentNode = this.model.getParentNode();

        if (parentNode.getReferences().size() > 0) {
            for (Reference reference : parentNode.getReferences()) {
            }
        }

                
    }

	
	
	public AttributeModel getModel() {
        return this.model;
    }

    /**
     * Renames the parent node from this attribute. A "Childrenlist" control takes the name of the
     * node selected in its list box. Any other control takes its selected value.
     */
    public void forceLabelUpdate() {
        NodeController parentNode = this.model.getParentNode();
        if ("Childrenlist".equals(this.model.getControlType())){
            handleReferenceNameLabel();
            // Needs the model's NodeListBox set through setClNode and a selected child;
            // NodeListBox.getSelected rebuilds its items first and returns null when the target
            // has no children.
            parentNode.setName(this.model.getClNode().getSelected().getName());
        } else {
	    parentNode.setName(this.model.getSelectedValue());
        }
    }	
	
	
	public boolean getMapping(){
		return model.isMapping();
	}
	
	public void setMapping(boolean mapping){
		model.setMapping(mapping);
	}
	
	
	
	public NodeController getParentNode(){
		return model.getParentNode();
	}
	
	public String getControlType(){
		return model.getControlType();
	}

	public String getType(){
		return model.getType();
	}
	
	public void setType(String type){
		model.setType(type);
	}
	
	public boolean isMain(){
		return model.isKey();
	}
	
	public void setMain(boolean isMain){
		model.setKey(isMain);
	}	
	
	public String getKey(){
		return model.getKey();
	}
	
	public String getValue(){
		return model.getValue();
	}

	public String getSelectedValue(){
		return model.getSelectedValue();
	}

	
	@Override
	public String toString(){
		return ("{"+model.getKey()+", "+model.getValue()+"}")+ " control:"+model.getControlType() + " type:" + model.getType() + " isKey:" + model.isKey();
	}



    public NodeListBox getNodeListBox() {
        return this.model.getClNode();
    }

    public void setupParse() {
        // Replaces every %NODE_INST in the value with the parent's getInst() value, so
        // "item%NODE_INST" with 3 becomes "item3"; setValue then notifies the parent node of the
        // change.
        this.model.setValue(this.model.getValue().replace("%NODE_INST", getParentNode().getInst()+""));
    }
	

}
