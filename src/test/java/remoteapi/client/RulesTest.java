package remoteapi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.appengine.api.datastore.Entity;
import com.google.appengine.tools.development.ApiProxyLocal;
import com.google.apphosting.api.ApiProxy;
import com.google.apphosting.api.ApiProxy.ApiProxyException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: the kind lists, the log, and the answers to a failed remote call or
 * login.
 */
public class RulesTest {

	static ApiProxyLocal local;

	@BeforeClass
	public static void startStandIn() throws Exception {
		JobsTest.startStandIn();
		local = RemoteDataStoreTest.createLocalProxy("rules");
		JobsTest.use(local);
	}

	@AfterClass
	public static void stopStandIn() {
		local.stop();
		JobsTest.standIn.stop();
	}

	@Test
	public void kindListShowsNameAndCountSortedAndGivesTheNameBack() {
		RemoteDataStoreTestGUI gui = new RemoteDataStoreTestGUI(null);
		ArrayList<KindEntry> kinds = new ArrayList<KindEntry>();
		for (Object[] kind : new Object[][] { { "Book", 12L }, { "Author", 3 } }) {
			Entity stat = new Entity("__Stat_Kind__");
			stat.setProperty("kind_name", kind[0]);
			stat.setProperty("count", kind[1]);
			kinds.add(new KindEntry(stat));
		}
		gui.setKindList(gui.jRemoteKindListComboBox, kinds);
		assertEquals(List.of("Author(3)", "Book(12)"), JobsTest.items(gui.jRemoteKindListComboBox));
		gui.jRemoteKindListComboBox.setSelectedItem("Book(12)");
		assertEquals("Book", gui.getSelectedKind(gui.jRemoteKindListComboBox));
		gui.dispose();
	}

	@Test
	public void logKeepsTheNewest100RowsOnTop() {
		RemoteDataStoreTestGUI gui = new RemoteDataStoreTestGUI(null);
		for (int i = 0; i < 105; i++) {
			gui.addLog("line " + i);
		}
		DefaultTableModel log = (DefaultTableModel) gui.jLogTable.getModel();
		assertEquals(100, log.getRowCount());
		assertTrue(log.getValueAt(0, 0).toString().endsWith(" line 104"));
		assertTrue(log.getValueAt(99, 0).toString().endsWith(" line 5"));
		gui.dispose();
	}

	@Test
	public void makeSyncCallReportsAServerErrorAndARefusal() throws Exception {
		MakeSyncCallServletDelegate remote = new MakeSyncCallServletDelegate(new URL(JobsTest.servletUrl));
		remote.auth(JobsTest.servletUrl, JobsTest.MAIL, JobsTest.PASSWORD);
		// The stand-in answers 500 to a call that fails, and 403 without its session cookie.
		assertCallFails(remote, "makeSyncCall Internal server error");
		remote.acsid = "ACSID=unknown";
		assertCallFails(remote, "makeSyncCall disable error");
	}

	private static void assertCallFails(MakeSyncCallServletDelegate remote, String message) {
		try {
			remote.makeSyncCall(ApiProxy.getCurrentEnvironment(), "datastore_v3", "NoSuchMethod", new byte[0]);
			fail();
		} catch (ApiProxyException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void login4GoogleGivesNullForARefusedLogin() throws Exception {
		assertNull(MakeSyncCallServletDelegate.login4Google(new DefaultHttpClient(), "test", JobsTest.MAIL, "wrong"));
	}
}
