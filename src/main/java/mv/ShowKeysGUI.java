/*
 * Scans the .jrxml files of one folder and reports on their reportElement keys. main fills two
 * lists: "key - fileName" for tags whose key follows "reportElement ", and "trimmed line -
 * fileName" for tag lines without key=". The other methods only read those lists, so main must run
 * first. They split each entry at its first "-" back into key and file name and build Key objects
 * carrying the folder path.
 */
package mv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class ShowKeysGUI {

	private static final Pattern PATTERN = Pattern.compile(".*reportElement key=\"([A-Za-z0-9_-]+)\".+");
	private static final Pattern PATTERN_BLOCO_REPORTELEMENT = Pattern.compile(".*<reportElement.*( [A-Za-z0-9]+=\"[A-Za-z0-9_#]+\")+.*>");

	List<String> listaKeys;
	List<String> listaSemKeys;

	/**
	 * Static, so each new instance replaces the folder that every instance uses.
	 */
	private static String caminhoPastaRelatorio;

	public ShowKeysGUI(String path) {

		caminhoPastaRelatorio = path; 

		listaSemKeys = new LinkedList<>();
		listaKeys = new LinkedList<>();
	}

	/**
	 * The path must name a directory, since listFiles returns null otherwise. Entries are added in
	 * the order listFiles returns the files.
	 */
	public void main() {


		File file = new File(caminhoPastaRelatorio); 
		File[] arquivos = file.listFiles();

		for (int i = 0; i < arquivos.length; i++){
			File arquivo = arquivos[i];
			if(arquivo.getName().endsWith(".jrxml")){

				try {

					BufferedReader br = new BufferedReader(new FileReader(caminhoPastaRelatorio + "/" + arquivo.getName(), StandardCharsets.UTF_8));
					while (br.ready()) {

						String linha = br.readLine();
						Matcher matcher = PATTERN.matcher(linha);
						if(matcher.matches()){  


							for (int k = 1; k <= matcher.groupCount(); k++) {

								String key = matcher.group(k);
								// A key with '<', '>' or '-' shows a message, and System.exit ends
								// the whole application. Rejecting '-' keeps the later split at
								// the first "-" on the separator.
								if(DAO.validaKey(key)){
									JOptionPane.showMessageDialog(null, "A key "+key+" contem caractere inválido, por favor corrigir essa key manualmente.","", JOptionPane.INFORMATION_MESSAGE); 
									System.exit(0);
								}
								listaKeys.add(key + " - " + arquivo.getName());                      
							}
						}

						Matcher matcherSemKey = PATTERN_BLOCO_REPORTELEMENT.matcher(linha);
						// Any line matching PATTERN contains key=", so no line lands in both
						// lists.
						if(matcherSemKey.matches() && !linha.toLowerCase().contains("key=\"")){
							listaSemKeys.add(linha.trim() + " - " + arquivo.getName());
						}

					}
					br.close();

				} catch (IOException e) {
					e.printStackTrace();
				}		 
			} 		
		}
	}
	
	public ArrayList<Key> kNumerosObject(){
		ArrayList<Key> lista = new ArrayList<>();
		for(String s : listaKeys){
			// The key is matched after trimming but stored with the space before " - ": "k_12 -
			// a.jrxml" yields key "k_12 " and file "a.jrxml".
			if(s.substring(0, s.indexOf("-")).trim().matches("[kK]_[0-9]+")){
				Key key = new Key();
				key.setKey(s.substring(0, s.indexOf("-")));
				key.setNomeRel(s.substring(s.indexOf("- ")+2));
				key.setPathRel(caminhoPastaRelatorio);
				lista.add(key);
			}
		}
		return lista;
	}
	
	public String semKeys(){
		
		StringBuilder s = new StringBuilder();

		for (int i = 0; i < listaSemKeys.size(); i++) {
			s.append(listaSemKeys.get(i) + ";\n");
		}
		return s.toString();
	}

	public String keysRepetidas() {

		StringBuilder s = new StringBuilder();

		for (int i = 0; i < listaKeys.size(); i++) {
			for (int ii = i + 1; ii < listaKeys.size(); ii++) {
				// Compares whole entries, so only a key repeated within one file counts. Each
				// equal pair appends one entry, with no separator between them.
				if (listaKeys.get(i).equals(listaKeys.get(ii))) {

					s.append(listaKeys.get(i));
				}
			}

		}
		return s.toString();
	}
	
	public ArrayList<Key> keysRepetidasObject(){
		
		ArrayList<Key> lista = new ArrayList<>();
		
		for(int i = 0; i < listaKeys.size(); i++){
			for(int ii = i+1; ii < listaKeys.size(); ii++){
				// Compares only the key part, across files, and adds the earlier entry of each
				// equal pair. A key found in files A, B and C gives A, A, B.
				if(listaKeys.get(i).substring(0, listaKeys.get(i).indexOf("-")).equals(listaKeys.get(ii).substring(0, listaKeys.get(ii).indexOf("-")))){
					Key key = new Key();
					key.setKey(listaKeys.get(i).substring(0, listaKeys.get(i).indexOf("-")));
					key.setNomeRel(listaKeys.get(i).substring(listaKeys.get(i).indexOf("- ")+2));
					key.setPathRel(caminhoPastaRelatorio);
					lista.add(key);
				}
			}
			
		}
		return lista;
	}
	
	public ArrayList<Key> semKeysObject(){
		ArrayList<Key> lista = new ArrayList<>();
		for(int i = 0; i < listaSemKeys.size(); i++){
			Key key = new Key();			
			// The tag ends with ">", self-closing or not. The key is the tag up to and including
			// that ">", and +4 skips "> - " to reach the file name.
			key.setKey(listaSemKeys.get(i).substring(0, listaSemKeys.get(i).indexOf("> - ")+1));
			key.setNomeRel(listaSemKeys.get(i).substring(listaSemKeys.get(i).indexOf("> - ")+4));
			key.setPathRel(caminhoPastaRelatorio);
			lista.add(key);
		}
		
		return lista;
	}

}
