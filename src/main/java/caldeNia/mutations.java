/*
 * Reads a table of variable modifications from a CSV parser into an array indexed by numeric
 * identifier, so getModification can look up a value by id. The constructor finds the table by its
 * header row, gathers raw rows, converts them, then optionally prints them.
 */
package caldeNia;

import java.util.ArrayList;
import java.util.List;

public class mutations
{

    private mutation[] mutations;

    public class mutation
    {
        public int id;
        public String name;
        public double value;

        public mutation(int id, String name, double value)
        {
            this.id = id;
            this.name = name;
            this.value = value;
        }
    }

    public mutations(csvParser csv, printer p, boolean verbose)
    {
        List mutationsBuffer = new ArrayList();

        boolean read = false;
        String[] line;

        // Scans forward to the header row starting with Identifier and Name; if the file ends
        // first, read stays false, the second loop is skipped and the list is empty.
        while(read == false)
        {
            line = csv.getLine();
            if(line == null)
            break;
            if(line[0].equals("Identifier") && line[1].equals("Name"))
                read = true;
        }

        while(read == true)
        {
            line = csv.getLine();

            // An empty first cell or the end of the file ends the list; earlier rows need three cells.
            if(line == null || line[0].equals(""))
            break;
            else
            {
             String[] current = new String[3];
             current[0] = line[0];
             current[1] = line[1];
             current[2] = line[2];
             mutationsBuffer.add(current);
            }
        }

        readMutationsFromBuffer(mutationsBuffer);

        if(verbose)
        printMutations(p);
    }

    public void readMutationsFromBuffer(List buffer)
    {

        int count = buffer.size();
        // The extra slot lets ids 1 to count index directly; three rows with ids 1, 2, 3 give
        // length 4, slot 0 left null.
        mutations = new mutation[count+1];

        for(int i = 0; i < count; i++)
        {
            String[] current = (String[]) buffer.get(i);
            int id;
            double value;
            // A row whose id or value fails to parse is skipped, leaving its slot null.
            try
            {
             id = Integer.valueOf(current[0]);
             value = Double.valueOf(current[2]);
            }
            catch(Exception e) { continue; }

            mutations[id] = new mutation(id, current[1], value);
        }

    }

    public void printMutations(printer p)
    {
        p.print("Searching", "Mutations read.");
        p.print("Found", "--------------------");

        int count = mutations.length-1;

        // Starts at slot 1, matching the one-based ids the array is sized for.
        for(int i = 1; i <= count; i++)
        {
         p.print(Integer.toString(i), mutations[i].name + ": " + Double.toString(mutations[i].value));
        }

        p.print("---", "--------------------");
    }

    public double getModification(int modId)
    {
        return mutations[modId].value;
    }

}
