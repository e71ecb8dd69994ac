package caldeNia;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;

/**
 * Wraps one CSVReader; each read overwrites the stored line.
 */
public class csvParser{
	
    private CSVReader reader;
    private printer p;
    private String[] line;  // Array of elements of one line
    

    public csvParser(printer _p) {

         p = _p;

    }

    /*
     Reads the next raw line from the csv file, null on error
     */
    public String[] getCsvLine(){
        // If no file was opened, the failure is also caught here, so null is returned after
        // printing.
        try {
            String[] nextLine = reader.readNext();
            return nextLine;
        } catch (Exception e) {
        	p.print("Error: Cannot read line", e.getLocalizedMessage());
        	return null;
        }

    }

    /** Standard for loading next line that doesnt require
	*Printing a whole line
	*Sets line variable in class to the next line from csv
   	 * @return loaded line, null at end of file or on error
	*/
    public String[] getLine() { return getLine(false); }
    public String[] getLine(boolean printLine){
    	// The line is stored even when it is null, so the previous row is not kept.
    	line = getCsvLine();
    	if (printLine && line != null){
    		String fullLine = "";
        	int count = line.length;
    		for(int i = 0; i < count; i++){
        		// Columns are printed from 1, so {"a","b"} prints "1: a 2: b".
        		if(i == 0) fullLine += (i+1) + ": " + line[i];
        		else fullLine += " " + (i+1) + ": " + line[i];
        	}
        	p.print("Line: ", fullLine);
    	}
        return line;
    }

    public void openCsvFile(File file) {
        try {
            // The previous file is closed first; on failure reads then return null.
            if(reader != null) reader.close();
            reader = new CSVReader(new FileReader(file));
        } catch (Exception e) {
        	p.print("Error: Cannot open file", e.getLocalizedMessage());
        }
    }

}
