/*
 * Swing front end built on RemoteDataStoreTestVE. It wires the up and down sync toggles to start
 * or cancel a transfer thread, and a shared processing flag lets only one transfer run at a time.
 * It fills the kind combo boxes with "name(count)" entries that getSelectedKind parses back. Log
 * lines go to a table, newest first.
 */
package remoteapi.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

class RemoteDataStoreTestGUI extends RemoteDataStoreTestVE {

	private static final long serialVersionUID = 1L;
	/**
	 * Read and set under synchronized(this) in upstart and downstart; cleared by upend and
	 * downend.
	 */
	private boolean processing = false; // 処理中かどうかのフラグ

	private UpThread upthread = null;
	private DownThread downthread = null;
	private RemoteDataStoreTest remoteDataStore = null;


	RemoteDataStoreTestGUI(RemoteDataStoreTest remoteDataStore) {
		this.remoteDataStore = remoteDataStore;
		init();
	}

	/**
	 * 開始処理
	 */
	private void init() {

		setTitle("GAE DataStore Sync");
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				RemoteDataStoreTestGUI.this.remoteDataStore.shutdown();
				System.exit(0);
			}
		});

		ActionListener uplistener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				upstart("");
			}
		};

		ActionListener downlistener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				downstart("");
			}
		};

		jToggleUpSyncButton.addActionListener(uplistener);
		jToggleDownSyncButton.addActionListener(downlistener);

	}


	/**
	 * remoteDataStoreを返す。
	 * @return remoteDataStore
	 */
	public RemoteDataStoreTest getRemoteDataStore() {
		return remoteDataStore;
	}

	/**
	 * リモート、ローカルのリストで選択されたkindを返す。
	 * @param jlist ローカルkindリスト、リモートkindリスト
	 */
	String getSelectedKind(JComboBox jlist) {
		// Cuts the text at the last "(", so "Book(12)" gives "Book" and "A(b)(3)" gives "A(b)".
		// Every entry from setKindList carries this suffix.
		String kind = jlist.getSelectedItem().toString();
		kind = kind.substring(0, kind.lastIndexOf("(") );
		return kind;
	}

	/**
	 * ローカルまたはリモートのkindリストをセットする。
	 * @param jlist 表示先のリスト
	 * @param lklist Kindリスト
	 */
	void setKindList(JComboBox jlist, ArrayList<KindEntry> lklist) {
		// A new model replaces the old one, so the previous entries are dropped, not merged.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		jlist.setModel(model);

		String[] slist = new String[lklist.size()];
		for (int i = 0; i < lklist.size() ; i++)
		{
			KindEntry ke = lklist.get(i);

			// name(size)
			slist[i] = ke.name + "(" + ke.size + ")";
		}

		// リストのソート
		Arrays.sort(slist);

		// The entries were sorted as whole strings, so they are ordered by name, and the count
		// text is compared only after the names.
		for (int i = 0; i < lklist.size() ; i++) {
			if(slist[i] == null || slist[i].isEmpty() || slist[i].equals("")) {
				continue;
			}
			model.addElement(slist[i]);
		}

		jlist.repaint();

	}


	/**
	 * アップロードスレッドの開始
	 * url リモートURL
	 */
	void upstart(String url) {
		// アップロードデータがない場合はなにもしない。
		if( jLocalKindListComboBox.getSelectedIndex() < 0 ) {
			jToggleUpSyncButton.setSelected(false);
			return;
		}
		// While any transfer is processing, a click here only cancels an upload; the up button is
		// disabled during a download. Otherwise it disables the download button and creates the
		// upload thread.
		synchronized(this) {
			if (processing) {
				if(upthread != null ) {
					upthread.cancel();
				}
			} else {
				processing = true;
				jToggleDownSyncButton.setEnabled(false);
				upthread = new UpThread(this);
			}
		}
	}

	/**
	 * アップロードスレッドの終了
	 */
	void upend() {
		// Resets the buttons and state so the next click starts a new upload.
		jToggleUpSyncButton.setSelected(false);
		jToggleDownSyncButton.setEnabled(true);
		upthread = null;
		processing = false;
	}


	/**
	 * ダウンロードスレッドの開始
	 */
	void downstart(String url) {

		// ダウンロードデータがない場合はなにもしない。
		if( jRemoteKindListComboBox.getSelectedIndex() < 0 ) {
			jToggleDownSyncButton.setSelected(false);
			return;
		}
		synchronized(this) {
			if (processing) {
				if(downthread != null ) {
					downthread.cancel();
				}
			} else {
				processing = true;
				jToggleUpSyncButton.setEnabled(false);
				downthread = new DownThread(this);
			}
		}
	}

	/**
	 * ダウンロードスレッドの終了
	 */
	void downend() {
		jToggleDownSyncButton.setSelected(false);
		jToggleUpSyncButton.setEnabled(true);
		downthread = null;
		processing = false;
	}

	/**
	 * ログの追加
	 * @param message ログメッセージ
	 */
	void addLog(String message) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
		String formatlog = String.format("%s %s", sdf1.format(new Date()), message);

		DefaultTableModel model = (DefaultTableModel) jLogTable.getModel();

		String[] row = new String[1];
		row[0] = formatlog;
		// Inserting at row 0 keeps the newest message at the top.
		model.insertRow(0, row);

		// テーブルの表示は必要だけ100行以降は削除
		if(model.getRowCount() > 100) {
			// After the 101st row the oldest row, now at index 100, is removed, so the table holds
			// at most 100 rows.
			model.removeRow(100);
		}
	}

}
