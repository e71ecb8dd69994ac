/*
 * Parses a comma-separated list of "mass:intensity" entries into a map keyed by the mass text, and
 * answers intensity lookups by scanning every key for one within the given precision.
 */
package caldeNia;

import java.util.HashMap;
import java.util.Iterator;

public class stringIons
{
    public HashMap pairs;

    public stringIons(String ions)
    {
        pairs = new HashMap();
        extract(ions);
    }

    private void extract(String ions)
    {
        String[] pairs = ions.split(",");
        int pairCount = pairs.length;

        for(int i = 0; i < pairCount; i++)
        {
            String val = pairs[i];
            String [] values = val.split("\\:");
            String mass = values[0];
            String intensity = values[1];
            this.pairs.put(mass, intensity);
        }
    }

    /**
     * Returns the first key found within precision. HashMap iteration order is unspecified, so
     * which of several close peaks wins is not defined; an unparsable intensity gives 0.0, as does
     * no match.
     */
    public double getIntensity(double mass, double precision)
    {
        Iterator iter = pairs.keySet().iterator();
        while(iter.hasNext())
        {
            String str = (String)iter.next();
            double number = Double.valueOf(str); 
            double diff = number - mass;
            if(Math.abs(diff) < precision)
            {
                String got = (String)pairs.get(str);
                try
                {
                    double intensity = Double.valueOf(got);
                    return intensity;
                }
                catch(Exception e)
                {
                    return 0.0;
                }
            }
        }
        return 0.0;
    }

}
