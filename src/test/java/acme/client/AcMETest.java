/*
 * Tests the application's entry point and the tree view of nodes. The loading tests first load a
 * page script through withApplet and call loadSelectedModel only after it arrives, so they finish
 * asynchronously. The view test builds the shared model's tree and checks that NodeTreeView items
 * follow later renames and removals.
 */
package acme.client;

import acme.client.core.Node.NodeController;
import acme.client.core.Node.NodeTreeView;
import acme.client.core.Tree.TreeController;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.ScriptInjector;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;

public class AcMETest extends ModelTestCase {

	/** Brings in the applet's stand-in as the host page does, then runs the test. */
	private void withApplet(final Runnable test) {
		// The element is created only once, so later tests reuse it instead of adding a second
		// element with the same id.
		if (Document.get().getElementById("appletAccessPoint") == null) {
			DivElement applet = Document.get().createDivElement();
			applet.setId("appletAccessPoint");
			Document.get().getBody().appendChild(applet);
		}
		// Makes the test asynchronous: it fails unless finishTest is called within 20000 ms.
		delayTestFinish(20000);
		// The script goes into the top-level window rather than the module's own frame.
		ScriptInjector.fromUrl(GWT.getModuleBaseURL() + "appletAccessPoint.js").setWindow(ScriptInjector.TOP_WINDOW)
				.setCallback(new Callback<Void, Exception>() {
					public void onSuccess(Void result) {
						test.run();
						finishTest();
					}

					public void onFailure(Exception e) {
						fail(e.getMessage());
					}
				}).inject();
	}

	public void testLoadSelectedModelShowsItsTree() {
		withApplet(() -> {
			AcME.loadSelectedModel("Arbol");
			RootLayoutPanel page = RootLayoutPanel.get();
			// The loaded model's Tree is taken as the last widget on the layout panel.
			Tree tree = (Tree) page.getWidget(page.getWidgetCount() - 1);
			TreeItem root = tree.getItem(0);
			assertEquals("Raiz", root.getText());
			assertEquals(2, root.getChildCount());
			assertEquals("Tronco", root.getChild(0).getText());
			assertEquals("Tronco", root.getChild(1).getText());
		});
	}

	public void testUnknownModelShowsLoadFailure() {
		withApplet(() -> {
			AcME.loadSelectedModel("Nada");
			assertTrue(RootPanel.get().getElement().getInnerText().contains("No se ha podido cargar el modelo"));
		});
	}

	public void testViewsFollowTheirNodes() {
		TreeController tree = buildTree();
		Tree widget = new Tree();
		new NodeTreeView(tree.getRoot(), widget);
		NodeController grupo = tree.addNodeTo(tree.getModel().getNodeTypeByName("Grupo"), tree.getRoot());
		tree.addNodeTo(tree.getModel().getNodeTypeByName("Hoja"), grupo);
		// The first view built items only for the children present then, Arbol and Nota, so the
		// Grupo added afterwards needs its own view, which becomes item 2.
		new NodeTreeView(grupo, widget.getItem(0));
		TreeItem root = widget.getItem(0);
		assertEquals("Jardin", root.getText());
		assertTrue(root.getState());
		// Item 1 is Nota, whose type is hidden; item 2 is Grupo, whose type is collapsed, so it
		// starts closed.
		assertFalse(root.getChild(1).isVisible());
		assertFalse(root.getChild(2).getState());

		NodeController arbol = tree.getRoot().getChilds().getItem(0);
		arbol.setName("Roble");
		assertEquals("Roble", root.getChild(0).getText());
		// Nota is referenced only by arbol and goes with it, which leaves Grupo alone.
		arbol.remove();
		assertEquals(1, root.getChildCount());
		assertEquals("Grupo", root.getChild(0).getText());
	}
}
