/*
 * Tests debugImpl: messages filtered by level, errors counted and wrapped in colored spans, and
 * balance, which moves the errors to the top under a summary.
 */
package acme.client;

public class DebugTest extends ModelTestCase {

	public void testParsingLogsToTheDebugger() {
		debugImpl debugger = new debugImpl(0, "\n");
		parse(STRUCTURE, GRAMMAR, debugger);
		assertTrue(debugger.getContent().startsWith("Balance de la carga"));
		assertTrue(debugger.getContent().contains(":\n<span style=\"color:green;background:#DDFFDD;\">0 errores detectados</span>\n"));
		assertTrue(debugger.getContent().contains("Carga del modelo completada"));
	}

	public void testLevelFilterAndBalance() {
		debugImpl debugger = new debugImpl(1, "\n");
		// Messages at or below the given level 1 are kept, so dos at level 2 is dropped; write
		// adds no line end.
		debugger.writeln(1, "uno");
		debugger.writeln(2, "dos");
		debugger.write(0, "cero");
		debugger.writeErr(0, "fallo A");
		debugger.writeErr(0, "fallo B");
		assertEquals(2, debugger.getNumErrors());
		assertEquals("Debugger init\nuno\ncero<span style=\"color:red;background:#FFDDDD;\">fallo A</span>\n"
				+ "<span style=\"color:red;background:#FFDDDD;\">fallo B</span>\n", debugger.getContent());

		// balance puts the errors first, newest first, then the summary with the count, a dashed
		// rule, the earlier content and a longer closing rule.
		debugger.balance();
		String content = debugger.getContent();
		assertTrue(content.startsWith("<span style=\"color:red;background:#FFDDDD;\">fallo B</span>\n"
				+ "<span style=\"color:red;background:#FFDDDD;\">fallo A</span>\nBalance de la carga"));
		assertTrue(content.contains("2 errores detectados</span>\n-------------------\nDebugger init"));
		assertTrue(content.endsWith("2 errores detectados</span>\n--------------------------------------\n"));
	}
}
