/*
 * Gives every test class the module name and a parsed model of a garden. STRUCTURE declares the
 * node types and their params, and GRAMMAR says which children each type may or must have and
 * which nodes it references. parse feeds both with empty templates, and buildTree turns the result
 * into a tree.
 */
package acme.client;

import acme.client.core.Project.Parsing;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.core.Tree.TreeController;

import com.google.gwt.junit.client.GWTTestCase;

/**
 * Base of the tests: they run on the AcME module as compiled JavaScript, and share a small model.
 */
public abstract class ModelTestCase extends GWTTestCase {

	/**
	 * Each type exercises a feature: label and mapping on params, metadata, an Enum control,
	 * %NODE_INST, abstract and collapsed, a tag with static content, hidden, and Childrenlist.
	 */
	static final String STRUCTURE = """
		<model name="Mi Jardin" version="1.0" revision="2">
		  <type name="Jardin" leaf="false" pre="[ini]" pos="[fin]" metaformat="{%CHILDS_METADATA}">
		    <param name="Nombre" value="Jardin" label="true"/>
		    <param name="Dueno" value="Ana" mapping="false"/>
		    <metadata name="Codigo" value="J1"/>
		  </type>
		  <type name="Arbol" leaf="false" metaformat="[%TYPE_NAME %NODE_INST %ATTB_PARAM[1]]">
		    <param name="Nombre" value="Arbol" label="true"/>
		    <param name="Grosor" value="Fino,Normal" control="Enum"/>
		    <param name="Clave" value="A%NODE_INST" mapping="false"/>
		  </type>
		  <type name="Grupo" leaf="false" abstract="true" collapsed="true">
		    <param name="Nombre" value="Grupo"/>
		  </type>
		  <type name="Hoja" leaf="true" tag="Hoja Verde" staticContent="verde" metaformat="(%NODE_NAME)">
		    <param name="Nombre" value="Hoja"/>
		    <metadata name="Color" value="verde"/>
		  </type>
		  <type name="Nota" leaf="true" hidden="true">
		    <param name="Nombre" value="Nota"/>
		  </type>
		  <type name="Etiqueta" leaf="true">
		    <param name="Nombre" value="Etiqueta" control="Childrenlist"/>
		  </type>
		</model>""";

	/**
	 * restriction names an allowed child, obligation a child created with its parent, and
	 * reference a node found or made under target, shared when isUnique is true.
	 */
	static final String GRAMMAR = """
		<grammar>
		  <restrictionNode name="Jardin">
		    <restriction name="Arbol"/><restriction name="Grupo"/><restriction name="Etiqueta"/>
		    <obligation name="Arbol"/>
		  </restrictionNode>
		  <restrictionNode name="Arbol">
		    <restriction name="Hoja"/>
		    <reference name="Nota" target="Jardin" isUnique="true"/>
		    <obligation name="Hoja"/>
		  </restrictionNode>
		  <restrictionNode name="Grupo">
		    <restriction name="Hoja"/>
		    <reference name="Nota" target="Jardin" isUnique="false"/>
		  </restrictionNode>
		</grammar>""";

	@Override
	public String getModuleName() {
		return "acme.AcME";
	}

	static RestrictionModel parse(String structure, String grammar, debugImpl debugger) {
		return Parsing.parseModel(structure, grammar, "<templates/>", debugger);
	}

	/** The shared model's tree as the program builds it: Jardin, Arbol, Hoja and Nota_referenced. */
	static TreeController buildTree() {
		// Parse messages go to a debugger that is then dropped.
		RestrictionModel model = parse(STRUCTURE, GRAMMAR, new debugImpl(0, "\n"));
		TreeController tree = new TreeController("Prueba", model);
		// Adding the root type also creates its obligations and its referenced nodes.
		tree.addNode(model.getRoot());
		return tree;
	}
}
