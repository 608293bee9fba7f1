/*
 * Builds a two-tab Swing window and wires no behaviour of its own: each container and control is
 * made by a getter that creates it on first call and returns the cached field afterwards. The
 * constructor pulls the whole tree into existence by asking for the content pane, which asks for
 * the tabbed pane, which asks for each tab's panels, and so on down to the leaf controls. The
 * first tab places a local and a remote toggle with arrow buttons and a combo box under each,
 * above a progress bar and a one-column log table. The second tab holds text fields for a servlet
 * address, an application ID, a version, a mail address and a password.
 */
package remoteapi.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;

public class RemoteDataStoreTestVE extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	/**
	 * The package-private and protected controls are the ones reachable from outside this class;
	 * the private panels and labels only arrange them.
	 */
	JProgressBar jProgressBar = null;
	JComboBox jLocalKindListComboBox = null;
	JToggleButton jToggleUpSyncButton = null;
	JToggleButton jToggleDownSyncButton = null;
	JComboBox jRemoteKindListComboBox = null;
	JToggleButton jToggleButtonLocal = null;
	protected JToggleButton jToggleButtonRemote = null;
	private JPanel jPanel4 = null;
	private JPanel jPanel62 = null;
	private JPanel jPanel2 = null;
	private JPanel jPanel5 = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel63 = null;
	private JPanel jPanel64 = null;
	private JPanel jPanel66 = null;
	private JScrollPane jScrollPane = null;
	JTable jLogTable = null;
	private JPanel jPanel6 = null;
	private JPanel jPanel8 = null;
	private JPanel jPanel = null;
	private JPanel jPanel7 = null;
	private JTabbedPane jTabbedPane = null;
	protected JTextField jTextMailField = null;
	protected JTextField jTextAppIDField = null;
	private JPanel jPanel11 = null;
	private JLabel jLabel2 = null;
	protected JPasswordField jPasswordField = null;
	private JPanel jPanel16 = null;
	protected JTextField jTextServletURLField = null;
	protected JTextField jTextAppVerField = null;
	private JLabel jLabel3 = null;
	private JPanel jPanel101 = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JPanel jPanel9 = null;
	private JPanel jPanel102 = null;
	private JLabel jLabel41 = null;
	private JLabel jLabel42 = null;

	public RemoteDataStoreTestVE() {
		super();
		initialize();
	}

	private void initialize() {
		// The frame gets a fixed starting size in pixels rather than being packed to its preferred
		// size, so the tab content lays out inside 375 by 255.
		this.setSize(375, 255);
		// Asking for the content pane here builds the entire component tree, since each getter
		// pulls in its children.
		this.setContentPane(getJContentPane());
		this.setTitle("GAE Datastore Sync");
	}

	private JPanel getJContentPane() {
		// Every getter follows this pattern: build and configure on the first call, and return the
		// same instance on later calls, so a second call never makes a second copy.
		if (jContentPane == null) {
			BorderLayout borderLayout = new BorderLayout();
			jContentPane = new JPanel();
			jContentPane.setLayout(borderLayout);
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			// With string painting on, the bar shows this fixed message instead of a percentage
			// until other code changes the string.
			jProgressBar.setString("Google\u30A2\u30AB\u30A6\u30F3\u30C8\u8A8D\u8A3C\u304C\u5FC5\u8981\u3067\u3059");
			jProgressBar.setStringPainted(true);
		}
		return jProgressBar;
	}

	private JComboBox getJLocalKindListComboBox() {
		// A fresh empty model is built on every call but installed only when the box is first
		// created; later calls return the box with whatever model it holds by then.
		DefaultComboBoxModel d = new DefaultComboBoxModel();
		if (jLocalKindListComboBox == null) {
			jLocalKindListComboBox = new JComboBox();
			jLocalKindListComboBox.setModel(d);
		}
		return jLocalKindListComboBox;
	}

	private JComboBox getJRemoteKindListComboBox() {
		// As with the local box, the model built here is used only on the first call.
		DefaultComboBoxModel d = new DefaultComboBoxModel();
		if (jRemoteKindListComboBox == null) {
			jRemoteKindListComboBox = new JComboBox();
			jRemoteKindListComboBox.setModel(d);
		}
		return jRemoteKindListComboBox;
	}

	private JToggleButton getJToggleUpSyncButton() {
		if (jToggleUpSyncButton == null) {
			jToggleUpSyncButton = new JToggleButton();
			// Placed to the right of the local toggle, so this arrow points from the local side
			// toward the remote side.
			jToggleUpSyncButton.setText(">>");
		}
		return jToggleUpSyncButton;
	}

	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.add(getJPanel64(), BorderLayout.NORTH);
			jPanel4.add(getJPanel6(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	private JToggleButton getJToggleDownSyncButton() {
		if (jToggleDownSyncButton == null) {
			jToggleDownSyncButton = new JToggleButton();
			// Placed to the left of the remote toggle, so both arrow buttons sit between the two
			// toggles.
			jToggleDownSyncButton.setText("<<");
		}
		return jToggleDownSyncButton;
	}

	private JToggleButton getJToggleButtonLocal() {
		if (jToggleButtonLocal == null) {
			jToggleButtonLocal = new JToggleButton();
			// The local toggle starts selected; the remote toggle is left at the default,
			// unselected.
			jToggleButtonLocal.setSelected(true);
	        try {
	          // The relative path resolves against the process working directory, not the
	          // classpath; if building the URL throws, the stack trace is printed and the button
	          // keeps no icon.
	          ImageIcon ii = new ImageIcon(new File("img/icon3.png").toURI().toURL());
	          jToggleButtonLocal.setIcon(ii);
	        }
	        catch (Exception e) {
	          e.printStackTrace();
	        }
		}
		return jToggleButtonLocal;
	}

	private JToggleButton getJToggleButtonRemote() {
		if (jToggleButtonRemote == null) {
			jToggleButtonRemote = new JToggleButton();

	        try {
	          // Loaded the same way as the local toggle's icon, from a different image file.
	          ImageIcon ii = new ImageIcon(new File("img/icon.png").toURI().toURL());
	          jToggleButtonRemote.setIcon(ii);
	        }
	        catch (Exception e) {
	          e.printStackTrace();
	        }
		}
		return jToggleButtonRemote;
	}

	private JPanel getJPanel62() {
		if (jPanel62 == null) {
			// Column 0 holds the local toggle pushed down by a 16-pixel top inset; column 1 holds
			// the up button anchored south with 10 pixels of left and 8 of bottom inset, so the
			// arrow sits low and to the right of the icon.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.insets = new Insets(0, 10, 8, 0);
			gridBagConstraints3.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(16, 0, 0, 0);
			gridBagConstraints2.gridy = 0;
			jPanel62 = new JPanel();
			jPanel62.setLayout(new GridBagLayout());
			jPanel62.add(getJToggleButtonLocal(), gridBagConstraints2);
			jPanel62.add(getJToggleUpSyncButton(), gridBagConstraints3);
		}
		return jPanel62;
	}

	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			// Mirror of the local pair: the down button in column 0 is anchored south with a
			// 10-pixel right and 8-pixel bottom inset, and the remote toggle in column 1 gets the
			// 16-pixel top inset.
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(16, 0, 0, 0);
			gridBagConstraints1.gridy = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 0, 8, 10);
			gridBagConstraints.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJToggleDownSyncButton(), gridBagConstraints);
			jPanel2.add(getJToggleButtonRemote(), gridBagConstraints1);
		}
		return jPanel2;
	}

	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setLayout(new BorderLayout());
			// Right half of the main tab: the arrow and toggle pair fills the centre and the
			// remote combo box sits below it.
			jPanel5.add(getJPanel2(), BorderLayout.CENTER);
			jPanel5.add(getJPanel66(), BorderLayout.SOUTH);
		}
		return jPanel5;
	}

	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			// Left half of the main tab: the local combo box sits below the toggle and arrow pair.
			jPanel1.add(getJPanel3(), BorderLayout.SOUTH);
			jPanel1.add(getJPanel62(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			// A weightx of 1 with fill NONE gives this cell all the spare width but keeps the
			// combo box at its preferred size, so the box stays centred in its half.
			gridBagConstraints4.fill = GridBagConstraints.NONE;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(5, 0, 5, 0);
			gridBagConstraints4.gridx = 0;
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.add(getJLocalKindListComboBox(), gridBagConstraints4);
		}
		return jPanel3;
	}

	private JPanel getJPanel63() {
		if (jPanel63 == null) {
			// One row of two equal cells, local half on the left and remote half on the right, so
			// both halves always get the same width whatever the frame size.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			gridLayout.setColumns(2);
			jPanel63 = new JPanel();
			jPanel63.setLayout(gridLayout);
			jPanel63.add(getJPanel1(), null);
			jPanel63.add(getJPanel5(), null);
		}
		return jPanel63;
	}

	private JPanel getJPanel64() {
		if (jPanel64 == null) {
			jPanel64 = new JPanel();
			jPanel64.setLayout(new BorderLayout());
			// The panel at the top has no children, so its preferred height is zero and it takes
			// no space; the two halves fill the centre.
			jPanel64.add(getJPanel(), BorderLayout.NORTH);
			jPanel64.add(getJPanel63(), BorderLayout.CENTER);
		}
		return jPanel64;
	}

	private JPanel getJPanel66() {
		if (jPanel66 == null) {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			// Same centring as the local combo box cell: spare width goes to the cell, not to the
			// box.
			gridBagConstraints5.fill = GridBagConstraints.NONE;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(5, 0, 5, 0);
			gridBagConstraints5.gridx = 0;
			jPanel66 = new JPanel();
			jPanel66.setLayout(new GridBagLayout());
			jPanel66.add(getJRemoteKindListComboBox(), gridBagConstraints5);
		}
		return jPanel66;
	}

	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Putting the table in a scroll pane is also what makes its column header appear above
			// the rows.
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	private JTable getJTable() {
		// The one-column, zero-row model is built on every call but attached only when the table
		// is first created, so rows added later stay in the first model.
		DefaultTableModel d = new DefaultTableModel(new String[]{"log"},0);
		if (jLogTable == null) {
			jLogTable = new JTable(d);
		}
		return jLogTable;
	}

	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			jPanel6 = new JPanel();
			jPanel6.setLayout(new BorderLayout());
			// Progress bar across the top, with the log table taking the remaining height below
			// it.
			jPanel6.add(getJPanel8(), BorderLayout.NORTH);
			jPanel6.add(getJScrollPane(), BorderLayout.CENTER);
		}
		return jPanel6;
	}

	private JPanel getJPanel8() {
		if (jPanel8 == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			// Fill HORIZONTAL with weightx 1 stretches the bar across the panel less 30 pixels on
			// each side; the 8-pixel top and bottom insets space it from the arrows above and the
			// log below.
			gridBagConstraints6.insets = new Insets(8, 30, 8, 30);
			gridBagConstraints6.gridy = 0;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.ipadx = 0;
			gridBagConstraints6.gridx = 0;
			jPanel8 = new JPanel();
			jPanel8.setLayout(new GridBagLayout());
			jPanel8.add(getJProgressBar(), gridBagConstraints6);
		}
		return jPanel8;
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
		}
		return jPanel;
	}

	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			// The nested getJPanel7() call returns the panel just assigned because the field is
			// already non-null, so it does not recurse; BoxLayout has to be given the same
			// container it lays out, or it refuses to lay it out.
			jPanel7.setLayout(new BoxLayout(getJPanel7(), BoxLayout.Y_AXIS));
			// Stacked top to bottom: first heading, servlet and ID rows, second heading, then the
			// mail and password rows.
			jPanel7.add(getJPanel16(), null);
			jPanel7.add(getJPanel101(), null);
			jPanel7.add(getJPanel11(), null);
			jPanel7.add(getJPanel102(), null);
		}
		return jPanel7;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// The first tab shows the toggles, progress bar and log; the second shows the
			// connection fields.
			jTabbedPane.addTab("\u30E1\u30A4\u30F3", null, getJPanel4(), null);
			jTabbedPane.addTab("\u8A2D\u5B9A", null, getJPanel7(), null);
		}
		return jTabbedPane;
	}

	private JTextField getJTextMailField() {
		if (jTextMailField == null) {
			jTextMailField = new JTextField();
		}
		return jTextMailField;
	}

	private JTextField getJTextAppIDField() {
		if (jTextAppIDField == null) {
			jTextAppIDField = new JTextField();
			jTextAppIDField.setText("your-app-id");
		}
		return jTextAppIDField;
	}

	private JPanel getJPanel11() {
		if (jPanel11 == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			// A left-aligned flow with a 5-pixel gap and the same light grey background as the
			// first heading panel, so both read as section headings.
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setHgap(5);
			jLabel2 = new JLabel();
			jLabel2.setText("Google\u30A2\u30AB\u30A6\u30F3\u30C8");
			jPanel11 = new JPanel();
			jPanel11.setLayout(flowLayout1);
			jPanel11.setBackground(new Color(230,230,230));
			jPanel11.add(jLabel2, null);
		}
		return jPanel11;
	}

	private JPasswordField getJPasswordField() {
		if (jPasswordField == null) {
			jPasswordField = new JPasswordField();
			// Sixty columns gives a wide preferred width, and with the 140-pixel ipadx in
			// getJPanel102 this width also sets how wide the mail field is drawn.
			jPasswordField.setColumns(60);
		}
		return jPasswordField;
	}

	private JPanel getJPanel16() {
		if (jPanel16 == null) {
			jLabel3 = new JLabel();
			jLabel3.setText("Google App Engine");
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			jPanel16 = new JPanel();
			jPanel16.setBackground(new Color(230,230,230));
			jPanel16.setLayout(flowLayout);
			jPanel16.add(jLabel3, null);
		}
		return jPanel16;
	}

	private JTextField getJTextServletURLField() {
		if (jTextServletURLField == null) {
			jTextServletURLField = new JTextField();
			jTextServletURLField.setText("http://your-app-id.appspot.com/remote_api/makesynccallservlet.jsp");
		}
		return jTextServletURLField;
	}

	private JTextField getJTextAppVerField() {
		if (jTextAppVerField == null) {
			jTextAppVerField = new JTextField();
			// The version is kept as plain text, starting at 1.
			jTextAppVerField.setText("1");
		}
		return jTextAppVerField;
	}

	private JPanel getJPanel101() {
		if (jPanel101 == null) {
			// Row 0 holds the servlet label and field; row 2 holds the ID label and the ID and
			// version panel. No cell is in row 1, so GridBagLayout gives that row no height and
			// the two rows sit together.
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.fill = GridBagConstraints.NONE;
			gridBagConstraints9.weightx = 0.0D;
			gridBagConstraints9.gridy = 2;
			jLabel1 = new JLabel();
			jLabel1.setText("\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3ID");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.anchor = GridBagConstraints.CENTER;
			gridBagConstraints8.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText("\u30B5\u30FC\u30D6\u30EC\u30C3\u30C8URL");
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.ipadx = 0;
			// This cell's weightx of 1 gives column 1 all spare width, which also widens the ID
			// and version panel below, since that cell fills horizontally.
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.insets = new Insets(0, 5, 0, 5);
			jPanel101 = new JPanel();
			jPanel101.setLayout(new GridBagLayout());
			jPanel101.add(getJTextServletURLField(), gridBagConstraints7);
			jPanel101.add(jLabel, gridBagConstraints8);
			jPanel101.add(jLabel1, gridBagConstraints9);
			jPanel101.add(getJPanel9(), gridBagConstraints10);
		}
		return jPanel101;
	}

	private JPanel getJPanel9() {
		if (jPanel9 == null) {
			// The ID field in column 0 takes all spare width; the version field in column 1 stays
			// at its preferred width plus 15 pixels, with a 5-pixel gap to the right edge.
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.weightx = 1.0;
			gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.CENTER;
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.ipadx = 15;
			gridBagConstraints11.weightx = 0.0D;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			jPanel9 = new JPanel();
			jPanel9.setLayout(new GridBagLayout());
			jPanel9.add(getJTextAppVerField(), gridBagConstraints11);
			jPanel9.add(getJTextAppIDField(), gridBagConstraints12);
		}
		return jPanel9;
	}

	private JPanel getJPanel102() {
		if (jPanel102 == null) {
			// Labels go in column 0 and fields in column 1. Because no cell has weight, the grid
			// keeps its preferred size and is centred in the panel. For example, column 1 is as
			// wide as the password field's preferred width plus 140 pixels, and the mail field,
			// which fills horizontally, is stretched to that same width.
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints15.anchor = GridBagConstraints.CENTER;
			gridBagConstraints15.gridy = 1;
			jLabel42 = new JLabel();
			jLabel42.setText("\u30D1\u30B9\u30EF\u30FC\u30C9");
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints14.anchor = GridBagConstraints.CENTER;
			gridBagConstraints14.gridy = 0;
			jLabel41 = new JLabel();
			jLabel41.setText("\u30E1\u30FC\u30EB");
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.gridy = 0;
			gridBagConstraints13.ipadx = 0;
			gridBagConstraints13.weightx = 0.0D;
			gridBagConstraints13.anchor = GridBagConstraints.EAST;
			gridBagConstraints13.insets = new Insets(0, 0, 0, 0);
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
            gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints16.gridx = 1;
            gridBagConstraints16.gridy = 1;
            gridBagConstraints16.weightx = 0.0D;
			gridBagConstraints16.ipadx = 140;
			gridBagConstraints16.anchor = GridBagConstraints.CENTER;
			gridBagConstraints16.insets = new Insets(0, 0, 0, 0);
			jPanel102 = new JPanel();
			jPanel102.setLayout(new GridBagLayout());
			jPanel102.add(getJPasswordField(), gridBagConstraints16);
			jPanel102.add(getJTextMailField(), gridBagConstraints13);
			jPanel102.add(jLabel41, gridBagConstraints14);
			jPanel102.add(jLabel42, gridBagConstraints15);
		}
		return jPanel102;
	}
}
