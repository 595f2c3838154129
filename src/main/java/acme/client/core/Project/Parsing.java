/*
 * Builds a RestrictionModel from two XML strings in two passes and logs every step to the given
 * debugImpl console. The structure pass (oldParse) treats the first type element as the root and
 * creates one NodeTypeModel for each later type element. It places each one in the model's Vt list
 * when it is flagged as a leaf and in its Vn list otherwise, and attaches param and metadata
 * entries as attribute types. The grammar pass (grammarParse) then looks those node types up by
 * name to fill the adjacency map, each node's references and the obligations map, so it must run
 * after the structure pass on the same model. parseModel drives both passes and turns malformed
 * XML into an on-page message and a debug popup instead of a thrown exception.
 */
package acme.client.core.Project;

import acme.client.core.Attribute.AttributeTypeModel;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.Node.ReferenceTypeModel;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.debugImpl;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.xml.client.DOMException;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no state of its own; every result lives in the
 * RestrictionModel and NodeTypeModel objects it creates, and in the text written to the debugger.
 */
public class Parsing {

    /**
     * Runs the structure pass before the grammar pass because grammar names are resolved against
     * the node types the structure pass registered. Only DOMException is caught here; any other
     * exception type propagates to the caller.
     */
    public static RestrictionModel parseModel(String structureXml, String grammarXml, String templatesXml, debugImpl debugger) {
        RestrictionModel rModel = null;
        try {
            // Assigning before the grammar pass decides what is returned on failure: a
            // DOMException from the structure XML leaves rModel null, while one from the grammar
            // XML returns the structural model without its grammar data.
            rModel = oldParse(structureXml, debugger);
            grammarParse(grammarXml, rModel, debugger);
            debugger.writeln(0, "");
            debugger.writeln(0, "----------------------------------------------");
            debugger.writeln(0, "Carga del modelo completada");
            debugger.balance();
        } catch (DOMException e) {
            // Added to the page root separately from the popup, so this message stays visible
            // after the popup is closed.
            RootPanel.get().add(new HTML("XML mal formado. No se puede carcar la vista de proyectos sin un modelo valido."));
            // Declared final because the anonymous click handler below captures it in order to
            // hide the popup.
            final PopupPanel pop = new PopupPanel();
            Button close = new Button("Close");
            Panel p = new AbsolutePanel();
            pop.show();
            pop.setStyleName("debugConsole");
            close.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    pop.hide();
                }
            });
            pop.setTitle("Debug results");
            p.add(close);
            // Shows everything the debugger collected up to the failure, followed by the
            // exception's message and localized message, so the log shows how far parsing got
            // before it stopped.
            p.add(new HTML(debugger.getContent() + e.getMessage() + e.getLocalizedMessage()));
            pop.add(p);
            p.add(close);
        }
        return rModel;
    }

    /**
     * Processes every restrictionNode element in the grammar XML. Its restriction elements become
     * allowed child types in the adjacency map, its reference elements become the node type's
     * references, and its obligation elements become required child types in the obligations map.
     * Problems are written to the debugger as errors rather than thrown, and each restrictionNode
     * has its own try block so one bad entry does not stop the rest.
     */
    private static void grammarParse(String grammarXml, RestrictionModel model, debugImpl debugger) {
        debugger.writeln(0, "Procesando Gram\u221a\u00b0tica");
        Document grammarDom = XMLParser.parse(grammarXml);
        // Searching the whole document collects restrictionNode elements at any nesting depth, in
        // document order.
        NodeList restrictionNodes = grammarDom.getElementsByTagName("restrictionNode");

        // The returned map is written to directly; no setter is called afterwards.
        Map<NodeTypeModel, List<NodeTypeModel>> adjMatrix = model.getAdjacencyMatrix();
        debugger.writeln(0, restrictionNodes.getLength() + " restricciones");
        debugger.writeln(0, "");
        for (int i = 0; i < restrictionNodes.getLength(); i++) {
            Element currentNode = (Element) restrictionNodes.item(i);
            // Built fresh for each restrictionNode; it becomes the node's adjacency entry only
            // when the node has no entry yet.
            ArrayList<NodeTypeModel> restrictionList = new ArrayList<>();

            debugger.writeln(0, "Restricciones para " + currentNode.getAttribute("name"));
            try {
                // getElementsByTagName on an element also matches deeper descendants, so
                // restriction elements nested anywhere inside this restrictionNode are counted.
                NodeList restrictions = currentNode.getElementsByTagName("restriction");
                // Resolves the restrictionNode's own name.
                NodeTypeModel nodo = model.getNodeTypeByName(currentNode.getAttribute("name"));
                for (int j = 0; j < restrictions.getLength(); j++) {
                    debugger.write(0, ((Element) restrictions.item(j)).getAttribute("name") + ", ");
                    try {
                        // An unknown name produces an error line and is not added to the list.
                        if (model.getNodeTypeByName(((Element) restrictions.item(j)).getAttribute("name")) == null) {
                            debugger.writeErr(0, "El nodo " + ((Element) restrictions.item(j)).getAttribute("name")
                                    + " no se puede usar como posible nodo hijo de " + currentNode.getAttribute("name")
                                    + " ya que no ha sido declarado previamente."
                            );
                        }
                        NodeTypeModel resTarget = model.getNodeTypeByName(((Element) restrictions.item(j)).getAttribute("name"));
                        if (resTarget != null) {
                            restrictionList.add(resTarget);
                            debugger.writeln(0, " -OK");
                        }
                    } catch (Exception e) {
                        debugger.writeErr(0, "Error usando " + ((Element) restrictions.item(j)).getAttribute("name") + " como restriccion.");
                    }
                }

                // Solo se registra la primera entrada; los duplicados se notifican si el nodo no es hoja
                if (!adjMatrix.containsKey(nodo)) {
                    // Lists are never merged. For a name that appears twice, the second
                    // occurrence's children are discarded, but its reference and obligation
                    // elements below are still read.
                    adjMatrix.put(nodo, restrictionList);
                } else if (!nodo.isLeaf()) {
                    debugger.writeErr(0, "Duplicated restriction entry for <b>" + nodo.getName() + "</b>.");
                }

                debugger.writeln(0, "Processing references:");
                NodeList references = currentNode.getElementsByTagName("reference");
                debugger.writeln(0, references.getLength() + " references");
                // setReferences is called on every pass of the loop with this same growing list,
                // so afterwards the node holds every reference that was built. With zero reference
                // elements it is never called, and a repeated restrictionNode that has references
                // replaces the earlier list.
                List<ReferenceTypeModel> myReferences = new ArrayList<>();
                for (int j = 0; j < references.getLength(); j++) {
                    debugger.write(0,
                            ((Element) references.item(j)).getAttribute("name")
                            + ", target: "
                            + ((Element) references.item(j)).getAttribute("target")
                            + ", unique: "
                            + ((Element) references.item(j)).getAttribute("isUnique")
                    );

                    try {
                        if (model.getNodeTypeByName(((Element) references.item(j)).getAttribute("name")) == null) {
                            debugger.writeErr(0, "El nodo " + ((Element) references.item(j)).getAttribute("name")
                                    + " no se puede usar como referencia de " + currentNode.getAttribute("name")
                                    + " ya que no ha sido declarado previamente."
                            );
                        }
                        // The reference's type is resolved from the name attribute, while target
                        // is passed to ReferenceTypeModel as a plain string without any lookup.
                        NodeTypeModel resTarget = model.getNodeTypeByName(((Element) references.item(j)).getAttribute("name"));
                        ReferenceTypeModel refActual = new ReferenceTypeModel(resTarget, "true".equals(((Element) references.item(j)).getAttribute("isUnique").toLowerCase()), ((Element) references.item(j)).getAttribute("target"));
                        myReferences.add(refActual);

                        debugger.writeln(0, " -OK");
                    } catch (Exception e) {
                        debugger.writeErr(0, "Error usando " + ((Element) references.item(j)).getAttribute("name") + " como restriccion.");
                    }

                    nodo.setReferences(myReferences);
                }

                // Procesar obligaciones
                ArrayList<NodeTypeModel> obligationTypes = new ArrayList<>();
                NodeList obligations = currentNode.getElementsByTagName("obligation");
                // Like the adjacency map, this map is changed in place.
                Map<NodeTypeModel, List<NodeTypeModel>> obligationsMap = model.getObligations();

                debugger.writeln(0, "");
                debugger.writeln(0, "Obligaciones para " + currentNode.getAttribute("name"));
                try {
                    // One try block surrounds the whole loop and another surrounds each item. An
                    // exception outside the per-item block ends obligation handling for this node,
                    // but the node's later checks still run.
                    for (int k = 0; k < obligations.getLength(); k++) {
                        debugger.write(0, ((Element) obligations.item(k)).getAttribute("name"));
                        if (model.getNodeTypeByName(((Element) obligations.item(k)).getAttribute("name")) == null) {
                            debugger.writeErr(0, "El nodo " + ((Element) obligations.item(k)).getAttribute("name")
                                    + " no se puede usar como hijo obligatorio de " + currentNode.getAttribute("name")
                                    + " ya que no ha sido declarado previamente."
                            );
                        }
                        try {
                            NodeTypeModel resTarget = model.getNodeTypeByName(((Element) obligations.item(k)).getAttribute("name"));
                            if (resTarget != null) {
                                obligationTypes.add(resTarget);
                                debugger.writeln(0, " -OK");
                            }
                        } catch (Exception e) {
                            debugger.writeErr(0, "El nodo " + (((Element) obligations.item(k)).getAttribute("name")
                                    + " no se puede usar como hijo obligatorio de " + currentNode.getAttribute("name")
                                    + " ya que no ha sido declarado previamente."));
                        }
                    }

                    // A node with zero obligation elements gets no entry at all rather than an
                    // empty list. A second occurrence of a node that already has an entry is
                    // dropped here without any message, unlike the duplicate case in the adjacency
                    // map.
                    if (!obligationsMap.containsKey(nodo) && !obligationTypes.isEmpty()) {
                        obligationsMap.put(nodo, obligationTypes);
                    }
                } catch (Exception e) {
                    debugger.writeErr(0, "El nodo " + currentNode.getAttribute("name") + " se est\u221a\u00b0 intentando usar en las restricciones sin haber sido declarado estructuralmente");
                }

                debugger.writeln(0, "----");
                debugger.writeln(0, " ");
                debugger.writeln(0, " ");

                // Counts elements found, not entries that resolved. Example: 0 restrictions, 0
                // obligations, 0 references and a non-leaf node gives a critical error; a single
                // element of any kind, or a leaf flag, avoids it.
                if (restrictions.getLength() <= 0 && obligations.getLength() <= 0 && references.getLength() <= 0 && !nodo.isLeaf()) {
                    debugger.writeErr(0, "Error critico: El nodo " + currentNode.getAttribute("name") + " no tiene restricciones, referencias ni obligaciones, pero no ha sido definido como hoja");
                }
            } catch (Exception e) {
                // Any exception not handled inside the node's block ends processing of this node
                // with a message naming it as not structurally declared. Entries already put into
                // the maps for it are kept, and the loop continues with the next restrictionNode.
                debugger.writeErr(0, "El nodo " + currentNode.getAttribute("name") + " se est\u221a\u00b0 intentando usar en las restricciones sin haber sido declarado estructuralmente");
            }
        }
        debugger.writeln(0, "");
        debugger.writeln(0, "Gram\u221a\u00b0tica completada");
    }

    /**
     * Builds the model skeleton from the structure XML. The first type element supplies the root
     * and its attributes, params and metadata. The model element supplies name, version, revision
     * and the multipleOutput flag. Every later type element becomes a node type. It expects at
     * least one type element and one model element, and it sets no adjacency, reference or
     * obligation data.
     */
    private static RestrictionModel oldParse(String modelXml, debugImpl debugger) {
        Document contentDom = XMLParser.parse(modelXml);
        // Collected at any depth across the whole document, so index 0 is the first type element
        // in document order, which is treated as the root.
        NodeList types = contentDom.getElementsByTagName("type");
        int nodeCount = types.getLength();
        AbsolutePanel panel = new AbsolutePanel();
        RootLayoutPanel.get().add(panel);

        debugger.writeln(0, "Creando Modelo");
        debugger.writeln(1, "Nodo Raiz: " + ((Element) types.item(0)).getAttribute("name"));

        Element rootNode = ((Element) types.item(0));
        // new Boolean(String) is true only for a case-insensitive "true"; null or any other value
        // makes the root a non-leaf.
        NodeTypeModel root = new NodeTypeModel(rootNode.getAttribute("name"), new Boolean(rootNode.getAttribute("leaf")));

        debugger.writeln(2, "NodeTypeModel creado para la Raiz");
        if (rootNode.getAttribute("pre") != null) {
            root.setPre(rootNode.getAttribute("pre"));
            debugger.writeln(3, "La Raiz tiene precontenido");
        }

        if (rootNode.getAttribute("pos") != null) {
            root.setPos(rootNode.getAttribute("pos"));
            debugger.writeln(3, "La Raiz tiene postcontenido");
        }

        // Without a displayName attribute, the root's name doubles as its display name.
        if (rootNode.getAttribute("displayName") != null) {
            root.setDisplayName(rootNode.getAttribute("displayName"));
            debugger.writeln(3, "DisplayName de la raiz: <b>" + rootNode.getAttribute("displayName") + "</b>");
        } else {
            root.setDisplayName(rootNode.getAttribute("name"));
        }

        if (rootNode.getAttribute("collapsed") != null) {
            // Boolean.parseBoolean also accepts "true" in any case, and gives false for anything
            // else.
            root.setCollapsed(Boolean.parseBoolean(rootNode.getAttribute("collapsed")));
            debugger.writeln(3, "Is Collapsed by default: <b>" + rootNode.getAttribute("collapsed") + "</b>");
        }

        if (!"".equals(rootNode.getAttribute("output"))) {
            root.setOutput(rootNode.getAttribute("output"));
            debugger.writeln(3, "Output: " + rootNode.getAttribute("output"));
        }

        debugger.writeln(0, "Formato Metainformacion de la Raiz");
        if (rootNode.getAttribute("metaformat") != null) {
            root.setMetaContent(rootNode.getAttribute("metaformat"));
            debugger.writeln(0, rootNode.getAttribute("metaformat"));
            debugger.writeln(0, "Creando Modelo");
        } else {
            debugger.writeln(0, "No hay formato de metainformacion");
        }

        // The root goes to the RestrictionModel constructor; unlike later node types, it is never
        // added to Vn or Vt by this method.
        RestrictionModel rModel = new RestrictionModel(root);
        debugger.writeln(0, "Modelo de restriccion creado sobre " + root.getName());

        debugger.writeln(0, "Creando mapas de adjacencia y restricciones");

        // Only the first model element is read, looked up again for each of name, version and
        // revision.
        rModel.setName(((Element) contentDom.getElementsByTagName("model").item(0)).getAttribute("name"));
        rModel.setVer(((Element) contentDom.getElementsByTagName("model").item(0)).getAttribute("version"));
        rModel.setRev(((Element) contentDom.getElementsByTagName("model").item(0)).getAttribute("revision"));

        // Compared against three spellings of true; on no match, setMultipleOutput is not called
        // and the model keeps its own default.
        String multipleOutputValue = ((Element) contentDom.getElementsByTagName("model").item(0)).getAttribute("multipleOutput");
        if ("true".equals(multipleOutputValue) || "TRUE".equals(multipleOutputValue) || "True".equals(multipleOutputValue)) {
            rModel.setMultipleOutput(true);
        }

        debugger.writeln(1, "Version  " + rModel.getVer() + " Rev" + rModel.getRev());
        debugger.writeln(0, "----");
        debugger.writeln(0, "Procesando atributos de la Raiz");

        // Returns every descendant param of the root element, so params of any type elements
        // nested inside the root would be counted here too.
        NodeList attbs = rootNode.getElementsByTagName("param");
        debugger.writeln(1, attbs.getLength() + " atributos");
        // A root with no params is reported as critical, but parsing continues and the model is
        // still built.
        if (attbs.getLength() <= 0) {
            debugger.writeErr(0, "Error critico: El nodo Raiz no tiene parametros");
        }

        // Root params read label, mapping, control and invisible; the params of later types read
        // type instead of invisible.
        for (int j = 0; j < attbs.getLength(); j++) {
            AttributeTypeModel attribute = new AttributeTypeModel(((Element) attbs.item(j)).getAttribute("name"), ((Element) attbs.item(j)).getAttribute("value"));

            // label switches on only for one of three spellings of true, and mapping switches off
            // only for one of three spellings of false. Any other value leaves the
            // AttributeTypeModel's own default in place.
            String attrValue = ((Element) attbs.item(j)).getAttribute("label");
            if ("true".equals(attrValue) || "True".equals(attrValue) || "TRUE".equals(attrValue)) {
                attribute.setIsLabel(true);
            }

            attrValue = ((Element) attbs.item(j)).getAttribute("mapping");
            if ("false".equals(attrValue) || "False".equals(attrValue) || "FALSE".equals(attrValue)) {
                attribute.setMapping(false);
            }

            attrValue = ((Element) attbs.item(j)).getAttribute("control");
            attribute.setControlType(attrValue);

            attrValue = ((Element) attbs.item(j)).getAttribute("invisible");
            // Unlike label and mapping, invisible is set on every param, with either true or
            // false.
            attribute.setInvisible("true".equals(attrValue) || "True".equals(attrValue) || "TRUE".equals(attrValue));

            // Params and metadata share the same attribute-type list; metadata entries differ only
            // by setMetadata(true).
            root.getAttributeTypes().add(attribute);
            debugger.writeln(1, "\t" + j + " " + attribute.toString());
        }

        debugger.writeln(2, "Plantilla de la Raiz:");
        if (rootNode.getAttribute("templateID") != null) {
            debugger.writeln(0, "Plantilla asociada: " + rootNode.getAttribute("templateID"));
            root.setTemplateId(rootNode.getAttribute("templateID"));
        } else {
            debugger.writeln(2, "No tiene plantilla");
        }

        NodeList meta = rootNode.getElementsByTagName("metadata");
        debugger.writeln(1, meta.getLength() + "metadatos");
        for (int j = 0; j < meta.getLength(); j++) {
            AttributeTypeModel attribute = new AttributeTypeModel(((Element) meta.item(j)).getAttribute("name"), ((Element) meta.item(j)).getAttribute("value"));

            attribute.setMetadata(true);
            root.getAttributeTypes().add(attribute);
            debugger.writeln(1, "\t" + j + " " + attribute.toString());
        }

        debugger.writeln(0, "----");
        debugger.writeln(0, "");
        debugger.writeln(0, "Procesando VN+VT");

        // Starts at 1 because index 0 was used as the root. Example: with four type elements,
        // indices 1 to 3 become node types, and each goes to Vt or Vn according to its leaf flag.
        for (int i = 1; i < nodeCount; i++) {
            debugger.writeln(0, "----");
            debugger.writeln(0, "");
            debugger.writeln(0, "Node " + i);

            // Parsed like the root's flag, so a missing leaf attribute yields a non-leaf node; the
            // Boolean is unboxed in the if below.
            Boolean isLeaf = new Boolean(((Element) types.item(i)).getAttribute("leaf"));
            String name = ((Element) types.item(i)).getAttribute("name");
            String tagValue = ((Element) types.item(i)).getAttribute("tag");
            debugger.writeln(1, "name: " + name);
            debugger.writeln(1, "class: " + tagValue);
            debugger.writeln(1, "isLeaf: " + isLeaf);

            boolean isAbstract = "true".equals(((Element) types.item(i)).getAttribute("abstract"));

            NodeTypeModel nodo;
            // The two branches differ only in the leaf flag passed to the constructor and the list
            // the node joins; tag is applied in both when present.
            if (isLeaf) {
                nodo = new NodeTypeModel(name, true);
                if (tagValue != null) {
                    nodo.setTagType(tagValue);
                }
                debugger.writeln(1, "Hoja creada " + nodo.getName());
                debugger.writeln(3, nodo.toString());
                rModel.getVt().add(nodo);
                debugger.writeln(2, "Nodo a\u221a\u00b1adido al modelo de restriccion");
            } else {
                nodo = new NodeTypeModel(name, false);

                debugger.writeln(1, "Nodo creado " + nodo.getName());
                debugger.writeln(3, nodo.toString());
                if (tagValue != null) {
                    nodo.setTagType(tagValue);
                }
                rModel.getVn().add(nodo);
                debugger.writeln(2, "Nodo a\u221a\u00b1adido al modelo de restriccion");
            }

            if (!"".equals(((Element) types.item(i)).getAttribute("output"))) {
                nodo.setOutput(((Element) types.item(i)).getAttribute("output"));
                debugger.writeln(1, "Output: " + ((Element) types.item(i)).getAttribute("output"));
            }

            // tagValue is reused for several attributes in turn, and each read overwrites the
            // previous value.
            tagValue = ((Element) types.item(i)).getAttribute("displayName");
            if (tagValue != null) {
                debugger.writeln(0, "Display name:");
                nodo.setDisplayName(tagValue);
                debugger.writeln(0, tagValue);
            } else {
                nodo.setDisplayName(name);
            }

            tagValue = ((Element) types.item(i)).getAttribute("collapsed");
            if (tagValue != null) {
                debugger.writeln(0, "Is collapsed:");
                nodo.setCollapsed(Boolean.parseBoolean(tagValue));
                debugger.writeln(0, tagValue);
            }

            tagValue = ((Element) types.item(i)).getAttribute("uniqueLabel");
            if (tagValue != null) {
                debugger.writeln(0, "Has unique Label value.");
                nodo.setUniqueLabel(Boolean.parseBoolean(tagValue));
            }

            nodo.setAbstract(isAbstract);

            debugger.writeln(0, "");
            debugger.writeln(0, "Plantilla del nodo:");
            if (((Element) types.item(i)).getAttribute("templateID") != null) {
                nodo.setTemplateId(((Element) types.item(i)).getAttribute("templateID"));
                debugger.writeln(0, "Plantilla asociada: " + ((Element) types.item(i)).getAttribute("templateID"));
            } else {
                debugger.writeln(0, "No tiene plantilla");
            }

            debugger.writeln(0, "");
            debugger.writeln(0, "Formato Metainformacion de " + nodo.getName());
            if (((Element) types.item(i)).getAttribute("metaformat") != null) {
                nodo.setMetaContent(((Element) types.item(i)).getAttribute("metaformat"));
                debugger.writeln(0, ((Element) types.item(i)).getAttribute("metaformat"));
            } else {
                debugger.writeln(0, "No tiene formato de metainformacion");
            }

            debugger.writeln(0, "");
            debugger.writeln(0, "Contenido estatico");
            tagValue = ((Element) types.item(i)).getAttribute("staticContent");
            if (tagValue != null) {
                nodo.setStaticContent(tagValue);
                debugger.writeln(0, tagValue);
            }

            tagValue = ((Element) types.item(i)).getAttribute("pre");
            if (tagValue != null) {
                nodo.setPre(tagValue);
                debugger.writeln(0, tagValue);
            }

            tagValue = ((Element) types.item(i)).getAttribute("pos");
            if (tagValue != null) {
                nodo.setPos(tagValue);
                debugger.writeln(0, tagValue);
            }

            debugger.write(0, "Nodo oculto: ");
            // The log prints Si for any value of hidden that is present, whatever value setHidden
            // receives.
            tagValue = ((Element) types.item(i)).getAttribute("hidden");
            if (tagValue != null) {
                nodo.setHidden("true".equals(tagValue));
                debugger.writeln(0, "Si");
            } else {
                debugger.writeln(0, "No");
            }

            debugger.writeln(0, "");
            debugger.writeln(0, "Procesando atributos de " + nodo.getName());
            // Reuses the attbs and meta variables from the root section; each type's own param and
            // metadata descendants are read fresh.
            attbs = ((Element) types.item(i)).getElementsByTagName("param");
            debugger.writeln(0, attbs.getLength() + " atributos");
            // Later types follow the same rule as the root: a type with no params is reported as
            // critical but is still kept in the model.
            if (attbs.getLength() <= 0) {
                debugger.writeErr(0, "Error critico: El nodo " + nodo.getName() + " no tiene parametros");
            }
            for (int j = 0; j < attbs.getLength(); j++) {
                AttributeTypeModel attribute = new AttributeTypeModel(((Element) attbs.item(j)).getAttribute("name"), ((Element) attbs.item(j)).getAttribute("value"));

                attribute.setControlType(((Element) attbs.item(j)).getAttribute("control"));

                attribute.setType(((Element) attbs.item(j)).getAttribute("type"));

                tagValue = ((Element) attbs.item(j)).getAttribute("label");
                if ("true".equals(tagValue) || "True".equals(tagValue) || "TRUE".equals(tagValue)) {
                    attribute.setIsLabel(true);
                }

                tagValue = ((Element) attbs.item(j)).getAttribute("mapping");
                if ("false".equals(tagValue) || "False".equals(tagValue) || "FALSE".equals(tagValue)) {
                    attribute.setMapping(false);
                }

                nodo.getAttributeTypes().add(attribute);
                debugger.writeln(0, j + " " + attribute.toString());
            }

            debugger.writeln(0, "Procesando matadatos de " + nodo.getName());
            meta = ((Element) types.item(i)).getElementsByTagName("metadata");
            debugger.writeln(0, meta.getLength() + " metadatos");
            for (int j = 0; j < meta.getLength(); j++) {
                AttributeTypeModel attribute = new AttributeTypeModel(((Element) meta.item(j)).getAttribute("name"), ((Element) meta.item(j)).getAttribute("value"));

                attribute.setMetadata(true);
                nodo.getAttributeTypes().add(attribute);
                debugger.writeln(0, j + " " + attribute.toString());
            }
        }
        debugger.writeln(0, "");
        debugger.writeln(0, "Procesando restricciones y obligaciones:");
        debugger.writeln(0, "");
        debugger.writeln(0, "Estructura completada");
        // Returned with the root, Vt, Vn, attribute types, name, version and revision filled;
        // grammarParse adds the adjacency, reference and obligation data.
        RootLayoutPanel.get().remove(panel);
        return rModel;
    }
}
