package acme.client;

import com.google.gwt.junit.tools.GWTTestSuite;

import junit.framework.Test;

/**
 * Every test class, so that the module is compiled once with all of them.
 */
public class AcMETests {

	public static Test suite() {
		GWTTestSuite suite = new GWTTestSuite("AcME");
		suite.addTestSuite(ParsingTest.class);
		suite.addTestSuite(AcMETest.class);
		suite.addTestSuite(ExportTest.class);
		suite.addTestSuite(DebugTest.class);
		suite.addTestSuite(RestrictionModelTest.class);
		suite.addTestSuite(TreeControllerTest.class);
		suite.addTestSuite(AttributeTest.class);
		return suite;
	}
}
