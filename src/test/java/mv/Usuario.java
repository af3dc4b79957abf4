package mv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Plays the user for the tests: clicks on the event thread, and answers from the test thread the
 * modal dialogs that the program opens (the folder chooser and the messages).
 */
final class Usuario {

	private static final long ESPERA_MS = 10000;

	private Usuario() {
	}

	/** Runs on the event thread and waits for it, which also lets every earlier event finish. */
	static <V> V naTela(Callable<V> acao) throws Exception {
		AtomicReference<V> valor = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				valor.set(acao.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return valor.get();
	}

	/** Clicks without waiting, as the click may open a modal dialog. */
	static void clicar(AbstractButton botao) {
		SwingUtilities.invokeLater(botao::doClick);
	}

	static void clicarLinha(JTable tabela, int linha) throws Exception {
		naTela(() -> {
			Rectangle celula = tabela.getCellRect(linha, 0, true);
			tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					celula.x + 1, celula.y + 1, 1, false));
			return null;
		});
	}

	/** Waits until the condition, read on the event thread, is true. */
	static void esperar(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + ESPERA_MS;
		while (!naTela(condicao)) {
			if (System.currentTimeMillis() > fim) {
				throw new AssertionError("a tela não chegou ao estado esperado");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a showing window of that type, or a showing dialog that holds that component. */
	static <C extends Component> C esperarJanela(Class<C> tipo) throws Exception {
		AtomicReference<C> achada = new AtomicReference<>();
		esperar(() -> {
			for (Window janela : Window.getWindows()) {
				if (janela.isShowing() && tipo.isInstance(janela)) {
					achada.set(tipo.cast(janela));
				} else if (janela.isShowing() && janela instanceof JDialog) {
					componentes((JDialog) janela, tipo).stream().findFirst().ifPresent(achada::set);
				}
			}
			return achada.get() != null;
		});
		return achada.get();
	}

	/** Picks the folder in the open chooser and approves it, or cancels it when pasta is null. */
	static void escolherPasta(File pasta) throws Exception {
		JFileChooser chooser = esperarJanela(JFileChooser.class);
		naTela(() -> {
			if (pasta == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(pasta);
				chooser.approveSelection();
			}
			return null;
		});
		naTela(() -> null);
	}

	/** Presses OK on the open message and returns its text. */
	static String ok() throws Exception {
		JOptionPane mensagem = esperarJanela(JOptionPane.class);
		String texto = naTela(() -> {
			componentes(mensagem, JButton.class).get(0).doClick();
			return String.valueOf(mensagem.getMessage());
		});
		naTela(() -> null);
		return texto;
	}

	static JButton botao(Container tela, String texto) {
		for (JButton botao : componentes(tela, JButton.class)) {
			if (texto.equals(botao.getText())) {
				return botao;
			}
		}
		throw new AssertionError("sem botão " + texto);
	}

	static <C> List<C> componentes(Container tela, Class<C> tipo) {
		List<C> lista = new ArrayList<>();
		for (Component c : tela.getComponents()) {
			if (tipo.isInstance(c)) {
				lista.add(tipo.cast(c));
			}
			if (c instanceof Container) {
				lista.addAll(componentes((Container) c, tipo));
			}
		}
		return lista;
	}

	static void fecharTudo() throws Exception {
		naTela(() -> {
			for (Window janela : Window.getWindows()) {
				janela.dispose();
			}
			return null;
		});
	}
}
