package remoteapi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.appengine.api.datastore.DatastoreServiceFactory;
import com.google.appengine.api.datastore.Entity;
import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.Query;
import com.google.appengine.tools.development.ApiProxyLocal;
import com.google.apphosting.api.ApiProxy;
import com.google.apphosting.api.ApiProxy.Delegate;
import com.google.apphosting.api.ApiProxy.Environment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job of the program as a user runs it: started through main, driven by the window's
 * buttons, against the stand-in for the remote app. Works in the surefire folder target/test-run.
 */
public class JobsTest {

	static final String MAIL = "user@example.com";
	static final String PASSWORD = "secret";
	static final String APP_ID = "testapp";

	static RemoteAppStandIn standIn;
	static String servletUrl;

	@BeforeClass
	public static void seedStores() throws Exception {
		delete(new File("war"));
		delete(new File("standin/WEB-INF"));
		startStandIn();

		ApiProxyLocal local = RemoteDataStoreTest.createLocalProxy("war");
		put(local, "Author", 3);
		put(local, "Book", 12);
		put(local, "Bulk", 250);
		// The remote kinds go through the servlet, as the app's own writes would.
		use(local);
		MakeSyncCallServletDelegate remote = new MakeSyncCallServletDelegate(new URL(servletUrl));
		remote.auth(servletUrl, MAIL, PASSWORD);
		put(remote, "Magazine", 7);
		put(remote, "Paper", 4);
		local.stop();
	}

	static void startStandIn() throws Exception {
		standIn = new RemoteAppStandIn(MAIL, PASSWORD, new File("standin"));
		standIn.start(0);
		servletUrl = "http://localhost:" + standIn.getPort() + RemoteAppStandIn.SERVLET_PATH;
		System.setProperty("javax.net.ssl.trustStore", standIn.keyStore().getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", RemoteAppStandIn.STORE_PASSWORD);
		System.setProperty("remoteapi.clientLoginURL", "https://localhost/accounts/ClientLogin");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	@After
	public void closeProgram() {
		RemoteDataStoreTest.gui.getRemoteDataStore().shutdown();
		RemoteDataStoreTest.gui.dispose();
		RemoteDataStoreTest.login = false;
	}

	@Test
	public void windowHoldsBothTabsAndTheirControls() throws Exception {
		RemoteDataStoreTestGUI gui = start(PASSWORD);
		assertEquals("GAE DataStore Sync", gui.getTitle());
		JTabbedPane tabs = (JTabbedPane) gui.getContentPane().getComponent(0);
		assertEquals(2, tabs.getTabCount());
		assertEquals(48, gui.jToggleButtonLocal.getIcon().getIconWidth());
		assertEquals(48, gui.jToggleButtonRemote.getIcon().getIconWidth());
		assertEquals(">>", gui.jToggleUpSyncButton.getText());
		assertEquals("<<", gui.jToggleDownSyncButton.getText());
		for (Component c : new Component[] { gui.jToggleButtonLocal, gui.jToggleButtonRemote,
				gui.jToggleUpSyncButton, gui.jToggleDownSyncButton, gui.jLocalKindListComboBox,
				gui.jRemoteKindListComboBox, gui.jProgressBar, gui.jLogTable }) {
			assertTrue(SwingUtilities.isDescendingFrom(c, tabs.getComponentAt(0)));
		}
		for (Component c : new Component[] { gui.jTextServletURLField, gui.jTextAppIDField,
				gui.jTextAppVerField, gui.jTextMailField, gui.jPasswordField }) {
			assertTrue(SwingUtilities.isDescendingFrom(c, tabs.getComponentAt(1)));
		}
	}

	@Test
	public void connectListsBothStoresAndRetriesAfterALoginError() throws Exception {
		RemoteDataStoreTestGUI gui = start("wrong");
		gui.jToggleButtonRemote.doClick();
		assertTrue(dismiss("Login error."));
		waitFor(() -> !gui.jToggleButtonRemote.isSelected());

		gui.jPasswordField.setText(PASSWORD);
		connect(gui);
		assertTrue(logged(gui, "Local datastore --- ok."));
		assertEquals(List.of("Author(3)", "Book(12)", "Bulk(250)"), items(gui.jLocalKindListComboBox).subList(0, 3));
		assertTrue(items(gui.jRemoteKindListComboBox).containsAll(List.of("Magazine(7)", "Paper(4)")));
	}

	@Test
	public void aServletUrlThatIsNoUrlIsAServletError() throws Exception {
		RemoteDataStoreTestGUI gui = start(PASSWORD);
		gui.jTextServletURLField.setText("not a url");
		gui.jToggleButtonRemote.doClick();
		assertTrue(dismiss("Servlet error."));
		waitFor(() -> !gui.jToggleButtonRemote.isSelected());
	}

	@Test
	public void uploadCopiesTheSelectedLocalKind() throws Exception {
		RemoteDataStoreTestGUI gui = start(PASSWORD);
		// No local kind listed yet: the button is only released.
		gui.jToggleUpSyncButton.doClick();
		assertFalse(gui.jToggleUpSyncButton.isSelected());
		assertFalse(logged(gui, "upload start."));

		connect(gui);
		gui.jLocalKindListComboBox.setSelectedItem("Book(12)");
		gui.jToggleUpSyncButton.doClick();
		waitFor(() -> logged(gui, "upload completed."));
		assertEquals(12, count(gui, "byte was uploaded."));
		assertTrue(items(gui.jRemoteKindListComboBox).contains("Book(12)"));
		assertEquals(read(RemoteDataStoreTest.localproxy, "Book"), read(standIn.getProxy(), "Book"));
	}

	@Test
	public void pressingUploadAgainCancelsIt() throws Exception {
		RemoteDataStoreTestGUI gui = start(PASSWORD);
		connect(gui);
		gui.jLocalKindListComboBox.setSelectedItem("Bulk(250)");
		gui.jToggleUpSyncButton.doClick();
		gui.jToggleUpSyncButton.doClick();
		waitFor(() -> logged(gui, "upload was canceled."));
		assertTrue(read(standIn.getProxy(), "Bulk").size() < 250);
	}

	@Test
	public void downloadCopiesTheSelectedRemoteKind() throws Exception {
		RemoteDataStoreTestGUI gui = download("Magazine(7)");
		assertTrue(items(gui.jLocalKindListComboBox).contains("Magazine(7)"));
		assertEquals(read(standIn.getProxy(), "Magazine"), read(RemoteDataStoreTest.localproxy, "Magazine"));
	}

	@Test
	public void closingSavesTheLocalStoreForTheNextStart() throws Exception {
		download("Paper(4)");
		closeProgram();

		RemoteDataStoreTestGUI next = start(PASSWORD);
		connect(next);
		assertTrue(items(next.jLocalKindListComboBox).contains("Paper(4)"));
	}

	/**
	 * Starts the program and fills the Settings tab for the stand-in.
	 */
	static RemoteDataStoreTestGUI start(String password) throws Exception {
		RemoteDataStoreTest.main(new String[0]);
		RemoteDataStoreTestGUI gui = RemoteDataStoreTest.gui;
		gui.jTextServletURLField.setText(servletUrl);
		gui.jTextAppIDField.setText(APP_ID);
		gui.jTextMailField.setText(MAIL);
		gui.jPasswordField.setText(password);
		return gui;
	}

	/**
	 * Connects and waits for the bar's "ok", which comes once both kind lists are filled.
	 */
	static void connect(RemoteDataStoreTestGUI gui) throws Exception {
		gui.jToggleButtonRemote.doClick();
		waitFor(() -> logged(gui, "GAE datastore --- ok.") && "ok".equals(gui.jProgressBar.getString()));
	}

	static RemoteDataStoreTestGUI download(String remoteItem) throws Exception {
		RemoteDataStoreTestGUI gui = start(PASSWORD);
		connect(gui);
		gui.jRemoteKindListComboBox.setSelectedItem(remoteItem);
		gui.jToggleDownSyncButton.doClick();
		waitFor(() -> logged(gui, "download completed."));
		return gui;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static boolean logged(RemoteDataStoreTestGUI gui, String message) {
		return count(gui, message) > 0;
	}

	/**
	 * How many log lines end with the message.
	 */
	static int count(RemoteDataStoreTestGUI gui, String message) {
		int count = 0;
		for (int row = 0; row < gui.jLogTable.getRowCount(); row++) {
			if (gui.jLogTable.getModel().getValueAt(row, 0).toString().endsWith(message)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Closes the message dialog that shows the text, once it is up.
	 */
	static boolean dismiss(String text) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && holdsLabel((JDialog) window, text)) {
					window.dispose();
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	private static boolean holdsLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())
					|| c instanceof Container && holdsLabel((Container) c, text)) {
				return true;
			}
		}
		return false;
	}

	static List<String> items(JComboBox box) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i).toString());
		}
		return items;
	}

	/**
	 * Binds the test thread to the store, as the program does before each store call.
	 */
	static void use(Delegate<? extends Environment> store) {
		TestEnvironment environment = new TestEnvironment();
		environment.setAppId(APP_ID);
		ApiProxy.setEnvironmentForCurrentThread(environment);
		ApiProxy.setDelegate(store);
	}

	static void put(Delegate<? extends Environment> store, String kind, int count) {
		use(store);
		List<Entity> entities = new ArrayList<Entity>();
		for (int i = 0; i < count; i++) {
			Entity entity = new Entity(kind);
			entity.setProperty("title", kind + " " + i);
			entity.setProperty("number", i);
			entities.add(entity);
		}
		DatastoreServiceFactory.getDatastoreService().put(entities);
	}

	static Map<Key, Map<String, Object>> read(Delegate<? extends Environment> store, String kind) {
		use(store);
		Map<Key, Map<String, Object>> entities = new HashMap<Key, Map<String, Object>>();
		for (Entity entity : DatastoreServiceFactory.getDatastoreService().prepare(new Query(kind)).asIterable()) {
			entities.put(entity.getKey(), entity.getProperties());
		}
		return entities;
	}

	private static void delete(File folder) throws IOException {
		if (folder.exists()) {
			Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
	}
}
