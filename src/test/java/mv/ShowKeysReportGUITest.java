/*
 * Drives the main window T the way a user would, through the Usuario helpers. Each test opens
 * T.main, waits for the window, writes .jrxml files into a temporary folder and picks that folder
 * in the chooser. It then reads the three table models (dtmRepetida, dtmSemKey, dtmKNumero), or
 * opens a popup from a table row and checks the file on disk. Rows are compared as sorted "key |
 * file | folder" strings, so the order of the scan does not matter.
 */
package mv;

import static mv.Usuario.botao;
import static mv.Usuario.clicar;
import static mv.Usuario.clicarLinha;
import static mv.Usuario.componentes;
import static mv.Usuario.escolherPasta;
import static mv.Usuario.esperar;
import static mv.Usuario.esperarJanela;
import static mv.Usuario.naTela;
import static mv.Usuario.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's jobs, from T.main, on report files written into a temporary folder. */
class ShowKeysReportGUITest {

	/**
	 * JUnit gives each test a fresh folder, and linha uses its absolute path as the expected third
	 * column.
	 */
	@TempDir
	Path pasta;
	T tela;

	@BeforeEach
	void abrir() throws Exception {
		// The window is found by type among the showing windows, because main returns nothing to
		// hold on to.
		T.main(new String[0]);
		tela = esperarJanela(T.class);
	}

	@AfterEach
	void fechar() throws Exception {
		// Disposing every window keeps a leftover popup or chooser from being found by
		// esperarJanela in the next test.
		Usuario.fecharTudo();
	}

	@Test
	void iniciaComTresAbasEReloadDesligado() throws Exception {
		JTabbedPane abas = componentes(tela, JTabbedPane.class).get(0);
		assertEquals("ShowKeysReportGUI", tela.getTitle());
		assertEquals(800, tela.getWidth());
		assertEquals(600, tela.getHeight());
		assertEquals(Arrays.asList("Key Repetida", "Sem Key", "K seguido de números"),
				Arrays.asList(abas.getTitleAt(0), abas.getTitleAt(1), abas.getTitleAt(2)));
		assertTrue(botao(tela, "Selecionar").isEnabled());
		assertTrue(botao(tela, "Limpar").isEnabled());
		assertFalse(botao(tela, "Reload").isEnabled());
		assertEquals("Ver. 0.2", componentes(tela, JLabel.class).get(0).getText());
	}

	@Test
	void selecionarPreencheAsAbasECancelarNaoMuda() throws Exception {
		// titulo appears in a.jrxml and b.jrxml, so it yields one Repetida row. The assertions
		// below show that k_1a is not listed, and neither is anything from notas.txt.
		escrever("a.jrxml", "<reportElement key=\"titulo\" x=\"0\"/>", "<reportElement x=\"0\" y=\"20\"/>",
				"<reportElement key=\"k_1\" x=\"0\"/>");
		escrever("b.jrxml", "<reportElement key=\"titulo\" x=\"0\"/>", "<reportElement x=\"10\" y=\"20\"/>",
				"<reportElement key=\"K_22\" x=\"0\"/>", "<reportElement key=\"k_1a\" x=\"0\"/>", "<reportElement x=\"5\" y=\"0\">",
				"</reportElement>");
		escrever("notas.txt", "<reportElement key=\"titulo\" x=\"0\"/>", "<reportElement key=\"k_3\" x=\"0\"/>",
				"<reportElement x=\"5\"/>");
		selecionar();

		List<String> repetida = linhas(tela.dtmRepetida);
		assertEquals(1, repetida.size());
		// Either file is accepted, since which of the two files the duplicate row names is not
		// pinned down.
		assertTrue(repetida.get(0).equals(linha("titulo", "a.jrxml")) || repetida.get(0).equals(linha("titulo", "b.jrxml")),
				repetida.get(0));
		assertEquals(Arrays.asList(linha("<reportElement x=\"0\" y=\"20\"/>", "a.jrxml"),
				linha("<reportElement x=\"10\" y=\"20\"/>", "b.jrxml"), linha("<reportElement x=\"5\" y=\"0\">", "b.jrxml")),
				linhas(tela.dtmSemKey));
		// K_22 sorts before k_1 because upper-case letters come first in String order, and both
		// the upper- and lower-case forms are listed.
		assertEquals(Arrays.asList(linha("K_22", "b.jrxml"), linha("k_1", "a.jrxml")), linhas(tela.dtmKNumero));
		assertTrue(botao(tela, "Reload").isEnabled());

		// Cancelling the chooser shows a message and leaves the three tables with their earlier
		// contents.
		clicar(botao(tela, "Selecionar"));
		escolherPasta(null);
		assertEquals("Você não selecionou nenhum diretorio.", ok());
		assertEquals(repetida, linhas(tela.dtmRepetida));
		assertEquals(3, tela.dtmSemKey.getRowCount());
		assertEquals(2, tela.dtmKNumero.getRowCount());
	}

	@Test
	void limparEsvaziaAsAbas() throws Exception {
		escrever("a.jrxml", "<reportElement key=\"k_1\" x=\"0\"/>", "<reportElement key=\"k_1\" y=\"0\"/>",
				"<reportElement x=\"0\"/>");
		selecionar();
		// Limpar opens no modal dialog, so it is clicked through naTela, which also waits until
		// the tables have been updated.
		naTela(() -> {
			botao(tela, "Limpar").doClick();
			return null;
		});
		assertEquals(0, tela.dtmRepetida.getRowCount());
		assertEquals(0, tela.dtmSemKey.getRowCount());
		assertEquals(0, tela.dtmKNumero.getRowCount());
		assertFalse(botao(tela, "Reload").isEnabled());
	}

	@Test
	void reloadMostraOQueMudouNoDisco() throws Exception {
		escrever("a.jrxml", "<reportElement key=\"k_1\" x=\"0\"/>", "<reportElement key=\"k_1\" y=\"0\"/>");
		selecionar();
		// The file is rewritten after the selection, so that Reload has to read the same folder
		// again.
		escrever("a.jrxml", "<reportElement key=\"k_1\" x=\"0\"/>", "<reportElement key=\"k_2\" y=\"0\"/>",
				"<reportElement x=\"0\"/>");
		naTela(() -> {
			botao(tela, "Reload").doClick();
			return null;
		});
		// k_1 now appears once, so no key repeats, while k_1 and k_2 both match the K-with-numbers
		// tab.
		assertEquals(0, tela.dtmRepetida.getRowCount());
		assertEquals(Arrays.asList(linha("<reportElement x=\"0\"/>", "a.jrxml")), linhas(tela.dtmSemKey));
		assertEquals(Arrays.asList(linha("k_1", "a.jrxml"), linha("k_2", "a.jrxml")), linhas(tela.dtmKNumero));
	}

	@Test
	void substituiAPrimeiraLinhaDaKey() throws Exception {
		escrever("a.jrxml", "<jasperReport>", "  <reportElement key=\"k_1\" x=\"0\"/>", "  <reportElement key=\"k_1\" y=\"0\"/>",
				"<text>ÁREA</text>", "</jasperReport>");
		selecionar();

		// Tab 2 is "K seguido de números". Its first text field shows the current key, which may
		// be padded, hence the trim.
		ViewSubstituicao popup = abrirPopup(2, ViewSubstituicao.class);
		assertEquals("k_1", componentes(popup, JTextField.class).get(0).getText().trim());
		recusar(popup, "ab-c");
		naTela(() -> {
			botao(popup, "Cancelar").doClick();
			return null;
		});
		assertFalse(popup.isShowing());

		ViewSubstituicao repetida = abrirPopup(0, ViewSubstituicao.class);
		confirmar(repetida, "cabecalho");
		assertEquals("A key \"k_1\" foi substituida por \"cabecalho\"", ok());
		esperar(() -> !repetida.isShowing());
		// Only the first k_1 tag is renamed. Indentation, the accented text and the other lines
		// are kept byte for byte.
		assertEquals("<jasperReport>\n  <reportElement key=\"cabecalho\" x=\"0\"/>\n  <reportElement key=\"k_1\" y=\"0\"/>\n"
				+ "<text>ÁREA</text>\n</jasperReport>\n", ler("a.jrxml"));
	}

	@Test
	void insereKeyNaTagSemKey() throws Exception {
		escrever("a.jrxml", "<jasperReport>", "<reportElement x=\"0\" y=\"20\"/>", "<reportElement key=\"titulo\" x=\"0\"/>",
				"</jasperReport>");
		selecionar();

		// Tab 1 is "Sem Key". Its first row is the untagged element in a.jrxml.
		ViewInserirKey popup = abrirPopup(1, ViewInserirKey.class);
		recusar(popup, "a>b");

		confirmar(popup, "campo");
		assertEquals("A key \"campo\" foi inserida com sucesso!", ok());
		esperar(() -> !popup.isShowing());
		// The new key attribute goes right after the element name, ahead of the existing x
		// attribute.
		assertEquals("<jasperReport>\n<reportElement key=\"campo\" x=\"0\" y=\"20\"/>\n<reportElement key=\"titulo\" x=\"0\"/>\n"
				+ "</jasperReport>\n", ler("a.jrxml"));
	}

	/**
	 * clicar posts the click without waiting, because the chooser is modal. The test thread then
	 * answers the chooser.
	 */
	private void selecionar() throws Exception {
		clicar(botao(tela, "Selecionar"));
		escolherPasta(pasta.toFile());
	}

	/** Clicks the first row of the tab and returns the popup that it opens. */
	private <P extends JFrame> P abrirPopup(int aba, Class<P> tipo) throws Exception {
		// The tab's component is cast straight to JTable, so each tab holds its table directly.
		JTable tabela = (JTable) componentes(tela, JTabbedPane.class).get(0).getComponentAt(aba);
		// A synthetic MOUSE_CLICKED is sent at the first cell of the row.
		clicarLinha(tabela, 0);
		return esperarJanela(tipo);
	}

	/** Types the new key in the popup's editable field and clicks Confirmar. */
	private static void confirmar(JFrame popup, String novaKey) throws Exception {
		naTela(() -> {
			// Non-editable fields are skipped, so the field showing the current key keeps its
			// text.
			for (JTextField campo : componentes(popup, JTextField.class)) {
				if (campo.isEditable()) {
					campo.setText(novaKey);
				}
			}
			return null;
		});
		// clicar is used because Confirmar may open a modal message, which ok() then answers.
		clicar(botao(popup, "Confirmar"));
	}

	/** Confirmar with an invalid key: the message names it, the popup stays and a.jrxml is unchanged. */
	private void recusar(JFrame popup, String novaKey) throws Exception {
		// The file content is captured first, so the test can prove that a rejected key writes
		// nothing.
		String original = ler("a.jrxml");
		confirmar(popup, novaKey);
		// Unlike the success messages, this message shows the rejected key without quotes.
		assertEquals("A key " + novaKey + " contem caractere inválido!", ok());
		assertTrue(popup.isShowing());
		assertEquals(original, ler("a.jrxml"));
	}

	private String linha(String key, String nomeRel) {
		return key + " | " + nomeRel + " | " + pasta.toFile().getAbsolutePath();
	}

	private static List<String> linhas(DefaultTableModel dtm) {
		List<String> linhas = new ArrayList<>();
		for (int i = 0; i < dtm.getRowCount(); i++) {
			// Column 0 is trimmed because the key or tag text may carry surrounding spaces. The
			// file and folder columns are compared as they are.
			linhas.add(dtm.getValueAt(i, 0).toString().trim() + " | " + dtm.getValueAt(i, 1) + " | " + dtm.getValueAt(i, 2));
		}
		// Sorting makes the comparison independent of the order in which files and tags were
		// scanned.
		Collections.sort(linhas);
		return linhas;
	}

	private void escrever(String nome, String... linhas) throws Exception {
		// Each argument becomes one line of the file, and Files.write writes it as UTF-8.
		Files.write(pasta.resolve(nome), Arrays.asList(linhas));
	}

	private String ler(String nome) throws Exception {
		// The content is read back as UTF-8, matching escrever, so the Á in ÁREA survives the
		// round trip.
		return Files.readString(pasta.resolve(nome));
	}
}
