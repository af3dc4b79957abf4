/*
 * Shows a main window whose three tabs list repeated keys, reportElement tags without a key, and
 * keys of the form k_ followed by digits, all for one chosen folder. Selecionar asks for a folder,
 * scans it with ShowKeysGUI and fills the three table models. Reload rescans the same folder, and
 * Limpar empties the tables. Clicking a row passes its key, file name and folder path to
 * ViewSubstituicao or ViewInserirKey. diretorio and the table models are the state these handlers
 * share.
 */
package mv;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

public class T extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Shown in the top-right label as "Ver. 0.2".
	 */
	public static final double ver = 0.2;
	private JButton btnLimpar;
	private JTable tableKeyRepetida;
	DefaultTableModel dtmRepetida;
	DefaultTableModel dtmSemKey;
	DefaultTableModel dtmKNumero;
	ArrayList<Key> lista;
	ArrayList<Key> listaSemKey;
	ArrayList<Key> listaKNumero;
	private JButton btnReload;
	/**
	 * Set by Selecionar and reused by Reload.
	 */
	File diretorio;
	private JTable semKeyTable;
	private JTable tableKNumero;
	private JLabel lblVer;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					
					T frame = new T();
					// setSize replaces the constructor's 450x300 bounds, and centering comes after
					// it so that the final size is used.
					frame.setSize(800, 600);
					frame.setVisible(true);	
					frame.setLocationRelativeTo(null); //Abrir no centro.
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public T() {
		setTitle("ShowKeysReportGUI");
		setBounds(100, 100, 450, 300);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout, every component is placed by its own setBounds. The tab pane's width
		// of 800 matches the frame size set in main.
		getContentPane().setLayout(null);
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBounds(0, 34, 800, 530);
		getContentPane().add(tabbedPane);

		tableKeyRepetida = new JTable();
		tableKeyRepetida.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
						"Key", "", "Path"
				}
				));
		// Preferred widths add up to 800. Path gets 1 so it is nearly hidden, yet it still holds
		// the folder path that a row click passes on. Column 1 holds the file name.
		tableKeyRepetida.getColumnModel().getColumn(0).setPreferredWidth(200);
		tableKeyRepetida.getColumnModel().getColumn(1).setPreferredWidth(599);
		tableKeyRepetida.getColumnModel().getColumn(2).setPreferredWidth(1);
		dtmRepetida = (DefaultTableModel) tableKeyRepetida.getModel();
		tableKeyRepetida.setBorder(new LineBorder(new Color(0, 0, 0)));
		tableKeyRepetida.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tabbedPane.addTab("Key Repetida", null, tableKeyRepetida, null);

		semKeyTable = new JTable();
		semKeyTable.setBorder(new LineBorder(new Color(0, 0, 0)));
		semKeyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		semKeyTable.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
						"Key", "", "Path"
				}
				));
		// The key column is wider here because the key is the whole tag text up to its ">".
		semKeyTable.getColumnModel().getColumn(0).setPreferredWidth(412);
		semKeyTable.getColumnModel().getColumn(1).setPreferredWidth(387);
		semKeyTable.getColumnModel().getColumn(2).setPreferredWidth(1);

		tabbedPane.addTab("Sem Key", null, semKeyTable, null);
		dtmSemKey = (DefaultTableModel) semKeyTable.getModel();

		tableKNumero = new JTable();
		tableKNumero.setBorder(new LineBorder(new Color(0, 0, 0)));
		tableKNumero.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableKNumero.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
				"Key", "", "Path"
			}
		));
		tabbedPane.addTab("K seguido de números", null, tableKNumero, null);
		tableKNumero.getColumnModel().getColumn(0).setPreferredWidth(200);
		tableKNumero.getColumnModel().getColumn(1).setPreferredWidth(599);
		tableKNumero.getColumnModel().getColumn(2).setPreferredWidth(1);
		dtmKNumero = (DefaultTableModel) tableKNumero.getModel();
		tableKeyRepetida.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				
				// rowAtPoint and columnAtPoint return -1 outside the cells, and the check below
				// rules that out. Each click opens a new window with the row's key, file name and
				// path, in column order.
				int row = tableKeyRepetida.rowAtPoint(evt.getPoint());
     			int col = tableKeyRepetida.columnAtPoint(evt.getPoint());
				
     			// if we clicked on a valid cell
                if (row >= 0 && col >= 0) {
                	
     				//Passando parâmetros para outra tela.
     	     		ViewSubstituicao vs = new ViewSubstituicao(dtmRepetida.getValueAt(row, 0).toString(),dtmRepetida.getValueAt(row, 1).toString(),
     	     	     		dtmRepetida.getValueAt(row, 2).toString());
     	     		vs.setVisible(true);
     	     		
     			}
				
			}
			
		});
		semKeyTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				
				// Rows in this tab are tags without a key, so the click opens ViewInserirKey and
				// passes the tag text as its key.
				int row = semKeyTable.rowAtPoint(evt.getPoint());
     			int col = semKeyTable.columnAtPoint(evt.getPoint());
				
     			// if we clicked on a valid cell
                if (row >= 0 && col >= 0) {
                	
     				//Passando parâmetros para outra tela.
     	     		ViewInserirKey vs = new ViewInserirKey(dtmSemKey.getValueAt(row, 0).toString(),dtmSemKey.getValueAt(row, 1).toString(),
     	     	     		dtmSemKey.getValueAt(row, 2).toString());
     	     		vs.setVisible(true);
     	     		
     			}
				
			}
		});
		tableKNumero.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				
				// The key passed here keeps the trailing space that kNumerosObject leaves on it.
				int row = tableKNumero.rowAtPoint(evt.getPoint());
     			int col = tableKNumero.columnAtPoint(evt.getPoint());
				
     			// if we clicked on a valid cell
                if (row >= 0 && col >= 0) {
                	
     				//Passando parâmetros para outra tela.
     	     		ViewSubstituicao vs = new ViewSubstituicao(dtmKNumero.getValueAt(row, 0).toString(),dtmKNumero.getValueAt(row, 1).toString(),
     	     	     		dtmKNumero.getValueAt(row, 2).toString());
     	     		vs.setVisible(true);
     	     		
     			}
				
			}
		});

		
		JButton btnSelecionar = new JButton("Selecionar");
		btnSelecionar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				JFileChooser fc = new JFileChooser("C:\\MV\\repo\\git");
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int res = fc.showOpenDialog(null);
				
				if(res == JFileChooser.APPROVE_OPTION){
					// Old rows are removed before the new scan so that results from a previously
					// chosen folder don't remain. Removing row 0 until the count reaches 0 empties
					// the model.
					if(dtmRepetida.getRowCount() > 0){
						do{
							dtmRepetida.removeRow(0);	
						}while(dtmRepetida.getRowCount() != 0);
					}
					
					if(dtmSemKey.getRowCount() > 0){
						do{
							dtmSemKey.removeRow(0);	
						}while(dtmSemKey.getRowCount() != 0);
					}
					
					if(dtmKNumero.getRowCount() > 0){
						do{
							dtmKNumero.removeRow(0);	
						}while(dtmKNumero.getRowCount() != 0);
					}
					
					diretorio = fc.getSelectedFile();
					
					// main must run before the three list methods, which only read the lists it
					// fills.
					ShowKeysGUI showKeysReports = new ShowKeysGUI(diretorio.getAbsolutePath());
					showKeysReports.main();
					
					
					lista = showKeysReports.keysRepetidasObject();
					
					for(Key key : lista){
						dtmRepetida.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
					
					listaSemKey = showKeysReports.semKeysObject();
					for(Key key : listaSemKey){
						dtmSemKey.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
					
					listaKNumero =  showKeysReports.kNumerosObject();
					for(Key key : listaKNumero){
						dtmKNumero.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
					
					// Reload is enabled only here, after diretorio has been set, so Reload always
					// finds a folder to scan.
					btnReload.setEnabled(true);
					
				}
				
				
				else{
					// On cancel the current tables stay as they are.
					JOptionPane.showMessageDialog(null, "Você não selecionou nenhum diretorio.");
				}

			}
		});
		btnSelecionar.setBounds(10, 0, 95, 23);
		getContentPane().add(btnSelecionar);

		
		btnLimpar = new JButton("Limpar");
		btnLimpar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				if(dtmRepetida.getRowCount() > 0){
					do{
						dtmRepetida.removeRow(0);	
					}while(dtmRepetida.getRowCount() != 0);
					
				}
				if(dtmSemKey.getRowCount() > 0){
					do{
						dtmSemKey.removeRow(0);	
					}while(dtmSemKey.getRowCount() != 0);
				}
				
				if(dtmKNumero.getRowCount() > 0){
					do{
						dtmKNumero.removeRow(0);	
					}while(dtmKNumero.getRowCount() != 0);
				}
				// diretorio is kept, but Reload stays disabled until Selecionar scans again.
				btnReload.setEnabled(false);
			}
		});
		btnLimpar.setBounds(109, 0, 95, 23);
		getContentPane().add(btnLimpar);
		
		btnReload = new JButton("Reload");
		btnReload.setEnabled(false);
		btnReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
					if(dtmRepetida.getRowCount() > 0){
						do{
							dtmRepetida.removeRow(0);	
						}while(dtmRepetida.getRowCount() != 0);
					}
					
					if(dtmSemKey.getRowCount() > 0){
						do{
							dtmSemKey.removeRow(0);	
						}while(dtmSemKey.getRowCount() != 0);
					}
					
					if(dtmKNumero.getRowCount() > 0){
						do{
							dtmKNumero.removeRow(0);	
						}while(dtmKNumero.getRowCount() != 0);
					}
					// Rescans the saved folder, so edits made through the row windows show up
					// without choosing the folder again.
					ShowKeysGUI showKeysReports = new ShowKeysGUI(diretorio.getAbsolutePath());
					showKeysReports.main();
					
					showKeysReports.kNumerosObject();
					
					lista = showKeysReports.keysRepetidasObject();
					
					for(Key key : lista){
						dtmRepetida.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
					
					listaSemKey = showKeysReports.semKeysObject();
					for(Key key : listaSemKey){
						dtmSemKey.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
					
					listaKNumero =  showKeysReports.kNumerosObject();
					for(Key key : listaKNumero){
						dtmKNumero.addRow(new Object[]{key.getKey(), key.getNomeRel(),key.getPathRel()});
					}
			}
		});
		btnReload.setBounds(209, 0, 89, 23);
		getContentPane().add(btnReload);
		
		// Builds the label text from ver.
		lblVer = new JLabel("Ver. " + ver);
		lblVer.setBounds(700, 4, 46, 14);
		getContentPane().add(lblVer);
				
	}

}
