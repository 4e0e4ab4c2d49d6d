import javax.swing.JPanel;

class Edit extends JPanel {
	private static final long serialVersionUID = -1154451023773719212L;

	globalvar g;
	
	public Edit() {
	
	}
	
	/**
	 * The globalvar reference is supplied after construction, not in the constructor.
	 */
	public void updateGlobe (globalvar globe) {
		g = globe;
	}
}
