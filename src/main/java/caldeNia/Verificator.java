package caldeNia;

/**
 * Static checks used before a CSV row is processed.
 */
public class Verificator {
	
	public static boolean queryDatacompletness(byte type, String[] line){
		// Type 0 is never complete; type 2 also needs the mods column.
		if(type == 0){
			return false;
		}
		else if(type == 2){
			if(			line[caldeNia_2.Columns.qNum].equals("") 			|| 
						line[caldeNia_2.Columns.specTitle].equals("")  	||
						line[caldeNia_2.Columns.intensity].equals("")   	||
						line[caldeNia_2.Columns.fragments].equals("")   	||
						line[caldeNia_2.Columns.seq].equals("")         	||
						line[caldeNia_2.Columns.mods].equals("")  
					){
				return false;
			}
		}
		else{
			if(			line[caldeNia_2.Columns.qNum].equals("") 			|| 
						line[caldeNia_2.Columns.specTitle].equals("")  	||
						line[caldeNia_2.Columns.intensity].equals("")   	||
						line[caldeNia_2.Columns.fragments].equals("")   	||
						line[caldeNia_2.Columns.seq].equals("")    
					){
				return false;
			}
		}
		return true; 
	}
	
	// Fix first number of modification for future search:
	// unless it already starts with "0.", prefix "0." plus the first character
	// and drop the second and third characters
	public static String modificationFixFirst(String mod){
		// Worked example: "4, 7" becomes "0.47" and "5" becomes "0.5", while "0.5" is returned unchanged.
		if(!mod.equals("") && !mod.isEmpty()){
			String numberString = mod.substring(0,Math.min(2, mod.length()));
			if(!numberString.equals("0.")){
				mod = "0."+mod.substring(0,1)+mod.substring(Math.min(3, mod.length()));
			}
		}
		return mod;
	}
	
}
