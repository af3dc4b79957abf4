/*
 * Writes two report files into a temporary folder, runs the scanner on that folder and checks its
 * two text summaries: tags without a key, and keys repeated inside one file.
 */
package mv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowKeysGUITest {

	@Test
	void resumosEmTexto(@TempDir Path pasta) throws Exception {
		// The untagged line is indented, but the expected summary holds it trimmed, followed by "
		// - a.jrxml;" and a newline.
		Files.write(pasta.resolve("a.jrxml"), Arrays.asList("<reportElement key=\"k_1\" x=\"0\"/>",
				"  <reportElement x=\"0\" y=\"20\"/>", "<reportElement key=\"k_1\" y=\"0\"/>", "<reportElement key=\"fim\" y=\"0\"/>"));
		// "fim" appears once in a.jrxml and once here, and the expected repeated-key summary
		// leaves it out.
		Files.write(pasta.resolve("b.jrxml"), Arrays.asList("<reportElement key=\"fim\" x=\"0\"/>"));
		ShowKeysGUI scan = new ShowKeysGUI(pasta.toString());
		scan.main();
		assertEquals("<reportElement x=\"0\" y=\"20\"/> - a.jrxml;\n", scan.semKeys());
		assertEquals("k_1 - a.jrxml", scan.keysRepetidas());
	}
}
