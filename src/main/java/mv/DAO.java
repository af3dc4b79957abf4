/*
 * Edits the key attributes of reportElement tags in a report file. replaceKey renames the first
 * tag whose captured key equals the old key and confirms it in a dialog. replaceSemKey adds a key
 * attribute to every reportElement line that contains the given text. Both build the new file text
 * in a StringBuilder, and validaKey is the shared key check the other windows call.
 */
package mv;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Rewrites a report file in place: the whole UTF-8 file is read into memory, edited line by line,
 * then written back over the same path.
 */
public class DAO {
			
	/**
	 * Captures the key value only when it comes right after "reportElement ": <reportElement
	 * key="k_1" x="0"> gives k_1. The pattern has one group, so the loop over groups runs once.
	 */
	private static final Pattern PATTERN = Pattern.compile(".*reportElement key=\"([A-Za-z0-9_-]+)\".+");
	private static final Pattern PATTERN_BLOCO_REPORTELEMENT = Pattern.compile(".*<reportElement.*( [A-Za-z0-9]+=\"[A-Za-z0-9_#]+\")+.*>");
	
	static List<String> listaSemKeys; 
	static List<String> listaKeys;
	/**
	 * Starts true on each call. replaceKey sets it false at its first replacement, so later
	 * matching lines stay as they are and the confirmation dialog can test it.
	 */
	boolean substituir;
	
	public void replaceKey(String antigaKey, String nomeRel, String pathRel, String novaKey){
		
		listaSemKeys = new LinkedList<>();
		listaKeys = new LinkedList<>();
		substituir = true;
		
		File file = new File(pathRel.concat("/"+nomeRel));
		StringBuilder xml = new StringBuilder();		
		
		try (BufferedReader br = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8))) {
			while (br.ready()) {
				
				String linha = br.readLine();	
				Matcher matcher = PATTERN.matcher(linha);
				if(matcher.matches() && substituir == true){
					for (int k = 1; k <= matcher.groupCount(); k++) {

						String key = matcher.group(k);
						
						if(key.equals(antigaKey)){
							linha = linha.replace("key=\""+antigaKey+"\"", "key=\""+novaKey+"\"");
							substituir = false;
						}
					}
					
				}
				// Each line is written back ending in "\n", so CRLF line ends become LF and a last
				// line without a newline gains one.
				xml.append(linha.concat("\n"));
			}
			
		try (FileWriter fstream = new FileWriter(pathRel.concat("/"+nomeRel), StandardCharsets.UTF_8);
				BufferedWriter out = new BufferedWriter(fstream)) {
			out.write(xml.toString());
		}
		// Shown only once the file has been written.
		if(substituir == false){
			JOptionPane.showMessageDialog(null, "A key \""+antigaKey+"\" foi substituida por \""+novaKey+"\"", "", JOptionPane.INFORMATION_MESSAGE);
		}
		
		} catch (IOException e) {
			
			// Failures are only reported, and the caller gets no result to check.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao alterar o arquivo "+nomeRel+": "+e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			
		}		
	
	}
	
	/**
	 * Returns false, after showing the error, when reading or writing the file failed.
	 */
	public boolean replaceSemKey(String antigaKey, String nomeRel, String pathRel, String novaKey){
				
		substituir = true;
		
		File file = new File(pathRel.concat("/"+nomeRel));
		StringBuilder xml = new StringBuilder();		
		
		try (BufferedReader br = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8))) {
			while (br.ready()) {
				
				String linha = br.readLine();
				Matcher matcherSemKey = PATTERN_BLOCO_REPORTELEMENT.matcher(linha);
				if(matcherSemKey.matches() && linha.toLowerCase().contains(antigaKey.toLowerCase())){				
					// Keeps "<reportElement" (14 characters from the "<"), inserts the new key,
					// then skips the space after the tag name. Any text before the "<" is dropped.
					// With key k_2, <reportElement x="0"> becomes <reportElement key="k_2" x="0">.
					// Unlike replaceKey, every matching line is rewritten.
					linha = linha.substring(linha.indexOf("<"), linha.indexOf("<")+14) + " key=\""+novaKey+"\" "+linha.substring(linha.indexOf("<")+15);
				}
				xml.append(linha.concat("\n"));
				
				
			}
			
		try (FileWriter fstream = new FileWriter(pathRel.concat("/"+nomeRel), StandardCharsets.UTF_8);
				BufferedWriter out = new BufferedWriter(fstream)) {
			out.write(xml.toString());
		}
		
		} catch (IOException e) {
			
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erro ao alterar o arquivo "+nomeRel+": "+e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
			return false;
			
		}
		return true;
		
	}

	/**
	 * Returns true when the key contains '<', '>' or '-', and callers treat true as an invalid
	 * key: "k_1" gives false, "a-b" gives true.
	 */
	public static boolean validaKey(String key){
		
		if(!key.contains(">") && !key.contains("<") && !key.contains("-")){
			return false;
		}
		return true;
	}

}
