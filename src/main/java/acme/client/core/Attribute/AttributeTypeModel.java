package acme.client.core.Attribute;

/**
 * Definition of one attribute of a node type. Each AttributeModel built for that key reads its
 * label and mapping flags from here.
 */
public class AttributeTypeModel {

    /** Nombre del atributo */
    private String key;
    /** Valor por defecto del atributo */
    private String value;
    /** Tipo de control de acceso */
    private String controlType;
    /** Tipo de dato */
    private String type;
    /** Atributo de instanciacion (MetaData) */
    private boolean isMetadata;
    /** Atributo etiqueta */
    private boolean isLabel;
    /** Atributo de mapping */
    private boolean mapping;
    /** Atributo invisible */
    private boolean invisible;

    /**
     * Constructor del modelo de tipo de atributo
     * @param key nombre del atributo
     * @param value valor por defecto del atributo
     */
    public AttributeTypeModel(String key, String value) {
        // Defaults: type "String", control "Field", mapped into the generated XML, and not
        // metadata, label or invisible. The setters override these after construction.
        this.key = key;
        this.value = value;
        this.type = "String";
        this.controlType = "Field";
        this.isMetadata = false;
        this.isLabel = false;
        this.mapping = true;
        this.invisible = false;

    }

    /**
     * Atributo invisible
     * @return flag invisible
     */
    public boolean isInvisible() {
        return invisible;
    }

    /**
     * Devuelve el flag de mapping del nodo
     * @return flag mapping
     */
    public boolean getMapping() {
        // Read only when an AttributeModel is built, so changing it later does not affect
        // attributes that already exist.
        return mapping;
    }

    /**
     * Inserta el flag de mapping del nodo
     * @param mapping flag de mapping
     */
    public void setMapping(boolean mapping) {
        this.mapping = mapping;
    }

    /**
     * Inserta el flag invisible del nodo
     * @param invisible flag invisible
     */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Recupera el flag etiqueta del nodo
     * @return flag etiqueta
     */
    public boolean isLabel() {
        // Becomes the attribute's isKey flag. AttributeMultipleHandler.getMain prefers the first
        // attribute with this flag when choosing the node's main attribute.
        return isLabel;
    }

    /**
     * Inserta el flag etiqueta del nodo
     * @param isLabel flag etiqueta
     */
    public void setIsLabel(boolean isLabel) {
        this.isLabel = isLabel;
    }

    /**
     * Recupera el flag Metadata del nodo
     * @return  flag Metadata
     */
    public boolean isMetadata() {
        return isMetadata;
    }

    /**
     * Inserta el flag de metadatos del nodo
     * @param isMetadata flag metadatos
     */
    public void setMetadata(boolean isMetadata) {
        this.isMetadata = isMetadata;
    }

    /**
     * Recupera el nombre del atributo
     * @return nombre del atributo
     */
    public String getKey() {
        return key;
    }

    /**
     * Recupera el valor por defecto del atributo
     * @return valor por defecto del atributo
     */
    public String getValue() {
        // Default value given to new attributes. For Enum controls a comma-separated list, whose
        // first entry becomes the preselected option.
        return value;
    }

    /**
     * Establece el nombre del atributo
     * @param key nombre del atributo
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Establece el valor por defecto del atributo
     * @param value valor por defecto del atributo
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Devuelve el tipo de control de acceso
     * @return tipo de control de acceso
     */
    public String getControlType() {
        return controlType;
    }

    /**
     * Establece el tipo de control de acceso
     * @param controlType tipo de control de acceso
     */
    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * Devuelve el tipo de datos
     * @return tipo de datos
     */
    public String getType() {
        return type;
    }

    /**
     * Establece el tipo de datos
     * @param type tipo de datos
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Generador de representación de cadena
     * @return cadena de representación de objeto
     */
    @Override
    public String toString() {
        return ("{"+key+", "+value+"}")+ " control:"+controlType + " type:" + type + " isLabel:" + this.isLabel;
    }
}
