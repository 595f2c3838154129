/*
 * Tests Parsing.parseModel: the model header and type lists, param flags, child and reference
 * rules from the grammar, error counting for a grammar with bad entries, and null for malformed
 * XML.
 */
package acme.client;

import acme.client.core.Attribute.AttributeTypeModel;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.RestrictionModel.RestrictionModel;

import com.google.gwt.user.client.ui.RootPanel;

public class ParsingTest extends ModelTestCase {

	public void testParseModel() {
		debugImpl debugger = new debugImpl(0, "\n");
		RestrictionModel model = parse(STRUCTURE, GRAMMAR, debugger);
		assertEquals(0, debugger.getNumErrors());
		assertEquals("Mi Jardin", model.getName());
		assertEquals("1.0", model.getVer());
		assertEquals("2", model.getRev());

		NodeTypeModel root = model.getRoot();
		assertEquals("Jardin", root.getName());
		assertEquals("[ini]", root.getPre());
		// vn holds the non-leaf types other than the root and vt the leaf ones, each in
		// declaration order.
		assertEquals(2, model.getVn().size());
		assertEquals("Arbol", model.getVn().get(0).getName());
		assertEquals("Grupo", model.getVn().get(1).getName());
		assertEquals(3, model.getVt().size());
		assertEquals("Hoja", model.getVt().get(0).getName());
		// getType gives the tag, not the name.
		assertEquals("Hoja Verde", model.getVt().get(0).getType());

		assertTrue(root.getAttributeTypeByKey("Nombre").isLabel());
		assertFalse(root.getAttributeTypeByKey("Dueno").getMapping());
		// A metadata element becomes an attribute type flagged as metadata.
		assertTrue(root.getAttributeTypeByKey("Codigo").isMetadata());
		NodeTypeModel arbol = model.getNodeTypeByName("Arbol");
		assertEquals("Enum", arbol.getAttributeTypeByKey("Grosor").getControlType());
		AttributeTypeModel nombre = arbol.getAttributeTypeByKey("Nombre");
		// A param with no mapping or metadata flag defaults to mapped and not metadata.
		assertTrue(nombre.isLabel() && nombre.getMapping() && !nombre.isMetadata());

		NodeTypeModel hoja = model.getNodeTypeByName("Hoja");
		NodeTypeModel nota = model.getNodeTypeByName("Nota");
		// These are Arbol, Grupo and Etiqueta.
		assertEquals(3, model.getPosibleChilds(root).size());
		assertEquals(hoja, model.getPosibleChilds(arbol).get(0));
		assertEquals(arbol, model.getMandatoryChilds(root).get(0));
		assertEquals(1, arbol.getReferences().size());
		assertEquals(nota, arbol.getReferences().get(0).getReference());
		// isUnique is true in the grammar here, while Grupo's Nota reference below has false.
		assertTrue(arbol.getReferences().get(0).isReferenceUnique());
		assertEquals("Jardin", arbol.getReferences().get(0).getReferenceTarget());
		assertFalse(model.getNodeTypeByName("Grupo").getReferences().get(0).isReferenceUnique());
	}

	public void testUndeclaredTypesAndCriticalErrorsAreCounted() {
		debugImpl debugger = new debugImpl(0, "\n");
		// The appended restrictionNode entries repeat Jardin, Arbol and Grupo, and they name the
		// undeclared Fantasma and Duende.
		String grammar = GRAMMAR.replace("</grammar>", "<restrictionNode name=\"Jardin\"><restriction name=\"Fantasma\"/></restrictionNode>"
				+ "<restrictionNode name=\"Arbol\"><obligation name=\"Duende\"/></restrictionNode><restrictionNode name=\"Grupo\"/></grammar>");
		// Removes Nota's only param.
		RestrictionModel model = parse(STRUCTURE.replace("<param name=\"Nombre\" value=\"Nota\"/>", ""), grammar, debugger);
		// The errors are counted, but a model is still returned.
		assertNotNull(model);
		// Fantasma, Duende, three repeated entries, Nota without params, Grupo empty and not a leaf
		assertEquals(7, debugger.getNumErrors());
		assertTrue(debugger.getContent().contains("El nodo Fantasma no se puede usar como posible nodo hijo de Jardin"));
		assertTrue(debugger.getContent().contains("El nodo Duende no se puede usar como hijo obligatorio de Arbol"));
	}

	public void testMalformedStructureReturnsNull() {
		// Truncated XML gives null, and the failure is written to the page.
		assertNull(parse("<model><type name=\"Jardin\">", GRAMMAR, new debugImpl(0, "\n")));
		assertTrue(RootPanel.get().getElement().getInnerText().contains("XML mal formado"));
	}
}
