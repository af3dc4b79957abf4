/*
 * A Swing pop-up form that shows a report's current key read-only and lets the user type a
 * replacement. On Confirmar the typed key is checked with DAO.validaKey. A true result shows a
 * message and leaves the form open; otherwise DAO.replaceKey gets the trimmed current key, report
 * name, report path and new key, and the form closes. Cancelar just closes it.
 */
package mv;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ViewSubstituicao extends JFrame {

	
	private static final long serialVersionUID = -5947288071147288003L;
	private JPanel contentPane;
	private JTextField textFieldKeyAtual;
	private JTextField textFieldNovaKey;
	private static String key;
	private static String nomeRel;
	private static String pathRel;
	


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, where Swing components must
		// be created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ViewSubstituicao frame = new ViewSubstituicao(key, nomeRel, pathRel);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public ViewSubstituicao(String key, String nomeRel, String pathRel) {
		
		setType(Window.Type.POPUP);
		setResizable(false);
		// Closing the window disposes only this form and leaves the rest of the application
		// running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		setBounds(100, 100, 385, 246);
		// Called after setBounds, this centers the window on screen, replacing the 100,100
		// position but keeping the 385x246 size.
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component below needs explicit setBounds coordinates.
		contentPane.setLayout(null);
		
		JLabel lblKeyAtual = new JLabel("Key Atual:");
		lblKeyAtual.setBounds(39, 58, 71, 29);
		contentPane.add(lblKeyAtual);
		
		JLabel lblNovaKey = new JLabel("Nova Key:");
		lblNovaKey.setBounds(39, 109, 62, 14);
		contentPane.add(lblNovaKey);
		
		textFieldKeyAtual = new JTextField();
		textFieldKeyAtual.setBounds(133, 62, 177, 20);
		textFieldKeyAtual.setText(key);
		textFieldKeyAtual.setEditable(false);
		contentPane.add(textFieldKeyAtual);
		textFieldKeyAtual.setColumns(10);
		
		textFieldNovaKey = new JTextField();
		textFieldNovaKey.setBounds(133, 106, 177, 20);
		contentPane.add(textFieldNovaKey);
		textFieldNovaKey.setColumns(10);
		
		JButton btnConfirmar = new JButton("Confirmar");
		btnConfirmar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				DAO dao = new DAO();
				
				// A true result counts as a rejection. The untrimmed text is validated, so
				// surrounding spaces reach validaKey.
				if (DAO.validaKey(textFieldNovaKey.getText()) == true) {
					JOptionPane.showMessageDialog(null, "A key " + textFieldNovaKey.getText() + " contem caractere inv\u00e1lido!", "", JOptionPane.INFORMATION_MESSAGE);
					
				}
				else {
					// key, nomeRel and pathRel here are the constructor parameters, which shadow
					// the static fields. Each must be non-null for trim().
					dao.replaceKey(key.trim(), nomeRel.trim(), pathRel.trim(), textFieldNovaKey.getText().trim());
					// The form closes only after replaceKey returns.
					dispose();
				}
				
			}
		});
		btnConfirmar.setBounds(81, 167, 105, 23);
		contentPane.add(btnConfirmar);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				dispose();
				
			}
		});
		btnCancelar.setBounds(202, 167, 105, 23);
		contentPane.add(btnCancelar);
	}
}
