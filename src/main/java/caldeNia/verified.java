/*
 * Reads a result CSV row by row. For each integer query id in column 0 it stores the normalized
 * modification strings from column 12, and it sorts the ids into those seen in a single row and
 * those seen in consecutive repeated rows. readAll must run before onList or onListFirstTwo,
 * because both read the usableQueries map it fills. Errors go to the printer, and the caller gets
 * a two-element array whose entries are null.
 */
package caldeNia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class verified 
{
    private HashMap usableQueries;
    private csvParser csv;
    private String[] line;
    private printer p;

    public verified(csvParser csv, printer p)
    {
        usableQueries = new HashMap();
        this.csv = csv;
        this.p = p;
    }

    public List[] readAll()
    {

        // The first row is read as a header; a single column there suggests the separator did not
        // match.
        line = csv.getLine();

        if(line.length == 1)
        {
            p.print("Result file error: ", "Wrong file format, maybe bad CSV separators?");
            return new ArrayList[2];
        }

        int current = 0;
        int previous = 0;
        int last = 0;
        List singleQueries = new ArrayList(); 
        List dualQueries = new ArrayList(); 
        
        while(true)
        {
            line = csv.getLine();
            if(line == null)
            {
                break;
            }
            if(line[12].length() == 0)
            {
                line[12] = "0.0.0";
            }
            try
            {
                current = Integer.valueOf(line[0]);
            }
            catch(Exception e)
            {
                // Rows without an integer id are skipped without updating previous and last, so
                // they do not disturb the grouping.
                continue;
            }
            line[12] = Verificator.modificationFixFirst(line[12]);
            if(usableQueries.containsKey(current))
            {
                List<String> values = (List<String>)usableQueries.get(current);
                values.add(line[12]);
            }
            else
            {
                List<String> values = new ArrayList<String>();
                values.add(line[12]);
                usableQueries.put(current, values);
            }

            // Ids are classified one row late. With ids 1,2,2, the first 2 adds 1 to single, and
            // the second 2 adds 2 to dual; the last id is classified after the loop.
            if(previous != last && last != current)
            {
                singleQueries.add(last);
            }
            else if(previous != last && last == current)
            {
                dualQueries.add(current);
            }
            // An id found in both lists means its rows were not contiguous; for ids 1,2,2,1,1, id
            // 1 becomes single at the second row and dual at the fifth.
            if(singleQueries.contains(current) && dualQueries.contains(current))
            {
                p.print("Result file error: ", "Result file is not sorted");
                return new ArrayList[2];
            }

            previous = last;
            last = current;
        }
        // Classifies the final id, which the loop reaches only one row late; a trailing run of
        // repeats leaves previous equal to last, because that id was already added to dual.
        if(previous != last)
        {
            singleQueries.add(last);
        }
        List[] verifiedQueries= new ArrayList[2];
        verifiedQueries[0] = singleQueries;
        verifiedQueries[1] = dualQueries;
        return verifiedQueries;

    }

    public boolean onList(int key, String value)
    {
        List values = (List)usableQueries.get(key);
        if(values != null)
        {
            if(values.contains(value))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares value only with the first two stored strings for the id; an empty value matches any
     * id that has at least two rows.
     */
    public boolean onListFirstTwo(int key, String value)
    {
        List<String> values = (List<String>)usableQueries.get(key);
        if(values != null)
        {
            String[] strings = values.toArray(new String[values.size()]);
            if(strings[0].equals(value))
            {
                return true;
            }
            else if(strings.length > 1 && strings[1].equals(value))
            {
                return true;
            }
            else if(strings.length > 1 && value.isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    private void changeToMap()
    {
        int size = usableQueries.size();
    }
}
