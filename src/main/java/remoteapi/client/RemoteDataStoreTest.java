/*
 * Copies the entities of one chosen kind between a local development datastore (over "./war") and
 * a remote App Engine datastore reached through a sync-call servlet, driven by a Swing window.
 * Clicking the remote toggle runs gaeInit on its own thread. gaeInit runs startUp to build the
 * environment and both proxies and log in, then fills both kind lists. ApiProxy holds one delegate
 * for the whole process, so each step calls setDelegate with localproxy or remoteproxy before it
 * touches the datastore. The copy methods page through the source store, write each page to the
 * other store, and log each entity's serialized size.
 */
package remoteapi.client;

import com.google.appengine.api.datastore.DatastoreService;
import com.google.appengine.api.datastore.DatastoreServiceFactory;
import com.google.appengine.api.datastore.Entity;
import com.google.appengine.api.datastore.EntityTranslator;
import com.google.appengine.api.datastore.FetchOptions;
import com.google.appengine.api.datastore.FetchOptions.Builder;
import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.Query;
import com.google.appengine.api.datastore.dev.LocalDatastoreService;
import com.google.appengine.tools.development.ApiProxyLocal;
import com.google.appengine.tools.development.ApiProxyLocalFactory;
import com.google.appengine.tools.development.LocalServerEnvironment;
import com.google.apphosting.api.ApiProxy;
import com.google.apphosting.api.DatastorePb.GetSchemaRequest;
import com.google.apphosting.api.DatastorePb.Schema;
import com.google.storage.onestore.v3.OnestoreEntity.EntityProto;
import com.google.storage.onestore.v3.OnestoreEntity.Path;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.login.LoginException;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RemoteDataStoreTest {

	// Batch処理数
	final static int batch_size = 5;

	/**
	 * Service name used to look up the local datastore inside ApiProxyLocal.
	 */
	final static String DATASTORE_V3 = "datastore_v3";
	final static String DataStoreTest_WAR_DIR = ".";

	/**
	 * Set under lockobj when gaeInit starts and left true after a successful login, so further
	 * clicks do nothing; each failure path resets it to false so the user can try again.
	 */
	static boolean login = false;
	static Object lockobj = new Object();
	/**
	 * Both proxies are stored only by startUp. Every read or write in this class is preceded by a
	 * setDelegate call with one of them, because later calls go to whichever delegate was set
	 * last.
	 */
	static ApiProxyLocal localproxy;
	static MakeSyncCallServletDelegate remoteproxy;
	static RemoteDataStoreTestGUI gui;
	/**
	 * Holds the app id and version. ApiProxy keeps the environment per thread, so each method that
	 * runs on another thread sets it again before its first datastore call.
	 */
	static TestEnvironment environment;

	public static void main(String[] args) throws MalformedURLException {
		RemoteDataStoreTest rst = new RemoteDataStoreTest();
		rst.guiInit();
	}

	/**
	 * 終了処理
	 */
	public void shutdown() {
		// ローカルのDatastoreService 終了処理
		// (これを呼ばないとファイルが既に使われていると言われてしまう。)
		try {
			// If startUp never ran, localproxy is null and the exception is swallowed, so the
			// delegate and environment are still cleared below.
			LocalDatastoreService dataservice = (LocalDatastoreService) localproxy.getService(DATASTORE_V3);
			dataservice.stop();
		} catch (Exception e) {
		}
		ApiProxy.setDelegate(null);
		ApiProxy.setEnvironmentForCurrentThread(null);
	}

	// リストの更新
	private void refreshLocalKindList() {
		ApiProxy.setDelegate(localproxy);
		ArrayList<KindEntry> lklist = getLocalStoreKindList();
		gui.setKindList(gui.jLocalKindListComboBox, lklist);
	}

	private void refreshRemoteKindList() {
		// Leaves the remote delegate set afterwards; callers that next need the local store set it
		// again themselves.
		ApiProxy.setDelegate(remoteproxy);
		ArrayList<KindEntry> rklist = getGAEStoreKindList();
		gui.setKindList(gui.jRemoteKindListComboBox, rklist);
	}

	/**
	 * GUIの初期化
	 */
	private void guiInit() {
		// Swing
		gui = new RemoteDataStoreTestGUI(this);
		// ＧＵＩを可視化する
		gui.setVisible(true);

		// Runs gaeInit on a new thread, so the login and list loading, which make network calls,
		// do not block the Swing thread that delivered the click.
		gui.jToggleButtonRemote.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				InitThread it = new InitThread();
				it.start();
			}

			class InitThread extends Thread{
				@Override
				public void run(){
					gaeInit();
				}
			}
		});

		// Stops the local store before the process exits, for the reason given in shutdown.
		gui.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				RemoteDataStoreTest.this.shutdown();
				System.exit(0);
			}
		});



		try {
			// Icons are loaded from the classpath. Any exception is printed and the button keeps
			// its previous look, so a missing image never stops the window from opening.
			URL url = getClass().getClassLoader().getResource("icon3.png");
			ImageIcon icon = new ImageIcon(url);
			gui.jToggleButtonLocal.setIcon(icon);
		}catch(Exception e) {
			e.printStackTrace();
		}

		try {
			URL url = getClass().getClassLoader().getResource("icon.png");
			ImageIcon icon = new ImageIcon(url);
			gui.jToggleButtonRemote.setIcon(icon);
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void gaeInit() {

		// Checking and setting the flag under one lock means two quick clicks start only one
		// initialization.
		synchronized (lockobj) {
			if(login) return;
			login = true;
		}

		// The progress display is ended by t.end() after success and after either caught failure;
		// on failure its end text is "error".
		ProgressThread t = new ProgressThread(gui);
		t.setIndeterminate(true);
		t.start();

		try {
			// 開始処理 -------------------
			startUp();

			// Local is listed first; getLocalStoreKindList casts the current delegate to
			// ApiProxyLocal and would fail if the remote one were set.
			refreshLocalKindList();
			refreshRemoteKindList();

			login = true;
		} catch (LoginException ae) {

			ae.printStackTrace();

			JLabel label = new JLabel("Login error.");
			JOptionPane.showMessageDialog(gui, label);

			// Unselects the toggle and clears login so the user can correct the fields and click
			// again.
			gui.jToggleButtonRemote.setSelected(false);
			t.setEndString("error");
			login = false;
		} catch (Exception e) {
			e.printStackTrace();

			JLabel label = new JLabel("Servlet error.");
			JOptionPane.showMessageDialog(gui, label);

			gui.jToggleButtonRemote.setSelected(false);
			t.setEndString("error");
			login = false;
		}

		t.end();
	}


	/**
	 * 開始処理
	 * @throws Exception
	 */
	private void startUp() throws Exception {

		// 環境の設定
		environment = new TestEnvironment();
		// The values are read from the text fields at click time, so edits made after login have
		// no effect until the next login.
		environment.setAppId(gui.jTextAppIDField.getText());
		environment.setVersionId(gui.jTextAppVerField.getText());

		// ローカル
		ApiProxyLocal localproxy = createLocalProxy("./war");

		ApiProxy.setEnvironmentForCurrentThread(environment);
		ApiProxy.setDelegate(localproxy);
		// The static fields are assigned only after each proxy is built. If authentication throws,
		// localproxy is already set but remoteproxy keeps its previous value.
		this.localproxy = localproxy;


	   // リモートのGoogle App Engine
		URL syncCallServlet = new URL(gui.jTextServletURLField.getText());
		MakeSyncCallServletDelegate remoteproxy =
				new MakeSyncCallServletDelegate(syncCallServlet);

		// 認証情報をセットする。
		remoteproxy.auth(syncCallServlet.toString(),
				gui.jTextMailField.getText(),
				new String(gui.jPasswordField.getPassword()));

		// startUp finishes with the remote delegate set; gaeInit switches to local before listing
		// kinds.
		ApiProxy.setDelegate(remoteproxy);
		this.remoteproxy = remoteproxy;
		// ---------------------------------------------------------

	}



	/**
	 * 選択中のKindのEntityテーブルを作成し、すべてのデータをリモートストアへアップロードする。
	 * @param thread 進捗表示スレッド
	 */
	public void copyEntityOfKindFromLocaltoGAE(UDThread thread) {
		// getSelectedKind strips the "(count)" suffix that setKindList adds, so this is the bare
		// kind name.
		String kind = gui.getSelectedKind(gui.jLocalKindListComboBox);
		if (  thread == null || kind == null || kind.equals("") ) {
			return;
		}

		// ---- ローカルストアからのデータ取得とリモートストアへのデータ登録
		// ローカルDataStoreServiceからデータを取得する。
		ApiProxy.setEnvironmentForCurrentThread(environment);
		ApiProxy.setDelegate(localproxy);
		DatastoreService localStoreService = DatastoreServiceFactory.getDatastoreService();

		// データの取得
		Query query = new Query(kind);
		// The count is taken once, before the loop. With count 12, pages start at offsets 0, 5 and
		// 10, and the last page holds 2 entities.
		int count = localStoreService.prepare(query).countEntities();
		// batch_size 個づつ処理
		for(int i = 0; i < count; i += batch_size) {

			// Reset on every pass because the previous pass left the remote delegate set.
			ApiProxy.setDelegate(localproxy);
			ArrayList<Entity> entitylist = queryList(kind,i, batch_size);

			// 一時リストからリモートデータストアへ保存する。
			// リモートのGoogle App Engine
			ApiProxy.setDelegate(remoteproxy);
			// Cancellation is checked after a page is read and before it is written. The page
			// already read is dropped, and the remote list is not refreshed.
			if(thread.isCanceled()) {
				return;
			}
			DatastoreService remoteStoreService = DatastoreServiceFactory.getDatastoreService();

			// An empty list is passed through when a page returns nothing.
			remoteStoreService.put(entitylist);

			// 保存データ確認用のログ表示
			for(int j = 0; j < entitylist.size(); j++) {
				Entity entity = entitylist.get(j);
				// The logged size is the length of the entity's serialized protobuf form.
				EntityProto pb = EntityTranslator.convertToPb(entity);
				Key key = entity.getKey();

				gui.addLog(key + " " + pb.toByteArray().length + "byte was uploaded.");

			}

		}

		refreshRemoteKindList();

	}



	/**
	 * Kindの全データを削除する。(一時リストを介さない)
	 * 選択中のKindのEntityテーブルを削除する
	 */
	private void deleteEntityOfKindFromGAE(UDThread thread) {

		// This method never calls setDelegate, so it deletes from whichever store the current
		// delegate points to.
		String kind = gui.getSelectedKind(gui.jRemoteKindListComboBox);
		final int batchDeleteSize = 200;
		final int BatchDeleteCount = 100; // 100回ループすると200*100 20000件削除。

		DatastoreService remoteStoreService = DatastoreServiceFactory.getDatastoreService();
		for( int i = 0; i < BatchDeleteCount ; i++ ) {

			if(thread.isCanceled()) {
				return;
			}

			// データの取得
			Query query2 = new Query(kind).setKeysOnly();


			// Keys only, so no property data is transferred. Each round takes the first 200 keys
			// that remain, because the previous round deleted the ones before them.
			List<Entity> entities = remoteStoreService.prepare(query2).asList(FetchOptions.Builder.withLimit(batchDeleteSize));

			List<Key> keys = new ArrayList<Key>();

			for (Iterator<Entity> iterator = entities.iterator(); iterator.hasNext();) {
				Entity entity = iterator.next();
				keys.add(entity.getKey());
			}

			// Stops as soon as a round finds no keys, so an empty kind costs one query.
			if(keys.size() == 0 ) {
				return;
			}

			remoteStoreService.delete(keys);

			// The printed total is 200 times the round number, not the number actually deleted: a
			// final round at i = 2 that finds 37 keys prints 600.
			System.out.println(i + " delete " + batchDeleteSize * (i+1));

		}



	}


	/**
	 * 選択中のKindのEntityテーブルを作成し、すべてのデータをローカルストアへアップロードする。
	 * @param thread 進捗表示スレッド
	 */
	public void copyEntityOfKindFromGAEtoLocal(UDThread thread) {

		String kind = gui.getSelectedKind(gui.jRemoteKindListComboBox);
		if (  thread == null || kind == null || kind.equals("") ) {
			return;
		}

		// ---- リモートストアからのデータ取得とローカルストアへのデータ登録
		// リモートDataStoreServiceからデータを取得する。
		ApiProxy.setEnvironmentForCurrentThread(environment);
		ApiProxy.setDelegate(remoteproxy);
		DatastoreService remoteStoreService = DatastoreServiceFactory.getDatastoreService();

		// データの取得
		Query query = new Query(kind);
		// Mirrors the upload path with the roles swapped: remote is read in pages of batch_size
		// and each page is written to local.
		int count = remoteStoreService.prepare(query).countEntities();

		// batch_size 個づつ処理
		for(int i = 0; i < count; i += batch_size) {

			ApiProxy.setDelegate(remoteproxy);
			ArrayList<Entity> entitylist = queryList(kind,i, batch_size);

			// 一時リストからローカルデータストアへ保存する。
			// ローカルのGoogle App Engine
			ApiProxy.setDelegate(localproxy);
			if(thread.isCanceled()) {
				return;
			}
			DatastoreService localStoreService = DatastoreServiceFactory.getDatastoreService();

			localStoreService.put(entitylist);

			// 保存データ確認用のログ表示
			for(int j = 0; j < entitylist.size(); j++) {
				Entity entity = entitylist.get(j);
				EntityProto pb = EntityTranslator.convertToPb(entity);
				Key key = entity.getKey();

				gui.addLog(key + " " + pb.toByteArray().length+  "byte was downloaded." );

			}

		}

		// Refreshes the destination list, which leaves the local delegate set.
		refreshLocalKindList();

	}



	/**
	 * ローカルストアのEntityを1件ずつリモートストアへアップロードするスレッド。
	 */
	class RemoteEntityThread extends Thread {

		UDThread thread;
		String kind;
		int count;
		int start;
		int threadnum;
		/**
		 * The constructor calls start() itself, so the thread is running once construction
		 * returns. start() comes last so every field is assigned before run reads it.
		 */
		public RemoteEntityThread(UDThread thread, String kind, int count, int start, int threadnum) {
			this.thread = thread;
			this.kind = kind;
			this.count = count;
			this.start = start;
			this.threadnum = threadnum;
			start();
		}



		/**
		 * Handles offsets start, start+threadnum, and so on below count, one entity per query.
		 * With start=1, threadnum=3 and count=8 it reads offsets 1, 4 and 7, so threads with
		 * starts 0 to threadnum-1 between them cover every offset once.
		 */
		@Override
		public void run() {
			// ---- ローカルストアからのデータ取得とリモートストアへのデータ登録
			ApiProxy.setEnvironmentForCurrentThread(environment);

			// データの取得
			// threadnum 個おきに1件づつ処理
			for(int i = start; i < count; i += threadnum) {

				// The delegate is process-wide: each switch and the calls made through it hold
				// one lock, so another thread's switch cannot come in between.
				ArrayList<Entity> entitylist;
				synchronized (RemoteEntityThread.class) {
					ApiProxy.setDelegate(localproxy);
					entitylist = queryList(kind,i);
				}

				// 一時リストからリモートデータストアへ保存する。
				// リモートのGoogle App Engine
				for(int j = 0; j < entitylist.size(); j++) {

					// Checked before each single write, so cancellation takes effect after at most
					// one more entity.
					if(thread.isCanceled()) {
						return;
					}

					Entity entity = entitylist.get(j);
					synchronized (RemoteEntityThread.class) {
						ApiProxy.setDelegate(remoteproxy);
						DatastoreServiceFactory.getDatastoreService().put(entity);
					}

					// 保存データ確認用のログ表示
					EntityProto pb = EntityTranslator.convertToPb(entity);

					gui.addLog(entity.getKey() + " " + pb.toByteArray().length + "byte was uploaded.");

				}

			}

		}
	}

	/**
	 * Tries the read up to 5 times; when every attempt throws, the last failure is thrown on, so
	 * the copy ends instead of skipping the batch.
	 */
	private static ArrayList<Entity>queryList(String kind, int offset, int limit){
		// The list is created once, before the retry loop, and the method returns it after the
		// first attempt that succeeds.
		ArrayList<Entity> entitylist = new ArrayList<Entity>();
		// 最大5回リトライ
		for(int i = 0; i < 5; i++) {
			try {
				DatastoreService datastore = DatastoreServiceFactory.getDatastoreService();
				Query query = new Query(kind);
				// Offset and limit select one page, for example offset 10 and limit 5 for entities
				// 10 to 14 of the kind.
				FetchOptions fetchOptions = Builder.withOffset(offset).limit(limit);

				// limit 件取得
				List<Entity> list = datastore.prepare(query).asList(fetchOptions);

				// 一時リストに退避
				for (Iterator<Entity> iterator = list.iterator(); iterator.hasNext();) {
					Entity entity = iterator.next();
					entitylist.add(entity);
				}


				break;

			}catch(Exception e) {
				// 失敗した場合はリトライ
				e.printStackTrace();
				// On the fifth failure the exception is rethrown, so the caller's copy stops
				// instead of skipping this page.
				if(i == 4) {
					throw e;
				}
			}
		}

		return entitylist;
	}
	/**
	 * Reads a single entity at the given offset; used by the one-by-one upload thread.
	 */
	private static ArrayList<Entity> queryList(String kind, int offset) {
		return queryList(kind, offset, 1);
	}


	private static ArrayList<KindEntry>queryKindList(Query query, int offset, int limit){

		// Names seen so far, kept only for this call, so duplicates are removed within one page of
		// results only.
		ArrayList<String> kindlist = new ArrayList<String>();
		ArrayList<KindEntry> kindelist = new ArrayList<KindEntry>();

		DatastoreService dataservice = DatastoreServiceFactory.getDatastoreService();
		FetchOptions fetchOptions = Builder.withOffset(offset).limit(limit);
		Iterator<Entity> it = dataservice.prepare(query).asIterator(fetchOptions);

		while(it.hasNext()){

			Entity entity = it.next();

			// 統計Entityから、kind_name プロパティを取り出す。
			// Kind 名が"__"で始まるものは省略。

			if(entity.getProperty("kind_name").toString().indexOf("__") == 0) {
				continue;
			}

			String kindname = entity.getProperty("kind_name").toString();

			if(!kindlist.contains(kindname)) {
				KindEntry ke = new KindEntry(entity);
				kindelist.add(ke);
				kindlist.add(kindname);

			}
		}

		return kindelist;
	}

	/**
	 * Builds a fresh environment and local proxy for the calling thread only, and returns the
	 * environment; the static fields are left untouched.
	 */
	static ApiProxy.Environment setUpLocalGAEDatastoreService(String appId, String versionId, String applicationFolder) {
		TestEnvironment environment = new TestEnvironment();
		environment.setAppId(appId);
		environment.setVersionId(versionId);

		ApiProxy.setEnvironmentForCurrentThread(environment);
		ApiProxy.setDelegate(createLocalProxy(applicationFolder));

		return environment;
	}

	/**
	 * The SDK's local API proxy over an application folder; its store is
	 * WEB-INF/appengine-generated/local_db.bin under that folder.
	 */
	static ApiProxyLocal createLocalProxy(final String applicationFolder) {
		// The environment reports a fixed localhost:8080 address. waitForServerToStart returns at
		// once because no server is started here.
		return new ApiProxyLocalFactory().create(new LocalServerEnvironment() {
			@Override
			public File getAppDir() {
				return new File(applicationFolder);
			}

			@Override
			public String getAddress() {
				return "localhost";
			}

			@Override
			public int getPort() {
				return 8080;
			}

			@Override
			public void waitForServerToStart() {
			}
		});
	}

	static ArrayList<KindEntry> getGAEStoreKindList(){

		ArrayList<KindEntry> kindelist = new ArrayList<KindEntry>();

		try {
			// Reads the datastore statistics kind in pages of 10: 23 statistic entities are
			// fetched at offsets 0, 10 and 20.
			Query query = new Query("__Stat_Kind__");
			int size = DatastoreServiceFactory.getDatastoreService().prepare(query).countEntities();

			for(int i = 0; i < size; i += 10 ) {
				ArrayList<KindEntry> tk = queryKindList(query, i, 10);
				kindelist.addAll(tk);
			}

			gui.addLog("GAE datastore --- ok.");
		}catch(Exception e) {

			e.printStackTrace();
			// On any failure the error is logged and the kinds collected so far are returned,
			// possibly none.
			gui.addLog("GAE datastore --- error.");
		}

		return kindelist;
	}


	public static ArrayList<KindEntry> getLocalStoreKindList() {

		ArrayList<KindEntry> kindeList = new ArrayList<KindEntry>();

		try {
			// ローカルストアのSchemaからKindの一覧を取得する。
			ApiProxy.Environment environment = ApiProxy.getCurrentEnvironment();
			// Needs the local delegate: if a remote delegate is set, this cast throws, and the
			// catch below logs "Local datastore --- error." and returns an empty list.
			ApiProxyLocal proxy = (ApiProxyLocal)ApiProxy.getDelegate();

			LocalDatastoreService dataservice = (LocalDatastoreService) proxy.getService(DATASTORE_V3);

			// Schema Request
			Schema schema = dataservice.getSchema(null, new GetSchemaRequest().setApp(environment.getAppId()));

			// Kindのリスト
			List<EntityProto> entityProtoList = schema.kinds();

			for (EntityProto entityProto : entityProtoList) {
				//Path.element 型の変数に格納される
				List <Path.Element> path = entityProto.getKey().getPath().elements();

				// パスの最後の要素
				Path.Element element = path.get(path.size() - 1);

				String kind = element.getType();

				if (kind== null || kind.isEmpty()) {
					continue;
				}

				// データの取得
				Query query = new Query(kind);
				int count = DatastoreServiceFactory.getDatastoreService().prepare(query).countEntities();


				// An unsaved Entity carrying kind_name and count, the same shape of entity that
				// queryKindList passes to KindEntry.
				Entity entity = new Entity(kind);
				entity.setProperty("kind_name", kind);
				entity.setProperty("count", count);

				KindEntry ke = new KindEntry(entity);
				kindeList.add(ke);
			}

			gui.addLog("Local datastore --- ok.");

		} catch (Exception e) {
			e.printStackTrace();
			gui.addLog("Local datastore --- error.");

		}

		return kindeList;
	}




}
