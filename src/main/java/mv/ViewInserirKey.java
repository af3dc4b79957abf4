/*
 * Asks for a key to insert into a reportElement tag that has none. Confirmar checks the typed text
 * with DAO.validaKey. For a valid key it calls replaceSemKey on the report file, shows a success
 * message when that returns true, and closes the window. Cancelar closes the window without
 * touching the file.
 */
package mv;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ViewInserirKey extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField textFieldNovaKey;
	private static String key;
	private static String nomeRel;
	private static String pathRel;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ViewInserirKey frame = new ViewInserirKey(key,nomeRel,pathRel);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public ViewInserirKey(String key, String nomeRel, String pathRel) {

		setType(Type.POPUP);
		setResizable(false);
		// Closes only this window, while the main frame exits the application when closed.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 385, 246);
		// Centered after setBounds so that the final size is used.
		setLocationRelativeTo(null); //Abrir no centro.
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JLabel lblNovaKey = new JLabel("Nova Key:");
		lblNovaKey.setBounds(39, 67, 62, 14);
		contentPane.add(lblNovaKey);
		
		textFieldNovaKey = new JTextField();
		textFieldNovaKey.setBounds(123, 64, 177, 20);
		contentPane.add(textFieldNovaKey);
		textFieldNovaKey.setColumns(10);
		
		JButton btnConfirmar = new JButton("Confirmar");
		btnConfirmar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				DAO dao = new DAO();
				// validaKey returns true for text containing '<', '>' or '-', and the window then
				// stays open for another try. Empty text passes the check and is inserted as
				// key="".
				if(DAO.validaKey(textFieldNovaKey.getText())){
					JOptionPane.showMessageDialog(null, "A key "+textFieldNovaKey.getText()+ " contem caractere inválido!","",JOptionPane.INFORMATION_MESSAGE);
				}
				else{
					// key, nomeRel and pathRel here are the constructor parameters, which shadow
					// the static fields. key is the tag text up to its ">" taken from the Sem Key
					// table.
					// replaceSemKey returns false, after showing the error, when reading or writing failed.
					if(dao.replaceSemKey(key, nomeRel, pathRel, textFieldNovaKey.getText())){
						JOptionPane.showMessageDialog(null, "A key \""+textFieldNovaKey.getText()+"\" foi inserida com sucesso!","",JOptionPane.INFORMATION_MESSAGE);
					}
					// Runs after a failure too, in which case replaceSemKey has already shown its
					// error dialog.
					dispose();
				}
				
				
			}
		});
		btnConfirmar.setBounds(81, 147, 105, 23);
		contentPane.add(btnConfirmar);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				// Closes without changing the file.
				dispose();
				
			}
		});
		btnCancelar.setBounds(196, 147, 105, 23);
		contentPane.add(btnCancelar);
	}
}
