/*
 * Builds the fragment masses of one query. A digit-coded modification string becomes an array of
 * modification masses, and their running sums are added to the left (C) and right (Z) theoretical
 * fragment masses; Z2 is Z shifted by rightDiff. valid is set only after applyModifications fills
 * the arrays, so an empty modification string or the no-argument constructor leaves an invalid
 * query whose getters must not be used.
 */
package caldeNia;

public class query
{
    private double rightDiff = 1.0078;
    public Integer query;
    public String spectrum;
    public double modifications[];

    public boolean valid;
    
    private double C[];
    private double Z[];
    private double Z2[];

    public query()
    {
        valid = false;
    }

    public query(Integer id, String spectrum, String currentModifications, fragmentation.Sequence theoreticalFragments, mutations mutations)
    {
        extractModifications(currentModifications, mutations);
        applyModifications(theoreticalFragments);
        this.query = id;
        this.spectrum = spectrum;
    }

    /**
     * Takes the part after the first '.' and reads each character as a digit; for example,
     * "0.0120.0" gives codes 0,1,2,0. Code 0 means no modification, and every other code is looked
     * up in mutationList.
     */
    private void extractModifications(String mods, mutations mutationList)
    {
        if(mods.isEmpty())
        {
            return;
        }

        int mod;
        String[] arr = mods.split("\\.");
        String[] trimmed = arr[1].split("(?!^)");
        int count = trimmed.length;
        modifications = new double[count];
        for(int i = 0 ; i < count; i++)
        {
            mod = Integer.valueOf(trimmed[i]);
            if(mod > 0)
            {
                modifications[i] = mutationList.getModification(mod);
            }
            else
            {
                modifications[i] = 0.0;
            }
        }
    }

    /**
     * C[i] carries the modifications of the first i+1 positions and Z[i] those of the last i+1;
     * with modifications a,b,c, i=1 adds a+b to the left mass and c+b to the right mass.
     */
    private void applyModifications(fragmentation.Sequence tFrag)
    {
        if(modifications == null || modifications.length > tFrag.L.length)
        {
            return;
        }
        
        double modL = 0.0;
        double modR = 0.0;

        int count = modifications.length;

        C = new double[count];
        Z = new double[count];
        Z2 = new double[count];

        for(int i = 0; i < count; i++)
        {
            modL += modifications[i];
            modR += modifications[count-i-1];

            double curC = tFrag.getLeft(i) + modL;
            double curZ = tFrag.getRight(i) + modR;
            double curZ2 = curZ + rightDiff;

            C[i] = curC;
            Z[i] = curZ;
            Z2[i] = curZ2;
        }
        valid = true;
    }

    public double getC(int index)
    {
        return C[index];
    }

    public double getZ(int index)
    {
        return Z[index];
    }

    public double getZ2(int index)
    {
        return Z2[index];
    }
    
}
