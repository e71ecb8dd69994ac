package caldeNia;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class fileChooser {

    private printer p;
    /**
     * Holds the last chosen file path, not a directory.
     */
    private String lastPath = "";

    public fileChooser(printer _p) {
        p = _p;
    }
	
	/**
	 * Open dialog window to choose file from  explorer.
	 * Stores it to use for next file window
	 * 
	 * @return path of selected file
	 */
	public String chooseFile(){
		
		JFileChooser chooser = new JFileChooser();
		// Remember also last selected file path
		// If is not new, preset to it, make easier choosing files in same dir
		if (!lastPath.equals("")) {
			// JFileChooser uses the parent folder when given a file.
			chooser.setCurrentDirectory(new File(lastPath));
		}
	    FileNameExtensionFilter filter = new FileNameExtensionFilter("Comma separated values file .csv", "csv");
	    chooser.setFileFilter(filter);
	    // A null parent means the dialog has no owner window.
	    int returnVal = chooser.showOpenDialog(null);
	    
	    if(returnVal == JFileChooser.APPROVE_OPTION) { 
	    	
	       String filepath = chooser.getSelectedFile().getAbsolutePath();
	       p.print("Choosing file...", "Chosen file: "+filepath);
	       lastPath = filepath;
	       return filepath;
	    }
	    else{
	    	// On cancel or error lastPath stays unchanged.
	    	return null;
	    }
	}

}
