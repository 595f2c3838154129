package acme.client.core.Attribute;

import acme.client.core.Node.NodeController;

import com.google.gwt.user.client.Window;

public class AttributeModel{
	
	
	/*
	 *****************************************************************************
	 *  ATRIBUTOS DEL MODELO **
	 *****************************************************************************  
	 * */
	
	//Atributos de la clase
	/** Nodo al que pertenece el atributo*/
	private NodeController parentNode;

	/** Tipo de control del atributo */
	private String controlType;

	/** PARAM TYPE DEL ATRIBUTO (INT, FLOAT...)*/
	private String type;

	/**Flag para indicar si es el atributo principal del nodo*/
	private boolean isKey;	
	
	/** Flag para indicar si el atributo se va a mapear al xml generado o no */
	private boolean mapping;
	
	

	/**Lista de nodo que se utiliza si se ha definido un control tipo childlist*/
	private NodeListBox clNode;
	
	
	/**Nombre del atributo*/
	private String key;
	
	/**Valor del atributo*/
	private String value;

	/**Valor seleccionado en el caso de atributos tipo combobox*/
    private String selectedValue = "";
	

	
	
	/**
	 * @param key nombre del atributo
	 * @param v valor del atributo
	 * @param pNode nodo al que pertenece el atributo
	 * @param control tipo de control
	 * @param type tipo de dato
	 */
	public AttributeModel(String key, String v, NodeController pNode, String control, String type){
		parentNode = pNode;	
		this.key = key;
		value = v;
        // For comma-separated options the first one is preselected: "rojo,verde" gives "rojo". A
        // value with no comma is used whole. v must not be null.
        if (value.contains(",")) {
            this.selectedValue = value.split(",")[0];
        } else {
            this.selectedValue = value;
        }
		controlType = control;	
		this.type = type;
        if (pNode.model == null)
            Window.alert(pNode.getName());
		// Both flags are copied once from the node type's attribute type with the same key, so
		// that type must define this key. Later changes to the type do not reach this attribute.
		isKey = pNode.getNodeType().getAttributeTypeByKey(key).isLabel();
		mapping = pNode.getNodeType().getAttributeTypeByKey(key).getMapping();
	}

	
	
	
	/*
	 *****************************************************************************
	 *  GETTERS Y SETTERS**
	 *****************************************************************************  
	 * */	
	
	public NodeController getParentNode() {
		return parentNode;
	}

	public void setParentNode(NodeController parentNode) {
		this.parentNode = parentNode;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}	
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public boolean isKey() {
		return isKey;
	}

	public void setKey(boolean isMain) {
		this.isKey = isMain;
	}
	
	public boolean isMapping() {
		return mapping;
	}
	
	public void setMapping(boolean mapping) {
		this.mapping = mapping;
	}
	

	
	public NodeListBox getClNode() {
		return clNode;
	}

	public void setClNode(NodeListBox clNode) {
		this.clNode = clNode;
	}

	
	
	

	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}	
		
	public String getValue() {
		return value;
	}
	
	/**
	 * Every value change notifies the parent node, so parentNode must be set before this is
	 * called.
	 */
	public void setValue(String value) {
		this.value = value;
		this.parentNode.notifyNodeChange();
	}

    public String getSelectedValue() {
        // Only "Enum" and "Enum-Label" controls return the chosen option. Every other control
        // returns the full value.
        if ("Enum".equals(this.controlType) || "Enum-Label".equals(this.controlType)){
			return selectedValue;
        } else {
			return this.value;
        }
    }

    /**
     * Like setValue, this notifies the parent node of the change.
     */
    public void setSelectedValue(String value) {
        this.selectedValue = value;
		this.parentNode.notifyNodeChange();
    }	
}
