package mv;

/**
 * One row of the main window's tables: the key (or the tag text, for Sem Key), the report file
 * name and the folder that holds it.
 */
public class Key {

	private String key;
	private String nomeRel;
	private String pathRel;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNomeRel() {
		return nomeRel;
	}

	public void setNomeRel(String nomeRel) {
		this.nomeRel = nomeRel;
	}

	public String getPathRel() {
		return pathRel;
	}

	public void setPathRel(String pathRel) {
		this.pathRel = pathRel;
	}

}
