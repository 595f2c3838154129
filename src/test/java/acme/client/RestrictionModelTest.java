package acme.client;

import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTypeModel;
import acme.client.core.RestrictionModel.RestrictionModel;
import acme.client.core.Tree.TreeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests RestrictionModel queries: allowed and mandatory children, the flat list of attribute
 * types, name lookup, obligation checks, and the % tags that processMetadata expands against a
 * node.
 */
public class RestrictionModelTest extends ModelTestCase {

	public void testQueries() {
		RestrictionModel model = parse(STRUCTURE, GRAMMAR, new debugImpl(0, "\n"));
		NodeTypeModel arbol = model.getNodeTypeByName("Arbol");
		NodeTypeModel hoja = model.getNodeTypeByName("Hoja");
		assertEquals(Arrays.asList(hoja), model.getPosibleChilds(arbol));
		assertEquals(Arrays.asList(hoja), model.getMandatoryChilds(arbol));
		// A leaf type has no allowed children, and Grupo has no obligation.
		assertTrue(model.getPosibleChilds(hoja).isEmpty());
		assertTrue(model.getMandatoryChilds(model.getNodeTypeByName("Grupo")).isEmpty());
		// vn and vt only, in that order: Arbol 3, Grupo 1, Hoja 2, Nota 1, Etiqueta 1
		assertEquals(8, model.getAllAttributeTypeModels().size());
		assertSame(arbol.getAttributeTypes().get(0), model.getAllAttributeTypeModels().get(0));
		assertTrue(arbol.containsAttribute("Grosor"));
		assertFalse(arbol.containsAttribute("Color"));
		assertNull(arbol.getAttributeTypeByKey("Color"));
	}

	public void testNameLookupGoesVnThenVtThenRoot() {
		RestrictionModel model = parse(STRUCTURE, GRAMMAR, new debugImpl(0, "\n"));
		NodeTypeModel arbol = model.getNodeTypeByName("Arbol");
		// Types added to vt later never take over a name that the parsed Arbol or the root already
		// answers.
		model.getVt().add(new NodeTypeModel("Arbol", true));
		model.getVt().add(new NodeTypeModel("Jardin", true));
		assertSame(arbol, model.getNodeTypeByName("Arbol"));
		assertSame(model.getRoot(), model.getNodeTypeByName("Jardin"));
		assertSame(model.getVt().get(0), model.getNodeTypeByName("Hoja"));
		assertNull(model.getNodeTypeByName("Nada"));
	}

	public void testCheckObligations() {
		NodeTypeModel type = new NodeTypeModel("Jardin", false);
		Map<String, List<String>> obligations = new HashMap<String, List<String>>();
		obligations.put("Arbol", Arrays.asList("Hoja"));
		type.setObligations(obligations);
		// Arbol requires Hoja, so both names must be present, in any order; Arbol alone or no
		// names fails.
		assertTrue(type.checkObligations(Arrays.asList("Arbol", "Hoja")));
		assertTrue(type.checkObligations(Arrays.asList("Hoja", "Arbol")));
		assertFalse(type.checkObligations(Arrays.asList("Arbol")));
		assertFalse(type.checkObligations(new ArrayList<String>()));
	}

	public void testMetadataTags() {
		TreeController tree = buildTree();
		NodeController arbol = tree.getRoot().getChilds().getItem(0);
		NodeController hoja = arbol.getChilds().getItem(0);
		NodeController nota = tree.getRoot().getChilds().getItem(1);
		// Traced on hoja: PATH joins its ancestors' names with _, and ANCESTOR_PARAM_AT[1][1]
		// reads attribute 1, Grosor, of ancestor 1, Arbol, giving Fino. NODE_CLASS is the tag, and
		// NODE_INST gives 1 where NODE_ZERO_INST gives 0.
		assertEquals("Hoja|Arbol|Hoja|Hoja Verde|Prueba|1|0|Jardin_Arbol|Hoja|Hoja|Fino|Jardin|verde|true|0|false",
				RestrictionModel.processMetadata("%NODE_NAME|%PARENT_NAME|%TYPE_NAME|%NODE_CLASS|%TREE_NAME|%NODE_INST|%NODE_ZERO_INST|%PATH"
						+ "|%ATTB_PARAM[0]|%ATTB_PARAM[Nombre]|%ANCESTOR_PARAM_AT[1][1]|%ANCESTOR_PARAM[Jardin][0]|%ATTB_META[Color]"
						+ "|%IS_LEAF|%CHILD_COUNT|%IS_MANDATORY", hoja));
		// Nota is referenced by arbol, so reference 0 yields Arbol's Nombre and instance.
		assertEquals("Arbol 1", RestrictionModel.processMetadata("%REF_PARENT_PARAM[0][Nombre] %REF_PARENT_INST[0]", nota));
		assertEquals("-not referenced-", RestrictionModel.processMetadata("%REF_PARENT_INST[0]", arbol));
		// An unknown attribute name yields the format error text.
		assertEquals("- ERROR DE FORMATO -", RestrictionModel.processMetadata("%ATTB_PARAM[Nada]", hoja));
		hoja.getAttributes().getAttribute("Nombre").getModel().setValue("C:\\Hojas");
		// A backslash in the value comes out unchanged.
		assertEquals("C:\\Hojas", RestrictionModel.processMetadata("%ATTB_PARAM[Nombre]", hoja));
	}
}
